// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here);
// geometry is handed on to JTS.
package com.zalnero.core.geom;

public class GeoEnvelope {

	private final double minX, maxX, minY, maxY;

	public GeoEnvelope(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public double getMinX() { return minX; }
	public double getMaxX() { return maxX; }
	public double getMinY() { return minY; }
	public double getMaxY() { return maxY; }
}
