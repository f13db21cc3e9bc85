package com.torrerio.mapping;

/**
 * Static native bindings for Layers. Every method takes the layers handle first. Indexes are
 * positions in the map's layer list, 0 at the top.
 */
class LayersNative
{
	private LayersNative()
	{

	}

	/**
	 * Binds the Java collection, so the engine calls Layers.layerDrawingCallBack and
	 * layerDrawnCallBack while it draws.
	 */
	public native static void jni_RegisterEvents(long layersHandle, Layers layers);

	public native static void jni_UnRegisterEvents(long layersHandle);

	public native static int jni_GetCount(long layersHandle);

	public native static long jni_GetItemByIndex(long layersHandle, int index);

	public native static long jni_GetItemDatasetByIndex(long layersHandle, int index);

	/**
	 * Each add and insert returns the new layer's handle, 0 on failure.
	 */
	public native static long jni_AddChartLayer(long layersHandle, long datasetGroupHandle, boolean isTop);

	public native static long jni_AddLayer(long layersHandle, long datasetHandle, boolean addToHead);

	/**
	 * The engine takes over the theme whose handle it is given.
	 */
	public native static long jni_AddLayerWithTheme(long layersHandle, long datasetHandle, long themeHandle, boolean addToHead);

	public native static long jni_Insert(long layersHandle, long datasetHandle, int index);

	public native static long jni_InsertWithTheme(long layersHandle, long datasetHandle, long themeHandle, int index);

	/**
	 * Returns how many layers were removed.
	 */
	public native static int jni_RemoveRange(long layersHandle, int startIndex, int count);

	/**
	 * Returns 1 when the layer was removed.
	 */
	public native static int jni_RemoveByIndex(long layersHandle, int index);

	public native static void jni_Clear(long layersHandle);

	/**
	 * Returns the index of the layer of that name, -1 when none.
	 */
	public native static int jni_IndexOf(long layersHandle, String name);

	public native static boolean jni_Contains(long layersHandle, String name);

	public native static boolean jni_MoveToTop(long layersHandle, int index);

	public native static boolean jni_MoveBottom(long layersHandle, int index);

	public native static boolean jni_MoveUp(long layersHandle, int index);

	public native static boolean jni_MoveDown(long layersHandle, int index);

	/**
	 * desIndex is the position after the layer has been taken out.
	 */
	public native static boolean jni_MoveTo(long layersHandle, int srcIndex, int desIndex);
}
