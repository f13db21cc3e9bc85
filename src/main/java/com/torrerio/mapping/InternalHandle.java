package com.torrerio.mapping;

/**
 * Passes the data module's handle access on to this package.
 */
abstract class InternalHandle extends com.torrerio.data.InternalHandle {

	protected static long getHandle(com.torrerio.data.InternalHandle obj) {
		return com.torrerio.data.InternalHandle.getHandle(obj);
	}
}
