package com.torrerio.mapping;

/**
 * <p>
 * 捕捉设置。
 * </p>
 * Which snap modes are on. The engine keeps the setting; a MapControl's own one is reached through
 * MapControl.getSnapSetting(), a new one made here is owned by its wrapper.
 */
public class SnapSetting extends com.torrerio.data.InternalHandleDisposable {

	/**
	 * 构造一个新的捕捉设置对象。
	 */
	public SnapSetting() {
		setHandle(SnapSettingNative.jni_New(), true);
	}

	private SnapSetting(long handle, boolean isDisposable) {
		setHandle(handle, isDisposable);
	}

	/**
	 * 设置指定的捕捉模式是否开启。
	 *
	 * @param snapMode 捕捉模式。
	 * @param value 开启时为 true。
	 */
	public void set(SnapMode snapMode, boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("set(SnapMode snapMode, boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		SnapSettingNative.jni_Set(getHandle(), InternalEnum.getUGCValue(snapMode), value);
	}

	/**
	 * 释放捕捉设置。只有用构造函数创建的对象可以释放。
	 */
	public void dispose() {
		if (!getIsDisposable()) {
			throw new IllegalStateException(InternalResource.loadString("dispose()",
					"Handle_UndisposableObject", "mapping_resources"));
		}
		if (getHandle() != 0) {
			SnapSettingNative.jni_Delete(getHandle());
			clearHandle();
		}
	}

	/**
	 * Wraps a setting the caller does not own (sic: the name InternalSnapSetting calls).
	 */
	protected static SnapSetting creatInstance(long handle) {
		return new SnapSetting(handle, false);
	}

	protected static void clearHandle(SnapSetting snapSetting) {
		snapSetting.clearHandle();
	}
}
