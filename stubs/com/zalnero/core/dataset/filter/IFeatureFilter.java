// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset.filter;

public interface IFeatureFilter {

	/** The where clause, or null for every feature. */
	String getPreparedWhereCause();

	/** The attribute names to give back, or null for all. */
	String[] resultAttributeNames();
}
