package com.torrerio.data;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 几何对象的基类。
 * </p>
 * A geometry. Its content (points, parts, texts) is kept in the handle table under its handle; a
 * geometry kept in a record or in a compound is a copy.
 */
public abstract class Geometry extends InternalHandleDisposable {

	private static final Pattern XML = Pattern.compile("<geometry type=\"(\\w+)\">(.*)</geometry>", Pattern.DOTALL);

	private static final Pattern XML_PART = Pattern.compile("<part>([^<]*)</part>");

	protected Geometry() {
	}

	GeometryContent content() {
		return GeometryContent.of(getHandle());
	}

	public GeometryType getType() {
		return content().type;
	}

	/**
	 * The bounds of the geometry's points; an empty rectangle when it has none.
	 */
	public Rectangle2D getBounds() {
		return content().getBounds();
	}

	/**
	 * The geometry as this library's small XML format (points, lines and regions).
	 */
	public String toXML() {
		GeometryContent content = content();
		if (!isPointBased(content.type)) {
			throw new UnsupportedOperationException("toXML supports points, lines and regions only, not " + content.type);
		}
		StringBuilder xml = new StringBuilder("<geometry type=\"").append(content.type).append("\">");
		if (content.type == GeometryType.GEOPOINT) {
			xml.append("<part>").append(content.x).append(' ').append(content.y).append("</part>");
		}
		for (Point2Ds part : content.parts) {
			xml.append("<part>");
			for (int i = 0; i < part.getCount(); i++) {
				Point2D point = part.getItem(i);
				xml.append(i == 0 ? "" : ",").append(point.getX()).append(' ').append(point.getY());
			}
			xml.append("</part>");
		}
		return xml.append("</geometry>").toString();
	}

	/**
	 * Replaces the content with the geometry of the XML that toXML wrote; false when the XML is
	 * not a geometry of this type.
	 */
	public boolean fromXML(String xml) {
		GeometryType type = getType();
		Matcher matcher = XML.matcher(xml == null ? "" : xml.trim());
		if (!isPointBased(type) || !matcher.matches() || !matcher.group(1).equals(type.toString())) {
			return false;
		}
		GeometryContent result = new GeometryContent(type);
		Matcher part = XML_PART.matcher(matcher.group(2));
		try {
			while (part.find()) {
				Point2Ds points = new Point2Ds();
				for (String pair : part.group(1).split(",")) {
					if (pair.trim().length() > 0) {
						String[] xy = pair.trim().split(" ");
						points.add(new Point2D(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
					}
				}
				if (type == GeometryType.GEOPOINT) {
					result.x = points.getItem(0).getX();
					result.y = points.getItem(0).getY();
				} else {
					result.parts.add(points);
				}
			}
		} catch (NumberFormatException | IndexOutOfBoundsException e) {
			return false;
		}
		setContent(getHandle(), result);
		return true;
	}

	private static boolean isPointBased(GeometryType type) {
		return type == GeometryType.GEOPOINT || type == GeometryType.GEOLINE || type == GeometryType.GEOREGION;
	}

	/**
	 * Frees the content of an owned geometry (and the parts of a compound).
	 */
	public void dispose() {
		if (getIsDisposable() && getHandle() != 0) {
			content().free();
		}
		super.dispose();
	}

	int addPointsPart(Point2Ds points) {
		content().parts.add(points.copy());
		return content().parts.size() - 1;
	}

	Point2Ds getPointsPart(int index) {
		return content().parts.get(index).copy();
	}

	int getPointsPartCount() {
		return content().parts.size();
	}

	/**
	 * A new owned geometry with a copy of the content.
	 */
	static Geometry ownedCopy(GeometryContent content) {
		Geometry result = createInstance(newHandle(content.copy()));
		setIsDisposable(result, true);
		return result;
	}

	/**
	 * A wrapper, of the right kind, of the geometry kept under the handle; it does not own it
	 * until the caller says so with setIsDisposable. Null when no geometry is kept there.
	 */
	protected static Geometry createInstance(long handle) {
		GeometryContent content = GeometryContent.of(handle);
		if (content == null) {
			return null;
		}
		if (content.type == GeometryType.GEOPOINT) {
			return new GeoPoint(handle, false);
		} else if (content.type == GeometryType.GEOLINE) {
			return new GeoLine(handle, false);
		} else if (content.type == GeometryType.GEOREGION) {
			return new GeoRegion(handle, false);
		} else if (content.type == GeometryType.GEOTEXT) {
			return new GeoText(handle, false);
		}
		return new GeoCompound(handle, false);
	}

	/**
	 * The point count of each part of the geometry kept under the handle.
	 */
	protected static int[] getSpatialData2(long handle) {
		ArrayList<Integer> counts = new ArrayList<Integer>();
		GeometryContent.of(handle).addPartPointCounts(counts);
		int[] result = new int[counts.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = counts.get(i);
		}
		return result;
	}
}
