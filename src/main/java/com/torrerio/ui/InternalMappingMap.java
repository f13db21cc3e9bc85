/*
 * Subclasses Map to expose Map's protected statics to the ui package. Each method passes its
 * arguments on unchanged.
 */
package com.torrerio.ui;

import com.torrerio.mapping.Map;

/**
 * Passes Map's protected statics on to this package.
 */
class InternalMappingMap extends Map {

    /**
     * The constructor is private, so the class is never made and only its statics are used.
     */
    private InternalMappingMap() {
    }

    protected static Map createInstance(long handle, MapControl mapControl) {
        return Map.createInstance(handle, mapControl);
    }

    protected static void setCanRefreshTrackingLayer(Map map, boolean value) {
        Map.setCanRefreshTrackingLayer(map, value);
    }

    protected static void clearHandle(Map map) {
        Map.clearHandle(map);
    }

    protected static void resetImageSize(Map map, double width, double height) {
        Map.resetImageSize(map, width, height);
    }
}
