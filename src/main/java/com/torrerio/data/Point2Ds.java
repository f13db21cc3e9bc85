package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 二维点集合。
 * </p>
 * An ordered list of points. Points are copied in and out.
 */
public class Point2Ds {

	private final ArrayList<Point2D> items = new ArrayList<Point2D>();

	public Point2Ds() {
	}

	/**
	 * Adds a copy of the point and returns its index.
	 */
	public int add(Point2D point) {
		items.add(new Point2D(point.getX(), point.getY()));
		return items.size() - 1;
	}

	public Point2D getItem(int index) {
		Point2D point = items.get(index);
		return new Point2D(point.getX(), point.getY());
	}

	public void setItem(int index, Point2D point) {
		items.set(index, new Point2D(point.getX(), point.getY()));
	}

	public int getCount() {
		return items.size();
	}

	Point2Ds copy() {
		Point2Ds result = new Point2Ds();
		for (Point2D point : items) {
			result.add(point);
		}
		return result;
	}
}
