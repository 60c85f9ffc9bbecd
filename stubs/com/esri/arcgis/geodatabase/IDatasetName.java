// Stand-in for ArcGIS Engine's dataset name (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public interface IDatasetName {

	/** The qualified name, OWNER.NAME. */
	String getName();
}
