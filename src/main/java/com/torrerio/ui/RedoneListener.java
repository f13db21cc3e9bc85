package com.torrerio.ui;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Told after an edit is redone.
 */
public interface RedoneListener extends EventListener {
    void redone(EventObject event);
}
