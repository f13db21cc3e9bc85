package com.torrerio.data;

/**
 * <p>
 * 投影坐标系。
 * </p>
 * A projected coordinate system; the stand-in keeps none of its values.
 */
public class PrjCoordSys extends InternalHandleDisposable {

	public PrjCoordSys() {
		setHandle(newHandle(new Object()), true);
	}

	PrjCoordSys(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	protected static PrjCoordSys createInstance(long handle, boolean disposable) {
		return new PrjCoordSys(handle, disposable);
	}

	protected static void clearHandle(PrjCoordSys prjCoordSys) {
		prjCoordSys.clearHandle();
	}
}
