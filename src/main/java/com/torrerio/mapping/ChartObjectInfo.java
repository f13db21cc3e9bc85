package com.torrerio.mapping;

/**
 * <p>
 * 选中的图表对象信息。
 * </p>
 * A wrapper of the engine's record of one selected chart object; LayerChart makes it.
 */
public class ChartObjectInfo extends com.torrerio.data.InternalHandle {

	private ChartObjectInfo(long handle) {
		setHandle(handle);
	}

	static ChartObjectInfo createInstance(long handle, Selection selection) {
		return new ChartObjectInfo(handle);
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
	}
}
