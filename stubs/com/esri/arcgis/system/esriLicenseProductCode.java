// Stand-in for ArcGIS Engine's licence product codes (ArcGIS Engine can't be had here).
package com.esri.arcgis.system;

public interface esriLicenseProductCode {

	int esriLicenseProductCodeEngine = 10;
	int esriLicenseProductCodeBasic = 40;
}
