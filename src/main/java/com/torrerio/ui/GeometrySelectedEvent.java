package com.torrerio.ui;

import java.util.EventObject;

/**
 * Geometries have been selected in the control.
 */
public class GeometrySelectedEvent extends EventObject {

    private int geoType;

    /**
     * @param geoType the geometry type code the engine gives
     */
    public GeometrySelectedEvent(Object source, int geoType) {
        super(source);
        this.geoType = geoType;
    }

    public int getGeoType() {
        return geoType;
    }
}
