package com.torrerio.ui;

import com.torrerio.data.Toolkit;

/**
 * Passes Toolkit's handle cells on to this package: the boolean and double values the engine
 * hands to callbacks by handle.
 */
class InternalToolkitMappingUI extends Toolkit {

    private InternalToolkitMappingUI() {
    }

    protected static boolean getHandleBooleanValue(long handle) {
        return Toolkit.getHandleBooleanValue(handle);
    }

    protected static void setHandleBooleanValue(long handle, boolean value) {
        Toolkit.setHandleBooleanValue(handle, value);
    }

    protected static double getHandleDoubleValue(long handle) {
        return Toolkit.getHandleDoubleValue(handle);
    }
}
