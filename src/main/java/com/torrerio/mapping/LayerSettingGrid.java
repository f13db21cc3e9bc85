package com.torrerio.mapping;

import com.torrerio.data.ColorDictionary;
import com.torrerio.data.Colors;

import java.awt.Color;

/**
 * <p>
 * 栅格图层设置类。
 * </p>
 * Detached, the values are plain Java fields; bound to a layer, they are read and written on the
 * engine's layer, as LayerSettingNetCDF does.
 */
public class LayerSettingGrid extends LayerSetting {

	/**
	 * A detached setting owns these; a bound one wraps the layer's on the first get.
	 */
	private Colors colorTable = null;

	private ColorDictionary colorDictionary = null;

	private Color specialValueColor = Color.black;

	private double specialValue;

	private int brightness = 0;

	private int contrast = 0;

	private int opaqueRate = 100;

	private boolean specialValueTransparent = false;

	private Layer owner = null;

	private Layers layers = null;

	/**
	 * True only for settings built by the package-private (Layer, Layers) constructor.
	 */
	boolean isOwnerLayer = false;
	/**
	 * Set by every setSpecialValue call, in either mode.
	 */
	boolean isSpecialValueSet = false;

	/**
	 * 构造一个新的栅格图层设置对象。
	 */
	public LayerSettingGrid() {
		this.colorTable = new Colors();
		InternalHandleDisposable.setIsDisposable(this.colorTable, false);
		this.colorDictionary = new ColorDictionary();
		InternalHandleDisposable.setIsDisposable(this.colorDictionary, false);
	}

	LayerSettingGrid(Layer layer, Layers ownerLayers) {
		this.owner = layer;
		this.layers = ownerLayers;
		this.isOwnerLayer = true;
	}

	/**
	 * @brief 获取图层设置的类型。
	 * @return 图层设置的类型。
	 */
	public LayerSettingType getType() {
		if (this.isOwnerLayer) {
			getOwnerHandle(this.owner, this.layers, "getType()", "Global_OwnerHasBeenDisposed");
		}
		return LayerSettingType.GRID;
	}

	/**
	 * @brief 获取 GRID 图层的颜色表。
	 * @return GRID 图层的颜色表对象。
	 */
	public Colors getColorTable() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getColorTable()", "Global_OwnerHasBeenDisposed");
			if (this.colorTable == null) {
				long colorTableHandle = LayerNative.jni_GetColorTable(handle);
				if (colorTableHandle != 0) {
					this.colorTable = InternalColors.createInstance(colorTableHandle, false);
				}
			}
		}
		return this.colorTable;
	}

	/**
	 * @brief 设置 GRID 图层的颜色表。传入的颜色表被复制后使用。
	 * @param colors GRID 图层的颜色表。
	 */
	public void setColorTable(Colors colors) {
		long handle = 0;
		if (this.isOwnerLayer) {
			handle = getOwnerHandle(this.owner, this.layers, "setColorTable(Colors colorTable)", "Handle_ObjectHasBeenDisposed");
		}
		if (colors == null || InternalHandle.getHandle(colors) == 0) {
			throw new IllegalArgumentException(InternalResource.loadString(
					"colorTable", "LayerSettingGrid_InvalidColors", "mapping_resources"));
		}
		Colors colorsTemp = new Colors(colors);
		if (this.isOwnerLayer) {
			LayerNative.jni_SetColorTable(handle, InternalHandle.getHandle(colorsTemp));
		} else {
			InternalHandleDisposable.setIsDisposable(colorsTemp, false);
			this.colorTable = colorsTemp;
		}
	}

	/**
	 * @brief 获取 GRID 图层的颜色对照表。
	 * @return GRID 图层的颜色对照表。
	 */
	public ColorDictionary getColorDictionary() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getColorDictionary()", "Global_OwnerHasBeenDisposed");
			if (this.colorDictionary == null) {
				long dictionaryHandle = LayerNative.jni_GetColorDictTable(handle);
				if (dictionaryHandle != 0) {
					this.colorDictionary = InternalColorDictionary.createInstance(dictionaryHandle, false);
				}
			}
		}
		return this.colorDictionary;
	}

	/**
	 * @brief 设置 GRID 图层的颜色对照表。传入的对照表被复制后使用。
	 * @param value GRID 图层的颜色对照表。
	 */
	public void setColorDictionary(ColorDictionary value) {
		long handle = 0;
		if (this.isOwnerLayer) {
			handle = getOwnerHandle(this.owner, this.layers, "setColorDictionary(ColorDictionary value)", "Handle_ObjectHasBeenDisposed");
		}
		if (value == null || InternalHandle.getHandle(value) == 0) {
			throw new IllegalArgumentException(InternalResource.loadString(
					"colorDictionary", "Global_ArgumentNull", "mapping_resources"));
		}
		ColorDictionary dictionaryTemp = new ColorDictionary(value);
		if (this.isOwnerLayer) {
			LayerNative.jni_SetColorDictTable(handle, InternalHandle.getHandle(dictionaryTemp));
		} else {
			InternalHandleDisposable.setIsDisposable(dictionaryTemp, false);
			this.colorDictionary = dictionaryTemp;
		}
	}

	/**
	 * @brief 获取 GRID 图层中的值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 * @return GRID 图层中值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 */
	public Color getSpecialValueColor() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getSpecialValueColor()", "Global_OwnerHasBeenDisposed");
			return new Color(LayerNative.jni_GetGridSpecialValueColor(handle));
		}
		return this.specialValueColor;
	}

	/**
	 * @brief 设置 GRID 图层中的值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 * @param value GRID 图层中值为 NoValue 的栅格单元显示到 Map 上的颜色。
	 */
	public void setSpecialValueColor(Color value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setSpecialValueColor(Color value)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetGridSpecialValueColor(handle, value.getRGB());
		}
		this.specialValueColor = new Color(value.getRGB());
	}

	/**
	 * @brief 获得特殊值。
	 * @return 特殊值，double 类型。
	 */
	public double getSpecialValue() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getSpecialValue()", "Global_OwnerHasBeenDisposed");
			this.specialValue = LayerNative.jni_getGridSpecialValue(handle);
		}
		return this.specialValue;
	}

	/**
	 * @brief 设置特殊值。
	 * @param value 特殊值。
	 */
	public void setSpecialValue(double value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setSpecialValue(double value)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_setGridSpecialValue(handle, value);
		}
		this.isSpecialValueSet = true;
		this.specialValue = value;
	}

	/**
	 * @brief 获取 GRID 图层的亮度，其有效范围为[-100，100]。
	 * @return GRID 图层的亮度。
	 */
	public int getBrightness() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getBrightness()", "Global_OwnerHasBeenDisposed");
			this.brightness = LayerNative.jni_GetBrightness(handle);
		}
		return this.brightness;
	}

	/**
	 * @brief 设置 GRID 图层的亮度，其有效范围为[-100，100]，非法值抛异常处理。
	 * @param value GRID 图层的亮度。
	 */
	public void setBrightness(int value) {
		if (value < -100 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"brightness", "GlobalArgument_OutOfBounds", "mapping_resources"));
		}
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setBrightness(int brightness)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_setBrightness(handle, value);
		}
		this.brightness = value;
	}

	/**
	 * @brief 获取 GRID 图层的对比度，其有效范围为[-100，100]。
	 * @return GRID 图层的对比度。
	 */
	public int getContrast() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getContrast()", "Global_OwnerHasBeenDisposed");
			this.contrast = LayerNative.jni_GetContrast(handle);
		}
		return this.contrast;
	}

	/**
	 * @brief 设置 GRID 图层的对比度，其有效范围为[-100，100]，非法值抛异常处理。
	 * @param value GRID 图层的对比度。
	 */
	public void setContrast(int value) {
		if (value < -100 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"contrast", "GlobalArgument_OutOfBounds", "mapping_resources"));
		}
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setContrast(int contrast)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_setContrast(handle, value);
		}
		this.contrast = value;
	}

	/**
	 * @brief 获取栅格图层的不透明度。
	 * @return 栅格图层的不透明度。
	 */
	public int getOpaqueRate() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getOpaqueRate()", "Global_OwnerHasBeenDisposed");
			this.opaqueRate = LayerNative.jni_GridGetOpaqueRate(handle);
		}
		return this.opaqueRate;
	}

	/**
	 * @brief 设置栅格图层的不透明度，有效值范围为[0,100]。
	 * @param value 不透明度。
	 */
	public void setOpaqueRate(int value) {
		if (value < 0 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"opaqueRate", "GlobalArgument_OutOfBounds", "mapping_resources"));
		}
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setOpaqueRate(int opaqueRate)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetGridOpaqueRate(handle, value);
		}
		this.opaqueRate = value;
	}

	/**
	 * @brief 返回特殊值的单元格是否透明显示。
	 * @return true 表示透明显示，false 表示显示为无值色。
	 */
	public boolean isSpecialValueTransparent() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "isSpecialValueTransparent()", "Global_OwnerHasBeenDisposed");
			this.specialValueTransparent = LayerNative.jni_GetSpecialValueTransparent(handle);
		}
		return this.specialValueTransparent;
	}

	/**
	 * @brief 设置特殊值的单元格是否透明显示。
	 * @param value true 表示透明显示，false 表示显示为无值色。
	 */
	public void setSpecialValueTransparent(boolean value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers,
					"setSpecialValueTransparent(boolean specialValueTransparent)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetSpecialValueTransparent(handle, value);
		}
		this.specialValueTransparent = value;
	}

	@Override
	void clearHandle() {
		if (this.colorTable != null) {
			InternalColors.clearHandle(this.colorTable);
			this.colorTable = null;
		}
		if (this.colorDictionary != null) {
			InternalColorDictionary.clearHandle(this.colorDictionary);
			this.colorDictionary = null;
		}
		this.owner = null;
		this.layers = null;
	}
}
