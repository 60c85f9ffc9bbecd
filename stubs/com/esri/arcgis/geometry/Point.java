// Stand-in for ArcGIS Engine's point (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public class Point implements IGeometry {

	private final double x, y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public boolean isEmpty() {
		return Double.isNaN(x) || Double.isNaN(y);
	}

	public Envelope getEnvelope() {
		return new Envelope(x, x, y, y);
	}
}
