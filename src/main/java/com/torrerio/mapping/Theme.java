package com.torrerio.mapping;

/**
 * <p>
 * 专题图类。
 * </p>
 * A layer's thematic map, kept by the engine and read through its handle. ThemeLabel and
 * ThemeDotDensity wrap those kinds; the other kinds are wrapped by this class. A layer's own theme
 * is not owned by its wrapper; a clone is, and dispose() frees it.
 */
public class Theme extends com.torrerio.data.InternalHandleDisposable {

	Theme(long handle, boolean isDisposable) {
		setHandle(handle, isDisposable);
	}

	/**
	 * Wraps a layer's theme, with the class of its kind.
	 */
	static Theme createInstance(long handle, Layer layer) {
		return createInstance(handle, false);
	}

	/**
	 * Returns a copy of the theme that the caller owns.
	 */
	static Theme clone(Theme theme) {
		long handle = ThemeNative.jni_Clone(InternalHandle.getHandle(theme));
		return createInstance(handle, true);
	}

	private static Theme createInstance(long handle, boolean isDisposable) {
		int type = ThemeNative.jni_GetType(handle);
		if (type == InternalEnum.getUGCValue(ThemeType.LABEL)) {
			return new ThemeLabel(handle, isDisposable);
		}
		if (type == InternalEnum.getUGCValue(ThemeType.DOTDENSITY)) {
			return new ThemeDotDensity(handle, isDisposable);
		}
		return new Theme(handle, isDisposable);
	}

	/**
	 * 返回专题图的类型。
	 *
	 * @return 专题图的类型。
	 */
	public ThemeType getType() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getType()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return (ThemeType) InternalEnum.parseUGCValue(ThemeType.class, ThemeNative.jni_GetType(getHandle()));
	}

	/**
	 * 释放专题图。只有调用者拥有的专题图可以释放。
	 */
	public void dispose() {
		if (!getIsDisposable()) {
			throw new IllegalStateException(InternalResource.loadString("dispose()",
					"Handle_UndisposableObject", "mapping_resources"));
		}
		if (getHandle() != 0) {
			ThemeNative.jni_Delete(getHandle());
			clearHandle();
		}
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
	}
}
