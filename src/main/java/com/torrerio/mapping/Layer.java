/*
 * Wraps one native map layer behind a numeric handle and exposes its display, selection, clipping,
 * theme and hit-test operations by delegating to LayerNative. Nearly every public accessor first
 * runs the same two guards. The handle must be nonzero, and this object must still appear in the
 * owning Layers' list; otherwise it throws IllegalStateException with a localized message.
 * Wrappers for the dataset, theme, display filter, selection, clip region and additional setting
 * are created lazily into fields, and clearHandle releases them. Caption, selectable, snapable,
 * visible and editable setters write to native first, then fire the same event on this layer's
 * listeners and on the owning Layers. Native drawing calls back into elementDrawingCallBack, which
 * dispatches to the element-drawing listeners and writes their cancel decision back.
 */
package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetImage;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasource;
import com.torrerio.data.EngineType;
import com.torrerio.data.GeoCompound;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.QueryParameter;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

/**
 * <p>
 * Layer 为单个图层对象，是包含要显示的空间数据集以及描述地图风格的属性的集合。
 * </p>
 */
public class Layer extends com.torrerio.data.InternalHandle {

	// 该图层所在的Layers对象
	protected Layers m_layers = null;
	/**
	 * Owning map; its workspace is used to vet datasets, and its native handle is passed to hit
	 * tests and theme conversion. clearHandle sets it to null.
	 */
	protected Map m_map = null;
	/**
	 * Cached selection wrapper for vector layers. getSelection creates it on first request, and
	 * clearHandle clears its handle and drops it.
	 */
	protected Selection m_selection = null;
	/**
	 * Holds the dataset wrapper produced by the most recent getDataset call; getDataset replaces
	 * it on each call rather than reusing it.
	 */
	private Dataset dataset = null;
	/**
	 * Lazily created theme wrapper. It stays null while the native layer reports no theme, so
	 * getTheme keeps asking native until one appears.
	 */
	private Theme theme = null;
	/**
	 * Additional setting matching the dataset kind, built once by getAdditionalSetting and then
	 * updated in place by setAdditionalSetting.
	 */
	private LayerSetting additionalSetting = null;
	/**
	 * Lazily wrapped native display filter; setDisplayFilter ties it to the copy it passes to
	 * native.
	 */
	private QueryParameter displayFilter = null;
	/**
	 * Cached clip region wrapper. It is null when native reports no region or an empty one.
	 */
	private GeoRegion clipRegion = null;
	/**
	 * Java-side copy of the statistic expressions. The setter stores it whether or not a theme
	 * exists, and the getter returns it in preference to native.
	 */
	private String[] valueExpressions = null;
	/**
	 * Native event handle bound to this Java object; it is the target used when registering the
	 * element-drawing callback, and clearHandle deletes it.
	 */
	private long selfEventHandle = 0;

	/**
	 * Package-private, so layers are made by code in this package. The selfEventHandle argument is
	 * not stored; the field receives a fresh handle created for this object instead.
	 */
	Layer(long handle, long selfEventHandle, Layers layers, Map map) {
		setHandle(handle);
		m_map = map;
		m_layers = layers;
		// Runs after both owner references are set, so the native side is bound to a fully wired
		// object.
		this.selfEventHandle = LayerNative.jni_NewSelfEventHandle(this);
	}

	/**
	 * 获取图层对象是否完整显示线型符号。
	 * 
	 * @return boolean 如果完整显示线型符号，返回 true，否则返回false。
	 */
	public boolean isCompleteLineSymbolDisplayed() {
		// Guard order matters: after clearHandle, m_layers is null, so checking the zero handle
		// first keeps the membership test below from being reached on a released layer.
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("isCompleteLineSymbolDisplayed()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// A layer removed from its Layers keeps a nonzero handle but is treated as released;
		// indexOf scans the owner's list, so each guarded call costs time linear in the layer
		// count.
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("isCompleteLineSymbolDisplayed()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The value comes straight from native on each call; nothing is cached for this flag.
		return LayerNative.jni_IsCompleteLineSymbolDisplayed(this.getHandle());
	}

	/**
	 * 设置图层对象是否完整显示线型符号。
	 * 
	 * @param value
	 *            如果完整显示线型符号，设置 value 值为 true，否则设置value值为 false。
	 */
	public void setCompleteLineSymbolDisplayed(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setCompleteLineSymbolDisplayed(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setCompleteLineSymbolDisplayed(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Stored only on the native side; the getter reads it back from there, and no event is
		// fired for this property.
		LayerNative.jni_SetCompleteLineSymbolDisplayed(this.getHandle(), value);
	}

	/**
	 * 获取是否裁剪超出裁剪区域的对象。
	 * 
	 * @return boolean 是否裁剪超出裁剪区域的对象。
	 */
	public boolean isClipRegionEnabled() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("isClipRegionEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("isClipRegionEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Reports only whether clipping is switched on; the region itself is managed by
		// getClipRegion and setClipRegion.
		return LayerNative.jni_IsClipRegionEnabled(this.getHandle());
	}

	/**
	 * 设置是否裁剪超出裁剪区域的对象。
	 * 
	 * @param value
	 *            boolean 型，若设置为 true ，则表示裁剪超出裁剪区域的对象。
	 */
	public void setClipRegionEnabled(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setClipRegionEnabled(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The enabled flag and the region are independent: setting a region does not turn clipping
		// on, and clearing it does not turn clipping off.
		LayerNative.jni_SetClipRegionEnabled(this.getHandle(), value);
	}

	/**
	 * 获取图层的名称。
	 * 
	 * @return String 图层的名称。
	 */
	public String getName() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getName()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getName()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Read-only here; this class offers no setter for the name, only for the caption.
		return LayerNative.jni_GetName(this.getHandle());
	}

	/**
	 * 获取图层的标题。
	 * 
	 * @return String 图层的标题。
	 */
	public String getCaption() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getCaption()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getCaption()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Read from native on every call; setCaption calls it to capture the value before it
		// changes.
		return LayerNative.jni_GetCaption(this.getHandle());
	}

	/**
	 * 设置图层的标题，并触发标题改变事件。
	 * 
	 * @param value
	 *            图层的标题，不能为空。
	 */
	public void setCaption(String value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setCaption(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Whitespace-only captions are rejected too: for "  ", trim() gives length 0, so
		// IllegalArgumentException is thrown. This check runs before the membership guard.
		if (value == null || value.trim().length() == 0) {
			String msg = InternalResource.loadString("value", "Global_StringIsNullOrEmpty",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setCaption(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The old caption must be read before the native write so that the event can carry both
		// values.
		String oldCaption = getCaption();
		LayerNative.jni_SetCaption(this.getHandle(), value);
		// The layer is passed both as the event source and as the changed layer.
		LayerCaptionChangedEvent event = new LayerCaptionChangedEvent(this, this, oldCaption, value);
		// Listeners registered on this layer hear the change before those registered on the owning
		// Layers; both receive the same event object.
		this.fireCaptionChanged(event);
		m_layers.fireCaptionChanged(event);
	}

	/**
	 * 返回图层描述字符串。
	 * 
	 * @return String 图层描述的字符串。
	 */
	public String getDescription() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getDescription()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getDescription()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		return LayerNative.jni_GetDescription(this.getHandle());
	}

	/**
	 * 设置图层描述字符串。为 null 时按空字符串处理。
	 * 
	 * @param value
	 *            图层描述的字符串。
	 */
	public void setDescription(String value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setDescription(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (value == null) {
			// Null is normalized to an empty description rather than rejected, unlike captions.
			value = "";
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setDescription(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		LayerNative.jni_SetDescription(this.getHandle(), value);
	}

	/**
	 * 返回图层管理的数据集对象。
	 * 
	 * @return Dataset 图层对象所管理的数据集。
	 */
	public Dataset getDataset() {
		// Only the handle is checked here, not membership, so a layer already removed from Layers
		// can still report its dataset.
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getDataset()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// A zero handle is still passed on; toManageDataset decides what wrapper, if any,
		// corresponds to it.
		long datasetHandle = LayerNative.jni_GetDataset(this.getHandle());
		// The wrapper is looked up through the map's workspace on every call and stored in the
		// field, replacing any earlier one.
		dataset = InternalToolkitMapping.toManageDataset(m_map.getWorkspace() ,datasetHandle);
		return dataset;
	}

	/**
	 * 设置图层管理的数据集对象。数据集必须属于地图所在的工作空间。
	 * 
	 * @param dataset
	 *            Dataset 类对象
	 * @throws IllegalArgumentException
	 *             如果参数 dataset 为空、已被释放或不属于地图所在的工作空间,那么抛出该异常。
	 */
	public void setDataset(Dataset dataset) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString(" setDataset(Dataset dataset)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString(" setDataset(Dataset dataset)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (dataset == null) {
			String msg = InternalResource.loadString("dataset", "Global_ArgumentNull",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// A zero handle identifies a dataset wrapper whose native object has been released.
		long datasetHandle = InternalHandle.getHandle(dataset);
		if (datasetHandle == 0) {
			String msg = InternalResource.loadString("dataset",
					"Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// Workspace objects are compared by reference, so only a dataset reached through the map's
		// own workspace instance passes.
		boolean isInWorkspacedatasets=(dataset.getDatasource().getWorkspace() == m_map.getWorkspace());
		if (!isInWorkspacedatasets) {
			String msg = InternalResource.loadString("setDataset(Dataset dataset)",
					"Layer_WorkspaceNoContainTheDataset(-100~100)", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// Native receives only the dataset handle; the dataset field is refreshed on the next
		// getDataset call.
		LayerNative.jni_SetDataset(this.getHandle(), datasetHandle);
	}

	/**
	 * 返回图层的显示过滤条件。
	 * 
	 * @return QueryParameter 图层显示过滤条件。
	 */
	public QueryParameter getDisplayFilter() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getDisplayFilter()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getDisplayFilter()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The wrapper is created at most once per cache lifetime. If native returns 0, the field
		// stays null and the next call asks again.
		if (this.displayFilter == null) {
			long queryParameterHandle = LayerNative.jni_GetDisplayFilter(this.getHandle());
			if (queryParameterHandle !=0) {
				this.displayFilter = InternalQueryParameter.createInstance(queryParameterHandle);
			}
		}
		return this.displayFilter;
	}

	/**
	 * 设置图层的显示过滤条件。传入的对象会被复制后使用。
	 * 
	 * @param queryParameter
	 *            QueryParameter 类对象。
	 */
	public void setDisplayFilter(QueryParameter queryParameter) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setDisplayFilter(QueryParameter value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setDisplayFilter(QueryParameter value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (queryParameter == null) {
			String msg = InternalResource.loadString("queryParameter", "Global_ArgumentNull",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		long queryParameterHandle = InternalHandle.getHandle(queryParameter);
		if (queryParameterHandle == 0) {
			String msg = InternalResource.loadString("queryParameter",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// Native receives the copy's handle, so later changes to the caller's object do not reach
		// the layer's filter.
		queryParameter = new QueryParameter(queryParameter);
		LayerNative.jni_SetDisplayFilter(this.getHandle(), InternalHandle.getHandle(queryParameter));
		// getDisplayFilter() returns the cached wrapper if one exists, otherwise it creates one from the
		// native side. It is then passed together with the copy to identicalJavaObject.
		InternalQueryParameter.identicalJavaObject(this.getDisplayFilter(), queryParameter);
	}

	/**
	 * 获取图层的附加设置。
	 * 仅当图层没有专题图时，才按数据集类型（矢量、影像、栅格或 NetCDF 栅格）创建对应的附加设置。
	 * 
	 * @return LayerSetting 图层的附加设置。 请使用 LayerSetting.getType() 判断图层的附加设置的类型。
	 */
	public LayerSetting getAdditionalSetting() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getAddtionalSetting()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getAddtionalSetting()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		
		// A setting is built only when the layer has no theme and none is cached yet. Once cached,
		// it is returned later without rechecking the theme.
		if (this.getTheme() == null && (this.additionalSetting == null)) {
			Dataset layerDataset = this.getDataset();
			// A missing or released dataset leaves the setting null, which setAdditionalSetting
			// turns into UnsupportedOperationException.
			if (layerDataset != null && InternalHandle.getHandle(layerDataset) != 0) {
				// Exact class equality is used, so a dataset whose runtime class is none of the
				// three listed leaves the setting null.
				Class datasetClass = layerDataset.getClass();
				if (datasetClass.equals(DatasetVector.class)) {
					this.additionalSetting = new LayerSettingVector(this, this.m_layers);
				} else if (datasetClass.equals(DatasetImage.class)) {
					this.additionalSetting = new LayerSettingImage(this, this.m_layers);
				} else if (datasetClass.equals(DatasetGrid.class)) {
					// Grids are split by the engine of their datasource: a NetCDF engine yields
					// the NetCDF setting, and any other engine yields the plain grid setting.
					if (layerDataset.getDatasource().getEngineType() == EngineType.NetCDF) {
						this.additionalSetting = new LayerSettingNetCDF(this, this.m_layers);
					} else {
						this.additionalSetting = new LayerSettingGrid(this, this.m_layers);
					}
				}
			}
		}
		// Can be null for themed layers with no cached setting, or for unsupported dataset
		// classes.
		return this.additionalSetting;
	}

	/**
	 * 设置图层的附加设置，将传入设置的各项属性复制到当前图层的附加设置中。
	 * 传入设置的类型必须与当前图层附加设置的类型一致。
	 * 
	 * @param layerSetting
	 *            LayerSetting 类对象。
	 */
	public void setAdditionalSetting(LayerSetting layerSetting) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setAddtionalSetting(LayerSetting layerSetting)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}

		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setAddtionalSetting(LayerSetting layerSetting)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}

		// Besides validating, this call fills the additionalSetting field that the casts below
		// write through, so it must run before them.
		if (getAdditionalSetting() == null) {
			String msg = InternalResource.loadString("setAddtionalSetting(LayerSetting layerSetting)",
					"Layer_UnsupportedOperationOfSetAdditionalSetting", "mapping_resources");
			throw new UnsupportedOperationException(msg);
		}

		// The null-argument check comes after the support check, so an unsupported layer reports
		// UnsupportedOperationException even for a null argument.
		if (layerSetting == null) {
			String msg = InternalResource.loadString("layerSetting", "Global_ArgumentNull",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}

		// The incoming setting must be of the same kind as the layer's; for example, a VECTOR
		// setting offered to a grid layer is rejected.
		LayerSettingType additionalType = getAdditionalSetting().getType();
		// Comparing types first makes the casts in each branch safe for both the argument and the
		// cached setting.
		if (!additionalType.equals(layerSetting.getType())) {
			String msg = InternalResource.loadString("layerSetting",
					"Layer_TheArgumentOfLayerSettingIsInvalidLayerSettingType",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}

		// For vector layers only the style is copied.
		if (additionalType.equals(LayerSettingType.VECTOR)) {
			LayerSettingVector layerSettingVector = (LayerSettingVector) layerSetting;
			((LayerSettingVector) additionalSetting).setStyle(layerSettingVector.getStyle());
		} else if (additionalType.equals(LayerSettingType.GRID)) {
			// Grid properties are copied one by one onto the layer's own setting object, so the
			// caller's object is not adopted by the layer.
			LayerSettingGrid layerSettingGrid = (LayerSettingGrid) layerSetting;
			((LayerSettingGrid) additionalSetting).setColorTable(layerSettingGrid.getColorTable());
			((LayerSettingGrid) additionalSetting).setColorDictionary(layerSettingGrid.getColorDictionary());
			((LayerSettingGrid) additionalSetting).setSpecialValueColor(layerSettingGrid.getSpecialValueColor());
			// A standalone setting whose special value was never set would otherwise carry its
			// default; this branch uses the layer grid's no-value instead. Settings owned by a
			// layer, or with an explicit special value, keep their own value.
			if ((!layerSettingGrid.isOwnerLayer)&&(!layerSettingGrid.isSpecialValueSet)) {
				((LayerSettingGrid) additionalSetting).setSpecialValue(((DatasetGrid)getDataset()).getNoValue());
			} else {
				((LayerSettingGrid) additionalSetting).setSpecialValue(layerSettingGrid.getSpecialValue());
			}
			((LayerSettingGrid) additionalSetting).setBrightness(layerSettingGrid.getBrightness());
			((LayerSettingGrid) additionalSetting).setContrast(layerSettingGrid.getContrast());
			((LayerSettingGrid) additionalSetting).setOpaqueRate(layerSettingGrid.getOpaqueRate());
			((LayerSettingGrid) additionalSetting).setSpecialValueTransparent(layerSettingGrid
					.isSpecialValueTransparent());
		} else if (additionalType.equals(LayerSettingType.IMAGE)) {
			// For image layers, the transparency, brightness, contrast and tolerance values are
			// always copied.
			LayerSettingImage layerSettingImage = (LayerSettingImage) layerSetting;
			((LayerSettingImage) additionalSetting).setOpaqueRate(layerSettingImage.getOpaqueRate());
			((LayerSettingImage) additionalSetting).setTransparent(layerSettingImage.isTransparent());
			((LayerSettingImage) additionalSetting).setTransparentColor(layerSettingImage.getTransparentColor());
			((LayerSettingImage) additionalSetting).setBrightness(layerSettingImage.getBrightness());
			((LayerSettingImage) additionalSetting).setContrast(layerSettingImage.getContrast());
			((LayerSettingImage) additionalSetting).setTransparentColorTolerance(layerSettingImage
					.getTransparentColorTolerance());
			// Color space and band indexes are copied together and only when the source names
			// bands; otherwise the layer keeps its current band mapping.
			if(layerSettingImage.getDisplayBandIndexes()!=null){
				((LayerSettingImage) additionalSetting).setDisplayColorSpace(layerSettingImage.getDisplayColorSpace());
				((LayerSettingImage) additionalSetting).setDisplayBandIndexes(layerSettingImage.getDisplayBandIndexes());
			}
		} else if (additionalType.equals(LayerSettingType.NetCDF)) {
			// The NetCDF branch copies the grid-like values plus the X, Y and optional dimension
			// selections with their index ranges.
			LayerSettingNetCDF layerSettingNetCDF = (LayerSettingNetCDF) layerSetting;
			((LayerSettingNetCDF) additionalSetting).setColorTable(layerSettingNetCDF.getColorTable());
			((LayerSettingNetCDF) additionalSetting).setBrightness(layerSettingNetCDF.getBrightness());
			((LayerSettingNetCDF) additionalSetting).setContrast(layerSettingNetCDF.getContrast());
			((LayerSettingNetCDF) additionalSetting).setSpecialValueColor(layerSettingNetCDF.getSpecialValueColor());
			// Same special-value rule as the grid branch: an unowned setting with no explicit
			// special value takes the grid's no-value.
			if ((!layerSettingNetCDF.isOwnerLayer)&&(!layerSettingNetCDF.isSpecialValueSet)) {
				((LayerSettingNetCDF) additionalSetting).setSpecialValue(((DatasetGrid)getDataset()).getNoValue());
			} else {
				((LayerSettingNetCDF) additionalSetting).setSpecialValue(layerSettingNetCDF.getSpecialValue()); 
			}
			((LayerSettingNetCDF) additionalSetting).setOpaqueRate(layerSettingNetCDF.getOpaqueRate());
			((LayerSettingNetCDF) additionalSetting).setSpecialValueTransparent(layerSettingNetCDF.isSpecialValueTransparent());
			((LayerSettingNetCDF) additionalSetting).setXDimension(layerSettingNetCDF.getXDimension());
			((LayerSettingNetCDF) additionalSetting).setXStartIndex(layerSettingNetCDF.getXStartIndex());
			((LayerSettingNetCDF) additionalSetting).setXEndIndex(layerSettingNetCDF.getXEndIndex());
			((LayerSettingNetCDF) additionalSetting).setYDimension(layerSettingNetCDF.getYDimension());
			((LayerSettingNetCDF) additionalSetting).setYStartIndex(layerSettingNetCDF.getYStartIndex());
			((LayerSettingNetCDF) additionalSetting).setYEndIndex(layerSettingNetCDF.getYEndIndex());
			((LayerSettingNetCDF) additionalSetting).setOptionalDimension(layerSettingNetCDF.getOptionalDimension());
			((LayerSettingNetCDF) additionalSetting).setOptionalDimIndex(layerSettingNetCDF.getOptionalDimIndex());
		}
	}

	/**
	 * 获取图层的专题图。
	 * 
	 * @return Theme 图层的专题图，没有时返回 null。
	 */
	public Theme getTheme() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getTheme()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getTheme()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Lazily wraps the native theme once it exists; the wrapper receives this layer as its
		// owner.
		if (this.theme == null) {
			long themeHandle = LayerNative.jni_GetTheme(this.getHandle());
			if (themeHandle != 0) {
				// A theme added natively after a null result is picked up on the next call,
				// because the null field leads to another native query.
				this.theme = Theme.createInstance(themeHandle, this);
			}
		}
		return this.theme;
	}

	/**
	 * 获取图层的选择集。仅矢量图层有选择集。
	 * 
	 * @return Selection 地图图层的选择集。
	 */
	public Selection getSelection() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getSelection()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getSelection()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}

		// The dataset is fetched again for each call, so a dataset change on the layer is seen
		// before a selection is created.
		boolean isVector = InternalDataset.getIsVector(this.getDataset());
		// Non-vector layers never create a selection here and return whatever is cached, normally
		// null.
		if (m_selection == null && isVector) {
			long selectionHandle = LayerNative.jni_GetSelection(this.getHandle());
			// A zero native selection handle leaves the field null, so a later call retries.
			if (selectionHandle != 0) {
				m_selection = new Selection(selectionHandle, this);
			}
		}

		return this.m_selection;
	}

	/**
	 * 设置图层的选择集。
	 * 
	 * @param selection
	 *            图层的选择集。
	 * @throws java.lang.IllegalArgumentException
	 *             如果 selection 存储的数据集对象和Layer中的数据集对象不一致，或者为null,
	 *             或selection参数所指向的对象已经被释放的时候抛出该异常。
	 */
	public void setSelection(Selection selection) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setSelection(Selection selection)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setSelection(Selection selection)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (selection == null) {
			String msg = InternalResource.loadString("selection", "Global_ArgumentNull",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		if (com.torrerio.data.InternalHandle.getHandle(selection) == 0) {
			String msg = InternalResource.loadString("selection",
					"Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// Layer and selection must refer to the same native dataset; handles are compared rather
		// than Java wrappers, since getDataset builds a fresh wrapper each time.
		long myDatasetHandle = InternalHandle.getHandle(this.getDataset());
		if (selection.getDataset() == null) {
			String msg = InternalResource.loadString("selection",
					"Layer_TheDatasetOfSelectionShouldNotBeNull", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		long selDatasetHandle = InternalHandle.getHandle(selection.getDataset());
		if (selDatasetHandle == 0) {
			String msg = InternalResource.loadString("selection",
					"Layer_TheDatasetOfSelectionHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		if (myDatasetHandle != selDatasetHandle) {
			String msg = InternalResource.loadString("selection", "Layer_TheDatasetShouldBeIdentical",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		long selectionHandle = InternalHandle.getHandle(selection);
		// The selection's default-style flag is passed along, so native applies the selection
		// together with its style choice.
		LayerNative.jni_SetSelection(this.getHandle(), selectionHandle, selection.isDefaultStyleEnabled());
	}

	/**
	 * 获取当前图层是否可以被选择。
	 * 
	 * @return boolean 当前图层是否可以被选择。
	 */
	public boolean isSelectable() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getIsSelectable()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getIsSelectable()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Selectable controls whether interactive selection may pick from this layer, as read from
		// native.
		return LayerNative.jni_GetSelectable(this.getHandle());
	}

	/**
	 * 设置当前图层是否可以被选择。
	 * 
	 * @param value
	 *            若为true,表示当前图层可以被选择。
	 */
	public void setSelectable(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setIsSelectable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setIsSelectable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The native value is written before the events fire, so listeners that read isSelectable
		// see the new value.
		LayerNative.jni_SetSelectable(this.getHandle(), value);
		LayerSelectableChangedEvent e = new LayerSelectableChangedEvent(this, this, value);
		this.fireSelectableChanged(e);
		m_layers.fireSelectableChanged(e);
	}

	/**
	 * 获取该图层的是否可以被捕捉。
	 * 
	 * @return boolean 以标示该图层的是否可以被捕捉。
	 */
	public boolean isSnapable() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getIsSnapable()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getIsSnapable()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Snapping state is held natively; the setter below is the only place that changes it from
		// here.
		return LayerNative.jni_GetIsSnapable(this.getHandle());
	}

	/**
	 * 设置地图图层的是否可以被捕捉。
	 * 
	 * @param value
	 *            若为true,表示当前图层可以被捕捉。
	 */
	public void setSnapable(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setIsSnapable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setIsSnapable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The native write comes first, then the layer-level listeners, then those on Layers,
		// matching the other event-firing setters.
		LayerNative.jni_SetIsSnapable(this.getHandle(), value);
		LayerSnapableChangedEvent e = new LayerSnapableChangedEvent(this, this, value);
		this.fireSnapableChanged(e);
		m_layers.fireSnapableChanged(e);
	}

	/**
	 * 获取地图图层的符号是否随地图比例尺缩放。
	 * 
	 * @return boolean 如果符号随比例尺缩放，返回true，否则返回false。
	 */
	public boolean isSymbolScalable() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getIsSymbolScalable()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getIsSymbolScalable()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Whether symbols scale is separate from the scale factor returned by getSymbolScale.
		return LayerNative.jni_GetIsSymbolScalable(this.getHandle());
	}

	/**
	 * 指定地图图层的符号是否随地图比例尺缩放。
	 * 
	 * @param value
	 *            如果符号随比例尺缩放，指定为true，否则指定为false。
	 */
	public void setSymbolScalable(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setIsSymbolScalable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setIsSymbolScalable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		LayerNative.jni_SetIsSymbolScalable(this.getHandle(), value);
	}

	/**
	 * 获取地图图层的符号缩放比例。
	 * 
	 * @return double 地图图层的符号缩放比例。
	 */
	public double getSymbolScale() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getSymbolScale()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getSymbolScale()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		return LayerNative.jni_GetSymbolScale(this.getHandle());
	}

	/**
	 * 设置地图图层的符号缩放比例。
	 * 
	 * @param value
	 *            地图图层的符号缩放比例，不能为负数。
	 */
	public void setSymbolScale(double value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setSymbolScale(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setSymbolScale(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Zero is allowed; only negative factors are rejected. The message key is loaded with an
		// empty method name.
		if (value < 0) {
			String msg = InternalResource.loadString("", "Layer_SymbolScaleShouldNotBeNegative",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// No upper bound is enforced here; any non-negative double reaches native.
		LayerNative.jni_SetSymbolScale(this.getHandle(), value);
	}

	/**
	 * 获取地图图层的是否可见。
	 * 
	 * @return boolean 地图图层是否可见。
	 */
	public boolean isVisible() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getIsVisible()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getIsVisible()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The stored flag only; whether the layer draws at a given scale is answered by
		// isVisibleScale.
		return LayerNative.jni_GetIsVisible(this.getHandle());
	}

	/**
	 * 设置地图图层的是否可见。
	 * 
	 * @param value
	 *            若为true,表示地图图层可见
	 */
	public void setVisible(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setIsVisible(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setIsVisible(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Native first, then events, so listeners querying isVisible see the new state.
		LayerNative.jni_SetIsVisible(this.getHandle(), value);
		LayerVisibleChangedEvent e = new LayerVisibleChangedEvent(this, this, value);
		this.fireVisibleChanged(e);
		m_layers.fireVisibleChanged(e);
	}

	/**
	 * 获取地图图层的最大可见比例尺。
	 * 
	 * @return double 地图图层的最大可见比例尺。
	 */
	public double getMaxVisibleScale() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getMaxVisibleScale()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getMaxVisibleScale()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Read from native on each call; nothing is cached.
		return LayerNative.jni_GetMaxVisibleScale(this.getHandle());
	}

	/**
	 * 设置地图图层的最大可见比例尺。
	 * 
	 * @param value
	 *            地图图层的最大可见比例尺，不能为负数。
	 */
	public void setMaxVisibleScale(double value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setMaxVisibleScale(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setMaxVisibleScale(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Negative scales are rejected; zero passes. This class does not compare the maximum with
		// the minimum.
		if (value < 0) {
			String msg = InternalResource.loadString("value", "Layer_MaxVisibleScaleShouldNotBeNegative",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		LayerNative.jni_SetMaxVisibleScale(this.getHandle(), value);
	}

	/**
	 * 获取地图图层的最小可见比例尺。
	 * 
	 * @return double 地图图层的最小可见比例尺。
	 */
	public double getMinVisibleScale() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getMinVisibleScale()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getMinVisibleScale()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Read from native on each call; together with the maximum it feeds isVisibleScale on the
		// native side.
		return LayerNative.jni_GetMinVisibleScale(this.getHandle());
	}

	/**
	 * 设置地图图层的最小可见比例尺。
	 * 
	 * @param value
	 *            地图图层的最小可见比例尺，不能为负数。
	 */
	public void setMinVisibleScale(double value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setMinVisibleScale(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setMinVisibleScale(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Negative values are rejected; no ordering against the maximum is checked here.
		if (value < 0) {
			String msg = InternalResource.loadString("value", "Layer_MinVisibleScaleShouldNotBeNegative",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		LayerNative.jni_SetMinVisibleScale(this.getHandle(), value);
	}

	/**
	 * 获取地图图层单个图形对象可见的最小尺寸。
	 * 
	 * @return double 地图图层单个图形对象可见的最小尺寸。
	 */
	public double getMinVisibleGeometrySize() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getMinVisibleGeometrySize()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getMinVisibleGeometrySize()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Size threshold below which a single geometry is not drawn, as stored natively.
		return LayerNative.jni_GetMinVisibleGeometrySize(this.getHandle());
	}

	/**
	 * 设置地图图层单个图形对象可见的最小尺寸。
	 * 
	 * @param value
	 *            地图图层单个图形对象可见的最小尺寸，不能为负数。
	 */
	public void setMinVisibleGeometrySize(double value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setMinVisibleGeometrySize(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setMinVisibleGeometrySize(double value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Negative sizes are rejected; zero passes through to native.
		if (value < 0) {
			String msg = InternalResource.loadString("value",
					"Layer_MinVisibleGeometrySizeShouldNotBeNegative",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		LayerNative.jni_SetMinVisibleGeometrySize(this.getHandle(), value);
	}

	/**
	 * 获取地图图层是否可编辑。
	 * 
	 * @return boolean 地图图层是否已经可编辑
	 */
	public boolean isEditable() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("isEditable()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("isEditable()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Reads the flag through the layer handle, while the setter writes through the Layers
		// handle and index.
		return LayerNative.jni_GetIsEditable(this.getHandle());
	}

	/**
	 * 设置地图图层是否可编辑。
	 * 
	 * @param value
	 *            若为true,表示地图图层可编辑。
	 */
	public void setEditable(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setEditable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The index doubles as the membership check and as the address for the native call, so it
		// is computed once and reused.
		int layerIndex = m_layers.getLayersList().indexOf(this);
		if (layerIndex == -1) {
			String msg = InternalResource.loadString("setEditable(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		long layersHandle = InternalHandle.getHandle(m_layers);
		// Editability is set through the owning Layers at this layer's index rather than on the
		// layer handle.
		LayerNative.jni_SetIsEditable(layersHandle, layerIndex, value);
		LayerEditableChangedEvent e = new LayerEditableChangedEvent(this, this, value);
		this.fireEditableChanged(e);
		m_layers.fireEditableChanged(e);
	}

	/**
	 * 获取统计专题图表达式。仅当图层有专题图时才从底层读取。
	 * 
	 * @return String[] 统计专题图表达式。
	 */
	public String[] getValueExpressions() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getValueExpressions()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getValueExpressions()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Native is consulted only when nothing is cached and a theme exists; otherwise the cached
		// array is returned, or null when neither is set.
		String[] strs = null;
		if (this.valueExpressions == null && this.getTheme() != null) {
			// The native value is one string split on semicolons; for example, "Pop;Area" becomes
			// {"Pop", "Area"}.
			strs = InternalToolkitMapping.splitString(LayerNative.jni_GetValueExpressions(this.getHandle()), ";");
			// The parsed parts are copied into a new array, which becomes the cache returned on
			// later calls.
			this.valueExpressions = new String[strs.length];
			for (int i = 0; i < strs.length; i++) {
				this.valueExpressions[i] = strs[i];
			}
		}
		return this.valueExpressions;
	}

	/**
	 * 设置统计专题图表达式。为 null 时按空数组处理。
	 * 
	 * @param value
	 *            统计专题图表达式。
	 */
	public void setValueExpressions(String[] value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setValueExpressions(String[] value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setValueExpressions(String[] value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (value == null) {
			// Null becomes an empty array, which later joins to an empty string for native.
			value = new String[] {};
		}
		// The caller's array is copied element by element, so later changes to it do not reach the
		// cache.
		this.valueExpressions = new String[value.length];
		for (int i = 0; i < value.length; i++) {
			this.valueExpressions[i] = value[i];
		}
		// Without a theme the expressions live only in the Java cache; native is not updated.
		if (this.getTheme() != null) {
			// Joined with semicolons, for example {"Pop", "Area"} becomes "Pop;Area", the same
			// format getValueExpressions splits.
			String strValueExpressions = InternalToolkitMapping.joinString(value, ";");
			LayerNative.jni_SetValueExpressions(this.getHandle(), strValueExpressions);
		}
	}

	/**
	 * 获取图层的裁剪区域。
	 * 
	 * @return GeoRegion 图层的裁剪区域；若裁剪区域为空，返回 null。
	 */
	public GeoRegion getClipRegion() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getClipRegion()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getClipRegion()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The cache is filled only while null, so a region dropped as empty below is looked up
		// again on the next call.
		if (this.clipRegion == null) {
			long clipRegionHandle = LayerNative.jni_GetClipRegion(this.getHandle());
			if (clipRegionHandle != 0) {
				// The native region is wrapped directly; the cast assumes native always hands back
				// a region geometry.
				this.clipRegion = (GeoRegion) InternalGeometry.createInstance(clipRegionHandle);
				// Marked non-disposable so that disposing this wrapper cannot free geometry that
				// the native layer still holds.
				InternalHandleDisposable.setIsDisposable(this.clipRegion, false);
				// An empty native region is reported as null, the same as no region at all.
				if (this.clipRegion.isEmpty()) {
					this.clipRegion = null;
				}
			}
		}
		return this.clipRegion;
	}

	/**
	 * 设置图层的裁剪区域。
	 * 
	 * @param geoRegion
	 *            裁剪区域，如果为null,则表示不进行裁剪。
	 */
	public void setClipRegion(GeoRegion geoRegion) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setClipRegion(GeoRegion geoRegion)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setClipRegion(GeoRegion geoRegion)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (geoRegion == null) {
			// Passing handle 0 removes the native clip region, and the cached wrapper is dropped
			// to match.
			LayerNative.jni_SetClipRegion(this.getHandle(), 0);

			this.clipRegion = null;
		} else {
			// A nonzero handle is required; a released region is rejected with
			// IllegalArgumentException.
			long geoRegionHandle = com.torrerio.data.InternalHandle.getHandle(geoRegion);
			if (geoRegionHandle == 0) {
				String msg = InternalResource.loadString("geoRegion",
						"Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
				throw new IllegalArgumentException(msg);
			}
			LayerNative.jni_SetClipRegion(this.getHandle(), geoRegionHandle);
			// An existing cached wrapper is refreshed through an XML round trip, so a reference a
			// caller already holds shows the new shape. Without a cache, the next getClipRegion
			// reads from native.
			if (this.clipRegion!=null) {
				this.clipRegion.fromXML(geoRegion.toXML());
			}
		}
	}

	/**
	 * 获取图层的不透明度。
	 * 
	 * @return int 图层的不透明度。
	 */
	public int getOpaqueRate() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getOpaqueRate()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getOpaqueRate()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Value on the 0 to 100 scale that setOpaqueRate clamps to.
		return LayerNative.jni_GetOpaqueRate(this.getHandle());
	}

	/**
	 * 设置图层的不透明度。
	 * 
	 * @param value
	 *            不透明率（0 - 100），超出范围的值被截断到该范围内。
	 */
	public void setOpaqueRate(int value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setOpaqueRate(int value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setOpaqueRate(int value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Out-of-range values are clamped, not rejected: -5 becomes 0 and 150 becomes 100.
		if (value < 0) {
			value = 0;
		}
		if (value > 100) {
			value = 100;
		}
		LayerNative.jni_SetOpaqueRate(this.getHandle(), value);
	}

	/***
	 * 设置填充风格标记优先显示模式，可设置为图层左上至右下或者几何对象的左上至右下。
	 * 
	 * @param fillMarkerOrderMode
	 *            填充风格标记优先显示模式。
	 */
	public void setFillMarkerOrder(
			FillMarkerOrderMode fillMarkerOrderMode) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setFillMarkerOrder(FillMarkerOrderMode fillMarkerOrderMode)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString(
					"setFillMarkerOrderMode(FillMarkerOrderMode fillMarkerOrderMode)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The enum is translated to its native integer value before being stored.
		int value = InternalEnum.getUGCValue(fillMarkerOrderMode);
		LayerNative.jni_SetFillMarkerOrderMode(this.getHandle(), value);
	}

	/**
	 * 获取填充风格标记优先显示模式。
	 * 
	 * @return FillMarkerOrderMode 填充风格标记优先显示模式。
	 */
	public FillMarkerOrderMode getFillMarkerOrder() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getFillMarkerOrderMode()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getFillMarkerOrderMode()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		int value = LayerNative.jni_GetFillMarkerOrderMode(this.getHandle());
		// Only native 0 maps to LayerTopLeft; any other value is read as GeometryTopLeft.
		return (value == 0) ? FillMarkerOrderMode.LayerTopLeft
				: FillMarkerOrderMode.GeometryTopLeft;
	}

	/**
	 * 移除使用矢量布局算法计算得到的几何对象位置信息
	 * 
	 * @param geometryID
	 *            需要删除的矢量布局几何对象ID
	 * @return boolean 删除成功，返回true,否则，返回false.
	 */
	public boolean removeThemeElementPosition(int geometryID) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("removeThemeElementPosition(int geometryID)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("removeThemeElementPosition(int geometryID)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The result reports whether native removed a stored position for that geometry ID.
		return LayerNative.jni_RemoveThemeElementPosition(this.getHandle(), geometryID);
	}

	/**
	 * 获取对象位置信息
	 * 
	 * @param geometryID
	 *            几何对象ID
	 * @return Point2D 对象位置信息。
	 */
	public Point2D getThemeElementPosition(int geometryID) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getThemeElementPosition(int geometryID)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getThemeElementPosition(int geometryID)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Native fills a two-element array, x at index 0 and y at index 1, and a new Point2D is
		// built from it on each call.
		double[] pointValue = new double[2];
		LayerNative.jni_GetThemeElementPosition(this.getHandle(), geometryID, pointValue);
		Point2D pt = new Point2D();
		pt.setX(pointValue[0]);
		pt.setY(pointValue[1]);
		return pt;

	}

	/**
	 * 手动调整矢量布局的对象位置
	 * 
	 * @param geometryID
	 *            需要调整的矢量布局几何对象ID
	 * @param position
	 *            需要调整到的对象位置
	 */
	public void setThemeElementPosition(int geometryID, Point2D position) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setThemeElementPosition(int geometryID, Point2D position)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setThemeElementPosition(int geometryID, Point2D position)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// The point's coordinates are read immediately, so a null position fails here before
		// native is called.
		LayerNative.jni_SetThemeElementPosition(this.getHandle(), geometryID, position.getX(), position.getY());
	}

	/**
	 * 获取图层的范围。
	 * 
	 * @return Rectangle2D 图层范围。
	 */
	public Rectangle2D getBounds() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getBounds()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getBounds()", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Native fills four doubles, which are passed in order to the Rectangle2D constructor.
		double[] bounds = new double[4];
		LayerNative.jni_GetBounds(this.getHandle(), bounds);

		return new Rectangle2D(bounds[0], bounds[1], bounds[2], bounds[3]);
	}

	/**
	 * 清除所有对象位置信息
	 */
	public void clearThemeElementPositions() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("clearThemeElementPositions()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("clearThemeElementPositions()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Removes every manually set element position at once, where removeThemeElementPosition
		// removes one.
		LayerNative.jni_ClearThemeElementPositions(this.getHandle());
	}

	/**
	 * 按照指定容差距离检索指定地理坐标点的图层中的文本对象。
	 * 
	 * @param pt
	 *            检索的地理坐标点。
	 * @param tolerance
	 *            容差距离，用于限定查询范围。
	 * @param testResult
	 *            符合查询条件的文本对象，以ArrayList的形式传递。
	 * @return boolean 检索是否成功，检索成功函数返回true,检索失败函数返回false。
	 * @throws IllegalArgumentException
	 *             如果参数 tolerance 为负值，那么抛出该异常。
	 */
	public boolean hitTest(Point2D pt, double tolerance, ArrayList<GeoText> testResult) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("hitTest(Point2D pt, double tolerance, ArrayList<GeoText> testResult)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("hitTest(Point2D pt, double tolerance, ArrayList<GeoText> testResult)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}

		// With a null list the hits go into a local list the caller cannot reach, so only the
		// boolean result reports them; a supplied list is emptied first.
		if (testResult == null) {
			testResult = new ArrayList<GeoText>();
		} else {
			testResult.clear();
		}
		boolean result = false;
		// The tolerance is checked after the list is cleared, so a caller's list is already empty
		// when this exception is thrown.
		if (tolerance < 0) {
			String msg = InternalResource.loadString("tolerance", "Layer_InvalidTolerance",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		long mapHandle = com.torrerio.data.InternalHandle.getHandle(m_map);
		// An empty result expression is passed; the overload below lets the caller supply one.
		long[] geoTextHandles = LayerNative.jni_GetGeoTextHitTest(this.getHandle(), pt.getX(), pt.getY(), tolerance,
				mapHandle, "");
		if (geoTextHandles != null && geoTextHandles.length > 0) {
			for (int i = 0; i < geoTextHandles.length; i++) {
				GeoText geoText = InternalGeoText.createInstance(geoTextHandles[i]);
				// Each returned text is marked disposable, so the wrappers placed in the list are
				// the caller's to dispose.
				InternalHandleDisposable.setIsDisposable(geoText, true);
				testResult.add(geoText);
			}
			// True means at least one text was found; a null or empty native array leaves it
			// false.
			result = true;
		}
		return result;

	}

	/**
	 * 按照指定容差距离和结果表达式检索指定地理坐标点的图层中的文本对象。
	 * 
	 * @param pt
	 *            检索的地理坐标点。
	 * @param tolerance
	 *            容差距离。
	 * @param resultExpression
	 *            GeoText的ResultExpression
	 * @param testResult
	 *            符合查询条件的文本对象，以ArrayList的形式传递。
	 * @return boolean 检索是否成功，检索成功函数返回true,检索失败函数返回false。
	 * @throws NullPointerException
	 *             如果 testResult 为null那么抛出该异常。
	 * @throws IllegalArgumentException
	 *             如果参数 tolerance 为负值，那么抛出该异常。
	 */
	public boolean hitTest(Point2D pt, double tolerance, String resultExpression, ArrayList<GeoText> testResult) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("hitTest(Point2D pt, double tolerance, String resultExpression, ArrayList<GeoText> testResult)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("hitTest(Point2D pt, double tolerance, String resultExpression, ArrayList<GeoText> testResult)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Unlike the three-argument overload, a null list is an error here and raises
		// NullPointerException.
		if (testResult == null) {
			String msg = InternalResource.loadString("testResult", "Global_ArgumentNull",
					"mapping_resources");
			throw new NullPointerException(msg);
		}
		testResult.clear();
		boolean result = false;
		if (tolerance < 0) {
			String msg = InternalResource.loadString("tolerance", "Layer_InvalidTolerance",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		long mapHandle = com.torrerio.data.InternalHandle.getHandle(m_map);
		// The caller's result expression is forwarded unchanged along with the map handle, which
		// native uses for screen-related tolerance work.
		long[] geoTextHandles = LayerNative.jni_GetGeoTextHitTest(this.getHandle(), pt.getX(), pt.getY(), tolerance,
				mapHandle, resultExpression);
		if (geoTextHandles != null && geoTextHandles.length > 0) {
			for (int i = 0; i < geoTextHandles.length; i++) {
				GeoText geoText = InternalGeoText.createInstance(geoTextHandles[i]);
				InternalHandleDisposable.setIsDisposable(geoText, true);
				testResult.add(geoText);
			}
			result = true;
		}
		return result;
	}
	/**
	 * 按照指定容差距离和字段表达式，检索指定图层中指定地理坐标点的GeoCompound对象。
	 *
	 * @param pt
	 *            检索的地理坐标点。
	 * @param tolerance
	 *            容差距离。
	 * @param resultExpression
	 *            结果表达式。
	 * @param testResult
	 *            符合查询条件的复合对象，以ArrayList的形式传递。
	 * @return boolean 检索是否成功。
	 */
	public boolean hitTestGeoCompound(Point2D pt, double tolerance, String resultExpression, ArrayList<GeoCompound> testResult) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("hitTest(Point2D pt, double tolerance, String resultExpression, ArrayList<GeoText> testResult)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("hitTest(Point2D pt, double tolerance, String resultExpression, ArrayList<GeoText> testResult)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// As in hitTest with an expression, a null list is rejected with NullPointerException.
		if (testResult == null) {
			String msg = InternalResource.loadString("testResult", "Global_ArgumentNull",
					"mapping_resources");
			throw new NullPointerException(msg);
		}
		testResult.clear();
		boolean result = false;
		if (tolerance < 0) {
			String msg = InternalResource.loadString("tolerance", "Layer_InvalidTolerance",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		long mapHandle = com.torrerio.data.InternalHandle.getHandle(m_map);
		// Compound hits come from their own native query but follow the same flow as text hits.
		long[] geoCompoundHandles = LayerNative.jni_GetGeoCompoundHitTest(this.getHandle(), pt.getX(), pt.getY(), tolerance,
				mapHandle, resultExpression);
		if (geoCompoundHandles != null && geoCompoundHandles.length > 0) {
			for (int i = 0; i < geoCompoundHandles.length; i++) {
				GeoCompound compound = InternalGeoCompound.createInstance(geoCompoundHandles[i]);
				// Each compound is marked disposable and handed to the caller.
				InternalHandleDisposable.setIsDisposable(compound, true);
				testResult.add(compound);
			}
			result = true;
		}
		return result;
	}

	/**
	 * 按照指定容差距离检索指定地理坐标点图层的对象。仅对矢量图层有效。
	 * 
	 * @param point
	 *            检索的地理坐标点。
	 * @param tolerance
	 *            容差距离。
	 * @return Selection 符合查询条件的对象集合。
	 * @throws IllegalArgumentException
	 *             如果参数 tolerance 为负值，那么抛出该异常。
	 */
	public Selection hitTest(Point2D point, double tolerance) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("hitTest(Point2D point, double tolerance)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("hitTest(Point2D point, double tolerance)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}

		// Only vector layers are queried; any other layer returns null without validating the
		// tolerance.
		boolean bIsVector = InternalDataset.getIsVector(this.getDataset());

		Selection selection = null;
		if (bIsVector) {

			// Negative tolerance is rejected only on the vector path.
			if (tolerance < 0) {
				String msg = InternalResource.loadString("tolerance", "Layer_InvalidTolerance",
						"mapping_resources");
				throw new IllegalArgumentException(msg);
			}

			long mapHandle = com.torrerio.data.InternalHandle.getHandle(m_map);
			long selectionHandle = LayerNative.jni_HitTest(this.getHandle(), point.getX(), point.getY(), tolerance,
					mapHandle);
			if (selectionHandle != 0) {
				// The hit result is a new Selection on this layer, separate from the cached
				// selection returned by getSelection.
				selection = new Selection(selectionHandle, this);
				// Marked disposable, so the caller owns this selection and its native handle.
				InternalHandleDisposable.setIsDisposable(selection, true);
			}

		}
		return selection;
	}

	/**
	 * 判断指定比例尺时图层是否可见。
	 * 
	 * @param dScale
	 *            比例尺。
	 * @return boolean 表示指定比例尺时图层是否可见。true表示可见。
	 */
	public boolean isVisibleScale(double dScale) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("isVisibleScale(double dScale)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("isVisibleScale(double dScale)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Visibility at a scale is decided natively from the layer's stored scale range.
		return LayerNative.jni_IsVisibleScale(getHandle(), dScale);
	}

	/**
	 * 获取图层的表现字段。
	 * 
	 * @return String 图层的表现字段。
	 */
	public String getRepresentationField() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("getRepresentationField()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("getRepresentationField()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		return LayerNative.jni_GetRepresentationField(this.getHandle());
	}

	/**
	 * 设置图层的表现字段。
	 * 
	 * @param value
	 *            表现字段，不能为空。
	 */
	public void setRepresentationField(String value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setRepresentationField(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setRepresentationField(String value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Null, empty and whitespace-only field names are rejected, as with captions.
		if (value == null || value.trim().length() == 0) {
			String msg = InternalResource.loadString("value", "Global_StringIsNullOrEmpty",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		LayerNative.jni_SetRepresentationField(this.getHandle(), value);
	}

	/**
	 * 判断是否启用表现字段显示。
	 * 
	 * @return boolean
	 * @see #setRepresentationEnabled
	 */
	public boolean isRepresentationEnabled() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("isRepresentationEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("isRepresentationEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Reports whether drawing uses the representation field; the field name itself is held
		// separately.
		return LayerNative.jni_IsRepresentationEnabled(this.getHandle());
	}

	/**
	 * 设置是否启用表现字段显示。
	 * 
	 * @param value
	 *            属性值
	 * @see #isRepresentationEnabled
	 */
	public void setRepresentationEnabled(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setRepresentationEnabled(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setRepresentationEnabled(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Enables or disables representation drawing independently of the field name.
		LayerNative.jni_SetRepresentationEnabled(this.getHandle(), value);
	}

	/**
	 * 将当前图层专题图保存为 CAD 数据集。仅当图层有专题图时才会创建，保存失败时删除新建的数据集并返回 null。
	 * 
	 * @param datasource
	 *            需要保存专题图的数据源
	 * @param datasetName
	 *            新数据集名称，需要符合数据集命名规则
	 * @return 返回新的矢量数据集
	 */
	public DatasetVector themeToDatasetVector(Datasource datasource, String datasetName) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("themeToDatasetVector(Datasource datasource, String datasetName)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("themeToDatasetVector(Datasource datasource,String datasetName)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (datasource == null) {
			String msg = InternalResource.loadString("datasource", "Global_ArgumentNull",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		if (com.torrerio.data.InternalHandle.getHandle(datasource) == 0) {
			String msg = InternalResource.loadString("datasource",
					"Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// The name is validated before the theme is checked, so an unusable name fails even for an
		// unthemed layer.
		if (!datasource.getDatasets().isAvailableDatasetName(datasetName)) {
			String msg = InternalResource.loadString("datasetName",
					"Layer_ArgumentOfDatasetNameIsIllegal", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		boolean bResult = false;
		DatasetVector dataset = null;
		// Without a theme nothing is created and null is returned.
		if (this.getTheme() != null) {
			DatasetVectorInfo datasetVectorInfo = new DatasetVectorInfo(datasetName, DatasetType.CAD);
			// The dataset is created before conversion so its handle can receive the output; it is
			// deleted again if conversion fails.
			dataset = datasource.getDatasets().create(datasetVectorInfo);
			long datasetHandle = com.torrerio.data.InternalHandle.getHandle(dataset);
			long mapHandle = InternalHandle.getHandle(m_map);
			// 地图尚无显示范围时，使用图层数据集的范围
			if (m_map.getViewBounds().equals(new Rectangle2D(0, 0, 0, 0))) {
				// Uses the bounds of this layer's dataset as the map view.
				m_map.setViewBounds(getDataset().getBounds());
			}

			// The current image size is recorded so it can be restored after the conversion.
			double originalWidth = m_map.getImageSize().getWidth();
			double originalHeight = m_map.getImageSize().getHeight();
			// When both sides are under 2 pixels, for example a 0 by 0 image, a temporary 256 by
			// 256 size is used so there is room to render.
			if (originalWidth < 2d && originalHeight < 2d) {
				m_map.setImageSize(new Dimension(256, 256));
			} else {
				// Otherwise the size is set again, truncated to whole pixels; a width of 800.7
				// becomes 800.
				m_map.setImageSize(new Dimension((int) originalWidth, (int) originalHeight));
			}

			// Conversion runs only with both native handles present; if either is zero, bResult
			// stays false and the new dataset is removed.
			if (datasetHandle != 0 && mapHandle != 0) {
				bResult = LayerNative.jni_ThemeToDatasetVector(this.getHandle(), datasetHandle, mapHandle);
			}
			if (!bResult) {
				// On failure the freshly created dataset is deleted by name, and null is returned.
				datasource.getDatasets().delete(datasetName);
				dataset = null;
			}

			// 恢复地图原来的图像大小
			m_map.setImageSize(new Dimension((int) originalWidth, (int) originalHeight));
		}

		return dataset;
	}

	/**
	 * 将专题图符号转换为几何对象。
	 * 
	 * @param recordset
	 *            生成几何对象所用的记录集。
	 * @return Geometry[] 转换得到的几何对象数组。
	 */
	public Geometry[] themeSymbolsToGeometrys(Recordset recordset) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("themeSymbolsToGeometrys(Recordset recordset)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("themeSymbolsToGeometrys(Recordset recordset)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}

		if (recordset == null) {
			String msg = InternalResource.loadString("recordset", "Global_ArgumentNull",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		long recordsetHandle = com.torrerio.data.InternalHandle.getHandle(recordset);
		if (recordsetHandle == 0) {
			String msg = InternalResource.loadString("recordset",
					"Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// The map handle is required, because native converts the symbols in the map's display
		// context.
		long mapHandle = InternalHandle.getHandle(m_map);
		if (mapHandle == 0) {
			String msg = InternalResource.loadString("map", "Handle_ObjectHasBeenDisposed",
					"mapping_resources");
			throw new IllegalArgumentException(msg);
		}
		// Native returns one geometry handle per produced symbol, and each is wrapped in order; an
		// empty array gives an empty result.
		long[] geometryHandles = LayerNative.jni_ThemeSymbolsToGeometrys(this.getHandle(), recordsetHandle, mapHandle);
		int length = geometryHandles.length;
		Geometry[] geometrys = new Geometry[length];
		for (int i = 0; i < length; i++) {
			geometrys[i] = InternalGeometry.createInstance(geometryHandles[i]);
		}
		return geometrys;
	}

	@Deprecated
	public boolean isDiposed() {
		// Delegates to isDisposed, so both names always give the same answer.
		return isDisposed();
	}

	/**
	 * 判断对象资源是否已经释放。
	 * 
	 * @return boolean 如果资源已经释放，返回true，否则返回false。
	 */
	public boolean isDisposed() {
		// Mirrors the guards of the accessors: true if the handle is cleared or the layer has been
		// removed from Layers. A false result therefore means the guarded methods will not throw
		// IllegalStateException.
		boolean result = false;
		if (this.getHandle() == 0) {
			result = true;
		} else {
			if (m_layers.getLayersList().indexOf(this) == -1) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Releases the cached child wrappers before dropping the owner references, the event handle
	 * and the clip region. The handle is zeroed last, so the guards reject this layer from then
	 * on.
	 */
	protected void clearHandle() {

		// The selection's handle is cleared as well as the reference, so any caller still holding
		// it sees a released object.
		if (this.m_selection != null) {
			this.m_selection.clearHandle();
			this.m_selection = null;
		}
		// The filter wrapper's handle is cleared via InternalQueryParameter, because the wrapper
		// was made from the layer's native filter.
		if (this.displayFilter != null) {
			InternalQueryParameter.clearHandle(this.displayFilter);
			this.displayFilter = null;
		}
		if (this.additionalSetting != null) {
			this.additionalSetting.clearHandle();
			this.additionalSetting = null;
		}
		// Only the reference is dropped; unlike the other cached wrappers, the dataset's handle is
		// not cleared here.
		if (this.dataset != null) {
			this.dataset = null;
		}
		// The theme's handle is cleared, but the field itself is not set to null.
		if (this.theme != null) {
			this.theme.clearHandle();
		}

		// After this point the membership guard would fail on null, which is why the handle check
		// runs first in every guard.
		m_layers = null;
		this.m_map = null;
		// The self event handle is deleted once and zeroed, so a second clearHandle does not
		// delete it again.
		if (this.selfEventHandle != 0) {
			LayerNative.jni_DeleteSelfEventHandle(this.selfEventHandle);
			this.selfEventHandle = 0;
		}
		// The clip region's handle is cleared so callers holding it see it as released.
		if (this.clipRegion != null) {
			InternalGeoRegion.clearHandle(this.clipRegion);
			this.clipRegion = null;
		}
		this.setHandle(0);
	}

	void reset() {
		// No guards run here; callers in this package must ensure the layer is still live.
		LayerNative.jni_Reset(this.getHandle());
	}

	/**
	 * Element-drawing listeners, held in a synchronized Vector and marked transient. The list's
	 * empty or non-empty state decides whether the native callback is registered.
	 */
	transient Vector m_elementDrawingListeners;

	/**
	 * 将指定的ElementDrawingListener 添加到接收ElementDrawingListener类事件的侦听器列表中。
	 * 
	 * @param listener
	 *            指定的 elementDrawingListener 对象。
	 */
	public synchronized void addElementDrawingListener(
			ElementDrawingListener listener) {
		// Created on first use; the remove and fire methods handle the null case.
		if (m_elementDrawingListeners == null) {
			m_elementDrawingListeners = new Vector();
		}
		// The native callback is registered only when the list goes from empty to non-empty, so
		// repeated adds register it once.
		if (m_elementDrawingListeners.isEmpty()) {
			LayerNative.jni_RegisterElementDrawingCallBack(this.getHandle(),
					this.selfEventHandle);
		}
		// Duplicate listeners are ignored, so each listener is called once per drawn element.
		if (!m_elementDrawingListeners.contains(listener)) {
			m_elementDrawingListeners.add(listener);
		}
	}

	/**
	 * 将指定的ElementDrawingListener从图层类事件的侦听器列表中移除。
	 * 
	 * @param listener
	 *            指定的ElementDrawingListener对象。
	 */
	public synchronized void removeElementDrawingListener(
			ElementDrawingListener listener) {
		// The listener is removed only if present.
		if (m_elementDrawingListeners != null
				&& m_elementDrawingListeners.contains(listener)) {
			m_elementDrawingListeners.remove(listener);
		}
		// The callback is unregistered whenever the list ends up empty or was never created, even
		// if this call removed nothing.
		if (m_elementDrawingListeners == null
				|| m_elementDrawingListeners.isEmpty()) {
			LayerNative.jni_UnRegisterElementDrawingCallBack(this.getHandle(),
					this.selfEventHandle);
		}
	}

	/**
	 * 触发ElementDrawing事件。用于通知侦听器图层元素正在绘制。调用侦听器的 elementDrawing 方法。
	 * 
	 * @param e
	 *            ElementDrawingEvent 对象。
	 */
	protected void fireElementDrawing(ElementDrawingEvent e) {
		// Listeners run in registration order, with the count taken once before the loop; each one
		// sees and can change the same event, including its cancel flag.
		if (m_elementDrawingListeners != null) {
			Vector listeners = m_elementDrawingListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ElementDrawingListener) listeners.elementAt(i))
						.elementDrawing(e);
			}
		}

	}

	/**
	 * Layer-level caption listeners; setCaption fires these before the listeners on Layers.
	 */
	@Deprecated
	 transient Vector m_layerCaptionChangedListener;

	/**
	 * 将指定的LayerCaptionChangedListener添加到接收LayerCaptionChangedListener类事件的侦听器列表中。
	 * 
	 * @deprecated 如需添加图层被重新设置其显示标题事件的侦听器， 请使用Layers的
	 *             addCaptionChangedListener方法。
	 * @param listener
	 *            指定的LayerCaptionChangedListener对象。
	 */
	@Deprecated
	public synchronized void addCaptionChangedListener(
			LayerCaptionChangedListener listener) {
		// Created lazily; duplicates are skipped below so each listener hears a change once.
		if (m_layerCaptionChangedListener == null) {
			m_layerCaptionChangedListener = new Vector();
		}
		if (!m_layerCaptionChangedListener.contains(listener)) {
			m_layerCaptionChangedListener.add(listener);
		}

	}

	/**
	 * 将指定的LayerCaptionChangedListener从 接收LayerCaptionChangedListener类事件的侦听器列表中移除。
	 * 
	 * @deprecated 如需移除图层被重新设置其显示标题事件的侦听器， 请使用Layers的
	 *             removeCaptionChangedListener方法。
	 * @param listener
	 *            指定的LayerCaptionChangedListener对象。
	 */
	@Deprecated
	public synchronized void removeCaptionChangedListener(
			LayerCaptionChangedListener listener) {
		// Removing an unknown or null-list listener is a no-op.
		if (m_layerCaptionChangedListener != null
				&& m_layerCaptionChangedListener.contains(listener)) {
			m_layerCaptionChangedListener.remove(listener);
		}

	}

	/**
	 * 触发CaptionChangedListener事件。用于通知侦听器该图层已经被重新设置了其显示标题。 调用侦听器的captionChanged方法。
	 * 
	 * @param e
	 *            LayerCaptionChangedEvent 类对象。
	 */
	@Deprecated
	protected void fireCaptionChanged(LayerCaptionChangedEvent e) {
		// Runs the listeners in registration order, all with the same event object.
		if (m_layerCaptionChangedListener != null) {
			Vector listeners = m_layerCaptionChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((LayerCaptionChangedListener) listeners.elementAt(i))
						.captionChanged(e);
			}
		}

	}

	/**
	 * Layer-level selectable listeners, fired by setSelectable before those on Layers.
	 */
	@Deprecated
	 transient Vector m_layerSelectableChangedListener;

	/**
	 * 将指定的 LayerSelectableChangedListener添加到接收LayerSelectableChangedListener类事件的侦听器列表中。
	 * 
	 * @deprecated 如需添加图层被设为可选事件的侦听器，请使用Layers的
	 *             addSelectableChangedListener 方法。
	 * @param listener
	 *            指定的 LayerSelectableChangedListener 对象。
	 */
	@Deprecated
	public synchronized void addSelectableChangedListener(
			LayerSelectableChangedListener listener) {
		// Created lazily; duplicates are skipped so each listener is called once.
		if (m_layerSelectableChangedListener == null) {
			m_layerSelectableChangedListener = new Vector();
		}
		if (!m_layerSelectableChangedListener.contains(listener)) {
			m_layerSelectableChangedListener.add(listener);
		}

	}

	/**
	 * 将指定的 LayerSelectableChangedListener 侦听器从接收LayerSelectableChangedListener类事件的侦听器中移除。
	 * 
	 * @deprecated 如需移除图层被设为可选事件的侦听器，请使用Layers的
	 *             removeSelectableChangedListener方法。
	 * @param listener
	 *            指定的 LayerSelectableChangedListener对象。
	 */
	@Deprecated
	public synchronized void removeSelectableChangedListener(
			LayerSelectableChangedListener listener) {
		// Removing an absent listener changes nothing.
		if (m_layerSelectableChangedListener != null
				&& m_layerSelectableChangedListener.contains(listener)) {
			m_layerSelectableChangedListener.remove(listener);
		}

	}

	/**
	 * 触发SelectableChangedListener事件。用于通知侦听器该图层可选属性已经被改变。 调用侦听器的selectableChanged方法。
	 * 
	 * @param e
	 *            LayerSelectableChangedEvent对象。
	 */
	@Deprecated
	protected void fireSelectableChanged(LayerSelectableChangedEvent e) {
		// Runs the listeners in order with the same event after the native value has changed.
		if (m_layerSelectableChangedListener != null) {
			Vector listeners = m_layerSelectableChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((LayerSelectableChangedListener) listeners.elementAt(i))
						.selectableChanged(e);
			}
		}

	}

	/**
	 * Layer-level editable listeners, fired by setEditable before those on Layers.
	 */
	@Deprecated
	 transient Vector m_layerEditableChangedListener;

	/**
	 * 将指定的LayerEditableChangedListener添加到接收LayerEditableChangedListener类事件的侦听器列表中。
	 * 
	 * @deprecated 如需添加图层被设置为可编辑事件的侦听器， 请使用Layers的
	 *             addEditableChangedListener方法。
	 * @param listener
	 *            指定的LayerEditableChangedListener对象。
	 */
	@Deprecated
	public synchronized void addEditableChangedListener(
			LayerEditableChangedListener listener) {
		// Created lazily; a listener already present is not added twice.
		if (m_layerEditableChangedListener == null) {
			m_layerEditableChangedListener = new Vector();
		}
		if (!m_layerEditableChangedListener.contains(listener)) {
			m_layerEditableChangedListener.add(listener);
		}

	}

	/**
	 * 将指定的LayerEditableChangedListener从接收LayerEditableChangedListener类事件的侦听器列表中移除。
	 * 
	 * @deprecated 如需移除图层被设置为可编辑事件的侦听器， 请使用Layers的
	 *             removeEditableChangedListener方法。
	 * @param listener
	 *            指定的LayerEditableChangedListener对象。
	 */
	@Deprecated
	public synchronized void removeEditableChangedListener(
			LayerEditableChangedListener listener) {
		// Removing an absent listener changes nothing.
		if (m_layerEditableChangedListener != null
				&& m_layerEditableChangedListener.contains(listener)) {
			m_layerEditableChangedListener.remove(listener);
		}

	}

	/**
	 * 触发EditableChangedListener事件。用于通知侦听器该图层可编辑属性已经被改变。 调用侦听器的editableChanged方法。
	 * 
	 * @param e
	 *            LayerEditableChangedEvent 对象。
	 */
	@Deprecated
	protected void fireEditableChanged(LayerEditableChangedEvent e) {
		// Runs the listeners in registration order with the same event.
		if (m_layerEditableChangedListener != null) {
			Vector listeners = m_layerEditableChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((LayerEditableChangedListener) listeners.elementAt(i))
						.editableChanged(e);
			}
		}

	}

	/**
	 * Layer-level visible listeners, fired by setVisible before those on Layers.
	 */
	@Deprecated
	 transient Vector m_layerVisibleChangedListener;

	/**
	 * 将指定的LayerVisibleChangedListener添加到接收LayerVisibleChangedListener类事件的侦听器列表中。
	 * 
	 * @deprecated 如需添加图层被设置为可见事件的侦听器，请使用Layers的
	 *             addVisibleChangedListener方法。
	 * @param listener
	 *            指定的LayerVisibleChangedListener对象。
	 */
	@Deprecated
	public synchronized void addVisibleChangedListener(
			LayerVisibleChangedListener listener) {
		// Created lazily; duplicates are skipped.
		if (m_layerVisibleChangedListener == null) {
			m_layerVisibleChangedListener = new Vector();
		}
		if (!m_layerVisibleChangedListener.contains(listener)) {
			m_layerVisibleChangedListener.add(listener);
		}

	}

	/**
	 * 将指定的LayerVisibleChangedListener从接收LayerVisibleChangedListener类事件的侦听器列表中移除。
	 * 
	 * @deprecated 如需移除图层被设置为可见事件的侦听器。请使用Layers的
	 *             removeVisibleChangedListener方法。
	 * @param listener
	 *            指定的 LayerVisibleChangedListener 对象。
	 */
	@Deprecated
	public synchronized void removeVisibleChangedListener(
			LayerVisibleChangedListener listener) {
		// Removing an absent listener changes nothing.
		if (m_layerVisibleChangedListener != null
				&& m_layerVisibleChangedListener.contains(listener)) {
			m_layerVisibleChangedListener.remove(listener);
		}

	}

	/**
	 * 触发VisibleChangedListener用于通知侦听器该图层的可见性已经被改变。调用侦听器的 visibleChanged方法。
	 * 
	 * @param e
	 *            LayerVisibleChangedEvent 对象。
	 */
	@Deprecated
	protected void fireVisibleChanged(LayerVisibleChangedEvent e) {
		// Runs the listeners in order after the native visibility has been written.
		if (m_layerVisibleChangedListener != null) {
			Vector listeners = m_layerVisibleChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((LayerVisibleChangedListener) listeners.elementAt(i))
						.visibleChanged(e);
			}
		}

	}

	/**
	 * Layer-level snapable listeners, fired by setSnapable before those on Layers.
	 */
	@Deprecated
	 transient Vector m_layerSnapableChangedListener;

	/**
	 * 将指定的LayerSnapableChangedListener添加到接收LayerSnapableChangedListener类事件的侦听器列表中。
	 * 
	 * @deprecated 如需添加图层被设置为可捕捉事件的侦听器，请使用Layers的
	 *             addSnapableChangedListener方法。
	 * @param listener
	 *            指定的LayerSnapableChangedListener对象。
	 */
	@Deprecated
	public synchronized void addSnapableChangedListener(
			LayerSnapableChangedListener listener) {
		// Created lazily; duplicates are skipped.
		if (m_layerSnapableChangedListener == null) {
			m_layerSnapableChangedListener = new Vector();
		}
		if (!m_layerSnapableChangedListener.contains(listener)) {
			m_layerSnapableChangedListener.add(listener);
		}

	}

	/**
	 * 将指定的LayerSnapableChangedListener从接收LayerSnapableChangedListener类事件的侦听器列表中移除。
	 * 
	 * @param listener
	 *            指定的 LayerSnapableChangedListener 对象。
	 * @deprecated 如需删除图层被设置为可捕捉事件的侦听器，请使用 Layers 的
	 *             removeSnapableChangedListener 方法。
	 */
	@Deprecated
	public synchronized void removeSnapableChangedListener(
			LayerSnapableChangedListener listener) {
		// Removing an absent listener changes nothing.
		if (m_layerSnapableChangedListener != null
				&& m_layerSnapableChangedListener.contains(listener)) {
			m_layerSnapableChangedListener.remove(listener);
		}

	}

	/**
	 * 触发SnapableChangedListener事件。用于通知侦听器该图层可捕捉属性已经被改变。 调用侦听器的 snapableChanged
	 * 方法。
	 * 
	 * @param e
	 *            LayerSnapableChangedEvent 对象。
	 */
	@Deprecated
	protected void fireSnapableChanged(LayerSnapableChangedEvent e) {
		// Runs the listeners in registration order with the same event.
		if (m_layerSnapableChangedListener != null) {
			Vector listeners = m_layerSnapableChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((LayerSnapableChangedListener) listeners.elementAt(i))
						.snapableChanged(e);
			}
		}

	}

	// 由底层在绘制图层元素时回调，把结果中的取消标志写回底层
	static void elementDrawingCallBack(Layer layer, long geometryHandle,
			Object[] extendData,
			long extendShowGeometryHandle, long cancelHandle) {
		// A null layer makes the callback do nothing, leaving the native cancel value as it was.
		if (layer != null) {
			GeoCompound extendShowGeometry = null;
			if (extendShowGeometryHandle != 0) {
				// The extra display geometry is wrapped as non-disposable, because native still
				// owns it while drawing.
				extendShowGeometry = InternalGeoCompound
						.createInstance(extendShowGeometryHandle);
				InternalHandleDisposable
						.setIsDisposable(extendShowGeometry, false);
			}
			Geometry geometry = null;
			if (geometryHandle != 0) {
				// The drawn geometry is wrapped the same way, so listeners must not expect to own
				// or dispose it.
				geometry = InternalGeometry
						.createInstance(geometryHandle);
				InternalHandleDisposable
						.setIsDisposable(geometry, false);
			}
			// cancel starts as false. When no cancel handle is passed, it stays false and the
			// listeners' decision is not written back anywhere.
			Boolean cancel = false;
			// The starting cancel value is read from the native flag, so listeners see any
			// cancellation already requested.
			if (cancelHandle != 0) {
				cancel = InternalToolkitMapping
						.getHandleBooleanValue(cancelHandle);
			}
			ElementDrawingEvent e = new ElementDrawingEvent(layer, 
					extendShowGeometry, geometry, extendData, cancel);
			// Listeners may change the event's cancel flag; the final value after all listeners
			// have run is what gets written back.
			layer.fireElementDrawing(e);
			if (cancelHandle != 0) {
				// Writing the flag back is what lets a listener cancel drawing of this element
				// natively.
				InternalToolkitMapping.setHandleBooleanValue(cancelHandle,
						e.getCancel());
			}
		}
	}

	/**
	 * 获取是否针对线图层进行十字路口优化
	 *
	 * @return boolean 是否进行十字路口优化
	 */
	public boolean isCrossroadOptimized() {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("isCrossroadOptimized()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("isCrossroadOptimized()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Read from native on each call; the setting applies to line layers, as the accessor's
		// description states.
		return LayerNative.jni_IsCrossroadOptimized(this.getHandle());
	}

	/**
	 * 设置是否针对线图层进行十字路口优化
	 * 
	 * @param value
	 *            是否进行十字路口优化
	 */
	public void setCrossroadOptimized(boolean value) {
		if (this.getHandle() == 0) {
			String msg = InternalResource.loadString("setCrossroadOptimized(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		if (m_layers.getLayersList().indexOf(this) == -1) {
			String msg = InternalResource.loadString("setCrossroadOptimized(boolean value)",
					"Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(msg);
		}
		// Stored natively only; no event is fired for this property.
		LayerNative.jni_SetCrossroadOptimized(this.getHandle(), value);
	}
}
