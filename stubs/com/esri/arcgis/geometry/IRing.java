// Stand-in for ArcGIS Engine's ring interface (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public interface IRing extends IGeometry {
}
