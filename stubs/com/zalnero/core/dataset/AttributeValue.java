// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

public class AttributeValue {

	private final String value;

	public AttributeValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
