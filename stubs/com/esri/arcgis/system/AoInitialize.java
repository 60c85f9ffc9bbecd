// Stand-in for ArcGIS Engine's licence initialiser (ArcGIS Engine can't be had here): it always refuses.
package com.esri.arcgis.system;

public class AoInitialize {

	/** No Engine or Basic licence is held here: every product answers a status other than available (10). */
	public int isProductCodeAvailable(int productCode) {
		return 0;
	}

	/** Refuses as isProductCodeAvailable does. */
	public int initialize(int productCode) {
		return 0;
	}
}
