package com.torrerio.data;

import java.util.ArrayList;

/**
 * The content of a geometry, kept in the handle table under the geometry's handle. Which fields
 * are used depends on the type. A compound keeps each part as content under a handle of its own.
 */
final class GeometryContent {

	final GeometryType type;

	/** GEOPOINT. */
	double x;

	double y;

	/** GEOLINE, GEOREGION. */
	final ArrayList<Point2Ds> parts = new ArrayList<Point2Ds>();

	/** GEOTEXT. */
	final ArrayList<TextPart> texts = new ArrayList<TextPart>();

	TextStyle textStyle = new TextStyle();

	/** GEOCOMPOUND: the handles of the parts. */
	final ArrayList<Long> children = new ArrayList<Long>();

	GeometryContent(GeometryType type) {
		this.type = type;
	}

	static GeometryContent of(long handle) {
		return (GeometryContent) InternalHandle.getContent(handle);
	}

	/**
	 * A deep copy; the parts of a compound are copied under new handles.
	 */
	GeometryContent copy() {
		GeometryContent result = new GeometryContent(type);
		result.x = x;
		result.y = y;
		for (Point2Ds part : parts) {
			result.parts.add(part.copy());
		}
		for (TextPart text : texts) {
			result.texts.add(text.copy());
		}
		result.textStyle = textStyle.copy();
		for (Long child : children) {
			result.children.add(InternalHandle.newHandle(of(child).copy()));
		}
		return result;
	}

	/**
	 * Frees the handles of the parts of a compound.
	 */
	void free() {
		for (Long child : children) {
			of(child).free();
			InternalHandle.freeHandle(child);
		}
		children.clear();
	}

	/**
	 * The bounds of all points; an empty rectangle when there are none.
	 */
	Rectangle2D getBounds() {
		double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		addBounds(box);
		if (box[0] > box[2]) {
			return new Rectangle2D();
		}
		return new Rectangle2D(box[0], box[1], box[2], box[3]);
	}

	/**
	 * Widens box (left, bottom, right, top) to hold every point.
	 */
	void addBounds(double[] box) {
		if (type == GeometryType.GEOPOINT) {
			addPoint(box, x, y);
		}
		for (Point2Ds part : parts) {
			for (int i = 0; i < part.getCount(); i++) {
				Point2D point = part.getItem(i);
				addPoint(box, point.getX(), point.getY());
			}
		}
		for (TextPart text : texts) {
			addPoint(box, text.getX(), text.getY());
		}
		for (Long child : children) {
			of(child).addBounds(box);
		}
	}

	private static void addPoint(double[] box, double px, double py) {
		box[0] = Math.min(box[0], px);
		box[1] = Math.min(box[1], py);
		box[2] = Math.max(box[2], px);
		box[3] = Math.max(box[3], py);
	}

	/**
	 * The point count of each part: one for a point and for each text part; a compound lists
	 * those of its parts in turn.
	 */
	void addPartPointCounts(ArrayList<Integer> counts) {
		if (type == GeometryType.GEOPOINT) {
			counts.add(1);
		}
		for (Point2Ds part : parts) {
			counts.add(part.getCount());
		}
		for (int i = 0; i < texts.size(); i++) {
			counts.add(1);
		}
		for (Long child : children) {
			of(child).addPartPointCounts(counts);
		}
	}
}
