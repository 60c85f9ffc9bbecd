// Stand-in for an ArcGIS SDE geodatabase workspace (ArcGIS Engine and its SDE server can't be had
// here): an in-memory geodatabase, shared by the whole JVM, that tests fill with addFeatureClass.
package com.esri.arcgis.geodatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Workspace {

	/** Feature classes by upper-cased OWNER.NAME. */
	private static final Map<String, FeatureClass> featureClasses = new LinkedHashMap<>();

	private final String user;

	/** A workspace as seen by the connecting user. */
	public Workspace(String user) {
		this.user = user;
	}

	/** Adds a feature class to the geodatabase, or replaces the one of the same owner and name. */
	public static synchronized void addFeatureClass(FeatureClass featureClass) {
		featureClasses.put(featureClass.getName().toUpperCase(), featureClass);
	}

	/** For datasetType 5, feature class, the OWNER.NAME of every feature class; none for other types. */
	public synchronized IEnumDatasetName getDatasetNames(int datasetType) {
		List<String> names = new ArrayList<>();
		if (datasetType == 5) {
			for (FeatureClass featureClass : featureClasses.values()) {
				names.add(featureClass.getName());
			}
		}
		Iterator<String> iterator = names.iterator();
		return () -> {
			if (!iterator.hasNext()) {
				return null;
			}
			String name = iterator.next();
			return () -> name;
		};
	}

	/** The feature class of that name in the connecting user's schema, or of a qualified OWNER.NAME. */
	public synchronized FeatureClass openFeatureClass(String name) {
		String qualified = name.contains(".") ? name : user + "." + name;
		FeatureClass featureClass = featureClasses.get(qualified.toUpperCase());
		if (featureClass == null) {
			throw new IllegalArgumentException("Feature class not found: " + qualified);
		}
		return featureClass;
	}

	/** Ends the session with the server: the in-memory geodatabase keeps its data. */
	public void delete() {
	}
}
