package com.torrerio.data;

/**
 * <p>
 * 二维矩形。
 * </p>
 * A rectangle given by its left, bottom, right and top coordinates.
 */
public class Rectangle2D {

	private double left;

	private double bottom;

	private double right;

	private double top;

	/**
	 * An empty rectangle (all coordinates 0).
	 */
	public Rectangle2D() {
	}

	public Rectangle2D(double left, double bottom, double right, double top) {
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}

	public double getLeft() {
		return left;
	}

	public double getBottom() {
		return bottom;
	}

	public double getRight() {
		return right;
	}

	public double getTop() {
		return top;
	}

	public double getWidth() {
		return right - left;
	}

	public double getHeight() {
		return top - bottom;
	}

	/**
	 * True when the rectangle has no extent in either direction.
	 */
	public boolean isEmpty() {
		return getWidth() <= 0 && getHeight() <= 0;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Rectangle2D)) {
			return false;
		}
		Rectangle2D other = (Rectangle2D) obj;
		return left == other.left && bottom == other.bottom && right == other.right && top == other.top;
	}

	public int hashCode() {
		long bits = Double.doubleToLongBits(left) ^ 31 * Double.doubleToLongBits(bottom)
				^ 961 * Double.doubleToLongBits(right) ^ 29791 * Double.doubleToLongBits(top);
		return (int) (bits ^ (bits >>> 32));
	}
}
