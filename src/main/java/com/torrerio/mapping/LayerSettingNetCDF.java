/*
 * Keeps the display settings of a netCDF grid layer in one of two modes, chosen by isOwnerLayer. A
 * standalone setting keeps brightness, contrast, opacity, special value and colors in its own
 * fields. A setting bound to an owner layer reads and writes them through LayerNative using the
 * owner's native handle, and the fields then act only as a cache of the last value read or
 * written. Before any native access, every owner-bound accessor checks that the owner is non-null,
 * that its handle is nonzero and that it is still in the layers list. The dimension and index
 * accessors work only on a NetCDFVarInfo copy held by this object.
 */
package com.torrerio.mapping;

import com.torrerio.data.Colors;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.NetCDFVarInfo;

import java.awt.Color;

/**
 * @brief 三维栅格（netCDF）图层设置类。该类主要用于设置专门适用于netCDF图层的属性。
 */
public class LayerSettingNetCDF extends LayerSetting {

	/**
	 * In standalone mode this is the setting's own color table, created in the constructors. In
	 * owner-bound mode it starts null and getColorTable fills it lazily from the native layer.
	 * finalize disposes it and clearHandle detaches it.
	 */
	private Colors colorTable = null;

	/**
	 * Default black. Only the standalone getter returns this field, but setSpecialValueColor
	 * updates it in both modes.
	 */
	private Color specialValueColor = Color.black;

	/**
	 * Starts at 0.0 until set. In owner-bound mode getSpecialValue overwrites it with the native
	 * value on each call.
	 */
	private double specialValue;

	/**
	 * Kept in [-100, 100] by setBrightness; the default 0 is inside that range.
	 */
	private int brightness = 0;

	/**
	 * Kept in [-100, 100] by setContrast; the default is 0.
	 */
	private int contrast = 0;

	/**
	 * Kept in [0, 100] by setOpaqueRate; the default is 100.
	 */
	private int opaqueRate = 100;

	/**
	 * In owner-bound mode this caches the last value read from or written to the native layer.
	 */
	private boolean specialValueTransparent = false;

	/**
	 * Always a separate NetCDFVarInfo built by a constructor, never one shared with the caller or
	 * the dataset.
	 */
	private NetCDFVarInfo varInfo;

	/**
	 * Null for a standalone setting. After clearHandle nulls it, every owner-bound accessor throws
	 * IllegalStateException.
	 */
	private Layer owner = null;

	/**
	 * The collection whose list must still contain owner; the owner-bound checks read it on every
	 * call.
	 */
	private Layers layers = null;

	/**
	 * Selects between native access and field access. It is set only in the constructors, and only
	 * the package-private one sets it to true.
	 */
	boolean isOwnerLayer = false;
	/**
	 * Becomes true on the first setSpecialValue call in either mode, and the copy constructor
	 * carries it over.
	 */
	boolean isSpecialValueSet = false;

	/**
	 * @brief 默认构造函数。
	 */
	public LayerSettingNetCDF() {
		{
			// The temporary Colors is marked non-disposable so its native object outlives it while
			// the wrapper stored in colorTable uses the same handle. finalize later marks
			// colorTable disposable again before disposing it.
			Colors colorsTemp = new Colors();
			InternalHandleDisposable.setIsDisposable(colorsTemp, false);
			this.colorTable = InternalColors.createInstance(
					InternalHandle.getHandle(colorsTemp), false);
		}
		// An empty variable info, so the dimension accessors of a new standalone setting work on
		// defaults.
		this.varInfo = new NetCDFVarInfo();
		this.isOwnerLayer = false;
	}

	/**
	 * @brief 拷贝构造函数。
	 * @param netCDFsetting 原目标对象。
	 */
	public LayerSettingNetCDF(LayerSettingNetCDF netCDFsetting) {

		// A null source is rejected before any field is read.
		if (null == netCDFsetting)
			throw new IllegalArgumentException(InternalResource.loadString(
					"layerSettingGrid", "Global_ArgumentNull",
					"mapping_resources"));

		// An owner-bound source must still have a live owner, because its values are read through
		// its getters, which query the native layer.
		if (netCDFsetting.isOwnerLayer) {
			// Copying an owner-bound source reads its values through getters that call into the
			// native layer, so the source's owner must still be alive and attached.
			if (netCDFsetting.owner == null) {
				throw new IllegalArgumentException(InternalResource.loadString(
						"layerSettingGrid", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			if (InternalHandle.getHandle(netCDFsetting.owner) == 0) {
				throw new IllegalArgumentException(InternalResource.loadString(
						"layerSettingGrid", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// An owner whose handle is still live but which was removed from its Layers collection
			// is also treated as disposed.
			int index = netCDFsetting.layers.getLayersList().indexOf(
					netCDFsetting.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"layerSettingGrid", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}
		}

		{
			// The source's table is fetched through getColorTable, so an owner-bound source
			// supplies the native table. The result is then wrapped like in the default
			// constructor.
			Colors colorsTemp = new Colors(netCDFsetting.getColorTable());
			InternalHandleDisposable.setIsDisposable(colorsTemp, false);
			this.colorTable = InternalColors.createInstance(
					InternalHandle.getHandle(colorsTemp), false);
		}
		// The source's varInfo field is read directly, so for an owner-bound source this is its
		// own copy and not the dataset's current info.
		this.varInfo = new NetCDFVarInfo(netCDFsetting.varInfo);
		// These getters return live native values for an owner-bound source and stored fields for
		// a standalone one, so the copy takes the source's current state.
		this.specialValueColor = netCDFsetting.getSpecialValueColor();
		this.specialValue = netCDFsetting.getSpecialValue();
		this.brightness = netCDFsetting.getBrightness();
		this.contrast = netCDFsetting.getContrast();
		this.opaqueRate = netCDFsetting.getOpaqueRate();
		this.specialValueTransparent = netCDFsetting.isSpecialValueTransparent();
		// Read straight from the field because no getter exists for it.
		this.isSpecialValueSet = netCDFsetting.isSpecialValueSet;
		// A copy is always standalone, even when the source is bound to a layer: later changes to
		// it never reach the native layer.
		this.isOwnerLayer = false;
	}

	/**
	 * Binds the setting to a layer. The cast throws ClassCastException if the layer's dataset is
	 * not a DatasetGrid. colorTable stays null so getColorTable fetches it on demand.
	 */
	LayerSettingNetCDF(Layer layer, Layers ownerLayers) {
		this.owner = layer;
		this.layers = ownerLayers;
		DatasetGrid dataSet = (DatasetGrid) (layer.getDataset());
		// Copies the dataset's netCDF variable info, so later edits through the dimension setters
		// change only this object's copy.
		this.varInfo = new NetCDFVarInfo(dataSet.getNetCDFVarInfo());
		this.isOwnerLayer = true;
	}

	/**
	 * @brief 获取图层的类型。
	 * @return 图层的类型。
	 */
	public LayerSettingType getType() {
		// The result is constant, but an owner-bound setting still validates its owner first, so a
		// detached or disposed owner is reported here like in every other accessor.
		if (this.isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"getType()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			if (InternalHandle.getHandle(this.owner) == 0) {
				throw new IllegalStateException(InternalResource.loadString(
						"getType()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"getType()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}
		}
		return LayerSettingType.NetCDF;
	}

	/**
	 * @brief 获取 GRID 图层的颜色表。
	 * @return GRID 图层的颜色表对象。
	 */
	public Colors getColorTable() {
		if (this.isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"getColorTable()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// The handle is kept because it is needed below for the lazy native fetch.
			long handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"getColorTable()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));

			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"getColorTable()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// Asks the native layer only while no table is cached; once cached, the same wrapper
			// is returned without asking again. If native returns handle 0 the field stays null,
			// null is returned, and the next call asks again.
			if (this.colorTable == null) {
				long colorTableHandle = LayerNative.jni_GetColorTable(handle);
				if (colorTableHandle != 0) {
					this.colorTable = InternalColors.createInstance(
							colorTableHandle, false);
				}
			}
		}

		return this.colorTable;
	}

	/**
	 * @brief 设置 GRID 图层的颜色表。
	 * @param colors GRID 图层的颜色表。
	 */
	public void setColorTable(Colors colors) {
		// Stays 0 in standalone mode; it is read only inside owner-bound branches.
		long ownerHandle = 0;
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"setColorTable(Colors colorTable)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			ownerHandle = InternalHandle.getHandle(this.owner);
			if (0 == ownerHandle) {
				throw new IllegalStateException(InternalResource.loadString(
						"setColorTable(Colors colorTable)",
						"Handle_ObjectHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"setColorTable(Colors colorTable)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}
		}

		// The argument is checked after the owner checks, so with a disposed owner and a null
		// argument the owner error is thrown.
		if (colors == null || InternalHandle.getHandle(colors) == 0) {
			throw new IllegalArgumentException(InternalResource.loadString(
					"colorTable", "LayerSettingGrid_InvalidColors",
					"mapping_resources"));
		}

		// It is the handle of this new colorsTemp, not that of the caller's colors, that is passed
		// to native or stored.
		Colors colorsTemp = new Colors(colors);
		long colorsTempHandle = InternalHandle.getHandle(colorsTemp);

		if (isOwnerLayer) {
			// In owner-bound mode only the native layer gets the new table; the cached colorTable
			// wrapper is left as it was.
			LayerNative.jni_SetColorTable(ownerHandle, colorsTempHandle);
		} else {
			// With no table yet, a new wrapper is created around the new handle.
			if (this.colorTable == null) {
				this.colorTable = InternalColors.createInstance(colorsTempHandle,
						false);
			} else {
				// With a table already present, the temporary copy is made non-disposable and the
				// existing wrapper is pointed at its handle. Callers that kept an earlier
				// getColorTable result therefore see the new table through the same object.
				InternalHandleDisposable.setIsDisposable(colorsTemp, false);
				InternalColors.changeHandle(this.colorTable, colorsTempHandle);
			}

		}

	}

	/**
	 * @brief 获取 GRID 图层中的值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 * @return GRID 图层中值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 */
	public Color getSpecialValueColor() {
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"getSpecialValueColor()",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			long handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"getSpecialValueColor()",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"getSpecialValueColor()",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// Native returns packed RGB, and Color(int) always gives alpha 255, so the returned
			// color is always opaque.
			int newRGB = LayerNative.jni_GetGridSpecialValueColor(handle);
			return new Color(newRGB);
		} else {
			// Standalone mode returns the stored Color object itself.
			return specialValueColor;
		}

	}

	/**
	 * @brief 设置 GRID 图层中的值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 * @param value GRID 图层中值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 */
	public void setSpecialValueColor(Color value) {
		long handle = 0;
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"setSpecialValueColor(Color value)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"setSpecialValueColor(Color value)",
						"Handle_ObjectHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"setSpecialValueColor(Color value)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// value.getRGB() throws NullPointerException for a null value, and in this mode that
			// happens only after the owner checks pass.
			LayerNative.jni_SetGridSpecialValueColor(handle, value.getRGB());
		} 
		// Rebuilding from getRGB drops alpha. For example, Color(255, 0, 0, 128) has getRGB
		// 0x80FF0000, and new Color(0x80FF0000) is opaque red 0xFFFF0000.
		this.specialValueColor = new Color(value.getRGB());
	}

	/**
	 * @brief 获得特殊值。
	 * @return 特殊值，double 类型。
	 */
	public double getSpecialValue() {
		if (this.isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"getSpecialValue()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			long handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"getSpecialValue()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"getSpecialValue()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// Refreshes the cache, so in a later standalone copy the value matches what native
			// reported at copy time.
			this.specialValue = LayerNative.jni_getGridSpecialValue(handle);
		}

		return this.specialValue;
	}

	/**
	 * @brief 设置特殊值。
	 * @param value
	 *            特殊值，double，该值必须在当前存在的类型的取值范围内。
	 */
	public void setSpecialValue(double value) {
		long handle = 0;
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"setSpecialValue(double value)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"setSpecialValue(double value)",
						"Handle_ObjectHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"setSpecialValue(double value)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// Sends the value unchanged to the native layer; no range check is done here.
			LayerNative.jni_setGridSpecialValue(handle, value);
		}
		// Set in both modes, and only after any native call has returned.
		this.isSpecialValueSet = true;
		this.specialValue = value;
	}

	/**
	 * @brief 获取 GRID 图层的亮度，其有效范围为[-100，100]
	 * @return GRID 图层的亮度，其有效范围为[-100，100]。
	 */
	public int getBrightness() {
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"getBrightness()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			long handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"getBrightness()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"getBrightness()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// Each call reads native again; the field only remembers the last value read.
			this.brightness = LayerNative.jni_GetBrightness(handle);
		}
		return this.brightness;
	}

	/**
	 * @brief 设置 GRID 图层的亮度，其有效范围为[-100，100]。
	 * @param value
	 *            GRID 图层的亮度，其有效范围为[-100，100]，非法值抛异常处理。
	 */
	public void setBrightness(int value) {
		// The range check runs before any owner check, so 101 or -101 throws and nothing changes,
		// even when the owner is gone.
		if (value < -100 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"brightness", "GlobalArgument_OutOfBounds",
					"mapping_resources"));
		}
		long handle = 0;
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"setBrightness(int brightness)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"setBrightness(int brightness)",
						"Handle_ObjectHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"setBrightness(int brightness)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			LayerNative.jni_setBrightness(handle, value);
		}
		// Stored in both modes; in owner-bound mode the next getBrightness replaces it with the
		// native value anyway.
		brightness = value;
	}

	/**
	 * @brief 获取 GRID 图层的对比度，其有效范围为[-100，100]。
	 * @return GRID 图层的对比度，其有效范围为[-100，100]。
	 */
	public int getContrast() {
		if (this.isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"getContrast()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			long handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"getContrast()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"getContrast()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// Each call reads native again, like getBrightness.
			this.contrast = LayerNative.jni_GetContrast(handle);
		}
		return this.contrast;
	}

	/**
	 * @brief 设置 GRID 图层的对比度，其有效范围为[-100，100]。
	 * @param value
	 *            GRID 图层的对比度，其有效范围为[-100，100]，非法值抛异常处理。
	 */
	public void setContrast(int value) {
		// Same bounds as brightness: a value such as 150 throws and leaves both the field and
		// native untouched.
		if (value < -100 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"contrast", "GlobalArgument_OutOfBounds",
					"mapping_resources"));
		}
		long handle = 0;
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"setContrast(int contrast)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"setContrast(int contrast)",
						"Handle_ObjectHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"setContrast(int contrast)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			LayerNative.jni_setContrast(handle, value);
		}
		contrast = value;
	}

	/**
	 * @brief 获取栅格图层的透明度。
	 * @return 栅格图层的透明度。
	 */
	public int getOpaqueRate() {
		if (this.isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"getOpaqueRate()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			long handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"getOpaqueRate()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"getOpaqueRate()", "Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// The native value replaces the cached field on each owner-bound call.
			this.opaqueRate = LayerNative.jni_GridGetOpaqueRate(handle);
		}

		return this.opaqueRate;
	}

	/**
	 * @brief 设置栅格图层的透明度，有效值范围为[0,100]。
	 * @param value
	 *            待设置的透明度，有效值范围为[0,100]。
	 */
	public void setOpaqueRate(int value) {
		// Accepts 0 to 100 inclusive; for example -1 or 101 throws before any native access.
		if (value < 0 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"contrast", "GlobalArgument_OutOfBounds",
					"mapping_resources"));
		}
		long handle = 0;
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"setOpaqueRate(int opaqueRate)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"setOpaqueRate(int opaqueRate)",
						"Handle_ObjectHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"setOpaqueRate(int opaqueRate)",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// Called only after all three owner checks pass, so the native layer never gets a
			// rejected value.
			LayerNative.jni_SetGridOpaqueRate(handle, value);
		}

		// Updated only if no exception was thrown above, so a failed call leaves the cache
		// unchanged.
		this.opaqueRate = value;
	}

	/**
	 * @brief 返回特殊值的单元格是否透明显示。true 表示透明显示，false 表示不透明显示，即在地图上显示设置的无值色。
	 * @return true 表示透明显示，false 表示不透明显示。
	 */
	public boolean isSpecialValueTransparent() {
		if (this.isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(InternalResource.loadString(
						"isSpecialValueTransparent()",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			long handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(InternalResource.loadString(
						"isSpecialValueTransparent()",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(InternalResource.loadString(
						"isSpecialValueTransparent()",
						"Global_OwnerHasBeenDisposed",
						"mapping_resources"));
			}

			// The native flag replaces the cached field, like the other owner-bound getters.
			this.specialValueTransparent = LayerNative
					.jni_GetSpecialValueTransparent(handle);
		}

		return this.specialValueTransparent;
	}

	/**
	 * @brief 设置特殊值的单元格是否透明显示，true 表示透明显示，false 表示不透明显示，即在地图上显示设置的无值色。
	 * @param value
	 *            true 表示透明显示，false 表示不透明显示。
	 */
	public void setSpecialValueTransparent(boolean value) {
		long handle = 0;
		if (isOwnerLayer) {
			if (this.owner == null) {
				throw new IllegalStateException(
						InternalResource
								.loadString(
										"setSpecialValueTransparent(boolean specialValueTransparent)",
										"Global_OwnerHasBeenDisposed",
										"mapping_resources"));
			}

			handle = InternalHandle.getHandle(this.owner);
			if (0 == handle) {
				throw new IllegalStateException(
						InternalResource
								.loadString(
										"setSpecialValueTransparent(boolean specialValueTransparent)",
										"Handle_ObjectHasBeenDisposed",
										"mapping_resources"));
			}

			int index = this.layers.getLayersList().indexOf(this.owner);
			if (-1 == index) {
				throw new IllegalStateException(
						InternalResource
								.loadString(
										"setSpecialValueTransparent(boolean specialValueTransparent)",
										"Global_OwnerHasBeenDisposed",
										"mapping_resources"));
			}

			// The native layer gets the flag before the field is updated; if any check above
			// throws, neither changes.
			LayerNative.jni_SetSpecialValueTransparent(handle, value);
		}

		// In standalone mode this field is the only record of the flag.
		this.specialValueTransparent = value;

	}

	/**
	 * @brief 获取netCDF三维栅格数据X维度名称。
	 * @return 维度名称。
	 */
	public String getXDimension() {
		// The dimension accessors skip the owner checks and native access in both modes, and read
		// and write only the varInfo copy.
		return this.varInfo.getXDimension();
	}

	/**
	 * @brief 设置netCDF三维栅格数据X维度名称。
	 * @param xDimension
	 *            维度名称。
	 * @return 是否设置成功。
	 */
	public boolean setXDimension(String xDimension) {
		// Success or failure is whatever NetCDFVarInfo reports; the setting adds no checks of its
		// own.
		return this.varInfo.setXDimension(xDimension);
	}

	/**
	 * @brief 获取netCDF三维栅格数据X维度的开始索引。
	 * @return X维度开始索引，索引从0开始。
	 */
	public int getXStartIndex() {
		return this.varInfo.getXStartIndex();
	}

	/**
	 * @brief 设置netCDF三维栅格数据X维度的开始索引。
	 * @param index
	 *            X维度开始索引，索引从0开始。 
	 * @return 是否设置成功。
	 */
	public boolean setXStartIndex(int index) {
		// No bound check on index here; any checking is left to NetCDFVarInfo.
		return this.varInfo.setXStartIndex(index);
	}

	/**
	 * @brief 获取netCDF三维栅格数据X维度的结束索引。
	 * @return X维度结束索引。
	 */
	public int getXEndIndex() {
		return this.varInfo.getXEndIndex();
	}

	/**
	 * @brief 设置netCDF三维栅格数据X维度的结束索引。
	 * @param index
	 *            X维度结束索引，从0开始。
	 * @return 是否设置成功。
 	 */
	public boolean setXEndIndex(int index) {
		return this.varInfo.setXEndIndex(index);
	}

	/**
	 * @brief 获取netCDF三维栅格数据Y维度名称。
	 * @return 维度名称
	 */
	public String getYDimension() {
		return this.varInfo.getYDimension();
	}

	/**
	 * @brief 设置netCDF三维栅格数据Y维度名称。
	 * @param yDimension
	 *            维度名称。
	 * @return 是否设置成功。
	 */
	public boolean setYDimension(String yDimension) {
		return this.varInfo.setYDimension(yDimension);
	}

	/**
	 * @brief 获取netCDF三维栅格数据Y维度的开始索引。
	 * @return Y维度开始索引，索引从0开始。
	 */
	public int getYStartIndex() {
		return this.varInfo.getYStartIndex();
	}

	/**
	 * @brief 设置netCDF三维栅格数据Y维度的开始索引。
	 * @param index
	 *            Y维度开始索引，索引从0开始。
	 * @return 是否设置成功。
	 */
	public boolean setYStartIndex(int index) {
		return this.varInfo.setYStartIndex(index);
	}

	/**
	 * @brief 获取netCDF三维栅格数据Y维度的结束索引。
	 * @return Y维度结束索引，索引从0开始。
	 */
	public int getYEndIndex() {
		return this.varInfo.getYEndIndex();
	}

	/**
	 * @brief 设置netCDF三维栅格数据Y维度的结束索引。
	 * @param index
	 *            Y维度结束索引，索引从0开始。
	 * @return 是否设置成功。
	 */
	public boolean setYEndIndex(int index) {
		return this.varInfo.setYEndIndex(index);
	}

	/**
	 * @brief 获取netCDF三维栅格数据Optional维度的名称。
	 * @return 维度名称
	 */
	public String getOptionalDimension() {
		return this.varInfo.getOptionalDimension();
	}

	/**
	 * @brief 设置netCDF三维栅格数据Optional维度的名称。
	 * @param dimension
	 *            维度名称。
	 * @return 是否设置成功。
	 */
	public boolean setOptionalDimension(String dimension) {
		// Like the X and Y setters, this changes only this object's varInfo.
		return this.varInfo.setOptionalDimension(dimension);
	}

	/**
	 * @brief 获取netCDF三维栅格数据Optional维度的定位索引。
	 * @return 定位索引。
	 */
	public int getOptionalDimIndex() {
		return this.varInfo.getOptionalDimIndex();
	}

	/**
	 * @brief 设置netCDF三维栅格数据Optional维度的定位索引。
	 * @param index
	 *            定位索引，索引从0开始。
	 * @return 是否设置成功。
	 */
	public boolean setOptionalDimIndex(int index) {
		return this.varInfo.setOptionalDimIndex(index);
	}

	/**
	 * Runs only while colorTable is non-null, so after clearHandle nothing is disposed here.
	 * Disposal is switched back on before dispose, because the wrapper was created with it off.
	 */
	protected void finalize() {

		if (colorTable != null) {
			InternalHandleDisposable.setIsDisposable(colorTable, true);
			colorTable.dispose();
		}
	}

	/**
	 * Detaches this setting from native objects without disposing them: the color table wrapper
	 * gives up its handle and is dropped, and owner and layers are nulled. Later owner-bound calls
	 * then throw IllegalStateException, and finalize skips disposal.
	 */
	@Override
	void clearHandle() {
		if (this.colorTable != null) {
			InternalColors.clearHandle(this.colorTable);
			this.colorTable = null;
		}
		this.owner = null;
		this.layers = null;
	}

}
