// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

/** One attribute column: its name, java.sql.Types code and length. */
public class AttributeItem {

	private String name;
	private int type;
	private int length;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getLength() { return length; }
	public void setLength(int length) { this.length = length; }
}
