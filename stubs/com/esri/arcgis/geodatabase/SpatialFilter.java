// Stand-in for ArcGIS Engine's spatial filter (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.IGeometry;

public class SpatialFilter implements IQueryFilter {

	private IGeometry geometry;
	private int spatialRel;

	public void setGeometryByRef(IGeometry geometry) {
		this.geometry = geometry;
	}

	public void setSpatialRel(int spatialRel) {
		this.spatialRel = spatialRel;
	}

	IGeometry getGeometry() {
		return geometry;
	}

	int getSpatialRel() {
		return spatialRel;
	}
}
