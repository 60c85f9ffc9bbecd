// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

/** One data set of a data source: its name, kind and connection. */
public class DataSourceInfo {

	private String name;
	private String dataName;
	private DataType dataType;
	private DataSourceType sourceType;
	private ConnectionInfo connectionInfo;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDataName() { return dataName; }
	public void setDataName(String dataName) { this.dataName = dataName; }
	public DataType getDataType() { return dataType; }
	public void setDataType(DataType dataType) { this.dataType = dataType; }
	public DataSourceType getSourceType() { return sourceType; }
	public void setSourceType(DataSourceType sourceType) { this.sourceType = sourceType; }
	public ConnectionInfo getConnectionInfo() { return connectionInfo; }
	public void setConnectionInfo(ConnectionInfo connectionInfo) { this.connectionInfo = connectionInfo; }
}
