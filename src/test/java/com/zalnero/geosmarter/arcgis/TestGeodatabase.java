/*
 * load puts five layers into Workspace through its static addFeatureClass: three owned by SDEUSER
 * and two by OTHER. The factory methods give writers whose init() does nothing or, for the table
 * writer, only opens the layer. main maps its CLASS and METHOD arguments to one of these writers
 * after calling load, as the tests do.
 */
package com.zalnero.geosmarter.arcgis;

import com.esri.arcgis.geodatabase.Feature;
import com.esri.arcgis.geodatabase.FeatureClass;
import com.esri.arcgis.geodatabase.Field;
import com.esri.arcgis.geodatabase.Fields;
import com.esri.arcgis.geodatabase.Workspace;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.Point;
import com.esri.arcgis.geometry.Polygon;
import com.esri.arcgis.geometry.Polyline;
import com.esri.arcgis.geometry.Ring;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The tests' layers in the stand-in geodatabase, and the writers with init(), the licence check,
 * skipped. main, named by ARCGIS_MAIN, does RunCMD's part in the plug-in's child process.
 */
public class TestGeodatabase {

	/** Arguments as RunCMD takes them: URL PATH_NAME CLASS METHOD [minX maxX minY maxY]. */
	public static void main(String[] args) throws Exception {
		load();
		// Arguments from index 4 on form the box. With only four arguments, four empty strings
		// mean no box; with five to seven, copyOfRange fills the missing places with null.
		String[] bbox = args.length > 4 ? Arrays.copyOfRange(args, 4, 8) : new String[] { "", "", "", "" };
		// The key is CLASS.METHOD, such as WriteArcGISHitsData.writeHitsData, and any other pair
		// throws.
		switch (args[2] + "." + args[3]) {
		case "WriteArcGISVectorData.writeArcGISData":
			vectorWriter().writeArcGISData(args[0], args[1], bbox[0], bbox[1], bbox[2], bbox[3]);
			break;
		case "WriteArcGISTableData.writeTableData":
			tableWriter().writeTableData(args[0], args[1]);
			break;
		case "WriteArcGISHitsData.writeHitsData":
			hitsWriter().writeHitsData(args[0], args[1], bbox[0], bbox[1], bbox[2], bbox[3]);
			break;
		case "WriteArcGISFeatureClassData.writeArcGISDataSourceInfo":
			featureClassWriter().writeArcGISDataSourceInfo(args[0], args[1]);
			break;
		default:
			throw new IllegalArgumentException("No export " + args[2] + "." + args[3]);
		}
	}

	/**
	 * This is lower case while the layers' owner is SDEUSER; a test replaces it within URL to
	 * reach another user.
	 */
	public static final String USER = "sdeuser";
	/** The data source; "/LAYER" names a layer. */
	public static final String URL = "ARCGIS:VECTOR_POLYGON://(sde:localhost:5151:" + USER + ":secret)/SDE.DEFAULT";
	/**
	 * PARCELS' spatial reference, which the metatable must show verbatim as SpatialReference.
	 */
	public static final String WGS84 = "GEOGCS[\"GCS_WGS_1984\",DATUM[\"D_WGS_1984\",SPHEROID[\"WGS_1984\",6378137.0,298.257223563]],PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
	public static final Date BUILT = new GregorianCalendar(2020, 5, 1).getTime();

	public static void load() {
		// Type codes follow Field: 6 OID, 7 geometry, 4 string, 1 integer, 3 double, 5 date. The
		// same Field objects are shared by several layers.
		Field oid = new Field("OBJECTID", 6);
		Field shape = new Field("SHAPE", 7);
		Field name = new Field("NAME", 4);
		Field code = new Field("CODE", 1);
		Field value = new Field("VALUE", 3);
		Field built = new Field("BUILT", 5);
		// holds the user's name: exported as the column AREA
		Field area = new Field("SDEUSER.AREA", 3);
		// Shape type 4 is polygon and feature type 1 is simple. Each Feature's values follow the
		// fields in order, so 1 and null fill OBJECTID and SHAPE, whose shape is passed
		// separately; parcel 2's three ring arrays are three polygons, each an outer ring followed
		// by its holes.
		Workspace.addFeatureClass(new FeatureClass("SDEUSER", "PARCELS", 4, 1, new GeographicCoordinateSystem(WGS84),
				new Fields(oid, shape, name, code, value, built, area),
				new Feature(1, new Polygon(new Ring[] { new Ring(0, 0, 0, 10, 10, 10, 10, 0, 0, 0), new Ring(2, 2, 4, 2, 4, 4, 2, 4, 2, 2) }),
						1, null, "holed", 7, 1.5, BUILT, 96.0),
				new Feature(2, new Polygon(new Ring[] { new Ring(20, 0, 20, 5, 25, 5, 25, 0, 20, 0) },
						new Ring[] { new Ring(30, 0, 30, 5, 35, 5, 35, 0, 30, 0), new Ring(31, 1, 32, 1, 32, 2, 31, 2, 31, 1) },
						new Ring[] { new Ring(40, 0, 40, 5, 45, 5, 45, 0, 40, 0) }), 2, null, "three parts", 8, 2.5, BUILT, 50.0),
				new Feature(3, new Polygon(new Ring[] { new Ring(100, 100, 100, 101, 101, 101, 101, 100, 100, 100) }),
						3, null, "far", 9, 3.5, BUILT, 1.0)));
		Workspace.addFeatureClass(new FeatureClass("SDEUSER", "WELLS", 1, 1, null,
				new Fields(oid, shape, name, code, value, built),
				new Feature(1, new Point(1, 2), 1, null, "near", 4, 0.5, BUILT),
				new Feature(2, new Point(60, 60), 2, null, "far", 5, 0.25, BUILT)));
		Workspace.addFeatureClass(new FeatureClass("SDEUSER", "ROADS", 3, 1, null, new Fields(oid, shape, name),
				new Feature(1, new Polyline(0, 0, 5, 0, 5, 5, 10, 5), 1, null, "main")));
		Workspace.addFeatureClass(new FeatureClass("OTHER", "SECRET", 4, 1, null, new Fields(oid, shape),
				new Feature(1, new Polygon(new Ring[] { new Ring(0, 0, 0, 1, 1, 1, 0, 0) }), 1, null)));
		// short, single, a null integer, GUID and GlobalID; an alias with a space; two aliases with the user's name
		Workspace.addFeatureClass(new FeatureClass("OTHER", "KINDS", 1, 1, null,
				new Fields(oid, shape, new Field("FLOOR COUNT", 0), new Field("HEIGHT", 2), code, new Field("GUID", 10),
						new Field("GLOBALID", 11), area, new Field("SDEUSER.LEN", 3)),
				new Feature(1, new Point(1, 2), 1, null, (short) 3, 2.5f, null, "{A1}", "{B2}", 6.0, 7.0)));
	}

	/**
	 * Like the hits and feature-class writers below, this is an anonymous subclass whose empty
	 * init() lets the export run without any setup.
	 */
	public static WriteArcGISVectorData vectorWriter() {
		return new WriteArcGISVectorData() {
			@Override
			public void init() {
			}
		};
	}

	public static WriteArcGISHitsData hitsWriter() {
		return new WriteArcGISHitsData() {
			@Override
			public void init() {
			}
		};
	}

	public static WriteArcGISFeatureClassData featureClassWriter() {
		return new WriteArcGISFeatureClassData() {
			@Override
			public void init() {
			}
		};
	}

	/** init() here also opens the layer: done as it does, behind the licence check. */
	public static WriteArcGISTableData tableWriter() {
		// Reads WriteArcGISTableData's private static user and table by reflection and opens that
		// table in a Workspace for user. It stores the result, wrapped in a new FeatureClass, in
		// this writer's featureClass field.
		return new WriteArcGISTableData() {
			@Override
			public void init() {
				try {
					String user = (String) field("user").get(null);
					String table = (String) field("table").get(null);
					field("featureClass").set(this, new FeatureClass(new Workspace(user).openFeatureClass(table)));
				} catch (ReflectiveOperationException e) {
					// A missing or inaccessible field surfaces as an unchecked
					// IllegalStateException.
					throw new IllegalStateException(e);
				}
			}
		};
	}

	private static java.lang.reflect.Field field(String name) throws NoSuchFieldException {
		// getDeclaredField sees only fields declared in WriteArcGISTableData itself, and
		// setAccessible lets private ones be read and written.
		java.lang.reflect.Field field = WriteArcGISTableData.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
