package com.torrerio.ui;

import com.torrerio.data.Enum;

/**
 * <p>
 * 框选规则类型。
 * </p>
 * Which geometries a box selection takes: those whose inner point lies in the box, those wholly
 * inside it, or those that intersect it.
 */
public final class SelectionMode extends Enum {

    private SelectionMode(int value, int ugcValue) {
        super(value, ugcValue);
    }

    public static final SelectionMode CONTAIN_INNER_POINT = new SelectionMode(1, 1);

    public static final SelectionMode CONTAIN_OBJECT = new SelectionMode(2, 2);

    public static final SelectionMode INTERSECT = new SelectionMode(3, 3);
}
