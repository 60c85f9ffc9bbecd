/*
 * Builds a select on datatable from an optional column list and an optional filter, selects all of
 * metatable, and returns the open connection, statements and result sets wrapped in an
 * ArcGISCursor.
 */
package com.zalnero.geosmarter.arcgis;

import com.zalnero.geosmarter.arcgis.dataset.ArcGISCursor;
import com.zalnero.geosmarter.arcgis.util.DatabaseConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class ReadVectorData {
	
	public ArcGISCursor readDataFromSqlite(String filepath, String filename, String fields, String where){
		Connection conn = DatabaseConnection.getConnection(filepath, filename);
		StringBuffer sb =  new StringBuffer("select ");
		// A non-empty column list always gets OID and GEOMETRY prepended, e.g. fields "NAME" with
		// where "ID>3" gives "select OID,GEOMETRY,NAME from datatable where ID>3".
		if(fields != null && !"".equals(fields)){
			sb.append("OID," + "GEOMETRY," + fields + " from datatable ");
		} else{
			sb.append("* from datatable ");
		}
		if(where != null && !"".equals(where)){
			// The filter text goes in exactly as given after "where".
			sb.append("where " + where);
		}
		String sql1 = sb.toString();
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
		    throw new IllegalStateException(e);
		}
		return new ArcGISCursor(conn, st1, st2, rs1, rs2);
	}
}
