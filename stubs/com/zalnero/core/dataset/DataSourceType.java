// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

public enum DataSourceType {
	ARCGIS;

	/** The constant of that name; an unknown name throws IllegalArgumentException. */
	public static DataSourceType getDataTypeInstance(String name) {
		return valueOf(name);
	}
}
