// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

public interface ICursor<T> {

	boolean hasNext();

	T getNext();

	void close();
}
