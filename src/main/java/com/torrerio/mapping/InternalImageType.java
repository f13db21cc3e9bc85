package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * The image types that the engine writes by type code; the values are those of ImageType.
 */
final class InternalImageType extends Enum {

	public static final InternalImageType BMP = new InternalImageType(1, 1);

	public static final InternalImageType JPG = new InternalImageType(2, 2);

	public static final InternalImageType PNG = new InternalImageType(3, 3);

	public static final InternalImageType GIF = new InternalImageType(4, 4);

	public static final InternalImageType EPS = new InternalImageType(8, 8);

	private InternalImageType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
