package com.torrerio.ui;

import java.util.HashMap;

/**
 * Stand-in for the native map engine: vectorization settings. A setting is kept in the handle
 * table as a map of its values (the raster layer stays on the Java side); a MapControl copies a
 * setting it is given into its own.
 */
final class VectorizationSettingStandIn {

    private VectorizationSettingStandIn() {
    }

    static long jni_New() {
        return com.torrerio.data.InternalHandle.newHandle(new HashMap<String, Object>());
    }

    static void jni_Delete(long handle) {
        com.torrerio.data.InternalHandle.freeHandle(handle);
    }
}
