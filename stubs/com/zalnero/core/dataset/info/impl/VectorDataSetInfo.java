// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset.info.impl;

import com.zalnero.core.dataset.AttributeInfo;
import com.zalnero.core.dataset.info.AbstractDataSetInfo;
import com.zalnero.core.geom.GeoEnvelope;

/** What a vector data set holds: names, attribute items, envelope and annotation flag. */
public class VectorDataSetInfo extends AbstractDataSetInfo {

	private String dataName;
	private String dataAliasName;
	private AttributeInfo attributeInfo;
	private GeoEnvelope envelope;
	private boolean annotation;

	public String getDataName() { return dataName; }
	public void setDataName(String dataName) { this.dataName = dataName; }
	public String getDataAliasName() { return dataAliasName; }
	public void setDataAliasName(String dataAliasName) { this.dataAliasName = dataAliasName; }
	public AttributeInfo getAttributeInfo() { return attributeInfo; }
	public void setAttributeInfo(AttributeInfo attributeInfo) { this.attributeInfo = attributeInfo; }
	public GeoEnvelope getEnvelope() { return envelope; }
	public void setEnvelope(GeoEnvelope envelope) { this.envelope = envelope; }
	public boolean isAnnotation() { return annotation; }
	public void setIsAnnotation(boolean annotation) { this.annotation = annotation; }
}
