package com.torrerio.mapping;

/**
 * Static native bindings for Theme and its kinds. Every method takes the theme handle first.
 */
class ThemeNative
{
	private ThemeNative()
	{

	}

	/**
	 * Returns the UGC value of the theme's ThemeType.
	 */
	public native static int jni_GetType(long themeHandle);

	/**
	 * Returns the handle of a new copy of the theme, owned by the caller.
	 */
	public native static long jni_Clone(long themeHandle);

	public native static void jni_Delete(long themeHandle);

	public native static void jni_SetAlongLine(long themeHandle, boolean value);

	public native static void jni_SetAlongLineSpaceRatio(long themeHandle, double value);

	public native static String jni_GetDotExpression(long themeHandle);
}
