// Stand-in for ArcGIS Engine's multipoint (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public class Multipoint implements IGeometry {

	private final Point[] points;

	public Multipoint(Point... points) {
		this.points = points;
	}

	public int getPointCount() {
		return points.length;
	}

	public Point getPoint(int index) {
		return points[index];
	}

	public boolean isEmpty() {
		return points.length == 0;
	}

	/**
	 * No points gives null, unlike ArcGIS Engine's empty envelope.
	 */
	public Envelope getEnvelope() {
		Envelope envelope = null;
		for (Point point : points) {
			envelope = point.getEnvelope().union(envelope);
		}
		return envelope;
	}
}
