/*
 * Lists field types as enum-like constants whose value equals their UGC value.
 */
package com.torrerio.data;

/**
 * The type of a field of a vector dataset.
 */
public final class FieldType extends Enum {

	public static final FieldType BYTE = new FieldType(1, 1);

	public static final FieldType INT16 = new FieldType(2, 2);

	/**
	 * FieldInfos gives the system field SmID this type.
	 */
	public static final FieldType INT32 = new FieldType(3, 3);

	public static final FieldType DOUBLE = new FieldType(4, 4);

	public static final FieldType SINGLE = new FieldType(5, 5);

	public static final FieldType TEXT = new FieldType(6, 6);

	private FieldType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
