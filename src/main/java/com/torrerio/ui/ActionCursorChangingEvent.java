package com.torrerio.ui;

import java.awt.Cursor;
import java.util.EventObject;

/**
 * The control's cursor is about to change; a listener may set the cursor that follows.
 */
public class ActionCursorChangingEvent extends EventObject {

    private Cursor previousCursor;

    private Cursor followingCursor;

    public ActionCursorChangingEvent(Object source, Cursor previousCursor, Cursor followingCursor) {
        super(source);
        this.previousCursor = previousCursor;
        this.followingCursor = followingCursor;
    }

    public Cursor getPreviousCursor() {
        return previousCursor;
    }

    public Cursor getFollowingCursor() {
        return followingCursor;
    }

    public void setFollowingCursor(Cursor cursor) {
        followingCursor = cursor;
    }
}
