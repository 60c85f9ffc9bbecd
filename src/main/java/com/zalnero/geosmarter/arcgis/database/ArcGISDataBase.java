/*
 * Lists the layers of an ArcGIS connection by running an external batch script and reading the
 * text it leaves in a temp file, and hands out ArcGISVectorDataSet objects for a given
 * DataSourceInfo. queryDataSourceInfo first builds a connection url from ConnectionInfo, checking
 * each part with commandArgument. It passes that url to the script along with a temp path and the
 * target class and method names, then waits for the script to finish. Finally it parses name-type
 * pairs from the file into DataSourceInfo objects that all share the same ConnectionInfo.
 */
package com.zalnero.geosmarter.arcgis.database;

import com.zalnero.core.dataset.AbstractDataBase;
import com.zalnero.core.dataset.ConnectionInfo;
import com.zalnero.core.dataset.DataSourceInfo;
import com.zalnero.core.dataset.DataType;
import com.zalnero.core.dataset.ICursor;
import com.zalnero.core.dataset.IDataRoom;
import com.zalnero.core.dataset.IDataSet;
import com.zalnero.core.dataset.IFeature;
import com.zalnero.core.dataset.info.IDataSetInfo;
import com.zalnero.geosmarter.arcgis.ReadTempData;
import com.zalnero.geosmarter.arcgis.dataset.ArcGISVectorDataSet;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: ArcGISDataBase
 * @Description: ArcGIS数据库，数据集为ArcGIS矢量数据集
 */
public class ArcGISDataBase extends AbstractDataBase {
	@Override
	public void addDataSetType(String typeName, String strWKT) {
	}
	@Override
	public IDataSet createDataSet(DataSourceInfo dataSourceInfo, IDataSetInfo dataSetInfo) {
		return null;
	}
	@Override
	public IDataSet createDataSet(String dataSetName, DataSourceInfo dataSourceInfo,
			IDataSetInfo dataSetInfo) {
		return null;
	}
	@Override
	public void deleteDataSet(DataSourceInfo dataSourceInfo) {
	}
	@Override
	public boolean execute(String sql) throws SQLException {
		return false;
	}
	@Override
	public ICursor<IFeature> executeQuery(String sql) {
		return null;
	}
	@Override
	public IDataRoom getDataRoom(String dataRoomName) {
		return null;
	}
	@Override
	public String[] getDataRoomNames() {
		return null;
	}
	@Override
	public IDataSet getDataSet(DataSourceInfo dataSourceInfo) {
		return new ArcGISVectorDataSet(dataSourceInfo);
	}
	@Override
	public IDataSet getDataSet(String dataRoomName, String dataSetName) {
		return null;
	}
	@Override
	public String[] getDataSetNames(boolean includeSub) {
		return null;
	}
	@Override
	public String getURLPrefix() {
		// Returns null when there is no connection info or when it has no prefix.
		ConnectionInfo connInfo = this.getConnectionInfo();
		if (connInfo!= null&&connInfo.getUrlPrefix()!=null) {
			return connInfo.getUrlPrefix();
		}
		return null;
	}
	@Override
	public List<DataSourceInfo> queryDataSourceInfo() {
		List<DataSourceInfo> ls = new ArrayList<DataSourceInfo>();
		String dataText = null;
		//url格式:前缀://(sde:地址:用户名:密码)/版本
		// sde为适配前缀 
		ConnectionInfo connInfo = getConnectionInfo();
		String url = commandArgument(connInfo.getUrlPrefix())+"://(sde:"
				+commandArgument(connInfo.getAddress())+":"+commandArgument(connInfo.getUsername())+":"
				+commandArgument(connInfo.getPassword())+")/"+commandArgument(connInfo.getVersion());
		String filepath = System.getProperty("java.io.tmpdir");
		// The file name is the current time in milliseconds since the epoch; the script is told
		// both path and name so the reader below can find the same file.
		String filename = String.valueOf(new Date().getTime());
		// The receiver splits this at the last "_", so the temp directory path may contain "_".
		String filepath_name = filepath+"_"+filename;
		String classname = "WriteArcGISFeatureClassData";//传递过去的class
		String methodname = "writeArcGISDataSourceInfo";//传递的方法
		// 参数列表：含空格的临时路径也是一个参数
		String[] cmd = {"cmd", "/c", "c:\\Arcgis.bat", url, filepath_name, classname, methodname};
		
		Process pro = null;
		try {
			pro = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream output = pro.getInputStream();
			InputStreamReader isr = new InputStreamReader(output);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// Reads stdout and stderr, merged, until the process closes them, so the child cannot
			// block on a full pipe.
			while ((line = br.readLine()) != null)
				System.out.println(line);
			
			// Waiting first means exitValue below reads a finished process instead of throwing
			// IllegalThreadStateException.
			pro.waitFor();
			pro.destroy();
			// Only exit status 0 leads to reading the temp file; any other status, and any
			// exception while running or parsing, ends in a NullPointerException carrying the
			// query-error message and no cause.
			if (pro.exitValue()==0) {
				// 取得数据
				ReadTempData rtd = new ReadTempData();
				dataText = rtd.readDataFromTxt(filepath, filename);
				
				//名字-类型/
				String[] split = dataText.split("/");
				for (int i = 0; i < split.length; i++) {
					DataSourceInfo ds = new DataSourceInfo();
					String[] split2 = split[i].split("-");
					String name = split2[0];//图层dataset名字
					ds.setDataName(name);
					ds.setName(name);
					
					String type = split2[1];
					int shapeType = Integer.parseInt(type);
					// Codes 0 to 2 map to point, 3 to line, and 4 and 5 to polygon; any other code
					// leaves the data type unset.
					switch (shapeType) {
					case 0:
					case 1:
					case 2:
						ds.setDataType(DataType.VECTOR_POINT);
						break;
					case 3:
						ds.setDataType(DataType.VECTOR_LINE);
						break;
					case 4:
					case 5:
						ds.setDataType(DataType.VECTOR_POLYGON);
						break;
					default:
						break;
					}
					ds.setConnectionInfo(connInfo);
					ls.add(ds);
				}
				return ls;
			}else{
				throw new NullPointerException();
			}
			
		} catch (Exception e1) {
			throw new NullPointerException("查询数据集出错!") ;
		}
	}
	@Override
	public List<DataSourceInfo> queryDataSourceInfo(DataType dataType, String dataRoom) {
		return null;
	}
	/**
	 * 命令行参数只允许不含空白和cmd特殊字符的值
	 */
	private static String commandArgument(String value) {
		String text = String.valueOf(value);
		// (?s) lets .* span line breaks, so whitespace or any of & | < > ^ " % ! anywhere in the
		// value, even after a newline, throws IllegalArgumentException.
		if (text.matches("(?s).*[\\s&|<>^\"%!].*")) {
			throw new IllegalArgumentException("连接参数包含不支持的字符");
		}
		return text;
	}
}
