// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

import com.zalnero.core.geom.GeoGeometry;

public interface IFeature {

	long getOID();

	GeoGeometry getGeometry();

	AttributeValue[] getAttributes();

	AttributeInfo getAttributeInfo();
}
