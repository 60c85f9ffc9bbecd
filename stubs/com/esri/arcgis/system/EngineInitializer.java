// Stand-in for ArcGIS Engine's start-up (ArcGIS Engine can't be had here): there is no engine to bind.
package com.esri.arcgis.system;

public class EngineInitializer {

	public static void initializeEngine() {
	}
}
