package com.torrerio.ui;

import com.torrerio.data.Geometry;

import java.util.EventObject;

/**
 * An edit handle is dragged. The point indexes are those of the handle's points within the part
 * at the part index of the first edit geometry (empty and -1 when no point was hit).
 */
public class EditHandleEvent extends EventObject {

    private double x;

    private double y;

    private EditHandleType type;

    private boolean cancel;

    private int[] pointIndexes;

    private int partIndex;

    private Geometry[] editGeometries;

    public EditHandleEvent(Object source, double x, double y, EditHandleType type, boolean cancel,
            int[] pointIndexes, int partIndex, Geometry[] editGeometries) {
        super(source);
        this.x = x;
        this.y = y;
        this.type = type;
        this.cancel = cancel;
        this.pointIndexes = pointIndexes;
        this.partIndex = partIndex;
        this.editGeometries = editGeometries;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public EditHandleType getType() {
        return type;
    }

    public boolean getCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public int[] getPointIndexes() {
        return pointIndexes;
    }

    public int getPartIndex() {
        return partIndex;
    }

    public Geometry[] getEditGeometries() {
        return editGeometries;
    }
}
