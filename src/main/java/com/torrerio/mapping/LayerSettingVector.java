/*
 * Keeps a vector layer's GeoStyle in one of two modes. A detached object owns a style it creates.
 * A bound object reads the style from the engine and writes it back through LayerNative, after
 * getOwnerHandle supplies the layer handle. setStyle always works on a clone of its argument,
 * never the caller's object.
 */
package com.torrerio.mapping;

import com.torrerio.data.GeoStyle;

/**
 * <p>
 * 矢量图层设置类。
 * </p>
 */
public class LayerSettingVector extends LayerSetting {

	/**
	 * A detached setting owns its style; a bound one wraps the layer's style on the first
	 * getStyle().
	 */
	private GeoStyle style = null;

	private Layer owner = null;

	private Layers layers = null;

	private boolean isOwnerLayer = false;

	/**
	 * 构造一个新的矢量图层设置对象。
	 */
	public LayerSettingVector() {
		// The detached style is created here, so a detached getStyle returns a style until
		// clearHandle runs; setIsDisposable(false) is applied here as it is to styles set later.
		this.style = new GeoStyle();
		InternalHandleDisposable.setIsDisposable(this.style, false);
	}

	LayerSettingVector(Layer layer, Layers ownerLayers) {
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
		return LayerSettingType.VECTOR;
	}

	/**
	 * @brief 获取矢量图层的风格。
	 * @return 矢量图层的风格。
	 */
	public GeoStyle getStyle() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getStyle()", "Global_OwnerHasBeenDisposed");
			// Fetched once: the wrapper is cached, and setStyle in bound mode does not replace it.
			// A native handle of 0 leaves style null, so this call returns null and the next call
			// asks the engine again.
			if (this.style == null) {
				long styleHandle = LayerNative.jni_GetStyle(handle);
				if (styleHandle != 0) {
					this.style = InternalGeoStyle.createInstance(styleHandle);
				}
			}
		}
		return this.style;
	}

	/**
	 * @brief 设置矢量图层的风格。传入的风格被复制后使用。
	 * @param value 矢量图层的风格。
	 */
	public void setStyle(GeoStyle value) {
		long handle = 0;
		if (this.isOwnerLayer) {
			// The owner is checked before the argument, so a disposed-owner error is reported even
			// when value is null.
			handle = getOwnerHandle(this.owner, this.layers, "setStyle(GeoStyle value)", "Handle_ObjectHasBeenDisposed");
		}
		if (value == null) {
			throw new IllegalArgumentException(InternalResource.loadString("value",
					"Global_ArgumentNull", "mapping_resources"));
		}
		// A GeoStyle whose handle is 0 is rejected before clone() is called on it.
		if (InternalHandle.getHandle(value) == 0) {
			throw new IllegalArgumentException(InternalResource.loadString("value",
					"Global_ArgumentObjectHasBeenDisposed", "mapping_resources"));
		}
		GeoStyle styleTemp = value.clone();
		if (this.isOwnerLayer) {
			// Only the clone's handle reaches the engine; the clone object itself is not kept in
			// the field.
			LayerNative.jni_SetStyle(handle, InternalHandle.getHandle(styleTemp));
		} else {
			InternalHandleDisposable.setIsDisposable(styleTemp, false);
			this.style = styleTemp;
		}
	}

	@Override
	void clearHandle() {
		if (this.style != null) {
			// InternalGeoStyle.clearHandle is applied to the cached style, which callers of
			// getStyle may still hold, before the field is dropped.
			InternalGeoStyle.clearHandle(this.style);
			this.style = null;
		}
		this.owner = null;
		this.layers = null;
	}
}
