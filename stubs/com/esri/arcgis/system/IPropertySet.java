// Stand-in for ArcGIS Engine's property set (ArcGIS Engine can't be had here).
package com.esri.arcgis.system;

public interface IPropertySet {

	void setProperty(String name, Object value);

	Object getProperty(String name);
}
