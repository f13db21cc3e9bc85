/*
 * Forwards three Colors statics so classes in this package can wrap, rehandle and detach color
 * tables.
 */
package com.torrerio.mapping;

import com.torrerio.data.Colors;

/**
 * Passes Colors's protected statics on to this package.
 */
class InternalColors extends Colors {

	private InternalColors() {
	}

	/**
	 * LayerSettingGrid passes false for isDisposable when it wraps a color table read from its
	 * layer.
	 */
	protected static Colors createInstance(long handle, boolean isDisposable) {
		return Colors.createInstance(handle, isDisposable);
	}

	protected static void changeHandle(Colors colors, long handle) {
		Colors.changeHandle(colors, handle);
	}

	protected static void clearHandle(Colors colors) {
		Colors.clearHandle(colors);
	}
}
