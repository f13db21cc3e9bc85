package com.torrerio.ui;

/**
 * Static native bindings for VectorizationSetting.
 */
class VectorizationSettingNative {
    private VectorizationSettingNative() {

    }

    public native static long jni_New();

    public native static void jni_Delete(long handle);
}
