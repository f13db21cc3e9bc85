/*
 * Eight output image formats, numbered 1 to 8, each with the same value and ugcValue.
 * InternalImageType repeats BMP, JPG, PNG, GIF and EPS with the same numbers, so a number changed
 * here must be changed there too.
 */
package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * <p>
 * 地图输出的图片类型。
 * </p>
 */
public final class ImageType extends Enum {

	public static final ImageType BMP = new ImageType(1, 1);

	public static final ImageType JPG = new ImageType(2, 2);

	public static final ImageType PNG = new ImageType(3, 3);

	public static final ImageType GIF = new ImageType(4, 4);

	public static final ImageType TIFF = new ImageType(5, 5);

	public static final ImageType PDF = new ImageType(6, 6);

	public static final ImageType EMF = new ImageType(7, 7);

	public static final ImageType EPS = new ImageType(8, 8);

	private ImageType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
