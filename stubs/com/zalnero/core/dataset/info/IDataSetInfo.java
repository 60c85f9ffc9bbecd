// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset.info;

import com.zalnero.core.dataset.AttributeInfo;
import com.zalnero.core.geom.GeoEnvelope;

public interface IDataSetInfo {

	String getDataName();

	String getDataAliasName();

	AttributeInfo getAttributeInfo();

	GeoEnvelope getEnvelope();

	boolean isAnnotation();
}
