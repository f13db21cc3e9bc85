package com.torrerio.ui;

import com.torrerio.data.EditHistory;

/**
 * Passes EditHistory's protected statics on to this package.
 */
class InternalEditHistory extends EditHistory {

    private InternalEditHistory() {
    }

    protected static EditHistory createInstance(long handle) {
        return EditHistory.createInstance(handle);
    }
}
