// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here);
// geometry is handed on to JTS.
package com.zalnero.core.geom;

import org.locationtech.jts.geom.MultiPoint;

public class GeoMultiPoint extends GeoGeometry {

	GeoMultiPoint(MultiPoint geometry) {
		super(geometry);
	}
}
