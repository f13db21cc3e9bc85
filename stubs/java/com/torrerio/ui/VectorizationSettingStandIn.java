package com.torrerio.ui;

/**
 * Stand-in for the native map engine: vectorization settings. A setting is a handle with no
 * value in the engine (the raster layer stays on the Java side).
 */
final class VectorizationSettingStandIn {

    private VectorizationSettingStandIn() {
    }

    static long jni_New() {
        return com.torrerio.data.InternalHandle.newHandle(new Object());
    }

    static void jni_Delete(long handle) {
        com.torrerio.data.InternalHandle.freeHandle(handle);
    }
}
