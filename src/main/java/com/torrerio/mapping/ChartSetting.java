package com.torrerio.mapping;

/**
 * <p>
 * 地图中图表（海图）的显示设置。
 * </p>
 * A wrapper of the engine's chart settings of a map; the map makes it.
 */
public class ChartSetting extends com.torrerio.data.InternalHandle {

	ChartSetting(long handle) {
		setHandle(handle);
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
	}
}
