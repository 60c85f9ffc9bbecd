// Stand-in for ArcGIS Engine's feature cursor (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public interface IFeatureCursor {

	/** The next feature, or null at the end. */
	IFeature nextFeature();

	IFields getFields();
}
