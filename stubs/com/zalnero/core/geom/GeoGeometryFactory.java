// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here);
// geometry is handed on to JTS.
package com.zalnero.core.geom;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

/** Builds the Geo* geometries from x, y coordinates. */
public class GeoGeometryFactory {

	private final GeometryFactory factory = new GeometryFactory();

	public GeoPoint createPoint(double[] coordinate) {
		return new GeoPoint(factory.createPoint(new Coordinate(coordinate[0], coordinate[1])));
	}

	public GeoMultiPoint createMultiPoint(GeoPoint[] points) {
		return new GeoMultiPoint(factory.createMultiPoint(unwrap(points, new Point[points.length])));
	}

	public GeoLineString createLineString(double[][] coordinates) {
		return new GeoLineString(factory.createLineString(coordinates(coordinates)));
	}

	public GeoMultiLineString createMultiLineString(GeoLineString[] lineStrings) {
		return new GeoMultiLineString(factory.createMultiLineString(unwrap(lineStrings, new LineString[lineStrings.length])));
	}

	public GeoLinearRing createLinearRing(double[][] coordinates) {
		return new GeoLinearRing(factory.createLinearRing(coordinates(coordinates)));
	}

	public GeoPolygon createPolygon(GeoLinearRing shell, GeoLinearRing[] holes) {
		return new GeoPolygon(factory.createPolygon((LinearRing) shell.geometry, unwrap(holes, new LinearRing[holes.length])));
	}

	public GeoMultiPolygon createMultiPolygon(GeoPolygon[] polygons) {
		return new GeoMultiPolygon(factory.createMultiPolygon(unwrap(polygons, new Polygon[polygons.length])));
	}

	private static Coordinate[] coordinates(double[][] xy) {
		Coordinate[] coordinates = new Coordinate[xy.length];
		for (int i = 0; i < xy.length; i++) {
			coordinates[i] = new Coordinate(xy[i][0], xy[i][1]);
		}
		return coordinates;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Geometry> T[] unwrap(GeoGeometry[] parts, T[] into) {
		for (int i = 0; i < parts.length; i++) {
			into[i] = (T) parts[i].geometry;
		}
		return into;
	}
}
