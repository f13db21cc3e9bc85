package com.torrerio.data;

import java.awt.Color;
import java.util.ArrayList;

/**
 * <p>
 * 颜色集合。
 * </p>
 * An ordered list of colours, e.g. the colour table of a grid layer.
 */
public class Colors extends InternalHandleDisposable {

	public Colors() {
		setHandle(newHandle(new ArrayList<Color>()), true);
	}

	/**
	 * A new owned copy of the colours.
	 */
	public Colors(Colors colors) {
		setHandle(newHandle(new ArrayList<Color>(colors.items())), true);
	}

	Colors(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Color> items() {
		return (ArrayList<Color>) getContent(getHandle());
	}

	/**
	 * Adds the colour and returns its index.
	 */
	public int add(Color color) {
		items().add(color);
		return items().size() - 1;
	}

	public Color get(int index) {
		return items().get(index);
	}

	public int getCount() {
		return items().size();
	}

	protected static Colors createInstance(long handle, boolean disposable) {
		return new Colors(handle, disposable);
	}

	/**
	 * Re-points the wrapper at another handle.
	 */
	protected static void changeHandle(Colors colors, long handle) {
		colors.setHandle(handle);
	}

	protected static void clearHandle(Colors colors) {
		colors.clearHandle();
	}
}
