package com.torrerio.mapping;

/**
 * <p>
 * 跟踪图层。
 * </p>
 * The map's tracking layer, a wrapper of the engine's one; the map makes it.
 */
public class TrackingLayer extends com.torrerio.data.InternalHandle {

	private TrackingLayer(long handle) {
		setHandle(handle);
	}

	static TrackingLayer createInstance(long handle, Map map) {
		return new TrackingLayer(handle);
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
	}
}
