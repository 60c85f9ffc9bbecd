// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here);
// geometry is handed on to JTS.
package com.zalnero.core.geom;

import org.locationtech.jts.geom.LineString;

public class GeoLineString extends GeoGeometry {

	GeoLineString(LineString geometry) {
		super(geometry);
	}
}
