package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told after a geometry is added to a layer.
 */
public interface GeometryAddedListener extends EventListener {
    void geometryAdded(GeometryEvent event);
}
