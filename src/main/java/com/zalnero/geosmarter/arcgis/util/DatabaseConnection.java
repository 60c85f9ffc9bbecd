/*
 * Opens a JDBC connection to the SQLite file filename.db in folder filepath. A SQLException is
 * printed and turned into a null return instead of being thrown.
 */
package com.zalnero.geosmarter.arcgis.util;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * 临时数据文件的连接：文件夹filepath下的SQLite文件filename.db
 */
public class DatabaseConnection {
	
	/**
	 * @return 连接，出错时返回null
	 */
	public static Connection getConnection(String filepath, String filename){
		try {
			return DriverManager.getConnection("jdbc:sqlite:" + new File(filepath, filename + ".db").getPath());
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
