package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told before a geometry is modified; it may cancel the change.
 */
public interface GeometryModifyingListener extends EventListener {
    void geometryModifying(GeometryEvent event);
}
