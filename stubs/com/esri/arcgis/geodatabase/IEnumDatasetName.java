// Stand-in for ArcGIS Engine's dataset name enumeration (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public interface IEnumDatasetName {

	/** The next name, or null at the end. */
	IDatasetName next();
}
