package com.torrerio.ui;

import com.torrerio.data.Geometry;

import java.util.EventObject;

/**
 * A shape has been tracked. For the text actions the geometry is the text (or a compound whose
 * part 0 is the text) and a listener sets its text; the measures are those of the last tracking.
 */
public class TrackedEvent extends EventObject {

    private Geometry geometry;

    private double length;

    private double angle;

    private double azimuth;

    private double area;

    public TrackedEvent(Object source, Geometry geometry, double length, double angle, double azimuth, double area) {
        super(source);
        this.geometry = geometry;
        this.length = length;
        this.angle = angle;
        this.azimuth = azimuth;
        this.area = area;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public double getLength() {
        return length;
    }

    void setLength(double length) {
        this.length = length;
    }

    public double getAngle() {
        return angle;
    }

    void setAngle(double angle) {
        this.angle = angle;
    }

    public double getAzimuth() {
        return azimuth;
    }

    void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public double getArea() {
        return area;
    }

    void setArea(double area) {
        this.area = area;
    }
}
