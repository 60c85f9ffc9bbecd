// Stand-in for ArcGIS Engine's query filter (ArcGIS Engine can't be had here): it selects every feature.
package com.esri.arcgis.geodatabase;

public class QueryFilter implements IQueryFilter {
}
