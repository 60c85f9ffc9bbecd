/*
 * Exposes an ArcGIS vector dataset by running an external batch script that exports data into a
 * file under the temp directory, then reading that file back as SQLite. The constructor calls
 * init, which runs the script once to fill the dataset info with attributes, envelope and
 * annotation flag. query and queryHits both build the same connection string and turn the filter
 * into bounding-box, where-clause and field-list values. Each runs the script with its own writer
 * class and method, then reads the result back as a cursor or as a hit count. Each run is named by
 * the current time in milliseconds.
 */
package com.zalnero.geosmarter.arcgis.dataset;

import com.zalnero.core.dataset.ConnectionInfo;
import com.zalnero.core.dataset.DataSourceInfo;
import com.zalnero.core.dataset.IFeature;
import com.zalnero.core.dataset.IFeatureCursor;
import com.zalnero.core.dataset.IFeatureDataSet;
import com.zalnero.core.dataset.IndexInfo;
import com.zalnero.core.dataset.filter.FeatureFilter;
import com.zalnero.core.dataset.filter.IFeatureFilter;
import com.zalnero.core.dataset.filter.SpatialFeatureFilter;
import com.zalnero.core.dataset.info.IDataSetInfo;
import com.zalnero.core.dataset.info.impl.VectorDataSetInfo;
import com.zalnero.core.exception.DataSetException;
import com.zalnero.core.geom.GeoEnvelope;
import com.zalnero.core.geom.GeoGeometry;
import com.zalnero.geosmarter.arcgis.ReadHitsData;
import com.zalnero.geosmarter.arcgis.ReadTableData;
import com.zalnero.geosmarter.arcgis.ReadVectorData;
import com.zalnero.geosmarter.arcgis.dataset.info.impl.ArcGISDataSetInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.List;

/**
 * 通过外部ArcGIS程序导出并读取矢量数据集的类
 */

public class ArcGISVectorDataSet implements IFeatureDataSet{

	/**
	 * Replaced by every query call, which returns this same object.
	 */
	private ArcGISCursor cursor=new ArcGISCursor();
	
	private DataSourceInfo dataSourceInfo=new DataSourceInfo();
	
	/**
	 * Replaced in init by the reader's result and closed once its values are copied into dataInfo.
	 */
	private ArcGISDataSetInfo arcgisdatasetinfo=new ArcGISDataSetInfo();
	
	private VectorDataSetInfo dataInfo=new VectorDataSetInfo();
	
	// 结果总数
	private int hits=0;


	/**
	 * Construction runs the export process through init, so it blocks until the script exits and
	 * throws IllegalStateException if anything fails.
	 */
	public ArcGISVectorDataSet(DataSourceInfo dataSourceInfo) {
		super();
		this.dataSourceInfo = dataSourceInfo;
		init();
	}



	public boolean createIndex(IndexInfo paramIndexInfo)
			throws DataSetException {
		return false;
	}

	public IDataSetInfo getDataInfo() {
		return dataInfo;
	}

	/**
	 * 获取数据核心信息
	 * 
	 * @return 数据核心信息
	 */
	public DataSourceInfo getDataSourceInfo() {
		return dataSourceInfo;
	}

	public IndexInfo[] getIndexInfos() {
		return null;
	}

	public String getMetaInfo() {
		return null;
	}

	public void init() {
		dataInfo.setDataName(dataSourceInfo.getName());
		dataInfo.setDataAliasName(dataSourceInfo.getName());
		ConnectionInfo connInfo=dataSourceInfo.getConnectionInfo();
		String url=connInfo.getUrlPrefix()+"://(sde:"+connInfo.getAddress()+":"+connInfo.getUsername()+":"+connInfo.getPassword()+")/"+connInfo.getVersion()+"/"+dataSourceInfo.getName();
		String filepath=System.getProperty("java.io.tmpdir");//文件临时路径
		// The script's output path is the temp directory with "_" and this timestamp appended,
		// while the reader below gets the directory and timestamp as separate arguments.
		String filename=String.valueOf(new Date().getTime());//文件名称，当前时间值
		String filepath_name=filepath+"_"+filename;
		String classname="WriteArcGISTableData";
		String methodname="writeTableData";
		// 参数列表：含空格的路径、密码或名字也是一个参数
		String[] cmd = {"cmd", "/c", "c:\\Arcgis.bat", url, filepath_name, classname, methodname};
		try {
			// Stderr is merged into stdout and the output is read to its end before waitFor, so
			// the child cannot stall on a full pipe while it is waited on.
			Process pro=new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream output = pro.getInputStream();
			InputStreamReader isr = new InputStreamReader(output);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null)
			    System.out.println(line);
			// 导出失败时不读临时文件
			if(pro.waitFor()!=0){
				throw new IllegalStateException("导出进程退出码 "+pro.exitValue());
			}
			//从导出的SQLite文件中读取数据
			ReadTableData rtd=new ReadTableData();
			arcgisdatasetinfo = rtd.readDataFromSqlite(filepath, filename);
			dataInfo.setAttributeInfo(arcgisdatasetinfo.getAttributeInfo());
			dataInfo.setEnvelope(arcgisdatasetinfo.getEnvelope());
			dataInfo.setIsAnnotation(arcgisdatasetinfo.isAnnotation());
			arcgisdatasetinfo.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including a non-zero exit code, is rethrown as IllegalStateException
			// with the cause attached.
			throw new IllegalStateException("读取数据集信息出错!", e);
		}
	}

	public boolean isDataRoom() {
		return false;
	}

	public boolean rebuildIndex(String paramString) throws DataSetException {
		return false;
	}

	public boolean removeIndex(String paramString) throws DataSetException {
		return false;
	}

	public void setMetaInfo(String paramString) {
		
	}

	public IFeatureCursor getAllFeatures() throws DataSetException {
		return null;
	}

	public IFeature getFeature(long paramLong) throws DataSetException {
		return null;
	}

	public IFeatureCursor getFeatures(long... paramArrayOfLong)
			throws DataSetException {
		return null;
	}

	public int getTotalNumber() throws DataSetException {
		return 0;
	}

	public IFeatureCursor query(IFeatureFilter filter) throws DataSetException {
		ConnectionInfo connInfo=dataSourceInfo.getConnectionInfo();
		String url=connInfo.getUrlPrefix()+"://(sde:"+connInfo.getAddress()+":"+connInfo.getUsername()+":"+connInfo.getPassword()+")/"+connInfo.getVersion()+"/"+dataSourceInfo.getName();
		String filepath=System.getProperty("java.io.tmpdir");//文件临时路径
		String filename=String.valueOf(new Date().getTime());//文件名称，当前时间值
		String filepath_name=filepath+"_"+filename;
		String classname="WriteArcGISVectorData";
		String methodname="writeArcGISData";
		String where="";
		String fields="";
		String minX="";
		String maxX="";
		String minY="";
		String maxY="";
		StringBuffer sb=new StringBuffer("");
		//过滤
		if(filter instanceof SpatialFeatureFilter){
			SpatialFeatureFilter sfilter = (SpatialFeatureFilter)filter;
			List<GeoGeometry> geometries=sfilter.getGeometries();
			if(geometries!=null){
				for( GeoGeometry geogeometry : geometries) {
					GeoEnvelope envelope=geogeometry.getEnvelopeInternal();
					minX=String.valueOf(envelope.getMinX());
					maxX=String.valueOf(envelope.getMaxX());
					minY=String.valueOf(envelope.getMinY());
					maxY=String.valueOf(envelope.getMaxY());
				}
			}
			if(sfilter.getPreparedWhereCause()!=null){
				where=sfilter.getPreparedWhereCause();
			}
			// Field names are joined with commas, e.g. {"A","B","C"} gives "A,B,C"; a null array
			// leaves the list empty.
			String[] strr=sfilter.resultAttributeNames();
			if(strr!=null){
			for(int i=0;i<strr.length;i++){
				if(i==strr.length-1){
					sb.append(strr[i]);
				}else{
					sb.append(strr[i]+",");
				}
			}
			}
		}
		// A filter passing both instanceof checks runs this block after the spatial one, so its
		// where clause replaces the earlier value and its names are appended to sb.
		if(filter instanceof FeatureFilter){
			if(filter.getPreparedWhereCause()!=null){
				where=filter.getPreparedWhereCause();
			}
			String[] strr=filter.resultAttributeNames();
			if(strr!=null){
			for(int i=0;i<strr.length;i++){
				if(i==strr.length-1){
					sb.append(strr[i]);
				}else{
					sb.append(strr[i]+",");
				}
			}
			}
		}
		fields=sb.toString();
		// 参数列表：含空格的路径、密码或名字也是一个参数
		String[] cmd = {"cmd", "/c", "c:\\Arcgis.bat", url, filepath_name, classname,
				methodname, minX, maxX, minY, maxY};
		try {
			Process pro=new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream output = pro.getInputStream();
			InputStreamReader isr = new InputStreamReader(output);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null)
			    System.out.println(line);
			// 导出失败时不读临时文件
			if(pro.waitFor()!=0){
				throw new IllegalStateException("导出进程退出码 "+pro.exitValue());
			}
			//从导出的SQLite文件中读取数据
			ReadVectorData rvd=new ReadVectorData();
			// The returned cursor holds open JDBC objects, which its close releases.
			cursor = rvd.readDataFromSqlite(filepath, filename, fields, where);
		} catch (Exception e) {
			e.printStackTrace();
			// The dataset name is passed as the message argument and the original exception is
			// kept as the cause.
			throw new DataSetException(ArcGISVectorDataSet.class, "查询数据集出错!", new Object[] { dataSourceInfo.getName() }, e);
		}
		
		return cursor;
	}

	/**
	 * Same filter handling and script call as query, but with the hits writer; ReadHitsData
	 * returns a count that is stored in hits and returned.
	 */
	public int queryHits(IFeatureFilter filter) throws DataSetException {
		ConnectionInfo connInfo=dataSourceInfo.getConnectionInfo();
		String url=connInfo.getUrlPrefix()+"://(sde:"+connInfo.getAddress()+":"+connInfo.getUsername()+":"+connInfo.getPassword()+")/"+connInfo.getVersion()+"/"+dataSourceInfo.getName();
		String filepath=System.getProperty("java.io.tmpdir");//文件临时路径
		String filename=String.valueOf(new Date().getTime());//文件名称，当前时间值
		String filepath_name=filepath+"_"+filename;
		String classname="WriteArcGISHitsData";
		String methodname="writeHitsData";
		String where="";
		String fields="";
		String minX="";
		String maxX="";
		String minY="";
		String maxY="";
		StringBuffer sb=new StringBuffer("");
		//过滤
		if(filter instanceof SpatialFeatureFilter){
			SpatialFeatureFilter sfilter = (SpatialFeatureFilter)filter;
			List<GeoGeometry> geometries=sfilter.getGeometries();
			if(geometries!=null){
				for( GeoGeometry geogeometry : geometries) {
					GeoEnvelope envelope=geogeometry.getEnvelopeInternal();
					minX=String.valueOf(envelope.getMinX());
					maxX=String.valueOf(envelope.getMaxX());
					minY=String.valueOf(envelope.getMinY());
					maxY=String.valueOf(envelope.getMaxY());
				}
			}
			if(sfilter.getPreparedWhereCause()!=null){
				where=sfilter.getPreparedWhereCause();
			}
			String[] strr=sfilter.resultAttributeNames();
			if(strr!=null){
			for(int i=0;i<strr.length;i++){
				if(i==strr.length-1){
					sb.append(strr[i]);
				}else{
					sb.append(strr[i]+",");
				}
			}
			}
		}
		if(filter instanceof FeatureFilter){
			if(filter.getPreparedWhereCause()!=null){
				where=filter.getPreparedWhereCause();
			}
			String[] strr=filter.resultAttributeNames();
			if(strr!=null){
			for(int i=0;i<strr.length;i++){
				if(i==strr.length-1){
					sb.append(strr[i]);
				}else{
					sb.append(strr[i]+",");
				}
			}
			}
		}
		fields=sb.toString();
		// 参数列表：含空格的路径、密码或名字也是一个参数
		String[] cmd = {"cmd", "/c", "c:\\Arcgis.bat", url, filepath_name, classname,
				methodname, minX, maxX, minY, maxY};
		try {
			Process pro=new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream output = pro.getInputStream();
			InputStreamReader isr = new InputStreamReader(output);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null)
			    System.out.println(line);
			// 导出失败时不读临时文件
			if(pro.waitFor()!=0){
				throw new IllegalStateException("导出进程退出码 "+pro.exitValue());
			}
			//从导出的SQLite文件中读取数据
			ReadHitsData rd=new ReadHitsData();
			// hits changes only on success; any failure throws before the return.
			hits=rd.readDataFromSqlite(filepath, filename, fields, where);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataSetException(ArcGISVectorDataSet.class, "查询数据集出错!", new Object[] { dataSourceInfo.getName() }, e);
		}
		
		return hits;
	}

}
