// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset.filter;

import com.zalnero.core.geom.GeoGeometry;

import java.util.List;

/** Selects features that meet the geometries, and by a where clause. */
public class SpatialFeatureFilter implements IFeatureFilter {

	private final List<GeoGeometry> geometries;
	private final String whereCause;
	private final String[] attributeNames;

	public SpatialFeatureFilter(List<GeoGeometry> geometries, String whereCause, String... attributeNames) {
		this.geometries = geometries;
		this.whereCause = whereCause;
		this.attributeNames = attributeNames;
	}

	public List<GeoGeometry> getGeometries() {
		return geometries;
	}

	public String getPreparedWhereCause() {
		return whereCause;
	}

	public String[] resultAttributeNames() {
		return attributeNames;
	}
}
