package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told before geometries are deleted; it may cancel the deletion.
 */
public interface GeometryDeletingListener extends EventListener {
    void geometryDeleting(GeometryEvent event);
}
