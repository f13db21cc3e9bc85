package com.torrerio.mapping;

import com.torrerio.data.GeoRegion;

/**
 * Passes GeoRegion's protected statics on to this package.
 */
class InternalGeoRegion extends GeoRegion {

	private InternalGeoRegion() {
	}

	protected static void clearHandle(GeoRegion region) {
		GeoRegion.clearHandle(region);
	}
}
