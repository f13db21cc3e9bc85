/*
 * Wraps a native map object reached through a long handle, and forwards nearly every property read
 * and write to MapNative after a guard that treats a zero handle as disposed. Construction checks
 * licenses, creates or adopts the handle, and registers a native event sink bound to this
 * instance. A live workspace must be attached before layers, XML and most file outputs work.
 * Sub-objects such as layers, styles, projection, clip region and resources are wrapped lazily and
 * cached; close, fromXML and clearHandle drop those caches. Native code drives the static
 * callbacks, which pass events to listener vectors and write cancel flags back.
 */
package com.torrerio.mapping;

import com.torrerio.data.DatasetImage;
import com.torrerio.data.DatasetType;
import com.torrerio.data.Datasource;
import com.torrerio.data.EncodeType;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.Geometry;
import com.torrerio.data.License;
import com.torrerio.data.Maps;
import com.torrerio.data.Point2D;
import com.torrerio.data.PrjCoordSys;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Resources;
import com.torrerio.data.SteppedEvent;
import com.torrerio.data.SteppedListener;
import com.torrerio.data.Unit;
import com.torrerio.data.Workspace;
import com.torrerio.data.WorkspaceVersion;
import com.torrerio.ui.Action;
import com.torrerio.ui.InternalBufferImage;
import com.torrerio.ui.MapControl;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 地图对象。
 */
public class Map extends com.torrerio.data.InternalHandleDisposable {
	/**
	 * Stored output size, 256 by 256 pixels until setImageSize changes it. getImageSize hands out
	 * copies, setImageSize mutates this same instance, and the file-output methods read its width
	 * and height directly rather than through getImageSize.
	 */
	private Dimension imageSize = new Dimension(256, 256);
	/**
	 * Set by setWorkspace and by the workspace constructor. A non-null workspace whose handle
	 * reads zero has been disposed, and close, dispose, setWorkspace and isWorkspaceAvailable all
	 * test for that state.
	 */
	private Workspace workspace = null;
	/**
	 * This field and the sub-object fields below it are lazily created wrappers over native
	 * sub-objects: each getter fills its field once and returns that same instance afterwards.
	 * clearCachedObjects clears their handles and nulls them, so a reloaded or cleared map hands
	 * out fresh wrappers instead of stale ones.
	 */
	private Layers layers = null;
	private TrackingLayer trackingLayer = null;
	private ScreenLayer screenLayer = null;
	private GeoRegion clipRegion = null;
	private GeoStyle backgroundStyle = null;
	private PrjCoordSys prjCoordSys = null;
	/**
	 * Set only by the constructor that adopts a handle together with a control. While it is
	 * non-null, getImageSize reports the control's size, refresh invalidates the control, and
	 * refreshTrackingLayer consults canRefreshTrackingLayer.
	 */
	private MapControl mapControl = null;
	/**
	 * Pixel format of the BufferedImage returned by outputMapToBitmap: three bytes per pixel in
	 * BGR order, with no alpha channel.
	 */
	private final static int IMAGE_TYPE = BufferedImage.TYPE_3BYTE_BGR;
	/**
	 * Filled by checkLicense in every constructor. checkLicenseVerified calls verify on it before
	 * each output and before open, and disposeLicenses disconnects and disposes it.
	 */
	private License mappingLicense = null;
	/**
	 * Released by disposeLicenses when it is non-null, with the same disconnect and dispose steps
	 * as the mapping license.
	 */
	private License chartLicense = null;
	/**
	 * Created on demand, bound to this map, by getGrid or setGrid. clearCachedObjects does not
	 * reset it.
	 */
	private GridSetting grid = null;
	/**
	 * Created by getResources with whatever workspace is current at that first call. setResources
	 * repoints or clears its handle rather than replacing the object.
	 */
	private Resources resources = null;

	/**
	 * Each of these vectors is created on the first add call and is changed only inside
	 * synchronized add and remove methods. The fire methods iterate over a clone, so a listener
	 * can add or remove listeners during dispatch. They are transient and are therefore left out
	 * of Java serialization.
	 */
	transient Vector m_mapDrawingListeners;
	transient Vector m_mapDrawnListeners;
	transient Vector m_mapDrawContinuingListeners;
	transient Vector m_mapSteppedListeners;
	transient Vector m_trackingLayerDrawingListeners;
	transient Vector m_trackingLayerDrawnListeners;
	transient Vector m_mapOpenedListeners;
	transient Vector m_mapClosedListeners;
	// 用于控制当此对象由删除时，注册在底层中的事件也要被注销
	private long selfEventHandle = 0;
	/**
	 * When a MapControl is attached, viewEntire sets this to false so that the next
	 * refreshTrackingLayer redraws the whole map rather than only the tracking layer. Without a
	 * control, refreshTrackingLayer forces it back to true.
	 */
	private boolean canRefreshTrackingLayer = true;
	/**
	 * Static, so it is shared by all Map instances. steppedCallBack overwrites it with a fixed
	 * operation name on every progress report before building the event.
	 */
	private static String steppedOperation;
	/**
	 * Lazily wrapped by getChartSetting. clearChartSetting, called from clearHandle, clears its
	 * handle but keeps the reference.
	 */
	private ChartSetting chartSetting = null;
	/**
	 * Lazily wrapped by getOverlapDisplayedOptions and cleared by clearCachedObjects.
	 * setOverlapDisplayedOptions passes the new handle to native code without touching this cached
	 * wrapper.
	 */
	private MapOverlapDisplayedOptions overlapDisplayedOptions = null;

	/**
	 * Map 构造函数
	 */
	public Map() {
		// License lookup runs before the native map is allocated, so it sets mappingLicense even
		// for a map that is later rejected.
		checkLicense();
		long handle = MapNative.jni_New();
		// Passing true marks this handle as owned by the Java object, which is the state dispose
		// checks through getIsDisposable.
		setHandle(handle, true);
		// Passes this instance to native code so that the static callbacks further down receive
		// this map. The returned registration handle is kept so clearSelfEventHandle can delete it
		// later.
		selfEventHandle = MapNative.jni_RegisteAllEvents(handle, this);
		// Resets native state and pushes the default 256 by 256 size to native code before the
		// name is set.
		initialize();
		MapNative.jni_SetName(getHandle(), "UntitledMap");
		// The default name is written first, so the modified flag is cleared afterwards; otherwise
		// a brand-new map would report itself as changed.
		MapNative.jni_SetModified(getHandle(), false);
	}

	/**
	 * Gets the mapping license by building the mapping product list, filtering it through
	 * managerProducts and verifying it. It then runs the chart license state check, whose result
	 * getChartSetting and IsCanOutputChartPicture later read through getChartLicenseState.
	 */
	protected void checkLicense() {
		{
			ArrayList<com.torrerio.data.ProductType> products = InternalToolkitMapping.getMappingProducts();
			products = InternalToolkitMapping.managerProducts(products);
			mappingLicense = InternalToolkitMapping.verifyLicense(products);

			products = InternalToolkitMapping.getChartProducts();
			products = InternalToolkitMapping.managerProducts(products);
			InternalToolkitMapping.CheckChartLicenseState();
		}

	}

	/**
	 * Map 构造函数
	 *
	 * @param workspace 工作空间
	 */
	public Map(Workspace workspace) {
		checkLicense();
		// Both argument checks run before the native map is created, so a null or disposed
		// workspace fails without allocating anything native; the license lookup above has already
		// run by then.
		if (workspace == null) {
			String info = InternalResource.loadString("workspace", "Global_ArgumentNull", "mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
			String info = InternalResource.loadString("workspace", "Global_ArgumentObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		long handle = MapNative.jni_New();
		setHandle(handle, true);
		selfEventHandle = MapNative.jni_RegisteAllEvents(handle, this);
		initialize();

		// The workspace field is still null here, so setWorkspace skips both its equality shortcut
		// and its XML carry-over, its call to close finds no workspace and does nothing, and the
		// native map is bound to the given workspace.
		setWorkspace(workspace);
		this.workspace = workspace;
		MapNative.jni_SetName(getHandle(), "UntitledMap");
		MapNative.jni_SetModified(getHandle(), false);
	}

	/**
	 * Adopts a native map together with the control that shows it. The handle is set without
	 * ownership and initialize is not called, so native state is kept except for the name, which
	 * is reset to the default, and the modified flag, which is cleared.
	 */
	private Map(long handle, MapControl mapControl) {
		checkLicense();
		setHandle(handle, false);
		this.mapControl = mapControl;
		selfEventHandle = MapNative.jni_RegisteAllEvents(handle, this);
		MapNative.jni_SetName(getHandle(), "UntitledMap");
		MapNative.jni_SetModified(getHandle(), false);
	}

	/**
	 * Adopts a handle and registers events, but keeps the native name and modified flag as they
	 * are.
	 */
	private Map(long handle) {
		checkLicense();
		setHandle(handle, false);
		selfEventHandle = MapNative.jni_RegisteAllEvents(handle, this);
	}

	/**
	 * Adopts a handle without registering native events, so selfEventHandle stays zero and
	 * clearSelfEventHandle has nothing to delete for this instance.
	 */
	private Map(long handle, String s) {
		checkLicense();
		setHandle(handle, false);
	}

	/**
	 * Each license is disconnected before it is disposed, and then nulled, so calling this a
	 * second time does nothing.
	 */
	private void disposeLicenses() {
		if (mappingLicense != null) {
			mappingLicense.disconnect();
			mappingLicense.dispose();
			mappingLicense = null;
		}
		if (chartLicense != null) {
			chartLicense.disconnect();
			chartLicense.dispose();
			chartLicense = null;
		}
	}

	/**
	 * 返回地图的名字。
	 *
	 * @return 返回该地图对象的名字。
	 */
	public String getName() {
		// Most methods open with this guard: a zero handle means dispose or clearHandle has
		// already run, so the call fails with IllegalStateException before it reaches native code.
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getName()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetName(getHandle());
	}

	/**
	 * 设置地图的名字。
	 *
	 * @param value 地图的名字，不可为空。
	 */
	public void setName(String value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setName(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Names made only of whitespace are rejected as well, for example "   ", because the check
		// trims the value before testing its length.
		if (value == null || value.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		MapNative.jni_SetName(getHandle(), value);
	}

	/**
	 * 返回地图是否进行了地图内容裁剪。
	 *
	 * @return 如果地图进行了地图内容裁剪，返回 true，否则返回 false
	 */
	public boolean isClipRegionEnabled() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isClipRegionEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_IsClipRegionEnabled(getHandle());

	}

	/**
	 * 设置地图是否进行地图内容裁剪。
	 *
	 * @param value true 表示地图进行地图内容裁剪，false 表示不裁剪
	 */
	public void setClipRegionEnabled(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setClipRegionEnabled(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetClipRegionEnabled(getHandle(), value);

	}

	/**
	 * 获取地图的裁剪区域。
	 *
	 * @return 返回地图的裁剪区域对象
	 */
	public GeoRegion getClipRegion() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getClipRegion()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// The native region is wrapped only once. The wrapper is flagged non-disposable because
		// the region belongs to the native map, not to the caller.
		if (clipRegion == null) {
			long handle = MapNative.jni_GetClipRegion(getHandle());
			// When native code returns a zero handle, the method returns null and leaves the cache
			// empty, so the next call asks native code again.
			if (handle != 0) {
				clipRegion = (GeoRegion) InternalGeometry.createInstance(handle);
				com.torrerio.data.InternalHandleDisposable.setIsDisposable(clipRegion, false);
			}
		}
		return clipRegion;
	}

	/**
	 * 设置地图的裁剪区域。
	 *
	 * @param geoRegion 地图的裁剪区域对象。
	 */
	public void setClipRegion(GeoRegion geoRegion) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setClipRegion(GeoRegion geoRegion)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (geoRegion == null) {
			String info = InternalResource.loadString("geoRegion", "Global_ArgumentNull", "mapping_resources");
			throw new NullPointerException(info);
		}
		long geoRegionHandle = com.torrerio.data.InternalHandle.getHandle(geoRegion);
		if (geoRegionHandle == 0) {
			String info = InternalResource.loadString("geoRegion", "Global_ArgumentObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// The argument goes to native code first. The cached wrapper, created here if it is
		// missing, then receives the argument's geometry through an XML round trip, so the map's
		// region and the caller's region remain separate objects with equal content.
		MapNative.jni_SetClipRegion(getHandle(), geoRegionHandle);
		if (clipRegion == null) {
			long handle = MapNative.jni_GetClipRegion(getHandle());
			if (handle != 0) {
				clipRegion = (GeoRegion) InternalGeometry.createInstance(handle);
				com.torrerio.data.InternalHandleDisposable.setIsDisposable(clipRegion, false);
			}
		}
		if (clipRegion != null) {
			clipRegion.fromXML(geoRegion.toXML());
		}
	}

	/**
	 * 返回地图的描述信息。
	 *
	 * @return 当前地图对象的描述信息。
	 */
	public String getDescription() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getDescription()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_GetDescription(getHandle());
	}

	/**
	 * 设置地图的描述信息。当该描述为 null 时，相当于设置为空字符串。
	 *
	 * @param value 地图的描述信息。
	 */
	public void setDescription(String value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setDescription(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// A null description is replaced with an empty string, so native code always receives a
		// string.
		if (value == null) {
			value = "";
		}
		MapNative.jni_SetDescription(getHandle(), value);
	}

	/**
	 * 返回地图的旋转角度。
	 *
	 * @return 地图旋转的角度。
	 */
	public double getAngle() {
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getAngle()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_GetAngle(getHandle());
	}

	/**
	 * 设置地图的旋转角度。
	 *
	 * @param angle 地图旋转的角度。
	 */
	public void setAngle(double angle) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setAngle(double value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetAngle(getHandle(), angle);
	}

	/**
	 * 返回地图的背景风格。
	 *
	 * @return 地图的背景风格。
	 */
	public GeoStyle getBackgroundStyle() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getBackgroundStyle()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// The style wrapper is cached after the first successful fetch. setBackgroundStyle does
		// not refresh this cache.
		if (backgroundStyle == null) {
			long backgroundStyleHandle = MapNative.jni_GetBackGroundStyle(getHandle());
			if (backgroundStyleHandle != 0) {
				backgroundStyle = InternalGeoStyle.createInstance(backgroundStyleHandle);
			}
		}
		return backgroundStyle;
	}

	/**
	 * 设置地图的背景风格。
	 *
	 * @param backgroundStyle 地图背景的风格。
	 */
	public void setBackgroundStyle(GeoStyle backgroundStyle) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setBackgroundStyle(GeoStyle value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (backgroundStyle == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("style", "Global_ArgumentNull", "mapping_resources"));
		}
		if (com.torrerio.data.InternalHandle.getHandle(backgroundStyle) == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("style", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// A clone's handle is passed to native code, so later edits to the caller's style object
		// do not reach the map.
		long handle = com.torrerio.data.InternalHandle.getHandle(backgroundStyle.clone());
		MapNative.jni_SetBackgroundStyle(getHandle(), handle);

	}

	/**
	 * 返回地图的范围。
	 *
	 * @return 地图的范围。
	 */
	public Rectangle2D getBounds() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getBounds()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		double[] rectangleGot = new double[4];
		MapNative.jni_GetBounds(getHandle(), rectangleGot);
		return new Rectangle2D(rectangleGot[0], rectangleGot[1], rectangleGot[2], rectangleGot[3]);
	}

	/**
	 * 返回地图的显示范围。
	 *
	 * @return 地图的显示范围。
	 */
	public Rectangle2D getViewBounds() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getViewBounds()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		double[] result = new double[4];
		MapNative.jni_GetViewBounds(getHandle(), result);
		return new Rectangle2D(result[0], result[1], result[2], result[3]);
	}

	/**
	 * 返回是否锁定地图的显示范围
	 *
	 * @return boolean 地图的显示范围是否锁定
	 */
	public boolean isViewBoundsLocked() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsViewBoundsLocked(getHandle());
	}

	/**
	 * 设置是否锁定地图的显示范围
	 *
	 * @param isViewBoundsLocked 地图的显示范围是否锁定
	 */
	public void setViewBoundsLocked(boolean isViewBoundsLocked) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsViewBoundsLocked(getHandle(), isViewBoundsLocked);
	}

	/**
	 * 设置地图的显示范围。
	 *
	 * @param value 地图的显示范围，宽和高都必须大于 0。
	 */
	public void setViewBounds(Rectangle2D value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setViewBounds(Rectangle2D value)", "Handle_ObjectHasBeenDisposed",
							"mapping_resources"));
		}
		if (value == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("rect", "Global_ArgumentNull", "mapping_resources"));
		}
		// Both sides must be strictly positive. For example, a rectangle 10 wide and 0 high fails
		// here before native code is called.
		if (value.getHeight() <= 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("rect", "Map_ViewBoundsHeightShouldBePositive", "mapping_resources"));
		}
		if (value.getWidth() <= 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("rect", "Map_ViewBoundsWidthShouldBePositive", "mapping_resources"));
		}
		// The native setter takes the four edges in the order left, bottom, right, top.
		MapNative.jni_SetViewBounds(getHandle(), value.getLeft(), value.getBottom(), value.getRight(), value.getTop());
	}

	/**
	 * Reads a separate native rectangle from the view bounds, with the same array-to-rectangle
	 * conversion as getViewBounds.
	 */
	public Rectangle2D getLockedViewBounds() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getViewBounds()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		double[] result = new double[4];
		MapNative.jni_GetLockedViewBounds(getHandle(), result);
		return new Rectangle2D(result[0], result[1], result[2], result[3]);
	}

	public void setLockedViewBounds(Rectangle2D value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setViewBounds(Rectangle2D value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("rect", "Global_ArgumentNull", "mapping_resources"));
		}
		// Uses the same positive-width and positive-height rules, and the same message keys, as
		// setViewBounds.
		if (value.getHeight() <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("rect", "Map_ViewBoundsHeightShouldBePositive", "mapping_resources"));
		}
		if (value.getWidth() <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("rect", "Map_ViewBoundsWidthShouldBePositive", "mapping_resources"));
		}
		MapNative.jni_SetLockedViewBounds(getHandle(), value.getLeft(), value.getBottom(), value.getRight(), value.getTop());
	}

	/**
	 * 返回地图视图的中心点。
	 *
	 * @return 表示地图中心点的 Point2D 对象。
	 */
	public Point2D getCenter() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getCenter()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		double[] result = new double[2];
		MapNative.jni_GetCenter(getHandle(), result);
		return new Point2D(result[0], result[1]);
	}

	/**
	 * 设置地图视图的中心点。
	 *
	 * @param center 地图视图的中心点。
	 */
	public void setCenter(Point2D center) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setCenter(Point2D point)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (center == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("point", "Global_ArgumentNull", "mapping_resources"));
		}
		MapNative.jni_SetCenter(getHandle(), center.getX(), center.getY());
	}

	/**
	 * 返回地图颜色显示模式。
	 *
	 * @return 地图颜色模式。
	 */
	public MapColorMode getColorMode() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getColorMode()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		// Native code stores an integer code; parseUGCValue maps it back to the enum, and
		// setColorMode uses getUGCValue for the reverse direction.
		int result = MapNative.jni_GetColorMode(getHandle());
		return (MapColorMode) InternalEnum.parseUGCValue(MapColorMode.class, result);
	}

	/**
	 * 设置地图颜色显示模式。
	 *
	 * @param value 地图颜色模式。
	 */
	public void setColorMode(MapColorMode value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setColorMode(MapColorMode value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("mapColorMode", "Global_ArgumentNull", "mapping_resources"));
		}

		int mapColorMode = InternalEnum.getUGCValue(value);
		MapNative.jni_SetColorMode(getHandle(), mapColorMode);
	}

	/**
	 * 返回是否对矢量数据进行反锯齿绘制。
	 *
	 * @return 表示是否对矢量数据进行反锯齿绘制。
	 */
	public boolean isAntialias() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getIsAntialias()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsSmoothingMode(getHandle());
	}

	/**
	 * 设置是否对矢量数据进行反锯齿绘制。
	 *
	 * @param value 表示是否对矢量数据进行反锯齿绘制。
	 */
	public void setAntialias(boolean value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setIsAntialias(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsSmoothingMode(getHandle(), value);

	}

	/**
	 * 返回地图中的文本的角度是否固定。
	 *
	 * @return 如果返回 true，表示地图中的文本的角度是固定的；否则不固定。
	 */
	public boolean isTextAngleFixed() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getIsTextAngleFixed()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsTextFixedAngle(getHandle());
	}

	/**
	 * 设置地图中的文本的角度是否固定。
	 *
	 * @param value 如果设为 true，表示地图中的文本的角度是固定的；否则不固定。
	 */
	public void setTextAngleFixed(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setIsTextAngleFixed(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsTextFixedAngle(getHandle(), value);
	}

	/**
	 * 返回地图中的文本的方向是否固定。
	 *
	 * @return 如果返回 true，表示文本的方向是固定的；否则不固定。
	 */
	public boolean isTextOrientationFixed() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getIsTextOrientationFixed()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsFixedTextOrientation(getHandle());
	}

	/**
	 * 设置地图中的文本的方向是否固定。
	 *
	 * @param value true 表示文本的方向是固定的。
	 */
	public void setTextOrientationFixed(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setIsTextOrientationFixed(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsFixedTextOrientation(getHandle(), value);
	}

	/**
	 * 返回地图中的点符号的角度是否固定。
	 *
	 * @return 如果返回 true，表示点符号的角度是固定的；否则不固定。
	 */
	public boolean isMarkerAngleFixed() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getIsMarkerAngleFixed()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsMarkerFixedAngle(getHandle());
	}

	/**
	 * 设置地图中的点符号的角度是否固定。
	 *
	 * @param value true 表示点符号的角度是固定的，false 则不固定。
	 */
	public void setMarkerAngleFixed(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setIsMarkerAngleFixed(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsMarkerFixedAngle(getHandle(), value);
	}

	/**
	 * 判断地图对象是否已经被更改。
	 *
	 * @return 如果地图对象发生了更改返回 true，否则返回 false。
	 */
	public boolean isModified() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getIsModified()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsModified(getHandle());
	}

	/**
	 * 设置地图对象的更改状态。
	 *
	 * @param value true 表示地图已经被修改。
	 */
	public void setModified(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setModified(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		MapNative.jni_SetIsModified(getHandle(), value);

	}

	/**
	 * 返回是否绘制地图背景。
	 *
	 * @return 是否绘制地图背景。
	 */
	public boolean isPaintBackground() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getIsPaintBackground()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsPaintBackground(getHandle());
	}

	/**
	 * 设置是否绘制地图背景。
	 *
	 * @param value 是否绘制地图背景。
	 */
	public void setPaintBackground(boolean value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setIsPaintBackground(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsPaintBackground(getHandle(), value);

	}

	/**
	 * 获取地图中文本显示的最大大小。
	 *
	 * @return 文本的最大大小。
	 */
	public double getMaxVisibleTextSize() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getMaxVisibleTextSize()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetMaxVisibleTextSize(getHandle());
	}

	/**
	 * 设置地图中文本显示的最大大小。
	 *
	 * @param value 文本的最大大小，不能为负数。
	 */
	public void setMaxVisibleTextSize(double value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setMaxVisibleTextSize(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Zero is accepted and only negative values are refused; the minimum-size setter below
		// follows the same rule.
		if (value < 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Map_MaxVisibleTextSizeError", "mapping_resources"));
		}
		MapNative.jni_SetMaxVisibleTextSize(getHandle(), value);
	}

	/**
	 * 获取地图中文本显示的最小大小。
	 *
	 * @return 文本的最小大小。
	 */
	public double getMinVisibleTextSize() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getMinVisibleTextSize()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetMinVisibleTextSize(getHandle());
	}

	/**
	 * 设置地图中文本显示的最小大小。
	 *
	 * @param value 文本的最小大小，不能为负数。
	 */
	public void setMinVisibleTextSize(double value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setMinVisibleTextSize(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value < 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Map_MinVisibleTextSizeError", "mapping_resources"));
		}
		MapNative.jni_SetMinVisibleTextSize(getHandle(), value);
	}

	/**
	 * 获取地图中几何对象显示的最大顶点个数。
	 *
	 * @return 最大可见顶点个数
	 */
	public int getMaxVisibleVertex() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getMaxVisibleVertex()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetMaxVisibleVertex(getHandle());
	}

	/**
	 * 设置地图中几何对象显示的最大顶点个数。
	 *
	 * @param value 最大顶点个数，不能为负数。
	 */
	public void setMaxVisibleVertex(int value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setMaxVisibleVertex(int value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Zero passes the check; only negative counts are rejected before the value reaches native
		// code.
		if (value < 0) {
			throw new IllegalArgumentException(InternalResource.loadString("value", "Map_MaxVisibleVertexShouldNotBeNegative",
					"mapping_resources"));
		}
		MapNative.jni_SetMaxVisibleVertex(getHandle(), value);
	}

	/**
	 * 返回地图的显示比例尺。
	 *
	 * @return 地图的显示比例尺。
	 */
	public double getScale() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getScale()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_GetScale(getHandle());
	}

	/**
	 * 设置地图的显示比例尺。
	 *
	 * @param value 地图的显示比例尺，不能为负数。
	 */
	public void setScale(double value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setScale(double value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Negative values are refused locally. A value that passes, such as 0, still reaches
		// native code, and a false result from jni_SetScale becomes the same exception type with a
		// different message key.
		if (value < 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "MapSacleShouldBePositive", "mapping_resources"));
		}

		if (!MapNative.jni_SetScale(getHandle(), value)) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "MapScaleIsZero", "mapping_resources"));
		}

	}

	/**
	 * 获取地图的最小比例尺。
	 *
	 * @return 地图的最小比例尺。
	 */
	public double getMinScale() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setScale(double value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetMinScale(getHandle());

	}

	/**
	 * 设置地图的最小比例尺。
	 *
	 * @param value 地图的最小比例尺，不能为负数。
	 */
	public void setMinScale(double value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setScale(double value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Minimum and maximum scale are each checked only for sign; this code does not compare one
		// against the other.
		if (value < 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_ArgumentShouldNotBeNegative", "mapping_resources"));
		}
		MapNative.jni_SetMinScale(getHandle(), value);

	}

	/**
	 * 获取地图的最大比例尺。
	 *
	 * @return 地图的最大比例尺。
	 */
	public double getMaxScale() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setScale(double value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_GetMaxScale(getHandle());

	}

	/**
	 * 设置地图的最大比例尺。
	 *
	 * @param value 地图的最大比例尺，不能为负数。
	 */
	public void setMaxScale(double value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setScale(double value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value < 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_ArgumentShouldNotBeNegative", "mapping_resources"));
		}
		MapNative.jni_SetMaxScale(getHandle(), value);

	}

	/**
	 * 返回地图的坐标单位。
	 *
	 * @return 地图坐标单位。
	 */
	public Unit getCoordUnit() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getCoordUnit()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		int result = MapNative.jni_GetCoordUnit(getHandle());
		return (Unit) InternalEnum.parseUGCValue(Unit.class, result);
	}

	/**
	 * 设置地图的坐标单位。
	 *
	 * @param value 要设置的坐标单位。
	 */
	public void setCoordUnit(Unit value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setCoordUnit(Unit value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_ArgumentNull", "mapping_resources"));
		}
		MapNative.jni_SetCoordUnit(getHandle(), InternalEnum.getUGCValue(value));
	}

	/**
	 * 返回地图的距离单位。
	 *
	 * @return 地图距离单位。
	 */
	public Unit getDistanceUnit() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getDistanceUnit()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		int result = MapNative.jni_GetDistanceUnit(getHandle());
		return (Unit) InternalEnum.parseUGCValue(Unit.class, result);
	}

	/**
	 * 设置地图的距离单位。
	 *
	 * @param unit 要设置的地图距离单位。
	 */
	public void setDistanceUnit(Unit unit) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setDistanceUnit(Unit value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (unit == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_ArgumentNull", "mapping_resources"));
		}
		MapNative.jni_SetDistanceUnit(getHandle(), InternalEnum.getUGCValue(unit));

	}

	/**
	 * 返回地图中的跟踪图层对象。
	 *
	 * @return 跟踪图层对象。
	 */
	public TrackingLayer getTrackingLayer() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getTrackingLayer()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// A zero native handle returns null without caching anything, so a later call tries again.
		// A successful wrapper is bound to this map.
		if (trackingLayer == null) {
			long nativeHandle = MapNative.jni_GetTrackingLayer(getHandle());
			if (nativeHandle == 0) {
				return null;
			}
			trackingLayer = TrackingLayer.createInstance(nativeHandle, this);
		}
		return trackingLayer;
	}

	public ScreenLayer getScreenLayer() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getScreenLayer()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Follows the same lazy pattern as getTrackingLayer: null is returned on a zero handle,
		// and otherwise the wrapper is cached until clearCachedObjects runs.
		if (screenLayer == null) {
			long screenLayerHandle = MapNative.jni_GetScreenLayer(getHandle());
			if (screenLayerHandle == 0) {
				return null;
			}
			screenLayer = ScreenLayer.createInstance(screenLayerHandle, this);
		}
		return screenLayer;
	}

	/**
	 * 返回地图是否支持动态投影。
	 *
	 * @return 地图是否支持动态投影。
	 */
	public boolean isDynamicProjection() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getIsDynamicProjection()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsDynamicProjection(getHandle());
	}

	/**
	 * 设置地图是否支持动态投影。
	 *
	 * @param value true 为地图支持动态投影，false 为不支持。
	 */
	public void setDynamicProjection(boolean value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setIsDynamicProjection(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsDynamicProjection(getHandle(), value);

	}

	/**
	 * 返回地图的投影信息。
	 *
	 * @return 当前地图对象的投影设置。
	 */
	public PrjCoordSys getPrjCoordSys() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getPrjCoordSys()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Wrapped once with the second argument false and cached until clearCachedObjects runs;
		// setPrjCoordSys does not touch this cache.
		if (prjCoordSys == null) {
			long result = MapNative.jni_GetPrjCoordSys(getHandle());
			if (result != 0) {
				prjCoordSys = InternalPrjCoordSys.createInstance(result, false);
			}
		}
		return prjCoordSys;
	}

	/**
	 * 设置地图的投影信息。
	 *
	 * @param value 要设置的地图投影信息。
	 */
	public void setPrjCoordSys(PrjCoordSys value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setPrjCoordSys(PrjCoordSys value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// A disposed projection, whose handle reads zero, is reported with the same argument-null
		// message as a null one.
		if (value == null || InternalHandle.getHandle(value) == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_ArgumentNull", "mapping_resources"));
		}
		long handle = InternalHandle.getHandle(value);
		MapNative.jni_SetPrjCoordSys(getHandle(), handle);
	}

	/**
	 * 返回地图的图层集合。要求地图已设置有效的工作空间。
	 *
	 * @return 地图的图层集合。
	 */
	public Layers getLayers() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getLayers()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Layers can only be read while the workspace is attached and still alive; otherwise this
		// throws before any native lookup.
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("getLayers()", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (layers == null) {
			long result = MapNative.jni_GetLayersHandle(getHandle());
			if (result != 0) {
				layers = Layers.createInstance(result, this);
			}
		}
		return layers;
	}

	/**
	 * 返回地图关联的工作空间。
	 *
	 * @return 地图所在的工作空间对象。
	 */
	public Workspace getWorkspace() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getWorkspace()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return workspace;
	}

	/**
	 * 设置地图关联的工作空间。
	 *
	 * @param value 要设置的工作空间。
	 */
	public void setWorkspace(Workspace value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setWorkspace(Workspace workspace)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Setting the workspace that is already attached returns at once, so the map is not closed
		// and reloaded.
		if (getWorkspace() != null && getWorkspace().equals(value)) {
			return;
		}
		// When the map leaves a live workspace, its content is serialized to XML first and
		// reloaded after the switch, which carries layers and settings over to the new workspace.
		// If the old workspace has already been disposed, this throws, because the serialization
		// needs it.
		String mapXml = "";
		if (workspace != null) {
			if (com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
				throw new IllegalStateException(InternalResource.loadString("setWorkspace()",
						"Map_DontDisposeOldWorkspace", "mapping_resources"));
			}
			mapXml = toXML();
		}

		// Close unregisters layer events, closes the native map, drops the layer wrappers and
		// fires MapClosed, all while the old workspace is still set.
		close();
		// Null only clears the Java field. Native code receives no call, and the saved XML is not
		// reloaded because the condition below requires a workspace.
		if (value == null) {
			workspace = null;
		} else {
			long handle = com.torrerio.data.InternalHandle.getHandle(value);
			if (handle == 0) {
				throw new IllegalArgumentException(InternalResource.loadString("workspace", "Handle_ObjectHasBeenDisposed",
						"mapping_resources"));
			}
			MapNative.jni_SetWorkspace(getHandle(), handle);
			workspace = value;
		}
		// Content is restored only when there is a new workspace and the saved XML is non-blank; a
		// map that was not in a workspace before starts empty.
		if (workspace != null && !mapXml.trim().equals("")) {
			fromXML(mapXml);
		}
	}

	/**
	 * 返回地图输出图片的尺寸。默认为 256*256 像素；地图关联 MapControl 时返回控件的尺寸。
	 *
	 * @return 地图输出图片的尺寸。
	 */
	public Dimension getImageSize() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getIsModified()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		Dimension dim = null;
		// Without a control, a copy of the stored size is returned, so callers cannot change the
		// internal Dimension through the result.
		if (mapControl == null) {
			dim = new Dimension(imageSize);
		} else {
			dim = new Dimension(mapControl.getWidth(), mapControl.getHeight());
		}

		return dim;
	}

	/**
	 * 设置地图输出图片的尺寸。
	 *
	 * @param value 要设置的图片尺寸，宽和高都必须大于 0。
	 */
	public void setImageSize(Dimension value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getIsModified()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value == null) {
			throw new NullPointerException(
					InternalResource.loadString("size", "Global_ArgumentNull", "mapping_resources"));
		}

		if (value.getWidth() <= 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("size", "Map_ImageWidthShouldBePositive", "mapping_resources"));
		}
		if (value.getHeight() <= 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("size", "Map_ClientHeightShouldBePositive", "mapping_resources"));
		}
		// The stored field is updated in place first, so an attached control is resized from the
		// new values, and later calls to getImageSize see them.
		imageSize.width = value.width;
		imageSize.height = value.height;

		if (mapControl == null) {
			MapNative.jni_SetImageSize(getHandle(), value.width, value.height);

		} else {
			// With a control attached, the control is resized to the same size before native code
			// receives the width and height.
			mapControl.setSize(imageSize);
			MapNative.jni_SetImageSize(getHandle(), value.width, value.height);

		}
	}

	/**
	 * 返回是否显示压盖的对象。
	 *
	 * @return 是否显示压盖的对象。
	 */
	public boolean isOverlapDisplayed() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isOverlapDisplayed()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetIsOverlapDisplayed(getHandle());
	}

	/**
	 * 设置是否显示压盖的对象。
	 *
	 * @param value 是否显示压盖的对象。
	 */
	public void setOverlapDisplayed(boolean value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setOverlapDisplayed(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetIsOverlapDisplayed(getHandle(), value);

	}

	/**
	 * 返回压盖显示的具体配置。
	 *
	 * @return 压盖显示的具体配置
	 */
	public MapOverlapDisplayedOptions getOverlapDisplayedOptions() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getOverlapDisplayedOptions()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		// Wrapped with false as the second constructor argument and cached. Setting new options
		// sends only the handle to native code and leaves this cached wrapper as it is.
		if (overlapDisplayedOptions == null) {
			long result = MapNative.jni_GetOverlapDisplayedOptionsHandle(getHandle());
			if (result != 0) {
				overlapDisplayedOptions = new MapOverlapDisplayedOptions(result, false);
			}
		}
		return overlapDisplayedOptions;
	}

	/**
	 * 设置压盖显示的具体配置。
	 *
	 * @param value 压盖显示的具体配置。
	 */
	public void setOverlapDisplayedOptions(MapOverlapDisplayedOptions value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setOverlapDisplayedOptions(MapOverlapDisplayedOptions value)",
							"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value == null || InternalHandle.getHandle(value) == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_ArgumentNull", "mapping_resources"));
		}
		long handle = InternalHandle.getHandle(value);
		MapNative.jni_SetOverlapDisplayedOptionsHandle(getHandle(), handle);
	}

	/**
	 * 返回地图的网格设置。
	 *
	 * @return 当前地图对象的网格设置对象。
	 */
	public GridSetting getGrid() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getGrid()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Created without any native call; the GridSetting is built around this map.
		if (grid == null) {
			grid = new GridSetting(this);
		}
		return grid;
	}

	/**
	 * 设置地图的网格。将给定对象的各项设置复制到地图的网格设置中。
	 *
	 * @param value 要设置的网格对象。
	 */
	public void setGrid(GridSetting value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setGrid(GridSetting value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Copies eight properties one by one into the map's own GridSetting, so the caller's
		// object is not kept. A null argument fails at the first getter call.
		if (grid == null) {
			grid = new GridSetting(this);
		}

		grid.setDashStyle(value.getDashStyle());
		grid.setHorizontalSpacing(value.getHorizontalSpacing());
		grid.setSizeFixed(value.isSizeFixed());
		grid.setSnapable(value.isSnapable());
		grid.setSolidStyle(value.getSolidStyle());
		grid.setType(value.getType());
		grid.setVerticalSpacing(value.getVerticalSpacing());
		grid.setVisible(value.isVisible());
	}

	@Deprecated
	public Resources getResouces() {
		return getResources();
	}

	public Resources getResources() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getResouces()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		// The wrapper is built with the workspace current at the first call; clearCachedObjects
		// drops it, and the next call creates a new one.
		if (resources == null) {
			long result = MapNative.jni_GetResouces(getHandle());
			if (result != 0) {
				resources = InternalResources.createInstance(workspace, result);
			}
		}
		return resources;
	}

	public void setResources(Resources resources) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setResources(Resources resources)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Null detaches resources in native code by passing 0, and clears the handle of any cached
		// wrapper, which stays in the field.
		if (resources == null) {
			MapNative.jni_SetResources(getHandle(), 0);
			if (this.resources != null) {
				InternalResources.clearHandle(this.resources);
			}
		} else {
			long resourcesHandle = com.torrerio.data.InternalHandleDisposable.getHandle(resources);
			if (resourcesHandle == 0) {
				throw new IllegalArgumentException(InternalResource.loadString("resources",
						"Global_ArgumentObjectHasBeenDisposed", "mapping_resources"));
			}
			// Native code returns the handle of the resource set now in use, and the cached
			// wrapper, if there is one, is repointed to it so references already handed out follow
			// the change.
			long result = MapNative.jni_SetResources(getHandle(), resourcesHandle);
			if (this.resources != null) {
				InternalResources.refreshHandle(this.resources, result);
			}
		}
	}

	/**
	 * 返回地图的自定义范围。
	 *
	 * @return 地图的自定义范围
	 */
	public Rectangle2D getCustomBounds() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToEMF(String fileName)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Filled by native code and turned into a rectangle the same way as the other bounds
		// getters.
		double[] rect = new double[4];
		MapNative.jni_GetCustomBounds(getHandle(), rect);
		return new Rectangle2D(rect[0], rect[1], rect[2], rect[3]);
	}

	/**
	 * 设置地图的自定义范围。
	 *
	 * @param rectangle2D 地图的自定义范围。
	 */
	public void setCustomBounds(Rectangle2D rectangle2D) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setCustomBounds(Rectangle2D rectangle2D)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// The edges go to native code in the order left, bottom, right, top.
		MapNative.jni_SetCustomBounds(getHandle(), rectangle2D.getLeft(), rectangle2D.getBottom(), rectangle2D
				.getRight(), rectangle2D.getTop());
	}

	/**
	 * 返回是否启用自定义范围。
	 *
	 * @return 如果启用自定义范围，返回 true
	 */
	public boolean isCustomBoundsEnabled() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isCustomBoundsEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_IsCustomBoundsEnabled(getHandle());
	}

	/**
	 * 设置是否启用自定义范围。
	 *
	 * @param value 是否启用自定义范围
	 */
	public void setCustomBoundsEnabled(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setCustomBoundsEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetCustomBoundsEnabled(getHandle(), value);

	}

	/**
	 * 返回是否启用可见比例尺。
	 *
	 * @return 如果启用可见比例尺，返回 true
	 */
	public boolean isVisibleScalesEnabled() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isVisibleScalesEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_IsVisibleScalesEnabled(getHandle());
	}

	/**
	 * 设置是否启用可见比例尺。
	 *
	 * @param value 是否启用可见比例尺
	 */
	public void setVisibleScalesEnabled(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setVisibleScalesEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetVisibleScalesEnabled(getHandle(), value);

	}

	/**
	 * 返回地图可见比例尺
	 *
	 * @return 地图可见比例尺
	 */
	public double[] getVisibleScales() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getVisibleScales()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		// The array comes straight from native code.
		return MapNative.jni_GetVisibleScales(getHandle());
	}

	/**
	 * 设置地图可见比例尺。
	 *
	 * @param value 地图可见比例尺，不能为 null
	 */
	public void setVisibleScales(double[] value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setVisibleScales()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (value == null) {
			throw new IllegalStateException(InternalResource.loadString("setVisibleScales()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetVisibleScales(getHandle(), value);

	}

	/**
	 * 返回是否对文本进行反锯齿绘制。
	 *
	 * @return 是否对文本进行反锯齿绘制
	 */
	public boolean isTextAntialias() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isTextAntialias()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_IsTextAntialias(getHandle());
	}

	/**
	 * 设置是否对文本进行反锯齿绘制。
	 *
	 * @param value 是否对文本进行反锯齿绘制
	 */
	public void setTextAntialias(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setTextAntialias()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		MapNative.jni_SetTextAntialias(getHandle(), value);
	}

	/**
	 * 返回是否对线进行反锯齿绘制
	 *
	 * @return 是否对线进行反锯齿绘制
	 */
	public boolean isLineAntialias() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isLineAntialias()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_IsLineAntialias(getHandle());
	}

	/**
	 * 设置是否对线进行反锯齿绘制。
	 *
	 * @param value 是否对线进行反锯齿绘制
	 */
	public void setLineAntialias(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setLineAntialias()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		MapNative.jni_SetLineAntialias(getHandle(), value);
	}

	/**
	 * 输出地图到 EMF 文件。
	 *
	 * @param fileName 保存地图的文件名称
	 * @return 返回 true 为保存到 EMF 文件成功。
	 */
	public boolean outputMapToEMF(String fileName) {
		// Every file output starts the same way: the mapping license must verify, or an exception
		// is thrown. If the map holds chart layers and the chart license state is non-zero, the
		// method returns false without writing anything. Both steps come before the handle guard.
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToEMF(String fileName)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			String info = InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// A path counts as valid when it has no parent directory or when its parent directory
		// exists; the file itself need not exist.
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// Normalizes the extension: a name ending in ".EMF" in any case gets a lowercase ".emf",
		// and any other name gets ".emf" appended.
		fileName = appendExtension(fileName, ".emf");
		// Uses the stored imageSize field rather than getImageSize, so with a control attached the
		// output has the last size that was set, not the control's current size.
		return MapNative.jni_OutputMapToEMF(getHandle(), fileName, imageSize.width, imageSize.height);
	}

	/**
	 * 输出地图到 PDF 文件。
	 *
	 * @param fileName 保存地图的文件名称
	 * @param options  PDF 输出选项
	 * @return 返回 true 为保存到 PDF 文件成功。
	 */
	public boolean outputMapToPDF(String fileName, PDFOptions options) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToPDF(String fileName, PDFOptions options)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// This output and most others below also require a live workspace that contains at least
		// one datasource.
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}

		if (fileName == null || fileName.trim().length() == 0) {
			String info = InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (imageSize.width <= 0) {
			String info = InternalResource.loadString("imageWidth", "Map_ImageWidthShouldBePositive",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (imageSize.height <= 0) {
			String info = InternalResource.loadString("imageHeight", "Map_ImageHeightShouldBePositive",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// The workspace must hold at least one datasource; an empty workspace is rejected even
		// when the map itself would draw nothing.
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		fileName = appendExtension(fileName, ".pdf");
		// Builds a bit set of retained style kinds: bit 0 for points, bit 1 for lines, bit 2 for
		// regions. For example, points and regions retained gives 1 | 4 = 5.
		int styleRetained = 0;
		if (options.isPointStyleRetained()) {
			styleRetained |= 1;
		}

		if (options.isLineStyleRetained()) {
			styleRetained |= (1 << 1);
		}
		if (options.isRegionStyleRetained()) {
			styleRetained |= (1 << 2);
		}
		int optionValue = 0;
		// 矢量输出为 0，否则为 1
		if (!options.isVector()) {
			optionValue = 1;
		}
		// Besides the size and the two derived values, the entire-map flag from the options is
		// passed straight to native code.
		return MapNative.jni_OutputMapToPDF(getHandle(), fileName, imageSize.width, imageSize.height, optionValue,
				styleRetained, options.isEntire());
	}

	/**
	 * 输出地图为 BufferedImage 对象，图片尺寸为 setImageSize() 设置的尺寸。
	 *
	 * @return 生成的图片对象。
	 */
	public BufferedImage outputMapToBitmap() {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return null;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToBitmap",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Native code draws into a buffer of the stored size, and the result is then copied into a
		// fresh BufferedImage, so the returned image does not depend on native memory.
		InternalBufferImage image = new InternalBufferImage(imageSize.width, imageSize.height);
		MapNative
				.jni_OutputMapToBitmap(getHandle(), com.torrerio.data.InternalHandleDisposable.getHandle(image));
		// 此处将image由InternalBufferImage 转为BufferedImage
		BufferedImage gdiImage = new BufferedImage(imageSize.width, imageSize.height, IMAGE_TYPE);
		gdiImage.getGraphics().drawImage(image.getMemoryImage(), 0,0, null);
		// The native-backed buffer is disposed once the pixels have been copied out of it.
		image.dispose();
		return gdiImage;
	}

	/**
	 * 使指定的几何对象在地图视图范围内完全显示。
	 *
	 * @param geometry 几何对象。
	 * @return 返回是否定位成功。
	 */
	public boolean ensureVisible(Geometry geometry) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("ensureVisible(Geometry geometry)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (geometry == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("geometry", "Global_ArgumentNull", "mapping_resources"));
		}
		long geometryHandle = com.torrerio.data.InternalHandleDisposable.getHandle(geometry);
		if (geometryHandle == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("geometry", "Handle_ObjectHasBeenDisposed",
					"mapping_resources"));
		}
		// The single-argument overloads pass a ratio of 1 to the same native call as the ratio
		// overloads.
		return MapNative.jni_EnsureVisibleGeo(getHandle(), geometryHandle, 1);
	}

	/**
	 * 使指定的几何对象按给定比例在地图视图范围内完全显示。
	 *
	 * @param geometry 几何对象。
	 * @param ratio    比例，必须大于 0。
	 * @return 返回是否定位成功。
	 */
	public boolean ensureVisible(Geometry geometry, double ratio) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("ensureVisible(Geometry geometry, double ratio)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		// The ratio is checked before the geometry, so a call with a null geometry and a ratio of
		// 0 reports the ratio.
		if (ratio <= 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("ratio", "Map_EnsureVisibleRatioShouldBeMoreThanZero", "mapping_resources"));
		}
		if (geometry == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("geometry", "Global_ArgumentNull", "mapping_resources"));
		}
		long geometryHandle = com.torrerio.data.InternalHandleDisposable.getHandle(geometry);
		if (geometryHandle == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("geometry", "Handle_ObjectHasBeenDisposed",
					"mapping_resources"));
		}

		return MapNative.jni_EnsureVisibleGeo(getHandle(), geometryHandle, ratio);
	}

	/**
	 * 使指定的记录集在地图视图范围内完全显示。
	 *
	 * @param recordset 记录集。
	 * @return 返回是否定位成功。
	 */
	public boolean ensureVisible(Recordset recordset) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("ensureVisible(Recordset recordset)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (recordset == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("recordset", "Global_ArgumentNull", "mapping_resources"));
		}
		long recordsetHandle = com.torrerio.data.InternalHandleDisposable.getHandle(recordset);
		if (recordsetHandle == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("recordset", "Handle_ObjectHasBeenDisposed",
					"mapping_resources"));
		}
		return MapNative.jni_EnsureVisibleRecordset(getHandle(), recordsetHandle, 1);
	}

	/**
	 * 使指定的记录集按给定比例在地图视图范围内完全显示。
	 *
	 * @param recordset 记录集对象。
	 * @param ratio     比例，必须大于 0。
	 * @return 返回是否定位成功。
	 */
	public boolean ensureVisible(Recordset recordset, double ratio) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("ensureVisible(Recordset recordset, double ratio)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// As with geometry, an invalid ratio is reported before a null or disposed recordset.
		if (ratio <= 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("ratio", "Map_EnsureVisibleRatioShouldBeMoreThanZero", "mapping_resources"));
		}
		if (recordset == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("recordset", "Global_ArgumentNull", "mapping_resources"));
		}
		long recordsetHandle = com.torrerio.data.InternalHandleDisposable.getHandle(recordset);
		if (recordsetHandle == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("recordset", "Handle_ObjectHasBeenDisposed",
					"mapping_resources"));
		}
		return MapNative.jni_EnsureVisibleRecordset(getHandle(), recordsetHandle, ratio);
	}

	/**
	 * 使指定的图层在地图视图范围内完全显示。
	 *
	 * @param layer 图层。
	 * @return 返回是否定位成功。
	 */
	public boolean ensureVisible(Layer layer) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("ensureVisible(Layer layer)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (layer == null) {
			throw new IllegalArgumentException(InternalResource.loadString("layer", "Global_ArgumentNull", "mapping_resources"));
		}
		long layerHandle = InternalHandle.getHandle(layer);
		if (layerHandle == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("layer", "Handle_ObjectHasBeenDisposed",
					"mapping_resources"));
		}
		return MapNative.jni_EnsureVisibleLayer(getHandle(), layerHandle, 1);
	}

	/**
	 * 使指定的图层按给定比例在地图视图范围内完全显示。
	 *
	 * @param layer 图层。
	 * @param ratio 比例。
	 * @return 返回是否定位成功。
	 */
	public boolean ensureVisible(Layer layer, double ratio) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("ensureVisible(Layer layer, double ratio)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (layer == null) {
			throw new IllegalArgumentException(InternalResource.loadString("layer", "Global_ArgumentNull", "mapping_resources"));
		}
		long layerHandle = InternalHandle.getHandle(layer);
		if (layerHandle == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("layer", "Handle_ObjectHasBeenDisposed",
					"mapping_resources"));
		}

		// This layer overload does not check the ratio; any value, including zero or a negative
		// one, reaches native code.
		return MapNative.jni_EnsureVisibleLayer(getHandle(), layerHandle, ratio);

	}

	/**
	 * 打开工作空间中指定名称的地图。要求已设置工作空间。
	 *
	 * @param name 要打开的地图名称
	 * @return 返回该地图是否成功打开
	 */
	public boolean open(String name) {
		checkLicenseVerified();
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("open(String name)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (workspace == null || com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("open(String name)", "Map_SetTheWorkspaceFirst", "mapping_resources"));
		}
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("name", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		// The name must match an entry in the workspace's map collection, or this throws. The
		// entry fetched by index is what is handed to native code.
		Maps maps = workspace.getMaps();
		int mapIndex = maps.indexOf(name);
		if (mapIndex == -1) {
			throw new IllegalArgumentException(
					InternalResource.loadString("name", "Global_SpecifiedNameNotExist", "mapping_resources"));
		}
		// The size is saved before the native open and set again afterwards, so opening a stored
		// map does not change this map's output size or its control's size.
		Dimension imageSize = getImageSize();
		boolean result = MapNative.jni_Open(getHandle(), maps.get(mapIndex));
		setImageSize(imageSize);
		// Only on success are the old layer wrappers cleared, a new Layers wrapper built, and
		// MapOpened fired; a failed open returns false with no event.
		if (result) {
			clearLayers();
			getLayers();
			fireMapOpened(new MapOpenedEvent(this,this));
		}
		return result;
	}

	/**
	 * 关闭地图。
	 */
	public void close() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("close()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// A map with no workspace is left untouched: no native close happens and no event is
		// fired.
		if (workspace != null) {
			// Layer events are unregistered before the disposed-workspace check below, so that
			// step has already happened when the check throws.
			if (layers != null) {
				long layersHandle = InternalHandle.getHandle(layers);
				if (layersHandle != 0) {
					LayersNative.jni_UnRegisterEvents(layersHandle);
				}
			}
			if (com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
				throw new IllegalStateException(
						InternalResource.loadString("close()", "Map_CloseMapBeforeDisposeWksp", "mapping_resources"));
			}
			if (mapControl != null) {
				InternalMapControl.clearEdit(mapControl);
			}
			// The cached region is dropped without clearing its handle; the next getClipRegion
			// wraps the native region again.
			clipRegion = null;
			// The image size is saved around the native close and set again, as in open, so
			// closing does not change the output or control size.
			Dimension size = getImageSize();
			MapNative.jni_Close(getHandle());
			setImageSize(size);
			clearLayers();
			fireMapClosed(new MapClosedEvent(this,this));
		}
	}

	/**
	 * 返回地图中各图层的选择集。
	 *
	 * @param includeInvisibleLayers 为 true 时只返回包含对象的选择集，否则返回所有非空的选择集
	 * @return 选择集数组。
	 */
	public Selection[] findSelection(boolean includeInvisibleLayers) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getSelection(boolean allVisibleLayer)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		Layers layers = getLayers();
		int count = layers.getCount();
		ArrayList<Selection> list = new ArrayList<Selection>();
		{
			// When true, only selections holding at least one object are kept; when false, every
			// non-null selection is kept, including empty ones. For example, layers whose
			// selections hold 2 objects, 0 objects, and null give one entry for true and two for
			// false.
			if (includeInvisibleLayers) {
				Selection selection = null;
				for (int i = 0; i < count; i++) {
					selection = layers.get(i).getSelection();
					if (selection != null && selection.getCount() > 0) {
						list.add(selection);
					}
				}
			} else {
				Selection selection = null;
				for (int i = 0; i < count; i++) {
					selection = layers.get(i).getSelection();
					if (selection != null) {
						list.add(selection);
					}
				}
			}
		}
		{

			// The list is copied into an array in layer order.
			int size = list.size();
			Selection[] selections = new Selection[size];
			for (int i = 0; i < size; i++) {
				selections[i] = list.get(i);
			}
			list.clear();
			list = null;
			return selections;
		}
	}

	/**
	 * 输出地图到 BMP 文件，图片尺寸为 setImageSize() 设置的尺寸。
	 *
	 * @param fileName 存储的位图文件的文件名称
	 * @return 是否成功输出位图
	 */
	public boolean outputMapToBMP(String fileName) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToBMP(String fileName)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			String info = InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		//判断文件名是否以 .bmp 结尾
		fileName = appendExtension(fileName, ".bmp");
		// outputImageFile repeats the workspace, size and datasource checks before calling native
		// code.
		return outputImageFile(fileName, InternalImageType.BMP, imageSize.width, imageSize.height);
	}

	/**
	 * 输出地图到 JPG 文件，图片尺寸为 setImageSize() 设置的尺寸。
	 *
	 * @param fileName 存储的图片文件的名称
	 * @return 如果成功输出，返回 true，否则返回 false
	 */
	public boolean outputMapToJPG(String fileName) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToJPG(String fileName, int imageWidth, int imageHeight)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			String info = InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		fileName = appendExtension(fileName, ".jpg");
		// Goes through the same shared helper as BMP, with the JPG type and the stored image size.
		return outputImageFile(fileName, InternalImageType.JPG, imageSize.width, imageSize.height);
	}

	/**
	 * 输出地图到 PNG 文件，图片尺寸为 setImageSize() 设置的尺寸。
	 *
	 * @param fileName            存储的 PNG 文件的文件名称
	 * @param isBackgroundMapOnly 背景是否透明
	 * @return 是否成功输出
	 */
	public boolean outputMapToPNG(String fileName, boolean isBackgroundMapOnly) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToPNG(String fileName, boolean isBackTransparent)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// The extension is appended before the size and datasource checks, so a failure below
		// reports nothing about the file name.
		fileName = appendExtension(fileName, ".png");
		// 输出图片的宽度和高度必须大于 0
		if (imageSize.width <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageWidth", "Map_ImageWidthShouldBePositive",
					"mapping_resources"));
		}
		if (imageSize.height <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageHeight", "Map_ImageHeightShouldBePositive",
					"mapping_resources"));
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		// Unlike BMP and JPG, this calls native code directly and also passes the background-only
		// flag.
		return MapNative.jni_OutputMapToPNG(getHandle(), fileName, InternalImageType.PNG.value(), imageSize.width,
				imageSize.height, isBackgroundMapOnly);
	}

	/**
	 * 输出跟踪图层到 PNG 文件。
	 *
	 * @param fileName          存储的 PNG 文件的名称
	 * @param isBackTransparent 背景是否透明
	 * @return 是否成功输出
	 */
	public boolean outputTrackingLayerToPNG(String fileName, boolean isBackTransparent) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("outputTrackingLayerToPNG(String fileName, boolean isBackTransparent)",
							"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// 输出图片的宽度和高度必须大于 0
		if (imageSize.width <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageWidth", "Map_ImageWidthShouldBePositive",
					"mapping_resources"));
		}
		if (imageSize.height <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageHeight", "Map_ImageHeightShouldBePositive",
					"mapping_resources"));
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		fileName = appendExtension(fileName, ".png");
		// Renders the tracking layer at the stored image size; the overload below takes a
		// resolution and bounds instead.
		return MapNative.jni_OutputTrackingLayerToPNG1(getHandle(), fileName, isBackTransparent, imageSize.width,
				imageSize.height);
	}

	/**
	 * 按指定分辨率和范围输出跟踪图层到 PNG 文件。
	 *
	 * @param fileName          存储的 PNG 文件的名称
	 * @param isBackTransparent 背景是否透明
	 * @param resolution        分辨率
	 * @param bounds            输出范围
	 * @return 是否成功输出
	 */
	public boolean outputTrackingLayerToPNG(String fileName, boolean isBackTransparent, int resolution,
			Rectangle2D bounds) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("outputTrackingLayerToPNG(String fileName, boolean isBackTransparent)",
							"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		fileName = appendExtension(fileName, ".png");
		// The bounds are packed as left, bottom, right, top for native code; a null bounds object
		// fails here with NullPointerException.
		double[] rect = new double[4];
		rect[0] = bounds.getLeft();
		rect[1] = bounds.getBottom();
		rect[2] = bounds.getRight();
		rect[3] = bounds.getTop();
		return MapNative.jni_OutputTrackingLayerToPNG(getHandle(), fileName, isBackTransparent, resolution, rect);
	}

	/**
	 * 输出屏幕图层到 PNG 文件。
	 *
	 * @param fileName          存储的 PNG 文件的文件名称
	 * @param isBackTransparent 背景是否透明
	 * @return 是否成功输出
	 */
	public boolean outputScreenLayerToPNG(String fileName, boolean isBackTransparent) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputTrackingLayerToPNG(String fileName, boolean isBackTransparent)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		fileName = appendExtension(fileName, ".png");
		// This variant sends no size or bounds; only the file name and transparency flag reach
		// native code.
		return MapNative.jni_OutputScreenLayerToPNG(getHandle(), fileName, isBackTransparent);
	}

	/**
	 * 按指定分辨率和范围输出屏幕图层到 PNG 文件。
	 *
	 * @param fileName          存储的 PNG 文件的文件名称
	 * @param isBackTransparent 背景是否透明
	 * @param resolution        分辨率
	 * @param bounds            输出范围
	 * @return 是否成功输出
	 */
	public boolean outputScreenLayerToPNG(String fileName, boolean isBackTransparent, int resolution, Rectangle2D bounds) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputTrackingLayerToPNG(String fileName, boolean isBackTransparent)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		fileName = appendExtension(fileName, ".png");
		// Packed in the same left, bottom, right, top order as the tracking-layer overload.
		double[] rect = new double[4];
		rect[0] = bounds.getLeft();
		rect[1] = bounds.getBottom();
		rect[2] = bounds.getRight();
		rect[3] = bounds.getTop();
		return MapNative.jni_OutputScreenLayerToPNG(getHandle(), fileName, isBackTransparent, resolution, rect);
	}

	/**
	 * 按指定图片类型输出地图到文件，文件后缀根据图片类型添加。
	 *
	 * @param fileName            存储的图片文件的名称
	 * @param imageType           图片文件的类型
	 * @param isBackgroundMapOnly 背景是否透明
	 * @return 是否输出成功
	 */
	public boolean outputMapToFile(String fileName, ImageType imageType, boolean isBackgroundMapOnly) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputTrackingLayerToPNG(String fileName, boolean isBackTransparent)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		// The suffix follows the image type, and any type not listed keeps ".bmp". For example,
		// TIFF with "out.TIF" becomes "out.tif".
		String suffix = ".bmp";
		if (imageType.equals(ImageType.JPG)) {
			suffix = ".jpg";
		} else if (imageType.equals(ImageType.PNG)) {
			suffix = ".png";
		} else if (imageType.equals(ImageType.GIF)) {
			suffix = ".gif";
		} else if (imageType.equals(ImageType.TIFF)) {
			suffix = ".tif";
		} else if (imageType.equals(ImageType.PDF)) {
			suffix = ".pdf";
		} else if (imageType.equals(ImageType.EMF)) {
			suffix = ".emf";
		} else if (imageType.equals(ImageType.EPS)) {
			suffix = ".eps";
		}
		fileName = appendExtension(fileName, suffix);
		return MapNative.jni_OutputMapToFile1(getHandle(), fileName, imageType.value(),
				isBackgroundMapOnly);
	}

	/**
	 * 按指定图片类型、分辨率和范围输出地图到文件。仅支持 BMP、JPG、PNG 和 TIFF。
	 *
	 * @param fileName            存储的图片文件的名称
	 * @param imageType           图片文件的类型
	 * @param resolution          分辨率
	 * @param bounds              输出地图的范围
	 * @param isBackgroundMapOnly 背景是否透明
	 * @return 是否输出成功
	 */
	public boolean outputMapToFile(String fileName, ImageType imageType, int resolution, Rectangle2D bounds,
			boolean isBackgroundMapOnly) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		// Only BMP, JPG, PNG and TIFF are accepted, and this check runs before the handle guard.
		if (imageType != ImageType.BMP && imageType != ImageType.JPG && imageType != ImageType.PNG
				&& imageType != ImageType.TIFF) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_OutputImageTypeIsNOTSupported", "mapping_resources"));
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputTrackingLayerToPNG(String fileName, boolean isBackTransparent)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources"));
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		String suffix = ".bmp";
		if (imageType.equals(ImageType.JPG)) {
			suffix = ".jpg";
		} else if (imageType.equals(ImageType.PNG)) {
			suffix = ".png";
		} else if (imageType.equals(ImageType.GIF)) {
			suffix = ".gif";
		} else if (imageType.equals(ImageType.TIFF)) {
			suffix = ".tif";
		} else if (imageType.equals(ImageType.PDF)) {
			suffix = ".pdf";
		} else if (imageType.equals(ImageType.EMF)) {
			suffix = ".emf";
		} else if (imageType.equals(ImageType.EPS)) {
			suffix = ".eps";
		}
		fileName = appendExtension(fileName, suffix);
		double[] rect = new double[4];
		rect[0] = bounds.getLeft();
		rect[1] = bounds.getBottom();
		rect[2] = bounds.getRight();
		rect[3] = bounds.getTop();
		return MapNative.jni_OutputMapToFile2(getHandle(), fileName, imageType.value(),
				resolution, rect, isBackgroundMapOnly);
	}

	/**
	 * 将地图输出为影像数据集。
	 *
	 * @param datasource  存储结果数据集的数据源
	 * @param datasetName 名称
	 * @param resolution  分辨率
	 * @param bounds      输出范围，为空时使用当前地图的显示范围
	 * @param encodeType  编码类型
	 * @return 返回转换得到的影像数据集
	 */
	public DatasetImage outputMapToDatasetImage(Datasource datasource, String datasetName, double resolution,
			Rectangle2D bounds, EncodeType encodeType) {
		// This method does not verify the license or check for chart layers.
		if (datasource == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("datasource", "Global_ArgumentNull", "mapping_resources"));
		}
		long handle = com.torrerio.data.InternalHandle.getHandle(datasource);
		if (handle == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("datasource", "Global_ArgumentObjectHasBeenDisposed",
					"mapping_resources"));
		}
		// The dataset name must be available in the target datasource; a name that the datasets
		// collection rejects fails before any rendering.
		if (!datasource.getDatasets().isAvailableDatasetName(datasetName)) {
			throw new IllegalArgumentException(InternalResource.loadString("datasetName", "Layer_ArgumentOfDatasetNameIsIllegal",
					"mapping_resources"));
		}
		// The resolution is compared with the current view bounds even when explicit bounds are
		// given, so it may not be larger than the view's width or height.
		Rectangle2D defaultBounds = getViewBounds();
		if (defaultBounds.getWidth() < resolution || defaultBounds.getHeight() < resolution) {
			throw new IllegalArgumentException(InternalResource.loadString("resolution", "ResolutionIsTooHigh",
					"mapping_resources"));
		}
		// Empty bounds fall back to the current view bounds; a null bounds object fails here with
		// NullPointerException.
		if (bounds.isEmpty()) {
			bounds = defaultBounds;
		}
		// The pixel size is the bounds divided by the resolution, truncated. For example, 1000 by
		// 500 at resolution 10 gives 100 by 50 pixels, while resolution 60 gives 16 by 8 and is
		// rejected because a side is below 10.
		int imageWidth = (int) (bounds.getWidth() / resolution);
		int imageHeight = (int) (bounds.getHeight() / resolution);
		if (imageWidth < 10 || imageHeight < 10) {
			throw new IllegalArgumentException(InternalResource.loadString("resolution", "ResolutionIsTooHigh",
					"mapping_resources"));
		}
		DatasetImage img = null;
		double[] rect = new double[4];
		rect[0] = bounds.getLeft();
		rect[1] = bounds.getBottom();
		rect[2] = bounds.getRight();
		rect[3] = bounds.getTop();
		// This map is passed along so native progress reports can reach steppedCallBack, which
		// labels them with the dataset-image operation name.
		long datasetHandle = MapNative.jni_OutputMapToDatasetImage(getHandle(), this, handle, datasetName, resolution,
				rect, InternalEnum.getUGCValue(encodeType));
		if (datasetHandle != 0) {
			// The new dataset is wrapped and added to the datasource's dataset collection, so it
			// shows up there at once. A zero handle returns null.
			img = (DatasetImage) InternalDataset.createInstance(datasetHandle, DatasetType.IMAGE, datasource);
			InternalDatasets.add(datasource.getDatasets(), img);
		}
		return img;
	}

	/**
	 * 输出地图到 EPS 文件。
	 *
	 * @param fileName EPS 文件名称
	 * @return 是否成功输出
	 */
	public boolean outputMapToEPS(String fileName) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToEPS(String fileName)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			String info = InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// The name goes to outputImageFile as given, with no path check or extension added here;
		// the helper checks the workspace, size and datasources.
		return outputImageFile(fileName, InternalImageType.EPS, imageSize.width, imageSize.height);
	}

	/**
	 * 输出地图到 GIF 文件，图片尺寸为 setImageSize() 设置的尺寸。
	 *
	 * @param fileName                GIF 文件的名称
	 * @param isTransparentBackground 背景是否透明
	 * @return 是否成功输出
	 */
	public boolean outputMapToGIF(String fileName, boolean isTransparentBackground) {
		checkLicenseVerified();
		if (!IsCanOutputChartPicture()) {
			return false;
		}
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("outputMapToGIF(String fileName, boolean isBackTransparent)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().length() == 0) {
			String info = InternalResource.loadString("fileName", "Global_StringIsNullOrEmpty", "mapping_resources");
			throw new IllegalArgumentException(info);
		}
		if (!isValidFilePath(fileName)) {
			String info = InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources");
			throw new IllegalArgumentException(info);
		}
		// The extension is added before the workspace, size and datasource checks, matching the
		// PNG output order.
		fileName = appendExtension(fileName, ".gif");
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().equals("")) {
			throw new IllegalArgumentException(InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid",
					"mapping_resources"));
		}
		if (imageSize.width <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageWidth", "Map_ImageWidthShouldBePositive",
					"mapping_resources"));
		}
		if (imageSize.height <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageHeight", "Map_ImageHeightShouldBePositive",
					"mapping_resources"));
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		// The GIF type is converted to its native integer code, and the transparency flag is
		// passed to native code.
		int type = InternalEnum.getUGCValue(InternalImageType.GIF);
		return MapNative.jni_OutputMapToGIF(getHandle(), fileName, type, imageSize.width, imageSize.height,
				isTransparentBackground);
	}

	/**
	 * 按给定比例缩放地图。
	 *
	 * @param value 缩放比例，必须大于 0。
	 */
	public void zoom(double value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("zoom(double ratio)", "Handle_ObjectHasBeenDisposed",
					"mapping_resources"));
		}
		if (value <= 0) {
			throw new IllegalArgumentException(
					InternalResource.loadString("ratio", "Map_ZoomRatioShouldBePositive", "mapping_resources"));
		}
		// The ratio must be strictly positive before native code applies it.
		MapNative.jni_Zoom(getHandle(), value);
	}

	/**
	 * 平移地图。
	 *
	 * @param x x 方向的平移量
	 * @param y y 方向的平移量
	 */
	public void pan(double x, double y) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("pan(double offsetX, double offsetY)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_Pan(getHandle(), x, y);
	}

	/**
	 * 将地图坐标转换为像素坐标。
	 *
	 * @param location 地图坐标点
	 * @return 像素坐标点
	 */
	public Point mapToPixel(Point2D location) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("mapToPixel(Point2D point)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (location == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("point", "Global_ArgumentNull", "mapping_resources"));
		}
		int[] res = new int[2];
		MapNative.jni_MapToPixel(getHandle(), location.getX(), location.getY(), res);
		// Native code writes integer pixel x and y into the two-element array.
		return new Point(res[0], res[1]);
	}

	/**
	 * 将地图坐标转换为逻辑坐标。
	 *
	 * @param location 地图坐标点
	 * @return 逻辑坐标点
	 */
	public Point2D mapToLogical(Point2D location) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("mapToPixel(Point2D point)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (location == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("point", "Global_ArgumentNull", "mapping_resources"));
		}

		double[] res = new double[2];
		MapNative.jni_MapToLogical(getHandle(), location.getX(), location.getY(), res);
		// Native logical values are divided by 10 here, and logicalToMap multiplies by 10 before
		// rounding. For example, a native 123 becomes 12.3.
		return new Point2D(res[0] / 10.0, res[1] / 10.0);
	}

	/**
	 * 将逻辑坐标转换为地图坐标。
	 *
	 * @param point 逻辑坐标点
	 * @return 地图坐标点
	 */
	public Point2D logicalToMap(Point2D point) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("mapToPixel(Point2D point)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (point == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("point", "Global_ArgumentNull", "mapping_resources"));
		}
		// Scaled by 10 and then rounded to a whole number. For example, (12.34, 5.67) becomes
		// 123.4 and 56.7, which are sent as 123 and 57, so precision below 0.1 logical units is
		// lost.
		double x = point.getX() * 10;
		double y = point.getY() * 10;

		double[] res = new double[2];
		MapNative.jni_LogicalToMap(getHandle(), Math.round(x), Math.round(y), res);
		return new Point2D(res[0], res[1]);
	}

	/**
	 * 将逻辑坐标转换为像素坐标。
	 *
	 * @param point 逻辑坐标点
	 * @return 像素坐标点
	 */
	public Point logicalToPixel(Point2D point) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("mapToPixel(Point2D point)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (point == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("point", "Global_ArgumentNull", "mapping_resources"));
		}
		int[] res = new int[2];
		MapNative.jni_LogicalToPixel(getHandle(), point.getX(), point.getY(), res);
		// Native y is shifted by the current image height. For example, with height 256, a native
		// y of -56 becomes pixel 200. Here x and y are passed to native code without the factor of
		// 10 used above.
		return new Point(res[0], (int) (getImageSize().getHeight() + res[1]));
	}

	/**
	 * 将像素坐标转换为逻辑坐标。
	 *
	 * @param point 像素坐标点
	 * @return 逻辑坐标点
	 */
	public Point2D pixelToLogical(Point point) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("mapToPixel(Point2D point)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (point == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("point", "Global_ArgumentNull", "mapping_resources"));
		}
		double[] res = new double[2];
		// This is the inverse shift: pixel y 200 with height 256 is sent as -56. getImageSize
		// reports the control's height when a control is attached.
		double y = point.y - getImageSize().getHeight();
		MapNative.jni_PixelToLogical(getHandle(), point.x, (int) y, res);
		return new Point2D(res[0], res[1]);
	}

	/**
	 * 将像素坐标转换为地图坐标。
	 *
	 * @param location 像素坐标点
	 * @return 地图坐标点
	 */
	public Point2D pixelToMap(Point location) {
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("pixelToMap(Point point)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (location == null) {
			throw new IllegalArgumentException(
					InternalResource.loadString("point", "Global_ArgumentNull", "mapping_resources"));
		}
		double[] res = new double[2];
		MapNative.jni_PixelToMap(getHandle(), location.x, location.y, res);
		return new Point2D(res[0], res[1]);
	}

	/**
	 * 刷新地图。
	 */
	public void refresh() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("refresh()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		// The native redraw always runs; the control is invalidated only when one is attached and
		// displayable, so an offscreen map just updates native state.
		MapNative.jni_Refresh(getHandle());
		if (mapControl != null && mapControl.isDisplayable()) {
			InternalMapControl.mapControlInvalidate(mapControl);
		}
	}

	/**
	 * 刷新跟踪图层。
	 */
	public void refreshTrackingLayer() {
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("refresh()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Without a control, the flag is forced true, so only the tracking layer is refreshed.
		// This also means isPanButtonDown is reached only when a control exists.
		if (mapControl == null) { // 不是用于MAPCONTROL中
			canRefreshTrackingLayer = true;
		}
		// With a control: if the flag is true, only the tracking layer is redrawn; if it is false
		// and the pan button is down, nothing happens; if it is false and the pan button is up,
		// the whole map is redrawn and the flag is set back to true.
		if ((canRefreshTrackingLayer || InternalMapControl.isPanButtonDown(mapControl))) {
			if (canRefreshTrackingLayer) {
				MapNative.jni_RefreshTrackingLayer(getHandle());

				if (mapControl != null && mapControl.isDisplayable()) {
					InternalMapControl.mapControlInvalidate(mapControl);
				}
			}
		} else {
			MapNative.jni_Refresh(getHandle());

			if (mapControl != null && mapControl.isDisplayable()) {
				InternalMapControl.mapControlInvalidate(mapControl);
			}
			canRefreshTrackingLayer = true;
		}

	}

	/**
	 * 刷新地图控件中指定范围的内容。
	 *
	 * @param rect 矩形范围
	 */
	public void refreshEx(Rectangle2D rect) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("refreshEx(Rectangle2D rect)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Without a displayable control this does nothing; there is no native redraw for a plain
		// map.
		if (mapControl != null && mapControl.isDisplayable()) {
			InternalMapControl.refreshEx(mapControl, rect);
		}

	}

	/**
	 * 全幅显示地图并刷新。
	 */
	public void viewEntire() {
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("viewEntire()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		Dimension dim = getImageSize();
		// The full extent is computed for the size getImageSize returns, which is the control's
		// size when a control is attached.
		MapNative.jni_ViewEntire(getHandle(), dim.width, dim.height);

		// Clearing the flag makes the next refreshTrackingLayer do a full redraw instead of
		// redrawing only the tracking layer, unless the pan button is down.
		if (mapControl != null) {
			canRefreshTrackingLayer = false;
		}
		refresh();
	}

	/**
	 * 从 XML 字符串中加载地图信息。要求已设置工作空间。
	 *
	 * @param xml 地图的 XML 字符串，可通过 toXML() 获得
	 * @return 是否加载成功。
	 */
	public boolean fromXML(String xml) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("fromXML(String xml, boolean ignoreCaption)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (workspace == null || com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("fromXML(String xml)", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		// Version 0 is passed for plain loads; the overload below passes the value of the given
		// workspace version.
		return fromXMLInternal(xml, 0);
	}

	/**
	 * 按指定版本从 XML 字符串中加载地图信息。要求已设置工作空间。
	 *
	 * @param xml     地图的 XML 字符串，可通过 toXML() 获得
	 * @param version 地图 XML 的版本
	 * @return 是否加载成功。
	 */
	public boolean fromXML(String xml, WorkspaceVersion version) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("fromXML(String xml, WorkspaceVersion version)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (workspace == null || com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("fromXML(String xml)", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		return fromXMLInternal(xml, version.value());
	}

	/**
	 * 从 XML 字符串中加载地图信息，成功后清除缓存的对象并重新获取图层集合。
	 *
	 * @param xml     地图的 XML 字符串
	 * @param version 地图 XML 的版本号
	 * @return 是否加载成功。
	 */
	private boolean fromXMLInternal(String xml, int version) {
		boolean result = false;
		// Null or blank XML returns false without calling native code, and the cached wrappers
		// stay in place.
		if (xml != null && xml.trim().length() != 0) {
			result = MapNative.jni_FromXML2(getHandle(), xml, version);
			if (result) {
				// After a successful load, every cached wrapper is cleared, because native code
				// may have replaced the sub-objects, and a new Layers wrapper is built right away.
				clearCachedObjects();
				getLayers();
				if (mapControl != null) {
					// 映射mapControl上的编辑环境
					InternalMapControl.setEditEnvironment(mapControl);
				}

			}
		}
		return result;
	}

	/**
	 * 返回地图的 XML 字符串。要求已设置工作空间。
	 *
	 * @return 地图的 XML 字符串
	 */
	public String toXML() {
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("toXML()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("toXML()", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		return MapNative.jni_ToXML(getHandle());
	}

	/**
	 * 释放地图占用的资源。必须在释放工作空间之前调用。
	 */
	public void dispose() {
		// Only maps flagged disposable may be disposed here; others throw before anything is
		// released.
		if (!getIsDisposable()) {
			throw new IllegalStateException(InternalResource.loadString("dispose()",
					"Handle_UndisposableObject", "mapping_resources"));
		}
		// The workspace must still be alive, because close below needs it; disposing the workspace
		// first makes this throw.
		if (workspace != null && com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("dispose()", "Map_DontDisposeWkspBeforeMap", "mapping_resources"));
		}

		// The order matters: close while the workspace and handle are valid, delete the native
		// map, release the licenses, then clear the Java-side caches, event registration and
		// handle.
		close();
		MapNative.jni_Delete(getHandle());
		//关闭自己申请的许可。
		disposeLicenses();
		clearHandle();
	}

	/**
	 * 返回地图是否采用正交方式显示。
	 *
	 * @return true，表示地图采用正交方式。
	 */
	public boolean isOrthographView() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isOrthographView()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_IsOrthographView(getHandle());
	}

	/**
	 * 设置地图是否采用正交方式显示。
	 *
	 * @param value 为 true 时，表示地图采用正交方式。
	 */
	public void setOrthographView(boolean value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setOrthographView(boolean value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetOrthographView(getHandle(), value);
	}

	public boolean isDisableDynamicEffect() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isDisableDynamicEffect()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_IsDisableDynamicEffect(getHandle());
	}

	/**
	 * 设置是否禁用动态效果。
	 *
	 * @param value 为 true 时，表示禁用动态效果。
	 */
	public void setDisableDynamicEffect(boolean value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setDisableDynamicEffect(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetDisableDynamicEffect(getHandle(), value);
	}

	/**
	 * 返回地图按指定图片类型的哈希码。
	 *
	 * @param imageType 图片类型。
	 * @return 哈希码字符串。
	 * @throws IllegalStateException
	 */
	public String getHashCode(ImageType imageType) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getHashCode(ImageType imageType)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		return MapNative.jni_GetHashCode(getHandle(), imageType.value());
	}

	/**
	 * Package-level access to the mapping license that checkLicense obtained.
	 */
	License getLicense() {
		return mappingLicense;
	}
    
	/**
	 * Factory methods for the three private adopting constructors. They differ in whether a
	 * control is attached, whether events are registered, and whether the name is reset.
	 */
	protected static Map createInstance(long handle, MapControl mapControl) {
		return new Map(handle, mapControl);
	}

	protected static Map createInstance(long handle) {
		return new Map(handle);
	}

	protected static Map createInstance(long handle, String str) {
		return new Map(handle, str);
	}

	/**
	 * Clears the map's caches, event registration, chart setting and workspace reference without
	 * deleting the native map.
	 */
	protected static void clearHandle(Map map) {
		map.clearHandle();
	}

	/**
	 * Changes only the Java-side size; native code is not called. Dimension.setSize with doubles
	 * rounds each value up, so 255.2 becomes 256.
	 */
	protected static void resetImageSize(Map map, double imgWidth, double imgHeight) {

		map.imageSize.setSize(imgWidth, imgHeight);
	}

	private void initialize() {
		// Resets native map state and then sends the current stored size to native code through
		// setImageSize.
		MapNative.jni_Reset(getHandle());
		setImageSize(imageSize);
	}

	/**
	 * True only when a workspace is set and its handle is non-zero.
	 */
	private boolean isWorkspaceAvailable() {
		if (workspace == null) {
			return false;
		}
		if (com.torrerio.data.InternalHandle.getHandle(workspace) == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Shared checks and native call for BMP, JPG and EPS output: a live workspace, a non-blank
	 * name, a positive width and height, and at least one datasource.
	 */
	private boolean outputImageFile(String fileName, InternalImageType imageType, int imageWidth,
			int imageHeight) {
		if (!isWorkspaceAvailable()) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceIsEmpty", "mapping_resources"));
		}
		if (fileName == null || fileName.trim().equals("")) {
			throw new IllegalArgumentException(
					InternalResource.loadString("fileName:" + fileName, "Global_PathIsNotValid", "mapping_resources"));
		}
		if (imageWidth <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageWidth", "Map_ImageWidthShouldBePositive",
					"mapping_resources"));
		}
		if (imageHeight <= 0) {
			throw new IllegalArgumentException(InternalResource.loadString("imageHeight", "Map_ImageHeightShouldBePositive",
					"mapping_resources"));
		}
		if (workspace.getDatasources() == null || workspace.getDatasources().getCount() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("", "Map_WorkspaceHasNoDatasource", "mapping_resources"));
		}
		int type = InternalEnum.getUGCValue(imageType);
		return MapNative.jni_OutputMapToFile(getHandle(), fileName, type, imageWidth, imageHeight);
	}

	/**
	 * 非公开API
	 */
	@Override
	protected void clearHandle() {
		// Cached sub-object handles are cleared first, then the native event registration and the
		// chart setting; the handle itself is zeroed last.
		clearCachedObjects();
		clearSelfEventHandle();
		clearChartSetting();
        // The workspace reference is dropped here, so after clearHandle a later dispose does not
        // run the disposed-workspace check.
        workspace = null;
		setHandle(0);
	}

	private void clearChartSetting() {
		if (chartSetting != null) {
			chartSetting.clearHandle();
		}
	}

	private void clearSelfEventHandle() {
		if (selfEventHandle != 0) {
			MapNative.jni_DeleteSelfEventHandle(selfEventHandle);
			selfEventHandle = 0;
		}
	}

	/**
	 * 清除图层集合中各图层的句柄，并释放缓存的图层集合。
	 */
	private void clearLayers() {
		// Clears the handle of each Layer wrapper and empties the list before dropping the
		// collection, so Layer objects callers still hold are detached. The Layers object's own
		// handle is not cleared here, unlike in clearCachedObjects.
		if (layers != null) {
			ArrayList<Layer> layersList = layers.getLayersList();
			int count = layersList.size();
			for (int i = 0; i < count; i++) {
				layersList.get(i).clearHandle();
			}
			layersList.clear();
			layers = null;
		}
	}
	

	/**
	 * Clears the handle of each cached wrapper and nulls its field. Grid and chart setting are not
	 * covered here.
	 */
	private void clearCachedObjects() {
		if (layers != null) {
			layers.clearHandle();
			layers = null;
		}
		if (trackingLayer != null) {
			trackingLayer.clearHandle();
			trackingLayer = null;
		}
		if (screenLayer != null) {
			screenLayer.clearHandle();
			screenLayer = null;
		}
		if (backgroundStyle != null) {
			InternalGeoStyle.clearHandle(backgroundStyle);
			backgroundStyle = null;
		}
		if (prjCoordSys != null) {
			InternalPrjCoordSys.clearHandle(prjCoordSys);
			prjCoordSys = null;
		}

		if (overlapDisplayedOptions != null) {
			overlapDisplayedOptions.clearHandle();
			overlapDisplayedOptions = null;
		}

		if (clipRegion != null) {
			InternalGeoRegion.clearHandle(clipRegion);
			clipRegion = null;
		}
		
		if (resources != null) {
			InternalResources.clearHandle(resources);
			resources = null;
		}
	}

	/**
	 * 若文件名不含后缀或后缀名与给定后缀不匹配，则为其添加后缀
	 */
	private String appendExtension(String fileName, String extension) {
		// Matching ignores case, so the extension argument must be lowercase. Examples: "Map.PNG"
		// with ".png" becomes "Map.png", "map" becomes "map.png", and "map.jpg" becomes
		// "map.jpg.png".
		String result = null;
		if (fileName.toLowerCase().endsWith(extension)) {
			int i = fileName.toLowerCase().lastIndexOf(extension);
			result = fileName.substring(0, i) + extension;
		} else {
			result = fileName + extension;
		}
		return result;
	}

	/**
	 * 判断文件路径是否有效：无父目录或父目录存在时有效。
	 */
	private boolean isValidFilePath(String fileName) {
		// For example, "out.png" has no parent and passes, while "dir/out.png" passes only if
		// "dir" exists; whether the file can be written is not checked.
		boolean result = false;
		File file = new File(fileName);
		if (file.getParent() == null) {
			result = true;
		} else if (new File(file.getParent()).exists()) {
			result = true;
		}
		return result;
	}

	/**
	 * Any non-zero code from verify becomes an IllegalStateException carrying the license error
	 * text.
	 */
	private void checkLicenseVerified() {
		int errorCode = this.mappingLicense.verify();
		if (errorCode != 0) {
			String message = License.getErrorMessage(errorCode);
			throw new IllegalStateException(message);
		}
	}

	/**
	 * Listeners are compared with contains, which uses equals, so adding the same listener twice
	 * leaves one entry. The add and remove methods of the other event kinds follow the same
	 * pattern.
	 */
	public synchronized void addDrawingListener(MapDrawingListener l) {
		if (m_mapDrawingListeners == null) {
			m_mapDrawingListeners = new Vector();
		}
		if (!m_mapDrawingListeners.contains(l)) {
			m_mapDrawingListeners.add(l);
		}
	}

	public synchronized void removeDrawingListener(MapDrawingListener l) {

		if (m_mapDrawingListeners != null && m_mapDrawingListeners.contains(l)) {
			m_mapDrawingListeners.remove(l);
		}
	}

	/**
	 * Dispatch is not synchronized and walks a copy of the vector, so a listener may remove itself.
	 */
	protected void fireDrawing(MapDrawingEvent event) {
		if (m_mapDrawingListeners != null) {
			Vector listeners = (Vector) m_mapDrawingListeners.clone();

			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((MapDrawingListener) listeners.elementAt(i)).mapDrawing(event);
		}
	}

	/**
	 * 地图绘制开始事件的回调方法，主要用于内部注册各事件使用
	 */

	static void drawingCallBack(Map map, long handle) {
		// Reads the native cancel flag into the event, lets the listeners change it, and writes
		// the final value back through the same handle so native drawing can stop.
		if (map != null) {
			Boolean cancel = InternalToolkitMapping.getHandleBooleanValue(handle);
			MapDrawingEvent event = new MapDrawingEvent(map, map, cancel);
			map.fireDrawing(event);
			InternalToolkitMapping.setHandleBooleanValue(handle, event.getCancel());
		}
	}

	public synchronized void addDrawnListener(MapDrawnListener l) {
		if (m_mapDrawnListeners == null) {
			m_mapDrawnListeners = new Vector();
		}
		if (!m_mapDrawnListeners.contains(l)) {
			m_mapDrawnListeners.add(l);
		}
	}

	public synchronized void removeDrawnListener(MapDrawnListener l) {

		if (m_mapDrawnListeners != null && m_mapDrawnListeners.contains(l)) {
			m_mapDrawnListeners.remove(l);
		}
	}

	/**
	 * Uses the same clone-then-iterate dispatch as fireDrawing.
	 */
	protected void fireDrawn(MapDrawnEvent event) {
		if (m_mapDrawnListeners != null) {
			Vector listeners = (Vector) m_mapDrawnListeners.clone();

			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((MapDrawnListener) listeners.elementAt(i)).mapDrawn(event);
		}
	}

	/**
	 * 地图绘制结束事件的回调方法，主要用于内部注册各事件使用
	 */

	static void drawnCallBack(Map map) {
		if (map != null) {
			// The drawn event carries no cancel flag, so nothing is written back to native code.
			MapDrawnEvent drawnEvent = new MapDrawnEvent(map, map);
			map.fireDrawn(drawnEvent);
		}
	}

	public synchronized void addDrawContinuingListener(MapDrawContinuingListener l) {
		if (m_mapDrawContinuingListeners == null) {
			m_mapDrawContinuingListeners = new Vector();
		}
		if (!m_mapDrawContinuingListeners.contains(l)) {
			m_mapDrawContinuingListeners.add(l);
		}
	}

	public synchronized void removeDrawContinuingListener(MapDrawContinuingListener l) {

		if (m_mapDrawContinuingListeners != null && m_mapDrawContinuingListeners.contains(l)) {
			m_mapDrawContinuingListeners.remove(l);
		}
	}

	protected void fireDrawContinuing(MapDrawContinuingEvent event) {
		if (m_mapDrawContinuingListeners != null) {
			Vector listeners = (Vector) m_mapDrawContinuingListeners.clone();

			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((MapDrawContinuingListener) listeners.elementAt(i)).mapDrawContinuing(event);
		}
	}

	/**
	 * 地图绘制过程中事件的回调方法，主要用于内部注册各事件使用
	 */

	static void drawContinuingCallBack(Map map, int count, long handle) {
		if (map != null) {
			Boolean cancel = InternalToolkitMapping.getHandleBooleanValue(handle);
			// The event's count argument comes straight from native code.
			MapDrawContinuingEvent drawContinuingEvent = new MapDrawContinuingEvent(map, map, count, cancel);
			map.fireDrawContinuing(drawContinuingEvent);
			// 根据控件当前的操作和鼠标位置判断是否取消绘制
			boolean flag = false;
			// With a control, a second cancel reason is computed from the current action and
			// whether the pointer is over the control, since getMousePosition returns null when it
			// is not.
			if (map.getMapControl() != null) {
				Action act = map.getMapControl().getAction();
				Point mousePosition = map.getMapControl().getMousePosition(false);
				flag = InternalToolkitMapping.isEscape(act.value(), mousePosition != null);
			}
			// Drawing is cancelled if either a listener asked for it or the control check said so.
			flag = drawContinuingEvent.getCancel() || flag;
			InternalToolkitMapping.setHandleBooleanValue(handle, flag);
		}
	}

	public synchronized void addSteppedListener(SteppedListener l) {
		if (m_mapSteppedListeners == null) {
			m_mapSteppedListeners = new Vector();
		}
		if (!m_mapSteppedListeners.contains(l)) {
			m_mapSteppedListeners.add(l);
		}
	}

	public synchronized void removeSteppedListener(SteppedListener l) {
		if (m_mapSteppedListeners != null && m_mapSteppedListeners.contains(l)) {
			m_mapSteppedListeners.remove(l);
		}
	}

	protected void fireStepped(SteppedEvent e) {
		if (m_mapSteppedListeners != null) {
			Vector listeners = (Vector) m_mapSteppedListeners.clone();

			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((SteppedListener) listeners.elementAt(i)).stepped(e);
		}
	}

	/**
	 * 进度条事件的回调方法，主要用于内部注册各事件使用
	 */

	static void steppedCallBack(Map map, int percent, long type, String title, String strUnitID, long cancelHandle) {
		if (map != null) {
			// Every progress report is labelled as the dataset-image output, since
			// outputMapToDatasetImage passes this map to native code.
			steppedOperation = "outputMapToDatasetImage";
			boolean cancel = InternalToolkitMapping.getHandleBooleanValue(cancelHandle);
			SteppedEvent steppedEvent = new SteppedEvent(map, percent, type, title, strUnitID, steppedOperation, cancel);
			map.fireStepped(steppedEvent);
			// As with drawing, the listeners' final cancel value is written back through the
			// handle that native code supplied.
			InternalToolkitMapping.setHandleBooleanValue(cancelHandle, steppedEvent.getCancel());
		}
	}

	public synchronized void addTrackingLayerDrawingListener(TrackingLayerDrawingListener l) {
		if (m_trackingLayerDrawingListeners == null) {
			m_trackingLayerDrawingListeners = new Vector();
		}
		if (!m_trackingLayerDrawingListeners.contains(l)) {
			m_trackingLayerDrawingListeners.add(l);
		}
	}

	public synchronized void removeTrackingLayerDrawingListener(TrackingLayerDrawingListener l) {

		if (m_trackingLayerDrawingListeners != null && m_trackingLayerDrawingListeners.contains(l)) {
			m_trackingLayerDrawingListeners.remove(l);
		}
	}

	protected void fireTrackingLayerDrawing(TrackingLayerDrawingEvent event) {
		if (m_trackingLayerDrawingListeners != null) {
			Vector listeners = (Vector) m_trackingLayerDrawingListeners.clone();

			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((TrackingLayerDrawingListener) listeners.elementAt(i)).trackingLayerDrawing(event);
		}
	}

	/**
	 * 跟踪图层绘制开始事件的回调方法，主要用于内部注册各事件使用
	 */

	static void trackingLayerDrawingCallBack(Map map, long handle) {
		if (map != null) {
			Boolean cancel = InternalToolkitMapping.getHandleBooleanValue(handle);
			// Each tracking-layer drawing event gets a new empty list together with the map's
			// tracking layer wrapper.
			TrackingLayerDrawingEvent event = new TrackingLayerDrawingEvent(map, map.getTrackingLayer(),
					new ArrayList<>(), cancel);
			map.fireTrackingLayerDrawing(event);
			InternalToolkitMapping.setHandleBooleanValue(handle, event.getCancel());
		}
	}

	public synchronized void addTrackingLayerDrawnListener(TrackingLayerDrawnListener l) {
		if (m_trackingLayerDrawnListeners == null) {
			m_trackingLayerDrawnListeners = new Vector();
		}
		if (!m_trackingLayerDrawnListeners.contains(l)) {
			m_trackingLayerDrawnListeners.add(l);
		}
	}

	public synchronized void removeTrackingLayerDrawnListener(TrackingLayerDrawnListener l) {

		if (m_trackingLayerDrawnListeners != null && m_trackingLayerDrawnListeners.contains(l)) {
			m_trackingLayerDrawnListeners.remove(l);
		}
	}

	protected void fireTrackingLayerDrawn(TrackingLayerDrawnEvent event) {
		if (m_trackingLayerDrawnListeners != null) {
			Vector listeners = (Vector) m_trackingLayerDrawnListeners.clone();

			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((TrackingLayerDrawnListener) listeners.elementAt(i)).trackingLayerDrawn(event);
		}
	}

	public synchronized void addMapOpenedListener(MapOpenedListener l) {
		if (m_mapOpenedListeners == null) {
			m_mapOpenedListeners = new Vector();
		}
		if (!m_mapOpenedListeners.contains(l)) {
			m_mapOpenedListeners.add(l);
		}
	}

	public synchronized void removeMapOpenedListener(MapOpenedListener l) {
		if (m_mapOpenedListeners != null && m_mapOpenedListeners.contains(l)) {
			m_mapOpenedListeners.remove(l);
		}
	}

	/**
	 * Fired by open after a successful load, on the calling thread.
	 */
	protected void fireMapOpened(MapOpenedEvent event) {
		if (m_mapOpenedListeners != null) {
			Vector listeners = (Vector) m_mapOpenedListeners.clone();
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((MapOpenedListener) listeners.elementAt(i)).mapOpened(event);
		}
	}

	public synchronized void addMapClosedListener(MapClosedListener l) {
		if (m_mapClosedListeners == null) {
			m_mapClosedListeners = new Vector();
		}
		if (!m_mapClosedListeners.contains(l)) {
			m_mapClosedListeners.add(l);
		}
	}

	public synchronized void removeMapClosedListener(MapClosedListener l) {

		if (m_mapClosedListeners != null && m_mapClosedListeners.contains(l)) {
			m_mapClosedListeners.remove(l);
		}
	}

	/**
	 * Fired by close after the native close and layer cleanup, and only when a workspace was
	 * attached.
	 */
	protected void fireMapClosed(MapClosedEvent event) {
		if (m_mapClosedListeners != null) {
			Vector listeners = (Vector) m_mapClosedListeners.clone();

			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((MapClosedListener) listeners.elementAt(i)).mapClosed(event);
		}
	}

	/**
	 * 跟踪图层绘制结束事件的回调方法，主要用于内部注册各事件使用
	 */

	static void trackingLayerDrawnCallBack(Map map) {
		if (map != null) {
			// Fetches the tracking layer, which is lazily wrapped and may be null when native code
			// returns no handle.
			TrackingLayerDrawnEvent event = new TrackingLayerDrawnEvent(map, map.getTrackingLayer());
			map.fireTrackingLayerDrawn(event);
		}
	}

	/**
	 * 底层请求刷新的回调方法，仅在地图关联了 MapControl 时刷新
	 */

	static void refreshCallBack(Map map) {

		// Maps without a control ignore native refresh requests.
		if (map != null && map.mapControl != null) {
			map.refresh();
		}

	}

	MapControl getMapControl() {
		return mapControl;
	}

	/**
	 * Static helpers let code holding a Map reference read or set the tracking-layer refresh flag;
	 * the setter ignores a null map.
	 */
	protected static boolean getCanRefreshTrackingLayer(Map map) {
		return map.getCanRefreshTrackingLayer();
	}

	protected boolean getCanRefreshTrackingLayer() {
		return canRefreshTrackingLayer;
	}

	protected static void setCanRefreshTrackingLayer(Map map, boolean b) {
		if (map != null) {
			map.setCanRefreshTrackingLayer(b);
		}
	}

	protected void setCanRefreshTrackingLayer(boolean b) {
		this.canRefreshTrackingLayer = b;
	}

	public boolean isFillMarkerAngleFixed() {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isFillMarkerAngleFixed()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_IsFillMarkerAngleFixed(getHandle());
	}

	public void setFillMarkerAngleFixed(boolean value) {

		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setFillMarkerAngleFixed(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetFillMarkerAngleFixed(getHandle(), value);
	}

	public boolean isSymbolFillIgnored() {

		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("isSymbolFillIgnored()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_IsSymbolFillIgnored(getHandle());
	}

	public void setSymbolFillIgnored(boolean value) {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("setSymbolFillIgnored(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetSymbolFillIgnored(getHandle(), value);
	}

	/**
	 * 获取地图中 ChartSetting 对象，用于设置地图中 Chart 相关对象的绘制
	 *
	 * @return ChartSetting，无 Chart 许可时返回 null
	 */
	public ChartSetting getChartSetting() {
		// When the chart license state is -1, this returns null before the handle guard, so even a
		// disposed map returns null here.
		if (InternalToolkitMapping.getChartLicenseState() == -1) {
			return null;
		} else {
			if (getHandle() == 0) {
				throw new IllegalStateException(
						InternalResource.loadString("getChartSetting()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
			}
			if (chartSetting == null) {
				long chartSettingHandle = MapNative.jni_GetChartSettingHandle(getHandle());
				// A zero chart-setting handle from a live map is reported with the disposed-object
				// message.
				if (chartSettingHandle == 0) {
					throw new IllegalStateException(
							InternalResource.loadString("getChartSetting()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
				}
				 chartSetting = new ChartSetting(chartSettingHandle);
			}
		}
		return chartSetting;
	}

	/**
	 * 判断当前地图是否包含海图图层
	 *
	 * @return boolean
	 */
	public boolean isContainLayerChart() {
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getChartSetting()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_isContainLayerChart(getHandle());
	}

	protected boolean IsCanOutputChartPicture() {
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getChartSetting()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}

		// State 0 always allows output. Any other state allows it only when the map has no chart
		// layer, and otherwise the output methods return false.
		if (InternalToolkitMapping.getChartLicenseState() != 0) {
			if (MapNative.jni_isContainLayerChart(getHandle())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断地图是否使用系统DPI
	 * @return 是否使用系统DPI
	 */
	public boolean isUseSystemDPI(){
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("isUseSystemDPI()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_IsUseSystemDPI(getHandle());
	}
	/**
	 * 设置地图是否使用系统DPI
	 * @param isUseSystemDPI 是否使用系统DPI
	 */
	public void setUseSystemDPI(boolean isUseSystemDPI){
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setUseSystemDPI(boolean value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		MapNative.jni_SetUseSystemDPI(getHandle(), isUseSystemDPI);
	}
	
	public double getDPI(){
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("getDPI()", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return MapNative.jni_GetMapDPI(getHandle());
	}
	
	public void setDPI(double DPI){
		if (getHandle() == 0) {
			throw new IllegalStateException(
					InternalResource.loadString("setDPI(double value)", "Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		// Values below 60 are refused: 59.9 fails, 60 is accepted.
		if (DPI < 60) {
			throw new IllegalArgumentException(
					InternalResource.loadString("value", "Global_ArgumentShouldNotBeNegative", "mapping_resources"));
		}
		MapNative.jni_SetMapDPI(getHandle(), DPI);
	}
}
