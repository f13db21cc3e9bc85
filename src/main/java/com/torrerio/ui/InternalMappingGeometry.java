package com.torrerio.ui;

import com.torrerio.data.Geometry;

/**
 * Passes Geometry's protected statics on to this package.
 */
abstract class InternalMappingGeometry extends Geometry {

    private InternalMappingGeometry() {
    }

    /**
     * A wrapper of the right kind for the geometry under the handle.
     */
    protected static Geometry createInstance2(long handle) {
        return Geometry.createInstance(handle);
    }

    /**
     * The point count of each part of the geometry under the handle.
     */
    protected static int[] getSpatialData2(long handle) {
        return Geometry.getSpatialData2(handle);
    }
}
