package com.torrerio.ui;

import java.util.HashMap;

/**
 * <p>
 * 编辑句柄选项。
 * </p>
 * Whether each kind of edit handle is shown; all are at first. The values reach the control
 * through MapControl.setHandleOptions.
 */
public class EditHandleOptions {

    private HashMap<EditHandleType, Boolean> values = new HashMap<EditHandleType, Boolean>();

    /**
     * @param mapControl the control the options are made for
     */
    public EditHandleOptions(MapControl mapControl) {
    }

    public boolean get(EditHandleType type) {
        Boolean value = values.get(type);
        return value == null || value.booleanValue();
    }

    public void set(EditHandleType type, boolean value) {
        values.put(type, value);
    }
}
