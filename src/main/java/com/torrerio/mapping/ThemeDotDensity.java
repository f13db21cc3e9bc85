/*
 * Reads a dot density theme's expression from the engine. Theme.createInstance makes this wrapper
 * when the engine reports the DOTDENSITY type code.
 */
package com.torrerio.mapping;

/**
 * <p>
 * 点密度专题图类。
 * </p>
 */
public class ThemeDotDensity extends Theme {

	ThemeDotDensity(long handle, boolean isDisposable) {
		super(handle, isDisposable);
	}

	/**
	 * 返回点密度专题图的字段表达式。
	 *
	 * @return 字段表达式。
	 */
	public String getDotExpression() {
		// A handle of 0 means the wrapper was disposed, so the call throws.
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getDotExpression()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return ThemeNative.jni_GetDotExpression(getHandle());
	}
}
