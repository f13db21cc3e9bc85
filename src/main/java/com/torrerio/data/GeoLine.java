package com.torrerio.data;

/**
 * <p>
 * 线几何对象。
 * </p>
 * A line geometry: one or more parts, each a list of points.
 */
public class GeoLine extends Geometry {

	public GeoLine(Point2Ds points) {
		setHandle(newHandle(new GeometryContent(GeometryType.GEOLINE)), true);
		addPointsPart(points);
	}

	GeoLine(long handle, boolean disposable) {
		setHandle(handle, disposable);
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
}
