// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here);
// geometry is handed on to JTS.
package com.zalnero.core.geom;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

public class GeoGeometry {

	final Geometry geometry;

	GeoGeometry(Geometry geometry) {
		this.geometry = geometry;
	}

	public GeoEnvelope getEnvelopeInternal() {
		Envelope envelope = geometry.getEnvelopeInternal();
		return new GeoEnvelope(envelope.getMinX(), envelope.getMaxX(), envelope.getMinY(), envelope.getMaxY());
	}

	/** The geometry as WKT. */
	@Override
	public String toString() {
		return geometry.toText();
	}
}
