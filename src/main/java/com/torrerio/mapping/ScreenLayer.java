package com.torrerio.mapping;

/**
 * <p>
 * 屏幕图层。
 * </p>
 * The map's screen layer, a wrapper of the engine's one; the map makes it.
 */
public class ScreenLayer extends com.torrerio.data.InternalHandle {

	private ScreenLayer(long handle) {
		setHandle(handle);
	}

	static ScreenLayer createInstance(long handle, Map map) {
		return new ScreenLayer(handle);
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
	}
}
