package com.torrerio.mapping;

import com.torrerio.data.CursorType;
import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGroup;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.GeoCompound;
import com.torrerio.data.GeoLine;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.TextPart;
import com.torrerio.data.Workspace;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native map engine: the engine's objects (maps, layer collections, layers,
 * selections) and the work they share (the view model, reading the records of a dataset, hit
 * tests, drawing in plain Java2D). The objects live in the data module's handle table, so their
 * handles never clash with those of data objects. The *StandIn classes answer the natives with
 * these.
 */
public final class Engine {

	private Engine() {
	}

	/** A map of the engine: its properties, view and layers. */
	public static final class MapObject {
		final ArrayList<Map> wrappers = new ArrayList<Map>();
		final HashMap<String, Object> properties = new HashMap<String, Object>();
		long workspaceHandle;
		long layersHandle;
		String name = "";
		String description = "";
		double centerX;
		double centerY;
		/** Map units per pixel. */
		double resolution = 1;
		double angle;
		int width = 256;
		int height = 256;
		double dpi = 96;
	}

	/** A layer collection of a map. */
	public static final class LayersObject {
		long mapHandle;
		Layers wrapper;
		final ArrayList<Long> layers = new ArrayList<Long>();
	}

	/** A layer: a dataset shown in a map, or a chart layer over a dataset group. */
	public static final class LayerObject {
		long layersHandle;
		long datasetHandle;
		long datasetGroupHandle;
		long themeHandle;
		long selectionHandle;
		long styleHandle;
		String name = "";
		String caption = "";
		String description = "";
		final HashMap<String, Object> properties = new HashMap<String, Object>();
		final LinkedHashSet<Long> elementDrawingTokens = new LinkedHashSet<Long>();
		final ArrayList<Long> subLayers = new ArrayList<Long>();
	}

	/** A selection: the record ids of a dataset that a hit test or a user chose. */
	public static final class SelectionObject {
		long datasetHandle;
		long layerHandle;
		boolean defaultStyleEnabled = true;
		final TreeSet<Integer> ids = new TreeSet<Integer>();
	}

	/**
	 * A layer's thematic map: its type (a ThemeType's UGC value), its expression (the label,
	 * unique or dot expression), the along-line label options, the value expressions and the
	 * positions of its elements by id.
	 */
	public static final class ThemeObject {
		int type;
		String expression = "SmID";
		boolean alongLine;
		double alongLineSpaceRatio = 1;
		String valueExpressions = "";
		final HashMap<Integer, double[]> elementPositions = new HashMap<Integer, double[]>();
	}

	/** The engine object kept under a handle, or null when the handle holds something else. */
	public static <T> T get(long handle, Class<T> type) {
		Object content = com.torrerio.data.InternalHandle.getContent(handle);
		return type.isInstance(content) ? type.cast(content) : null;
	}

	public static long put(Object content) {
		return com.torrerio.data.InternalHandle.newHandle(content);
	}

	public static void free(long handle) {
		com.torrerio.data.InternalHandle.freeHandle(handle);
	}

	/** A boolean cell for a callback to read and write; free it after reading. */
	public static long newCell(boolean value) {
		return put(Boolean.valueOf(value));
	}

	public static boolean readCell(long cell) {
		boolean value = Boolean.TRUE.equals(com.torrerio.data.InternalHandle.getContent(cell));
		free(cell);
		return value;
	}

	/** Moves the content of a copy the caller handed over into the engine's own object. */
	public static void adopt(long ownHandle, long copyHandle) {
		com.torrerio.data.InternalHandle.setContent(ownHandle, com.torrerio.data.InternalHandle.getContent(copyHandle));
		free(copyHandle);
	}

	public static long handleOf(com.torrerio.data.InternalHandle object) {
		return InternalHandle.getHandle(object);
	}

	/** A property kept in a map, or the value given when none was set. */
	@SuppressWarnings("unchecked")
	public static <T> T property(HashMap<String, Object> properties, String key, T otherwise) {
		Object value = properties.get(key);
		return value == null ? otherwise : (T) value;
	}

	// ---- maps and their workspace ----

	public static long newMap() {
		MapObject map = new MapObject();
		long handle = put(map);
		LayersObject layers = new LayersObject();
		layers.mapHandle = handle;
		map.layersHandle = put(layers);
		return handle;
	}

	/** The live Java wrappers of a map, which receive its callbacks. */
	public static ArrayList<Map> wrappers(MapObject map) {
		ArrayList<Map> result = new ArrayList<Map>();
		for (Map wrapper : map.wrappers) {
			if (InternalHandle.getHandle(wrapper) != 0) {
				result.add(wrapper);
			}
		}
		return result;
	}

	/** The workspace the map is bound to, found through a wrapper that holds it. */
	public static Workspace workspace(MapObject map) {
		if (map.workspaceHandle == 0) {
			return null;
		}
		for (Map wrapper : wrappers(map)) {
			Workspace workspace = wrapper.getWorkspace();
			if (workspace != null && InternalHandle.getHandle(workspace) == map.workspaceHandle) {
				return workspace;
			}
		}
		return null;
	}

	public static Dataset dataset(MapObject map, long datasetHandle) {
		Workspace workspace = workspace(map);
		return workspace == null ? null : InternalToolkitMapping.toManageDataset(workspace, datasetHandle);
	}

	/**
	 * Makes a layer over a dataset and puts it into a layer collection at an index (-1: at the
	 * end). Its name is dataset@datasource, its caption the dataset's name.
	 */
	public static long newLayer(long layersHandle, Dataset dataset, int index) {
		return insert(layersHandle, layerOver(layersHandle, dataset), index);
	}

	private static LayerObject layerOver(long layersHandle, Dataset dataset) {
		LayerObject layer = new LayerObject();
		layer.layersHandle = layersHandle;
		layer.datasetHandle = handleOf(dataset);
		layer.name = dataset.getName() + "@" + dataset.getDatasource().getAlias();
		layer.caption = dataset.getName();
		return layer;
	}

	/**
	 * Makes a chart layer over a dataset group, with one vector sub-layer per dataset (not in
	 * the collection), and puts it into a layer collection at an index (-1: at the end).
	 */
	public static long newChartLayer(long layersHandle, DatasetGroup group, int index) {
		LayerObject layer = new LayerObject();
		layer.layersHandle = layersHandle;
		layer.datasetGroupHandle = handleOf(group);
		layer.name = group.getName() + "@" + group.getDatasource().getAlias();
		layer.caption = group.getName();
		for (int i = 0; i < group.getCount(); i++) {
			layer.subLayers.add(put(layerOver(layersHandle, group.get(i))));
		}
		return insert(layersHandle, layer, index);
	}

	private static long insert(long layersHandle, LayerObject layer, int index) {
		LayersObject layers = get(layersHandle, LayersObject.class);
		long handle = put(layer);
		layers.layers.add(index < 0 ? layers.layers.size() : index, handle);
		return handle;
	}

	public static MapObject mapOfLayer(LayerObject layer) {
		LayersObject layers = get(layer.layersHandle, LayersObject.class);
		return layers == null ? null : get(layers.mapHandle, MapObject.class);
	}

	public static Dataset dataset(LayerObject layer) {
		MapObject map = mapOfLayer(layer);
		return map == null ? null : dataset(map, layer.datasetHandle);
	}

	/** The record ids selected in a layer; the layer's selection is made when it has none. */
	public static TreeSet<Integer> selectedIds(long layerHandle) {
		LayerObject layer = get(layerHandle, LayerObject.class);
		SelectionObject selection = get(layer.selectionHandle, SelectionObject.class);
		if (selection == null) {
			selection = new SelectionObject();
			selection.datasetHandle = layer.datasetHandle;
			selection.layerHandle = layerHandle;
			layer.selectionHandle = put(selection);
		}
		return selection.ids;
	}

	/** Sets the size in pixels of the image the map is drawn into (the view's size). */
	public static void setImageSize(MapObject map, int width, int height) {
		map.width = width;
		map.height = height;
	}

	// ---- records ----

	/** One record of a vector dataset: its id and an owned copy of its geometry. */
	public static final class Record {
		public final int id;
		public final Geometry geometry;

		Record(int id, Geometry geometry) {
			this.id = id;
			this.geometry = geometry;
		}
	}

	public static ArrayList<Record> records(Dataset dataset) {
		ArrayList<Record> result = new ArrayList<Record>();
		if (!(dataset instanceof DatasetVector)) {
			return result;
		}
		Recordset recordset = ((DatasetVector) dataset).getRecordset(false, CursorType.STATIC);
		recordset.moveFirst();
		while (!recordset.isEOF()) {
			result.add(new Record(recordset.getID(), recordset.getGeometry()));
			recordset.moveNext();
		}
		recordset.close();
		recordset.dispose();
		return result;
	}

	/** A display filter that the stand-in reads: a comparison of SmID with a number. */
	private static final Pattern SMID_FILTER = Pattern.compile("\\s*SmID\\s*(<>|<=|>=|=|<|>)\\s*([-+]?\\d+(\\.\\d+)?)\\s*",
			Pattern.CASE_INSENSITIVE);

	/**
	 * The records a layer shows: those of its dataset that its display filter accepts. Only a
	 * comparison of SmID with a number is read; any other filter, or none, accepts all.
	 */
	public static ArrayList<Record> shownRecords(LayerObject layer) {
		long filterHandle = property(layer.properties, "DisplayFilter", 0L);
		Matcher filter = SMID_FILTER.matcher(filterHandle == 0 ? ""
				: InternalQueryParameter.createInstance(filterHandle).getAttributeFilter());
		boolean read = filter.matches();
		String operator = read ? filter.group(1) : "<=>";
		double value = read ? Double.parseDouble(filter.group(2)) : 0;
		ArrayList<Record> result = new ArrayList<Record>();
		for (Record record : records(dataset(layer))) {
			int c = Double.compare(record.id, value);
			if (operator.contains("<") && c < 0 || operator.contains(">") && c > 0 || operator.contains("=") && c == 0) {
				result.add(record);
			} else {
				record.geometry.dispose();
			}
		}
		return result;
	}

	public static void dispose(ArrayList<Record> records) {
		for (Record record : records) {
			record.geometry.dispose();
		}
	}

	// ---- the view model ----

	/** Metres per coordinate unit, by the Unit's UGC value (mm, m, km, foot, mile, degree at the equator). */
	private static final double[] METRES = { 1, 0.001, 1, 1000, 0.3048, 1609.344, 111319.49 };

	private static double metres(MapObject map) {
		int unit = property(map.properties, "CoordUnit", 2);
		return unit > 0 && unit < METRES.length ? METRES[unit] : 1;
	}

	/** The map scale (1 : n as 1/n) that the resolution, in the map's coordinate unit, gives at its DPI. */
	public static double scale(MapObject map) {
		return 0.0254 / (map.dpi * map.resolution * metres(map));
	}

	public static void setScale(MapObject map, double scale) {
		map.resolution = 0.0254 / (map.dpi * scale * metres(map));
	}

	public static Rectangle2D viewBounds(MapObject map) {
		double halfWidth = map.width * map.resolution / 2;
		double halfHeight = map.height * map.resolution / 2;
		return new Rectangle2D(map.centerX - halfWidth, map.centerY - halfHeight, map.centerX + halfWidth,
				map.centerY + halfHeight);
	}

	/** Shows the bounds whole in the image, divided by ratio; a point only moves the centre. */
	public static void showBounds(MapObject map, Rectangle2D bounds, double ratio) {
		map.centerX = (bounds.getLeft() + bounds.getRight()) / 2;
		map.centerY = (bounds.getBottom() + bounds.getTop()) / 2;
		double resolution = Math.max(bounds.getWidth() / map.width, bounds.getHeight() / map.height) / ratio;
		if (resolution > 0) {
			map.resolution = resolution;
		}
	}

	public static double[] mapToPixel(MapObject map, double x, double y) {
		double radians = Math.toRadians(map.angle);
		double dx = (x - map.centerX) / map.resolution;
		double dy = (y - map.centerY) / map.resolution;
		double rx = dx * Math.cos(radians) + dy * Math.sin(radians);
		double ry = -dx * Math.sin(radians) + dy * Math.cos(radians);
		return new double[] { map.width / 2.0 + rx, map.height / 2.0 - ry };
	}

	public static double[] pixelToMap(MapObject map, double px, double py) {
		double radians = Math.toRadians(map.angle);
		double rx = px - map.width / 2.0;
		double ry = map.height / 2.0 - py;
		double dx = rx * Math.cos(radians) - ry * Math.sin(radians);
		double dy = rx * Math.sin(radians) + ry * Math.cos(radians);
		return new double[] { map.centerX + dx * map.resolution, map.centerY + dy * map.resolution };
	}

	// ---- geometry ----

	/** Union of two bounds; an empty one counts as none. */
	public static Rectangle2D union(Rectangle2D a, Rectangle2D b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new Rectangle2D(Math.min(a.getLeft(), b.getLeft()), Math.min(a.getBottom(), b.getBottom()),
				Math.max(a.getRight(), b.getRight()), Math.max(a.getTop(), b.getTop()));
	}

	/** The points of a line or region part, as {x0, y0, x1, y1, ...}. */
	private static double[] coordinates(Point2Ds points) {
		double[] result = new double[points.getCount() * 2];
		for (int i = 0; i < points.getCount(); i++) {
			result[i * 2] = points.getItem(i).getX();
			result[i * 2 + 1] = points.getItem(i).getY();
		}
		return result;
	}

	private static ArrayList<double[]> parts(Geometry geometry) {
		ArrayList<double[]> result = new ArrayList<double[]>();
		if (geometry instanceof GeoLine) {
			GeoLine line = (GeoLine) geometry;
			for (int i = 0; i < line.getPartCount(); i++) {
				result.add(coordinates(line.getPart(i)));
			}
		} else if (geometry instanceof GeoRegion) {
			GeoRegion region = (GeoRegion) geometry;
			for (int i = 0; i < region.getPartCount(); i++) {
				result.add(coordinates(region.getPart(i)));
			}
		} else if (geometry instanceof GeoPoint) {
			result.add(new double[] { ((GeoPoint) geometry).getX(), ((GeoPoint) geometry).getY() });
		} else if (geometry instanceof GeoText) {
			GeoText text = (GeoText) geometry;
			for (int i = 0; i < text.getPartCount(); i++) {
				result.add(new double[] { text.getPart(i).getX(), text.getPart(i).getY() });
			}
		}
		return result;
	}

	private static double segmentDistance(double px, double py, double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double length = dx * dx + dy * dy;
		double t = length == 0 ? 0 : Math.max(0, Math.min(1, ((px - x1) * dx + (py - y1) * dy) / length));
		return Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
	}

	/** Distance from a point to a geometry; 0 inside a region. */
	public static double distance(Geometry geometry, double x, double y) {
		if (geometry instanceof GeoCompound) {
			GeoCompound compound = (GeoCompound) geometry;
			double result = Double.MAX_VALUE;
			for (int i = 0; i < compound.getPartCount(); i++) {
				result = Math.min(result, distance(compound.getPart(i), x, y));
			}
			return result;
		}
		boolean region = geometry instanceof GeoRegion;
		boolean inside = false;
		double result = Double.MAX_VALUE;
		for (double[] part : parts(geometry)) {
			int count = part.length / 2;
			if (count == 1) {
				result = Math.min(result, Math.hypot(x - part[0], y - part[1]));
			}
			for (int i = 0; i + 1 < count; i++) {
				result = Math.min(result, segmentDistance(x, y, part[i * 2], part[i * 2 + 1], part[i * 2 + 2], part[i * 2 + 3]));
			}
			if (region) {
				for (int i = 0, j = count - 1; i < count; j = i++) {
					double yi = part[i * 2 + 1];
					double yj = part[j * 2 + 1];
					if ((yi > y) != (yj > y)
							&& x < (part[j * 2] - part[i * 2]) * (y - yi) / (yj - yi) + part[i * 2]) {
						inside = !inside;
					}
				}
			}
		}
		return inside ? 0 : result;
	}

	// ---- drawing ----

	/** Draws a geometry in pixels of the map's view, with the line and fill colours given. */
	public static void draw(Graphics2D g, MapObject map, Geometry geometry, Color line, Color fill) {
		if (geometry instanceof GeoCompound) {
			GeoCompound compound = (GeoCompound) geometry;
			for (int i = 0; i < compound.getPartCount(); i++) {
				draw(g, map, compound.getPart(i), line, fill);
			}
			return;
		}
		if (geometry instanceof GeoText) {
			GeoText text = (GeoText) geometry;
			g.setColor(line);
			for (int i = 0; i < text.getPartCount(); i++) {
				double[] p = mapToPixel(map, text.getPart(i).getX(), text.getPart(i).getY());
				g.drawString(text.getPart(i).getText(), (float) p[0], (float) p[1]);
			}
			return;
		}
		if (geometry instanceof GeoPoint) {
			double[] p = mapToPixel(map, ((GeoPoint) geometry).getX(), ((GeoPoint) geometry).getY());
			g.setColor(fill);
			g.fillOval((int) p[0] - 3, (int) p[1] - 3, 7, 7);
			g.setColor(line);
			g.drawOval((int) p[0] - 3, (int) p[1] - 3, 7, 7);
			return;
		}
		Path2D.Double path = path(map, geometry);
		if (geometry instanceof GeoRegion) {
			g.setColor(fill);
			g.fill(path);
		}
		g.setColor(line);
		g.draw(path);
	}

	/** The outline of a line or region (its parts closed) in pixels of the map's view. */
	private static Path2D.Double path(MapObject map, Geometry geometry) {
		Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
		for (double[] part : parts(geometry)) {
			for (int i = 0; i < part.length / 2; i++) {
				double[] p = mapToPixel(map, part[i * 2], part[i * 2 + 1]);
				if (i == 0) {
					path.moveTo(p[0], p[1]);
				} else {
					path.lineTo(p[0], p[1]);
				}
			}
			if (geometry instanceof GeoRegion) {
				path.closePath();
			}
		}
		return path;
	}

	/** Narrows the drawing to the clip region of a map's or layer's properties, when enabled and not empty. */
	private static void clip(Graphics2D g, MapObject map, HashMap<String, Object> properties) {
		long region = property(properties, "ClipRegion", 0L);
		if (property(properties, "ClipRegionEnabled", false) && region != 0
				&& !((GeoRegion) InternalGeometry.createInstance(region)).isEmpty()) {
			g.clip(path(map, InternalGeometry.createInstance(region)));
		}
	}

	/**
	 * Whether a text's box on screen overlaps a text already drawn (boxes in drawn; null: overlap
	 * is shown). A text that does not joins them; other geometries never overlap.
	 */
	private static boolean overlapsDrawnText(Graphics2D g, MapObject map, Geometry geometry, ArrayList<Rectangle> drawn) {
		if (drawn == null || !(geometry instanceof GeoText)) {
			return false;
		}
		GeoText text = (GeoText) geometry;
		ArrayList<Rectangle> boxes = new ArrayList<Rectangle>();
		for (int i = 0; i < text.getPartCount(); i++) {
			TextPart part = text.getPart(i);
			double[] p = mapToPixel(map, part.getX(), part.getY());
			Rectangle box = g.getFontMetrics().getStringBounds(part.getText(), g).getBounds();
			box.translate((int) p[0], (int) p[1]);
			for (Rectangle other : drawn) {
				if (other.intersects(box)) {
					return true;
				}
			}
			boxes.add(box);
		}
		drawn.addAll(boxes);
		return false;
	}

	/**
	 * Draws a visible grid in its solid style's line colour (gray without one): lines, or points
	 * at the crossings, every spacing across the view. A grid denser than 2 pixels is left out.
	 */
	private static void drawGrid(Graphics2D g, MapObject map, GridSetting grid) {
		double dx = grid.getHorizontalSpacing();
		double dy = grid.getVerticalSpacing();
		if (!grid.isVisible() || dx / map.resolution < 2 || dy / map.resolution < 2) {
			return;
		}
		GeoStyle style = grid.getSolidStyle();
		g.setColor(style == null || style.getLineColor() == null ? Color.gray : style.getLineColor());
		g.setStroke(new BasicStroke());
		Rectangle2D view = viewBounds(map);
		for (double x = Math.floor(view.getLeft() / dx) * dx; x <= view.getRight(); x += dx) {
			for (double y = Math.floor(view.getBottom() / dy) * dy; y <= view.getTop(); y += dy) {
				double[] p = mapToPixel(map, x, y);
				if (grid.getType() == GridType.POINT) {
					g.fillRect((int) p[0] - 1, (int) p[1] - 1, 3, 3);
				} else {
					double[] right = mapToPixel(map, x + dx, y);
					double[] up = mapToPixel(map, x, y + dy);
					g.drawLine((int) p[0], (int) p[1], (int) right[0], (int) right[1]);
					g.drawLine((int) p[0], (int) p[1], (int) up[0], (int) up[1]);
				}
			}
		}
	}

	public static Color lineColor(long styleHandle, Color otherwise) {
		GeoStyle style = styleHandle == 0 ? null : InternalGeoStyle.createInstance(styleHandle);
		return style == null || style.getLineColor() == null ? otherwise : style.getLineColor();
	}

	public static Color fillColor(long styleHandle, Color otherwise) {
		GeoStyle style = styleHandle == 0 ? null : InternalGeoStyle.createInstance(styleHandle);
		return style == null || style.getFillForeColor() == null ? otherwise : style.getFillForeColor();
	}

	public static void setStroke(Graphics2D g, long styleHandle) {
		GeoStyle style = styleHandle == 0 ? null : InternalGeoStyle.createInstance(styleHandle);
		g.setStroke(new BasicStroke(style == null ? 1f : (float) Math.max(1, style.getLineWidth())));
	}

	/** Whether a layer shows at a scale: visible, and inside its scale range (0 = no limit). */
	public static boolean visibleAt(LayerObject layer, double scale) {
		double min = property(layer.properties, "MinVisibleScale", 0.0);
		double max = property(layer.properties, "MaxVisibleScale", 0.0);
		return (min == 0 || scale >= min) && (max == 0 || scale <= max);
	}

	/**
	 * Draws a map into an image as the engine does, firing the map's and layers' callbacks: the
	 * background (unless it is not to be painted), each visible layer from the bottom one up with
	 * its selection, and the visible grid, within the map's clip region; then the tracking layer.
	 * While overlap is not displayed, a text overlapping one drawn before is left out. Returns
	 * false when a drawing listener cancelled.
	 */
	public static boolean drawMap(MapObject map, BufferedImage image) {
		ArrayList<Map> wrappers = wrappers(map);
		for (Map wrapper : wrappers) {
			long cell = newCell(false);
			Map.drawingCallBack(wrapper, cell);
			if (readCell(cell)) {
				return false;
			}
		}
		int width = map.width;
		int height = map.height;
		map.width = image.getWidth();
		map.height = image.getHeight();
		Graphics2D g = image.createGraphics();
		if (property(map.properties, "PaintBackground", true)) {
			g.setColor(fillColor(property(map.properties, "BackgroundStyle", 0L), Color.white));
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
		}
		clip(g, map, map.properties);
		ArrayList<Rectangle> texts = property(map.properties, "OverlapDisplayed", false) ? null : new ArrayList<Rectangle>();
		LayersObject layers = get(map.layersHandle, LayersObject.class);
		Layers layersWrapper = layers.wrapper != null && InternalHandle.getHandle(layers.wrapper) != 0 ? layers.wrapper
				: null;
		int drawn = 0;
		boolean cancelled = false;
		for (int i = layers.layers.size() - 1; i >= 0 && !cancelled; i--) {
			long layerHandle = layers.layers.get(i);
			LayerObject layer = get(layerHandle, LayerObject.class);
			if (!property(layer.properties, "Visible", Boolean.TRUE) || !visibleAt(layer, scale(map))) {
				continue;
			}
			if (layersWrapper != null) {
				long cell = newCell(false);
				Layers.layerDrawingCallBack(layersWrapper, i, layerHandle, cell);
				if (readCell(cell)) {
					continue;
				}
			}
			drawLayer(g, map, layer, texts);
			if (layersWrapper != null) {
				Layers.layerDrawnCallBack(layersWrapper, i);
			}
			drawn++;
			for (Map wrapper : wrappers) {
				long cell = newCell(false);
				Map.drawContinuingCallBack(wrapper, drawn, cell);
				cancelled |= readCell(cell);
			}
		}
		for (Map wrapper : wrappers) {
			drawGrid(g, map, wrapper.getGrid());
		}
		g.setClip(null);
		for (Map wrapper : wrappers) {
			long cell = newCell(false);
			Map.trackingLayerDrawingCallBack(wrapper, cell);
			readCell(cell);
			Map.trackingLayerDrawnCallBack(wrapper);
		}
		g.dispose();
		map.width = width;
		map.height = height;
		for (Map wrapper : wrappers) {
			Map.drawnCallBack(wrapper);
		}
		return true;
	}

	/**
	 * Draws the records a layer shows in its style, asking the element drawing listeners about
	 * each one, then its selected records in the selection colour, within its clip region and at
	 * its opacity. A geometry smaller on screen than the layer's minimum visible size (pixels) and
	 * an overlapping text (see drawMap) are left out. A chart layer draws its sub-layers.
	 */
	private static void drawLayer(Graphics2D g, MapObject map, LayerObject layer, ArrayList<Rectangle> texts) {
		Shape clip = g.getClip();
		Composite composite = g.getComposite();
		clip(g, map, layer.properties);
		g.setComposite(AlphaComposite.SrcOver.derive(((AlphaComposite) composite).getAlpha()
				* property(layer.properties, "OpaqueRate", 100) / 100f));
		for (long subLayer : layer.subLayers) {
			drawLayer(g, map, get(subLayer, LayerObject.class), texts);
		}
		double minSize = property(layer.properties, "MinVisibleGeometrySize", 0.0) * map.resolution;
		ArrayList<Record> records = shownRecords(layer);
		SelectionObject selection = get(layer.selectionHandle, SelectionObject.class);
		setStroke(g, layer.styleHandle);
		for (Record record : records) {
			Rectangle2D bounds = record.geometry.getBounds();
			if (Math.max(bounds.getWidth(), bounds.getHeight()) < minSize) {
				continue;
			}
			boolean cancel = false;
			long geometryHandle = handleOf(record.geometry);
			for (long token : layer.elementDrawingTokens) {
				long cell = newCell(cancel);
				Layer.elementDrawingCallBack(get(token, Layer.class), geometryHandle, new Object[0], 0, cell);
				cancel = readCell(cell);
			}
			if (!cancel && !overlapsDrawnText(g, map, record.geometry, texts)) {
				boolean selected = selection != null && selection.ids.contains(record.id);
				draw(g, map, record.geometry, selected ? Color.blue : lineColor(layer.styleHandle, Color.darkGray),
						selected ? new Color(120, 160, 255) : fillColor(layer.styleHandle, new Color(200, 220, 180)));
			}
		}
		TreeSet<Integer> highlighted = property(layer.properties, "Highlighted", new TreeSet<Integer>());
		for (Record record : records) {
			if (highlighted.contains(record.id)) {
				draw(g, map, record.geometry, Color.orange, Color.yellow);
			}
		}
		g.setClip(clip);
		g.setComposite(composite);
		dispose(records);
	}
}
