/*
 * Checks that queryDataSourceInfo throws a NullPointerException carrying the plug-in's message
 * when the child process stops at the licence check. It also checks that the child's refusal text
 * reaches System.out.
 */
package com.zalnero.geosmarter.arcgis.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The child process is RunCMD itself: it stops at the ArcGIS licence check. */
public class ArcGISDataBaseLicenseTest {

	@Test
	public void queryDataSourceInfoFailsAfterTheLicenceRefusal() {
		ArcGISDataBase database = ArcGISDataBaseTest.connectedDatabase();
		PrintStream out = System.out;
		ByteArrayOutputStream childErr = new ByteArrayOutputStream();
		// System.out is swapped for a buffer during the call and restored in finally, so later
		// output prints normally.
		System.setOut(new PrintStream(childErr, true));
		try {
			database.queryDataSourceInfo();
			fail("no NullPointerException");
		} catch (NullPointerException e) {
			assertEquals("查询数据集出错!", e.getMessage());
		} finally {
			System.setOut(out);
		}
		assertTrue(childErr.toString().contains("Could not initialize an Engine or Basic License. Exiting application."));
	}
}
