/*
 * Writes a label theme's along-line settings straight to the engine. Theme.createInstance picks
 * this class when the engine's type code equals LABEL's UGC value.
 */
package com.torrerio.mapping;

/**
 * <p>
 * 标签专题图类。
 * </p>
 */
public class ThemeLabel extends Theme {

	ThemeLabel(long handle, boolean isDisposable) {
		super(handle, isDisposable);
	}

	/**
	 * 设置标签是否沿线标注。
	 *
	 * @param value 沿线标注时为 true。
	 */
	public void setAlongLine(boolean value) {
		// A handle of 0 means the wrapper was disposed. The method throws rather than passing 0 to
		// the engine.
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setAlongLine(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		ThemeNative.jni_SetAlongLine(getHandle(), value);
	}

	/**
	 * 设置沿线标注时字间距与字高的比值。
	 *
	 * @param value 沿线标注的间距比。
	 */
	public void setAlongLineSpaceRatio(double value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setAlongLineSpaceRatio(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		ThemeNative.jni_SetAlongLineSpaceRatio(getHandle(), value);
	}
}
