package com.torrerio.ui;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Told after an edit is undone.
 */
public interface UndoneListener extends EventListener {
    void undone(EventObject event);
}
