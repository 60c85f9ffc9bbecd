/*
 * Runs the export writers against the layers that TestGeodatabase loads, then reads back the
 * SQLite and text files they leave behind. It checks the metatable, the datatable's columns and
 * rows, bounding-box selection and failures. Each test makes a fresh out_dir and passes dir +
 * "_name", so the export lands in out_dir as name.db or name.txt. The last test checks that
 * SDEWorkspacePool hands a released workspace on by URL.
 */
package com.zalnero.geosmarter.arcgis;

import static com.zalnero.geosmarter.arcgis.TestGeodatabase.URL;
import static com.zalnero.geosmarter.arcgis.TestGeodatabase.WGS84;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgis.geodatabase.Workspace;
import com.zalnero.core.geom.GeoByteReader;
import com.zalnero.geosmarter.arcgis.util.SDEWorkspacePool;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** RunCMD's exports and the workspace pool, behind the licence check. */
public class RunCMDExportsTest {

	/**
	 * Parcel 1 as rows() gives it, joined by "|": the OID, the WKT of a square with one square
	 * hole, then NAME, CODE, VALUE, BUILT and AREA.
	 */
	private static final String HOLED = "1|POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0), (2 2, 4 2, 4 4, 2 4, 2 2))|holed|7|1.5|2020/06/01|96.0";
	/**
	 * Parcel 2's three outer rings become one MULTIPOLYGON, and its second polygon keeps its hole.
	 */
	private static final String THREE_PARTS = "2|MULTIPOLYGON (((20 0, 20 5, 25 5, 25 0, 20 0)), ((30 0, 30 5, 35 5, 35 0, 30 0), (31 1, 32 1, 32 2, 31 2, 31 1)), ((40 0, 40 5, 45 5, 45 0, 40 0)))|three parts|8|2.5|2020/06/01|50.0";

	/** The exports go to tmp's folder out_dir: PATH_NAME splits at the last "_". */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * load registers the layers through the static Workspace.addFeatureClass, so it must run
	 * before any writer opens them.
	 */
	@BeforeClass
	public static void loadLayers() {
		TestGeodatabase.load();
	}

	@Test
	public void vectorExportWritesMetaAndFeaturesAndKeepsToTheBbox() throws Exception {
		File dir = tmp.newFolder("out_dir");
		// Four empty strings give no bounding box, so all three parcels are written.
		TestGeodatabase.vectorWriter().writeArcGISData(URL + "/PARCELS", dir + "_parcels", "", "", "", "");
		assertEquals(meta(dir, "parcels"), rows(dir, "parcels", "select name, value from metatable order by name"));
		assertEquals(Arrays.asList("OID", "GEOMETRY", "NAME", "CODE", "VALUE", "BUILT", "AREA"), columns(dir, "parcels"));
		List<String> features = rows(dir, "parcels", "select * from datatable order by OID");
		assertEquals(Arrays.asList(HOLED, THREE_PARTS), features.subList(0, 2));
		assertTrue(features.get(2).startsWith("3|POLYGON ((100 100, 100 101, 101 101, 101 100, 100 100))|far|9|3.5|"));

		// The box is minX maxX minY maxY = -1 50 -1 50. Parcels 1 (0..10) and 2 (20..45 by 0..5)
		// fall in it and parcel 3 at 100..101 does not, which leaves OIDs 1 and 2.
		TestGeodatabase.vectorWriter().writeArcGISData(URL + "/PARCELS", dir + "_box", "-1", "50", "-1", "50");
		assertEquals(Arrays.asList("1", "2"), rows(dir, "box", "select OID from datatable order by OID"));
	}

	@Test
	public void vectorExportWritesPointsAndPolylineSegments() throws Exception {
		File dir = tmp.newFolder("out_dir");
		WriteArcGISVectorData writer = TestGeodatabase.vectorWriter();
		writer.writeArcGISData(URL + "/WELLS", dir + "_wells", "", "", "", "");
		writer.writeArcGISData(URL + "/ROADS", dir + "_roads", "", "", "", "");
		assertEquals(Arrays.asList("1|POINT (1 2)", "2|POINT (60 60)"), rows(dir, "wells", "select OID, GEOMETRY from datatable order by OID"));
		// The road's four vertices (0 0, 5 0, 5 5, 10 5) come out as three two-point parts, one
		// for each pair of neighbours.
		assertEquals(Arrays.asList("1|MULTILINESTRING ((0 0, 5 0), (5 0, 5 5), (5 5, 10 5))|main"), rows(dir, "roads", "select * from datatable"));
	}

	@Test
	public void tableExportWritesMetaAndSchemaWithAreaColumnAndNoRows() throws Exception {
		File dir = tmp.newFolder("out_dir");
		// The table writer takes no bounding box; it writes the metatable and the datatable schema
		// but no feature rows.
		TestGeodatabase.tableWriter().writeTableData(URL + "/PARCELS", dir + "_schema");
		assertEquals(meta(dir, "schema"), rows(dir, "schema", "select name, value from metatable order by name"));
		// OBJECTID and SHAPE are left out; SDEUSER.AREA, holding the user's name, becomes AREA
		assertEquals(Arrays.asList("OID", "GEOMETRY", "NAME", "CODE", "VALUE", "BUILT", "AREA"), columns(dir, "schema"));
		assertEquals(Arrays.asList("0"), rows(dir, "schema", "select count(*) from datatable"));
	}

	@Test
	public void hitsExportCountsTheRowsInTheBbox() throws Exception {
		File dir = tmp.newFolder("out_dir");
		WriteArcGISHitsData writer = TestGeodatabase.hitsWriter();
		writer.writeHitsData(URL + "/PARCELS", dir + "_all", "", "", "", "");
		writer.writeHitsData(URL + "/PARCELS", dir + "_box", "-1", "50", "-1", "50");
		writer.writeHitsData(URL + "/WELLS", dir + "_wells", "", "", "", "");
		assertEquals(Arrays.asList(oidAndGeometry(HOLED), oidAndGeometry(THREE_PARTS)),
				rows(dir, "all", "select OID, GEOMETRY from datatable where OID < 3 order by OID"));
		// The counts are 3 for every parcel, 2 for the parcels in the box, and 2 for both wells,
		// since with no box the point at 60 60 counts too.
		assertEquals(3, new ReadHitsData().readDataFromSqlite(dir.getPath(), "all", "", ""));
		assertEquals(2, new ReadHitsData().readDataFromSqlite(dir.getPath(), "box", "", ""));
		assertEquals(2, new ReadHitsData().readDataFromSqlite(dir.getPath(), "wells", "", ""));
		// Each readDataFromSqlite call deletes the .db it counted.
		assertFalse(new File(dir, "box.db").exists());
	}

	@Test
	public void exportsKeepEveryKindOfField() throws Exception {
		File dir = tmp.newFolder("out_dir");
		TestGeodatabase.vectorWriter().writeArcGISData(URL + "/OTHER.KINDS", dir + "_vector", "", "", "", "");
		TestGeodatabase.hitsWriter().writeHitsData(URL + "/OTHER.KINDS", dir + "_hits", "", "", "", "");
		TestGeodatabase.tableWriter().writeTableData(URL + "/OTHER.KINDS", dir + "_table");
		// CODE holds null, and rows() appends a null value as the text null; the short 3 and the
		// single 2.5 come back as given.
		List<String> row = Arrays.asList("1|POINT (1 2)|3|2.5|null|{A1}|{B2}|6.0|7.0");
		assertEquals(row, rows(dir, "vector", "select * from datatable"));
		assertEquals(row, rows(dir, "hits", "select * from datatable"));
		// cid > 1 skips OID and GEOMETRY. The short becomes integer, the single double, and GUID
		// and GlobalID text, while AREA loses the SDEUSER. prefix and SDEUSER.LEN keeps it.
		assertEquals(Arrays.asList("FLOOR COUNT|integer", "HEIGHT|double", "CODE|integer", "GUID|text", "GLOBALID|text",
				"AREA|double", "SDEUSER.LEN|double"), rows(dir, "table", "select name, lower(type) from pragma_table_info('datatable') where cid > 1"));
	}

	@Test
	public void exportsOfAMissingLayerOrFolderFail() throws Exception {
		File dir = tmp.newFolder("out_dir");
		File missing = new File(dir, "missing");
		WriteArcGISVectorData vector = TestGeodatabase.vectorWriter();
		WriteArcGISHitsData hits = TestGeodatabase.hitsWriter();
		vector.writeArcGISData(URL + "/WELLS", dir + "_wells", "", "", "", "");
		hits.writeHitsData(URL + "/WELLS", dir + "_hits", "", "", "", "");
		assertThrows(IllegalStateException.class, () -> vector.writeArcGISData(URL + "/NOSUCH", dir + "_nosuch", "", "", "", ""));
		assertThrows(IllegalStateException.class, () -> hits.writeHitsData(URL + "/NOSUCH", dir + "_nosuch", "", "", "", ""));
		// A target folder that does not exist makes each of the three exports fail as well.
		assertThrows(IllegalStateException.class, () -> vector.writeArcGISData(URL + "/WELLS", missing + "_wells", "", "", "", ""));
		assertThrows(IllegalStateException.class, () -> hits.writeHitsData(URL + "/WELLS", missing + "_wells", "", "", "", ""));
		assertThrows(IllegalStateException.class, () -> TestGeodatabase.tableWriter().writeTableData(URL + "/WELLS", missing + "_wells"));
	}

	@Test
	public void exportsOfALayerWithOnlyObjectidAndShape() throws Exception {
		File dir = tmp.newFolder("out_dir");
		// SECRET belongs to OTHER, yet the URL names it directly; with only OBJECTID and SHAPE,
		// the datatable holds just OID and GEOMETRY.
		TestGeodatabase.vectorWriter().writeArcGISData(URL + "/OTHER.SECRET", dir + "_bare", "", "", "", "");
		TestGeodatabase.hitsWriter().writeHitsData(URL + "/OTHER.SECRET", dir + "_hits", "", "", "", "");
		assertEquals(Arrays.asList("1|POLYGON ((0 0, 0 1, 1 1, 0 0))"), rows(dir, "bare", "select * from datatable"));
		assertEquals(1, new ReadHitsData().readDataFromSqlite(dir.getPath(), "hits", "", ""));
	}

	@Test
	public void featureClassExportListsTheUsersLayersInsideTheFolder() throws Exception {
		File dir = tmp.newFolder("out_dir");
		TestGeodatabase.featureClassWriter().writeArcGISDataSourceInfo(URL, dir + "_layers");
		assertTrue(new File(dir, "layers.txt").isFile());
		// Each SDEUSER layer appears as name-shape type, ended by "/": 4 polygon, 1 point, 3
		// polyline. OTHER's layers are absent, and the read deletes the file.
		assertEquals("PARCELS-4/WELLS-1/ROADS-3/", new ReadTempData().readDataFromTxt(dir.getPath(), "layers"));
		assertFalse(new File(dir, "layers.txt").exists());
	}

	@Test
	public void releasedWorkspaceGoesToTheNextCallerOfTheSameUrl() {
		// init is emptied, as for TestGeodatabase's writers, so no setup runs before the pool is
		// used.
		SDEWorkspacePool pool = new SDEWorkspacePool() {
			@Override
			public void init() {
			}
		};
		Workspace workspace = pool.getWorkspace(URL);
		assertNotNull(workspace.openFeatureClass("PARCELS"));
		pool.releaseWorkspace(workspace);
		// Asked first for another user's URL, the pool gives a different workspace even though the
		// released one is free.
		assertNotSame(workspace, pool.getWorkspace(URL.replace(TestGeodatabase.USER, "other")));
		// The same URL then gets back the very instance that was released.
		assertSame(workspace, pool.getWorkspace(URL));
	}

	/**
	 * XMin and YMin of 0 come from parcel 1's corner at 0 0, and XMax and YMax of 101 from the far
	 * parcel's corner. Name is OWNER.NAME, and isAnnotation is 0 because the feature type is 1.
	 */
	private static List<String> meta(File dir, String name) {
		return Arrays.asList("FILENAME|" + name, "FILEPATH|" + dir, "Name|SDEUSER.PARCELS", "SpatialReference|" + WGS84,
				"XMax|101", "XMin|0", "YMax|101", "YMin|0", "isAnnotation|0");
	}

	private static String oidAndGeometry(String row) {
		// Cuts the row before its second "|", so "1|POLYGON ((…))|holed|…" gives "1|POLYGON
		// ((…))".
		return row.substring(0, row.indexOf('|', row.indexOf('|') + 1));
	}

	private static List<String> columns(File dir, String name) throws Exception {
		return rows(dir, name, "select name from pragma_table_info('datatable')");
	}

	/** Each row's values joined by "|", the GEOMETRY column read back as WKT. */
	static List<String> rows(File dir, String name, String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		// Opens name.db directly rather than through ReadHitsData, so the file stays for further
		// queries within the same test.
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, name + ".db"));
				ResultSet rs = conn.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					boolean geometry = "GEOMETRY".equals(rs.getMetaData().getColumnName(i));
					// GEOMETRY bytes are decoded by GeoByteReader as big-endian into WKT; other
					// columns are read as strings, and a null appends as "null".
					row.append(i > 1 ? "|" : "").append(geometry ? new GeoByteReader(true).readByBigEndian(rs.getBytes(i)) : rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
