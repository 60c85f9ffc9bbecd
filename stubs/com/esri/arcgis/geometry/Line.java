// Stand-in for ArcGIS Engine's line segment (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public class Line implements IGeometry {

	private final Point from, to;

	public Line(Point from, Point to) {
		this.from = from;
		this.to = to;
	}

	public Point getFromPoint() {
		return from;
	}

	public Point getToPoint() {
		return to;
	}

	public boolean isEmpty() {
		return from.isEmpty() || to.isEmpty();
	}

	public Envelope getEnvelope() {
		return from.getEnvelope().union(to.getEnvelope());
	}
}
