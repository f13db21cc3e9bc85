package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told after geometries are deleted.
 */
public interface GeometryDeletedListener extends EventListener {
    void geometryDeleted(GeometryEvent event);
}
