package com.torrerio.mapping;

/**
 * Passes the data module's ownership switch on to this package.
 */
abstract class InternalHandleDisposable extends com.torrerio.data.InternalHandleDisposable {

	private InternalHandleDisposable() {
	}

	protected static void setIsDisposable(com.torrerio.data.InternalHandleDisposable obj, boolean isDisposable) {
		com.torrerio.data.InternalHandleDisposable.setIsDisposable(obj, isDisposable);
	}
}
