// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

import com.zalnero.core.dataset.info.IDataSetInfo;

public interface IDataSet {

	IDataSetInfo getDataInfo();
}
