package com.torrerio.ui;

import java.util.HashMap;

/**
 * <p>
 * 编辑句柄选项。
 * </p>
 * Whether each kind of edit handle is shown; all are at first. Options made for a control read
 * and write that control's handle types; others keep their values until
 * MapControl.setHandleOptions hands them to a control.
 */
public class EditHandleOptions {

    private HashMap<EditHandleType, Boolean> values = new HashMap<EditHandleType, Boolean>();

    private MapControl mapControl;

    /**
     * @param mapControl the control the options are made for, or null
     */
    public EditHandleOptions(MapControl mapControl) {
        this.mapControl = mapControl;
    }

    public boolean get(EditHandleType type) {
        if (mapControl != null) {
            return MapControlNative.jni_GetEditHandleType(mapControl.getHandle(), InternalEnum.getUGCValue(type));
        }
        Boolean value = values.get(type);
        return value == null || value.booleanValue();
    }

    public void set(EditHandleType type, boolean value) {
        if (mapControl != null) {
            MapControlNative.jni_SetEditHandleType(mapControl.getHandle(), InternalEnum.getUGCValue(type), value);
        } else {
            values.put(type, value);
        }
    }
}
