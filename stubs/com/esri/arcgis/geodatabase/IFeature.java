// Stand-in for ArcGIS Engine's feature interface (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.IGeometry;

public interface IFeature {

	int getOID();

	IGeometry getShape();

	/** The value of the field at index in the feature class's fields. */
	Object getValue(int index);
}
