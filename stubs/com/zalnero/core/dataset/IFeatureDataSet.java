// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

import com.zalnero.core.dataset.filter.IFeatureFilter;
import com.zalnero.core.exception.DataSetException;

public interface IFeatureDataSet extends IDataSet {

	IFeatureCursor query(IFeatureFilter filter) throws DataSetException;

	int queryHits(IFeatureFilter filter) throws DataSetException;
}
