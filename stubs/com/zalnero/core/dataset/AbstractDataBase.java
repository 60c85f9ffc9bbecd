// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

import com.zalnero.core.dataset.info.IDataSetInfo;

import java.sql.SQLException;
import java.util.List;

/** A data base that the platform connects through the ConnectionInfo it sets. */
public abstract class AbstractDataBase {

	private ConnectionInfo connectionInfo;

	public ConnectionInfo getConnectionInfo() {
		return connectionInfo;
	}

	public void setConnectionInfo(ConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}

	public abstract void addDataSetType(String typeName, String strWKT);

	public abstract IDataSet createDataSet(DataSourceInfo dataSourceInfo, IDataSetInfo dataSetInfo);

	public abstract IDataSet createDataSet(String dataSetName, DataSourceInfo dataSourceInfo, IDataSetInfo dataSetInfo);

	public abstract void deleteDataSet(DataSourceInfo dataSourceInfo);

	public abstract boolean execute(String sql) throws SQLException;

	public abstract ICursor<IFeature> executeQuery(String sql);

	public abstract IDataRoom getDataRoom(String dataRoomName);

	public abstract String[] getDataRoomNames();

	public abstract IDataSet getDataSet(DataSourceInfo dataSourceInfo);

	public abstract IDataSet getDataSet(String dataRoomName, String dataSetName);

	public abstract String[] getDataSetNames(boolean includeSub);

	public abstract String getURLPrefix();

	public abstract List<DataSourceInfo> queryDataSourceInfo();

	public abstract List<DataSourceInfo> queryDataSourceInfo(DataType dataType, String dataRoom);
}
