package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told of each point a tool takes.
 */
public interface PointInputedListener extends EventListener {
    void pointInputed(PointInputedEvent event);
}
