/*
 * Drives ArcGISDataBase as the platform does: a ConnectionInfo for the SDE user, then
 * queryDataSourceInfo, getDataSet, query and queryHits on PARCELS, whose exports run in a child
 * process and are read back from temp files. java.io.tmpdir points at a fresh folder for the whole
 * class and is restored afterwards. Tests compare the temp files before and after to check that
 * each file the plug-in made is deleted once read or once its cursor is closed.
 */
package com.zalnero.geosmarter.arcgis.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.zalnero.core.dataset.AttributeItem;
import com.zalnero.core.dataset.ConnectionInfo;
import com.zalnero.core.dataset.DataSourceInfo;
import com.zalnero.core.dataset.IFeature;
import com.zalnero.core.dataset.IFeatureCursor;
import com.zalnero.core.dataset.IFeatureDataSet;
import com.zalnero.core.dataset.filter.FeatureFilter;
import com.zalnero.core.dataset.filter.SpatialFeatureFilter;
import com.zalnero.core.dataset.info.IDataSetInfo;
import com.zalnero.core.exception.DataSetException;
import com.zalnero.core.geom.GeoEnvelope;
import com.zalnero.core.geom.GeoGeometry;
import com.zalnero.core.geom.GeoGeometryFactory;
import com.zalnero.core.geom.GeoLinearRing;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The plug-in's jobs as the platform runs them; the child process fills the stand-in geodatabase. */
public class ArcGISDataBaseTest {

	private static String platformTmpdir;
	private final File tmpdir = new File(System.getProperty("java.io.tmpdir"));
	private Set<String> tempFilesBefore;
	private ArcGISDataBase database;

	/** The platform's temp folder, here one whose name holds a space and "_". */
	@BeforeClass
	public static void useTempFolderWithSpaceAndUnderscore() throws Exception {
		platformTmpdir = System.getProperty("java.io.tmpdir");
		// createTempDirectory appends a generated part to the prefix, keeping the space and the
		// "_" in the folder name the exports must cope with.
		System.setProperty("java.io.tmpdir", Files.createTempDirectory("plug-in temp_").toString());
	}

	@AfterClass
	public static void removeTempFolder() {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		for (File file : dir.listFiles()) {
			file.delete();
		}
		dir.delete();
		// Restores the property for whatever runs after this class.
		System.setProperty("java.io.tmpdir", platformTmpdir);
	}

	@Before
	public void connect() {
		// The snapshot is taken before connecting, so newTempFiles reports only what this test
		// leaves behind.
		tempFilesBefore = tempFiles();
		database = connectedDatabase();
	}

	/** The data base as the platform sets it up, pointing at this machine. */
	static ArcGISDataBase connectedDatabase() {
		ConnectionInfo conn = new ConnectionInfo();
		conn.setUrlPrefix("ARCGIS:VECTOR_POLYGON");
		conn.setAddress("localhost:5151");
		conn.setUsername("sdeuser");
		conn.setPassword("secret");
		conn.setVersion("SDE.DEFAULT");
		ArcGISDataBase database = new ArcGISDataBase();
		database.setConnectionInfo(conn);
		return database;
	}

	@Test
	public void queryDataSourceInfoListsTheUsersLayersWithTheirDataTypes() {
		List<String> layers = new ArrayList<>();
		for (DataSourceInfo info : database.queryDataSourceInfo()) {
			layers.add(info.getName() + " " + info.getDataType());
		}
		// Only SDEUSER's layers appear, in load order, each with a data type taken from its shape
		// type; OTHER's layers are left out.
		assertEquals(Arrays.asList("PARCELS VECTOR_POLYGON", "WELLS VECTOR_POINT", "ROADS VECTOR_LINE"), layers);
		assertEquals(Collections.emptySet(), newTempFiles());
	}

	@Test
	public void getDataSetCarriesAttributeItemsEnvelopeAndAnnotationFlag() {
		IDataSetInfo info = database.getDataSet(parcels()).getDataInfo();
		List<String> items = new ArrayList<>();
		for (AttributeItem item : info.getAttributeInfo()) {
			items.add(item.getName() + " " + item.getType());
		}
		// OBJECTID and SHAPE are not attribute items, SDEUSER.AREA appears as AREA, and BUILT maps
		// to Types.DATE.
		assertEquals(Arrays.asList("NAME " + Types.VARCHAR, "CODE " + Types.INTEGER, "VALUE " + Types.DOUBLE,
				"BUILT " + Types.DATE, "AREA " + Types.DOUBLE), items);
		GeoEnvelope envelope = info.getEnvelope();
		// The range 0..101 spans parcel 1's corner at 0 0 and parcel 3's corner at 101 101.
		assertEquals("0.0 101.0 0.0 101.0", envelope.getMinX() + " " + envelope.getMaxX() + " " + envelope.getMinY() + " " + envelope.getMaxY());
		assertFalse(info.isAnnotation());
		assertEquals(Collections.emptySet(), newTempFiles());
	}

	@Test
	public void queryGivesTheSelectedFeaturesAndCloseDeletesTheTempFile() throws Exception {
		IFeatureDataSet dataSet = (IFeatureDataSet) database.getDataSet(parcels());
		// CODE > 7 keeps parcels 2 (8) and 3 (9), and only NAME and CODE are carried as
		// attributes.
		IFeatureCursor byWhere = dataSet.query(new FeatureFilter("CODE > 7", "NAME", "CODE"));
		IFeatureCursor byBox = dataSet.query(new SpatialFeatureFilter(Arrays.asList(box()), null));
		// Each of the two open cursors still holds its own temp file.
		assertEquals(2, newTempFiles().size());
		List<String> names = new ArrayList<>();
		for (AttributeItem item : byWhere.getAttributeInfo()) {
			names.add(item.getName());
		}
		assertEquals(Arrays.asList("NAME", "CODE"), names);
		assertEquals(Arrays.asList("2 MULTIPOLYGON (((20 0, 20 5, 25 5, 25 0, 20 0)), ((30 0, 30 5, 35 5, 35 0, 30 0), (31 1, 32 1, 32 2, 31 2, 31 1)), ((40 0, 40 5, 45 5, 45 0, 40 0))) [three parts, 8]",
				"3 POLYGON ((100 100, 100 101, 101 101, 101 100, 100 100)) [far, 9]"), features(byWhere));
		// Parcel 1 comes back with all five attribute values.
		assertEquals(Arrays.asList("1 POLYGON ((0 0, 0 10, 10 10, 10 0, 0 0), (2 2, 4 2, 4 4, 2 4, 2 2)) [holed, 7, 1.5, 2020/06/01, 96.0]"),
				features(byBox));
		byWhere.close();
		byBox.close();
		assertEquals(Collections.emptySet(), newTempFiles());
	}

	@Test
	public void queryHitsCountsTheSelectedFeatures() throws Exception {
		IFeatureDataSet dataSet = (IFeatureDataSet) database.getDataSet(parcels());
		assertEquals(2, dataSet.queryHits(new FeatureFilter("CODE > 7")));
		// The counts match the cursors above: 2 parcels with CODE above 7 and 1 meeting the box.
		// Each count's file is deleted once it has been read.
		assertEquals(1, dataSet.queryHits(new SpatialFeatureFilter(Arrays.asList(box()), null)));
		assertEquals(Collections.emptySet(), newTempFiles());
	}

	@Test
	public void failedExportsAndReadsAreSignalled() throws Exception {
		IFeatureDataSet dataSet = (IFeatureDataSet) database.getDataSet(parcels());
		// An unknown column makes the export fail, which query and queryHits both report as
		// DataSetException.
		assertThrows(DataSetException.class, () -> dataSet.query(new FeatureFilter("NOSUCH > 7")));
		assertThrows(DataSetException.class, () -> dataSet.queryHits(new FeatureFilter("NOSUCH > 7")));
		DataSourceInfo missing = parcels();
		missing.setName("NOSUCH");
		// An unknown layer fails inside getDataSet itself, as IllegalStateException.
		assertThrows(IllegalStateException.class, () -> database.getDataSet(missing));
	}

	private DataSourceInfo parcels() {
		DataSourceInfo info = new DataSourceInfo();
		info.setName("PARCELS");
		// Shares the connected database's ConnectionInfo, so only the layer name differs.
		info.setConnectionInfo(database.getConnectionInfo());
		return info;
	}

	/** The square from (-1, -1) to (15, 15): it meets the first parcel only. */
	private static GeoGeometry box() {
		GeoGeometryFactory factory = new GeoGeometryFactory();
		GeoLinearRing ring = factory.createLinearRing(new double[][] { { -1, -1 }, { -1, 15 }, { 15, 15 }, { 15, -1 }, { -1, -1 } });
		return factory.createPolygon(ring, new GeoLinearRing[0]);
	}

	private static List<String> features(IFeatureCursor cursor) {
		List<String> features = new ArrayList<>();
		for (IFeature feature : cursor.getFeatureAll()) {
			List<String> values = new ArrayList<>();
			for (int i = 0; i < feature.getAttributes().length; i++) {
				values.add(feature.getAttributes()[i].getValue());
			}
			// One line per feature: the OID, the geometry, then the attribute values as a list.
			features.add(feature.getOID() + " " + feature.getGeometry() + " " + values);
		}
		return features;
	}

	/** The plug-in's temp files: a time in milliseconds, .db or .txt. */
	private Set<String> tempFiles() {
		Set<String> names = new HashSet<>();
		for (String name : tmpdir.list()) {
			// Matches names such as 12345.db or 12345.txt, with only digits before the extension;
			// other names are ignored.
			if (name.matches("\\d+\\.(db|txt)")) {
				names.add(name);
			}
		}
		return names;
	}

	private Set<String> newTempFiles() {
		Set<String> names = tempFiles();
		// Removes every name that was already there when the test started.
		names.removeAll(tempFilesBefore);
		return names;
	}
}
