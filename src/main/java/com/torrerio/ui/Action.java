package com.torrerio.ui;

import com.torrerio.data.Enum;

/**
 * <p>
 * 地图操作状态类型。
 * </p>
 * The tool a MapControl applies to mouse and keys. The value is the one the engine takes.
 * newInstance makes a custom action, which has no engine value.
 */
public final class Action extends Enum {

    private Action(int value, int ugcValue) {
        super(value, ugcValue);
    }

    /**
     * Makes a custom action with the given value.
     */
    public static Action newInstance(int value) {
        return new Action(value, value);
    }

    public static final Action NULL = new Action(0, 0);

    public static final Action PAN = new Action(1, 1);

    public static final Action ZOOMIN = new Action(2, 2);

    public static final Action ZOOMOUT = new Action(3, 3);

    public static final Action ZOOMFREE2 = new Action(4, 4);

    public static final Action SELECT2 = new Action(5, 5);

    public static final Action VERTEXEDIT = new Action(6, 6);

    public static final Action VERTEXADD = new Action(7, 7);

    public static final Action CREATETEXT = new Action(8, 8);

    public static final Action CREATE_ALONG_LINE_TEXT = new Action(9, 9);

    public static final Action CREATE_NORTHARROW = new Action(10, 10);

    public static final Action CREATE_MAPSCALE = new Action(11, 11);

    public static final Action CREATE_GEOLEGEND = new Action(12, 12);
}
