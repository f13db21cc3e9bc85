package com.torrerio.mapping;

import com.torrerio.data.Geometry;

/**
 * Passes Geometry's protected statics on to this package.
 */
abstract class InternalGeometry extends Geometry {

	private InternalGeometry() {
	}

	protected static Geometry createInstance(long handle) {
		return Geometry.createInstance(handle);
	}
}
