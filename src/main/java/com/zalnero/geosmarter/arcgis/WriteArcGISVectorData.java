/*
 * Copies the features of an ArcSDE feature class into a local SQL database opened through
 * DatabaseConnection, as one key/value table of layer metadata and one table with a row per
 * feature. writeArcGISData drives each run: it starts the Engine and licence, parses the
 * connection string into static fields, opens the feature class, collects metadata, builds the
 * data table's columns from the field list, then walks a cursor and batch-inserts each feature.
 * getGeometry turns each ArcObjects shape into a GeoGeometry, which the shared writer serializes
 * big-endian into the GEOMETRY blob. The index-to-alias map filled while building columns later
 * sets both the number of insert placeholders and the order of bound values. The connection parts
 * are static, so all instances share the values from the latest parse.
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
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.ISpatialReference;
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
import java.util.Iterator;
import java.util.Map;

/**
 * One instance holds the workspace, feature class, cursor and current feature between the steps of
 * writeArcGISData, and each call reassigns them, so the same instance should not run two imports
 * at once.
 */
public class WriteArcGISVectorData {

    /**
     * Assigned by getFeatureClass only when the connection type is "sde" and the open succeeds.
     */
    private Workspace workspace = null;
    private FeatureClass featureClass = null;
    /**
     * The row loop in writeArcGISData advances ifeature with icursor.nextFeature() and stops when
     * it returns null.
     */
    private IFeature ifeature = null;
    private IFeatureCursor icursor = null;

    /**
     * Filled by getFeatureClass from the bracketed part of the connection string. They are static,
     * so every instance sees the values of the most recent parse, and the field loop in
     * writeArcGISData reads user from here.
     */
    private static String type = null;
    private static String server = null;
    private static String instance = null;
    private static String user = null;
    private static String password = null;
    private static String version = null;
    private static String table = null;

    /**
     * Shared by all rows of a run; writeArcGISData calls writeByBigEndian on it once for each
     * feature's converted geometry.
     */
    private GeoByteWriter writer = new GeoByteWriter(true);

    /**
     * Single-element arrays act as out parameters: exportToESRISpatialReference writes the text
     * into index 0 and its length into esriSpatialRefLength[0]. As instance fields they keep their
     * content from one call to the next.
     */
    private String[] esriSpatialRef = {""};// 空间参考系
    private int[] esriSpatialRefLength = new int[1];// 空间参考系的长度

    /**
     * These keys become the name column of metatable, one row per key that getMetaInfo put into
     * its map.
     */
    private static final String META_KEY_NAME = "Name";// key = Name 图层的名字
    private static final String META_KEY_SPATIALREFERENCE = "SpatialReference";// key = SpatialReference
    // 空间参考系
    private static final String META_KEY_XMAX = "XMax";// key = XMax 范围的最大x坐标
    private static final String META_KEY_XMIN = "XMin";// key = XMin 范围的最小x坐标
    private static final String META_KEY_YMAX = "YMax";// key = YMax 范围的最大y坐标
    private static final String META_KEY_YMIN = "YMin";// key = YMin 范围的最小y坐标
    private static final String META_KEY_ISANNOTATION = "isAnnotation";// key = isAnnotation
    // 标注图层标识
    private static final String META_KEY_FILEPATH = "FILEPATH";
    private static final String META_KEY_FILENAME = "FILENAME";

    /**
     * getMetaInfo sets these as a side effect while it also writes their text forms into the
     * metadata map.
     */
    private String name = null;// 图层名字
    private int b_isAnn = 0;// 是否是标注图层
    private double xMax = 0;// 图层范围最大x坐标
    private double xMin = 0;// 图层范围最小x坐标
    private double yMax = 0;// 图层范围最大y坐标
    private double yMin = 0;// 图层范围最小y坐标

    /**
     * Key is a field index in IFields, value is the alias passed to findField. Only fields that
     * got a column are added, and the insert binds values in this map's iteration order, which
     * must match the order the columns were created in.
     */
    private HashMap<Integer,String> map = new HashMap<>();
    /**
     * Replaced on each run by the map that getMetaInfo returns.
     */
    private HashMap<String, String> meta = new HashMap<>();

    /**
     * 实现sde批量入库
     * sde
     * @param sde 连接串，格式：...//(类型:服务器:实例:用户:密码)?版本/表名
     * @param filepathname 文件路径与文件名，以下划线连接
     * @param minX 可为空，范围
     * @param maxX 可为空，范围
     * @param minY 可为空，范围
     * @param maxY 可为空，范围
     */
    public void writeArcGISData(String sde, String filepathname, String minX, String maxX, String minY, String maxY) {

    	// The Engine and licence must be set up before any ArcObjects call. If neither licence is
    	// available, initializeArcGISLicenses exits the whole process.
    	init();
    	// The instance may be reused. Without clearing, fields from an earlier layer would add
    	// extra placeholders and bind values to the wrong columns.
    	map.clear();
    	// Must run before the field loop, because it sets the static user that the loop reads. If the
    	// feature class cannot be opened, it throws and the import stops here.
    	featureClass = getFeatureClass(sde);

    	// Metadata is gathered now but only inserted into metatable after both tables exist.
    	meta = getMetaInfo(featureClass,filepathname);

        // Split at the last "_", so the path itself may contain "_". For example, "my_out_layer"
        // gives filepath "my_out" and filename "layer". getMetaInfo splits the same way outside
        // its try, so a value with no "_" throws there first.
        String filepath = filepathname.substring(0, filepathname.lastIndexOf("_"));
        String filename = filepathname.substring(filepathname.lastIndexOf("_") + 1);
        // The target database is chosen by the same path and file-name pair that getMetaInfo
        // stores under FILEPATH and FILENAME.
        Connection conn = DatabaseConnection.getConnection(filepath,filename);
        Statement st = null;
        PreparedStatement ps1 = null;
        PreparedStatement ps2 = null;
    	try {

    		IFields fields = featureClass.getFields();
            int fieldcount = fields.getFieldCount();

			// getCursor prints and swallows its own errors and returns null. In that case
			// nextFeature throws here, and the outer catch rethrows it as IllegalStateException.
			icursor = getCursor(featureClass, minX, maxX, minY, maxY);
            ifeature = icursor.nextFeature();

            // With auto-commit off, inserted rows only become durable at the explicit commit calls
            // in the row loop and after it.
            conn.setAutoCommit(false);
            st = conn.createStatement();

            // The fixed OID and GEOMETRY columns come first. Every column text appended below ends
            // in a comma, and the trailing one is removed when the statement is closed.
            StringBuffer sb = new StringBuffer("create table datatable(OID integer PRIMARY KEY,GEOMETRY blob,");
            // Fields are visited in index order, so the columns are created in the same order as
            // their field indices.
            for(int i = 0; i <fieldcount; i++) {
                String field = fields.getField(i).getAliasName();
                int type = fields.getField(i).getType();
                // The first alias that contains the upper-cased SDE user name (static, set by
                // getFeatureClass) becomes the column AREA; later ones keep their alias. The map
                // still stores the field's real alias, so findField in the row loop looks up the
                // actual field and not the name "AREA".
                if(field.contains(user.toUpperCase()) && sb.indexOf("\"AREA\" ") < 0) {
                    field = "AREA";
                }else if(field.contains("OBJECTID") || field.contains("SHAPE")){
                    continue;
                }

                if("AREA".equals(field)) {
                	map.put(i, icursor.getFields().getField(i).getAliasName());
                }else {
                	map.put(i, field);
                }
                // 列名加双引号，含空格或标点的别名也是一个列名
                sb.append("\"" + field.replace("\"", "\"\"") + "\" ");
                // 按字段类型码映射为列类型
                switch (type) {
                	// Each listed type code appends an SQL column type plus the comma that
                	// separates it from the next column; several codes share a column type.
                	case 0:
                	case 1:
                		sb.append("integer,");
                		break;
                	case 2:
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
                	default:
                		break;
                }
            }

            // Removes the last comma and closes the list. With no attribute columns, the removed
            // comma is the one after "GEOMETRY blob", giving "...GEOMETRY blob)".
            String sql = sb.deleteCharAt(sb.length()-1).append(")").toString();

            // Each metadata key becomes one row, and name is the primary key. The map's keys are
            // unique, so the inserts below cannot collide.
            st.addBatch("create table metatable(name text PRIMARY KEY, value any)");

            st.addBatch(sql);
            // Both tables are created without "if not exists", so a target that already holds
            // either table makes this batch throw, and the import ends through the outer catch.
            st.executeBatch();

            // Every metadata value is bound as a string, including the extent numbers that
            // getMetaInfo formatted with String.valueOf.
            ps1 = conn.prepareStatement("insert into metatable values( ?, ?)");
            Iterator<Map.Entry<String, String>> iterator = meta.entrySet().iterator();
            while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();

				ps1.setString(1, entry.getKey());
				ps1.setString(2, entry.getValue());
				ps1.addBatch();
			}
            ps1.executeBatch();

            // One placeholder each for OID and GEOMETRY, then one per map entry. For example,
            // three attribute fields give "values( ? ,? ,? ,? ,?)", five placeholders for five
            // columns, and no attribute field gives "values( ? ,?)".
            StringBuffer sb2 = new StringBuffer("insert into datatable values( ? ,? ,");
            for(int i = 0; i < map.size(); i++) {
            	if(i == map.size() -1) {
            		sb2.append("?)");
            	}else {
            		sb2.append("? ,");
            	}
            }
            // The prefix ends in " ,". When the loop added nothing, those two characters are
            // replaced by ")" so the statement still closes.
            if(map.isEmpty()) {
            	sb2.replace(sb2.length() - 2, sb2.length(), ")");
            }

            ps2 = conn.prepareStatement(sb2.toString());

            // Counts rows added to the batch; it is used only to decide when to flush and commit.
            int k = 0;
			while(ifeature != null){
				// Counts bound attributes. Parameters 1 and 2 are OID and GEOMETRY, so the first
				// attribute binds at j+2 = 3, the second at 4, and so on.
				int j = 1;

				// The shape is read and converted once per feature. getGeometry returns null for
				// empty shapes and for shapes it does not handle.
				byte[] bytes = writer.writeByBigEndian(getGeometry(ifeature));
				ps2.setInt(1, ifeature.getOID());
				ps2.setBytes(2, bytes);

            	Iterator<Map.Entry<Integer, String>> iterator2 = map.entrySet().iterator();
            	while (iterator2.hasNext()) {
					Map.Entry<Integer, String> entry = iterator2.next();
					// The type code is read per row by the same field index that chose the column
					// type, so each branch binds a value matching the column created for it.
					int type = fields.getField(entry.getKey()).getType();
					switch (type) {
                	case 0:
                	case 1:
                	case 2:
                	case 3:
                		// setObject takes the field's own number type (Short, Integer, Float or
                		// Double) and binds a null value as NULL.
                		ps2.setObject(j+2, ifeature.getValue(fields.findField(entry.getValue())));
                		j++;
                		break;
                	case 4:
                		// The casts here and below need the value to have the runtime type named
                		// in the cast. Any other type throws, and the outer catch ends the import.
                		ps2.setString(j+2, (String)ifeature.getValue(fields.findField(entry.getValue())));
                		j++;
                		break;
                	case 5:
                		// Dates are stored as year/month/day text, so the time of day is dropped.
                		// A null date is stored as the current day.
                		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                		if(ifeature.getValue(fields.findField(entry.getValue())) == null) {
                			ps2.setString(j+2, dateFormat.format(new Date()));
                		}else {
                			ps2.setString(j+2, dateFormat.format(ifeature.getValue(fields.findField(entry.getValue()))));
                		}
                		j++;
                		break;
                	case 6:
                		// The cast and unboxing need a non-null Integer, so this branch cannot
                		// store a missing value.
                		ps2.setInt(j+2, (Integer)ifeature.getValue(fields.findField(entry.getValue())));
                		j++;
                		break;
                	case 7:
                	case 8:
                		// Raw bytes are bound as they come from the feature.
                		ps2.setBytes(j+2, (byte[])ifeature.getValue(fields.findField(entry.getValue())));
                		j++;
                		break;
                	case 9:
                		ps2.setDouble(j+2, (Double)ifeature.getValue(fields.findField(entry.getValue())));
                		j++;
                		break;
                	case 10:
                	case 11:
                	case 12:
                		ps2.setString(j+2, (String)ifeature.getValue(fields.findField(entry.getValue())));
                		j++;
                		break;
                	default:
                		break;
                	}
				}
            	k++;
            	ps2.addBatch();

            	// Every 10,000 added rows the batch is sent and committed, which keeps the pending
            	// batch small. For example, 25,000 features flush at 10,000 and 20,000, and the
            	// last 5,000 are sent after the loop.
            	if(k % 10000 == 0) {
            		ps2.executeBatch();
                    conn.commit();
            	}

				ifeature = icursor.nextFeature();
			}

			// Sends whatever is left. When the row count is zero or a multiple of 10,000, this
			// batch is empty and only the commit has work.
			ps2.executeBatch();
            conn.commit();

		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}finally {
			// Runs on success and on failure. The statements are closed before the connection that
			// created them.
			if (conn != null)
			try {
			if(st != null) {
				st.close();
			}
			if(ps1 != null) {
				ps1.close();
			}
			if(ps2 != null) {
				ps2.close();
			}
			if(conn != null) {
				conn.close();
			}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

    }

	/**
     * 初始化 Engine 并判断 licence 是否可用
     */
    public void init(){
        // 初始化 Engine
        EngineInitializer.initializeEngine();
        // A failure while creating AoInitialize is only printed, and init returns normally.
        try {
            // 使用 licence 前必须设置licence
            AoInitialize aoInit = new AoInitialize();
            initializeArcGISLicenses(aoInit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 licence
     * @param aoInit
     */
    public static void initializeArcGISLicenses(AoInitialize aoInit) {
        // Engine is tried before Basic, so Basic is used only when Engine is unavailable. If
        // neither is available the process exits with status -1 instead of throwing, so a caller
        // cannot catch it; exceptions from the licence calls are printed and swallowed.
        try {
            // 10: Engine 产品码，40: Basic 产品码；返回 10 表示可用
            if (aoInit.isProductCodeAvailable(10) == 10)
                aoInit.initialize(10);
            else if (aoInit.isProductCodeAvailable(40) == 10)
                aoInit.initialize(40);
            else {
                System.err.println("Could not initialize an Engine or Basic License. Exiting application.");
                System.exit(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 ...//(类型:服务器:实例:用户:密码)?版本/表名 格式的字符串
     * 获取要素类
     * @param url
     * @return
     */
    public FeatureClass getFeatureClass(String url) {
		// A null string returns null before any static field is touched, so those fields keep the
		// values from the previous parse.
		if (url == null) {
			return null;
		}
		// Example trace: "x//(sde:srv:inst:usr:pwd)?v/t" gives context
		// "(sde:srv:inst:usr:pwd)?v/t". The text between the brackets splits on ":" into type,
		// server, instance, user and password, and the remainder yields version "v" and table "t".
		// Fewer than five ":" parts throws an index exception.
		int spIndex = url.indexOf("//");
		String context = url.substring(spIndex + 2); // 得到"//"之后的部分

		int beginIndex = context.indexOf("(");
		int endIndex = context.indexOf(")");

		String connStr = context.substring(beginIndex + 1, endIndex);// 得到括号中的连接串

		String[] connStrArray = connStr.split(":");
		type = connStrArray[0];
		server = connStrArray[1];
		instance = connStrArray[2];
		user = connStrArray[3];
		password = connStrArray[4];

		// endIndex + 2 skips the ")" and the one separator character after it, then "/" separates
		// version from table name.
		String[] sde_table = context.substring(endIndex + 2).split("/");// 得到数组{版本名,表名}
		version = sde_table[0];// 得到版本名
		table = sde_table[1];// 得到数据表名

		// 利用得到的连接字符串，进行数据库连接，获取表空间，以及要素类
		if ("sde".equalsIgnoreCase(type)) {
			// Only a type of "sde", in any letter case, opens a workspace. Failures are printed
			// and rethrown, so writeArcGISData stops before touching the target database.
			try {
				// 实例化连接工厂
				SdeWorkspaceFactory pwf = new SdeWorkspaceFactory();
				// 设置五个连接属性
				IPropertySet propSet = new PropertySet();
				propSet.setProperty("SERVER", server);
				propSet.setProperty("INSTANCE", instance);
				propSet.setProperty("USER", user);
				propSet.setProperty("PASSWORD", password);
				propSet.setProperty("VERSION", version);
				// 通过工厂打开表空间
				workspace = (Workspace) pwf.open(propSet, 0);
				// 由表空间获得要素类
				featureClass = new FeatureClass(workspace.openFeatureClass(table));
			} catch (Exception e) {
				System.err.println("获取要素类出错：" + e.getMessage());
				throw new IllegalStateException(e);
			}
		}

		// Returns the instance field, so a non-"sde" type yields whatever it held before,
		// initially null; a failed open throws.
		return featureClass;
	}

    /**
     * 获取图层元数据，包括图层名字，空间参考系，图层范围，是否是标注图层，以Map返回
     *
     * @param featureClass
     * @param filepathname 文件路径与文件名，以下划线连接
     */
    public HashMap<String,String> getMetaInfo(FeatureClass featureClass,String filepathname) {

    	// Path and file name are split before the try, so a bad filepathname throws to the caller.
    	// Inside the try, a failure stops filling the later keys, but the partial map is still
    	// returned and stored.
    	HashMap<String, String> metaInfo = new HashMap<>();

		String filepath = filepathname.substring(0, filepathname.lastIndexOf("_"));
		metaInfo.put(META_KEY_FILEPATH, filepath);
		String filename = filepathname.substring(filepathname.lastIndexOf("_") + 1);
		metaInfo.put(META_KEY_FILENAME, filename);

        try {
            name = featureClass.getName();
            metaInfo.put(META_KEY_NAME, name);

            // 获取WKT格式空间参考系
            ISpatialReference spatialReference = featureClass.getSpatialReference();
            // Only geographic coordinate systems are exported. Any other kind leaves
            // esriSpatialRef[0] unchanged, so the stored value is from an earlier export by this
            // instance or the array's initial value.
            if (spatialReference instanceof GeographicCoordinateSystem) {
                ((GeographicCoordinateSystem) spatialReference).exportToESRISpatialReference(esriSpatialRef,
                        esriSpatialRefLength);
            }
            metaInfo.put(META_KEY_SPATIALREFERENCE, esriSpatialRef[0]);

            // 查看是否是标注图层
            b_isAnn = 0;// 否
            // The flag is reset just above on every call, so an earlier annotation layer does not
            // carry over; it is stored as "1" or "0".
            if (featureClass.getFeatureType() == 11) {// 11 为标注要素类型
                b_isAnn = 1;// 是
            }
            metaInfo.put(META_KEY_ISANNOTATION, String.valueOf(b_isAnn));

            // 获取要素类的边界范围以及最大值最小值信息
            xMax = featureClass.getExtent().getXMax();
            // The extent is fetched separately for each of the four bounds, and each double is
            // stored via String.valueOf, so 120.5 is stored as "120.5".
            xMin = featureClass.getExtent().getXMin();
            yMax = featureClass.getExtent().getYMax();
            yMin = featureClass.getExtent().getYMin();

            metaInfo.put(META_KEY_XMAX, String.valueOf(xMax));
            metaInfo.put(META_KEY_XMIN, String.valueOf(xMin));
            metaInfo.put(META_KEY_YMAX, String.valueOf(yMax));
            metaInfo.put(META_KEY_YMIN, String.valueOf(yMin));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return metaInfo;
    }

    /**
     * 通过featureclass获取cursor
     *
     * @param featureClass
     * @param minX 范围的左下角x坐标
     * @param maxX 范围的右上角x坐标
     * @param minY 范围的左下角y坐标
     * @param maxY 范围的右上角y坐标
     * @return
     */
    public IFeatureCursor getCursor(FeatureClass featureClass, String minX, String maxX, String minY, String maxY) {

        // Stays null if building the filter or searching throws, and the exception is only
        // printed.
        IFeatureCursor icursor = null;
        try {
            IQueryFilter ifilter = null;
            // The spatial filter is used only when all four bounds are non-null and non-empty. For
            // example, minX "0", maxX "10", minY "0", maxY "5" give a 0..10 by 0..5 box, while an
            // empty maxY reads the whole class.
            if ((minX != null && !"".equals(minX)) && (maxX != null && !"".equals(maxX))
                    && (minY != null && !"".equals(minY)) && (maxY != null && !"".equals(maxY))) {

                SpatialFilter spatialFilter = new SpatialFilter();
                Envelope enve = new Envelope();
                enve.setXMin(Double.valueOf(minX));
                enve.setXMax(Double.valueOf(maxX));
                enve.setYMin(Double.valueOf(minY));
                enve.setYMax(Double.valueOf(maxY));
                spatialFilter.setGeometryByRef(enve);
                // Intersects keeps features that cross or touch the box, not only those inside it.
                spatialFilter.setSpatialRel(esriSpatialRelEnum.esriSpatialRelIntersects);

                ifilter = spatialFilter;
            } else {
                // A QueryFilter with nothing set places no condition, so every feature is
                // returned.
                QueryFilter queryFilter = new QueryFilter();
                ifilter = queryFilter;
            }
            // A bound that is not a number makes Double.valueOf throw above, so no search is run
            // and null is returned.
            icursor = featureClass.search(ifilter, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return icursor;
    }

    /**
     * 获取输入的ArcGIS的Feature对象，并将其转换为GeoGeometry对象返回
     *
     * @param ifeature
     * @return
     */
    public GeoGeometry getGeometry(IFeature ifeature) {

        // The instanceof checks run one after another, and a successful branch returns at once. An
        // empty shape, an exception, or an unmatched type falls through to the final null.
        GeoGeometryFactory geometryFactory = new GeoGeometryFactory();
        IGeometry iGeometry = null;
        try {
            if (ifeature != null)// 这个要素存在
            {
                iGeometry = ifeature.getShape();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only x and y are copied, so any z or m values are not carried over.
        if (iGeometry instanceof Point)// 如果是单点
        {
            Point point = (Point) iGeometry;
            try {
                if (!point.isEmpty())// point非空
                {
                    double x = point.getX();
                    double y = point.getY();
                    double[] coordinate = { x, y };
                    return geometryFactory.createPoint(coordinate);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (iGeometry instanceof Multipoint)// 如果是多点
        {
            Multipoint multipoint = (Multipoint) iGeometry;
            try {
                if (!multipoint.isEmpty())// point非空
                {
                    // Each point is read by index, and its coordinates go into a separate point
                    // that joins the multipoint in the same order.
                    int count = multipoint.getPointCount();
                    GeoPoint[] geopoint = new GeoPoint[count];
                    for (int i = 0; i < count; i++) {
                        double x = multipoint.getPoint(i).getX();
                        double y = multipoint.getPoint(i).getY();
                        double[] coordinate = { x, y };
                        geopoint[i] = geometryFactory.createPoint(coordinate);
                    }

                    return geometryFactory.createMultiPoint(geopoint);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // A single line segment becomes a two-point line string from its start to its end.
        if (iGeometry instanceof Line) // 直线
        {
            Line line = (Line) iGeometry;
            try {
                if (!line.isEmpty()) {
                    Point fromPoint = (Point) line.getFromPoint();
                    Point endPoint = (Point) line.getToPoint();
                    double fromx = fromPoint.getX();
                    double fromy = fromPoint.getY();

                    double endx = endPoint.getX();
                    double endy = endPoint.getY();

                    double coordinate[][] = { { fromx, fromy }, { endx, endy } };

                    return geometryFactory.createLineString(coordinate);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        if (iGeometry instanceof Polyline)// 如果是多线
        {
            Polyline polyline = (Polyline) iGeometry;
            try {
                if (!polyline.isEmpty())// polyline非空
                {
                    int segmentCount = polyline.getSegmentCount();
                    // With one segment, the polyline's own start and end give one line string.
                    // With more, each Line segment becomes its own two-point line string, so three
                    // segments give a multi line string of three parts.
                    if (segmentCount == 1) {
                        Point fromPoint = (Point) polyline.getFromPoint();
                        Point endPoint = (Point) polyline.getToPoint();
                        double fromx = fromPoint.getX();
                        double fromy = fromPoint.getY();

                        double endx = endPoint.getX();
                        double endy = endPoint.getY();

                        double coordinate[][] = { { fromx, fromy }, { endx, endy } };

                        return geometryFactory.createLineString(coordinate);
                    } else {
                        GeoLineString[] geolinestring = new GeoLineString[segmentCount];
                        for (int i = 0; i < segmentCount; i++) {
                            if (polyline.getSegment(i) instanceof Line) {
                                Line line = (Line) polyline.getSegment(i);
                                Point fromPoint = (Point) line.getFromPoint();
                                Point endPoint = (Point) line.getToPoint();
                                double fromx = fromPoint.getX();
                                double fromy = fromPoint.getY();

                                double endx = endPoint.getX();
                                double endy = endPoint.getY();

                                double coordinate[][] = { { fromx, fromy }, { endx, endy } };

                                geolinestring[i] = geometryFactory.createLineString(coordinate);
                            }
                        }

                        return geometryFactory.createMultiLineString(geolinestring);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (iGeometry instanceof Polygon)// 如果是面
        {
            Polygon polygon = (Polygon) iGeometry;// 得到面
            try {
                if (!polygon.isEmpty()) {
                    // One exterior ring gives a single polygon, and more give a multi polygon.
                    int exteriorRingCount = polygon.getExteriorRingCount();
                    if (exteriorRingCount == 1) {
                        // Geometry 0 is read as the exterior ring, and the geometries right after
                        // it as that ring's interior rings.
                        Ring ring = (Ring) polygon.getGeometry(0);
                        GeoLinearRing createLinearOutRing = null;

                        if (ring instanceof Ring) {
                            int segmentCount = ring.getSegmentCount();
                            // The first segment writes its start and end points, and each later
                            // segment writes only its end. A square of 4 segments therefore fills
                            // 5 points, and the last equals the first when the ring is closed.
                            double coordinate[][] = new double[segmentCount + 1][2];

                            for (int j = 0; j < segmentCount; j++) {
                                if (ring.getSegment(j) instanceof Line) {
                                    Line line = (Line) ring.getSegment(j);
                                    Point fromPoint = (Point) line.getFromPoint();
                                    Point endPoint = (Point) line.getToPoint();

                                    if (j == 0) {
                                        double fromx = fromPoint.getX();
                                        double fromy = fromPoint.getY();

                                        double endx = endPoint.getX();
                                        double endy = endPoint.getY();
                                        coordinate[j][0] = fromx;
                                        coordinate[j][1] = fromy;

                                        coordinate[j + 1][0] = endx;
                                        coordinate[j + 1][1] = endy;

                                    } else {
                                        double endx = endPoint.getX();
                                        double endy = endPoint.getY();

                                        coordinate[j + 1][0] = endx;
                                        coordinate[j + 1][1] = endy;
                                    }
                                }
                            }
                            createLinearOutRing = geometryFactory.createLinearRing(coordinate);
                        }
                        // 为了将数据包装为一个面类对象，我们需要的是一个面的外环、内环
                        int interiorRingCount = polygon.getInteriorRingCount(ring);
                        // The interior ring count is taken for this exterior ring, and the array
                        // sizes to match it.
                        GeoLinearRing[] geolinearring = new GeoLinearRing[interiorRingCount];

                        for (int i = 0; i < interiorRingCount; i++) {
                            // Interior rings are read from index 1 upward, directly after the
                            // exterior ring.
                            Ring ringer = (Ring) polygon.getGeometry(i + 1);

                            if (ringer instanceof Ring) {
                                int segmentCount = ringer.getSegmentCount();
                                double coordinate[][] = new double[segmentCount + 1][2];

                                for (int j = 0; j < segmentCount; j++) {
                                    if (ringer.getSegment(j) instanceof Line) {
                                        Line line = (Line) ringer.getSegment(j);
                                        Point fromPoint = (Point) line.getFromPoint();
                                        Point endPoint = (Point) line.getToPoint();

                                        if (j == 0) {
                                            double fromx = fromPoint.getX();
                                            double fromy = fromPoint.getY();

                                            double endx = endPoint.getX();
                                            double endy = endPoint.getY();
                                            coordinate[j][0] = fromx;
                                            coordinate[j][1] = fromy;

                                            coordinate[j + 1][0] = endx;
                                            coordinate[j + 1][1] = endy;

                                        } else {

                                            double endx = endPoint.getX();
                                            double endy = endPoint.getY();

                                            coordinate[j + 1][0] = endx;
                                            coordinate[j + 1][1] = endy;
                                        }
                                    }
                                }


                                // Rings are stored in reverse order: with 3 interior rings,
                                // geometry 1 fills slot 2 and geometry 3 fills slot 0.
                                geolinearring[interiorRingCount - i - 1] = geometryFactory.createLinearRing(coordinate);
                            }
                        }
                        return geometryFactory.createPolygon(createLinearOutRing, geolinearring);
                    } else// 多polygon
                    {
                        // The parts are read in order, each exterior ring followed by its own
                        // interior rings, and exteriorRingIndex tracks where the current exterior
                        // ring sits.
                        GeoPolygon[] geopolygon = new GeoPolygon[exteriorRingCount];
                        int exteriorRingIndex = 0;

                        for (int i = 0; i < exteriorRingCount; i++) {

                            for (int j = 0; j < exteriorRingCount; j++) {

                                Ring ring = (Ring) polygon.getGeometry(exteriorRingIndex);
                                GeoLinearRing createLinearOutRing = null;

                                if (ring instanceof Ring) {
                                    int segmentCount = ring.getSegmentCount();
                                    double coordinate[][] = new double[segmentCount + 1][2];

                                    for (int k = 0; k < segmentCount; k++) {
                                        if (ring.getSegment(k) instanceof Line) {
                                            Line line = (Line) ring.getSegment(k);
                                            Point fromPoint = (Point) line.getFromPoint();
                                            Point endPoint = (Point) line.getToPoint();

                                            if (k == 0) {
                                                double fromx = fromPoint.getX();
                                                double fromy = fromPoint.getY();

                                                double endx = endPoint.getX();
                                                double endy = endPoint.getY();
                                                coordinate[k][0] = fromx;
                                                coordinate[k][1] = fromy;

                                                coordinate[k + 1][0] = endx;
                                                coordinate[k + 1][1] = endy;

                                            } else {
                                                double endx = endPoint.getX();
                                                double endy = endPoint.getY();

                                                coordinate[k + 1][0] = endx;
                                                coordinate[k + 1][1] = endy;
                                            }
                                        }
                                    }

                                    createLinearOutRing = geometryFactory.createLinearRing(coordinate);
                                }
                                // 为了将数据包装为一个面类对象，我们需要的是一个面的外环、内环

                                int interiorRingCount = polygon.getInteriorRingCount(ring);
                                GeoLinearRing[] geolinearring = new GeoLinearRing[interiorRingCount];

                                for (int k = 0; k < interiorRingCount; k++) {

                                    // The interior rings of the current exterior ring sit right
                                    // after it, at exteriorRingIndex + 1 onward.
                                    Ring ringer = (Ring) polygon.getGeometry(exteriorRingIndex + k + 1);

                                    if (ringer instanceof Ring) {
                                        int segmentCount = ringer.getSegmentCount();
                                        double coordinate[][] = new double[segmentCount + 1][2];

                                        for (int m = 0; m < segmentCount; m++) {
                                            if (ringer.getSegment(m) instanceof Line) {
                                                Line line = (Line) ringer.getSegment(m);
                                                Point fromPoint = (Point) line.getFromPoint();
                                                Point endPoint = (Point) line.getToPoint();

                                                if (m == 0) {
                                                    double fromx = fromPoint.getX();
                                                    double fromy = fromPoint.getY();

                                                    double endx = endPoint.getX();
                                                    double endy = endPoint.getY();
                                                    coordinate[m][0] = fromx;
                                                    coordinate[m][1] = fromy;

                                                    coordinate[m + 1][0] = endx;
                                                    coordinate[m + 1][1] = endy;

                                                } else {

                                                    double endx = endPoint.getX();
                                                    double endy = endPoint.getY();

                                                    coordinate[m + 1][0] = endx;
                                                    coordinate[m + 1][1] = endy;
                                                }
                                            }
                                        }

                                        geolinearring[interiorRingCount - k - 1] = geometryFactory.createLinearRing(coordinate);
                                    }
                                }

                                geopolygon[i] = geometryFactory.createPolygon(createLinearOutRing, geolinearring);

                            }
                            // Moves past this exterior ring and its interior rings. For example,
                            // an exterior at 0 with 2 holes at 1 and 2 puts the next exterior at
                            // 3.
                            exteriorRingIndex += 1 + polygon.getInteriorRingCount((Ring) polygon.getGeometry(exteriorRingIndex));
                        }
                        return geometryFactory.createMultiPolygon(geopolygon);
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Reached for a null feature, an empty shape, an exception in a branch, or a shape type
        // none of the branches handle.
        return null;
    }

}
