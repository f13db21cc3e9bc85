/*
 * Forwards PrjCoordSys creation and handle clearing to this package; createInstance passes the
 * caller's isDisposable flag on unchanged.
 */
package com.torrerio.mapping;

import com.torrerio.data.PrjCoordSys;

/**
 * Passes PrjCoordSys's protected statics on to this package.
 */
class InternalPrjCoordSys extends PrjCoordSys {

	private InternalPrjCoordSys() {
	}

	protected static PrjCoordSys createInstance(long handle, boolean isDisposable) {
		return PrjCoordSys.createInstance(handle, isDisposable);
	}

	protected static void clearHandle(PrjCoordSys prjCoordSys) {
		PrjCoordSys.clearHandle(prjCoordSys);
	}
}
