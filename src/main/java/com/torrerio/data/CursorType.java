package com.torrerio.data;

/**
 * The cursor type of a recordset.
 */
public final class CursorType extends Enum {

	public static final CursorType STATIC = new CursorType(1, 1);

	public static final CursorType DYNAMIC = new CursorType(2, 2);

	private CursorType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
