// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

public enum DataType {
	VECTOR_POINT, VECTOR_LINE, VECTOR_POLYGON;

	/** The constant of that name; an unknown name throws IllegalArgumentException. */
	public static DataType getDataTypeInstance(String name) {
		return valueOf(name);
	}
}
