/*
 * Declares the static native entry points through which MapControl drives its engine object.
 * jni_New makes that object for a MapControl and returns a long handle, and every other binding
 * takes that handle. Engine objects such as the map, styles, settings, geometries and the edit
 * history cross the boundary as long handles. Choices such as the action, track mode and select
 * mode cross as ints, and layers cross as indexes.
 */
package com.torrerio.ui;

/**
 * Static native bindings for MapControl. Every method but jni_New takes the control handle first;
 * img is the handle of the control's InternalBufferImage, which the engine draws into. Array
 * parameters of jni_GetSnappedElements are outputs that the engine fills.
 */
class MapControlNative {
    /**
     * The private constructor keeps the class from being instantiated, since it only groups static
     * natives.
     */
    private MapControlNative() {

    }

    // Lifecycle

    public native static long jni_New(MapControl mapControl);

    public native static void jni_Reset(long handle);

    /**
     * After jni_Delete the handle no longer names an engine object, so no binding here should be
     * given it again.
     */
    public native static void jni_Delete(long handle);

    /**
     * Like the other long-returning getters, this returns an engine handle rather than a Java
     * object.
     */
    public native static long jni_GetMap(long handle);

    public native static void jni_SetEditEnvironment(long handle);

    public native static void jni_ClearEditToolPack(long handle);

    // Drawing

    public native static boolean jni_OnDraw(long handle, long img);

    /**
     * The area to refresh is passed as four doubles in the order left, bottom, right, top, so a
     * caller unpacking a rectangle must keep that order.
     */
    public native static void jni_RefreshEx(long handle, long img, double left, double bottom, double right,
            double top);

    public native static void jni_OnSize(long handle, long img);

    public native static void jni_OnTimer(long handle, long img, int timerId);

    public native static void jni_MapSetRefreshFlag(long handle, boolean value);

    public native static int jni_GetCursorShape(long handle);

    // Input

    public native static void jni_mousePressed(long handle, long img, int button, int flags, int x, int y);

    /**
     * Unlike the press and release bindings, a move carries no button argument, only the flags and
     * the position.
     */
    public native static void jni_mouseMoved(long handle, long img, int flags, int x, int y);

    public native static void jni_mouseReleased(long handle, long img, int button, int flags, int x, int y);

    public native static void jni_keyPressed(long handle, long img, int key, int keyState, int flags);

    public native static void jni_AddText(long handle, long img, long geoTextHandle);

    // Action

    public native static int jni_GetUserAction(long handle);

    /**
     * action and trackMode are plain ints, so callers pass the numeric value of each choice rather
     * than an enum object.
     */
    public native static void jni_SetAction(long handle, int action, int trackMode);

    // Tracking and editing

    public native static long jni_getTrackGeometry(long handle);

    public native static long jni_getTrackingGeometry(long handle);

    /**
     * The result is an array of geometry handles whose length the engine decides, not the caller.
     */
    public native static long[] jni_GetEditGeometries(long handle);

    public native static boolean jni_DoGeometryCreate(long handle, long geometryHandle);

    public native static void jni_SetEditHandleType(long handle, int type, boolean value);

    public native static boolean jni_GetEditHandleType(long handle, int type);

    // Edit commands

    public native static boolean jni_Copy(long handle);

    public native static boolean jni_Cut(long handle);

    public native static boolean jni_Paste(long handle);

    public native static boolean jni_Redo(long handle);

    public native static boolean jni_Undo(long handle);

    public native static boolean jni_OnDelete(long handle);

    public native static boolean jni_CanDelete(long handle);

    public native static boolean jni_GetIsCanRedo(long handle);

    public native static boolean jni_GetIsCanUndo(long handle);

    public native static boolean jni_GetIsCanCut(long handle);

    public native static boolean jni_GetIsCanCopy(long handle);

    public native static boolean jni_GetIsCanPaste(long handle);

    public native static long jni_GetEditHistory(long handle);

    // Editable layers: indexes into the map's layers, -1 for none

    public native static int[] jni_getEditableLayer(long handle);

    public native static int jni_GetActiveEditableLayer(long handle);

    public native static void jni_SetActiveEditableLayer(long handle, int layerIndex);

    public native static boolean jni_GetMultiLayerEditEnable(long handle);

    public native static void jni_SetMultiLayerEditEnable(long handle, boolean value);

    // Snapping

    public native static long jni_GetSnapSetting(long handle);

    public native static void jni_SetSnapSetting(long handle, long snapSettingHandle);

    public native static int jni_GetSnappedElementCount(long handle);

    /**
     * Native code cannot resize a Java array, so the caller must allocate all five arrays before
     * the call. jni_GetSnappedElementCount gives a count to size them by.
     */
    public native static void jni_GetSnappedElements(long handle, int[] layerIndexes, int[] partIndexes,
            int[] snapModes, double[] xs, double[] ys);

    // Styles

    public native static long jni_GetTrackingStyle(long handle);

    public native static void jni_SetTrackingStyle(long handle, long styleHandle);

    public native static long jni_GetAssistantLineStyle(long handle);

    public native static void jni_SetAssistantLineStyle(long handle, long styleHandle);

    public native static long jni_GetAssistantRegionStyle(long handle);

    public native static void jni_SetAssistantRegionStyle(long handle, long styleHandle);

    // Vectorization

    public native static long jni_GetVectorlizationSetting(long handle);

    /**
     * A control's setting handle is what VectorizationSetting(long) wraps without owning. Calling
     * dispose on such a wrapper throws instead of deleting the engine's setting.
     */
    public native static void jni_SetVectorlizationSetting(long handle, long settingHandle);

    // Selection and margin pan

    public native static double jni_GetSelectionTolerance(long handle);

    /**
     * This tolerance is a double, while jni_setSelectionPixelTolerance takes a whole number. They
     * are two separate settings.
     */
    public native static void jni_SetSelectionTolerance(long handle, double value);

    public native static int jni_GetSelectMode(long handle);

    /**
     * The spelling stands as written. The engine binds each native method by its class and Java
     * name, so renaming this method, or jni_GetVectorlizationSetting, breaks the binding.
     */
    public native static void jni_SetSlectMode(long handle, int mode);

    public native static int jni_getSelectionPixelTolerance(long handle);

    public native static void jni_setSelectionPixelTolerance(long handle, int value);

    public native static boolean jni_GetMarginPanEnable(long handle);

    public native static void jni_SetMarginPanEnable(long handle, boolean value);

    public native static double jni_GetMarginPanPercent(long handle);

    /**
     * The margin-pan percentage travels as a double, unlike the boolean switch that enables margin
     * panning.
     */
    public native static void jni_SetMarginPanPercent(long handle, double value);

    // Refresh and tiles

    public native static void jni_SetRefreshAtTracked(long handle, boolean value);

    public native static boolean jni_RefreshAtTracked(long handle);

    public native static void jni_SetRefreshInInvalidArea(long handle, boolean value);

    public native static boolean jni_RefreshInInvalidArea(long handle);

    public native static boolean jni_GetZoomRefreshFlag(long handle);

    public native static void jni_SetZoomRefreshFlag(long handle, boolean value);

    public native static boolean jni_IsDelayRequest(long handle);

    public native static void jni_SetDelayRequest(long handle, boolean value);

    public native static void jni_RequestTile(long handle);
}
