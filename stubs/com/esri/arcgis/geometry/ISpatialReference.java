// Stand-in for ArcGIS Engine's spatial reference interface (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public interface ISpatialReference {
}
