package com.torrerio.ui;

import com.torrerio.data.Enum;

/**
 * <p>
 * 地图控件交互模式类型。
 * </p>
 * Who handles mouse and keys: the control (DEFAULT), the application for the mouse (CUSTOMMOUSE)
 * or for the keyboard (CUSTOMKEYBOARD).
 */
public final class InteractionMode extends Enum {

    private InteractionMode(int value, int ugcValue) {
        super(value, ugcValue);
    }

    public static final InteractionMode DEFAULT = new InteractionMode(0, 0);

    public static final InteractionMode CUSTOMMOUSE = new InteractionMode(1, 1);

    public static final InteractionMode CUSTOMKEYBOARD = new InteractionMode(2, 2);
}
