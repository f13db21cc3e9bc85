/*
 * Swing component that shows a map drawn by a native engine into an off-screen buffer image, and
 * forwards mouse, wheel and keyboard input to that engine. Nearly every public accessor first
 * calls ensureInitialized, which lazily creates the native handle and the buffer; once dispose has
 * zeroed the handle, the accessor throws IllegalStateException. Getters for the map, styles, snap,
 * vectorization and edit-history settings wrap native handles on first use and cache the wrappers
 * until clearHandle drops them. Static callback methods rebuild native-side events as Java events
 * and fire them to lazily created listener vectors; for cancellable events they write the
 * listeners' cancel flag back through a handle. Painting copies the buffer to the screen and first
 * redraws it when mapInvalidated is set, while two Swing timers delay wheel-zoom refreshes and
 * drive pan steps.
 */
package com.torrerio.ui;

import com.torrerio.data.AboutBox;
import com.torrerio.data.EditHistory;
import com.torrerio.data.GeoCompound;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.IDisposable;
import com.torrerio.data.License;
import com.torrerio.data.Point2D;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.TextPart;
import com.torrerio.data.Workspace;
import com.torrerio.mapping.Layer;
import com.torrerio.mapping.Layers;
import com.torrerio.mapping.Map;
import com.torrerio.mapping.SnapMode;
import com.torrerio.mapping.SnapSetting;
import com.torrerio.mapping.SnappedElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * <p>
 * MapControl 控件主要用于显示地图，提供地图编辑、地图交互、添加图层等地图操作功能。通过该对象对地图各种交互操作的设置，如设置地图捕捉模式，设置空间对象编辑模式，设置地图缩放、平移等。
 * </p>
 * 
 * @see com.torrerio.mapping.Map
 **/
public class MapControl extends JComponent implements Serializable, IDisposable {
    /**
     * Cached wrapper of the native map. getMap creates it on the first non-zero handle, and
     * clearHandle clears it.
     */
    private Map map;

    /**
     * Set by ensureInitialized once the native handle and the buffer exist, so the lazy setup runs
     * at most once per instance. It is never reset, so calls made after dispose do not recreate
     * the handle; they fail the zero-handle checks instead.
     */
    private boolean initialized = false;

    /**
     * True until paintComponent has skipped one paint at the default 256 by 256 buffer size;
     * paintComponent clears it when it does so.
     */
    private boolean needsInitialPaint;

    /**
     * Native control handle. Zero means either ensureInitialized has not run yet or dispose has
     * released it, and the public accessors throw IllegalStateException in that state.
     */
    private long nativeHandle;

    /**
     * Off-screen image the native engine draws into. ensureInitialized creates it at the
     * component's size at that moment, and this_componentResized resizes it later.
     */
    private InternalBufferImage bufferImage = null;

    private BorderLayout borderLayout = new BorderLayout();

    /**
     * One listener vector per event kind. Each is transient, so serialization skips it, and each
     * is created by the first add call for its kind, so a null vector means no listener of that
     * kind was ever added.
     */
    transient Vector m_actionChangedListeners;

    transient Vector m_geometrySelectedListeners;

    transient Vector m_geometryDeletingListeners;

    transient Vector m_geometryAddedListeners;

    transient Vector m_geometryModifyingListeners;

    transient Vector m_geometryModifiedListeners;

    transient Vector m_pointInputedListeners;

    transient Vector m_editHandleBeginListeners; // 顶点编辑句柄被拖动

    transient Vector m_editHandleMoveListeners; // 顶点编辑句柄拖动过程中移动

    transient Vector m_editHandleFinishListeners; // 顶点编辑句柄拖动结束

    transient Vector m_actionCursorChangingListeners;

    transient Vector m_trackingListeners; // 跟踪状态时触发

    transient Vector m_trackedListeners;

    transient Vector m_geometryDeletedListeners;

    transient Vector m_redoneListeners;

    transient Vector m_undoneListeners;

    /**
     * Set by mapControlInvalidate and consumed by paintComponent, which redraws the buffer only
     * while this is true and then clears it.
     */
    private boolean mapInvalidated = false;

    /**
     * Last action passed to setAction. getAction returns it unchanged when the native layer
     * reports -1 for a custom action.
     */
    private Action action = Action.NULL;

    /**
     * Rebuilt on every getSnappedElements call, and null when nothing is snapped.
     */
    private SnappedElement[] snappedElements = null;

    /**
     * Created lazily by getHandleOptions. setHandleOptions pushes values to the native layer
     * without replacing this instance.
     */
    private EditHandleOptions handleOptions = null;

    private GeoStyle trackingStyle = null;

    private GeoStyle assistantLineStyle = null;

    /**
     * Track mode sent with every native SetAction call. initComponents sets it to EDIT.
     */
    private TrackMode trackMode = null;

    /**
     * Decides which of the package-private input handlers pass events on. initComponents sets it
     * to DEFAULT.
     */
    private InteractionMode interactionMode = null;

    private VectorizationSetting vectorizationSetting = null;

    private SnapSetting snapSetting = null;

    private GeoStyle assistantRegionStyle = null;

    /**
     * Reused by getEditableLayers, which clears and refills it on each call before copying it into
     * a new array.
     */
    private ArrayList<Layer> editableLayers = new ArrayList<Layer>();

    /**
     * Released by releaseLicense during dispose.
     */
    private License license;

    /**
     * Last value read from or written to the native pixel tolerance. The getter re-reads the
     * native value each time and overwrites this field.
     */
    private int selectionPixelTolerance = 1;

    /**
     * Workspace given to the constructor. ensureInitialized hands it to the map, and clearHandle
     * drops the reference.
     */
    private Workspace workspace;

    /**
     * Action in force when the last mouse button went down. doMouseUp restores it after a
     * middle-button pan, and compares against it to decide whether to fire ActionChanged.
     */
    Action m_beforeAction;

    /**
     * Last tracking position, overwritten by fireTracking from each TrackingEvent.
     */
    private GeoPoint trackingPoint = new GeoPoint();

    /**
     * These four measurements are refreshed by fireTracking and copied into every TrackedEvent by
     * fireTracked, so a tracked event carries the values of the most recent tracking event.
     */
    private double totalLength; // 追踪的总长

    private double angle; // 追踪夹角

    private double currentAzimuth; // 当前角度 量测过程中的方位夹角

    private double area; // 多边形当前面积

    /**
     * When false, updateCursor ignores requests to show the busy cursor.
     */
    private boolean waitCursorEnabled = true;

    /**
     * When true, updateCursor leaves the cursor alone so that the caller controls it.
     */
    private boolean cursorCustomized = false;

    /**
     * Last non-busy cursor seen on the component. updateCursor compares the newly chosen cursor
     * with it before asking listeners.
     */
    private Cursor previousCursor;

    private Cursor currentCursor;

    /**
     * False until paintComponent has redrawn the buffer once. Before that, paintComponent copies
     * nothing to the screen.
     */
    private boolean imageReady = false;

    private EditHistory editHistory;

    /**
     * True from a pan press until the next release. While it is true, doMouseMove keeps the
     * tracking layer from refreshing.
     */
    private boolean panning = false;

    /**
     * Set when the component is resized to 0 by 0. The next invalidated paint passes false to the
     * native map refresh flag and clears this field.
     */
    private boolean zeroSize = false;

    /**
     * Restarted by each wheel notch. After 400 ms with no further notch, its listener refreshes
     * the map once.
     */
    private Timer zoomRefreshTimer; // 滚球定时器

    /**
     * Fires every 30 ms while running. mapControlStartTimer and mapControlStopTimer start and stop
     * it.
     */
    private Timer panMapTimer; // 拖移定时器

    /**
     * When true, each wheel notch marks the zoom refresh as done at once and does not start
     * zoomRefreshTimer.
     */
    private boolean rollingWheelWithoutDelay = false;

    /**
     * True only while jni_OnDraw runs inside drawMap. This is what lets mapControlDrawPaint copy
     * partial results to the screen.
     */
    private boolean drawing;
    static {
        // Runs once when the class is loaded, before any instance is constructed.
        InternalEnvironment.LoadWrapJ();
    }

    /**
     * Sets up the layout, listeners and timers only. The native control is created later, by the
     * first call that needs it. A failure inside initComponents is printed, and the object is
     * still constructed.
     */
    public MapControl() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null workspace is rejected before any setup. The workspace is stored after initComponents
     * and is applied to the map when ensureInitialized first runs.
     */
    public MapControl(Workspace workspace) {
        super();
        if (workspace == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("workspace",
                    "Global_ArgumentNull", "ui_mapping_resources"));
        }
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.workspace = workspace;
    }

    // 未使用的空方法
    private void unusedHook() {
    }

    /**
     * Disconnects and then disposes the license, and clears the field so that a second call does
     * nothing.
     */
    private void releaseLicense() {
        if (license != null) {
            license.disconnect();
            license.dispose();
            license = null;
        }
    }

    /**
     * Forwards to the native layer. setEditEnvironment below is a static bridge for callers that
     * hold only the control.
     */
    void setEditEnviroment() {
        MapControlNative.jni_SetEditEnvironment(nativeHandle);
    }

    protected static void setEditEnvironment(MapControl mapcontrol) {
        mapcontrol.setEditEnviroment();
    }

    /**
     * Wraps the native snap setting once and returns the same wrapper afterwards. setSnapSetting
     * does not replace this cached wrapper.
     */
    public SnapSetting getSnapSetting() {
        ensureInitialized();

        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("getSnapSetting()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        if (snapSetting == null) {
            long handle = MapControlNative.jni_GetSnapSetting(nativeHandle);
            snapSetting = InternalSnapSetting.createInstance(handle);
        }
        return snapSetting;
    }

    /**
     * Pushes the setting's native handle to the control. A null value throws NullPointerException,
     * and a setting whose handle is 0 throws IllegalArgumentException. The wrapper cached by
     * getSnapSetting is left as it is.
     */
    public void setSnapSetting(SnapSetting value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setSnapSetting(SnapSetting  value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new NullPointerException(InternalMappingResource.loadString(
                    "setSnapSetting(SnapSetting  value)", "Global_ArgumentNull",
                    "ui_mapping_resources"));
        }
        long valueHandle = InternalHandle.getHandle(value);
        if (valueHandle == 0) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("SnapSetting value",
                    "Global_ArgumentObjectHasBeenDisposed", "ui_mapping_resources"));
        }

        MapControlNative.jni_SetSnapSetting(nativeHandle, valueHandle);
    }

    /**
     * Returns the Java-side field. The native layer receives the track mode only through SetAction
     * calls.
     */
    public TrackMode getTrackMode() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("getTrackMode()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return trackMode;
    }

    /**
     * Rejects values not defined for TrackMode and stores the field. It then re-applies the
     * current action, so that the native SetAction call carries the new track mode. That call may
     * fire ActionChanged, and it updates the cursor.
     */
    public void setTrackMode(TrackMode value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("getTrackMode()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        if (!InternalEnum.isDefined(TrackMode.class, value.value())) {
            throw new IllegalStateException(InternalMappingResource.loadString("TrackMode value",
                    "Global_EnumValueIsError", "ui_mapping_resources"));
        }

        trackMode = value;
        setAction(getAction());
    }

    /**
     * Asks the native layer for the count, then fetches all elements at once into parallel arrays.
     * The coordinates come in slots of three per element, so element i reads Xs and Ys at i*3
     * through i*3+2; with two elements, for example, the second uses indices 3, 4 and 5. The
     * switch decides how many of those three points to keep, and modes it does not list get a null
     * point array.
     */
    public SnappedElement[] getSnappedElements() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getSnappedElements()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        int count = MapControlNative.jni_GetSnappedElementCount(nativeHandle);
        // Cleared first, so a zero count returns null rather than the previous result.
        snappedElements = null;
        if (count > 0) {
            snappedElements = new SnappedElement[count];
            int[] layerIndexs = new int[count];
            int[] partIndexs = new int[count];
            int[] snapModes = new int[count];
            double[] Xs = new double[count * 3];
            double[] Ys = new double[count * 3];
            MapControlNative.jni_GetSnappedElements(nativeHandle, layerIndexs, partIndexs, snapModes, Xs, Ys);
            Layers layers = getMap().getLayers();
            Layer layer = null;
            for (int i = 0; i < layerIndexs.length; i++) {
                // The native layer reports layer positions, which are resolved against the map's
                // current layer list.
                layer = layers.get(layerIndexs[i]);

                Point2D[] segments = null;
                SnapMode snapMode = (SnapMode) InternalEnum.parseUGCValue(SnapMode.class, snapModes[i]);
                // 不同捕捉模式返回的坐标点个数不同
                switch (snapMode.value()) {

                case 1:
                case 2:
                case 32:
                case 256:
                case 512:
                case 4096:
                case 8192:
                    // Keeps one point, taken from slot i*3.
                    segments = new Point2D[1];
                    segments[0] = new Point2D();
                    segments[0].setX(Xs[i * 3]);
                    segments[0].setY(Ys[i * 3]);
                    break;
                case 4:
                case 8:
                case 16:
                    // Keeps three points, taken from slots i*3, i*3+1 and i*3+2.
                    segments = new Point2D[3];
                    segments[0] = new Point2D();
                    segments[1] = new Point2D();
                    segments[2] = new Point2D();
                    segments[0].setX(Xs[i * 3]);
                    segments[0].setY(Ys[i * 3]);
                    segments[1].setX(Xs[i * 3 + 1]);
                    segments[1].setY(Ys[i * 3 + 1]);
                    segments[2].setX(Xs[i * 3 + 2]);
                    segments[2].setY(Ys[i * 3 + 2]);
                    break;
                case 64:
                case 128:
                case 1024:
                case 2048:
                    // Keeps two points, taken from slots i*3 and i*3+1; the third slot is ignored.
                    segments = new Point2D[2];
                    segments[0] = new Point2D();
                    segments[1] = new Point2D();
                    segments[0].setX(Xs[i * 3]);
                    segments[0].setY(Ys[i * 3]);
                    segments[1].setX(Xs[i * 3 + 1]);
                    segments[1].setY(Ys[i * 3 + 1]);
                    break;
                default:
                    break;
                }
                snappedElements[i] = new SnappedElement(layer, partIndexs[i], snapMode, segments);
            }
        }
        return snappedElements;
    }

    /**
     * Returns a fresh array on each call. The native layer supplies layer positions, which are
     * looked up in the map's layers; if there is no map, the array is empty.
     */
    public Layer[] getEditableLayers() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "GetEditableLayers()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        editableLayers.clear();
        // 只有在地图存在的时候，才有可编辑图层。否则返回空数组
        com.torrerio.mapping.Map map = getMap();
        Layers layers = null;
        if (map != null) {
            layers = map.getLayers();
            int[] indexs = MapControlNative.jni_getEditableLayer(nativeHandle);
            for (int i = 0; i < indexs.length; i++) {
                editableLayers.add(layers.get(indexs[i]));
            }
        }
        Layer[] valueEditableLayers = new Layer[editableLayers.size()];
        valueEditableLayers = editableLayers.toArray(valueEditableLayers);
        return valueEditableLayers;
    }

    /**
     * Unlike most accessors, this one does not call ensureInitialized, so before initialization it
     * throws IllegalStateException because the handle is still 0. The native style is wrapped
     * once. If the native layer returns 0, the result is null and the lookup is tried again on the
     * next call.
     */
    public GeoStyle getAssistantRegionStyle() {
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getAssistantRegionStyle()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (assistantRegionStyle == null) {
            long styleHandle = MapControlNative.jni_GetAssistantRegionStyle(nativeHandle);
            if(styleHandle != 0)
            {
                assistantRegionStyle = InternalMappingGeoStyle.createInstance(styleHandle);
            }
        }
        return assistantRegionStyle;
    }

    /**
     * Also skips ensureInitialized. Null and disposed styles throw IllegalArgumentException. Only
     * the native style changes; a wrapper already cached by the getter stays in place.
     */
    public void setAssistantRegionStyle(GeoStyle value) {
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setAssistantRegionStyle(GeoStyle value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("GeoStyle value",
                    "Global_ArgumentNull", "ui_mapping_resources"));
        }
        long styleHandle = InternalHandle.getHandle(value);
        if (styleHandle == 0) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("GeoStyle value",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }

        MapControlNative.jni_SetAssistantRegionStyle(nativeHandle, styleHandle);

    }

    /**
     * 表示是否可以重做操作。
     * 
     * @return 若可以执行重做操作，返回 true ；否则返回 false
     */
    public boolean canRedo() {
        // Each can* query asks the native layer directly, so its answer follows the native undo
        // history and clipboard state; nothing is cached on the Java side.
        ensureInitialized();

        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("isCanRedo()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetIsCanRedo(nativeHandle);
    }

    /**
     * 表示是否可以撤销操作。
     * 
     * @return 若可以撤销，返回 true ；否则返回 false
     */
    public boolean canUndo() {
        // Same pattern as canRedo. Once dispose has run, the zero handle makes this throw instead
        // of returning false.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("isCanUndo()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetIsCanUndo(nativeHandle);
    }

    /**
     * 表示是否可以剪切操作。
     * 
     * @return 若可以剪切，返回 true ；否则返回 false
     */
    public boolean canCut() {
        // Native query that lets a caller enable or disable a cut command before calling cut.
        ensureInitialized();

        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("isCanCut()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetIsCanCut(nativeHandle);
    }

    /**
     * 表示是否可以复制操作。
     * 
     * @return 若可以复制，返回 true ；否则返回 false
     */
    public boolean canCopy() {
        // Native query that pairs with copy.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("isCanCopy()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetIsCanCopy(nativeHandle);
    }

    /**
     * 表示是否可以粘贴操作。
     * 
     * @return 若可以粘贴，返回 true ；否则返回 false
     */
    public boolean canPaste() {
        // Native query that pairs with paste.
        ensureInitialized();

        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("isCanPaste()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetIsCanPaste(nativeHandle);

    }

    /**
     * 获取当前可编辑图层。
     * 
     * @return
     */
    public Layer getActiveEditableLayer() {
        // A native index of -1 means there is no active editable layer and is returned as null.
        // Any other index is looked up in the map's layer list.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("getActiveEditableLayer()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        Layer layer = null;
        int layerIndex = MapControlNative.jni_GetActiveEditableLayer(nativeHandle);
        if (layerIndex != -1) {
            layer = getMap().getLayers().get(layerIndex);
        }
        return layer;
    }

    /**
     * Resolves the layer to the position of its name in the map's layers. A null value sends -1,
     * the same value that getActiveEditableLayer reads as no layer.
     */
    public void setActiveEditableLayer(Layer value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setActiveEditableLayer(Layer  value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        Layers layers = getMap().getLayers();
        int layerIndex = -1;
        if (value != null) {
            layerIndex = layers.indexOf(value.getName());
        }
        MapControlNative.jni_SetActiveEditableLayer(nativeHandle, layerIndex);
    }

    /**
     * 表示是否允许多图层联合编辑。
     * 
     * @return 若允许多图层联合编辑，返回 true ；否则返回 false
     */
    public boolean isMultiLayerEditEnabled() {
        // Reads the flag from the native layer on every call.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "isMultiLayerEditEnabled()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetMultiLayerEditEnable(nativeHandle);
    }

    /**
     * 设置是否允许多图层联合编辑。
     * 
     * @param value
     */
    public void setMultiLayerEditEnabled(boolean value) {
        // Only the native flag changes; nothing is kept on the Java side.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setMultiLayerEditEnabled(boolean value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        MapControlNative.jni_SetMultiLayerEditEnable(nativeHandle, value);
    }

    /**
     * 设置在进行交互操作时是否立即刷新MapControl控件
     * 
     * @param value
     */
    public void setRefreshAtTracked(boolean value) {
        // Does not call ensureInitialized, so it throws until some other accessor has created the
        // native handle.
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setRefreshAtTracked(boolean value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        MapControlNative.jni_SetRefreshAtTracked(nativeHandle, value);
    }

    /**
     * 获取在进行交互操作时是否立即刷新MapControl控件
     */
    public boolean refreshAtTracked() {
        // Like its setter, this needs a native handle that an earlier accessor has already
        // created.
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("refreshAtTracked()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_RefreshAtTracked(nativeHandle);
    }

    /**
     * 设置当前平移或缩放时是否刷新无效区域
     * 
     * @param value
     */
    public void setRefreshInInvalidArea(boolean value) {
        // Also skips the lazy setup; the value goes straight to the native layer.
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setRefreshInInvalidArea(boolean value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        MapControlNative.jni_SetRefreshInInvalidArea(nativeHandle, value);
    }

    /**
     * 获取当前平移或缩放时是否刷新无效区域
     */
    public boolean refreshInInvalidArea() {
        // Also skips the lazy setup, and reads the native value each time.
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("refreshInInvalidArea()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_RefreshInInvalidArea(nativeHandle);
    }

    /**
     * 获取矢量化设置类
     * 
     * @return
     */
    public VectorizationSetting getVectorizationSetting() {
        // Wraps the native setting once. A handle of 0 leaves the result null, and the next call
        // tries again.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getVectorlizationSetting()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (vectorizationSetting == null) {
            long settingHandle = MapControlNative.jni_GetVectorlizationSetting(nativeHandle);
            if(settingHandle != 0)
            {
                vectorizationSetting = new VectorizationSetting(settingHandle);
            }
        }

        return vectorizationSetting;
    }

    /**
     * 设置矢量化设置类
     * 
     * @param value
     */
    public void setVectorizationSetting(VectorizationSetting value) {
        // Both null and disposed values throw NullPointerException here, and so does a raster
        // layer that is missing from the map.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setVectorlizationSetting(VectorlizationSetting  value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new NullPointerException(InternalMappingResource.loadString(
                    "VectorlizationSetting  value", "Global_ArgumentNull", "ui_mapping_resources"));
        }
        long valueHandle = InternalHandle.getHandle(value);
        if (valueHandle == 0)
        {
            throw new NullPointerException(InternalMappingResource.loadString(
                    "VectorlizationSetting  value", "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        // The raster layer of the setting must be in this control's map, checked by its name,
        // before the setting is passed on.
        if (!getMap().getLayers().contains(value.getRasterLayer().getName())) {
            throw new NullPointerException(InternalMappingResource.loadString("value.getRasterLayer()",
                    "MapControl_NotContainLayer", "ui_mapping_resources"));
        }
        // After the native copy, the cached wrapper is pointed at the native control's current
        // setting: it is created if absent, and otherwise switched with changeHandle. The raster
        // layer of value is then set on it, so the cached wrapper names the same layer as the
        // argument.
        MapControlNative.jni_SetVectorlizationSetting(nativeHandle, valueHandle);
        if (vectorizationSetting == null) {
            long vectorlizationSettingHandle = MapControlNative.jni_GetVectorlizationSetting(nativeHandle);
            if (vectorlizationSettingHandle != 0) {
                vectorizationSetting = new VectorizationSetting(vectorlizationSettingHandle);
            }
        } else {
            long vectorlizationSettingHandle = MapControlNative.jni_GetVectorlizationSetting(nativeHandle);
            vectorizationSetting.changeHandle(vectorlizationSettingHandle);
        }
        vectorizationSetting.setRasterLayer(value.getRasterLayer());
    }

    /**
     * Re-reads the native action on every call. A value that the Action enum cannot parse becomes
     * Action.newInstance of that value, and -1 keeps the action last stored by setAction.
     */
    public Action getAction() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("getAction()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        int actionValue = MapControlNative.jni_GetUserAction(nativeHandle);
        // 当action 自定义时，UGC 返回-1
        if (actionValue != -1) {
            try {
                action = (Action) (InternalEnum.parseUGCValue(Action.class, actionValue));
            } catch (Exception e) {
                action = Action.newInstance(actionValue);
            }
        }
        return action;
    }

    /**
     * Converts value to its native code, falling back to value() when no mapped code exists, and
     * sends it together with the current track mode. The action is read before and after the
     * native call. ActionChanged fires only when the two differ, and the cursor is updated in
     * every case. For example, setting PAN while PAN is already active makes the native call but
     * fires nothing.
     */
    public void setAction(Action value) {
        ensureInitialized();

        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setAction(Action action)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("action",
                    "Global_ArgumentNull", "ui_mapping_resources"));
        }
        Action beforeChanging = getAction();
        int actionValue = -1;
        try {
            actionValue = InternalEnum.getUGCValue(value);
        } catch (Exception e) {
            actionValue = value.value();
        }

        // Stored before the native call, so that getAction can return it if the native layer then
        // reports a custom action.
        this.action = value;
        // trackMode is never null after initComponents, so the native call always receives a track
        // mode code.
        int trackModeValue = InternalEnum.getUGCValue(trackMode);
        MapControlNative.jni_SetAction(nativeHandle, actionValue, trackModeValue);
        // 动作真的改变了，才触发事件。上面的操作可能会忽略或者更改action
        if (!getAction().equals(beforeChanging)) {
            fireActionChanged(new ActionChangedEvent(this, beforeChanging, value));
        }
        updateCursor(false);
    }

    /**
     * 表示是否允许在边缘移动地图
     * 
     * @return
     */
    public boolean getMarginPanEnabled() {
        // Reads the native flag on each call.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getMarginPanEnabled()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetMarginPanEnable(nativeHandle);
    }

    /**
     * 用于指定是否允许在边缘移动地图
     * 
     * @param value
     */
    public void setMarginPanEnabled(boolean value) {
        // Only the native setting changes; the margin size itself is set by setMarginPanPercent.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setMarginPanEnabled(boolean value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        MapControlNative.jni_SetMarginPanEnable(nativeHandle, value);
    }

    /**
     * 表示边缘区域的大小，以百分比的形式表示，百分比的值在0和1之间。
     * 
     * @return 返回边缘区域的大小
     */
    public double getMarginPanPercent() {
        // Reads the native percentage, which setMarginPanPercent keeps between 0 and 1.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getMarginPanPercent()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetMarginPanPercent(nativeHandle);
    }

    /**
     * 设置边缘区域的大小，以百分比的形式表示，百分比的值在0和1之间。
     * 
     * @param value
     *            为边缘区域的大小
     */
    public void setMarginPanPercent(double value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setMarginPanPercent(double value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        // Both ends of the range are allowed: 0 and 1 pass, while -0.1 or 1.5 throw
        // IllegalArgumentException.
        if (value < 0 || value > 1) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("value",
                    "MapControl_TheArgumentOfMarginPanPercentValueIsInvalid", "ui_mapping_resources"));
        }
        MapControlNative.jni_SetMarginPanPercent(nativeHandle, value);
    }

    /**
     * MapControl 中进行点选和拉框选时的容限值，为绝对偏移量
     */
    public double getSelectionTolerance() {
        // The tolerance is held by the native layer and read on each call.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getSelectionTolerance()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        return MapControlNative.jni_GetSelectionTolerance(nativeHandle);
    }

    /**
     * MapControl 中进行点选和拉框选时的容限值，为绝对偏移量
     * 
     * @param value
     *            为选择容限值
     */
    public void setSelectionTolerance(double value) {
        // Any double is passed on unchecked, including negative values.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setSelectionTolerance(int value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        MapControlNative.jni_SetSelectionTolerance(nativeHandle, value);
    }

    /**
     * MapControl 中获取框选规则
     */
    public SelectionMode getSelectionMode() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getSelectionMode()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        // The native code is mapped back to a SelectionMode through InternalEnum.
        int jniSelectionMode = MapControlNative.jni_GetSelectMode(nativeHandle);
        return (SelectionMode) InternalEnum.parseUGCValue(SelectionMode.class, jniSelectionMode);
    }

    /**
     * MapControl 中设置框选规则
     * 
     * @param value
     */
    public void setSelectionMode(SelectionMode value) {
        // ensureInitialized itself calls this with CONTAIN_INNER_POINT, so that is the mode a new
        // control starts with.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setSelectionMode(SelectionMode value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("selectionMode",
                    "Global_ArgumentNull", "ui_mapping_resources"));
        }
        // The enum is converted to its native code before the call.
        int selectModeValue = InternalEnum.getUGCValue(value);
        MapControlNative.jni_SetSlectMode(nativeHandle, selectModeValue);
    }

    /**
     * 获取选择容限值的像素缓冲区，默认值为1 。
     * 
     * @return
     */
    public int getSelectionPixelTolerance() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getSelectionPixelTolerance()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        // The native value overwrites the cached field, so the field reflects the last read.
        selectionPixelTolerance = MapControlNative.jni_getSelectionPixelTolerance(nativeHandle);
        return selectionPixelTolerance;
    }

    /**
     * 设置选择容限值的像素缓冲区，默认值为1
     * 
     * @param value
     */
    public void setSelectionPixelTolerance(int value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setSelectionPixelTolerance(int value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        // The field is updated before the native call and is sent unchanged; there is no range
        // check.
        selectionPixelTolerance = value;
        MapControlNative.jni_setSelectionPixelTolerance(nativeHandle, selectionPixelTolerance);
    }

    /**
     * MapControl 中提供的 Map 对象。打开的地图中包含的图层等地图元素都是通过该对象获取。
     * 
     * @return
     */
    public Map getMap() {
        // Wraps the native map on first use and caches it. When the native control has no map yet,
        // null is returned and nothing is cached, so a later call can still pick one up.
        // ensureInitialized itself calls this when a workspace was given.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("getMap()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        if (map == null) {
            long mapHandle = MapControlNative.jni_GetMap(nativeHandle);

            if (mapHandle == 0L) {
                return null;
            }

            map = InternalMappingMap.createInstance(mapHandle, this);
        }
        return map;
    }

    /**
     * 设置MapControl控件的交互模式
     * 
     * @param value
     */
    public void setInteractionMode(InteractionMode value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setInteractionMode(InteractionMode value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        // Only the Java field changes. The package-private mouse and key handlers read it to
        // decide whether to act.
        interactionMode = value;
    }

    /**
     * 获取MapControl控件的交互模式
     * 
     * @return
     */
    public InteractionMode getInteractionMode() {
        // Returns the Java field, which is DEFAULT unless setInteractionMode changed it.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getInteractionMode()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        return interactionMode;
    }

    /**
     * Creates the options object once, bound to this control, and keeps the instance for later
     * calls.
     */
    public EditHandleOptions getHandleOptions() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getHandleOptions()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (handleOptions == null) {
            handleOptions = new EditHandleOptions(this);
        }
        return handleOptions;
    }

    /**
     * 设置控件中编辑句柄选项
     */
    public void setHandleOptions(EditHandleOptions value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getHandleOptions()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString(
                    "EditHandleOptions value", "Global_ArgumentNull", "ui_mapping_resources"));
        }

        // Every EditHandleType constant is sent to the native layer together with the setting that
        // value holds for it. Value itself is not stored, so getHandleOptions keeps returning its
        // own instance.
        com.torrerio.data.Enum[] handleOptionEnums = com.torrerio.data.Enum
                .getEnums(EditHandleType.class);

        for (int i = 0; i < handleOptionEnums.length; i++) {
            EditHandleType type = (EditHandleType) (handleOptionEnums[i]);
            int typeValue = InternalEnum.getUGCValue(type);
            MapControlNative.jni_SetEditHandleType(nativeHandle, typeValue, value.get(type));
        }

    }

    /**
     * Same lazy pattern as the other style getters: the style is wrapped once, and the getter
     * returns null and retries while the native handle is 0.
     */
    public GeoStyle getTrackingStyle() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getTrackingStyle()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (trackingStyle == null) {
            long styleHandle = MapControlNative.jni_GetTrackingStyle(nativeHandle);
            if(styleHandle != 0)
            {
                trackingStyle = InternalMappingGeoStyle.createInstance(styleHandle);
            }
        }
        return trackingStyle;
    }

    /**
     * Null and disposed styles are rejected, and only the native style is replaced. A wrapper
     * cached earlier by getTrackingStyle keeps its own handle.
     */
    public void setTrackingStyle(GeoStyle value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getTrackingStyle(GeoStyle  value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("GeoStyle value",
                    "Global_ArgumentNull", "ui_mapping_resources"));
        }
        long styleHandle = InternalHandle.getHandle(value);
        if (styleHandle == 0) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("style",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        MapControlNative.jni_SetTrackingStyle(nativeHandle, styleHandle);
    }

    /**
     * Wraps the native assistant line style once. A handle of 0 returns null and the lookup is
     * retried later.
     */
    public GeoStyle getAssistantLineStyle() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "getAssistantLineStyle()", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (assistantLineStyle == null) {
            long styleHandle = MapControlNative.jni_GetAssistantLineStyle(nativeHandle);
            if(styleHandle != 0)
            {
                assistantLineStyle = InternalMappingGeoStyle.createInstance(styleHandle);
            }
        }
        return assistantLineStyle;
    }

    /**
     * Same validation as setTrackingStyle: only the native style is replaced, and the cached
     * wrapper is kept.
     */
    public void setAssistantLineStyle(GeoStyle value) {
        ensureInitialized();

        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setAssistantLineStyle(GeoStyle  value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (value == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("GeoStyle value",
                    "Global_ArgumentNull", "ui_mapping_resources"));
        }
        long styleHandle = InternalHandle.getHandle(value);
        if (styleHandle == 0) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("style",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }

        MapControlNative.jni_SetAssistantLineStyle(nativeHandle, styleHandle);
    }

    /**
     * 弹出关于对话框
     */
    public void aboutBox() {
        // Shows a new AboutBox on each call. It needs no native handle.
        AboutBox about = new AboutBox();
        about.setVisible(true);
    }

    /**
     * 对地图执行复制操作
     * 
     * @return 成功返回 true
     */
    public boolean copy() {
        // copy, cut, delete, paste, redo and undo each pass straight to the native layer and
        // return its result; the Java side adds only the handle check.
        ensureInitialized();

        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("copy()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_Copy(nativeHandle);
    }

    /**
     * 对地图执行剪切操作
     * 
     * @return 成功返回 true
     */
    public boolean cut() {
        // The return value is the native result. No Java listener is fired here.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("cut()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_Cut(nativeHandle);
    }

    /**
     * 对地图执行删除操作
     */
    public boolean delete() {
        // Removes the current selection through the native layer. Any deleting or deleted events
        // reach Java through the callbacks further below, not through this method.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("delete()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_OnDelete(nativeHandle);
    }

    /**
     * 表示是否可以执行删除操作
     * 
     * @return
     */
    public boolean canDelete() {
        // Native check that pairs with delete.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("canDelete()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_CanDelete(nativeHandle);
    }

    /**
     * 对地图执行粘贴操作
     * 
     * @return
     */
    public boolean paste() {
        // The native layer decides where the clipboard content goes.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("paste()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_Paste(nativeHandle);
    }

    /**
     * 对地图执行重做操作
     * 
     * @return
     */
    public boolean redo() {
        // Redone and Undone listeners are fired from redoneCallBack and undoneCallBack, not from
        // redo and undo themselves.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("redo()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_Redo(nativeHandle);
    }

    /**
     * 对地图执行撤销操作
     * 
     * @return
     */
    public boolean undo() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("undo()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_Undo(nativeHandle);
    }

    /**
     * 常用于子类控件和扩展控件中处理鼠标按下
     * 
     * @param e
     */

    public void doMouseDown(MouseEvent e) {
        // Takes the focus so that later key presses reach doKeyDown, then records the current
        // action for doMouseUp.
        requestFocusInWindow();
        m_beforeAction = getAction();

        // A left click with CREATETEXT builds an empty text geometry at the clicked map point and
        // fires Tracked. This gives listeners the chance to fill in the text and style before
        // anything is added.
        if (e.getButton() == MouseEvent.BUTTON1 && getAction().equals(Action.CREATETEXT)) {
            if (0 != nativeHandle && null != bufferImage) {
                long imghandle = InternalHandle.getHandle(bufferImage);
                // If the buffer has no native image handle, the press is ignored.
                if (imghandle == 0) {
                    return;
                }
                GeoText textGeometry;
                textGeometry = new GeoText();

                textGeometry.getTextStyle().setSizeFixed(false);
                textGeometry.getTextStyle().setFontName("");
                // Pixel coordinates are converted to map coordinates through the map, so the text
                // is anchored in map units.
                Point2D pt = getMap().pixelToMap(e.getPoint());
                TextPart textPart = null;
                textPart = new TextPart("", pt);
                textGeometry.addPart(textPart);

                fireTracked(new TrackedEvent(this, textGeometry, totalLength, angle, currentAzimuth, area));
                // An empty text after the listeners run means nothing is added. A fresh GeoText
                // carrying the listener's style and text is then handed to the native layer and
                // disposed here, as is the clicked text itself.
                if (!textGeometry.getText().equals("")) {
                    GeoText te = new GeoText();
                    te.setTextStyle(textGeometry.getTextStyle());
                    TextPart textpart = new TextPart(textGeometry.getText(), pt);
                    te.addPart(textpart);
                    MapControlNative.jni_AddText(nativeHandle, imghandle, InternalHandle.getHandle(te));
                    te.dispose();
                }
                textGeometry.dispose();
            }

        } else if (e.getButton() == MouseEvent.BUTTON2) {
            // setAction can fire ActionChanged here. doMouseUp sends the matching release and then
            // restores m_beforeAction.
            setAction(Action.PAN);
            int nFlags = getMouseFlag(e);

            if (0 != nativeHandle && null != bufferImage) {
                long imghandle = InternalHandle.getHandle(bufferImage);
                if (imghandle == 0) {
                    return;
                }
                // 中键按下时按左键漫游处理
                MapControlNative.jni_mousePressed(nativeHandle, imghandle, MouseEvent.BUTTON1, nFlags, e.getX(), e.getY());
                if (getAction().equals(Action.PAN) && e.getButton() == MouseEvent.BUTTON2) {
                    panning = true;
                }
                // Passes false to the tracking-layer refresh permission while the press is
                // handled.
                InternalMappingMap.setCanRefreshTrackingLayer(map, false);
            }
        } else {
            // All other presses, including a left click in any action except CREATETEXT, go to the
            // native layer.
            int nFlags = getMouseFlag(e);
            if (0 != nativeHandle && null != bufferImage) {
                long imghandle = InternalHandle.getHandle(bufferImage);
                if (imghandle == 0) {
                    return;
                }
                // Other buttons go to the native layer with their own AWT button number and the
                // ctrl and shift flags from getMouseFlag.
                MapControlNative.jni_mousePressed(nativeHandle, imghandle, e.getButton(), nFlags, e.getX(), e.getY());
                // Only a left press under PAN marks a pan drag; other buttons and other actions
                // leave panning unchanged.
                if (getAction().equals(Action.PAN) && e.getButton() == MouseEvent.BUTTON1) {
                    panning = true;
                }
                InternalMappingMap.setCanRefreshTrackingLayer(map, false);
            }
        }

    }

    /**
     * 常用于子类控件和扩展控件中处理鼠标移动
     * 
     * @param e
     */
    public void doMouseMove(MouseEvent e) {

        // updateCursor runs on both sides of the native move, re-reading the native cursor shape
        // each time.
        updateCursor(false);

        // Only control and shift are passed, as 8 and 4.
        int nFlags = getMouseFlag(e);

        if (0 != nativeHandle && null != bufferImage) {
            long imghandle = InternalHandle.getHandle(bufferImage);
            if (imghandle != 0) {
                MapControlNative.jni_mouseMoved(nativeHandle, imghandle, nFlags, e.getX(), e.getY());
                // 漫游过程中Track层不刷
                if (panning) {
                    InternalMappingMap.setCanRefreshTrackingLayer(map, false);
                }
            }
        }
        updateCursor(false);

        repaint(); // 将缓冲区的内容直接绘制出来

    }

    /**
     * 常用于子类控件和扩展控件中处理鼠标弹起
     * 
     * @param e
     */
    public void doMouseUp(MouseEvent e) {
        // Does nothing until a native handle and a buffer exist.
        if (0 != nativeHandle && null != bufferImage) {

            long imghandle = InternalHandle.getHandle(bufferImage);
            if (imghandle != 0) {
                // A right release finishes along-line text, and in vertex add or vertex edit it
                // resets the native action.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    if (getAction().equals(Action.CREATE_ALONG_LINE_TEXT)) {

                        // The traced line becomes part 1 of a compound whose part 0 is an empty
                        // text at the release point. Tracked listeners receive the compound and
                        // may set the text. A non-empty text is then added with the style the
                        // listeners left on part 0, anchored at the release point.
                        long geoHandle = MapControlNative.jni_getTrackGeometry(nativeHandle);
                        if (0 != geoHandle) {

                            Geometry geo = InternalMappingGeometry.createInstance2(geoHandle);
                            InternalHandleDisposable.setIsDisposable(geo, false);
                            GeoText textGeometry = new GeoText();

                            textGeometry.getTextStyle().setSizeFixed(false);
                            textGeometry.getTextStyle().setFontName("");
                            Point2D pt1 = getMap().pixelToMap(e.getPoint());
                            TextPart textPart;
                            textPart = new TextPart("", pt1);
                            textGeometry.addPart(textPart);
                            GeoCompound gc = new GeoCompound();
                            gc.addPart(textGeometry);
                            gc.addPart(geo);
                            textGeometry.dispose();
                            fireTracked(new TrackedEvent(this, gc, totalLength, angle, currentAzimuth, area));
                            if (!((GeoText) gc.getPart(0)).getText().equals("")) {
                                GeoText te = new GeoText();
                                te.setTextStyle(((GeoText) gc.getPart(0)).getTextStyle());
                                TextPart textpart = new TextPart(((GeoText) gc.getPart(0)).getText(), pt1);
                                te.addPart(textpart);
                                MapControlNative.jni_AddText(nativeHandle, imghandle, InternalHandle.getHandle(te));
                                te.dispose();
                            }
                        }
                    }
                    if (getAction().equals(Action.VERTEXADD) || getAction().equals(Action.VERTEXEDIT)) {

                        int trackModeValue = InternalEnum.getUGCValue(trackMode);

                        // Sends action value 100 with the current track mode straight to the
                        // native layer, bypassing setAction. No ActionChanged fires here and the
                        // action field is unchanged; the comparison after the button branches
                        // reports any change.
                        MapControlNative.jni_SetAction(nativeHandle, 100, trackModeValue);
                    }
                } else if (e.getButton() == MouseEvent.BUTTON2) {
                    int nFlags = getMouseFlag(e);

                    if (0 != imghandle) {
                        // The release is sent as a left-button release to match the press that
                        // doMouseDown sent. The action saved at press time is then restored.
                        MapControlNative.jni_mouseReleased(nativeHandle, imghandle, MouseEvent.BUTTON1, nFlags, e.getX(),
                                e.getY());
                    }
                    setAction(m_beforeAction);
                } else {
                    int nFlags = getMouseFlag(e);

                    // Left and other buttons are passed through with their own AWT button number.
                    MapControlNative.jni_mouseReleased(nativeHandle, imghandle, e.getButton(), nFlags, e.getX(), e.getY());
                }
            }

            // Catches action changes made by the native layer during the click. After a
            // middle-button pan the restored action equals m_beforeAction, so nothing fires here.
            if (!getAction().equals(m_beforeAction)) {
                fireActionChanged(new ActionChangedEvent(this, m_beforeAction, getAction()));
            }
            repaint();

            InternalMappingMap.setCanRefreshTrackingLayer(map, false);
            // A release ends a pan drag whichever button was used.
            panning = false;
        }
    }

    /**
     * 常用于子类控件和扩展控件中处理鼠标滚球
     * 
     * @param e
     */
    public void doMouseWheel(MouseWheelEvent e) {
        if (0 != nativeHandle && null != bufferImage) {
            // Without rollingWheelWithoutDelay, each notch restarts the 400 ms timer. A false flag
            // means a refresh is already waiting, so the timer is stopped before being started
            // again; a true flag is set to false. The timer refreshes only after a full period
            // with no notch, so rapid notches produce one refresh.
            if (!rollingWheelWithoutDelay) {
                if (!isZoomRefreshFlag()) {
                    stopZoomRefreshTimer();
                } else {
                    setZoomRefreshFlag(false);
                }
                startZoomRefreshTimer();
            } else {
                setZoomRefreshFlag(true);
            }
            // The delay-request flag stays on while the zoom and pan change the view. It is turned
            // off before requestTile and the final refresh.
            setDelayRequest(true);
            double dstZoom = 0;
            Point2D pt1 = getMap().pixelToMap(e.getPoint());
            // A negative getUnitsToScroll zooms by 1.25; anything else, including 0, zooms by 0.8.
            if (-e.getUnitsToScroll() > 0) { // 放大
                dstZoom = 1.25;
            } else {
                dstZoom = 0.8;
            }
            InternalMappingMap.setCanRefreshTrackingLayer(map, false);
            getMap().zoom(dstZoom);
            // 以鼠标位置为中心缩放
            Point2D pt2 = getMap().pixelToMap(e.getPoint());
            getMap().pan(pt2.getX() - pt1.getX(), pt2.getY() - pt1.getY());
            setDelayRequest(false);
            requestTile();
            getMap().refresh();
        }
    }

    /**
     * 常用于子类控件和扩展控件中处理键盘按下
     * 
     * @param e
     */
    public void doKeyDown(KeyEvent e) {
        // The modifier flags use the same values as getMouseFlag: shift adds 4 and control adds 8,
        // so both together give 12.
        int nFlags = 0;
        if (e.isShiftDown()) {
            nFlags |= 4;
        }
        if (e.isControlDown()) {
            nFlags |= 8;
        }

        int nKey;
        nKey = getKey(e);
        if (0 != nativeHandle && null != bufferImage) {
            long imghandle = InternalHandle.getHandle(bufferImage);
            if (imghandle == 0) {
                return;
            }

            InternalMappingMap.setCanRefreshTrackingLayer(getMap(), false);
            // Single letters switch the action only when shift, control and alt are all up. These
            // keys still go on to the native key handler below, because only F5 and F6 stop there.
            if (!e.isShiftDown() && !e.isControlDown() && !e.isAltDown()) {
                if (e.getKeyCode() == KeyEvent.VK_Z) {
                    setAction(Action.ZOOMIN);
                }
                if (e.getKeyCode() == KeyEvent.VK_X) {
                    setAction(Action.ZOOMOUT);
                }

                if (e.getKeyCode() == KeyEvent.VK_C) {
                    setAction(Action.ZOOMFREE2);
                }

                if (e.getKeyCode() == KeyEvent.VK_A) {
                    setAction(Action.PAN);
                }
                if (e.getKeyCode() == KeyEvent.VK_S) {
                    setAction(Action.SELECT2);
                }
            }
            // 刷新地图
            if (e.getKeyCode() == KeyEvent.VK_F5) { // 快捷键F5刷新
                getMap().refresh();
            } else if (e.getKeyCode() == KeyEvent.VK_F6) {// 视图全局
                getMap().viewEntire();
            } else {
                updateCursor(false);
                // Every key except F5 and F6 reaches the native handler with the code from getKey
                // and the modifier flags.
                MapControlNative.jni_keyPressed(nativeHandle, imghandle, nKey, 1, nFlags);
                updateCursor(false);

                // Ctrl+Z and Ctrl+Y refresh the map only after the native layer has handled the
                // key.
                if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_Z || e.getKeyCode() == KeyEvent.VK_Y)) {
                    // 只有快捷键为ctrl + z 和 ctrl + y 的时候，才执行刷新
                    getMap().refresh();
                }
            }

        }
    }

    /**
     * 发送一个几何对象
     * @param geometry
     * @return
     */
    public boolean doGeometryCreate(Geometry geometry) {

        // Hands the geometry's native handle to the native control and returns its result. Null
        // and disposed geometries throw IllegalArgumentException.
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "ensureVisible(Geometry geometry)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        if (geometry == null) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("geometry",
                    "Global_ArgumentNull", "ui_mapping_resources"));
        }
        long geoHandle = InternalHandle.getHandle(geometry);
        if (geoHandle == 0) {
            throw new IllegalArgumentException(InternalMappingResource.loadString("geometry",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return MapControlNative.jni_DoGeometryCreate(nativeHandle, geoHandle);
    }

    /**
     * 释放此控件使用的资源
     */
    public void dispose() {
        // Timers stop first, so no tick calls into a released handle. The wrappers then drop their
        // handles before the native control is deleted. The zero check makes a second call, such
        // as the one from finalize, skip the native delete.
        stopZoomRefreshTimer();
        stopPanMapTimer();
        clearHandle();

        if (nativeHandle != 0) {
            MapControlNative.jni_Delete(nativeHandle);
            nativeHandle = 0;
        }
        if (bufferImage != null) {
            bufferImage.dispose();
        }

        releaseLicense();
    }

    /**
     * Both setSize overloads route through resize, so every size change ends in
     * this_componentResized.
     */
    @Override
    public void setSize(int width, int height) {
        resize(width, height);
    }

    @Override
    public void setSize(Dimension d) {
        resize(d);
    }

    @Override
    public void resize(int width, int height) {
        // The first registered component listener is detached while the superclass resizes and
        // re-attached afterwards. The resize work is then done directly by this_componentResized.
        ComponentListener componentListener = null;
        ComponentListener[] componentListeners = getComponentListeners();
        if (componentListeners != null && componentListeners.length > 0) {
            componentListener = componentListeners[0];
            removeComponentListener(componentListener);
        }
        super.resize(width, height);
        if (componentListener != null) {
            addComponentListener(componentListener);
        }
        this_componentResized();
    }

    @Override
    public void resize(Dimension d) {
        // Delegates to setSize(int, int), which reaches resize(int, int). That method calls
        // super.resize, so the chain does not loop.
        setSize(d.width, d.height);
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs dispose when the object is finalized, covering an instance that was never disposed
        // explicitly.
        dispose();
    }


    /**
     * 绘制地图到缓冲区
     * 
     * @param mapControl
     */
    protected static void onDraw(MapControl mapControl) {
        // Static bridge that draws the map into the buffer.
        mapControl.drawMap();
    }

    /**
     * 传入范围的刷新
     * 
     * @param mapControl
     * @param bounds
     */
    protected static void refreshEx(MapControl mapControl, Rectangle2D bounds) {
        // Returns silently when either the buffer or the control has no native handle. Otherwise
        // the busy cursor is shown while the native layer redraws the given map bounds, passed as
        // left, bottom, right and top, and the component then repaints.
        long bufferImage_native = InternalHandle.getHandle(mapControl.bufferImage);
        if (0 == bufferImage_native) {
            return;
        }
        if (mapControl.nativeHandle == 0) {
            return;
        }
        mapControl.updateCursor(true);
        MapControlNative.jni_RefreshEx(mapControl.nativeHandle, bufferImage_native, bounds
                .getLeft(), bounds.getBottom(), bounds.getRight(), bounds.getTop());
        mapControl.repaint();
        mapControl.updateCursor(false);
    }

    /**
     * 直接绘制地图
     */
    private synchronized void drawMap() {
        // Synchronized, like this_componentResized, so the buffer is not resized while the native
        // layer draws into it. A false result from jni_OnDraw is reported as OutOfMemoryError.
        long bufferImage_native = InternalHandle.getHandle(bufferImage);
        if (bufferImage_native != 0 && nativeHandle != 0) {
            drawing = true;
            boolean isDraw = MapControlNative.jni_OnDraw(nativeHandle, bufferImage_native);
            drawing = false;
            if (!isDraw) {
                throw new OutOfMemoryError(InternalMappingResource.loadString("",
                        "NotEnoughMemory", "ui_mapping_resources"));
            }
        }
    }

    /**
     * 清除所保存的非托管资源的句柄的值
     * 
     * @section 仅由内部类调用
     */
    void clearHandle() {
        // Drops the handles held by cached wrappers and nulls the caches. The vectorization
        // setting is the only one disposed here, after it has been made disposable.
        if (map != null) {
            InternalMappingMap.clearHandle(map);
            map = null;
        }
        workspace = null;

        if (trackingStyle != null) {
            InternalMappingGeoStyle.clearHandle(trackingStyle);
            trackingStyle = null;
        }

        if (assistantLineStyle != null) {
            InternalMappingGeoStyle.clearHandle(assistantLineStyle);
            assistantLineStyle = null;
        }
        if(assistantRegionStyle != null)
        {
            InternalMappingGeoStyle.clearHandle(assistantRegionStyle);
            assistantRegionStyle = null;
        }
        if (snapSetting != null) {
            InternalSnapSetting.clearHandle(snapSetting);
            snapSetting = null;
        }

        if (vectorizationSetting != null) {
            InternalHandleDisposable.setIsDisposable(vectorizationSetting, true);
            vectorizationSetting.dispose();
            vectorizationSetting.clearHandle();
            vectorizationSetting = null;
        }
    }

    /**
     * 鼠标移动，交互模式允许时调用doMouseMove()
     * 
     * @param e
     */
    void mouseMoved(MouseEvent e) {
        // Mouse move, drag, press, release and wheel events are handled only in DEFAULT or
        // CUSTOMKEYBOARD mode; in any other mode they are ignored.
        if (interactionMode == InteractionMode.DEFAULT || interactionMode == InteractionMode.CUSTOMKEYBOARD) {
            doMouseMove(e);
        }
    }

    /**
     * 鼠标滚球，交互模式允许时调用doMouseWheel()
     * 
     * @param e
     */
    void mouseWheel(MouseWheelEvent e) {
        if (interactionMode == InteractionMode.DEFAULT || interactionMode == InteractionMode.CUSTOMKEYBOARD) {
            doMouseWheel(e);
        }
    }

    /**
     * 鼠标拖动，交互模式允许时调用doMouseMove()
     * 
     * @param e
     */
    void mouseDragged(MouseEvent e) {
        if (interactionMode == InteractionMode.DEFAULT || interactionMode == InteractionMode.CUSTOMKEYBOARD) {
            doMouseMove(e);
        }
    }

    /**
     * 鼠标按下，交互模式允许时调用doMouseDown()
     * 
     * @param e
     */
    void mousePressed(MouseEvent e) {
        if (interactionMode == InteractionMode.DEFAULT || interactionMode == InteractionMode.CUSTOMKEYBOARD) {
            doMouseDown(e);
        }
    }

    /**
     * 鼠标弹起，交互模式允许时调用doMouseUp()
     * 
     * @param e
     */
    void mouseReleased(MouseEvent e) {
        if (interactionMode == InteractionMode.DEFAULT || interactionMode == InteractionMode.CUSTOMKEYBOARD) {
            doMouseUp(e);
        }
    }

    /**
     * 鼠标滚球，交互模式允许时调用doMouseWheel()
     * 
     * @param e
     */
    void mouseWheelMoved(MouseWheelEvent e) {
        if (interactionMode == InteractionMode.DEFAULT || interactionMode == InteractionMode.CUSTOMKEYBOARD) {
            doMouseWheel(e);
        }
    }

    /**
     * 按键事件，交互模式允许时调用doKeyDown()
     * 
     * @param e
     */
    void keyPressed(KeyEvent e) {
        // Key presses are handled only in DEFAULT or CUSTOMMOUSE mode.
        if (interactionMode == InteractionMode.DEFAULT || interactionMode == InteractionMode.CUSTOMMOUSE) {
            doKeyDown(e);
        }
    }

    /**
     * 大小变化事件
     * @param e
     */
    void this_componentResized(ComponentEvent e) {
        this_componentResized();
    }

    /**
     * The flag lives in the native control. doMouseWheel sets it to false when it schedules a
     * delayed refresh, and the timer listener sets it to true after refreshing.
     */
    private boolean isZoomRefreshFlag() {
        return MapControlNative.jni_GetZoomRefreshFlag(nativeHandle);
    }

    private void setZoomRefreshFlag(boolean value) {
        MapControlNative.jni_SetZoomRefreshFlag(nativeHandle, value);
    }

    /**
     * Raw native handle for code in this package. It is 0 before creation and after dispose.
     */
    long getHandle() {
        return nativeHandle;
    }

    private void startZoomRefreshTimer() {
        zoomRefreshTimer.start();
    }

    private void stopZoomRefreshTimer() {
        zoomRefreshTimer.stop();
    }

    private void startPanMapTimer() {
        panMapTimer.start();
    }

    private void stopPanMapTimer() {
        panMapTimer.stop();
    }

    private boolean isDelayRequest() {
        return MapControlNative.jni_IsDelayRequest(nativeHandle);
    }

    private void setDelayRequest(boolean value) {
        MapControlNative.jni_SetDelayRequest(nativeHandle, value);
    }

    private void requestTile() {
        MapControlNative.jni_RequestTile(nativeHandle);
    }

    /**
     * Passes the timer event id to the native layer together with the buffer's image handle.
     * PanMapTimerListener uses id 1.
     */
    private void onTimer(int nIDEvent) {
        long bufferImage_native = InternalHandle.getHandle(bufferImage);
        MapControlNative.jni_OnTimer(nativeHandle, bufferImage_native, nIDEvent);
    }

    /**
     * 大小变化事件
     */
    synchronized void this_componentResized() {
        // There is nothing to resize before ensureInitialized runs; this is why the setSize in
        // initComponents has no native effect.
        if (0 == nativeHandle || null == bufferImage) {
            return;
        }
        long bufferImage_native = InternalHandle.getHandle(bufferImage);
        // Only 0 by 0 counts as zero. A size of 0 by 300, for example, still resizes the buffer.
        zeroSize = getWidth() == 0 && getHeight() == 0;

        if (0 != bufferImage_native && !zeroSize) {
            bufferImage.resize(getWidth(), getHeight());
            MapControlNative.jni_OnSize(nativeHandle, bufferImage_native);
        }
        // The map wrapper is fetched if it is not cached yet, and it is told the new image size
        // even when that size is zero.
        Map mapObj = null;
        if (map == null) {
            mapObj = getMap();
        } else {
            mapObj = map;
        }
        InternalMappingMap.resetImageSize(mapObj, getWidth(), getHeight());
        InternalMappingMap.setCanRefreshTrackingLayer(getMap(), false);
    }

    /**
     * Builds the native modifier flags from the extended modifiers: control sets 8 and shift sets
     * 4, so ctrl+shift gives 12. Other modifiers are dropped.
     */
    int getMouseFlag(MouseEvent e) {
        int nFlags = 0;
        if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) == MouseEvent.CTRL_DOWN_MASK) {
            nFlags |= 8;
        }
        if ((e.getModifiersEx() & MouseEvent.SHIFT_DOWN_MASK) == MouseEvent.SHIFT_DOWN_MASK) {
            nFlags |= 4;
        }
        return nFlags;
    }

    /**
     * Maps the navigation, escape and delete keys to fixed codes. Every other key passes its AWT
     * key code through unchanged.
     */
    int getKey(KeyEvent e) {
        int key = 0;
        switch (e.getKeyCode()) {
        case KeyEvent.VK_PAGE_UP:
            key = 33;
            break;
        case KeyEvent.VK_PAGE_DOWN:
            key = 34;
            break;
        case KeyEvent.VK_END:
            key = 35;
            break;
        case KeyEvent.VK_HOME:
            key = 36;
            break;
        case KeyEvent.VK_LEFT:
            key = 37;
            break;
        case KeyEvent.VK_UP:
            key = 38;
            break;
        case KeyEvent.VK_RIGHT:
            key = 39;
            break;
        case KeyEvent.VK_DOWN:
            key = 40;
            break;
        case KeyEvent.VK_ESCAPE:
            key = 27;
            break;
        case KeyEvent.VK_DELETE:
            key = 0X2E;
            break;
        default:
            key = e.getKeyCode();
            break;
        }
        return key;
    }

    protected static void mapControlInvalidate(MapControl mapcontrol) {
        // Marks the buffer stale and schedules a repaint; paintComponent then redraws the map
        // before copying it.
        mapcontrol.mapInvalidated = true;
        mapcontrol.repaint();
    }

    /**
     * 在Jni层被调用以使bufferImage图形显示。
     * @param mapControl
     */
    static void mapControlDrawPaint(MapControl mapControl) {
        // Copies the buffer straight to the screen, outside the normal paint cycle, but only while
        // drawMap is inside jni_OnDraw; at any other time it does nothing.
        if (mapControl.drawing) {
            Graphics graphics = mapControl.getGraphics();
            if (null != graphics) {
                graphics.drawImage(mapControl.bufferImage.getMemoryImage(), 0, 0, null);
                graphics.dispose();
            }
        }
    }

    /**
     * The timer id is not passed on: one pan timer serves every start request.
     */
    static void mapControlStartTimer(MapControl mapcontrol, int dwTimerID) {
        mapcontrol.startPanMapTimer();
    }

    static void mapControlStopTimer(MapControl mapcontrol, int dwTimerID) {
        mapcontrol.stopPanMapTimer();
    }

    /**
     * Lazy setup run by nearly every accessor. It creates and resets the native control, then
     * creates a buffer at the current size; a 0 by 0 buffer is reported as OutOfMemoryError. The
     * component starts at 256 by 256 from initComponents.
     */
    private void ensureInitialized() {
        if (initialized) {
            return;
        }
        nativeHandle = MapControlNative.jni_New(this);
        resetHandle();
        bufferImage = new InternalBufferImage(getWidth(), getHeight());
        if (bufferImage.getHeight() == 0 && bufferImage.getWidth() == 0) {
            throw new OutOfMemoryError(InternalMappingResource.loadString("", "NotEnoughMemory",
                    "ui_mapping_resources"));
        }
        // initialized must be set before setSelectionMode and getMap run, because both call
        // ensureInitialized again and would otherwise re-enter the setup.
        initialized = true;
        setBackground(Color.white);
        setSelectionMode(SelectionMode.CONTAIN_INNER_POINT);

        // The workspace exists only when the workspace constructor was used.
        if (workspace != null) {
            getMap().setWorkspace(workspace);
        }
    }

    /**
     * Throws IllegalStateException if jni_New returned 0.
     */
    private void resetHandle() {
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("reset()",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        MapControlNative.jni_Reset(nativeHandle);
    }

    protected static void clearEditToolPack(MapControl mapcontrol) {
        MapControlNative.jni_ClearEditToolPack(mapcontrol.nativeHandle);
    }

    /**
     * Whether a pan drag is under way: true between a pan press and the next release.
     */
    protected static boolean isPanButtonDown(MapControl mapControl) {
        return mapControl.panning;
    }

    /**
     * 初始化组件
     */
    private void initComponents() throws Exception {

        // Sizing happens before any listener is added and while the native handle is still 0, so
        // this_componentResized returns early.
        setLayout(borderLayout);
        setSize(256, 256);

        // listeners
        addComponentListener(new MapControl_this_componentAdapter(this)); // 监听窗体大小改变事件

        addMouseListener(new MapControl_this_mouseAdapter(this)); // 监听鼠标的按下、抬起、点击

        addMouseMotionListener(new MapControl_this_mouseMotionAdapter(this)); // 监听鼠标的移动、拖放

        addMouseWheelListener(new MapControl_this_mouseWheelAdapter(this)); // 监听鼠标滚轮滚动

        addKeyListener(new MapControl_this_keyAdapter(this)); // 监听键盘按下、释放、敲入一个键

        // 使面板可以获得焦点
        setFocusable(true);

        // Defaults read by setAction and by the input handlers, set before any native handle
        // exists.
        trackMode = TrackMode.EDIT;
        interactionMode = InteractionMode.DEFAULT;

        // 绘制显示
        needsInitialPaint = true;

        // 定时器
        zoomRefreshTimer = new Timer(400, new ZoomRefreshTimerListener(this)); // 每隔400ms触发一次滚球刷新
        panMapTimer = new Timer(30, new PanMapTimerListener(this)); // 每隔30ms触发一次拖移

    }

    /**
     * These cursor and wheel options are plain Java fields, yet their accessors still trigger
     * initialization and fail after dispose.
     */
    public boolean getRollingWheelWithoutDelay() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return rollingWheelWithoutDelay;
    }

    /**
     * 设置在滚动鼠标中键时，是否不延迟刷新地图。
     * 
     * @param value
     */
    public void setRollingWheelWithoutDelay(boolean value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString(
                    "setMarginPanPercent(double value)", "Handle_ObjectHasBeenDisposed",
                    "ui_mapping_resources"));
        }
        rollingWheelWithoutDelay = value;
    }

    public boolean isCursorCustomized() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return cursorCustomized;
    }

    /**
     * 设置是否由用户自己控制鼠标样式
     * 
     * @param value
     */
    public void setCursorCustomized(boolean value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        // When true, updateCursor returns at once, so neither busy cursors nor shape cursors are
        // applied.
        cursorCustomized = value;
    }

    public boolean isWaitCursorEnabled() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        return waitCursorEnabled;
    }

    /**
     * 设置是否在系统运行耗时比较长的操作时改变鼠标样式
     * 
     * @param value
     */
    public void setWaitCursorEnabled(boolean value) {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        // Affects only the busy cursor that updateCursor shows during refreshEx and during redraws
        // in paintComponent.
        waitCursorEnabled = value;
    }

    /**
     * 用于获取控制操作历史记录的设置对象
     * 
     * @return
     */
    public EditHistory getEditHistory() {
        ensureInitialized();
        if (nativeHandle == 0) {
            throw new IllegalStateException(InternalMappingResource.loadString("",
                    "Handle_ObjectHasBeenDisposed", "ui_mapping_resources"));
        }
        // The native edit history is wrapped once and the same wrapper is returned afterwards.
        if (editHistory == null) {
            long handle = MapControlNative.jni_GetEditHistory(nativeHandle);
            editHistory = InternalEditHistory.createInstance(handle);
        }
        return editHistory;
    }

    /*
     * 获取地图操作的鼠标样式
     */
    private Cursor getCursorForShape() {
        // Maps the native cursor-shape code to a cursor from Cursors; unknown codes give null.
        // Code 29 depends on the current action and track mode: north arrow, map scale and legend
        // creation are checked first, then EDITGEOMAP, and otherwise the plain rectangle cursor is
        // used.
        int cursorShape = MapControlNative.jni_GetCursorShape(nativeHandle);
        Cursor cursor = null;
        switch (cursorShape) {
        // waitCursor
        case 1:
            cursor = Cursors.getBusy();
            break;
        case 2:
            cursor = Cursors.getArrow();
            break;
        case 3:
            cursor = Cursors.getMarginPanLeft();
            break;
        case 4:
            cursor = Cursors.getMarginPanRight();
            break;
        case 5:
            cursor = Cursors.getMarginPanTop();
            break;
        case 6:
            cursor = Cursors.getMarginPanBottom();
            break;
        case 7:
            cursor = Cursors.getMarginPanTopLeft();
            break;
        case 8:
            cursor = Cursors.getMarginPanTopRight();
            break;
        case 9:
            cursor = Cursors.getMarginPanBottomRight();
            break;
        case 10:
            cursor = Cursors.getMarginPanBottomLeft();
            break;
        case 11:
            cursor = Cursors.getZoomFree(); // zoomFreeCursor
            break;
        case 12:
            cursor = Cursors.getZoomFree2(); // zoomFree2Cursor
            break;
        case 13:
            cursor = Cursors.getPan(); // panCursor
            break;
        case 14:
            cursor = Cursors.getPan2(); // pan2Cursor
            break;
        case 15:
            cursor = Cursors.getZoomIn(); // zoomInCursor
            break;
        case 16:
            cursor = Cursors.getZoomOut(); // zoomOutCursor
            break;
        case 17:
            cursor = Cursors.getSelect(); // selectCursor
            break;
        case 18:
            cursor = Cursors.getSelect2(); // select2Cursor
            break;
        case 19:
            cursor = Cursors.getSelectRectangle(); // selectRectangleCursor
            break;
        case 20:
            cursor = Cursors.getSelectCircle(); // selectCircleCursor
            break;
        case 21:
            cursor = Cursors.getSelectRegion(); // selectRegionCursor
            break;
        case 22:
            cursor = Cursors.getSelectLine(); // selectLineCursor
            break;
        case 23:
            cursor = Cursors.getCreatePoint(); // createPointCursor
            break;
        case 24:
            cursor = Cursors.getCreateLine(); // createLineCursor
            break;
        case 25:
            cursor = Cursors.getCreatePolyline(); // createPolylineCursor
            break;
        case 26:
            cursor = Cursors.getCreateEllipseArc(); // createEllipseArcCursor
            break;
        case 27:
            cursor = Cursors.getCreateArc3P(); // createArc3PCursor
            break;
        case 28:
            cursor = Cursors.getCreateCurve(); // createCurveCursor
            break;
        case 29:
            if (getAction().equals(Action.CREATE_NORTHARROW)) {
                cursor = Cursors.getCreateNorthArrow();
            } else if (getAction().equals(Action.CREATE_MAPSCALE)) {
                cursor = Cursors.getCreateMapScale();
            } else if (getAction().equals(Action.CREATE_GEOLEGEND)) {
                cursor = Cursors.getCreateGeoLegend();
            } else if (getTrackMode().equals(TrackMode.EDITGEOMAP)) {
                cursor = Cursors.getCreateMap();
            } else {
                cursor = Cursors.getCreateRectangle();
            }
            break;
        case 30:
            cursor = Cursors.getCreateRoundRectangle(); // createRoundRectangleCursor
            break;
        case 31:
            cursor = Cursors.getCreateCircle(); // createCircleCursor
            break;
        case 32:
            cursor = Cursors.getCreateCircle3P(); // createCircle3PCursor
            break;
        case 33:
            cursor = Cursors.getCreateCircle2P(); // createCircle2PCursor
            break;
        case 34:
            cursor = Cursors.getCreateEllipse(); // createEllipseCursor
            break;
        case 35:
            cursor = Cursors.getCreateObliqueEllipse(); // createObliqueEllipseCursor
            break;
        case 36:
            cursor = Cursors.getCreatePolygon(); // createPolygonCursor
            break;
        case 37:
            cursor = Cursors.getCreateText(); // createTextCursor
            break;
        case 38:
            cursor = Cursors.getCreateAlongLineText(); // createAlongLineText
            break;
        case 39:
            cursor = Cursors.getCreateParallel(); // createParallelCursor
            break;
        case 40:
            cursor = Cursors.getCross(); // crossCursor
            break;
        case 41:
            cursor = Cursors.getRotation(); // rotationCursor
            break;
        case 42:
            cursor = Cursors.getBeam(); // beamCursor
            break;
        case 43:
            cursor = Cursors.getMove(); // moveCursor
            break;
        case 44:
            cursor = Cursors.getNorthSouth(); // northSouthCursor
            break;
        case 45:
            cursor = Cursors.getWestEast(); // westEastCursor
            break;
        case 46:
            cursor = Cursors.getNorthwestSoutheast(); // northwestSoutheastCursor
            break;
        case 47:
            cursor = Cursors.getNortheastSouthwest(); // northeastSouthwestCursor
            break;
        case 48:
            cursor = Cursors.getSnapPoint(); // snapPointCursor
            break;
        case 49:
            cursor = Cursors.getSnapVertex(); // snapVertexCursor
            break;
        case 50:
            cursor = Cursors.getSnapMidpoint(); // snapMidpointCursor
            break;
        case 51:
            cursor = Cursors.getSnapLine(); // snapLineCursor
            break;
        case 52:
            cursor = Cursors.getSnapVertical(); // snapVerticalCursor
            break;
        case 53:
            cursor = Cursors.getSnapParallel(); // snapParallelCursor
            break;
        case 54:
            cursor = Cursors.getMoveRotationBase(); // moveRotationBaseCursor
            break;
        case 55:
            cursor = Cursors.getCreatePie(); // createPieCursor
            break;
        case 56:
            cursor = Cursors.getCreateParallelogram(); // createParallelogramCursor
            break;
        case 59:
            cursor = Cursors.getCreateBSpline(); // createBSplineCursor
            break;
        case 60:
            cursor = Cursors.getCreateCurve(); // createCurveCursor
            break;
        case 61:
            cursor = Cursors.getCreateFreePolyline(); // createFreePolylineCursor
            break;
        case 62:
            cursor = Cursors.getCreateCardinal(); // createCardinalCursor
            break;
        default: {
            break;
        }
        }
        return cursor;
    }

    /**
     * 获取地图操作的鼠标样式
     * 
     * @return
     */
    private Cursor getCursorForShape(int jni_action) {

        // Unlike the no-argument version, this maps code 18 to the select cursor, 19 to select2
        // and 22 to the polyline cursor, and maps 29 to the rectangle cursor without checking the
        // action. It maps 57 and 58 to rectangle selection and has no cases for 59 to 62.
        int cursorShape = MapControlNative.jni_GetCursorShape(nativeHandle);
        Cursor cursor = null;
        switch (cursorShape) {
        // waitCursor
        case 1:
            cursor = Cursors.getBusy();
            break;
        case 2:
            cursor = Cursors.getArrow();
            break;
        case 3:
            cursor = Cursors.getMarginPanLeft();
            break;
        case 4:
            cursor = Cursors.getMarginPanRight();
            break;
        case 5:
            cursor = Cursors.getMarginPanTop();
            break;
        case 6:
            cursor = Cursors.getMarginPanBottom();
            break;
        case 7:
            cursor = Cursors.getMarginPanTopLeft();
            break;
        case 8:
            cursor = Cursors.getMarginPanTopRight();
            break;
        case 9:
            cursor = Cursors.getMarginPanBottomRight();
            break;
        case 10:
            cursor = Cursors.getMarginPanBottomLeft();
            break;
        case 11:
            cursor = Cursors.getZoomFree(); // zoomFreeCursor
            break;
        case 12:
            cursor = Cursors.getZoomFree2(); // zoomFree2Cursor
            break;
        case 13:
            cursor = Cursors.getPan(); // panCursor
            break;
        case 14:
            cursor = Cursors.getPan2(); // pan2Cursor
            break;
        case 15:
            cursor = Cursors.getZoomIn(); // zoomInCursor
            break;
        case 16:
            cursor = Cursors.getZoomOut(); // zoomOutCursor
            break;
        case 17:
            cursor = Cursors.getSelect(); // selectCursor
            break;
        case 18:
            cursor = Cursors.getSelect(); // selectCursor
            break;
        case 19:
            cursor = Cursors.getSelect2(); // select2Cursor
            break;
        case 20:
            cursor = Cursors.getSelectCircle(); // selectCircleCursor
            break;
        case 21:
            cursor = Cursors.getSelectRegion(); // selectRegionCursor
            break;
        case 22:
            cursor = Cursors.getCreatePolyline();
            break;
        case 23:
            cursor = Cursors.getCreatePoint(); // createPointCursor
            break;
        case 24:
            cursor = Cursors.getCreateLine(); // createLineCursor
            break;
        case 25:
            cursor = Cursors.getCreatePolyline(); // createPolylineCursor
            break;
        case 26:
            cursor = Cursors.getCreateEllipseArc(); // createEllipseArcCursor
            break;
        case 27:
            cursor = Cursors.getCreateArc3P(); // createArc3PCursor
            break;
        case 28:
            cursor = Cursors.getCreateCurve(); // createCurveCursor
            break;
        case 29:
            cursor = Cursors.getCreateRectangle();
            break;
        case 30:
            cursor = Cursors.getCreateRoundRectangle(); // createRoundRectangleCursor
            break;
        case 31:
            cursor = Cursors.getCreateCircle(); // createCircleCursor
            break;
        case 32:
            cursor = Cursors.getCreateCircle3P(); // createCircle3PCursor
            break;
        case 33:
            cursor = Cursors.getCreateCircle2P(); // createCircle2PCursor
            break;
        case 34:
            cursor = Cursors.getCreateEllipse(); // createEllipseCursor
            break;
        case 35:
            cursor = Cursors.getCreateObliqueEllipse(); // createObliqueEllipseCursor
            break;
        case 36:
            cursor = Cursors.getCreatePolygon(); // createPolygonCursor
            break;
        case 37:
            cursor = Cursors.getCreateText(); // createTextCursor
            break;
        case 38:
            cursor = Cursors.getCreateAlongLineText(); // createAlongLineText
            break;
        case 39:
            cursor = Cursors.getCreateParallel(); // createParallelCursor
            break;
        case 40:
            cursor = Cursors.getCross(); // crossCursor
            break;
        case 41:
            cursor = Cursors.getRotation(); // rotationCursor
            break;
        case 42:
            cursor = Cursors.getBeam(); // beamCursor
            break;
        case 43:
            cursor = Cursors.getMove(); // moveCursor
            break;
        case 44:
            cursor = Cursors.getNorthSouth(); // northSouthCursor
            break;
        case 45:
            cursor = Cursors.getWestEast(); // westEastCursor
            break;
        case 46:
            cursor = Cursors.getNorthwestSoutheast(); // northwestSoutheastCursor
            break;
        case 47:
            cursor = Cursors.getNortheastSouthwest(); // northeastSouthwestCursor
            break;
        case 48:
            cursor = Cursors.getSnapPoint(); // snapPointCursor
            break;
        case 49:
            cursor = Cursors.getSnapVertex(); // snapVertexCursor
            break;
        case 50:
            cursor = Cursors.getSnapMidpoint(); // snapMidpointCursor
            break;
        case 51:
            cursor = Cursors.getSnapLine(); // snapLineCursor
            break;
        case 52:
            cursor = Cursors.getSnapVertical(); // snapVerticalCursor
            break;
        case 53:
            cursor = Cursors.getSnapParallel(); // snapParallelCursor
            break;
        case 54:
            cursor = Cursors.getMoveRotationBase(); // moveRotationBaseCursor
            break;
        case 55:
            cursor = Cursors.getCreatePie(); // createPieCursor
            break;
        case 56:
            cursor = Cursors.getCreateParallelogram(); // createParallelogramCursor
            break;
        case 57:
            cursor = Cursors.getSelectRectangle();
            break;
        case 58:
            cursor = Cursors.getSelectRectangle();
            break;
        default: {
            break;
        }
        }
        return cursor;
    }

    private void updateCursor(boolean isbusy) {
        // Exits without change when there is no native handle, when the caller manages the cursor,
        // or when a busy cursor is requested while wait cursors are disabled.
        if (nativeHandle == 0) {
            return;
        }
        if (cursorCustomized) {
            return;
        }
        if (isbusy && !waitCursorEnabled) {
            return;
        }

        Cursor shownCursor = getCursor();

        // The busy cursor is never stored as previous, so after a busy period the comparison is
        // made against the cursor shown before it.
        if (!shownCursor.equals(Cursors.getBusy())) {
            previousCursor = shownCursor;
        }

        if (previousCursor == null) {
            return;
        }
        Cursor cursor = null;
        if (isbusy) {
            cursor = Cursors.getBusy();
        } else {
            cursor = getCursorForShape();
        }
        currentCursor = cursor;
        // When the new cursor differs, ActionCursorChanging listeners see both cursors, and the
        // cursor they leave in getFollowingCursor is applied. If the lookup gave null,
        // setCursor(null) runs and the component inherits its parent's cursor.
        if (currentCursor != null && !previousCursor.equals(currentCursor)) {

            ActionCursorChangingEvent e1 = new ActionCursorChangingEvent(this, previousCursor, currentCursor);
            fireActionCursorChanging(e1);

            currentCursor = e1.getFollowingCursor();
        }
        try {
            setCursor(currentCursor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registration is synchronized and ignores duplicates, and the vector is created on the first
     * add. Every listener kind below follows the same pattern.
     */
    public synchronized void addActionChangedListener(ActionChangedListener listener) {
        if (null == m_actionChangedListeners) {
            m_actionChangedListeners = new Vector();
        }
        if (!m_actionChangedListeners.contains(listener)) {
            m_actionChangedListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added, or removing one before any add, does nothing.
     */
    public synchronized void removeActionChangedListener(ActionChangedListener listener) {
        if (null != m_actionChangedListeners && m_actionChangedListeners.contains(listener)) {
            m_actionChangedListeners.remove(listener);
        }
    }

    /**
     * Listeners run in registration order on the calling thread, with the count read once before
     * the loop.
     */
    protected void fireActionChanged(ActionChangedEvent event) {
        if (m_actionChangedListeners != null) {
            Vector listeners = m_actionChangedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((ActionChangedListener) listeners.elementAt(i)).actionChanged(event);
        }
    }

    public synchronized void addGeometrySelectedListener(GeometrySelectedListener listener) {
        if (null == m_geometrySelectedListeners) {
            m_geometrySelectedListeners = new Vector();
        }
        if (!m_geometrySelectedListeners.contains(listener)) {
            m_geometrySelectedListeners.add(listener);
        }
    }

    public synchronized void removeGeometrySelectedListener(GeometrySelectedListener listener) {
        if (null != m_geometrySelectedListeners && m_geometrySelectedListeners.contains(listener)) {
            m_geometrySelectedListeners.remove(listener);
        }
    }

    /**
     * Fired only from geometrySelectedCallBack, with the native geometry type.
     */
    protected void fireGeometrySelected(GeometrySelectedEvent event) {
        if (m_geometrySelectedListeners != null) {
            Vector listeners = m_geometrySelectedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((GeometrySelectedListener) listeners.elementAt(i)).geometrySelected(event);
        }
    }

    /**
     * Wraps the native geometry type in an event. A null control makes it return without doing
     * anything.
     */
    static void geometrySelectedCallBack(MapControl mapControl, int geoType) {
        if (null == mapControl) {
            return;
        }
        GeometrySelectedEvent e = new GeometrySelectedEvent(mapControl, geoType);
        mapControl.fireGeometrySelected(e);
    }

    public synchronized void addGeometryDeletingListener(GeometryDeletingListener listener) {
        if (null == m_geometryDeletingListeners) {
            m_geometryDeletingListeners = new Vector();
        }
        if (!m_geometryDeletingListeners.contains(listener)) {
            m_geometryDeletingListeners.add(listener);
        }
    }

    public synchronized void removeGeometryDeletingListener(GeometryDeletingListener listener) {
        if (null != m_geometryDeletingListeners && m_geometryDeletingListeners.contains(listener)) {
            m_geometryDeletingListeners.remove(listener);
        }
    }

    protected void fireGeometryDeleting(GeometryEvent event) {
        if (m_geometryDeletingListeners != null) {
            Vector listeners = m_geometryDeletingListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((GeometryDeletingListener) listeners.elementAt(i)).geometryDeleting(event);
        }
    }

    /**
     * Finds the Java layer whose native handle equals layerHandle. If none matches, the event
     * carries a null layer and still fires.
     */
    static void geometryDeletingCallBack(MapControl mapControl, long cancelHandle, int geoType, long layerHandle) {
        if (null == mapControl) {
            return;
        }

        Layer layer = null;
        int count = mapControl.getMap().getLayers().getCount();
        for (int i = 0; i < count; i++) {
            Layer tempLayer = mapControl.getMap().getLayers().get(i);
            if (InternalHandle.getHandle(tempLayer) == layerHandle) {
                layer = tempLayer;
                break;
            }
        }
        // cancelHandle is a native handle to the cancel flag. Listeners can set cancel, and the value is
        // written back below to stop the deletion.
        boolean cancel = InternalToolkitMappingUI.getHandleBooleanValue(cancelHandle);
        GeometryEvent e = new GeometryEvent(mapControl, geoType, cancel, layer);
        mapControl.fireGeometryDeleting(e);
        InternalToolkitMappingUI.setHandleBooleanValue(cancelHandle, e.getCancel());
    }

    public synchronized void addGeometryDeletedListener(GeometryDeletedListener listener) {
        if (null == m_geometryDeletedListeners) {
            m_geometryDeletedListeners = new Vector();
        }
        if (!m_geometryDeletedListeners.contains(listener)) {
            m_geometryDeletedListeners.add(listener);
        }
    }

    public synchronized void removeGeometryDeletedListener(GeometryDeletedListener listener) {
        if (null != m_geometryDeletedListeners && m_geometryDeletedListeners.contains(listener)) {
            m_geometryDeletedListeners.remove(listener);
        }
    }

    protected void fireGeometryDeleted(GeometryEvent event) {
        if (m_geometryDeletedListeners != null) {
            Vector listeners = m_geometryDeletedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((GeometryDeletedListener) listeners.elementAt(i)).geometryDeleted(event);
        }
    }

    /**
     * Same layer lookup and cancel round trip as geometryDeletingCallBack, but firing the deleted
     * listeners.
     */
    static void geometryDeletedCallBack(MapControl mapControl, long cancelHandle, int geoType, long layerHandle) {
        if (null == mapControl) {
            return;
        }

        Layer layer = null;
        int count = mapControl.getMap().getLayers().getCount();
        for (int i = 0; i < count; i++) {
            Layer tempLayer = mapControl.getMap().getLayers().get(i);
            if (InternalHandle.getHandle(tempLayer) == layerHandle) {
                layer = tempLayer;
                break;
            }
        }
        // As in the deleting callback, cancelHandle is read and written as a native boolean handle, so any
        // change to cancel goes back to the native layer.
        boolean cancel = InternalToolkitMappingUI.getHandleBooleanValue(cancelHandle);
        GeometryEvent e = new GeometryEvent(mapControl, geoType, cancel, layer);
        mapControl.fireGeometryDeleted(e);
        InternalToolkitMappingUI.setHandleBooleanValue(cancelHandle, e.getCancel());
    }

    public synchronized void addGeometryAddedListener(GeometryAddedListener listener) {
        if (null == m_geometryAddedListeners) {
            m_geometryAddedListeners = new Vector();
        }
        if (!m_geometryAddedListeners.contains(listener)) {
            m_geometryAddedListeners.add(listener);
        }
    }

    public synchronized void removeGeometryAddedListener(GeometryAddedListener listener) {
        if (null != m_geometryAddedListeners && m_geometryAddedListeners.contains(listener)) {
            m_geometryAddedListeners.remove(listener);
        }
    }

    protected void fireGeometryAdded(GeometryEvent event) {
        if (m_geometryAddedListeners != null) {
            Vector listeners = m_geometryAddedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((GeometryAddedListener) listeners.elementAt(i)).geometryAdded(event);
        }
    }

    /**
     * Added events are never cancellable here: cancel is fixed at false, and nothing is written
     * back.
     */
    static void geometryAddedCallBack(MapControl mapControl, int geoType, long layerHandle) {
        if (null == mapControl) {
            return;
        }

        Layer layer = null;
        int count = mapControl.getMap().getLayers().getCount();
        for (int i = 0; i < count; i++) {
            Layer tempLayer = mapControl.getMap().getLayers().get(i);
            if (InternalHandle.getHandle(tempLayer) == layerHandle) {
                layer = tempLayer;
                break;
            }
        }
        GeometryEvent e = new GeometryEvent(mapControl, geoType, false, layer);
        mapControl.fireGeometryAdded(e);
    }

    public synchronized void addGeometryModifyingListener(GeometryModifyingListener listener) {
        if (null == m_geometryModifyingListeners) {
            m_geometryModifyingListeners = new Vector();
        }
        if (!m_geometryModifyingListeners.contains(listener)) {
            m_geometryModifyingListeners.add(listener);
        }
    }

    public synchronized void removeGeometryModifyingListener(GeometryModifyingListener listener) {
        if (null != m_geometryModifyingListeners && m_geometryModifyingListeners.contains(listener)) {
            m_geometryModifyingListeners.remove(listener);
        }
    }

    protected void fireGeometryModifying(GeometryEvent event) {
        if (m_geometryModifyingListeners != null) {
            Vector listeners = m_geometryModifyingListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((GeometryModifyingListener) listeners.elementAt(i)).geometryModifying(event);
        }
    }

    /**
     * Called from the native layer before a geometry is modified. Listeners can cancel through the
     * boolean handle cancelHandle.
     */
    static void geometryModifyingCallBack(MapControl mapControl, long cancelHandle, int geoType,
            long layerHandle) {
        if (null == mapControl) {
            return;
        }
        Layer layer = null;
        // Unlike the deleting and added callbacks, no event fires when the last layer does not
        // match either. With no layers at all, the loop is skipped and the event fires with a null
        // layer.
        int count = mapControl.getMap().getLayers().getCount();
        for (int i = 0; i < count; i++) {
            Layer tempLayer = mapControl.getMap().getLayers().get(i);
            if (InternalHandle.getHandle(tempLayer) == layerHandle) {
                layer = tempLayer;
                break;
            } else if (i == count - 1) {
                return;
            }
        }

        boolean cancel = InternalToolkitMappingUI.getHandleBooleanValue(cancelHandle);
        GeometryEvent e = new GeometryEvent(mapControl, geoType, cancel, layer);
        mapControl.fireGeometryModifying(e);
        InternalToolkitMappingUI.setHandleBooleanValue(cancelHandle, e.getCancel());
    }

    public synchronized void addGeometryModifiedListener(GeometryModifiedListener listener) {
        if (null == m_geometryModifiedListeners) {
            m_geometryModifiedListeners = new Vector();
        }
        if (!m_geometryModifiedListeners.contains(listener)) {
            m_geometryModifiedListeners.add(listener);
        }
    }

    public synchronized void removeGeometryModifiedListener(GeometryModifiedListener listener) {
        if (null != m_geometryModifiedListeners && m_geometryModifiedListeners.contains(listener)) {
            m_geometryModifiedListeners.remove(listener);
        }
    }

    protected void fireGeometryModified(GeometryEvent event) {
        if (m_geometryModifiedListeners != null) {
            Vector listeners = m_geometryModifiedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((GeometryModifiedListener) listeners.elementAt(i)).geometryModified(event);
        }
    }

    static void geometryModifiedCallBack(MapControl mapControl, int geoType, long layerHandle) {
        if (null == mapControl) {
            return;
        }

        Layer layer = null;
        // Same early return as in geometryModifyingCallBack when no layer matches, and a null
        // layer when the map has no layers.
        int count = mapControl.getMap().getLayers().getCount();
        for (int i = 0; i < count; i++) {
            Layer tempLayer = mapControl.getMap().getLayers().get(i);
            if (InternalHandle.getHandle(tempLayer) == layerHandle) {
                layer = tempLayer;
                break;
            } else if (i == count - 1) {
                return;
            }
        }

        GeometryEvent e = new GeometryEvent(mapControl, geoType, false, layer);
        mapControl.fireGeometryModified(e);
    }

    public synchronized void addPointInputedListener(PointInputedListener listener) {
        if (null == m_pointInputedListeners) {
            m_pointInputedListeners = new Vector();
        }
        if (!m_pointInputedListeners.contains(listener)) {
            m_pointInputedListeners.add(listener);
        }
    }

    public synchronized void removePointInputedListener(PointInputedListener listener) {
        if (null != m_pointInputedListeners && m_pointInputedListeners.contains(listener)) {
            m_pointInputedListeners.remove(listener);
        }
    }

    protected void firePointInputed(PointInputedEvent event) {
        if (m_pointInputedListeners != null) {
            Vector listeners = m_pointInputedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((PointInputedListener) listeners.elementAt(i)).pointInputed(event);
        }
    }

    /**
     * 用来实现pointInputedEvent事件
     */
    static void pointInputedCallBack(MapControl mapControl, long xHandle, long yHandle, long zHandle) {
        if (null == mapControl) {
            return;
        }

        // xHandle, yHandle and zHandle are native handles to doubles. The values are read through the helper
        // before the event is built.
        double dbX = InternalToolkitMappingUI.getHandleDoubleValue(xHandle);
        double dbY = InternalToolkitMappingUI.getHandleDoubleValue(yHandle);
        double dbZ = InternalToolkitMappingUI.getHandleDoubleValue(zHandle);

        // The three values arrive as one event; listeners cannot change them here, since nothing
        // is written back.
        PointInputedEvent e = new PointInputedEvent(mapControl, dbX, dbY, dbZ);
        mapControl.firePointInputed(e);
    }

    public synchronized void addEditHandleBeginListener(EditHandleBeginListener listener) {
        if (null == m_editHandleBeginListeners) {
            m_editHandleBeginListeners = new Vector();
        }
        if (!m_editHandleBeginListeners.contains(listener)) {
            m_editHandleBeginListeners.add(listener);
        }
    }

    public synchronized void removeEditHandleBeginListener(EditHandleBeginListener listener) {
        if (null != m_editHandleBeginListeners && m_editHandleBeginListeners.contains(listener)) {
            m_editHandleBeginListeners.remove(listener);
        }
    }

    protected void fireEditHandleBegin(EditHandleEvent event) {
        if (m_editHandleBeginListeners != null) {
            Vector listeners = m_editHandleBeginListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((EditHandleBeginListener) listeners.elementAt(i)).editHandleBegin(event);
        }
    }

    /**
     * Wraps each native geometry being edited and marks the wrappers not disposable. Each call
     * builds new wrappers.
     */
    Geometry[] getEditGeometries() {
        long[] geos = MapControlNative.jni_GetEditGeometries(nativeHandle);
        Geometry[] editGeometries = new Geometry[geos.length];
        for (int j = 0; j < geos.length; j++) {

            editGeometries[j] = InternalMappingGeometry.createInstance2(geos[j]);
            InternalHandleDisposable.setIsDisposable(editGeometries[j], false);
        }
        return editGeometries;
    }

    static void editHandleBeginCallBack(MapControl mapControl, int type_value, long cancelHandle, int[] geometryNodeIDs,
            double x, double y) {
        if (null == mapControl) {
            return;
        }
        EditHandleType type = null;
        EditHandleEvent e = null;
        // An unknown handle type becomes null instead of failing the callback.
        try {
            type = (EditHandleType) InternalEnum.parse(EditHandleType.class, type_value);
        } catch (Exception error) {
            type = null;
        }
        // cancelHandle is a native handle to a boolean, not a value. It is read here so listeners see
        // the current state, and written back after firing.
        boolean cancel = InternalToolkitMappingUI.getHandleBooleanValue(cancelHandle);
        Geometry[] geometrys = mapControl.getEditGeometries();
        // Node IDs are converted to a part index and point positions inside that part, using the
        // point count of each part of the first edited geometry. Example: part counts [4, 3] and
        // IDs [15, 16] give 5 after subtracting 10, which lies past the first part's 4 points, so
        // index is 1 and the positions are 5 - 4 = 1 and 6 - 4 = 2.
        if (geometryNodeIDs.length > 0 && geometryNodeIDs[0] != -1) {

            int[] parts = InternalMappingGeometry.getSpatialData2(InternalHandle.getHandle(geometrys[0]));
            int index = -1;
            int sum = 0;
            int[] pnts = new int[geometryNodeIDs.length];
            // 节点 ID 从 10 开始，换算为所在子对象及子对象内的点序号
            if (geometryNodeIDs[0] - 10 >= 0) {
                for (int i = 0; i < parts.length; i++) {
                    sum += parts[i];
                    if (geometryNodeIDs[0] - 10 >= sum) {
                        continue;
                    } else {
                        index = i;
                        for (int j = 0; j < pnts.length; j++) {
                            // Every ID is shifted by the start of the part that holds the first
                            // ID, so all returned positions are relative to that part. If the
                            // first ID lies past all parts, index stays -1 and every position
                            // stays 0.
                            pnts[j] = geometryNodeIDs[j] - 10 - (sum - parts[i]);
                        }
                        break;
                    }
                }
                e = new EditHandleEvent(mapControl, x, y, type, cancel, pnts, index, geometrys);
            } else {
                // A first ID below 10 gives an empty position list and index -1, the same as an
                // empty array or a first ID of -1.
                e = new EditHandleEvent(mapControl, x, y, type, cancel, new int[0], -1, geometrys);
            }
        } else {
            e = new EditHandleEvent(mapControl, x, y, type, cancel, new int[0], -1, geometrys);
        }
        mapControl.fireEditHandleBegin(e);
        InternalToolkitMappingUI.setHandleBooleanValue(cancelHandle, e.getCancel());
    }

    public synchronized void addEditHandleMoveListener(EditHandleMoveListener listener) {
        if (null == m_editHandleMoveListeners) {
            m_editHandleMoveListeners = new Vector();
        }
        if (!m_editHandleMoveListeners.contains(listener)) {
            m_editHandleMoveListeners.add(listener);
        }
    }

    public synchronized void removeEditHandleMoveListener(EditHandleMoveListener listener) {
        if (null != m_editHandleMoveListeners && m_editHandleMoveListeners.contains(listener)) {
            m_editHandleMoveListeners.remove(listener);
        }
    }

    protected void fireEditHandleMove(EditHandleEvent event) {
        if (m_editHandleMoveListeners != null) {
            Vector listeners = m_editHandleMoveListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((EditHandleMoveListener) listeners.elementAt(i)).editHandleMove(event);
        }
    }

    /**
     * 顶点、节点拖动过程中移动时的事件回调
     */
    static void editHandleMoveCallBack(MapControl mapControl, int type_value, long cancelHandle, int[] geometryNodeIDs,
            double x, double y) {
        if (null == mapControl) {
            return;
        }

        EditHandleType type;
        EditHandleEvent e = null;
        try {
            type = (EditHandleType) InternalEnum.parse(EditHandleType.class, type_value);
        } catch (Exception error) {
            type = null;
        }
        boolean cancel = InternalToolkitMappingUI.getHandleBooleanValue(cancelHandle);
        // Same node-ID conversion and cancel round trip as editHandleBeginCallBack, firing the
        // move listeners instead.
        Geometry[] editGeometries = mapControl.getEditGeometries();

        if (geometryNodeIDs.length > 0 && geometryNodeIDs[0] != -1) {

            int[] parts = InternalMappingGeometry.getSpatialData2(InternalHandle.getHandle(editGeometries[0]));
            int index = -1;
            int sum = 0;
            int[] pnts = new int[geometryNodeIDs.length];
            if (geometryNodeIDs[0] - 10 >= 0) {
                for (int i = 0; i < parts.length; i++) {
                    sum += parts[i];
                    if (geometryNodeIDs[0] - 10 >= sum) {
                        continue;
                    } else {
                        index = i;
                        for (int j = 0; j < pnts.length; j++) {
                            pnts[j] = geometryNodeIDs[j] - 10 - (sum - parts[i]);
                        }
                        break;
                    }
                }
                e = new EditHandleEvent(mapControl, x, y, type, cancel, pnts, index, editGeometries);
            } else {
                e = new EditHandleEvent(mapControl, x, y, type, cancel, new int[0], -1, editGeometries);
            }
        } else {
            e = new EditHandleEvent(mapControl, x, y, type, cancel, new int[0], -1, editGeometries);
        }
        mapControl.fireEditHandleMove(e);
        InternalToolkitMappingUI.setHandleBooleanValue(cancelHandle, e.getCancel());
    }

    public synchronized void addEditHandleFinishListener(EditHandleFinishListener listener) {
        if (null == m_editHandleFinishListeners) {
            m_editHandleFinishListeners = new Vector();
        }
        if (!m_editHandleFinishListeners.contains(listener)) {
            m_editHandleFinishListeners.add(listener);
        }
    }

    public synchronized void removeEditHandleFinishListener(EditHandleFinishListener listener) {
        if (null != m_editHandleFinishListeners && m_editHandleFinishListeners.contains(listener)) {
            m_editHandleFinishListeners.remove(listener);
        }
    }

    protected void fireEditHandleFinish(EditHandleEvent event) {
        if (m_editHandleFinishListeners != null) {
            Vector listeners = m_editHandleFinishListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((EditHandleFinishListener) listeners.elementAt(i)).editHandleFinish(event);
        }
    }

    static void editHandleFinishCallBack(MapControl mapControl, int type_value, int[] geometryNodeIDs, double x, double y) {
        if (null == mapControl) {
            return;
        }

        EditHandleType type;
        EditHandleEvent e = null;
        try {
            type = (EditHandleType) InternalEnum.parse(EditHandleType.class, type_value);
        } catch (Exception error) {
            type = null;
        }
        // Finish events have no cancel handle, so the event is built with cancel false and nothing
        // is written back.
        Geometry[] editGeometries = mapControl.getEditGeometries();
        if (geometryNodeIDs.length > 0 && geometryNodeIDs[0] != -1) {

            int[] parts = InternalMappingGeometry.getSpatialData2(InternalHandle.getHandle(editGeometries[0]));
            int index = -1;
            int sum = 0;
            int[] pnts = new int[geometryNodeIDs.length];
            if (geometryNodeIDs[0] - 10 >= 0) {
                for (int i = 0; i < parts.length; i++) {
                    sum += parts[i];
                    if (geometryNodeIDs[0] - 10 >= sum) {
                        continue;
                    } else {
                        index = i;
                        for (int j = 0; j < pnts.length; j++) {
                            pnts[j] = geometryNodeIDs[j] - 10 - (sum - parts[i]);
                        }
                        break;
                    }
                }

                e = new EditHandleEvent(mapControl, x, y, type, false, pnts, index, editGeometries);
            } else {
                e = new EditHandleEvent(mapControl, x, y, type, false, new int[0], -1, editGeometries);
            }
        } else {
            e = new EditHandleEvent(mapControl, x, y, type, false, new int[0], -1, editGeometries);
        }

        mapControl.fireEditHandleFinish(e);
    }

    public synchronized void addActionCursorChangingListener(ActionCursorChangingListener listener) {
        if (null == m_actionCursorChangingListeners) {
            m_actionCursorChangingListeners = new Vector();
        }
        if (!m_actionCursorChangingListeners.contains(listener)) {
            m_actionCursorChangingListeners.add(listener);
        }
    }

    public synchronized void removeActionCursorChangingListener(ActionCursorChangingListener listener) {
        if (null != m_actionCursorChangingListeners && m_actionCursorChangingListeners.contains(listener)) {
            m_actionCursorChangingListeners.remove(listener);
        }
    }

    protected void fireActionCursorChanging(ActionCursorChangingEvent event) {
        if (m_actionCursorChangingListeners != null) {
            Vector listeners = m_actionCursorChangingListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((ActionCursorChangingListener) listeners.elementAt(i)).actionCursorChanging(event);
        }
    }

    public synchronized void addTrackingListener(TrackingListener listener) {
        if (null == m_trackingListeners)
            m_trackingListeners = new Vector();
        if (!m_trackingListeners.contains(listener))
            m_trackingListeners.add(listener);
    }

    public synchronized void removeTrackingListener(TrackingListener listener) {
        if (null != m_trackingListeners && m_trackingListeners.contains(listener))
            m_trackingListeners.remove(listener);
    }

    protected void fireTracking(TrackingEvent event) {
        // Stores the position and measurements before notifying listeners, so fireTracked sees the
        // latest values even when no tracking listener is registered.
        trackingPoint.setX(event.getX());
        trackingPoint.setY(event.getY());
        angle = event.getAngle();
        area = event.getArea();
        currentAzimuth = event.getCurrentAzimuth();
        totalLength = event.getTotalLength();

        if (null != m_trackingListeners) {
            Vector listeners = m_trackingListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((TrackingListener) listeners.elementAt(i)).tracking(event);
        }
    }

    /**
     * 根据前一点坐标和当前点坐标计算追踪时，当前点和原点的夹角
     * 
     * @param x
     * @param y
     * @return
     */
    private double computeAngle(double x, double y) {

        if (trackingPoint.getX() != -Double.MAX_VALUE || trackingPoint.getY() != -Double.MAX_VALUE) {
            return 0;
        }

        if (trackingPoint.getY() >= y) {
            return Math.asin((trackingPoint.getX() - x)
                    / Math.sqrt((trackingPoint.getX() - x) * (trackingPoint.getX() - x) - (trackingPoint.getY() - y)
                            * (trackingPoint.getY() - y)))
                    / Math.PI * 180 - 90;
        } else if (trackingPoint.getX() > x) {
            double dAngle=Math.asin((trackingPoint.getX() - x)
                    / Math.sqrt((trackingPoint.getX() - x) * (trackingPoint.getX() - x) - (trackingPoint.getY() - y)
                            * (trackingPoint.getY() - y)))
                    / Math.PI * 180 - 90;
            return 0 - dAngle + 360;
        } else {
            return 270 - Math.asin((trackingPoint.getX() - x)
                    / Math.sqrt((trackingPoint.getX() - x) * (trackingPoint.getX() - x) - (trackingPoint.getY() - y)
                            * (trackingPoint.getY() - y)))
                    / Math.PI * 180;
        }
    }

    static void trackingCallBack(MapControl mapControl, double x, double y, double currentLength, double angle, double area,
            double currentAzimuth, double totalLength) {
        if (null == mapControl) {
            return;
        }
        Geometry trackGeometry = null;

        // The in-progress tracking geometry, if there is one, is wrapped and marked not
        // disposable. A handle of 0 leaves it null.
        long handle = MapControlNative.jni_getTrackingGeometry(mapControl.nativeHandle);

        if (0 != handle) {
            trackGeometry = InternalMappingGeometry.createInstance2(handle);

            InternalHandleDisposable.setIsDisposable(trackGeometry, false);
        }
        // The arguments follow the TrackingEvent constructor's order, which differs from this
        // method's parameters: current length, area, total length, azimuth, then angle.
        TrackingEvent e = new TrackingEvent(mapControl, x, y, currentLength, area, totalLength, currentAzimuth, angle, trackGeometry);

        mapControl.fireTracking(e);
    }

    public synchronized void addTrackedListener(TrackedListener listener) {
        if (null == m_trackedListeners) {
            m_trackedListeners = new Vector();
        }
        if (!m_trackedListeners.contains(listener)) {
            m_trackedListeners.add(listener);
        }
    }

    public synchronized void removeTrackedListener(TrackedListener listener) {
        if (null != m_trackedListeners && m_trackedListeners.contains(listener)) {
            m_trackedListeners.remove(listener);
        }
    }

    protected void fireTracked(TrackedEvent event) {
        // 保存追踪过程中的量算状态
        event.setAngle(angle);
        event.setArea(area);
        event.setAzimuth(currentAzimuth);
        event.setLength(totalLength);

        if (m_trackedListeners != null) {
            Vector listeners = m_trackedListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((TrackedListener) listeners.elementAt(i)).tracked(event);

        }
    }

    static void trackedCallBack(MapControl mapControl) {

        if (null == mapControl) {
            return;
        }

        Geometry track = null;

        long handle = MapControlNative.jni_getTrackGeometry(mapControl.nativeHandle);

        if (0 != handle) {
            track = InternalMappingGeometry.createInstance2(handle);
            InternalHandleDisposable.setIsDisposable(track, false);
        }
        // Text actions return before firing, because doMouseDown and doMouseUp fire Tracked for
        // them with the text geometry.
        TrackedEvent e = new TrackedEvent(mapControl, track, 0, 0, 0, 0);

        if (mapControl.getAction().equals(Action.CREATE_ALONG_LINE_TEXT)
                || mapControl.getAction().equals(Action.CREATETEXT)) {
            return;
        }

        mapControl.fireTracked(e);
    }

    public synchronized void addRedoneListener(RedoneListener listener) {
        if (null == m_redoneListeners)
            m_redoneListeners = new Vector();
        if (!m_redoneListeners.contains(listener))
            m_redoneListeners.add(listener);
    }

    public synchronized void removeRedoneListener(RedoneListener listener) {
        if (null != m_redoneListeners && m_redoneListeners.contains(listener))
            m_redoneListeners.remove(listener);
    }

    protected void fireRedone(EventObject event) {
        if (m_redoneListeners != null) {
            Vector listeners = m_redoneListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((RedoneListener) listeners.elementAt(i)).redone(event);
        }
    }

    /**
     * Fires a plain EventObject with the control as its source.
     */
    static void redoneCallBack(MapControl mapControl) {
        if (null == mapControl) {
            return;
        }
        EventObject e = new EventObject(mapControl);
        mapControl.fireRedone(e);
    }

    public synchronized void addUndoneListener(UndoneListener listener) {
        if (null == m_undoneListeners)
            m_undoneListeners = new Vector();
        if (!m_undoneListeners.contains(listener))
            m_undoneListeners.add(listener);
    }

    public synchronized void removeUndoneListener(UndoneListener listener) {
        if (null != m_undoneListeners && m_undoneListeners.contains(listener))
            m_undoneListeners.remove(listener);
    }

    protected void fireUndone(EventObject event) {
        if (m_undoneListeners != null) {
            Vector listeners = m_undoneListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((UndoneListener) listeners.elementAt(i)).undone(event);
        }
    }

    /**
     * Mirrors redoneCallBack for the undone listeners.
     */
    static void undoneCallBack(MapControl mapControl) {
        if (null == mapControl) {
            return;
        }
        EventObject e = new EventObject(mapControl);
        mapControl.fireUndone(e);
    }

    class ZoomRefreshTimerListener implements ActionListener {
        private MapControl mapControl = null;

        ZoomRefreshTimerListener(MapControl mc) {
            mapControl = mc;
        }

        /**
         * Acts only while the zoom-refresh flag is false, meaning a wheel zoom is waiting. It
         * stops its own timer, sets the flag to true and refreshes the map once.
         */
        public void actionPerformed(ActionEvent e) {
            if (!mapControl.isZoomRefreshFlag()) {
                mapControl.stopZoomRefreshTimer();
                mapControl.setZoomRefreshFlag(true);
                mapControl.getMap().refresh();
            }
        }
    }

    class PanMapTimerListener implements ActionListener {
        private MapControl mapControl = null;

        PanMapTimerListener(MapControl mc) {
            mapControl = mc;
        }

        public void actionPerformed(ActionEvent e) {
            // Lets the native layer advance with timer id 1, then copies the buffer to the screen
            // directly instead of waiting for a repaint.
            mapControl.onTimer(1);

            Graphics graphics = mapControl.getGraphics();
            if (null != graphics) {
                graphics.drawImage(mapControl.bufferImage.getMemoryImage(), 0, 0, null);
                graphics.dispose();
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        /**
         * paintComponent()方法经常在对组件初始化时被调用，此时组件的大小可能临时为非预期值（初始的256×256），
         * 此时跳过本次绘制并重新请求绘制。
         */
        if (null != getParent() && needsInitialPaint) {
            if (null != bufferImage) {
                // Only a buffer of exactly 256 by 256, the size set in initComponents, triggers
                // the skip, and only once, since needsInitialPaint is then cleared.
                if (bufferImage.getHeight() == 256 && bufferImage.getWidth() == 256) {
                    needsInitialPaint = false;
                    repaint();
                    return;
                }
            }
        }

        // 当创建对象但未进行初始化时（即未调用ensureInitialized()方法），不绘制地图。
        if (0 == nativeHandle) {
            // Before the lazy setup runs, the component is filled white and the map is not drawn.
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        // When the buffer is stale, the map is redrawn under the busy cursor. If a zero-size state
        // is pending, the native map refresh flag is first set to false.
        if (mapInvalidated) {
            updateCursor(true);

            mapInvalidated = false;

            if (zeroSize) {
                MapControlNative.jni_MapSetRefreshFlag(nativeHandle, false);
                zeroSize = false;
            }
            drawMap();

            updateCursor(false);
            imageReady = true;

        }
        // Once the buffer has been drawn, every paint copies the last drawn image, even when no
        // redraw happened.
        if (imageReady) {
            g.drawImage(bufferImage.getMemoryImage(), 0, 0, null);
        }
    }

    // 鼠标样式放于静态类，以统一管理
    public static class Cursors {
        private Cursors() {

        }

        /**
         * Each cursor field starts null and is filled by its getter on first use. The fields are
         * static, so all controls share them. A load that finds no image leaves the field null,
         * and the next get retries.
         */
        private static Cursor busyCursor = null;

        private static Cursor arrowCursor = null;

        private static Cursor marginPanLeftCursor = null;

        private static Cursor marginPanRightCursor = null;

        private static Cursor marginPanTopCursor = null;

        private static Cursor marginPanBottomCursor = null;

        private static Cursor marginPanTopLeftCursor = null;

        private static Cursor marginPanTopRightCursor = null;

        private static Cursor marginPanBottomRightCursor = null;

        private static Cursor marginPanBottomLeftCursor = null;

        private static Cursor zoomFreeCursor = null;

        private static Cursor zoomFree2Cursor = null;

        private static Cursor panCursor = null;

        private static Cursor pan2Cursor = null;

        private static Cursor zoomInCursor = null;

        private static Cursor zoomOutCursor = null;

        private static Cursor selectCursor = null;

        private static Cursor select2Cursor = null;

        private static Cursor selectCircleCursor = null;

        private static Cursor selectRegionCursor = null;

        private static Cursor selectLineCursor = null;

        private static Cursor createPointCursor = null;

        private static Cursor createLineCursor = null;

        private static Cursor createPolylineCursor = null;

        private static Cursor createEllipseArcCursor = null;

        private static Cursor createArc3PCursor = null;

        private static Cursor createCurveCursor = null;

        private static Cursor createRectangleCursor = null;

        private static Cursor createRoundRectangleCursor = null;

        private static Cursor createCircleCursor = null;

        private static Cursor createCircle2PCursor = null;

        private static Cursor createCircle3PCursor = null;

        private static Cursor createEllipseCursor = null;

        private static Cursor createObliqueEllipseCursor = null;

        private static Cursor createPolygonCursor = null;

        private static Cursor createTextCursor = null;

        private static Cursor createAlongLineTextCursor = null;

        private static Cursor createParallelCursor = null;

        private static Cursor createPieCursor = null;

        private static Cursor createParallelogramCursor = null;

        private static Cursor crossCursor = null;

        private static Cursor rotationCursor = null;

        private static Cursor beamCursor = null;

        private static Cursor moveCursor = null;

        private static Cursor northSouthCursor = null;

        private static Cursor westEastCursor = null;

        private static Cursor northeastSouthwestCursor = null;

        private static Cursor northwestSoutheastCursor = null;

        private static Cursor snapPointCursor = null;

        private static Cursor snapVertexCursor = null;

        private static Cursor snapMidpointCursor = null;

        private static Cursor snapLineCursor = null;

        private static Cursor snapVerticalCursor = null;

        private static Cursor snapParallelCursor = null;

        private static Cursor moveRotationBaseCursor = null;

        private static Cursor selectRectangleCursor = null;

        private static Cursor createNorthArrowCursor = null;

        private static Cursor createMapScaleCursor = null;

        private static Cursor createGeoLegendCursor = null;

        private static Cursor createBSplineCursor;

        private static Cursor createFreePolylineCursor;

        private static Cursor createCardinalCursor;

        private static Cursor createMapCursor;

        private static String resourcePrefix = "";

        /**
         * Looks for resourceName first as a file under Mapping/Resources below the root of the
         * class location, then as a classpath resource; the hotspot is 7, 7. Example: if the class
         * file path is /app/classes/com/torrerio/ui/MapControl.class, the file tried is
         * /app/classes/Mapping/Resources/pan.gif. Returns null when neither source has the image.
         */
        private static Cursor loadCursor(String resourceName) {
            Toolkit tool = Toolkit.getDefaultToolkit();
            Cursor cursor = null;
            // 先加载本地文件的Cursor资源，找不到时再从类路径加载。
            String source = Cursors.class.getResource("/com/torrerio/ui/MapControl.class").getFile();
            String classPath = source.substring(0, source.indexOf("com/torrerio/ui/MapControl.class"));
            String resourceFilePath = classPath + "Mapping/Resources/" + resourceName;
            Image img = null;
            if (new File(resourceFilePath).exists()) {
                img = tool.createImage(resourceFilePath);
            } else {
                URL cursorURL = Cursors.class.getResource("/com/torrerio/ui/image/mappingImage/" + resourceName);
                if (cursorURL != null) {
                    img = tool.createImage(cursorURL);
                }
            }
            if (img != null) {
                cursor = tool.createCustomCursor(img, new Point(7, 7), "");
            }
            return cursor;
        }

        /**
         * Same lookup as loadCursor(String), but with a hotspot chosen by the caller.
         */
        private static Cursor loadCursor(String resourceName, int hotspotX, int hotspotY) {
            Toolkit tool = Toolkit.getDefaultToolkit();
            Cursor cursor = null;
            // 先加载本地文件的Cursor资源，找不到时再从类路径加载。
            String source = Cursors.class.getResource("/com/torrerio/ui/MapControl.class").getFile();
            String classPath = source.substring(0, source.indexOf("com/torrerio/ui/MapControl.class"));
            String resourceFilePath = classPath + "Mapping/Resources/" + resourceName;
            Image img = null;
            if (new File(resourceFilePath).exists()) {
                img = tool.createImage(resourceFilePath);
            } else {
                URL cursorURL = Cursors.class.getResource("/com/torrerio/ui/image/mappingImage/" + resourceName);
                if (cursorURL != null) {
                    img = tool.createImage(cursorURL);
                }
            }
            if (img != null) {
                cursor = tool.createCustomCursor(img, new Point(hotspotX, hotspotY), "");
            }
            return cursor;
        }

        /**
         * 
         * @section 等待状态下的鼠标指针
         */
        public static Cursor getBusy() {
            if (null == busyCursor) {
                busyCursor = loadCursor(resourcePrefix + "busy.gif");
            }
            return busyCursor;
        }

        /**
         * 
         * @param cursor
         * @section 等待状态下的鼠标指针
         */
        public static void setBusy(Cursor cursor) {
            // Every cursor setter rejects null, so once a cursor is set it cannot go back to the
            // lazily loaded image.
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            busyCursor = cursor;
        }

        /**
         * 
         * @return
         * @section 箭头鼠标指针
         */
        public static Cursor getArrow() {
            if (null == arrowCursor) {
                arrowCursor = loadCursor(resourcePrefix + "null.gif", 0, 0);
            }
            return arrowCursor;
        }

        /**
         * 
         * @param cursor
         * @section 箭头鼠标指针
         */
        public static void setArrow(Cursor cursor) {
            if (cursor == null)
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            arrowCursor = cursor;
        }

        /**
         * 左方边缘漫游地图
         */
        public static Cursor getMarginPanLeft() {
            if (null == marginPanLeftCursor) {
                // The margin-pan cursors put the hotspot at the side they point to: 0, 15 for
                // left, 30, 10 for right, 10, 0 for top and 10, 30 for bottom. The top-left one
                // uses the default 7, 7.
                marginPanLeftCursor = loadCursor(resourcePrefix + "marginPanLeft.gif", 0, 15);
            }
            return marginPanLeftCursor;
        }

        /**
         * 左方边缘漫游地图
         */
        public static void setMarginPanLeft(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            marginPanLeftCursor = cursor;
        }

        /**
         * 右方边缘漫游地图
         */
        public static Cursor getMarginPanRight() {
            if (null == marginPanRightCursor) {
                marginPanRightCursor = loadCursor(resourcePrefix + "marginPanRight.gif", 30, 10);
            }
            return marginPanRightCursor;
        }

        /**
         * 右方边缘漫游地图
         */
        public static void setMarginPanRight(Cursor cursor) {
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            marginPanRightCursor = cursor;
        }

        /**
         * 顶部边缘漫游地图
         */
        public static Cursor getMarginPanTop() {
            if (null == marginPanTopCursor) {
                marginPanTopCursor = loadCursor(resourcePrefix + "marginPanTop.gif", 10, 0);
            }
            return marginPanTopCursor;
        }

        /**
         * 顶部边缘漫游地图
         */
        public static void setMarginPanTop(Cursor cursor) {
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            marginPanTopCursor = cursor;
        }

        /**
         * 底部边缘漫游地图
         */
        public static Cursor getMarginPanBottom() {
            if (null == marginPanBottomCursor) {
                marginPanBottomCursor = loadCursor(resourcePrefix + "marginPanBottom.gif", 10, 30);
            }
            return marginPanBottomCursor;
        }

        /**
         * 底部边缘漫游地图
         */
        public static void setMarginPanBottom(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            marginPanBottomCursor = cursor;
        }

        /**
         * 左上角边缘漫游地图
         */
        public static Cursor getMarginPanTopLeft() {
            if (null == marginPanTopLeftCursor) {
                marginPanTopLeftCursor = loadCursor(resourcePrefix + "marginPanTopLeft.gif");
            }
            return marginPanTopLeftCursor;
        }

        /**
         * 左上角边缘漫游地图
         */
        public static void setMarginPanTopLeft(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            marginPanTopLeftCursor = cursor;
        }

        /**
         * 右上角边缘漫游地图
         */
        public static Cursor getMarginPanTopRight() {
            if (null == marginPanTopRightCursor) {
                marginPanTopRightCursor = loadCursor(resourcePrefix + "marginPanTopRight.gif", 30, 0);
            }
            return marginPanTopRightCursor;
        }

        /**
         * 右上角边缘漫游地图
         */
        public static void setMarginPanTopRight(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            marginPanTopRightCursor = cursor;
        }

        /**
         * 右下角边缘漫游地图
         */
        public static Cursor getMarginPanBottomRight() {
            if (null == marginPanBottomRightCursor) {
                marginPanBottomRightCursor = loadCursor(resourcePrefix + "marginPanBottomRight.gif", 30, 30);
            }
            return marginPanBottomRightCursor;
        }

        /**
         * 左下角边缘漫游地图
         */
        public static Cursor getMarginPanBottomLeft() {
            if (null == marginPanBottomLeftCursor) {
                marginPanBottomLeftCursor = loadCursor(resourcePrefix + "marginPanBottomLeft.gif", 0, 30);
            }
            return marginPanBottomLeftCursor;
        }

        /**
         * 左下角边缘漫游地图
         */
        public static void setMarginPanBottomLeft(Cursor cursor) {
            if (null == cursor)
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            marginPanBottomLeftCursor = cursor;
        }

        /**
         * 在地图中直接画矩形框所代表的区域范围，然后完成缩放。
         */
        public static Cursor getZoomFree() {
            if (null == zoomFreeCursor) {
                zoomFreeCursor = loadCursor(resourcePrefix + "zoomfree.gif");
            }
            return zoomFreeCursor;
        }

        /**
         * 在地图中直接画矩形框所代表的区域范围，然后完成缩放。
         */
        public static void setZoomFree(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            zoomFreeCursor = cursor;
        }

        /**
         * 在地图中直接画矩形框所代表的区域范围，然后完成缩放。
         */
        public static Cursor getZoomFree2() {
            if (null == zoomFree2Cursor) {
                // Uses the same image as getZoomFree but keeps its own cached cursor, so the two
                // can be replaced separately.
                zoomFree2Cursor = loadCursor(resourcePrefix + "zoomfree.gif");
            }
            return zoomFree2Cursor;
        }

        /**
         * 在地图中直接画矩形框所代表的区域范围，然后完成缩放。
         */
        public static void setZoomFree2(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            zoomFree2Cursor = cursor;
        }

        /**
         * 用于在地图中实现平移效果
         */
        public static Cursor getPan() {
            if (null == panCursor) {
                panCursor = loadCursor(resourcePrefix + "pan.gif");
            }
            return panCursor;
        }

        /**
         * 用于在地图中实现平移效果
         */
        public static void setPan(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            panCursor = cursor;
        }

        /**
         * 用于在地图中实现平移效果
         */
        public static Cursor getPan2() {
            if (null == pan2Cursor) {
                // Shares its image with getPan, in a separate field that can be replaced on its
                // own.
                pan2Cursor = loadCursor(resourcePrefix + "pan.gif");
            }
            return pan2Cursor;
        }

        /**
         * 用于在地图中实现平移效果
         */
        public static void setPan2(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            pan2Cursor = cursor;
        }

        /**
         * 放大
         */
        public static Cursor getZoomIn() {
            if (null == zoomInCursor) {
                zoomInCursor = loadCursor(resourcePrefix + "zoomin.gif");
            }
            return zoomInCursor;
        }

        /**
         * 放大
         */
        public static void setZoomIn(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            zoomInCursor = cursor;
        }

        /**
         * 缩小
         */
        public static Cursor getZoomOut() {
            if (null == zoomOutCursor) {
                zoomOutCursor = loadCursor(resourcePrefix + "zoomout.gif");
            }
            return zoomOutCursor;
        }

        /**
         * 缩小
         */
        public static void setZoomOut(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            zoomOutCursor = cursor;
        }

        /**
         * 选择
         */
        public static Cursor getSelect() {
            if (null == selectCursor) {
                selectCursor = loadCursor(resourcePrefix + "select.gif", 4, 5);
            }
            return selectCursor;
        }

        /**
         * 选择
         */
        public static void setSelect(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            selectCursor = cursor;
        }

        /**
         * 选择
         */
        public static Cursor getSelect2() {
            if (null == select2Cursor) {
                // Shares the select image and its 4, 5 hotspot with getSelect, but is cached
                // separately.
                select2Cursor = loadCursor(resourcePrefix + "select.gif", 4, 5);
            }
            return select2Cursor;
        }

        /**
         * 选择
         */
        public static void setSelect2(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            select2Cursor = cursor;
        }

        /**
         * 选择圆
         */
        public static Cursor getSelectCircle() {
            if (null == selectCircleCursor) {
                selectCircleCursor = loadCursor(resourcePrefix + "selectCircle.gif", 0, 0);
            }
            return selectCircleCursor;
        }

        /**
         * 选择圆
         */
        public static void setSelectCircle(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            selectCircleCursor = cursor;
        }

        /**
         * 选择区域
         */
        public static Cursor getSelectRegion() {
            if (null == selectRegionCursor) {
                selectRegionCursor = loadCursor(resourcePrefix + "selectregion.gif", 0, 0);
            }
            return selectRegionCursor;
        }

        /**
         * 选择区域
         */
        public static void setSelectRegion(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            selectRegionCursor = cursor;
        }

        /**
         * 选择线
         */
        public static Cursor getSelectLine() {
            if (null == selectLineCursor) {
                selectLineCursor = loadCursor(resourcePrefix + "selectLine.gif", 0, 0);
            }
            return selectLineCursor;
        }

        /**
         * 选择线
         */
        public static void setSelectLine(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            selectLineCursor = cursor;
        }

        /**
         * 添加点
         */
        public static Cursor getCreatePoint() {
            if (null == createPointCursor) {
                createPointCursor = loadCursor(resourcePrefix + "createPoint.gif");
            }
            return createPointCursor;
        }

        /**
         * 添加点
         */
        public static void setCreatePoint(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createPointCursor = cursor;
        }

        /**
         * 添加直线
         */
        public static Cursor getCreateLine() {
            if (null == createLineCursor) {
                createLineCursor = loadCursor(resourcePrefix + "createline.gif");
            }
            return createLineCursor;
        }

        /**
         * 添加直线
         */
        public static void setCreateLine(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createLineCursor = cursor;
        }

        /**
         * 添加折线
         */
        public static Cursor getCreatePolyline() {
            if (null == createPolylineCursor) {
                createPolylineCursor = loadCursor(resourcePrefix + "createPolyLine.gif");
            }
            return createPolylineCursor;
        }

        /**
         * 添加折线
         */
        public static void setCreatePolyline(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createPolylineCursor = cursor;
        }

        /**
         * 绘制椭圆弧
         */
        public static Cursor getCreateEllipseArc() {
            if (null == createEllipseArcCursor) {
                createEllipseArcCursor = loadCursor(resourcePrefix + "createEllipseArc.gif");
            }
            return createEllipseArcCursor;
        }

        /**
         * 绘制椭圆弧
         */
        public static void setCreateEllipseArc(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createEllipseArcCursor = cursor;
        }

        /**
         * 三点作弧
         */
        public static Cursor getCreateArc3P() {
            if (null == createArc3PCursor) {
                createArc3PCursor = loadCursor(resourcePrefix + "createArc3p.gif");
            }
            return createArc3PCursor;
        }

        /**
         * 三点作弧
         */
        public static void setCreateArc3P(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createArc3PCursor = cursor;
        }

        /**
         * 贝塞尔曲线
         */
        public static Cursor getCreateCurve() {
            if (null == createCurveCursor) {
                createCurveCursor = loadCursor(resourcePrefix + "createCurve.gif");
            }
            return createCurveCursor;
        }

        public static Cursor getCreateCardinal() {
            if (createCardinalCursor == null) {
                createCardinalCursor = loadCursor(resourcePrefix + "createCardinal.gif");
            }
            return createCardinalCursor;
        }

        public static void setCreateCardinal(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createCardinalCursor = cursor;
        }

        /**
         * 贝塞尔曲线
         */
        public static void setCreateCurve(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createCurveCursor = cursor;
        }

        /**
         * 绘制矩形
         */
        public static Cursor getCreateRectangle() {
            if (null == createRectangleCursor) {
                createRectangleCursor = loadCursor(resourcePrefix + "createRectangle.gif");
            }
            return createRectangleCursor;
        }

        /**
         * 绘制矩形
         */
        public static void setCreateRectangle(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createRectangleCursor = cursor;
        }

        /**
         * 绘制圆角矩形
         */
        public static Cursor getCreateRoundRectangle() {
            if (null == createRoundRectangleCursor) {
                createRoundRectangleCursor = loadCursor(resourcePrefix + "createRoundRectangle.gif");
            }
            return createRoundRectangleCursor;
        }

        /**
         * 绘制圆角矩形
         */
        public static void setCreateRoundRectangle(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createRoundRectangleCursor = cursor;
        }

        /**
         * 绘制圆
         */
        public static Cursor getCreateCircle() {
            if (null == createCircleCursor) {
                createCircleCursor = loadCursor(resourcePrefix + "createCircle.gif");
            }
            return createCircleCursor;
        }

        /**
         * 绘制圆
         */
        public static void setCreateCircle(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createCircleCursor = cursor;
        }

        /**
         * 两点绘制圆
         */
        public static Cursor getCreateCircle2P() {
            if (null == createCircle2PCursor) {
                createCircle2PCursor = loadCursor(resourcePrefix + "createCircle2p.gif");
            }
            return createCircle2PCursor;
        }

        /**
         * 两点绘制圆
         */
        public static void setCreateCircle2P(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createCircle2PCursor = cursor;
        }

        /**
         * 三点绘制圆
         */
        public static Cursor getCreateCircle3P() {
            if (null == createCircle3PCursor) {
                createCircle3PCursor = loadCursor(resourcePrefix + "createCircle3p.gif");
            }
            return createCircle3PCursor;
        }

        /**
         * 三点绘制圆
         */
        public static void setCreateCircle3P(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createCircle3PCursor = cursor;
        }

        /**
         * 绘制椭圆
         */
        public static Cursor getCreateEllipse() {
            if (null == createEllipseCursor) {
                createEllipseCursor = loadCursor(resourcePrefix + "createEllipse.gif");
            }
            return createEllipseCursor;
        }

        /**
         * 绘制椭圆
         */
        public static void setCreateEllipse(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createEllipseCursor = cursor;
        }

        /**
         * 绘制斜椭圆
         */
        public static Cursor getCreateObliqueEllipse() {
            if (null == createObliqueEllipseCursor) {
                createObliqueEllipseCursor = loadCursor(resourcePrefix + "createObliqueEllipse.gif");
            }
            return createObliqueEllipseCursor;
        }

        /**
         * 绘制斜椭圆
         */
        public static void setCreateObliqueEllipse(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createObliqueEllipseCursor = cursor;
        }

        /**
         * 绘制多边形
         */
        public static Cursor getCreatePolygon() {
            if (null == createPolygonCursor) {
                createPolygonCursor = loadCursor(resourcePrefix + "createPolygon.gif");
            }
            return createPolygonCursor;
        }

        /**
         * 绘制多边形
         */
        public static void setCreatePolygon(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createPolygonCursor = cursor;
        }

        /**
         * 添加文本
         */
        public static Cursor getCreateText() {
            if (null == createTextCursor) {
                createTextCursor = loadCursor(resourcePrefix + "createText.gif");
            }
            return createTextCursor;
        }

        /**
         * 添加文本
         */
        public static void setCreateText(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createTextCursor = cursor;
        }

        /**
         * 沿线绘制文本
         */
        public static Cursor getCreateAlongLineText() {
            if (null == createAlongLineTextCursor) {
                createAlongLineTextCursor = loadCursor(resourcePrefix + "createAlongLineText.gif");
            }
            return createAlongLineTextCursor;
        }

        /**
         * 沿线绘制文本
         */
        public static void setCreateAlongLineText(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createAlongLineTextCursor = cursor;
        }

        /**
         * 画平行线
         */
        public static Cursor getCreateParallel() {
            if (null == createParallelCursor) {
                createParallelCursor = loadCursor(resourcePrefix + "createparallel.gif");
            }
            return createParallelCursor;
        }

        /**
         * 画平行线
         */
        public static void setCreateParallel(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createParallelCursor = cursor;
        }

        /**
         * 画扇形
         */
        public static Cursor getCreatePie() {
            if (null == createPieCursor) {
                createPieCursor = loadCursor(resourcePrefix + "createPie.gif");
            }
            return createPieCursor;
        }

        /**
         * 画扇形
         */
        public static void setCreatePie(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createPieCursor = cursor;
        }

        /**
         * 画平行四边形
         */
        public static Cursor getCreateParallelogram() {
            if (null == createParallelogramCursor) {
                createParallelogramCursor = loadCursor(resourcePrefix + "createParallelogram.gif");
            }
            return createParallelogramCursor;
        }

        /**
         * 画平行四边形
         */
        public static void setCreateParallelogram(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createParallelogramCursor = cursor;
        }

        /**
         * 交叉鼠标
         */
        public static Cursor getCross() {
            if (null == crossCursor) {
                crossCursor = loadCursor(resourcePrefix + "cross.gif");
            }
            return crossCursor;
        }

        /**
         * 交叉鼠标
         */
        public static void setCross(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            crossCursor = cursor;
        }

        /**
         * 旋转
         */
        public static Cursor getRotation() {
            if (null == rotationCursor) {
                rotationCursor = loadCursor(resourcePrefix + "rotation.gif");
            }
            return rotationCursor;
        }

        /**
         * 旋转
         */
        public static void setRotation(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            rotationCursor = cursor;
        }

        /**
         * 光束
         */
        public static Cursor getBeam() {
            if (null == beamCursor) {
                beamCursor = loadCursor(resourcePrefix + "beam.gif");
            }
            return beamCursor;
        }

        /**
         * 光束
         */
        public static void setBeam(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            beamCursor = cursor;
        }

        /**
         * 移动
         */
        public static Cursor getMove() {
            if (null == moveCursor) {
                moveCursor = loadCursor(resourcePrefix + "move.gif", 0, 0);
            }
            return moveCursor;
        }

        /**
         * 移动
         */
        public static void setMove(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            moveCursor = cursor;
        }

        /**
         * 南北
         */
        public static Cursor getNorthSouth() {
            if (null == northSouthCursor) {
                northSouthCursor = loadCursor(resourcePrefix + "northSouth.gif");
            }
            return northSouthCursor;
        }

        /**
         * 南北
         */
        public static void setNorthSouth(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            northSouthCursor = cursor;
        }

        /**
         * 东西
         */
        public static Cursor getWestEast() {
            if (null == westEastCursor) {
                westEastCursor = loadCursor(resourcePrefix + "weateast.gif");
            }
            return westEastCursor;
        }

        /**
         * 东西
         */
        public static void setWestEast(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            westEastCursor = cursor;
        }

        /**
         * 东北西南
         */
        public static Cursor getNortheastSouthwest() {
            if (null == northeastSouthwestCursor) {
                northeastSouthwestCursor = loadCursor(resourcePrefix + "northeastSouthwest.gif");
            }
            return northeastSouthwestCursor;
        }

        /**
         * 东北西南
         */
        public static void setNortheastSouthwest(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            northeastSouthwestCursor = cursor;
        }

        /**
         * 西北东南
         */
        public static Cursor getNorthwestSoutheast() {
            if (null == northwestSoutheastCursor) {
                northwestSoutheastCursor = loadCursor(resourcePrefix + "northwestSoutheast.gif");
            }
            return northwestSoutheastCursor;
        }

        /**
         * 西北东南
         */
        public static void setNorthwestSoutheast(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            northwestSoutheastCursor = cursor;
        }

        /**
         * 点
         */
        public static Cursor getSnapPoint() {
            if (null == snapPointCursor) {
                snapPointCursor = loadCursor(resourcePrefix + "snapPoint.gif");
            }
            return snapPointCursor;
        }

        /**
         * 点
         */
        public static void setSnapPoint(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            snapPointCursor = cursor;
        }

        /**
         * 顶点
         */
        public static Cursor getSnapVertex() {
            if (null == snapVertexCursor) {
                snapVertexCursor = loadCursor(resourcePrefix + "snapVertex.gif");
            }
            return snapVertexCursor;
        }

        /**
         * 顶点
         */
        public static void setSnapVertex(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            snapVertexCursor = cursor;
        }

        /**
         * 中点
         */
        public static Cursor getSnapMidpoint() {
            if (null == snapMidpointCursor) {
                snapMidpointCursor = loadCursor(resourcePrefix + "snapMidpoint.gif");
            }
            return snapMidpointCursor;
        }

        /**
         * 中点
         */
        public static void setSnapMidpoint(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            snapMidpointCursor = cursor;
        }

        /**
         * 线上
         */
        public static Cursor getSnapLine() {
            if (null == snapLineCursor) {
                snapLineCursor = loadCursor(resourcePrefix + "snapLine.gif");
            }
            return snapLineCursor;
        }

        /**
         * 线上
         */
        public static void setSnapLine(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            snapLineCursor = cursor;
        }

        /**
         * 垂直
         */
        public static Cursor getSnapVertical() {
            if (null == snapVerticalCursor) {
                snapVerticalCursor = loadCursor(resourcePrefix + "snapVertical.gif");
            }
            return snapVerticalCursor;
        }

        /**
         * 垂直
         */
        public static void setSnapVertical(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            snapVerticalCursor = cursor;
        }

        /**
         * 平行
         */
        public static Cursor getSnapParallel() {
            if (null == snapParallelCursor) {
                snapParallelCursor = loadCursor(resourcePrefix + "snapParallel.gif");
            }
            return snapParallelCursor;
        }

        /**
         * 平行
         */
        public static void setSnapParallel(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            snapParallelCursor = cursor;
        }

        /**
         * 旋转基点
         */
        public static Cursor getMoveRotationBase() {
            if (null == moveRotationBaseCursor) {
                moveRotationBaseCursor = loadCursor(resourcePrefix + "moveRotationBase.gif");
            }
            return moveRotationBaseCursor;
        }

        /**
         * 旋转基点
         */
        public static void setMoveRotationBase(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            moveRotationBaseCursor = cursor;
        }

        /**
         * 框选矩形
         */
        public static Cursor getSelectRectangle() {
            if (null == selectRectangleCursor) {
                selectRectangleCursor = loadCursor(resourcePrefix + "selectRect.gif", 0, 0);
            }
            return selectRectangleCursor;
        }

        /**
         * 框选矩形
         */
        public static void setSelectRectangle(Cursor cursor) {
            if (null == cursor) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            selectRectangleCursor = cursor;
        }

        /**
         * 获取创建指北针时需要显示的鼠标样式
         */
        public static Cursor getCreateNorthArrow() {
            if (null == createNorthArrowCursor) {
                createNorthArrowCursor = loadCursor(resourcePrefix + "createNorthArrow.gif");
            }
            return createNorthArrowCursor;
        }

        /**
         * 设置创建指北针时需要显示的鼠标样式
         * 
         * @param cursor
         */
        public static void setCreateNorthArrow(Cursor cursor) {
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createNorthArrowCursor = cursor;
        }

        /**
         * 获取创建比例尺时需要显示的鼠标样式
         * 
         * @return
         */
        public static Cursor getCreateMapScale() {
            if (createMapScaleCursor == null) {
                createMapScaleCursor = loadCursor(resourcePrefix + "createMapScale.gif");
            }
            return createMapScaleCursor;
        }

        /**
         * 获取创建图例时需要显示的鼠标样式
         * 
         * @return
         */
        public static Cursor getCreateGeoLegend() {
            if (createGeoLegendCursor == null) {
                // Legend creation loads the rectangle image into its own field, so replacing the
                // rectangle cursor does not change it.
                createGeoLegendCursor = loadCursor(resourcePrefix + "createRectangle.gif");
            }
            return createGeoLegendCursor;
        }

        /**
         * 设置创建图例时需要显示的鼠标样式
         * 
         * @param cursor
         */
        public static void setCreateGeoLegend(Cursor cursor) {
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createGeoLegendCursor = cursor;
        }

        /**
         * 设置创建比例尺时需要显示的鼠标样式
         * 
         * @param cursor
         */
        public static void setCreateMapScale(Cursor cursor) {
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createMapScaleCursor = cursor;
        }

        public static Cursor getCreateBSpline() {
            if (createBSplineCursor == null)
                createBSplineCursor = loadCursor(resourcePrefix + "createBSpline.gif");
            return createBSplineCursor;
        }

        public static void setCreateBSpline(Cursor cursor) {
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createBSplineCursor = cursor;
        }

        public static Cursor getCreateFreePolyline() {
            if (createFreePolylineCursor == null)
                createFreePolylineCursor = loadCursor(resourcePrefix + "createFreePolyline.gif");
            return createFreePolylineCursor;
        }

        public static void setCreateFreePolyline(Cursor cursor) {
            if (cursor == null) {
                throw new IllegalArgumentException(InternalMappingResource.loadString("cursor",
                        "Global_ArgumentNull", "ui_mapping_resources"));
            }
            createFreePolylineCursor = cursor;
        }

        /**
         * 创建地图时需要显示的鼠标样式
         */
        public static Cursor getCreateMap() {
            // Used by getCursorForShape for code 29 when the track mode is EDITGEOMAP and no north
            // arrow, scale or legend action is active.
            if (createMapCursor == null)
                createMapCursor = loadCursor(resourcePrefix + "createMap.gif");
            return createMapCursor;
        }
    }

}
