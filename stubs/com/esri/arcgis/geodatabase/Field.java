// Stand-in for ArcGIS Engine's field (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public class Field {

	private final String aliasName;
	private final int type;

	/** type: 0 small integer, 1 integer, 2 single, 3 double, 4 string, 5 date, 6 OID, 7 geometry, ... */
	public Field(String aliasName, int type) {
		this.aliasName = aliasName;
		this.type = type;
	}

	public String getAliasName() {
		return aliasName;
	}

	public int getType() {
		return type;
	}
}
