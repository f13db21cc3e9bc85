package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * <p>
 * 地图颜色模式。
 * </p>
 * How the map's colours are rendered.
 */
public final class MapColorMode extends Enum {

	public static final MapColorMode DEFAULT = new MapColorMode(0, 0);

	public static final MapColorMode BLACKWHITE = new MapColorMode(1, 1);

	public static final MapColorMode GRAY = new MapColorMode(2, 2);

	private MapColorMode(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
