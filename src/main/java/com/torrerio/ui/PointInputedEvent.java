/*
 * Holds the x, y and z of a point a tool has taken, together with the source that EventObject
 * keeps. The values are set once in the constructor and have only getters.
 */
package com.torrerio.ui;

import java.util.EventObject;

/**
 * A tool has taken a point, in map coordinates.
 */
public class PointInputedEvent extends EventObject {

    private double x;

    private double y;

    private double z;

    public PointInputedEvent(Object source, double x, double y, double z) {
        super(source);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
