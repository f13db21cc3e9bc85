/*
 * Forwards mouse presses and releases to the matching MapControl methods. Clicks, entering and
 * leaving fall to MouseAdapter's empty defaults.
 */
package com.torrerio.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes mouse presses and releases on to the control.
 */
class MapControl_this_mouseAdapter extends MouseAdapter {
    private MapControl adaptee;

    MapControl_this_mouseAdapter(MapControl adaptee) {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e) {
        adaptee.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.mouseReleased(e);
    }
}
