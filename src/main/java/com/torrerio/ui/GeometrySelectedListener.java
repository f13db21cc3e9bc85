package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told after geometries are selected in the control.
 */
public interface GeometrySelectedListener extends EventListener {
    void geometrySelected(GeometrySelectedEvent event);
}
