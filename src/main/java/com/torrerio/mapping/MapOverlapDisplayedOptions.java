package com.torrerio.mapping;

/**
 * <p>
 * 地图压盖显示的配置。
 * </p>
 * The engine keeps the options; the map's own ones are reached through
 * Map.getOverlapDisplayedOptions(), new ones made here are owned by their wrapper.
 */
public class MapOverlapDisplayedOptions extends com.torrerio.data.InternalHandleDisposable {

	/**
	 * 构造一个新的压盖显示配置对象。
	 */
	public MapOverlapDisplayedOptions() {
		setHandle(MapOverlapDisplayedOptionsNative.jni_New(), true);
	}

	MapOverlapDisplayedOptions(long handle, boolean isDisposable) {
		setHandle(handle, isDisposable);
	}

	/**
	 * 返回文本之间是否允许压盖。
	 *
	 * @return 允许压盖时返回 true。
	 */
	public boolean isAllowTextOverlap() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isAllowTextOverlap()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapOverlapDisplayedOptionsNative.jni_IsAllowTextOverlap(getHandle());
	}

	/**
	 * 设置文本之间是否允许压盖。
	 *
	 * @param value 允许压盖时为 true。
	 */
	public void setAllowTextOverlap(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setAllowTextOverlap(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapOverlapDisplayedOptionsNative.jni_SetAllowTextOverlap(getHandle(), value);
	}

	/**
	 * 释放配置对象。只有用构造函数创建的对象可以释放。
	 */
	public void dispose() {
		if (!getIsDisposable()) {
			throw new IllegalStateException(InternalResource.loadString("dispose()",
					"Handle_UndisposableObject", "mapping_resources"));
		}
		if (getHandle() != 0) {
			MapOverlapDisplayedOptionsNative.jni_Delete(getHandle());
			clearHandle();
		}
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
	}
}
