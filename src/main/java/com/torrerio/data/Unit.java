/*
 * Fixed set of unit constants, each passing the same number as both its value and its ugcValue to
 * the shared Enum base.
 */
package com.torrerio.data;

/**
 * A unit of length or angle.
 */
public final class Unit extends Enum {

	public static final Unit MILLIMETER = new Unit(1, 1);

	public static final Unit METER = new Unit(2, 2);

	public static final Unit KILOMETER = new Unit(3, 3);

	public static final Unit FOOT = new Unit(4, 4);

	public static final Unit MILE = new Unit(5, 5);

	public static final Unit DEGREE = new Unit(6, 6);

	/**
	 * Private, so these six constants are the only instances.
	 */
	private Unit(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
