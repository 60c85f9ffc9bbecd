// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

import java.util.ArrayList;

/** The attribute items of a data set, in column order. */
public class AttributeInfo extends ArrayList<AttributeItem> {
}
