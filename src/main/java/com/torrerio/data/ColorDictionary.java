package com.torrerio.data;

import java.awt.Color;
import java.util.TreeMap;

/**
 * <p>
 * 颜色对照表。
 * </p>
 * Colours by key value, e.g. the colour of each value of a grid.
 */
public class ColorDictionary extends InternalHandleDisposable {

	public ColorDictionary() {
		setHandle(newHandle(new TreeMap<Double, Color>()), true);
	}

	/**
	 * A new owned copy of the dictionary.
	 */
	public ColorDictionary(ColorDictionary colorDictionary) {
		setHandle(newHandle(new TreeMap<Double, Color>(colorDictionary.items())), true);
	}

	ColorDictionary(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	@SuppressWarnings("unchecked")
	private TreeMap<Double, Color> items() {
		return (TreeMap<Double, Color>) getContent(getHandle());
	}

	public void setColor(double key, Color color) {
		items().put(key, color);
	}

	/**
	 * The colour of the key, null when it has none.
	 */
	public Color getColor(double key) {
		return items().get(key);
	}

	public int getCount() {
		return items().size();
	}

	protected static ColorDictionary createInstance(long handle, boolean disposable) {
		return new ColorDictionary(handle, disposable);
	}

	protected static void clearHandle(ColorDictionary colorDictionary) {
		colorDictionary.clearHandle();
	}
}
