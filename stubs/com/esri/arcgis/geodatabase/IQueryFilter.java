// Stand-in for ArcGIS Engine's query filter interface (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public interface IQueryFilter {
}
