package com.torrerio.ui;

import com.torrerio.data.GeoStyle;

/**
 * Passes GeoStyle's protected statics on to this package.
 */
class InternalMappingGeoStyle extends GeoStyle {

    private InternalMappingGeoStyle() {
    }

    protected static GeoStyle createInstance(long handle) {
        return GeoStyle.createInstance(handle);
    }

    protected static void clearHandle(GeoStyle style) {
        GeoStyle.clearHandle(style);
    }
}
