// Stand-in for ArcGIS Engine's geographic coordinate system (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

public class GeographicCoordinateSystem implements ISpatialReference {

	private final String esriSpatialReference;

	public GeographicCoordinateSystem(String esriSpatialReference) {
		this.esriSpatialReference = esriSpatialReference;
	}

	/** Writes the system's ESRI text into text[0] and its length into length[0]. */
	public void exportToESRISpatialReference(String[] text, int[] length) {
		text[0] = esriSpatialReference;
		length[0] = esriSpatialReference.length();
	}
}
