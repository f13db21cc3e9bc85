package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * <p>
 * 地图网格类型。
 * </p>
 * Grid drawn as lines, or as points at the crossings.
 */
public final class GridType extends Enum {

	public static final GridType LINE = new GridType(1, 1);

	public static final GridType POINT = new GridType(2, 2);

	private GridType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
