package com.torrerio.data;

/**
 * <p>
 * 文本子对象。
 * </p>
 * One text of a GeoText, anchored at a point.
 */
public class TextPart {

	private String text;

	private double x;

	private double y;

	public TextPart(String text, Point2D anchor) {
		this.text = text;
		this.x = anchor.getX();
		this.y = anchor.getY();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	TextPart copy() {
		return new TextPart(text, new Point2D(x, y));
	}
}
