// Stand-in for ArcGIS Engine's SDE workspace factory (ArcGIS Engine and its SDE server can't be had
// here): it opens the in-memory geodatabase of Workspace as the connecting USER.
package com.esri.arcgis.datasourcesGDB;

import com.esri.arcgis.geodatabase.Workspace;
import com.esri.arcgis.system.IPropertySet;

public class SdeWorkspaceFactory {

	/** SERVER, INSTANCE, PASSWORD and VERSION name a server that isn't here; USER picks the schema. */
	public Workspace open(IPropertySet connectionProperties, int hWnd) {
		return new Workspace(String.valueOf(connectionProperties.getProperty("USER")));
	}
}
