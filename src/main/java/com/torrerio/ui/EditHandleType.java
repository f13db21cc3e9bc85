package com.torrerio.ui;

import com.torrerio.data.Enum;

/**
 * <p>
 * 编辑句柄类型。
 * </p>
 * The kinds of handle shown on a geometry under edit.
 */
public final class EditHandleType extends Enum {

    private EditHandleType(int value, int ugcValue) {
        super(value, ugcValue);
    }

    public static final EditHandleType VERTEX = new EditHandleType(1, 1);

    public static final EditHandleType MIDPOINT = new EditHandleType(2, 2);

    public static final EditHandleType ROTATE = new EditHandleType(3, 3);

    public static final EditHandleType SCALE = new EditHandleType(4, 4);
}
