package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told while an edit handle is dragged; it may cancel the move.
 */
public interface EditHandleMoveListener extends EventListener {
    void editHandleMove(EditHandleEvent event);
}
