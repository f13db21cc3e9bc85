/*
 * Forwards each key press to MapControl.keyPressed. Typed and released keys fall to KeyAdapter's
 * empty methods.
 */
package com.torrerio.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes key presses on to the control.
 */
class MapControl_this_keyAdapter extends KeyAdapter {
    private MapControl adaptee;

    MapControl_this_keyAdapter(MapControl adaptee) {
        this.adaptee = adaptee;
    }

    public void keyPressed(KeyEvent e) {
        adaptee.keyPressed(e);
    }
}
