/*
 * Opens a SQLite connection through DatabaseConnection, runs a full select on datatable and on
 * metatable, and returns the open connection, both statements and both result sets inside an
 * ArcGISDataSetInfo; nothing here closes them.
 */
package com.zalnero.geosmarter.arcgis;

import com.zalnero.geosmarter.arcgis.dataset.info.impl.ArcGISDataSetInfo;
import com.zalnero.geosmarter.arcgis.util.DatabaseConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ReadTableData {
	
	public ArcGISDataSetInfo readDataFromSqlite(String filepath, String filename){
		Connection conn = DatabaseConnection.getConnection(filepath, filename);
		String sql1 = "select * from datatable";
		String sql2 = "select * from metatable";
		Statement st1 = null;
		Statement st2 = null;
		ResultSet rs1 = null;
		ResultSet rs2 = null;
		try {
		    st1 = conn.createStatement();
		    st2 = conn.createStatement();
		    rs1 = st1.executeQuery(sql1);
		    rs2 = st2.executeQuery(sql2);
		} catch (Exception e) {
		    e.printStackTrace();
		    // A failure in either query is rethrown unchecked, so callers never get a result
		    // holding only one of the two result sets.
		    throw new IllegalStateException(e);
		}
		return new ArcGISDataSetInfo(conn, st1, st2, rs1, rs2);
	}
}
