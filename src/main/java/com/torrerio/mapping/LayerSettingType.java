/*
 * Closed set of four layer-setting kinds, each with equal Java and engine values from 1 to 4. The
 * private constructor allows no other instances, and each setting class's getType returns one of
 * them.
 */
package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * <p>
 * 图层设置类型。
 * </p>
 */
public final class LayerSettingType extends Enum {

	public static final LayerSettingType VECTOR = new LayerSettingType(1, 1);

	public static final LayerSettingType GRID = new LayerSettingType(2, 2);

	public static final LayerSettingType IMAGE = new LayerSettingType(3, 3);

	public static final LayerSettingType NetCDF = new LayerSettingType(4, 4);

	private LayerSettingType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
