// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.exception;

import java.util.Arrays;

public class DataSetException extends Exception {

	/** code names the fault, args are its values, source the class that raised it. */
	public DataSetException(Class<?> source, String code, Object[] args, Throwable cause) {
		super(source.getSimpleName() + ": " + code + " " + Arrays.toString(args), cause);
	}
}
