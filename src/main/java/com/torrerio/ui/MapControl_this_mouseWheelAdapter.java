package com.torrerio.ui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Passes wheel turns on to the control, once each (through mouseWheelMoved, which routes by the
 * interaction mode).
 */
class MapControl_this_mouseWheelAdapter implements MouseWheelListener {
    private MapControl adaptee;

    MapControl_this_mouseWheelAdapter(MapControl adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        adaptee.mouseWheelMoved(e);
    }
}
