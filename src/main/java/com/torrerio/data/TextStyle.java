/*
 * Holds the font name and the fixed-size flag for a GeoText; GeoText keeps a copy made by copy().
 */
package com.torrerio.data;

/**
 * <p>
 * 文本风格。
 * </p>
 * How the texts of a GeoText are drawn.
 */
public class TextStyle {

	private boolean sizeFixed = false;

	private String fontName = "SansSerif";

	public TextStyle() {
	}

	public boolean isSizeFixed() {
		return sizeFixed;
	}

	public void setSizeFixed(boolean value) {
		this.sizeFixed = value;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String value) {
		this.fontName = value;
	}

	/**
	 * Copies both fields; a new field must be added here too.
	 */
	TextStyle copy() {
		TextStyle result = new TextStyle();
		result.sizeFixed = sizeFixed;
		result.fontName = fontName;
		return result;
	}
}
