// Stand-in for ArcGIS Engine's licence status codes (ArcGIS Engine can't be had here).
package com.esri.arcgis.system;

public interface esriLicenseStatus {

	int esriLicenseAvailable = 10;
}
