/*
 * Reads one feature class from an SDE geodatabase and writes its schema and metadata into a new
 * database reached through DatabaseConnection. writeTableData drives the whole run. First
 * subString parses the connection url into static fields. Then init starts the engine, takes a
 * license and opens the feature class named in that url. Only after that are the name, spatial
 * reference, annotation flag, extent and field list read. The output gets a datatable with OID,
 * GEOMETRY and one column per kept field, plus a metatable of key/value rows, all created and
 * filled in one transaction.
 */
package com.zalnero.geosmarter.arcgis;

import com.esri.arcgis.datasourcesGDB.SdeWorkspaceFactory;
import com.esri.arcgis.geodatabase.FeatureClass;
import com.esri.arcgis.geodatabase.Workspace;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.EngineInitializer;
import com.esri.arcgis.system.IPropertySet;
import com.esri.arcgis.system.PropertySet;
import com.zalnero.geosmarter.arcgis.util.DatabaseConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class WriteArcGISTableData {
	private Workspace workspace = null;
	private FeatureClass featureClass = null;
	/**
	 * The connection fields are static, so every instance shares them; each subString call
	 * overwrites them for all, and a null url leaves the earlier values in place.
	 */
	private static String type = null;
	private static String server = null;
	private static String instance = null;
	private static String user = null;
	private static String password = null;
	private static String version = null;
	private static  String table = null;
	/**
	 * One-element out-parameters for exportToESRISpatialReference; the string keeps its earlier
	 * content when the layer's spatial reference is not geographic.
	 */
	private String[] esriSpatialReference = { "" };
	private int[] esriSpatialReferenceLength = new int[1];
	
	private static final String META_KEY_NAME = "Name";
	private static final String META_KEY_SPATIALREFERENCE = "SpatialReference";
	private static final String META_KEY_XMAX = "XMax";
	private static final String META_KEY_XMIN = "XMin";
	private static final String META_KEY_YMAX = "YMax";
	private static final String META_KEY_YMIN = "YMin";
	private static final String META_KEY_ISANNOTATION = "isAnnotation";
	private static final String META_KEY_FILEPATH = "FILEPATH";
	private static final String META_KEY_FILENAME  = "FILENAME";
	
	
	/**
	 * Maps a field index to its datatable column name; for the column renamed AREA it holds the
	 * field's original alias instead.
	 */
	HashMap<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Metadata rows for metatable; after a successful run it holds nine keys, one for each
	 * META_KEY constant.
	 */
	HashMap<String, String> 	 meta = new HashMap<String, String>();
	
	public void writeTableData(String sde,String filepathname){
		// Order matters: init and the field loop below read the static fields that subString
		// fills.
		subString(sde);
		init();
		
		// The path is split at the last "_", so "/tmp_12345" gives "/tmp" and "12345", and a path
		// that itself contains "_" stays whole.
		String filepath = filepathname.substring(0, filepathname.lastIndexOf("_"));
		meta.put(META_KEY_FILEPATH, filepath);
		String filename = filepathname.substring(filepathname.lastIndexOf("_") + 1);
		meta.put(META_KEY_FILENAME, filename);
		Connection conn = DatabaseConnection.getConnection(filepath,filename);
		Statement st = null;
		PreparedStatement ps = null;
		
		try {
			// If init skipped opening because type is not "sde", featureClass is still null on a
			// fresh instance, so this call throws and the catch turns it into
			// IllegalStateException.
			String name = this.featureClass.getName();
			meta.put(META_KEY_NAME, name);
			
			//图层的空间参考
			ISpatialReference spatialReference = this.featureClass.getSpatialReference();
			if (spatialReference instanceof GeographicCoordinateSystem) {
				((GeographicCoordinateSystem) spatialReference).exportToESRISpatialReference(esriSpatialReference, esriSpatialReferenceLength);
			}
			meta.put(META_KEY_SPATIALREFERENCE, esriSpatialReference[0]);
			
			//要素类类型为11时标记为注记
			int annotationFlag=0;
			if(this.featureClass.getFeatureType()==11){
				annotationFlag=1;
			}
			meta.put(META_KEY_ISANNOTATION, String.valueOf(annotationFlag));
			
			//图层范围的外接矩形
			double xMax = this.featureClass.getExtent().getXMax();
			double xMin = this.featureClass.getExtent().getXMin();
			double yMax = this.featureClass.getExtent().getYMax();
			double yMin = this.featureClass.getExtent().getYMin();
			meta.put(META_KEY_XMAX, String.valueOf(xMax));
			meta.put(META_KEY_XMIN, String.valueOf(xMin));
			meta.put(META_KEY_YMAX, String.valueOf(yMax));
			meta.put(META_KEY_YMIN, String.valueOf(yMin));
			
			int fieldcount = this.featureClass.getFields().getFieldCount();
			
			// With auto-commit off, both table creations and all metadata inserts form one unit,
			// committed only at the end.
			conn.setAutoCommit(false);
			st = conn.createStatement();
			
			
			// 建属性表dataset
			StringBuffer sb=new StringBuffer("create table datatable(OID integer PRIMARY KEY,GEOMETRY blob,");
			for (int i = 0; i < fieldcount; i++) {
				String field = this.featureClass.getFields().getField(i).getAliasName();
				// This local int is the field's type code and hides the static connection type
				// inside the loop.
				int type = this.featureClass.getFields().getField(i).getType();
				
				// 第一个含用户名的字段列名改为AREA，OBJECTID和SHAPE字段跳过
				if (field.contains(user.toUpperCase()) && sb.indexOf("\"AREA\" ") < 0) {
					field = "AREA";
				} else if (field.contains("OBJECTID") || field.contains("SHAPE")) {
					continue;
				}
				
				// 记录dataset中字段
				if ("AREA".equals(field)) {
					map.put(i, this.featureClass.getFields().getField(i).getAliasName());
				} else {
					map.put(i, field);
				}
				// 列名加双引号，含空格或标点的别名也是一个列名
				sb.append("\""+field.replace("\"", "\"\"")+"\" " );
				
				// ArcGIS字段类型映射为表的列类型
				switch (type) {
				case 0:
					sb.append("integer,");
					break;
				case 1:
					sb.append("integer,");
					break;
				case 2:
					sb.append("double,");
					break;
				case 3:
					sb.append("double,");
					break;
				case 4:
					sb.append("text,");
					break;
				case 5:
					sb.append("datetime,");
					break;
				case 6:
					sb.append("integer,");
					break;
				case 7:
					sb.append("blob,");
					break;
				case 8:
					sb.append("blob,");
					break;
				case 9:
					sb.append("double,");
					break;
				case 10:
					sb.append("text,");
					break;
				case 11:
					sb.append("text,");
					break;
				case 12:
					sb.append("text,");
					break;
				default:
					break;
				}
			}
			// Drops the comma left by the last typed column; if every field was skipped the
			// statement ends as create table datatable(OID integer PRIMARY KEY,GEOMETRY blob).
			String sql=sb.deleteCharAt(sb.length()-1).append(")").toString();
			// Both create statements run in one batch, with metatable first.
			st.addBatch("create table metatable(name text PRIMARY KEY, value any)");
			st.addBatch(sql);
			st.executeBatch();
			
			ps=conn.prepareStatement("insert into metatable values( ?, ?)");
			// One parameterised insert per meta entry, in HashMap iteration order, so keys and
			// values are never spliced into SQL text.
			for (Map.Entry<String, String> entry : meta.entrySet()) {
				ps.setString(1, entry.getKey());
				ps.setString(2, entry.getValue());
				ps.addBatch();
			}
			ps.executeBatch();
			conn.commit();
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, from the feature class or from SQL, is printed and rethrown wrapped,
			// so callers see IllegalStateException.
			throw new IllegalStateException(e);
		} finally{
			// Closing happens only when a connection was obtained: the statement first, then the
			// prepared statement, then the connection.
			if (conn!=null) {
				try {
					if(st!=null)st.close();
					if(ps!=null)ps.close();
					if(conn!=null)conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
			}
		}
	
	}
	/**
	 * 连接sde
	 */
	public void init() {
		// The engine is initialised and a license requested on every call, before any workspace is
		// opened.
		com.esri.arcgis.system.EngineInitializer.initializeEngine();
		try {
			AoInitialize aoInit = new AoInitialize();
			initializeArcGISLicenses(aoInit);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a type of "sde", in any letter case, opens a workspace; any other value leaves
		// workspace and featureClass unchanged.
		if ("sde".equalsIgnoreCase(type)) {
			try {
				SdeWorkspaceFactory pwf = new SdeWorkspaceFactory();
				IPropertySet propSet = new PropertySet();
				propSet.setProperty("SERVER", server);
				propSet.setProperty("INSTANCE", instance);
				propSet.setProperty("USER", user);
				propSet.setProperty("PASSWORD", password);
				propSet.setProperty("VERSION", version);

				// A failure to connect or to find the table is reported on stderr and rethrown as
				// IllegalStateException, which stops writeTableData before its output connection
				// is opened.
				this.workspace = (Workspace) pwf.open(propSet, 0);
				this.featureClass = new FeatureClass(this.workspace.openFeatureClass(table));
			} catch (Exception e) {
				System.err.println("获取要素类出错：" + e.getMessage());
				throw new IllegalStateException(e);
			}
		}
		
	}
	private static void initializeArcGISLicenses(AoInitialize aoInit) {
		try {
			// Tries product code 10 first and falls back to 40; when neither is available the JVM
			// exits with status -1, while exceptions from these checks are only printed.
			if (aoInit.isProductCodeAvailable(10) == com.esri.arcgis.system.esriLicenseStatus.esriLicenseAvailable) {
				aoInit.initialize(10);
			} else if (aoInit.isProductCodeAvailable(40) == com.esri.arcgis.system.esriLicenseStatus.esriLicenseAvailable) {
				aoInit.initialize(40);
			} else {
				System.err.println("Could not initialize an Engine or Basic License. Exiting application.");
				System.exit(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 拆分url
	 * @param url
	 */
	private void subString(String url) {
		if (url == null)
			return;
		int spIndex = url.indexOf("//");
		String context = url.substring(spIndex+2);
		int beginIndex = context.indexOf("(");
		int endIndex = context.indexOf(")");
		String connStr = context.substring(beginIndex+1, endIndex);
		// Fewer than five colon-separated parts inside the parentheses, or fewer than two "/"
		// after them, throw ArrayIndexOutOfBoundsException.
		String[] connStrArray = connStr.split(":");
		type = connStrArray[0];
		server = connStrArray[1];
		instance = connStrArray[2];
		user = connStrArray[3];
		password = connStrArray[4];
		
		String[] sde_table = context.split("/");
		version = sde_table[1];
		table = sde_table[2];
	}
	
	
	
}
