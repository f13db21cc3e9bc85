package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told when a shape has been tracked; for text actions it sets the text.
 */
public interface TrackedListener extends EventListener {
    void tracked(TrackedEvent event);
}
