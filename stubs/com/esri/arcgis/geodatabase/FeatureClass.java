// Stand-in for ArcGIS Engine's feature class (ArcGIS Engine can't be had here): a layer held in memory.
package com.esri.arcgis.geodatabase;

import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.IGeometry;
import com.esri.arcgis.geometry.ISpatialReference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureClass {

	private final String owner;
	private final String name;
	private final int shapeType;
	private final int featureType;
	private final ISpatialReference spatialReference;
	private final IFields fields;
	private final IFeature[] features;

	/**
	 * shapeType: 1 point, 2 multipoint, 3 polyline, 4 polygon; featureType: 1 simple, 11 annotation.
	 */
	public FeatureClass(String owner, String name, int shapeType, int featureType,
			ISpatialReference spatialReference, IFields fields, IFeature... features) {
		this.owner = owner;
		this.name = name;
		this.shapeType = shapeType;
		this.featureType = featureType;
		this.spatialReference = spatialReference;
		this.fields = fields;
		this.features = features;
	}

	/** Wraps the feature class that Workspace.openFeatureClass gives. */
	public FeatureClass(Object featureClass) {
		FeatureClass source = (FeatureClass) featureClass;
		owner = source.owner;
		name = source.name;
		shapeType = source.shapeType;
		featureType = source.featureType;
		spatialReference = source.spatialReference;
		fields = source.fields;
		features = source.features;
	}

	/** The qualified name, OWNER.NAME. */
	public String getName() {
		return owner + "." + name;
	}

	public int getShapeType() {
		return shapeType;
	}

	public int getFeatureType() {
		return featureType;
	}

	public ISpatialReference getSpatialReference() {
		return spatialReference;
	}

	public IFields getFields() {
		return fields;
	}

	/** The envelope of all the features' shapes. */
	public Envelope getExtent() {
		Envelope extent = null;
		for (IFeature feature : features) {
			extent = feature.getShape().getEnvelope().union(extent);
		}
		return extent == null ? new Envelope() : extent;
	}

	/**
	 * Every feature for a QueryFilter; for a SpatialFilter with a geometry, those whose shape's
	 * envelope meets the geometry's envelope.
	 */
	public IFeatureCursor search(IQueryFilter filter, boolean recycling) {
		IGeometry geometry = filter instanceof SpatialFilter ? ((SpatialFilter) filter).getGeometry() : null;
		if (geometry != null && ((SpatialFilter) filter).getSpatialRel() != esriSpatialRelEnum.esriSpatialRelIntersects) {
			throw new IllegalArgumentException("A spatial filter needs the intersects relation");
		}
		List<IFeature> found = new ArrayList<>();
		for (IFeature feature : features) {
			if (geometry == null || feature.getShape().getEnvelope().intersects(geometry.getEnvelope())) {
				found.add(feature);
			}
		}
		Iterator<IFeature> iterator = found.iterator();
		return new IFeatureCursor() {
			public IFeature nextFeature() {
				return iterator.hasNext() ? iterator.next() : null;
			}

			public IFields getFields() {
				return fields;
			}
		};
	}
}
