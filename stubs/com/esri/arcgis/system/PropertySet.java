// Stand-in for ArcGIS Engine's property set (ArcGIS Engine can't be had here).
package com.esri.arcgis.system;

import java.util.HashMap;
import java.util.Map;

public class PropertySet implements IPropertySet {

	private final Map<String, Object> properties = new HashMap<>();

	public void setProperty(String name, Object value) {
		properties.put(name.toUpperCase(), value);
	}

	public Object getProperty(String name) {
		return properties.get(name.toUpperCase());
	}
}
