// Stand-in for ArcGIS Engine's feature (ArcGIS Engine can't be had here).
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.IGeometry;

public class Feature implements IFeature {

	private final int oid;
	private final IGeometry shape;
	private final Object[] values;

	/** values holds one value for each field of the feature class, in the fields' order. */
	public Feature(int oid, IGeometry shape, Object... values) {
		this.oid = oid;
		this.shape = shape;
		this.values = values;
	}

	public int getOID() {
		return oid;
	}

	public IGeometry getShape() {
		return shape;
	}

	public Object getValue(int index) {
		return values[index];
	}
}
