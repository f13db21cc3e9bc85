package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told when an edit handle starts to be dragged; it may cancel the drag.
 */
public interface EditHandleBeginListener extends EventListener {
    void editHandleBegin(EditHandleEvent event);
}
