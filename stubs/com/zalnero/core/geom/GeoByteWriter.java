// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here);
// geometry is handed on to JTS.
package com.zalnero.core.geom;

import org.locationtech.jts.io.ByteOrderValues;
import org.locationtech.jts.io.WKBWriter;

public class GeoByteWriter {

	private final WKBWriter writer = new WKBWriter(2, ByteOrderValues.BIG_ENDIAN);

	/** option: the platform writer's setting; this stand-in writes plain WKB whatever it is. */
	public GeoByteWriter(boolean option) {
	}

	/** The geometry as WKB in big-endian byte order; null for null. */
	public byte[] writeByBigEndian(GeoGeometry geometry) {
		return geometry == null ? null : writer.write(geometry.geometry);
	}
}
