/*
 * Declares the JNI entry points through which the Java map drives the engine. They create and open
 * maps; read and write view, scale, display and unit settings; convert between map, logical and
 * pixel coordinates; and write the map to files, images or datasets. Engine objects such as
 * layers, styles, regions and projections cross as long handles for Java wrappers to hold, and
 * several getters return 0 for none. Most settings come as getter and setter pairs, and enum-like
 * settings cross as ints.
 */
package com.torrerio.mapping;

/**
 * Static native bindings for Map. Every method but jni_New and jni_DeleteSelfEventHandle takes the
 * map handle first. Array parameters are outputs that native code fills, so the caller allocates
 * them at the right size. Bounds travel as left, bottom, right, top.
 */
class MapNative
{
	/**
	 * Private, so the class is never instantiated; it only groups static native methods.
	 */
	private MapNative()
	{

	}

	/**
	 * Creates an engine map and returns its handle, which the other methods take first.
	 */
	public native static long jni_New();

	/**
	 * Binds the Java map, so the engine calls its static callbacks (drawingCallBack ...). Returns
	 * the registration, which jni_DeleteSelfEventHandle releases.
	 */
	public native static long jni_RegisteAllEvents(long mapHandle, Map map);

	/**
	 * Takes the registration returned by jni_RegisteAllEvents, not a map handle.
	 */
	public native static void jni_DeleteSelfEventHandle(long selfEventHandle);

	public native static void jni_Reset(long mapHandle);

	public native static void jni_Delete(long mapHandle);

	/**
	 * Returns whether the map of that name was opened.
	 */
	public native static boolean jni_Open(long mapHandle, String mapName);

	public native static void jni_Close(long mapHandle);

	public native static void jni_SetWorkspace(long mapHandle, long workspaceHandle);

	/**
	 * version is 0 for the default version, otherwise WorkspaceVersion.value().
	 */
	public native static boolean jni_FromXML2(long mapHandle, String xml, int version);

	/**
	 * Counterpart of jni_FromXML2: produces the XML text that method reads back.
	 */
	public native static String jni_ToXML(long mapHandle);

	public native static void jni_Refresh(long mapHandle);

	public native static void jni_RefreshTrackingLayer(long mapHandle);

	public native static String jni_GetName(long mapHandle);

	public native static void jni_SetName(long mapHandle, String value);

	public native static String jni_GetDescription(long mapHandle);

	public native static void jni_SetDescription(long mapHandle, String value);

	/**
	 * jni_SetModified and jni_SetIsModified set the same flag; the code calls both names.
	 */
	public native static void jni_SetModified(long mapHandle, boolean value);

	public native static void jni_SetIsModified(long mapHandle, boolean value);

	/**
	 * Reads the flag that both jni_SetModified and jni_SetIsModified write.
	 */
	public native static boolean jni_GetIsModified(long mapHandle);

	/**
	 * Fills outValue with left, bottom, right and top, so the array needs at least four elements;
	 * the view, locked and custom bound getters below fill their arrays the same way.
	 */
	public native static void jni_GetBounds(long mapHandle, double[] outValue);

	public native static void jni_GetViewBounds(long mapHandle, double[] outValue);

	/**
	 * Takes the four bounds as separate doubles in the same left, bottom, right, top order.
	 */
	public native static void jni_SetViewBounds(long mapHandle, double left, double bottom, double right, double top);

	public native static boolean jni_GetIsViewBoundsLocked(long mapHandle);

	public native static void jni_SetIsViewBoundsLocked(long mapHandle, boolean value);

	public native static void jni_GetLockedViewBounds(long mapHandle, double[] outValue);

	public native static void jni_SetLockedViewBounds(long mapHandle, double left, double bottom, double right, double top);

	/**
	 * Custom bounds have their own enable flag, read by jni_IsCustomBoundsEnabled and written by
	 * jni_SetCustomBoundsEnabled, separate from the bound values.
	 */
	public native static void jni_GetCustomBounds(long mapHandle, double[] outValue);

	public native static void jni_SetCustomBounds(long mapHandle, double left, double bottom, double right, double top);

	public native static boolean jni_IsCustomBoundsEnabled(long mapHandle);

	public native static void jni_SetCustomBoundsEnabled(long mapHandle, boolean value);

	public native static void jni_GetCenter(long mapHandle, double[] outValue);

	/**
	 * Takes the centre as x then y; jni_GetCenter returns the centre through its output array.
	 */
	public native static void jni_SetCenter(long mapHandle, double x, double y);

	public native static double jni_GetAngle(long mapHandle);

	public native static void jni_SetAngle(long mapHandle, double value);

	/**
	 * Paired with jni_SetScale below, which returns false when the engine refuses a value, so a
	 * caller cannot assume the new scale took effect.
	 */
	public native static double jni_GetScale(long mapHandle);

	/**
	 * Returns false when the scale is refused.
	 */
	public native static boolean jni_SetScale(long mapHandle, double value);

	public native static double jni_GetMinScale(long mapHandle);

	public native static void jni_SetMinScale(long mapHandle, double value);

	public native static double jni_GetMaxScale(long mapHandle);

	public native static void jni_SetMaxScale(long mapHandle, double value);

	public native static boolean jni_IsVisibleScalesEnabled(long mapHandle);

	public native static void jni_SetVisibleScalesEnabled(long mapHandle, boolean value);

	/**
	 * Unlike the bound getters, returns a new array instead of filling one the caller supplies.
	 */
	public native static double[] jni_GetVisibleScales(long mapHandle);

	/**
	 * Here the array is an input: it holds the scales to store.
	 */
	public native static void jni_SetVisibleScales(long mapHandle, double[] value);

	public native static void jni_Zoom(long mapHandle, double ratio);

	public native static void jni_Pan(long mapHandle, double offsetX, double offsetY);

	public native static void jni_ViewEntire(long mapHandle, int width, int height);

	/**
	 * Each of the three ensure-visible calls takes the handle of a geometry, recordset or layer
	 * plus a ratio, and returns a success flag.
	 */
	public native static boolean jni_EnsureVisibleGeo(long mapHandle, long geometryHandle, double ratio);

	public native static boolean jni_EnsureVisibleRecordset(long mapHandle, long recordsetHandle, double ratio);

	public native static boolean jni_EnsureVisibleLayer(long mapHandle, long layerHandle, double ratio);

	public native static void jni_SetImageSize(long mapHandle, int width, int height);

	/**
	 * Pixel results come back in int arrays, while map and logical results come back in double
	 * arrays.
	 */
	public native static void jni_MapToPixel(long mapHandle, double x, double y, int[] outValue);

	/**
	 * outValue is in tenths of a logical unit.
	 */
	public native static void jni_MapToLogical(long mapHandle, double x, double y, double[] outValue);

	/**
	 * x and y are in tenths of a logical unit.
	 */
	public native static void jni_LogicalToMap(long mapHandle, long x, long y, double[] outValue);

	/**
	 * Takes logical x and y as doubles, whereas jni_LogicalToMap takes whole tenths as longs: 3.2
	 * logical units go to jni_LogicalToMap as 32.
	 */
	public native static void jni_LogicalToPixel(long mapHandle, double x, double y, int[] outValue);

	public native static void jni_PixelToLogical(long mapHandle, int x, int y, double[] outValue);

	public native static void jni_PixelToMap(long mapHandle, int x, int y, double[] outValue);

	/**
	 * Clipping has an enable flag separate from the region itself, which jni_GetClipRegion and
	 * jni_SetClipRegion exchange as a handle.
	 */
	public native static boolean jni_IsClipRegionEnabled(long mapHandle);

	public native static void jni_SetClipRegionEnabled(long mapHandle, boolean value);

	/**
	 * Returns the map's own region, 0 when there is none.
	 */
	public native static long jni_GetClipRegion(long mapHandle);

	public native static void jni_SetClipRegion(long mapHandle, long regionHandle);

	/**
	 * The background style crosses as a handle in both directions, not as separate values.
	 */
	public native static long jni_GetBackGroundStyle(long mapHandle);

	public native static void jni_SetBackgroundStyle(long mapHandle, long styleHandle);

	/**
	 * The mode crosses as an int; MapColorMode's constants carry engine values 0 for DEFAULT, 1
	 * for BLACKWHITE and 2 for GRAY.
	 */
	public native static int jni_GetColorMode(long mapHandle);

	public native static void jni_SetColorMode(long mapHandle, int value);

	public native static boolean jni_GetIsSmoothingMode(long mapHandle);

	public native static void jni_SetIsSmoothingMode(long mapHandle, boolean value);

	public native static boolean jni_GetIsTextFixedAngle(long mapHandle);

	public native static void jni_SetIsTextFixedAngle(long mapHandle, boolean value);

	public native static boolean jni_GetIsFixedTextOrientation(long mapHandle);

	public native static void jni_SetIsFixedTextOrientation(long mapHandle, boolean value);

	public native static boolean jni_GetIsMarkerFixedAngle(long mapHandle);

	public native static void jni_SetIsMarkerFixedAngle(long mapHandle, boolean value);

	public native static boolean jni_GetIsPaintBackground(long mapHandle);

	public native static void jni_SetIsPaintBackground(long mapHandle, boolean value);

	/**
	 * The text size limits are a maximum and a minimum double, each with its own getter and
	 * setter.
	 */
	public native static double jni_GetMaxVisibleTextSize(long mapHandle);

	public native static void jni_SetMaxVisibleTextSize(long mapHandle, double value);

	public native static double jni_GetMinVisibleTextSize(long mapHandle);

	public native static void jni_SetMinVisibleTextSize(long mapHandle, double value);

	public native static int jni_GetMaxVisibleVertex(long mapHandle);

	public native static void jni_SetMaxVisibleVertex(long mapHandle, int value);

	/**
	 * The overlap flag and its options are separate: the options travel as a handle, the kind that
	 * MapOverlapDisplayedOptions wraps.
	 */
	public native static boolean jni_GetIsOverlapDisplayed(long mapHandle);

	public native static void jni_SetIsOverlapDisplayed(long mapHandle, boolean value);

	public native static long jni_GetOverlapDisplayedOptionsHandle(long mapHandle);

	public native static void jni_SetOverlapDisplayedOptionsHandle(long mapHandle, long optionsHandle);

	public native static boolean jni_IsTextAntialias(long mapHandle);

	public native static void jni_SetTextAntialias(long mapHandle, boolean value);

	public native static boolean jni_IsLineAntialias(long mapHandle);

	public native static void jni_SetLineAntialias(long mapHandle, boolean value);

	public native static boolean jni_IsOrthographView(long mapHandle);

	public native static void jni_SetOrthographView(long mapHandle, boolean value);

	public native static boolean jni_IsDisableDynamicEffect(long mapHandle);

	public native static void jni_SetDisableDynamicEffect(long mapHandle, boolean value);

	public native static boolean jni_IsFillMarkerAngleFixed(long mapHandle);

	public native static void jni_SetFillMarkerAngleFixed(long mapHandle, boolean value);

	public native static boolean jni_IsSymbolFillIgnored(long mapHandle);

	public native static void jni_SetSymbolFillIgnored(long mapHandle, boolean value);

	/**
	 * The system-DPI flag and the map's own DPI value are separate settings, each with a getter
	 * and a setter.
	 */
	public native static boolean jni_IsUseSystemDPI(long mapHandle);

	public native static void jni_SetUseSystemDPI(long mapHandle, boolean value);

	public native static double jni_GetMapDPI(long mapHandle);

	public native static void jni_SetMapDPI(long mapHandle, double value);

	/**
	 * Both coordinate and distance units cross as ints.
	 */
	public native static int jni_GetCoordUnit(long mapHandle);

	public native static void jni_SetCoordUnit(long mapHandle, int value);

	public native static int jni_GetDistanceUnit(long mapHandle);

	public native static void jni_SetDistanceUnit(long mapHandle, int value);

	/**
	 * Dynamic projection is a flag; the projection itself is exchanged as a handle by
	 * jni_GetPrjCoordSys and jni_SetPrjCoordSys.
	 */
	public native static boolean jni_GetIsDynamicProjection(long mapHandle);

	public native static void jni_SetIsDynamicProjection(long mapHandle, boolean value);

	/**
	 * Returns the map's own projection, 0 when there is none.
	 */
	public native static long jni_GetPrjCoordSys(long mapHandle);

	public native static void jni_SetPrjCoordSys(long mapHandle, long prjCoordSysHandle);

	/**
	 * Returns the handle of the tracking layer; jni_GetScreenLayer does the same for the screen
	 * layer.
	 */
	public native static long jni_GetTrackingLayer(long mapHandle);

	public native static long jni_GetScreenLayer(long mapHandle);

	/**
	 * Returns the handle that every LayersNative method takes first.
	 */
	public native static long jni_GetLayersHandle(long mapHandle);

	/**
	 * Returns the resources handle; jni_SetResources below replaces it and returns the handle then
	 * in effect.
	 */
	public native static long jni_GetResouces(long mapHandle);

	/**
	 * 0 detaches the resources. Returns the handle of the resources now in effect.
	 */
	public native static long jni_SetResources(long mapHandle, long resourcesHandle);

	/**
	 * Chart settings come back as a handle; jni_isContainLayerChart answers with a boolean.
	 */
	public native static long jni_GetChartSettingHandle(long mapHandle);

	public native static boolean jni_isContainLayerChart(long mapHandle);

	/**
	 * Takes the image type as an int and returns a String.
	 */
	public native static String jni_GetHashCode(long mapHandle, int imageType);

	/**
	 * EMF output takes an int width and height and returns success. The PDF binding below packs
	 * retained styles into styleRetained: keeping point and region styles gives 1 + 4 = 5, and
	 * keeping all three gives 7.
	 */
	public native static boolean jni_OutputMapToEMF(long mapHandle, String fileName, int width, int height);

	/**
	 * rasterFlag is 0 for vector output, 1 for raster; styleRetained packs point 1, line 2, region 4.
	 */
	public native static boolean jni_OutputMapToPDF(long mapHandle, String fileName, int width, int height, int rasterFlag, int styleRetained, boolean isEntire);

	/**
	 * Draws the map into the InternalBufferImage of that handle.
	 */
	public native static void jni_OutputMapToBitmap(long mapHandle, long bufferImageHandle);

	/**
	 * File output comes in three forms: with a width and height, with a background-only flag
	 * alone, or with a resolution and a bounds array.
	 */
	public native static boolean jni_OutputMapToFile(long mapHandle, String fileName, int imageType, int width, int height);

	public native static boolean jni_OutputMapToFile1(long mapHandle, String fileName, int imageType, boolean isBackgroundMapOnly);

	public native static boolean jni_OutputMapToFile2(long mapHandle, String fileName, int imageType, int resolution, double[] bounds, boolean isBackgroundMapOnly);

	/**
	 * PNG output can keep only the background map, while GIF output takes a transparent-background
	 * flag instead.
	 */
	public native static boolean jni_OutputMapToPNG(long mapHandle, String fileName, int imageType, int width, int height, boolean isBackgroundMapOnly);

	public native static boolean jni_OutputMapToGIF(long mapHandle, String fileName, int imageType, int width, int height, boolean isTransparentBackground);

	/**
	 * Writes the tracking layer to PNG sized by width and height; jni_OutputTrackingLayerToPNG
	 * sizes it by resolution and bounds instead.
	 */
	public native static boolean jni_OutputTrackingLayerToPNG1(long mapHandle, String fileName, boolean isBackTransparent, int width, int height);

	public native static boolean jni_OutputTrackingLayerToPNG(long mapHandle, String fileName, boolean isBackTransparent, int resolution, double[] bounds);

	public native static boolean jni_OutputScreenLayerToPNG(long mapHandle, String fileName, boolean isBackTransparent);

	/**
	 * Overload of the call above that adds a resolution and bounds; as overloaded natives, the two
	 * bind to distinct JNI symbols that encode the parameter signature.
	 */
	public native static boolean jni_OutputScreenLayerToPNG(long mapHandle, String fileName, boolean isBackTransparent, int resolution, double[] bounds);

	/**
	 * Renders the map into a new image dataset of the datasource and returns its handle, 0 on
	 * failure; map receives steppedCallBack while it runs.
	 */
	public native static long jni_OutputMapToDatasetImage(long mapHandle, Map map, long datasourceHandle, String datasetName, double resolution, double[] bounds, int encodeType);
}
