package com.torrerio.ui;

import com.torrerio.data.Enum;

/**
 * <p>
 * 跟踪模式类型。
 * </p>
 * What a tracked shape becomes: an edit of the map's layers, or a map element (EDITGEOMAP).
 */
public final class TrackMode extends Enum {

    private TrackMode(int value, int ugcValue) {
        super(value, ugcValue);
    }

    public static final TrackMode EDIT = new TrackMode(1, 1);

    public static final TrackMode EDITGEOMAP = new TrackMode(2, 2);
}
