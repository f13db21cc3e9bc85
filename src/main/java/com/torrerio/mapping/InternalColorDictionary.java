/*
 * Lets classes in this package create and detach ColorDictionary wrappers by exposing its
 * protected statics.
 */
package com.torrerio.mapping;

import com.torrerio.data.ColorDictionary;

/**
 * Passes ColorDictionary's protected statics on to this package.
 */
class InternalColorDictionary extends ColorDictionary {

	/**
	 * Private, so the class is never built; only its statics are used.
	 */
	private InternalColorDictionary() {
	}

	protected static ColorDictionary createInstance(long handle, boolean isDisposable) {
		return ColorDictionary.createInstance(handle, isDisposable);
	}

	protected static void clearHandle(ColorDictionary colorDictionary) {
		ColorDictionary.clearHandle(colorDictionary);
	}
}
