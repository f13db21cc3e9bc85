package com.torrerio.data;

/**
 * <p>
 * 面几何对象。
 * </p>
 * A region geometry: one or more parts, each a ring of points.
 */
public class GeoRegion extends Geometry {

	public GeoRegion() {
		setHandle(newHandle(new GeometryContent(GeometryType.GEOREGION)), true);
	}

	public GeoRegion(Point2Ds points) {
		this();
		addPart(points);
	}

	GeoRegion(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	/**
	 * Adds a copy of the points as a new part and returns its index.
	 */
	public int addPart(Point2Ds points) {
		return addPointsPart(points);
	}

	public int getPartCount() {
		return getPointsPartCount();
	}

	/**
	 * A copy of the points of the part.
	 */
	public Point2Ds getPart(int index) {
		return getPointsPart(index);
	}

	/**
	 * True when the region has no point.
	 */
	public boolean isEmpty() {
		for (Point2Ds part : content().parts) {
			if (part.getCount() > 0) {
				return false;
			}
		}
		return true;
	}

	protected static void clearHandle(GeoRegion region) {
		region.clearHandle();
	}
}
