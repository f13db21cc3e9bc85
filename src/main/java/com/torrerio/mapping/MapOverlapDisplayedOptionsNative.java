package com.torrerio.mapping;

/**
 * Static native bindings for MapOverlapDisplayedOptions. Every method but jni_New takes the
 * options handle first.
 */
class MapOverlapDisplayedOptionsNative
{
	private MapOverlapDisplayedOptionsNative()
	{

	}

	/**
	 * Returns the handle of new options, owned by the caller.
	 */
	public native static long jni_New();

	public native static void jni_Delete(long optionsHandle);

	public native static boolean jni_IsAllowTextOverlap(long optionsHandle);

	public native static void jni_SetAllowTextOverlap(long optionsHandle, boolean value);
}
