package com.torrerio.mapping;

import com.torrerio.data.GeoText;

/**
 * Passes GeoText's protected statics on to this package.
 */
class InternalGeoText extends GeoText {

	private InternalGeoText() {
	}

	protected static GeoText createInstance(long handle) {
		return GeoText.createInstance(handle);
	}
}
