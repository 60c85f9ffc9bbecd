// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here);
// geometry is handed on to JTS.
package com.zalnero.core.geom;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKBReader;

public class GeoByteReader {

	/** option: the platform reader's setting; this stand-in reads plain WKB whatever it is. */
	public GeoByteReader(boolean option) {
	}

	/** Reads big-endian WKB back to the matching Geo* geometry; null for null. */
	public GeoGeometry readByBigEndian(byte[] bytes) throws ParseException {
		if (bytes == null) {
			return null;
		}
		Geometry geometry = new WKBReader().read(bytes);
		if (geometry instanceof Point) {
			return new GeoPoint((Point) geometry);
		} else if (geometry instanceof MultiPoint) {
			return new GeoMultiPoint((MultiPoint) geometry);
		} else if (geometry instanceof LineString) {
			return new GeoLineString((LineString) geometry);
		} else if (geometry instanceof MultiLineString) {
			return new GeoMultiLineString((MultiLineString) geometry);
		} else if (geometry instanceof Polygon) {
			return new GeoPolygon((Polygon) geometry);
		} else if (geometry instanceof MultiPolygon) {
			return new GeoMultiPolygon((MultiPolygon) geometry);
		}
		return new GeoGeometry(geometry);
	}
}
