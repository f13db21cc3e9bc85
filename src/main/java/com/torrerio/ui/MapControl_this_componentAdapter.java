/*
 * Forwards each resize of the component it listens to on to MapControl.this_componentResized.
 * Moves, shows and hides fall to ComponentAdapter's empty methods.
 */
package com.torrerio.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes the control's size changes on to it.
 */
class MapControl_this_componentAdapter extends ComponentAdapter {
    private MapControl adaptee;

    MapControl_this_componentAdapter(MapControl adaptee) {
        this.adaptee = adaptee;
    }

    public void componentResized(ComponentEvent e) {
        adaptee.this_componentResized(e);
    }
}
