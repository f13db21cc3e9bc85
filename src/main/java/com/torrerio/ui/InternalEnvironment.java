package com.torrerio.ui;

/**
 * <p>
 * 环境中转类。
 * </p>
 * The ui relay of the data module's loader of the native wrapper library.
 */
class InternalEnvironment extends com.torrerio.data.InternalHandle {

    private InternalEnvironment() {
    }

    /**
     * Loads the native wrapper library once (see com.torrerio.data.InternalHandle).
     */
    protected static void LoadWrapJ() {
        com.torrerio.data.InternalHandle.LoadWrapJ();
    }
}
