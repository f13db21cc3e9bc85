package com.torrerio.data;

/**
 * The colour space in which an image is displayed.
 */
public final class ColorSpaceType extends Enum {

	public static final ColorSpaceType RGB = new ColorSpaceType(1, 1);

	public static final ColorSpaceType RGBA = new ColorSpaceType(2, 2);

	public static final ColorSpaceType CMYK = new ColorSpaceType(3, 3);

	private ColorSpaceType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
