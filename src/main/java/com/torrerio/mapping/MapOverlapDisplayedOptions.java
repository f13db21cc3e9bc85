package com.torrerio.mapping;

/**
 * <p>
 * 地图压盖显示的配置。
 * </p>
 * The engine keeps the options; a map's own ones are reached through
 * Map.getOverlapDisplayedOptions().
 */
public class MapOverlapDisplayedOptions extends com.torrerio.data.InternalHandleDisposable {

	MapOverlapDisplayedOptions(long handle, boolean isDisposable) {
		setHandle(handle, isDisposable);
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
	}
}
