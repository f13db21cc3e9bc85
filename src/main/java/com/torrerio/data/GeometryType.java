/*
 * Fixed instances for the five geometry kinds; Geometry code compares a content's type with them
 * by reference to pick a wrapper.
 */
package com.torrerio.data;

/**
 * The kind of a geometry.
 */
public final class GeometryType extends Enum {

	public static final GeometryType GEOPOINT = new GeometryType(1, 1);

	public static final GeometryType GEOLINE = new GeometryType(2, 2);

	public static final GeometryType GEOREGION = new GeometryType(3, 3);

	public static final GeometryType GEOTEXT = new GeometryType(4, 4);

	public static final GeometryType GEOCOMPOUND = new GeometryType(5, 5);

	/**
	 * Each constant passes its number twice, and being private keeps these five the only
	 * instances.
	 */
	private GeometryType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
