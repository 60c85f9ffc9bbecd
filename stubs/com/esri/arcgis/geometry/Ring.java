// Stand-in for ArcGIS Engine's ring (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public class Ring extends Curve implements IRing {

	/** The closed ring through the points x0, y0, x1, y1, ..., the last of which repeats the first. */
	public Ring(double... xy) {
		super(xy);
	}
}
