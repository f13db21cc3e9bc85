package com.torrerio.data;

/**
 * <p>
 * 复合几何对象。
 * </p>
 * A geometry made of other geometries. Each part is a copy kept under a handle of its own.
 */
public class GeoCompound extends Geometry {

	public GeoCompound() {
		setHandle(newHandle(new GeometryContent(GeometryType.GEOCOMPOUND)), true);
	}

	GeoCompound(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	/**
	 * Adds a copy of the geometry and returns its index.
	 */
	public int addPart(Geometry geometry) {
		content().children.add(newHandle(geometry.content().copy()));
		return content().children.size() - 1;
	}

	/**
	 * A wrapper, of the part's own kind, of the stored part: changing it changes the compound.
	 */
	public Geometry getPart(int index) {
		return Geometry.createInstance(content().children.get(index));
	}

	public int getPartCount() {
		return content().children.size();
	}

	/**
	 * A wrapper of the compound kept under the handle; the caller says whether it owns it.
	 */
	protected static GeoCompound createInstance(long handle) {
		return new GeoCompound(handle, false);
	}
}
