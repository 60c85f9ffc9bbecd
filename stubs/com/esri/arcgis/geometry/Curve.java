// Stand-in for ArcGIS Engine's segment collections (ArcGIS Engine can't be had here): the part that
// Polyline and Ring share, a chain of Line segments.
package com.esri.arcgis.geometry;

abstract class Curve implements IGeometry {

	private final Line[] segments;

	/** Joins the points x0, y0, x1, y1, ... by Line segments. */
	Curve(double... xy) {
		segments = new Line[xy.length / 2 - 1];
		for (int i = 0; i < segments.length; i++) {
			segments[i] = new Line(new Point(xy[2 * i], xy[2 * i + 1]), new Point(xy[2 * i + 2], xy[2 * i + 3]));
		}
	}

	public int getSegmentCount() {
		return segments.length;
	}

	public Line getSegment(int index) {
		return segments[index];
	}

	public Point getFromPoint() {
		return segments[0].getFromPoint();
	}

	public Point getToPoint() {
		return segments[segments.length - 1].getToPoint();
	}

	public boolean isEmpty() {
		return segments.length == 0;
	}

	public Envelope getEnvelope() {
		Envelope envelope = null;
		for (Line segment : segments) {
			envelope = segment.getEnvelope().union(envelope);
		}
		return envelope;
	}
}
