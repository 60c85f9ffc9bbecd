// Stand-in for ArcGIS Engine's polyline (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public class Polyline extends Curve {

	/** The polyline through the points x0, y0, x1, y1, ... */
	public Polyline(double... xy) {
		super(xy);
	}
}
