package com.torrerio.mapping;

/**
 * <p>
 * 图层设置类的基类。
 * </p>
 * A setting is either detached (plain Java values) or bound to a layer (values read and written on
 * the engine's layer); use getType() to tell the kinds apart.
 */
public abstract class LayerSetting {

	LayerSetting() {
	}

	/**
	 * 获取图层设置的类型。
	 *
	 * @return 图层设置的类型。
	 */
	public abstract LayerSettingType getType();

	/**
	 * Detaches the setting from its layer; the layer calls this when it is cleared.
	 */
	abstract void clearHandle();

	/**
	 * The handle of a bound setting's layer. Throws IllegalStateException when the layer is gone,
	 * has handle 0 (with disposedKey) or is no longer in its Layers.
	 */
	static long getOwnerHandle(Layer owner, Layers layers, String where, String disposedKey) {
		if (owner == null) {
			throw new IllegalStateException(InternalResource.loadString(where,
					"Global_OwnerHasBeenDisposed", "mapping_resources"));
		}
		long handle = InternalHandle.getHandle(owner);
		if (0 == handle) {
			throw new IllegalStateException(InternalResource.loadString(where,
					disposedKey, "mapping_resources"));
		}
		if (-1 == layers.getLayersList().indexOf(owner)) {
			throw new IllegalStateException(InternalResource.loadString(where,
					"Global_OwnerHasBeenDisposed", "mapping_resources"));
		}
		return handle;
	}
}
