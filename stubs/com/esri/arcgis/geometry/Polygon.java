// Stand-in for ArcGIS Engine's polygon (ArcGIS Engine can't be had here).
package com.esri.arcgis.geometry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Polygon implements IGeometry {

	/** All rings in order: each exterior ring followed by its interior rings. */
	private final List<Ring> rings = new ArrayList<>();
	private final Map<IRing, Integer> interiorRingCounts = new HashMap<>();

	/** Each part is an exterior ring followed by its interior rings. */
	public Polygon(Ring[]... parts) {
		for (Ring[] part : parts) {
			interiorRingCounts.put(part[0], part.length - 1);
			rings.addAll(Arrays.asList(part));
		}
	}

	public int getExteriorRingCount() {
		return interiorRingCounts.size();
	}

	public int getInteriorRingCount(IRing exteriorRing) {
		Integer count = interiorRingCounts.get(exteriorRing);
		if (count == null) {
			throw new IllegalArgumentException("Not an exterior ring of this polygon");
		}
		return count;
	}

	/** The ring at index among all rings. */
	public IGeometry getGeometry(int index) {
		return rings.get(index);
	}

	public boolean isEmpty() {
		return rings.isEmpty();
	}

	public Envelope getEnvelope() {
		Envelope envelope = null;
		for (Ring ring : rings) {
			envelope = ring.getEnvelope().union(envelope);
		}
		return envelope;
	}
}
