// Stand-in for ArcGIS Engine's spatial relation codes (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public interface esriSpatialRelEnum {

	int esriSpatialRelIntersects = 1;
}
