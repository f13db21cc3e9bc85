/*
 * Lists raster encodings as enum-like constants whose value equals their UGC value.
 */
package com.torrerio.data;

/**
 * The encoding of raster data.
 */
public final class EncodeType extends Enum {

	public static final EncodeType NONE = new EncodeType(1, 1);

	public static final EncodeType DCT = new EncodeType(2, 2);

	public static final EncodeType LZW = new EncodeType(3, 3);

	private EncodeType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
