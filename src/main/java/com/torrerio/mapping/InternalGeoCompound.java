package com.torrerio.mapping;

import com.torrerio.data.GeoCompound;

/**
 * Passes GeoCompound's protected statics on to this package.
 */
class InternalGeoCompound extends GeoCompound {

	private InternalGeoCompound() {
	}

	protected static GeoCompound createInstance(long handle) {
		return GeoCompound.createInstance(handle);
	}
}
