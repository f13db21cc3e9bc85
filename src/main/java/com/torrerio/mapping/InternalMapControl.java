/*
 * Gives this package five MapControl statics: clearing the edit tools, reading the pan button
 * state, invalidating, refreshing a bounds rectangle and setting the edit environment. Each
 * forwarder passes its arguments straight through and adds no checks.
 */
package com.torrerio.mapping;

import com.torrerio.data.Rectangle2D;
import com.torrerio.ui.MapControl;

/**
 * Passes MapControl's protected statics on to this package.
 */
class InternalMapControl extends MapControl {

	/**
	 * Private, so the class is never built; only its statics are used.
	 */
	private InternalMapControl() {
	}

	/**
	 * Clears the control's edit state (MapControl.clearEditToolPack).
	 */
	protected static void clearEdit(MapControl mapControl) {
		MapControl.clearEditToolPack(mapControl);
	}

	protected static boolean isPanButtonDown(MapControl mapControl) {
		return MapControl.isPanButtonDown(mapControl);
	}

	protected static void mapControlInvalidate(MapControl mapControl) {
		MapControl.mapControlInvalidate(mapControl);
	}

	protected static void refreshEx(MapControl mapControl, Rectangle2D bounds) {
		MapControl.refreshEx(mapControl, bounds);
	}

	protected static void setEditEnvironment(MapControl mapControl) {
		MapControl.setEditEnvironment(mapControl);
	}
}
