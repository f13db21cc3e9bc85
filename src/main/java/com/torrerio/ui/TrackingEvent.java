package com.torrerio.ui;

import com.torrerio.data.Geometry;

import java.util.EventObject;

/**
 * A shape is being tracked: the pointer position and the shape's measures so far.
 */
public class TrackingEvent extends EventObject {

    private double x;

    private double y;

    private double currentLength;

    private double area;

    private double totalLength;

    private double currentAzimuth;

    private double angle;

    private Geometry geometry;

    /**
     * @param currentLength the length of the segment being drawn
     * @param area the area of the shape (for regions)
     * @param totalLength the length of the whole shape
     * @param currentAzimuth the azimuth of the segment being drawn
     * @param angle the angle between the last two segments
     * @param geometry the shape tracked so far
     */
    public TrackingEvent(Object source, double x, double y, double currentLength, double area, double totalLength,
            double currentAzimuth, double angle, Geometry geometry) {
        super(source);
        this.x = x;
        this.y = y;
        this.currentLength = currentLength;
        this.area = area;
        this.totalLength = totalLength;
        this.currentAzimuth = currentAzimuth;
        this.angle = angle;
        this.geometry = geometry;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getCurrentLength() {
        return currentLength;
    }

    public double getArea() {
        return area;
    }

    public double getTotalLength() {
        return totalLength;
    }

    public double getCurrentAzimuth() {
        return currentAzimuth;
    }

    public double getAngle() {
        return angle;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
