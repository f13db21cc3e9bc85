package com.torrerio.mapping;

/**
 * Static native bindings for SnapSetting. Every method but jni_New takes the setting handle first;
 * a snap mode travels as its UGC value.
 */
class SnapSettingNative
{
	private SnapSettingNative()
	{

	}

	/**
	 * Returns the handle of a new snap setting, owned by the caller.
	 */
	public native static long jni_New();

	public native static void jni_Delete(long snapSettingHandle);

	public native static void jni_Set(long snapSettingHandle, int snapMode, boolean value);
}
