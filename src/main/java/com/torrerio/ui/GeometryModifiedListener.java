package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told after a geometry is modified.
 */
public interface GeometryModifiedListener extends EventListener {
    void geometryModified(GeometryEvent event);
}
