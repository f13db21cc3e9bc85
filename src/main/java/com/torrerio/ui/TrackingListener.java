package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told while a shape is tracked, with its measures.
 */
public interface TrackingListener extends EventListener {
    void tracking(TrackingEvent event);
}
