package com.torrerio.data;

import java.awt.Color;

/**
 * <p>
 * 几何风格。
 * </p>
 * How a geometry is drawn: line colour, line width, fill colour.
 */
public class GeoStyle extends InternalHandleDisposable {

	private static class Content {
		Color lineColor = Color.BLACK;
		Color fillForeColor = Color.WHITE;
		double lineWidth = 0.1;
	}

	public GeoStyle() {
		setHandle(newHandle(new Content()), true);
	}

	GeoStyle(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	private Content content() {
		return (Content) getContent(getHandle());
	}

	/**
	 * A new owned style with the same values.
	 */
	public GeoStyle clone() {
		GeoStyle result = new GeoStyle();
		Content source = content();
		Content target = result.content();
		target.lineColor = source.lineColor;
		target.fillForeColor = source.fillForeColor;
		target.lineWidth = source.lineWidth;
		return result;
	}

	public Color getLineColor() {
		return content().lineColor;
	}

	public void setLineColor(Color value) {
		content().lineColor = value;
	}

	public Color getFillForeColor() {
		return content().fillForeColor;
	}

	public void setFillForeColor(Color value) {
		content().fillForeColor = value;
	}

	public double getLineWidth() {
		return content().lineWidth;
	}

	public void setLineWidth(double value) {
		content().lineWidth = value;
	}

	/**
	 * A wrapper of the style kept under the handle; it does not own it.
	 */
	protected static GeoStyle createInstance(long handle) {
		return new GeoStyle(handle, false);
	}

	protected static void clearHandle(GeoStyle style) {
		style.clearHandle();
	}
}
