// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset.filter;

/** Selects features by a where clause. */
public class FeatureFilter implements IFeatureFilter {

	private final String whereCause;
	private final String[] attributeNames;

	public FeatureFilter(String whereCause, String... attributeNames) {
		this.whereCause = whereCause;
		this.attributeNames = attributeNames;
	}

	public String getPreparedWhereCause() {
		return whereCause;
	}

	public String[] resultAttributeNames() {
		return attributeNames;
	}
}
