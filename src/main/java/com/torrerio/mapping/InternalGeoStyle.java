package com.torrerio.mapping;

import com.torrerio.data.GeoStyle;

/**
 * Passes GeoStyle's protected statics on to this package.
 */
class InternalGeoStyle extends GeoStyle {

	private InternalGeoStyle() {
	}

	protected static GeoStyle createInstance(long handle) {
		return GeoStyle.createInstance(handle);
	}

	protected static void clearHandle(GeoStyle style) {
		GeoStyle.clearHandle(style);
	}
}
