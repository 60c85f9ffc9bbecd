// Stand-in for ArcGIS Engine's envelope (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public class Envelope implements IGeometry {

	private double xMin, xMax, yMin, yMax;

	public Envelope() {
	}

	public Envelope(double xMin, double xMax, double yMin, double yMax) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
	}

	public double getXMin() { return xMin; }
	public double getXMax() { return xMax; }
	public double getYMin() { return yMin; }
	public double getYMax() { return yMax; }
	public void setXMin(double xMin) { this.xMin = xMin; }
	public void setXMax(double xMax) { this.xMax = xMax; }
	public void setYMin(double yMin) { this.yMin = yMin; }
	public void setYMax(double yMax) { this.yMax = yMax; }

	public boolean isEmpty() {
		return false;
	}

	public Envelope getEnvelope() {
		return this;
	}

	/** Whether the two envelopes share at least one point, edges included. */
	public boolean intersects(Envelope other) {
		return xMin <= other.xMax && other.xMin <= xMax && yMin <= other.yMax && other.yMin <= yMax;
	}

	/** The envelope that holds this one and other; other may be null. */
	public Envelope union(Envelope other) {
		if (other == null) {
			return this;
		}
		return new Envelope(Math.min(xMin, other.xMin), Math.max(xMax, other.xMax),
				Math.min(yMin, other.yMin), Math.max(yMax, other.yMax));
	}
}
