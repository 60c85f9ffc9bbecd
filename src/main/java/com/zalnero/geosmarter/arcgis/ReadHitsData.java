/*
 * Counts the rows of the SQLite file filename.db in folder filepath whose table datatable matches
 * an optional SQL condition. It opens the file through DatabaseConnection and deletes the file
 * afterwards.
 */
package com.zalnero.geosmarter.arcgis;

import com.zalnero.geosmarter.arcgis.util.DatabaseConnection;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ReadHitsData {
	
	/**
	 * 统计WriteArcGISHitsData导出的datatable中符合where条件的行数，然后删除该文件；读取出错时抛出异常
	 */
	public int readDataFromSqlite(String filepath, String filename, String fields, String where){
		Connection conn = DatabaseConnection.getConnection(filepath, filename);
		StringBuffer sb = new StringBuffer("select count(*) from datatable ");
		// A null or empty where adds no clause. For "CODE > 7" the query becomes "select count(*)
		// from datatable where CODE > 7".
		if(where != null && !"".equals(where)){
			sb.append("where " + where);
		}
		int hits = 0;
		Statement st = null;
		ResultSet rs = null;
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sb.toString());
			if(rs.next()){
				hits = rs.getInt(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} finally {
			try {
				if(rs != null) rs.close();
				if(st != null) st.close();
				if(conn != null) conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// This runs after success and failure alike, so the .db file is removed even when the
			// count throws.
			new File(filepath, filename + ".db").delete();
		}
		return hits;
	}
}
