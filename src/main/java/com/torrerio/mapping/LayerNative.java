/*
 * Declares the static JNI entry points that map classes use to read and change a native layer,
 * most taking the native layer handle as first argument and passing values as primitives, strings,
 * arrays or further native handles. Most properties come as a get/set pair. Nothing here checks a
 * handle; LayerChart, for instance, checks its own handle in each public method before calling
 * native code. Each Java method name must match its native symbol, so names here cannot change,
 * even in letter case, unless the native library changes too.
 */
package com.torrerio.mapping;

/**
 * Package-private, so only classes in com.torrerio.mapping can call these declarations.
 */
class LayerNative
{
	/**
	 * The private constructor keeps the class from being instantiated; every member is static.
	 */
	private LayerNative()
	{

	}

	public static native boolean jni_IsCompleteLineSymbolDisplayed(long layerHandle);

	public native static void jni_SetCompleteLineSymbolDisplayed(long layerHandle, boolean value);

	public native static boolean jni_IsClipRegionEnabled(long layerHandle);

	public native static void jni_SetClipRegionEnabled(long layerHandle, boolean value);

	/**
	 * The name can only be read here, while caption and description have setters.
	 */
	public native static String jni_GetName(long layerHandle);

	public native static String jni_GetCaption(long layerHandle);

	public native static void jni_SetCaption(long layerHandle, String value);

	public native static String jni_GetDescription(long layerHandle);

	public native static void jni_SetDescription(long layerHandle, String value);

	/**
	 * Parent and child layers come back as raw native handles, not Layer objects.
	 */
	public native static long jni_GetParentLayer(long layerHandle);

	public native static long jni_GetChildLayer(long layerHandle);

	public native static long jni_GetDataset(long layerHandle);

	public native static void jni_SetDataset(long layerHandle, long value);

	public native static boolean jni_GetIsEditableLock(long layerHandle);

	public native static void jni_SetIsEditableLock(long layerHandle, boolean value);

	public native static boolean jni_GetIsHyperlinkEnabled(long layerHandle);

	public native static void jni_SetIsHyperlinkEnabled(long layerHandle, boolean value);

	public native static String jni_GetHyperlinkField(long layerHandle);

	public native static void jni_SetHyperlinkField(long layerHandle, String value);

	public native static long jni_GetTheme(long layerHandle);

	/**
	 * These raster brightness, contrast and opacity natives are separate entry points from
	 * jni_GetBrightness, jni_GetContrast, jni_GridGetOpaqueRate and jni_GetOpaqueRate further
	 * down.
	 */
	public native static int jni_GetRasterBrightness(long layerHandle);

	public native static void jni_SetRasterBrightness(long layerHandle, int value);

	public native static int jni_GetRasterContrast(long layerHandle);

	public native static void jni_SetRasterContrast(long layerHandle, int value);

	public native static int jni_GetRasterOpaqueRate(long layerHandle);

	public native static void jni_SetRasterOpaqueRate(long layerHandle, int value);

	public native static boolean jni_GetRasterIsBackTransparent(long layerHandle);

	public native static void jni_SetRasterBackTransparent(long layerHandle, boolean value);

	/**
	 * Colors are passed as int values.
	 */
	public native static int jni_GetRasterBackTransparentColor(long layerHandle);

	public native static void jni_SetRasterBackTransparentColor(long layerHandle, int value);

	/**
	 * LayerChart calls jni_GetSelection on each sub-layer handle and wraps the result in a
	 * Selection; the setter takes a selection handle plus an isNew flag.
	 */
	public native static long jni_GetSelection(long layerHandle);

	public native static void jni_SetSelection(long layerHandle, long selectionHandle, boolean isNew);

	public native static boolean jni_GetSelectable(long layerHandle);

	public native static void jni_SetSelectable(long layerHandle, boolean value);

	public native static boolean jni_GetIsSnapable(long layerHandle);

	public native static void jni_SetIsSnapable(long layerHandle, boolean value);

	public native static boolean jni_GetIsSymbolScalable(long layerHandle);

	public native static void jni_SetIsSymbolScalable(long layerHandle, boolean value);

	public native static double jni_GetSymbolScale(long layerHandle);

	public native static void jni_SetSymbolScale(long layerHandle, double value);

	public native static boolean jni_GetIsVisible(long layerHandle);

	public native static void jni_SetIsVisible(long layerHandle, boolean value);

	/**
	 * Visible scale limits are doubles; jni_IsVisibleScale tests one given scale against this
	 * layer.
	 */
	public native static double jni_GetMaxVisibleScale(long layerHandle);

	public native static void jni_SetMaxVisibleScale(long layerHandle, double value);

	public native static double jni_GetMinVisibleScale(long layerHandle);

	public native static void jni_SetMinVisibleScale(long layerHandle, double value);

	public native static double jni_GetMinVisibleGeometrySize(long layerHandle);

	public native static void jni_SetMinVisibleGeometrySize(long layerHandle, double value);

	/**
	 * Invisible geometries are tracked by int ID: a count, a fill into a caller-supplied array,
	 * add and remove that return a boolean, a per-ID test and a clear.
	 */
	public native static int jni_GetInvisibleGeometryCount(long layerHandle);

	public native static void jni_GetInvisibleGeometryID(long layerHandle, int[] ids);

	public native static boolean jni_AddInvisibleGeoID(long layerHandle, int value);

	public native static boolean jni_RemoveInvisibleGeoID(long layerHandle, int value);

	public native static boolean jni_IsGeometryInvisible(long layerHandle, int value);

	public native static void jni_ClearInvisibleGeoID(long layerHandle);

	public native static void jni_SetFillMarkerOrderMode(long layerHandle, int value);

	public native static int jni_GetFillMarkerOrderMode(long layerHandle);

	/**
	 * Unlike the chart layer's boolean hit test, this one also takes the map handle and returns a
	 * long handle.
	 */
	public native static long jni_HitTest(long layerHandle, double x, double y, double tolerance, long mapHandle);

	public native static boolean jni_IsVisibleScale(long layerHandle, double scale);

	/**
	 * Display filter and style are exchanged as native handles.
	 */
	public native static long jni_GetDisplayFilter(long layerHandle);

	public native static void jni_SetDisplayFilter(long layerHandle, long filterHandle);

	public native static long jni_GetStyle(long layerHandle);

	public native static void jni_SetStyle(long layerHandle, long styleHandle);

	/**
	 * The dataset type comes back as an int code.
	 */
	public native static int jni_GetDatasetType(long layerHandle);

	public native static long jni_GetDatasourceOfDataset(long layerHandle);

	public native static long jni_GetColorTable(long layerHandle);

	public native static void jni_SetColorTable(long layerHandle, long value);

	public native static long jni_GetColorDictTable(long layerHandle);

	public native static void jni_SetColorDictTable(long layerHandle, long value);

	public native static int jni_GetGridSpecialValueColor(long layerHandle);

	public native static void jni_SetGridSpecialValueColor(long layerHandle, int value);

	/**
	 * These two keep a lower-case get/set prefix, which is part of their native symbol names.
	 */
	public native static double jni_getGridSpecialValue(long layerHandle);

	public native static void jni_setGridSpecialValue(long layerHandle, double value);

	/**
	 * Takes the layer, target dataset and map handles and reports success as a boolean.
	 */
	public native static boolean jni_ThemeToDatasetVector(long layerHandle, long datasetHandle, long mapHandle);

	/**
	 * Returns an array of native handles built from a recordset handle and the map handle.
	 */
	public native static long[] jni_ThemeSymbolsToGeometrys(long layerHandle, long recordsetHandle, long mapHandle);

	public native static void jni_Reset(long layerHandle);

	public native static boolean jni_GetIsEditable(long layerHandle);

	/**
	 * Unlike its getter, the setter takes the handle of the layers collection and the layer's
	 * index in it rather than a layer handle.
	 */
	public native static void jni_SetIsEditable(long layersHandle, int layerIndex, boolean isEdited);

	public native static String jni_GetValueExpressions(long layerHandle);

	public native static void jni_SetValueExpressions(long layerHandle, String value);

	public native static long jni_GetClipRegion(long layerHandle);

	public native static void jni_SetClipRegion(long layerHandle, long value);

	public native static int jni_GetOpaqueRate(long layerHandle);

	public native static void jni_SetOpaqueRate(long layerHandle, int value);

	public native static String jni_GetRepresentationField(long layerHandle);

	public native static void jni_SetRepresentationField(long layerHandle, String value);

	public native static boolean jni_RemoveThemeElementPosition(long layerHandle, int uid);

	/**
	 * The position is written into a caller-supplied double array, while the setter takes x and y
	 * directly.
	 */
	public native static void jni_GetThemeElementPosition(long layerHandle, int uid, double[] outValue);

	public native static void jni_SetThemeElementPosition(long layerHandle, int uid, double x, double y);

	public native static void jni_ClearThemeElementPositions(long layerHandle);

	/**
	 * Both hit tests return arrays of native handles and take an extra expression string besides
	 * point, tolerance and map handle.
	 */
	public native static long[] jni_GetGeoTextHitTest(long layerHandle, double x, double y, double tolerance, long mapHandle, String expression);

	public native static long[] jni_GetGeoCompoundHitTest(long layerHandle, double x, double y, double tolerance, long mapHandle, String expression);

	/**
	 * Callbacks are registered and unregistered with a long event handle; jni_NewSelfEventHandle
	 * receives the Java Layer object itself and returns a long, and jni_DeleteSelfEventHandle
	 * takes a long handle.
	 */
	public native static void jni_RegisterElementDrawingCallBack(long layerHandle, long selfEventHandle);

	public native static void jni_UnRegisterElementDrawingCallBack(long layerHandle, long selfEventHandle);

	public native static long jni_NewSelfEventHandle(Layer layer);

	public native static void jni_DeleteSelfEventHandle(long handle);

	public native static void jni_SetRepresentationEnabled(long layerHandle, boolean value);

	public native static boolean jni_IsRepresentationEnabled(long layerHandle);

	/**
	 * Sub-layers are exchanged as a single String, not as an array.
	 */
	public native static String jni_getAllSubLayers(long layerHandle);

	public native static String jni_getVisibleSubLayers(long layerHandle);

	public native static void jni_setVisibleSubLayers(long layerHandle, String layers);

	/**
	 * Band indexes travel as int arrays in both directions.
	 */
	public native static int[] jni_GetDisplayBandIndexes(long layerHandle);

	public native static void jni_SetDisplayBandIndexes(long layerHandle, int[] displayBandIndexes);

	/**
	 * The getter and setter names are spelled Dispalay and must stay so to match the native
	 * symbols.
	 */
	public native static int jni_GetDispalayColorSpaceType(long layerHandle);

	public native static void jni_SetDispalayColorSpaceType(long layerHandle, int value);

	public native static int jni_GetBrightness(long layerHandle);

	public native static int jni_GetContrast(long layerHandle);

	public native static int jni_GridGetOpaqueRate(long layerHandle);

	public native static boolean jni_GetSpecialValueTransparent(long layerHandle);

	public native static void jni_setBrightness(long layerHandle, int brighten);

	public native static void jni_setContrast(long layerHandle, int contrast);

	public native static void jni_SetGridOpaqueRate(long layerHandle, int opaqueRate);

	public native static void jni_SetSpecialValueTransparent(long layerHandle, boolean isTransparent);

	public native static int jni_GetTransparentColorTolerance(long layerHandle);

	public native static void jni_SetTransparentColorTolerance(long layerHandle, int transparentColorTolerance);

	public native static boolean jni_IsCrossroadOptimized(long layerHandle);

	public native static void jni_SetCrossroadOptimized(long layerHandle, boolean value);

	/**
	 * Reports whether the given handle belongs to a chart layer.
	 */
	public native static boolean jni_IsChartLayer(long layerHandle);

	/**
	 * Bounds are written into a caller-supplied double array.
	 */
	public native static void jni_GetBounds(long layerHandle, double[] outValue);
}
