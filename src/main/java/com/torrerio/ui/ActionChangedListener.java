package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told when the control's action changes.
 */
public interface ActionChangedListener extends EventListener {
    void actionChanged(ActionChangedEvent event);
}
