// Stand-in for ArcGIS Engine's field collection interface (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public interface IFields {

	int getFieldCount();

	Field getField(int index);

	/** The index of the field of that name, or -1. */
	int findField(String name);
}
