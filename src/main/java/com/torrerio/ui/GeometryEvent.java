package com.torrerio.ui;

import com.torrerio.mapping.Layer;

import java.util.EventObject;

/**
 * A geometry of a layer is being, or has been, added, modified or deleted. Before the change a
 * listener may cancel it.
 */
public class GeometryEvent extends EventObject {

    private int geoType;

    private boolean cancel;

    private Layer layer;

    /**
     * @param geoType the geometry type code the engine gives
     * @param layer the layer of the geometry, null when it is not among the map's layers
     */
    public GeometryEvent(Object source, int geoType, boolean cancel, Layer layer) {
        super(source);
        this.geoType = geoType;
        this.cancel = cancel;
        this.layer = layer;
    }

    public int getGeoType() {
        return geoType;
    }

    public boolean getCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public Layer getLayer() {
        return layer;
    }
}
