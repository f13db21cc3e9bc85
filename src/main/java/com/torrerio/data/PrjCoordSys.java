package com.torrerio.data;

/**
 * <p>
 * 投影坐标系。
 * </p>
 * A projected coordinate system, known here by its name.
 */
public class PrjCoordSys extends InternalHandleDisposable {

	private static class Content {
		String name = "";
	}

	public PrjCoordSys() {
		setHandle(newHandle(new Content()), true);
	}

	PrjCoordSys(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	public String getName() {
		return ((Content) getContent(getHandle())).name;
	}

	public void setName(String value) {
		((Content) getContent(getHandle())).name = value;
	}

	protected static PrjCoordSys createInstance(long handle, boolean disposable) {
		return new PrjCoordSys(handle, disposable);
	}

	protected static void clearHandle(PrjCoordSys prjCoordSys) {
		prjCoordSys.clearHandle();
	}
}
