package com.torrerio.ui;

import com.torrerio.mapping.Layer;

/**
 * <p>
 * 矢量化设置类。
 * </p>
 * The setting a MapControl uses to vectorize a raster layer. The object is the engine's; the raster
 * layer is kept here.
 */
public class VectorizationSetting extends com.torrerio.data.InternalHandleDisposable {

    private Layer rasterLayer;

    /**
     * Makes a new setting, owned by this object.
     */
    public VectorizationSetting() {
        setHandle(VectorizationSettingNative.jni_New(), true);
    }

    /**
     * Wraps the engine's setting of a control, which this object does not own.
     */
    VectorizationSetting(long handle) {
        setHandle(handle, false);
    }

    public Layer getRasterLayer() {
        return rasterLayer;
    }

    public void setRasterLayer(Layer value) {
        rasterLayer = value;
    }

    void changeHandle(long handle) {
        setHandle(handle);
    }

    protected void clearHandle() {
        super.clearHandle();
    }

    /**
     * Deletes the engine's setting of an owned object.
     */
    public void dispose() {
        if (!getIsDisposable()) {
            throw new IllegalStateException(InternalMappingResource.loadString("dispose()",
                    "Handle_UndisposableObject", "ui_mapping_resources"));
        }
        if (getHandle() != 0) {
            VectorizationSettingNative.jni_Delete(getHandle());
            clearHandle();
        }
    }
}
