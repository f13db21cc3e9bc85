package com.torrerio.mapping;

/**
 * Static native bindings for Selection. Every method takes the selection handle first.
 */
class SelectionNative
{
	private SelectionNative()
	{

	}

	public native static int jni_GetCount(long selectionHandle);

	/**
	 * Returns the handle of the dataset the selection belongs to.
	 */
	public native static long jni_GetDataset(long selectionHandle);

	public native static boolean jni_IsDefaultStyleEnabled(long selectionHandle);

	public native static void jni_Delete(long selectionHandle);
}
