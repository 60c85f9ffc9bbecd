// Stand-in for ArcGIS Engine's geometry interface (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public interface IGeometry {

	boolean isEmpty();

	/** The smallest envelope that holds the geometry. */
	Envelope getEnvelope();
}
