/*
 * Copies features from an ArcSDE feature class, read through ArcObjects, into a new SQL database
 * given by DatabaseConnection, as a metatable and a datatable with one row per feature.
 * writeHitsData drives the work: init starts the engine and checks out a license, getFeatureClass
 * parses the connection string and opens the class, getCursor picks a bounding-box or unfiltered
 * query, and getGeometry turns each shape into a Geo geometry that GeoByteWriter serializes. The
 * instance fields carry the workspace, class, cursor and current feature between these calls. The
 * static connection fields are shared by every instance, and each getFeatureClass call overwrites
 * them. getFeatureClass must run before the column loop, because that loop reads user.
 */
package com.zalnero.geosmarter.arcgis;

import com.esri.arcgis.datasourcesGDB.SdeWorkspaceFactory;
import com.esri.arcgis.geodatabase.FeatureClass;
import com.esri.arcgis.geodatabase.IFeature;
import com.esri.arcgis.geodatabase.IFeatureCursor;
import com.esri.arcgis.geodatabase.IFields;
import com.esri.arcgis.geodatabase.IQueryFilter;
import com.esri.arcgis.geodatabase.QueryFilter;
import com.esri.arcgis.geodatabase.SpatialFilter;
import com.esri.arcgis.geodatabase.Workspace;
import com.esri.arcgis.geodatabase.esriSpatialRelEnum;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.IRing;
import com.esri.arcgis.geometry.Line;
import com.esri.arcgis.geometry.Multipoint;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.Polygon;
import com.esri.arcgis.geometry.Polyline;
import com.esri.arcgis.geometry.Ring;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.EngineInitializer;
import com.esri.arcgis.system.IPropertySet;
import com.esri.arcgis.system.PropertySet;
import com.esri.arcgis.system.esriLicenseProductCode;
import com.esri.arcgis.system.esriLicenseStatus;
import com.zalnero.core.geom.GeoByteWriter;
import com.zalnero.core.geom.GeoGeometry;
import com.zalnero.core.geom.GeoGeometryFactory;
import com.zalnero.core.geom.GeoLineString;
import com.zalnero.core.geom.GeoLinearRing;
import com.zalnero.core.geom.GeoPoint;
import com.zalnero.core.geom.GeoPolygon;
import com.zalnero.geosmarter.arcgis.util.DatabaseConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WriteArcGISHitsData {
	
	/**
	 * Set by getFeatureClass, but only when the connection type is sde.
	 */
	private Workspace workspace = null;
	/**
	 * getFeatureClass returns this field, so for a type other than sde it returns whatever class
	 * an earlier call opened, or null.
	 */
	private FeatureClass featureClass = null;
	/**
	 * The current feature and the open cursor of the export loop are held per instance, so two
	 * exports running on one instance would share them.
	 */
	private IFeature ifeature = null;
	private IFeatureCursor icursor = null;
	
	/**
	 * Parsed from the connection string by getFeatureClass. Because they are static, every
	 * instance sees the values from the most recent parse.
	 */
	private static String type = null;
	private static String server = null;
	private static String instance = null;
	private static String user = null;
	private static String password = null;
	private static String version = null;
	private static String table = null;
	
	/**
	 * One writer is reused to serialize every feature's geometry.
	 */
	private GeoByteWriter writer = new GeoByteWriter(true);
	
	
	/**
	 * Maps a source field index to the alias used to read that field's value. Each call starts it
	 * empty.
	 */
	HashMap<Integer, String> map = new HashMap<Integer, String>();

	/**
	 * Copies the features of the SDE feature class named by sde, those meeting minX..maxY when
	 * all four are given, into a new datatable in the database given by filepathname. Each row
	 * holds the OID, the geometry as big-endian bytes and one column per kept attribute field.
	 */
	public void writeHitsData(String sde , String filepathname, String minX, String maxX, String minY, String maxY) {
		// The engine and license are set up before getFeatureClass opens the workspace through
		// ArcObjects.
		init();
		// Clearing the map keeps fields from an earlier call from adding columns or placeholders
		// to this export.
		map.clear();
		// A null sde string returns null here, and the NullPointerException that follows inside
		// the try is wrapped as IllegalStateException.
		featureClass = getFeatureClass(sde);  
		Connection conn = null;  
		Statement st = null;
		PreparedStatement ps = null;
		// filepathname is "path_name": the text before the last underscore is the path, which may
		// itself hold underscores, and the text after it is the name. Input without an underscore
		// throws StringIndexOutOfBoundsException here, before the try block.
		String filepath = filepathname.substring(0, filepathname.lastIndexOf("_"));
		// For example, "/data/hits_db_run1" gives path "/data/hits_db" and name "run1".
		String filename = filepathname.substring(filepathname.lastIndexOf("_") + 1);
		// This call is outside the try, so anything it throws reaches the caller unwrapped.
		conn = DatabaseConnection.getConnection(filepath, filename);
		try {
			// getCursor returns null when the search fails, and nextFeature then throws inside the
			// try.
			icursor = getCursor(featureClass, minX, maxX, minY, maxY);
			// get fields and create a table in hits database according to the fields 
			IFields fields = featureClass.getFields();
			int fieldcount = fields.getFieldCount();
			// The first feature is read before the tables exist, and the insert loop starts from
			// it.
			ifeature = icursor.nextFeature();

			// Autocommit is off, so table creation and all inserts are committed together at the
			// end. If anything fails, nothing is committed and the exception is thrown on.
			conn.setAutoCommit(false);
			st = conn.createStatement();
			// OID and GEOMETRY come first so that they line up with insert parameters 1 and 2.
			StringBuffer sb = new StringBuffer("create table datatable(OID integer PRIMARY KEY," + "GEOMETRY blob,");
			for (int i = 0; i < fieldcount; i++) {
				String field = fields.getField(i).getAliasName();
				// This local holds the field's ArcObjects type code and shadows the static field
				// of the same name.
				int type = fields.getField(i).getType();
				// The first field whose alias contains the upper-cased SDE user name becomes the
				// column AREA; later ones keep their alias. user is the static value set by
				// getFeatureClass.
				if (field.contains(user.toUpperCase()) && sb.indexOf("\"AREA\" ") < 0) {
					field = "AREA";
				} else if (field.contains("OBJECTID") || field.contains("SHAPE")) {
					// A skipped field gets no column and no map entry, so the insert gets no
					// placeholder for it either.
					continue;
				}
				if ("AREA".equals(field)) {
					// For the AREA column the map stores the source alias, not "AREA", so the
					// value can later be found under its real name.
					map.put(i, icursor.getFields().getField(i).getAliasName());
				} else {
					map.put(i, field);
				}
				// Quoted, so an alias with spaces or punctuation is still one column name.
				sb.append("\"" + field.replace("\"", "\"\"") + "\" ");
				// The field type code chooses the column type. A code outside 0 to 12 appends
				// nothing, so that column is declared by name only.
				switch (type) {
				case 0:// 短整型
				case 1:// 整型
					sb.append("integer,");
					break;
				case 2:// 浮点型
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
				case 10:// GUID
				case 11:// GlobalID
				case 12:
					sb.append("text,");
					break;
				}
			}
			// Drops the comma after the last column. For example, "\"NAME\" text," ends as
			// "\"NAME\" text)". With no kept fields, it is the comma after "GEOMETRY blob" that
			// goes.
			sb.deleteCharAt(sb.length() - 1).append(")");
			String sql = sb.toString();
			// The metatable has a text key and an untyped value. It is created in the same batch,
			// but nothing is written to it here.
			st.addBatch("create table metatable(name text PRIMARY KEY, value any)");
			st.addBatch(sql);
			// The create statements run before the insert is prepared, because the insert names
			// datatable.
			st.executeBatch();

			// insert data into table
			// deal with geomerty data
			StringBuffer sb2 = new StringBuffer("insert into datatable values( ? ,? ,");
			// Adds one placeholder per mapped field after the OID and geometry ones. For example,
			// three mapped fields give five placeholders: "( ? ,? ,? ,? ,?)", and none gives "( ? ,?)".
			for (int i = 0; i < map.size(); i++) {
				if (i == map.size() - 1) {
					sb2.append("?)");
				} else {
					sb2.append("? ,");
				}
			}
			if (map.isEmpty()) {
				sb2.replace(sb2.length() - 2, sb2.length(), ")");
			}
			ps = conn.prepareStatement(sb2.toString());
			// Every feature of the cursor becomes one row. The loop ends when nextFeature returns
			// null.
			while (ifeature != null) {
				// j counts the attribute values bound to this row, and each one goes to parameter
				// j + 2.
				int j = 1;
				GeoGeometry geo = getGeometry(ifeature);
				byte[] bytes = writer.writeByBigEndian(geo);
				ps.setInt(1, ifeature.getOID());
				ps.setBytes(2, bytes);
				// attribute values start at parameter index 3
				for (Map.Entry<Integer, String> entry : map.entrySet()) {
					Integer index = entry.getKey();
					// The type code is read again for each field of each row, so that it picks the
					// same branch the column was declared with.
					int type = fields.getField(index).getType();
					switch (type) {
					case 0:// 短整型
					case 1:// 整型
					case 2:// 浮点型
					case 3:
						// setObject takes the field's own number type (Short, Integer, Float or
						// Double) and binds a null value as NULL.
						ps.setObject(j + 2, ifeature.getValue(fields.findField(entry.getValue())));
						j++;
						break;
					case 4:// 字符串类型
						// A null string is bound as SQL NULL, since the cast passes null through.
						ps.setString(j + 2, (String) ifeature.getValue(fields.findField(entry.getValue())));
						j++;
						break;
					case 5:// 日期型
						// Dates are stored as text in the pattern yyyy/MM/dd, and a null date
						// becomes the current day.
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
						if (ifeature.getValue(fields.findField(entry.getValue())) == null) {
							ps.setString(j + 2, dateFormat.format(new Date()));
						} else {
							ps.setString(j + 2, dateFormat.format(ifeature.getValue(fields.findField(entry.getValue()))));
						}
						j++;
						break;
					case 6:// OID
						// The value is unboxed from Integer, so a null value throws
						// NullPointerException and the whole export fails.
						ps.setInt(j + 2, (Integer) ifeature.getValue(fields.findField(entry.getValue())));
						j++;
						break;
					case 7:
					case 8:
						// Blob fields are cast to byte[], and a null is bound as NULL.
						ps.setBytes(j + 2, (byte[]) ifeature.getValue(fields.findField(entry.getValue())));
						j++;
						break;
					case 9:
						// The value is unboxed from Double, so a null value throws
						// NullPointerException here, just as for the OID case.
						ps.setDouble(j + 2, (Double) ifeature.getValue(fields.findField(entry.getValue())));
						j++;
						break;
					case 10:
					case 11:
					case 12:
						ps.setString(j + 2, (String) ifeature.getValue(fields.findField(entry.getValue())));
						j++;
						break;
					}
				}
				// Queues the row. Queued rows are sent by executeBatch, and none of them is
				// lasting until the commit.
				ps.addBatch();
				if (j % 1000 == 0) {
					ps.executeBatch();
				}
				ifeature = icursor.nextFeature();
			}
			// Sends any rows still queued after the last feature.
			ps.executeBatch();
			conn.commit();

		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is kept as the cause, so the caller sees the real failure.
			throw new IllegalStateException(e);
		} finally {
			// Closes the statement, the prepared statement and then the connection. An
			// SQLException while closing is only printed, so it cannot hide an exception from the
			// try.
			if (conn != null) {
				try {
					if (st != null) {
						st.close();
					}
					if (ps != null) {
						ps.close();
					}
					if (conn != null) {
						conn.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Exceptions from the license step are printed and not thrown, so the caller carries on.
	 */
	public void init() {
		EngineInitializer.initializeEngine();
		try {
			AoInitialize aoInit = new AoInitialize();
			initializeArcGISLicenses(aoInit);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Tries an Engine license first, then Basic. If neither is available, it prints a message and
	 * ends the JVM with status -1. Exceptions from the license calls are printed and swallowed.
	 */
	public static void initializeArcGISLicenses(AoInitialize aoInit) {
		try {
			if (aoInit.isProductCodeAvailable(esriLicenseProductCode.esriLicenseProductCodeEngine) == 
                  esriLicenseStatus.esriLicenseAvailable) {
				aoInit.initialize(esriLicenseProductCode.esriLicenseProductCodeEngine);
			} else if (aoInit.isProductCodeAvailable(esriLicenseProductCode.esriLicenseProductCodeBasic) ==esriLicenseStatus.esriLicenseAvailable) {
				aoInit.initialize(esriLicenseProductCode.esriLicenseProductCodeBasic);
			} else {
				// handle not being able to check out a license
				System.err.println("Could not initialize an Engine or Basic License. Exiting application.");
				System.exit(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过sde连接串得到featureClass
	 * 
	 * @param url
	 * @return
	 */
	public  FeatureClass getFeatureClass(String url) {
		// A null url returns null and leaves the static connection fields as they were.
		if (null == url) {
			return null;
		}
		
		int spIndex = url.indexOf("//");
		String context = url.substring(spIndex + 2);
		
		int beginIndex = context.indexOf("(");  
        int endIndex = context.indexOf(")");
        String connStr = context.substring(beginIndex + 1, endIndex);
        
        // The split is on every ':'. Fewer than five parts throws ArrayIndexOutOfBoundsException,
        // and a colon inside the password splits it too.
        String [] connStrArray = connStr.split(":");
        type = connStrArray[0]; 
        server = connStrArray[1]; 
        instance = connStrArray[2]; 
        user = connStrArray[3];
        password = connStrArray[4];
        
        // endIndex + 2 skips the ')' and the one separator after it. Only the first two '/' parts
        // are used.
        String [] sde_table = context.substring(endIndex+2).split("/");
        version = sde_table[0];
        table = sde_table[1];
        
        
	    // Only the sde type opens a workspace. Any other type falls through to return the
	    // featureClass field unchanged.
	    if ("sde".equalsIgnoreCase(type)) {
	    	try {
				SdeWorkspaceFactory pwf = new SdeWorkspaceFactory();
				IPropertySet propSet = new PropertySet();
				propSet.setProperty("SERVER", server);
				propSet.setProperty("INSTANCE", instance);
				propSet.setProperty("USER", user);
				propSet.setProperty("PASSWORD", password);
				propSet.setProperty("VERSION", version);
				// 打开工作空间
				workspace = (Workspace) pwf.open(propSet, 0);
				featureClass=new FeatureClass(workspace.openFeatureClass(table));

			}catch (Exception e) {
				System.err.println("获取要素类出错：" + e.getMessage());
				// The message is printed to stderr, then the exception is wrapped and thrown, so
				// writeHitsData stops before opening a cursor.
				throw new IllegalStateException(e);
			}
	    }
		return featureClass;
	}

	/**
	 * 根据featureclass 得到游标
	 * 
	 * @param featureClass
	 * @return 
	 */
	public IFeatureCursor getCursor(FeatureClass featureClass ,String minX , String maxX , String minY , String maxY) {
		// This local shadows the icursor field. The caller assigns the returned cursor to that
		// field.
		IFeatureCursor icursor = null;
		try {
			IQueryFilter ifilter = null;
		
			// The box filter is used only when all four bounds are non-null and non-empty.
			// Otherwise an empty QueryFilter selects every feature. Non-numeric text makes
			// Double.valueOf throw, and the catch below then returns null.
			if(minX != null && !"".equals(minX) && maxX != null && !"".equals(maxX) 
							&& minY != null && !"".equals(minY) && maxY != null && !"".equals(maxY)  ){
			       SpatialFilter spatialFilter = new SpatialFilter();
			       Envelope enve = new Envelope(); 
			       enve.setXMin(Double.valueOf(minX));
			       enve.setXMax(Double.valueOf(maxX));
			       enve.setYMin(Double.valueOf(minY));
			       enve.setYMax(Double.valueOf(maxY));
			       spatialFilter.setGeometryByRef(enve);
			       // With Intersects, a feature that only crosses or touches the box edge is also
			       // returned.
			       spatialFilter.setSpatialRel(esriSpatialRelEnum.esriSpatialRelIntersects);
				   ifilter = spatialFilter;
			}else{
		           ifilter = new QueryFilter();
			}
		    // With recycling set to false, each nextFeature call yields its own feature object
		    // instead of reusing one.
		    icursor = featureClass.search(ifilter, false);

			} catch (Exception e) {
				e.printStackTrace();
			}
		return icursor;
	}
	
	
	/**
	 * 获得feature的 几何数据
	 * @param ifeature
	 * @return
	 */
	private GeoGeometry getGeometry(IFeature ifeature){
    	GeoGeometryFactory geometryFactory = new GeoGeometryFactory();
    	IGeometry iGeometry = null;
		try {
			//	1.通过IFeature获取工作空间下所对应的IGeometry
			if(ifeature!=null){
				// If reading the shape fails, iGeometry stays null. null matches no instanceof
				// check below, so the method returns null.
				iGeometry = ifeature.getShape();				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		//2.判断其几何类型
		// 点要素
		if(iGeometry instanceof Point){ 
			Point point = (Point)iGeometry;
			try {
				if(!point.isEmpty()){
					double x = point.getX();
					double y = point.getY();
					// Only X and Y are copied. Any Z or M value is not carried over.
					double[] coordinate = new double[]{x,y};
					return geometryFactory.createPoint(coordinate);
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//多点要素
		if(iGeometry instanceof Multipoint){
			Multipoint multipoint = (Multipoint)iGeometry;
			try {
				if(!multipoint.isEmpty()){
					int count = multipoint.getPointCount();
					GeoPoint[] geopoint = new GeoPoint[count];
					for(int i = 0;i<count;i++){
						double x = multipoint.getPoint(i).getX();
						double y = multipoint.getPoint(i).getY();				    	
						double[] coordinate = new double[]{x,y};
						geopoint[i] = geometryFactory.createPoint(coordinate);
					}				
					return geometryFactory.createMultiPoint(geopoint);
				}				
		    } catch (Exception e) {
				e.printStackTrace();
			}			
		}

		//直线要素
		if(iGeometry instanceof Line){
			Line line = (Line)iGeometry;
			try {
				if(!line.isEmpty()){
					Point fromPoint = (Point)line.getFromPoint();
					Point endPoint = (Point)line.getToPoint();
					double fromx = fromPoint.getX();
					double fromy = fromPoint.getY();
					double endx = endPoint.getX();
					double endy = endPoint.getY();
					double[][] coordinate = new double[][]{{fromx,fromy},{endx,endy}};
					return geometryFactory.createLineString(coordinate);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		
		//线要素
		if(iGeometry instanceof Polyline){
			Polyline polyline = (Polyline)iGeometry;
			try {
				if(!polyline.isEmpty()){
					int segmentCount = polyline.getSegmentCount();
					// A one-segment polyline becomes a plain linestring between its own end
					// points, not a multi-linestring.
					if(segmentCount == 1){
						Point fromPoint = (Point)polyline.getFromPoint();
						Point endPoint = (Point)polyline.getToPoint();
						double fromx = fromPoint.getX();
						double fromy = fromPoint.getY();
						double endx = endPoint.getX();
						double endy = endPoint.getY();
						double[][] coordinate = new double[][]{{fromx,fromy},{endx,endy}};
						return geometryFactory.createLineString(coordinate);
					}else{
					  // Each segment becomes its own two-point linestring. For example, three
					  // segments give three linestrings, and each one shares an end point with the
					  // next. A segment that is not a Line leaves its slot null.
					  GeoLineString []geolinestring = new GeoLineString[segmentCount];					 
					  for(int i = 0;i<segmentCount;i++){
				  	    if(polyline.getSegment(i) instanceof Line){
				  		Line line = (Line)polyline.getSegment(i);
				  		Point fromPoint = (Point)line.getFromPoint();
				  		Point endPoint = (Point)line.getToPoint();
				  		double fromx = fromPoint.getX();
				  		double fromy = fromPoint.getY();
				  		double endx = endPoint.getX();
				  		double endy = endPoint.getY();
				  		double[][] coordinate = new double[][]{{fromx,fromy},{endx,endy}};
				  		geolinestring[i] = geometryFactory.createLineString(coordinate);
				  	    }				     
				        }
					    return geometryFactory.createMultiLineString(geolinestring);
					}					
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}
		
		// 面要素
		if(iGeometry instanceof Polygon){
			
			Polygon polygon = (Polygon)iGeometry;
			try {
				if(!polygon.isEmpty()){
					int exteriorRingCount = polygon.getExteriorRingCount();
					// With one exterior ring, geometry 0 is that ring and geometries 1 to
					// interiorRingCount are its holes.
					if(exteriorRingCount == 1){
						GeoLinearRing createLinearOutRing = null;
						int interiorRingCount = polygon.getInteriorRingCount((IRing)polygon.getGeometry(0));
						GeoLinearRing[] geolinearring = new GeoLinearRing[interiorRingCount];
						if(polygon.getGeometry(0) instanceof Ring){
							Ring ring = (Ring)polygon.getGeometry(0);
							int segmentCount = ring.getSegmentCount();
							// A ring of n segments gives n + 1 points. Segment 0 writes its start
							// and end, and each later segment writes only its end. For example, a
							// 4-segment closed ring yields 5 points, with the last equal to the
							// first.
							double[][] coordinate = new double[segmentCount+1][2];
							for(int j = 0;j<segmentCount;j++){
								if(ring.getSegment(j) instanceof Line){
									Line line = (Line)ring.getSegment(j);			    	   
									Point fromPoint = (Point)line.getFromPoint();
									Point endPoint = (Point)line.getToPoint();
									if(j == 0 ){
									double fromx = fromPoint.getX();
									double fromy = fromPoint.getY();
									double endx = endPoint.getX();
									double endy = endPoint.getY();
									coordinate[j][0] = fromx;
									coordinate[j][1] = fromy;
									coordinate[j+1][0] = endx;
									coordinate[j+1][1] = endy;
									}else{
									double endx = endPoint.getX();
									double endy = endPoint.getY();
									coordinate[j+1][0] = endx;
									coordinate[j+1][1] = endy;
									 }
									
								}
							}
							// If geometry 0 is not a Ring, the outer ring stays null when it is
							// passed to createPolygon.
							createLinearOutRing = geometryFactory.createLinearRing(coordinate);					
						}
						   for(int i =0;i<interiorRingCount;i++){
							   if(polygon.getGeometry(i+1) instanceof Ring){
								   Ring ring = (Ring)polygon.getGeometry(i+1);
								   int segmentCount = ring.getSegmentCount();
								   double[][] coordinate = new double[segmentCount+1][2];
								   for(int j = 0;j<segmentCount;j++){
									 if(ring.getSegment(j) instanceof Line){
										 Line line = (Line)ring.getSegment(j);			    	   
										 Point fromPoint = (Point)line.getFromPoint();
										 Point endPoint = (Point)line.getToPoint();
										 if(j == 0 ){
										 double fromx = fromPoint.getX();
										 double fromy = fromPoint.getY();
										 double endx = endPoint.getX();
										 double endy = endPoint.getY();
										 coordinate[j][0] = fromx;
										 coordinate[j][1] = fromy;
										 coordinate[j+1][0] = endx;
										 coordinate[j+1][1] = endy;
										 }else{
										 double endx = endPoint.getX();
										 double endy = endPoint.getY();
										 coordinate[j+1][0] = endx;
										 coordinate[j+1][1] = endy;
										 }
										
									}
								}
								// Holes are stored in reverse. With two interior rings, geometry 1
								// goes to slot 1 and geometry 2 goes to slot 0.
								geolinearring[interiorRingCount-i-1] = geometryFactory.createLinearRing(coordinate);
							}
						}
						return geometryFactory.createPolygon(createLinearOutRing, geolinearring);
					}else{
						// Builds one polygon per exterior ring and returns them together as a
						// multipolygon. Each exterior ring is followed by its own interior
						// rings, so exteriorRingIndex steps over both.
						GeoPolygon []geopolygon = new GeoPolygon[exteriorRingCount];
						// For example, exterior A with two holes followed by exterior B puts A at
						// geometry 0 and B at geometry 3.
						int exteriorRingIndex = 0;
						for(int i = 0;i<exteriorRingCount;i++){
							for(int j = 0;j<exteriorRingCount;j++){
								GeoLinearRing createLinearOutRing = null;
								int interiorRingCount = polygon.getInteriorRingCount((IRing)polygon.getGeometry(exteriorRingIndex));
								GeoLinearRing[] geolinearring = new GeoLinearRing[interiorRingCount];
								if(polygon.getGeometry(exteriorRingIndex) instanceof Ring){
									Ring ring = (Ring)polygon.getGeometry(exteriorRingIndex);
									int segmentCount = ring.getSegmentCount();
									double[][] coordinate = new double[segmentCount+1][2];
									for(int k = 0;k<segmentCount;k++){
										if(ring.getSegment(k) instanceof Line){
											Line line = (Line)ring.getSegment(k);			    	   
											Point fromPoint = (Point)line.getFromPoint();
											Point endPoint = (Point)line.getToPoint();
											if(k == 0 ){
											double fromx = fromPoint.getX();
											double fromy = fromPoint.getY();
											double endx = endPoint.getX();
											double endy = endPoint.getY();
											coordinate[k][0] = fromx;
											coordinate[k][1] = fromy;
											coordinate[k+1][0] = endx;
											coordinate[k+1][1] = endy;
											}else{
											double endx = endPoint.getX();
											double endy = endPoint.getY();
											coordinate[k+1][0] = endx;
											coordinate[k+1][1] = endy;
											 }
											
										}
									}
									createLinearOutRing = geometryFactory.createLinearRing(coordinate);					
								}
								   for(int k =0;k<interiorRingCount;k++){
									   // This exterior ring's holes follow it directly, at
									   // exteriorRingIndex + 1 up to exteriorRingIndex +
									   // interiorRingCount.
									   if(polygon.getGeometry(exteriorRingIndex + k + 1) instanceof Ring){
										   Ring ring = (Ring)polygon.getGeometry(exteriorRingIndex + k + 1);
										   int segmentCount = ring.getSegmentCount();
										   double[][] coordinate = new double[segmentCount+1][2];
										   for(int m = 0;m<segmentCount;m++){
											 if(ring.getSegment(m) instanceof Line){
												 Line line = (Line)ring.getSegment(m);			    	   
												 Point fromPoint = (Point)line.getFromPoint();
												 Point endPoint = (Point)line.getToPoint();
												 if(m == 0 ){
												 double fromx = fromPoint.getX();
												 double fromy = fromPoint.getY();
												 double endx = endPoint.getX();
												 double endy = endPoint.getY();
												 coordinate[m][0] = fromx;
												 coordinate[m][1] = fromy;
												 coordinate[m+1][0] = endx;
												 coordinate[m+1][1] = endy;
												 }else{
												 double endx = endPoint.getX();
												 double endy = endPoint.getY();
												 coordinate[m+1][0] = endx;
												 coordinate[m+1][1] = endy;
												 }
												
											}
										}
										geolinearring[interiorRingCount-k-1] = geometryFactory.createLinearRing(coordinate);
									}
								}
								geopolygon[i] = geometryFactory.createPolygon(createLinearOutRing, geolinearring);
							}
							// Steps past the current exterior ring and all its holes to reach the
							// next exterior ring.
							exteriorRingIndex += 1 + polygon.getInteriorRingCount((IRing)polygon.getGeometry(exteriorRingIndex));
						}
						return geometryFactory.createMultiPolygon(geopolygon);
					}	
				}
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	// Reached when there is no shape, when the shape is empty, when it is of a type not
    	// handled above, or when converting it threw.
    	return null;   
    }

}
