/*
 * Holds the action before and after a change for listeners. Both are set once, in the constructor,
 * and have no setters.
 */
package com.torrerio.ui;

import java.util.EventObject;

/**
 * The control's action has changed from one action to another.
 */
public class ActionChangedEvent extends EventObject {

    private Action oldAction;

    private Action newAction;

    /**
     * Neither action is checked, so either may be null.
     */
    public ActionChangedEvent(Object source, Action oldAction, Action newAction) {
        super(source);
        this.oldAction = oldAction;
        this.newAction = newAction;
    }

    public Action getOldAction() {
        return oldAction;
    }

    public Action getNewAction() {
        return newAction;
    }
}
