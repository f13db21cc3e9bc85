package com.torrerio.ui;

import java.util.EventListener;

/**
 * Told when an edit handle drag ends.
 */
public interface EditHandleFinishListener extends EventListener {
    void editHandleFinish(EditHandleEvent event);
}
