/*
 * Wraps point content in the handle table; x and y are read and written straight on that content.
 */
package com.torrerio.data;

/**
 * <p>
 * 点几何对象。
 * </p>
 * A point geometry.
 */
public class GeoPoint extends Geometry {

	public GeoPoint() {
		setHandle(newHandle(new GeometryContent(GeometryType.GEOPOINT)), true);
	}

	public GeoPoint(double x, double y) {
		// The no-argument constructor must run first so a handle and its content exist before setX
		// and setY write to them.
		this();
		setX(x);
		setY(y);
	}

	GeoPoint(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	public double getX() {
		return content().x;
	}

	public void setX(double value) {
		content().x = value;
	}

	public double getY() {
		return content().y;
	}

	public void setY(double value) {
		content().y = value;
	}
}
