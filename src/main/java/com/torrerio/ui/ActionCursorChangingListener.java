package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told before the control's cursor changes; it may choose another cursor.
 */
public interface ActionCursorChangingListener extends EventListener {
    void actionCursorChanging(ActionCursorChangingEvent event);
}
