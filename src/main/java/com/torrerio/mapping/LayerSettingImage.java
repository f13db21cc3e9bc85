/*
 * Holds the display settings of an image layer: opacity, background transparency with its colour
 * and tolerance, brightness, contrast, colour space and display bands. The constructor used fixes
 * one of two modes. A detached object made with the public constructor keeps only plain fields. A
 * bound object made with the package constructor first gets the layer handle through the inherited
 * getOwnerHandle in every accessor, and most accessors then call the matching LayerNative method.
 * Bound getters mostly copy the engine's value into the field before returning it. Setters check
 * any range first, then write the engine, then the field, so a rejected value changes neither.
 */
package com.torrerio.mapping;

import com.torrerio.data.ColorSpaceType;

import java.awt.Color;

/**
 * <p>
 * 影像图层设置类。
 * </p>
 * Detached, the values are plain Java fields; bound to a layer, they are read and written on the
 * engine's layer, as LayerSettingNetCDF does.
 */
public class LayerSettingImage extends LayerSetting {

	/**
	 * Percent from 0 to 100, as setOpaqueRate enforces; 100 by default.
	 */
	private int opaqueRate = 100;

	private boolean transparent = false;

	/**
	 * Detached default; in bound mode getTransparentColor never refreshes this field.
	 */
	private Color transparentColor = Color.white;

	/**
	 * Range -100 to 100, checked by the setter; 0 by default.
	 */
	private int brightness = 0;

	/**
	 * Same range, check and default as brightness.
	 */
	private int contrast = 0;

	/**
	 * Its setter has no range check, so any int is stored.
	 */
	private int transparentColorTolerance = 0;

	private ColorSpaceType displayColorSpace = ColorSpaceType.RGB;

	/**
	 * null until bands are chosen; Layer.setAdditionalSetting copies the colour space and the bands
	 * only when they are set.
	 */
	private int[] displayBandIndexes = null;

	/**
	 * owner and layers are what every bound accessor passes to getOwnerHandle; clearHandle sets
	 * both to null.
	 */
	private Layer owner = null;

	private Layers layers = null;

	/**
	 * Set to true only by the package constructor, and never reset afterwards, not even by
	 * clearHandle.
	 */
	private boolean isOwnerLayer = false;

	/**
	 * 构造一个新的影像图层设置对象。
	 */
	public LayerSettingImage() {
	}

	/**
	 * Package-private constructor that binds the setting to layer within ownerLayers; nothing is
	 * read from the engine until an accessor is called.
	 */
	LayerSettingImage(Layer layer, Layers ownerLayers) {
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
			// The handle is discarded: the call only runs getOwnerHandle with the getter's
			// resource key before the constant IMAGE, which does not depend on the engine, is
			// returned.
			getOwnerHandle(this.owner, this.layers, "getType()", "Global_OwnerHasBeenDisposed");
		}
		return LayerSettingType.IMAGE;
	}

	/**
	 * @brief 获取影像图层的不透明度。
	 * @return 影像图层的不透明度。
	 */
	public int getOpaqueRate() {
		if (this.isOwnerLayer) {
			// Getters pass the key Global_OwnerHasBeenDisposed and setters pass
			// Handle_ObjectHasBeenDisposed, each together with the method's signature text.
			long handle = getOwnerHandle(this.owner, this.layers, "getOpaqueRate()", "Global_OwnerHasBeenDisposed");
			this.opaqueRate = LayerNative.jni_GetRasterOpaqueRate(handle);
		}
		return this.opaqueRate;
	}

	/**
	 * @brief 设置影像图层的不透明度，有效值范围为[0,100]。
	 * @param value 不透明度。
	 */
	public void setOpaqueRate(int value) {
		// Bounds are inclusive: 0 and 100 pass, while -1 or 101 throw IllegalStateException before
		// the engine or the field is touched.
		if (value < 0 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"opaqueRate", "GlobalArgument_OutOfBounds", "mapping_resources"));
		}
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setOpaqueRate(int opaqueRate)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetRasterOpaqueRate(handle, value);
		}
		// Written after the engine call, so if getOwnerHandle or the native call throws, the
		// cached value stays as it was.
		this.opaqueRate = value;
	}

	/**
	 * @brief 返回影像的背景色是否透明显示。
	 * @return 透明显示时返回 true。
	 */
	public boolean isTransparent() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "isTransparent()", "Global_OwnerHasBeenDisposed");
			this.transparent = LayerNative.jni_GetRasterIsBackTransparent(handle);
		}
		return this.transparent;
	}

	/**
	 * @brief 设置影像的背景色是否透明显示。
	 * @param value 透明显示时为 true。
	 */
	public void setTransparent(boolean value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setTransparent(boolean value)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetRasterBackTransparent(handle, value);
		}
		this.transparent = value;
	}

	/**
	 * @brief 获取透明显示的背景色。
	 * @return 透明显示的背景色。
	 */
	public Color getTransparentColor() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getTransparentColor()", "Global_OwnerHasBeenDisposed");
			// Built from the engine's int with the Color(int) constructor, which ignores alpha
			// bits, so the result is opaque; the field is not updated.
			return new Color(LayerNative.jni_GetRasterBackTransparentColor(handle));
		}
		return this.transparentColor;
	}

	/**
	 * @brief 设置透明显示的背景色。
	 * @param value 透明显示的背景色。
	 */
	public void setTransparentColor(Color value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setTransparentColor(Color value)", "Handle_ObjectHasBeenDisposed");
			// A null value throws NullPointerException at getRGB, here or on the next line when
			// detached, before anything changes.
			LayerNative.jni_SetRasterBackTransparentColor(handle, value.getRGB());
		}
		// Copied through getRGB into an opaque Color: a value with alpha 128 and RGB 0xFF0000 is
		// kept as opaque red.
		this.transparentColor = new Color(value.getRGB());
	}

	/**
	 * @brief 获取影像图层的亮度，其有效范围为[-100，100]。
	 * @return 影像图层的亮度。
	 */
	public int getBrightness() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getBrightness()", "Global_OwnerHasBeenDisposed");
			this.brightness = LayerNative.jni_GetRasterBrightness(handle);
		}
		return this.brightness;
	}

	/**
	 * @brief 设置影像图层的亮度，其有效范围为[-100，100]，非法值抛异常处理。
	 * @param value 影像图层的亮度。
	 */
	public void setBrightness(int value) {
		// Example: 100 and -100 pass, while 101 or -101 throw before any change.
		if (value < -100 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"brightness", "GlobalArgument_OutOfBounds", "mapping_resources"));
		}
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setBrightness(int brightness)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetRasterBrightness(handle, value);
		}
		this.brightness = value;
	}

	/**
	 * @brief 获取影像图层的对比度，其有效范围为[-100，100]。
	 * @return 影像图层的对比度。
	 */
	public int getContrast() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getContrast()", "Global_OwnerHasBeenDisposed");
			this.contrast = LayerNative.jni_GetRasterContrast(handle);
		}
		return this.contrast;
	}

	/**
	 * @brief 设置影像图层的对比度，其有效范围为[-100，100]，非法值抛异常处理。
	 * @param value 影像图层的对比度。
	 */
	public void setContrast(int value) {
		if (value < -100 || value > 100) {
			throw new IllegalStateException(InternalResource.loadString(
					"contrast", "GlobalArgument_OutOfBounds", "mapping_resources"));
		}
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setContrast(int contrast)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetRasterContrast(handle, value);
		}
		this.contrast = value;
	}

	/**
	 * @brief 获取透明色的容限。
	 * @return 透明色的容限。
	 */
	public int getTransparentColorTolerance() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getTransparentColorTolerance()", "Global_OwnerHasBeenDisposed");
			this.transparentColorTolerance = LayerNative.jni_GetTransparentColorTolerance(handle);
		}
		return this.transparentColorTolerance;
	}

	/**
	 * @brief 设置透明色的容限。
	 * @param value 透明色的容限。
	 */
	public void setTransparentColorTolerance(int value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setTransparentColorTolerance(int value)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetTransparentColorTolerance(handle, value);
		}
		this.transparentColorTolerance = value;
	}

	/**
	 * @brief 获取影像显示的色彩空间。
	 * @return 影像显示的色彩空间。
	 */
	public ColorSpaceType getDisplayColorSpace() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getDisplayColorSpace()", "Global_OwnerHasBeenDisposed");
			// The engine returns an int that InternalEnum.parseUGCValue maps back to a
			// ColorSpaceType; setDisplayColorSpace sends the reverse through getUGCValue.
			this.displayColorSpace = (ColorSpaceType) InternalEnum.parseUGCValue(ColorSpaceType.class,
					LayerNative.jni_GetDispalayColorSpaceType(handle));
		}
		return this.displayColorSpace;
	}

	/**
	 * @brief 设置影像显示的色彩空间。
	 * @param value 影像显示的色彩空间。
	 */
	public void setDisplayColorSpace(ColorSpaceType value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setDisplayColorSpace(ColorSpaceType value)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetDispalayColorSpaceType(handle, InternalEnum.getUGCValue(value));
		}
		this.displayColorSpace = value;
	}

	/**
	 * @brief 获取影像显示的波段索引。
	 * @return 影像显示的波段索引；未设置时为 null。
	 */
	public int[] getDisplayBandIndexes() {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "getDisplayBandIndexes()", "Global_OwnerHasBeenDisposed");
			// The array from the engine replaces the cached one and is returned as is, with no
			// copy.
			this.displayBandIndexes = LayerNative.jni_GetDisplayBandIndexes(handle);
		}
		return this.displayBandIndexes;
	}

	/**
	 * @brief 设置影像显示的波段索引。
	 * @param value 影像显示的波段索引。
	 */
	public void setDisplayBandIndexes(int[] value) {
		if (this.isOwnerLayer) {
			long handle = getOwnerHandle(this.owner, this.layers, "setDisplayBandIndexes(int[] value)", "Handle_ObjectHasBeenDisposed");
			LayerNative.jni_SetDisplayBandIndexes(handle, value);
		}
		// The caller's array is kept, not copied, so changing it later changes what a detached
		// getDisplayBandIndexes returns.
		this.displayBandIndexes = value;
	}

	@Override
	void clearHandle() {
		// isOwnerLayer stays true, so later accessors still call getOwnerHandle, now with a null
		// owner and null layers.
		this.owner = null;
		this.layers = null;
	}
}
