package com.torrerio.mapping;

/**
 * Stand-in for the native map engine: a layer's thematic map (ThemeNative), the
 * Engine.ThemeObject of the handle. jni_Clone is reached only from Layers.add/insert with a
 * theme, after the licence check, which refuses, and jni_Delete only on such a clone (a layer's
 * own theme is not disposable), so both stay unbound.
 */
final class ThemeStandIn {

	private ThemeStandIn() {
	}

	private static Engine.ThemeObject theme(long themeHandle) {
		return Engine.get(themeHandle, Engine.ThemeObject.class);
	}

	static int jni_GetType(long themeHandle) {
		return theme(themeHandle).type;
	}

	static void jni_SetAlongLine(long themeHandle, boolean value) {
		theme(themeHandle).alongLine = value;
	}

	static void jni_SetAlongLineSpaceRatio(long themeHandle, double value) {
		theme(themeHandle).alongLineSpaceRatio = value;
	}

	/** The dot density theme's field expression. */
	static String jni_GetDotExpression(long themeHandle) {
		return theme(themeHandle).expression;
	}
}
