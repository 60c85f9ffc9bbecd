// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset.impl;

import com.zalnero.core.dataset.AttributeInfo;
import com.zalnero.core.dataset.AttributeValue;
import com.zalnero.core.dataset.IFeature;
import com.zalnero.core.geom.GeoGeometry;

public class BaseFeature implements IFeature {

	private long oid;
	private GeoGeometry geometry;
	private AttributeValue[] attributes;
	private AttributeInfo attributeInfo;

	public long getOID() { return oid; }
	public void setOID(long oid) { this.oid = oid; }
	public GeoGeometry getGeometry() { return geometry; }
	public void setGeometry(GeoGeometry geometry) { this.geometry = geometry; }
	public AttributeValue[] getAttributes() { return attributes; }
	public void setAttributes(AttributeValue[] attributes) { this.attributes = attributes; }
	public AttributeInfo getAttributeInfo() { return attributeInfo; }
	public void setAttributeInfo(AttributeInfo attributeInfo) { this.attributeInfo = attributeInfo; }
}
