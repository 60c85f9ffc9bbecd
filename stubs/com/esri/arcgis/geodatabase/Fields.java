// Stand-in for ArcGIS Engine's field collection (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

public class Fields implements IFields {

	private final Field[] fields;

	public Fields(Field... fields) {
		this.fields = fields;
	}

	public int getFieldCount() {
		return fields.length;
	}

	public Field getField(int index) {
		return fields[index];
	}

	public int findField(String name) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getAliasName().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}
}
