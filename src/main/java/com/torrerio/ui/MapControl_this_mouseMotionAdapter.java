/*
 * Forwards pointer moves and drags to MapControl.mouseMoved and mouseDragged separately, so the
 * control can tell a drag with a button held from a plain move.
 */
package com.torrerio.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes mouse moves and drags on to the control.
 */
class MapControl_this_mouseMotionAdapter extends MouseMotionAdapter {
    private MapControl adaptee;

    MapControl_this_mouseMotionAdapter(MapControl adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseMoved(MouseEvent e) {
        adaptee.mouseMoved(e);
    }

    public void mouseDragged(MouseEvent e) {
        adaptee.mouseDragged(e);
    }
}
