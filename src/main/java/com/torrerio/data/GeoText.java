package com.torrerio.data;

/**
 * <p>
 * 文本几何对象。
 * </p>
 * A text geometry: text parts drawn in one text style.
 */
public class GeoText extends Geometry {

	public GeoText() {
		setHandle(newHandle(new GeometryContent(GeometryType.GEOTEXT)), true);
	}

	GeoText(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	/**
	 * The geometry's own style: changing it changes the geometry.
	 */
	public TextStyle getTextStyle() {
		return content().textStyle;
	}

	/**
	 * Sets a copy of the style.
	 */
	public void setTextStyle(TextStyle textStyle) {
		content().textStyle = textStyle.copy();
	}

	/**
	 * Adds a copy of the part and returns its index.
	 */
	public int addPart(TextPart part) {
		content().texts.add(part.copy());
		return content().texts.size() - 1;
	}

	/**
	 * The geometry's own part: setting its text changes the geometry.
	 */
	public TextPart getPart(int index) {
		return content().texts.get(index);
	}

	public int getPartCount() {
		return content().texts.size();
	}

	/**
	 * The texts of the parts joined by line breaks; "" when there is none.
	 */
	public String getText() {
		StringBuilder text = new StringBuilder();
		for (TextPart part : content().texts) {
			text.append(text.length() == 0 ? "" : "\n").append(part.getText());
		}
		return text.toString();
	}

	/**
	 * A wrapper of the text kept under the handle; the caller says whether it owns it.
	 */
	protected static GeoText createInstance(long handle) {
		return new GeoText(handle, false);
	}
}
