/*
 * Keeps each map's state in the Engine.MapObject found by its handle. The view is held in plain
 * fields, and everything else sits under string keys in the properties map, where a read that
 * finds no value returns its default, so a getter called before its setter gives that default.
 * Sub-objects are made on first use, and those whose keys are listed in OWNED are freed by
 * freeOwned on reset or delete. View calls work through Engine's scale, bounds and pixel helpers.
 * Output draws through Engine.drawMap with the view swapped for the request and restored in a
 * finally block.
 */
package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGroup;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.Datasource;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.Geometry;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Workspace;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the native map engine: maps (MapNative). A map is the Engine.MapObject of its
 * handle: name, view, layers, and its properties and own sub-objects (clip region, background
 * style, projection, overlap options, resources, tracking and screen layer, chart setting) kept
 * in its properties map. The map XML is this stand-in's own small format (see README). Open and
 * the file and bitmap outputs are reached only through the licence check, which refuses, so
 * jni_Open, jni_OutputMapTo* but jni_OutputMapToDatasetImage, jni_OutputTrackingLayerToPNG* and
 * jni_OutputScreenLayerToPNG stay unbound.
 */
final class MapStandIn {

	private MapStandIn() {
	}

	/** A registration of a Java map for the engine's callbacks. */
	private static final class EventToken {
		final long mapHandle;
		final Map wrapper;

		EventToken(long mapHandle, Map wrapper) {
			this.mapHandle = mapHandle;
			this.wrapper = wrapper;
		}
	}

	/** The properties that hold handles of the map's own sub-objects. */
	private static final String[] OWNED = { "ClipRegion", "BackgroundStyle", "PrjCoordSys", "OverlapDisplayedOptions",
			"TrackingLayer", "ScreenLayer", "ChartSetting" };

	private static Engine.MapObject map(long mapHandle) {
		return Engine.get(mapHandle, Engine.MapObject.class);
	}

	private static <T> T get(long mapHandle, String key, T otherwise) {
		return Engine.property(map(mapHandle).properties, key, otherwise);
	}

	private static void set(long mapHandle, String key, Object value) {
		map(mapHandle).properties.put(key, value);
	}

	private static void out(double[] target, Rectangle2D bounds) {
		target[0] = bounds.getLeft();
		target[1] = bounds.getBottom();
		target[2] = bounds.getRight();
		target[3] = bounds.getTop();
	}

	private static void freeOwned(Engine.MapObject map) {
		for (String key : OWNED) {
			Engine.free(Engine.property(map.properties, key, 0L));
		}
		map.properties.clear();
	}

	// ---- life ----

	static long jni_New() {
		return Engine.newMap();
	}

	static long jni_RegisteAllEvents(long mapHandle, Map map) {
		map(mapHandle).wrappers.add(map);
		return Engine.put(new EventToken(mapHandle, map));
	}

	static void jni_DeleteSelfEventHandle(long selfEventHandle) {
		EventToken token = Engine.get(selfEventHandle, EventToken.class);
		Engine.MapObject map = token == null ? null : map(token.mapHandle);
		if (map != null) {
			map.wrappers.remove(token.wrapper);
		}
		Engine.free(selfEventHandle);
	}

	static void jni_Reset(long mapHandle) {
		Engine.MapObject map = map(mapHandle);
		freeOwned(map);
		map.name = "";
		map.description = "";
		map.centerX = 0;
		map.centerY = 0;
		map.resolution = 1;
		map.angle = 0;
		map.dpi = 96;
	}

	static void jni_Delete(long mapHandle) {
		Engine.MapObject map = map(mapHandle);
		LayersStandIn.jni_Clear(map.layersHandle);
		Engine.free(map.layersHandle);
		freeOwned(map);
		Engine.free(mapHandle);
	}

	/** Closing empties the map: its layers and clip region go. */
	static void jni_Close(long mapHandle) {
		Engine.MapObject map = map(mapHandle);
		LayersStandIn.jni_Clear(map.layersHandle);
		Engine.free(Engine.property(map.properties, "ClipRegion", 0L));
		map.properties.remove("ClipRegion");
	}

	static void jni_SetWorkspace(long mapHandle, long workspaceHandle) {
		map(mapHandle).workspaceHandle = workspaceHandle;
	}

	/** Nothing to show without a control: the map is marked for a full redraw. */
	static void jni_Refresh(long mapHandle) {
		set(mapHandle, "Invalid", Boolean.TRUE);
	}

	static void jni_RefreshTrackingLayer(long mapHandle) {
		set(mapHandle, "TrackingLayerInvalid", Boolean.TRUE);
	}

	// ---- the map XML ----

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void attribute(StringBuilder xml, String name, Object value) {
		xml.append(' ').append(name).append("=\"").append(escape(String.valueOf(value))).append('"');
	}

	static String jni_ToXML(long mapHandle) {
		Engine.MapObject map = map(mapHandle);
		Workspace workspace = Engine.workspace(map);
		StringBuilder xml = new StringBuilder("<map");
		attribute(xml, "name", map.name);
		attribute(xml, "description", map.description);
		xml.append(">\n  <view");
		attribute(xml, "centerX", map.centerX);
		attribute(xml, "centerY", map.centerY);
		attribute(xml, "scale", Engine.scale(map));
		attribute(xml, "angle", map.angle);
		xml.append("/>\n");
		for (long layerHandle : Engine.get(map.layersHandle, Engine.LayersObject.class).layers) {
			Engine.LayerObject layer = Engine.get(layerHandle, Engine.LayerObject.class);
			DatasetGroup group = InternalToolkitMapping.toManageDatasetGroup(workspace, layer.datasetGroupHandle);
			Dataset dataset = Engine.dataset(map, layer.datasetHandle);
			if (group != null) {
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < group.getCount(); i++) {
					names.append(i == 0 ? "" : ",").append(group.get(i).getName());
				}
				xml.append("  <layer");
				attribute(xml, "datasource", group.getDatasource().getAlias());
				attribute(xml, "group", group.getName());
				attribute(xml, "datasets", names);
			} else if (dataset != null) {
				xml.append("  <layer");
				attribute(xml, "datasource", dataset.getDatasource().getAlias());
				attribute(xml, "dataset", dataset.getName());
			} else {
				continue;
			}
			attribute(xml, "caption", layer.caption);
			attribute(xml, "visible", Engine.property(layer.properties, "Visible", Boolean.TRUE));
			attribute(xml, "selectable", Engine.property(layer.properties, "Selectable", Boolean.TRUE));
			attribute(xml, "editable", Engine.property(layer.properties, "Editable", Boolean.FALSE));
			attribute(xml, "snapable", Engine.property(layer.properties, "Snapable", Boolean.TRUE));
			Engine.ThemeObject theme = Engine.get(layer.themeHandle, Engine.ThemeObject.class);
			if (theme == null) {
				xml.append("/>\n");
			} else {
				xml.append(">\n    <theme");
				attribute(xml, "type", InternalEnum.parseUGCValue(ThemeType.class, theme.type));
				attribute(xml, "expression", theme.expression);
				xml.append("/>\n  </layer>\n");
			}
		}
		return xml.append("</map>\n").toString();
	}

	private static Element parse(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	private static double number(Element element, String name, double otherwise) {
		String value = element.getAttribute(name);
		return value.length() == 0 ? otherwise : Double.parseDouble(value);
	}

	private static void flag(Engine.LayerObject layer, Element element, String name, String key) {
		String value = element.getAttribute(name);
		if (value.length() > 0) {
			layer.properties.put(key, Boolean.valueOf(value));
		}
	}

	/**
	 * Makes the layer an XML element describes, at the end of the map's layers. A layer whose
	 * datasource or datasets the workspace lacks is left out. Throws IllegalArgumentException on
	 * an unknown theme type.
	 */
	private static void addLayer(Engine.MapObject map, Workspace workspace, Element element) {
		Datasource datasource = workspace.getDatasources().get(element.getAttribute("datasource"));
		if (datasource == null) {
			return;
		}
		long layerHandle;
		if (element.hasAttribute("group")) {
			ArrayList<Dataset> datasets = new ArrayList<Dataset>();
			for (String name : element.getAttribute("datasets").split(",")) {
				Dataset dataset = datasource.getDatasets().get(name.trim());
				if (dataset != null) {
					datasets.add(dataset);
				}
			}
			if (datasets.isEmpty()) {
				return;
			}
			long groupHandle = InternalDatasetGroup.createContent(datasource, element.getAttribute("group"),
					datasets.toArray(new Dataset[datasets.size()]));
			DatasetGroup group = InternalToolkitMapping.toManageDatasetGroup(workspace, groupHandle);
			layerHandle = Engine.newChartLayer(map.layersHandle, group, -1);
		} else {
			Dataset dataset = datasource.getDatasets().get(element.getAttribute("dataset"));
			if (dataset == null) {
				return;
			}
			layerHandle = Engine.newLayer(map.layersHandle, dataset, -1);
		}
		Engine.LayerObject layer = Engine.get(layerHandle, Engine.LayerObject.class);
		if (element.hasAttribute("caption")) {
			layer.caption = element.getAttribute("caption");
		}
		flag(layer, element, "visible", "Visible");
		flag(layer, element, "selectable", "Selectable");
		flag(layer, element, "editable", "Editable");
		flag(layer, element, "snapable", "Snapable");
		NodeList themes = element.getElementsByTagName("theme");
		if (themes.getLength() > 0) {
			Element themeElement = (Element) themes.item(0);
			Engine.ThemeObject theme = new Engine.ThemeObject();
			theme.type = -1;
			for (com.torrerio.data.Enum type : com.torrerio.data.Enum.getEnums(ThemeType.class)) {
				if (type.toString().equalsIgnoreCase(themeElement.getAttribute("type"))) {
					theme.type = InternalEnum.getUGCValue(type);
				}
			}
			if (theme.type == -1) {
				throw new IllegalArgumentException("Unknown theme type " + themeElement.getAttribute("type"));
			}
			if (themeElement.hasAttribute("expression")) {
				theme.expression = themeElement.getAttribute("expression");
			}
			layer.themeHandle = Engine.put(theme);
		}
	}

	/**
	 * Replaces the map's name, description, view and layers with those of the XML. Returns false,
	 * leaving the map as it was, when the XML is not a map or holds a bad number or theme type.
	 */
	static boolean jni_FromXML2(long mapHandle, String xml, int version) {
		Engine.MapObject map = map(mapHandle);
		Workspace workspace = Engine.workspace(map);
		Element root = parse(xml);
		if (root == null || !root.getTagName().equals("map") || workspace == null) {
			return false;
		}
		ArrayList<Long> layers = Engine.get(map.layersHandle, Engine.LayersObject.class).layers;
		ArrayList<Long> old = new ArrayList<Long>(layers);
		layers.clear();
		double[] view;
		try {
			NodeList elements = root.getElementsByTagName("layer");
			for (int i = 0; i < elements.getLength(); i++) {
				addLayer(map, workspace, (Element) elements.item(i));
			}
			NodeList views = root.getElementsByTagName("view");
			Element element = views.getLength() == 0 ? root : (Element) views.item(0);
			view = new double[] { number(element, "centerX", map.centerX), number(element, "centerY", map.centerY),
					number(element, "scale", Engine.scale(map)), number(element, "angle", map.angle) };
		} catch (IllegalArgumentException e) {
			for (long layer : layers) {
				LayersStandIn.freeLayer(layer);
			}
			layers.clear();
			layers.addAll(old);
			return false;
		}
		for (long layer : old) {
			LayersStandIn.freeLayer(layer);
		}
		if (root.hasAttribute("name")) {
			map.name = root.getAttribute("name");
		}
		map.description = root.getAttribute("description");
		map.centerX = view[0];
		map.centerY = view[1];
		if (view[2] > 0) {
			Engine.setScale(map, view[2]);
		}
		map.angle = view[3];
		return true;
	}

	// ---- name and flags ----

	static String jni_GetName(long mapHandle) {
		return map(mapHandle).name;
	}

	static void jni_SetName(long mapHandle, String value) {
		map(mapHandle).name = value;
	}

	static String jni_GetDescription(long mapHandle) {
		return map(mapHandle).description;
	}

	static void jni_SetDescription(long mapHandle, String value) {
		map(mapHandle).description = value;
	}

	static void jni_SetModified(long mapHandle, boolean value) {
		set(mapHandle, "Modified", value);
	}

	static void jni_SetIsModified(long mapHandle, boolean value) {
		set(mapHandle, "Modified", value);
	}

	static boolean jni_GetIsModified(long mapHandle) {
		return get(mapHandle, "Modified", false);
	}

	// ---- the view ----

	/** The bounds of a dataset's contents; null when it holds nothing. */
	private static Rectangle2D bounds(Dataset dataset) {
		if (!(dataset instanceof DatasetVector)) {
			return dataset == null ? null : dataset.getBounds();
		}
		Rectangle2D result = null;
		ArrayList<Engine.Record> records = Engine.records(dataset);
		for (Engine.Record record : records) {
			result = Engine.union(result, record.geometry.getBounds());
		}
		Engine.dispose(records);
		return result;
	}

	private static Rectangle2D bounds(Engine.MapObject map, Engine.LayerObject layer) {
		Rectangle2D result = bounds(Engine.dataset(map, layer.datasetHandle));
		for (long subLayer : layer.subLayers) {
			result = Engine.union(result, bounds(map, Engine.get(subLayer, Engine.LayerObject.class)));
		}
		return result;
	}

	/** The custom bounds when enabled, else the union of the layers' data; null when empty. */
	private static Rectangle2D bounds(Engine.MapObject map) {
		if (Engine.property(map.properties, "CustomBoundsEnabled", false)) {
			return Engine.property(map.properties, "CustomBounds", new Rectangle2D());
		}
		Rectangle2D result = null;
		for (long layer : Engine.get(map.layersHandle, Engine.LayersObject.class).layers) {
			result = Engine.union(result, bounds(map, Engine.get(layer, Engine.LayerObject.class)));
		}
		return result;
	}

	static void jni_GetBounds(long mapHandle, double[] outValue) {
		Rectangle2D bounds = bounds(map(mapHandle));
		out(outValue, bounds == null ? new Rectangle2D() : bounds);
	}

	static void jni_GetViewBounds(long mapHandle, double[] outValue) {
		out(outValue, Engine.viewBounds(map(mapHandle)));
	}

	static void jni_SetViewBounds(long mapHandle, double left, double bottom, double right, double top) {
		Engine.showBounds(map(mapHandle), new Rectangle2D(left, bottom, right, top), 1);
	}

	static boolean jni_GetIsViewBoundsLocked(long mapHandle) {
		return get(mapHandle, "ViewBoundsLocked", false);
	}

	static void jni_SetIsViewBoundsLocked(long mapHandle, boolean value) {
		set(mapHandle, "ViewBoundsLocked", value);
	}

	static void jni_GetLockedViewBounds(long mapHandle, double[] outValue) {
		out(outValue, get(mapHandle, "LockedViewBounds", new Rectangle2D()));
	}

	static void jni_SetLockedViewBounds(long mapHandle, double left, double bottom, double right, double top) {
		set(mapHandle, "LockedViewBounds", new Rectangle2D(left, bottom, right, top));
	}

	static void jni_GetCustomBounds(long mapHandle, double[] outValue) {
		out(outValue, get(mapHandle, "CustomBounds", new Rectangle2D()));
	}

	static void jni_SetCustomBounds(long mapHandle, double left, double bottom, double right, double top) {
		set(mapHandle, "CustomBounds", new Rectangle2D(left, bottom, right, top));
	}

	static boolean jni_IsCustomBoundsEnabled(long mapHandle) {
		return get(mapHandle, "CustomBoundsEnabled", false);
	}

	static void jni_SetCustomBoundsEnabled(long mapHandle, boolean value) {
		set(mapHandle, "CustomBoundsEnabled", value);
	}

	static void jni_GetCenter(long mapHandle, double[] outValue) {
		outValue[0] = map(mapHandle).centerX;
		outValue[1] = map(mapHandle).centerY;
	}

	static void jni_SetCenter(long mapHandle, double x, double y) {
		map(mapHandle).centerX = x;
		map(mapHandle).centerY = y;
	}

	static double jni_GetAngle(long mapHandle) {
		return map(mapHandle).angle;
	}

	static void jni_SetAngle(long mapHandle, double value) {
		map(mapHandle).angle = value;
	}

	static double jni_GetScale(long mapHandle) {
		return Engine.scale(map(mapHandle));
	}

	/** A scale of 0 (or less) is refused. */
	static boolean jni_SetScale(long mapHandle, double value) {
		if (value <= 0) {
			return false;
		}
		Engine.setScale(map(mapHandle), value);
		return true;
	}

	static double jni_GetMinScale(long mapHandle) {
		return get(mapHandle, "MinScale", 0.0);
	}

	static void jni_SetMinScale(long mapHandle, double value) {
		set(mapHandle, "MinScale", value);
	}

	static double jni_GetMaxScale(long mapHandle) {
		return get(mapHandle, "MaxScale", 0.0);
	}

	static void jni_SetMaxScale(long mapHandle, double value) {
		set(mapHandle, "MaxScale", value);
	}

	static boolean jni_IsVisibleScalesEnabled(long mapHandle) {
		return get(mapHandle, "VisibleScalesEnabled", false);
	}

	static void jni_SetVisibleScalesEnabled(long mapHandle, boolean value) {
		set(mapHandle, "VisibleScalesEnabled", value);
	}

	static double[] jni_GetVisibleScales(long mapHandle) {
		return get(mapHandle, "VisibleScales", new double[0]).clone();
	}

	static void jni_SetVisibleScales(long mapHandle, double[] value) {
		set(mapHandle, "VisibleScales", value.clone());
	}

	/** A ratio above 1 zooms in. */
	static void jni_Zoom(long mapHandle, double ratio) {
		map(mapHandle).resolution /= ratio;
	}

	/** Moves the map's content by the offset: the view's centre goes the other way. */
	static void jni_Pan(long mapHandle, double offsetX, double offsetY) {
		map(mapHandle).centerX -= offsetX;
		map(mapHandle).centerY -= offsetY;
	}

	static void jni_ViewEntire(long mapHandle, int width, int height) {
		Engine.MapObject map = map(mapHandle);
		Engine.setImageSize(map, width, height);
		Rectangle2D bounds = bounds(map);
		if (bounds != null) {
			Engine.showBounds(map, bounds, 1);
		}
	}

	static boolean jni_EnsureVisibleGeo(long mapHandle, long geometryHandle, double ratio) {
		Engine.showBounds(map(mapHandle), InternalGeometry.createInstance(geometryHandle).getBounds(), ratio);
		return true;
	}

	/** Shows the recordset's records; its current record stays the same. */
	static boolean jni_EnsureVisibleRecordset(long mapHandle, long recordsetHandle, double ratio) {
		Recordset recordset = InternalRecordset.createInstance(recordsetHandle);
		int current = recordset.isEOF() ? -1 : recordset.getID();
		Rectangle2D bounds = null;
		for (recordset.moveFirst(); !recordset.isEOF(); recordset.moveNext()) {
			Geometry geometry = recordset.getGeometry();
			bounds = Engine.union(bounds, geometry.getBounds());
			geometry.dispose();
		}
		recordset.moveFirst();
		while (!recordset.isEOF() && recordset.getID() != current) {
			recordset.moveNext();
		}
		if (bounds == null) {
			return false;
		}
		Engine.showBounds(map(mapHandle), bounds, ratio);
		return true;
	}

	static boolean jni_EnsureVisibleLayer(long mapHandle, long layerHandle, double ratio) {
		Engine.MapObject map = map(mapHandle);
		Engine.LayerObject layer = Engine.get(layerHandle, Engine.LayerObject.class);
		Rectangle2D bounds = layer == null ? null : bounds(map, layer);
		if (bounds == null) {
			return false;
		}
		Engine.showBounds(map, bounds, ratio);
		return true;
	}

	static void jni_SetImageSize(long mapHandle, int width, int height) {
		Engine.setImageSize(map(mapHandle), width, height);
	}

	// ---- conversions: logical units are pixels with y up from the image's bottom ----

	static void jni_MapToPixel(long mapHandle, double x, double y, int[] outValue) {
		double[] pixel = Engine.mapToPixel(map(mapHandle), x, y);
		outValue[0] = (int) Math.round(pixel[0]);
		outValue[1] = (int) Math.round(pixel[1]);
	}

	static void jni_PixelToMap(long mapHandle, int x, int y, double[] outValue) {
		double[] point = Engine.pixelToMap(map(mapHandle), x, y);
		outValue[0] = point[0];
		outValue[1] = point[1];
	}

	/** In tenths of a logical unit. */
	static void jni_MapToLogical(long mapHandle, double x, double y, double[] outValue) {
		Engine.MapObject map = map(mapHandle);
		double[] pixel = Engine.mapToPixel(map, x, y);
		outValue[0] = pixel[0] * 10;
		outValue[1] = (map.height - pixel[1]) * 10;
	}

	/** x and y in tenths of a logical unit. */
	static void jni_LogicalToMap(long mapHandle, long x, long y, double[] outValue) {
		Engine.MapObject map = map(mapHandle);
		double[] point = Engine.pixelToMap(map, x / 10.0, map.height - y / 10.0);
		outValue[0] = point[0];
		outValue[1] = point[1];
	}

	/** The y out is the pixel row less the image height. */
	static void jni_LogicalToPixel(long mapHandle, double x, double y, int[] outValue) {
		outValue[0] = (int) Math.round(x);
		outValue[1] = (int) Math.round(-y);
	}

	/** y is the pixel row less the image height. */
	static void jni_PixelToLogical(long mapHandle, int x, int y, double[] outValue) {
		outValue[0] = x;
		outValue[1] = -y;
	}

	// ---- rendering options ----

	static boolean jni_IsClipRegionEnabled(long mapHandle) {
		return get(mapHandle, "ClipRegionEnabled", false);
	}

	static void jni_SetClipRegionEnabled(long mapHandle, boolean value) {
		set(mapHandle, "ClipRegionEnabled", value);
	}

	/** The map's own region, 0 until one is set. */
	static long jni_GetClipRegion(long mapHandle) {
		return get(mapHandle, "ClipRegion", 0L);
	}

	/** The map keeps a copy of the region. */
	static void jni_SetClipRegion(long mapHandle, long regionHandle) {
		String xml = InternalGeometry.createInstance(regionHandle).toXML();
		long own = jni_GetClipRegion(mapHandle);
		if (own == 0) {
			own = Engine.handleOf(new GeoRegion());
			set(mapHandle, "ClipRegion", own);
		}
		InternalGeometry.createInstance(own).fromXML(xml);
	}

	/** The map's own style, made on first use. */
	static long jni_GetBackGroundStyle(long mapHandle) {
		long own = get(mapHandle, "BackgroundStyle", 0L);
		if (own == 0) {
			own = Engine.handleOf(new GeoStyle());
			set(mapHandle, "BackgroundStyle", own);
		}
		return own;
	}

	/** Takes over the style copy it is given: its content becomes the map's own style. */
	static void jni_SetBackgroundStyle(long mapHandle, long styleHandle) {
		Engine.adopt(jni_GetBackGroundStyle(mapHandle), styleHandle);
	}

	static int jni_GetColorMode(long mapHandle) {
		return get(mapHandle, "ColorMode", 0);
	}

	static void jni_SetColorMode(long mapHandle, int value) {
		set(mapHandle, "ColorMode", value);
	}

	static boolean jni_GetIsSmoothingMode(long mapHandle) {
		return get(mapHandle, "Antialias", false);
	}

	static void jni_SetIsSmoothingMode(long mapHandle, boolean value) {
		set(mapHandle, "Antialias", value);
	}

	static boolean jni_GetIsTextFixedAngle(long mapHandle) {
		return get(mapHandle, "TextAngleFixed", false);
	}

	static void jni_SetIsTextFixedAngle(long mapHandle, boolean value) {
		set(mapHandle, "TextAngleFixed", value);
	}

	static boolean jni_GetIsFixedTextOrientation(long mapHandle) {
		return get(mapHandle, "TextOrientationFixed", false);
	}

	static void jni_SetIsFixedTextOrientation(long mapHandle, boolean value) {
		set(mapHandle, "TextOrientationFixed", value);
	}

	static boolean jni_GetIsMarkerFixedAngle(long mapHandle) {
		return get(mapHandle, "MarkerAngleFixed", false);
	}

	static void jni_SetIsMarkerFixedAngle(long mapHandle, boolean value) {
		set(mapHandle, "MarkerAngleFixed", value);
	}

	static boolean jni_GetIsPaintBackground(long mapHandle) {
		return get(mapHandle, "PaintBackground", true);
	}

	static void jni_SetIsPaintBackground(long mapHandle, boolean value) {
		set(mapHandle, "PaintBackground", value);
	}

	static double jni_GetMaxVisibleTextSize(long mapHandle) {
		return get(mapHandle, "MaxVisibleTextSize", 1000.0);
	}

	static void jni_SetMaxVisibleTextSize(long mapHandle, double value) {
		set(mapHandle, "MaxVisibleTextSize", value);
	}

	static double jni_GetMinVisibleTextSize(long mapHandle) {
		return get(mapHandle, "MinVisibleTextSize", 0.0);
	}

	static void jni_SetMinVisibleTextSize(long mapHandle, double value) {
		set(mapHandle, "MinVisibleTextSize", value);
	}

	static int jni_GetMaxVisibleVertex(long mapHandle) {
		return get(mapHandle, "MaxVisibleVertex", Integer.MAX_VALUE);
	}

	static void jni_SetMaxVisibleVertex(long mapHandle, int value) {
		set(mapHandle, "MaxVisibleVertex", value);
	}

	static boolean jni_GetIsOverlapDisplayed(long mapHandle) {
		return get(mapHandle, "OverlapDisplayed", false);
	}

	static void jni_SetIsOverlapDisplayed(long mapHandle, boolean value) {
		set(mapHandle, "OverlapDisplayed", value);
	}

	/** The map's own options, made on first use. */
	static long jni_GetOverlapDisplayedOptionsHandle(long mapHandle) {
		return own(mapHandle, "OverlapDisplayedOptions");
	}

	/** The options hold no value that the stand-in keeps: nothing to copy. */
	static void jni_SetOverlapDisplayedOptionsHandle(long mapHandle, long optionsHandle) {
	}

	static boolean jni_IsTextAntialias(long mapHandle) {
		return get(mapHandle, "TextAntialias", false);
	}

	static void jni_SetTextAntialias(long mapHandle, boolean value) {
		set(mapHandle, "TextAntialias", value);
	}

	static boolean jni_IsLineAntialias(long mapHandle) {
		return get(mapHandle, "LineAntialias", false);
	}

	static void jni_SetLineAntialias(long mapHandle, boolean value) {
		set(mapHandle, "LineAntialias", value);
	}

	static boolean jni_IsOrthographView(long mapHandle) {
		return get(mapHandle, "OrthographView", false);
	}

	static void jni_SetOrthographView(long mapHandle, boolean value) {
		set(mapHandle, "OrthographView", value);
	}

	static boolean jni_IsDisableDynamicEffect(long mapHandle) {
		return get(mapHandle, "DisableDynamicEffect", false);
	}

	static void jni_SetDisableDynamicEffect(long mapHandle, boolean value) {
		set(mapHandle, "DisableDynamicEffect", value);
	}

	static boolean jni_IsFillMarkerAngleFixed(long mapHandle) {
		return get(mapHandle, "FillMarkerAngleFixed", false);
	}

	static void jni_SetFillMarkerAngleFixed(long mapHandle, boolean value) {
		set(mapHandle, "FillMarkerAngleFixed", value);
	}

	static boolean jni_IsSymbolFillIgnored(long mapHandle) {
		return get(mapHandle, "SymbolFillIgnored", false);
	}

	static void jni_SetSymbolFillIgnored(long mapHandle, boolean value) {
		set(mapHandle, "SymbolFillIgnored", value);
	}

	static boolean jni_IsUseSystemDPI(long mapHandle) {
		return get(mapHandle, "UseSystemDPI", false);
	}

	static void jni_SetUseSystemDPI(long mapHandle, boolean value) {
		set(mapHandle, "UseSystemDPI", value);
	}

	static double jni_GetMapDPI(long mapHandle) {
		return map(mapHandle).dpi;
	}

	static void jni_SetMapDPI(long mapHandle, double value) {
		map(mapHandle).dpi = value;
	}

	// ---- units, projection, sub-objects ----

	/** Metres (UGC 2) unless set. */
	static int jni_GetCoordUnit(long mapHandle) {
		return get(mapHandle, "CoordUnit", 2);
	}

	static void jni_SetCoordUnit(long mapHandle, int value) {
		set(mapHandle, "CoordUnit", value);
	}

	static int jni_GetDistanceUnit(long mapHandle) {
		return get(mapHandle, "DistanceUnit", 2);
	}

	static void jni_SetDistanceUnit(long mapHandle, int value) {
		set(mapHandle, "DistanceUnit", value);
	}

	static boolean jni_GetIsDynamicProjection(long mapHandle) {
		return get(mapHandle, "DynamicProjection", false);
	}

	static void jni_SetIsDynamicProjection(long mapHandle, boolean value) {
		set(mapHandle, "DynamicProjection", value);
	}

	/** A handle of an own object of the map, made on first use. */
	private static long own(long mapHandle, String key) {
		long own = get(mapHandle, key, 0L);
		if (own == 0) {
			own = Engine.put(key);
			set(mapHandle, key, own);
		}
		return own;
	}

	static long jni_GetPrjCoordSys(long mapHandle) {
		return own(mapHandle, "PrjCoordSys");
	}

	/** The coordinate system holds no value that the stand-in keeps: nothing to copy. */
	static void jni_SetPrjCoordSys(long mapHandle, long prjCoordSysHandle) {
	}

	static long jni_GetTrackingLayer(long mapHandle) {
		return own(mapHandle, "TrackingLayer");
	}

	static long jni_GetScreenLayer(long mapHandle) {
		return own(mapHandle, "ScreenLayer");
	}

	static long jni_GetLayersHandle(long mapHandle) {
		return map(mapHandle).layersHandle;
	}

	/** The resources in effect: the map's own ones until others are set; 0 once detached. */
	static long jni_GetResouces(long mapHandle) {
		HashMap<String, Object> properties = map(mapHandle).properties;
		if (!properties.containsKey("Resources")) {
			properties.put("Resources", Engine.put("Resources"));
		}
		return (Long) properties.get("Resources");
	}

	static long jni_SetResources(long mapHandle, long resourcesHandle) {
		set(mapHandle, "Resources", resourcesHandle);
		return resourcesHandle;
	}

	static long jni_GetChartSettingHandle(long mapHandle) {
		return own(mapHandle, "ChartSetting");
	}

	static boolean jni_isContainLayerChart(long mapHandle) {
		for (long layer : Engine.get(map(mapHandle).layersHandle, Engine.LayersObject.class).layers) {
			if (Engine.get(layer, Engine.LayerObject.class).datasetGroupHandle != 0) {
				return true;
			}
		}
		return false;
	}

	/** A key of what an image of the map shows: its XML, image size and the image type. */
	static String jni_GetHashCode(long mapHandle, int imageType) {
		Engine.MapObject map = map(mapHandle);
		String content = jni_ToXML(mapHandle) + map.width + "x" + map.height + "/" + imageType;
		return Integer.toHexString(content.hashCode());
	}

	// ---- output ----

	/**
	 * Draws the map over the bounds at the resolution (map units per pixel), then writes the
	 * picture into a new image dataset row by row, reporting each tenth done through
	 * Map.steppedCallBack. A cancelled draw or step gives 0.
	 */
	static long jni_OutputMapToDatasetImage(long mapHandle, Map map, long datasourceHandle, String datasetName,
			double resolution, double[] bounds, int encodeType) {
		Engine.MapObject object = map(mapHandle);
		int width = (int) ((bounds[2] - bounds[0]) / resolution);
		int height = (int) ((bounds[3] - bounds[1]) / resolution);
		BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		double[] view = { object.centerX, object.centerY, object.resolution, object.angle };
		object.centerX = (bounds[0] + bounds[2]) / 2;
		object.centerY = (bounds[1] + bounds[3]) / 2;
		object.resolution = resolution;
		object.angle = 0;
		boolean drawn;
		try {
			drawn = Engine.drawMap(object, picture);
		} finally {
			object.centerX = view[0];
			object.centerY = view[1];
			object.resolution = view[2];
			object.angle = view[3];
		}
		if (!drawn) {
			return 0;
		}
		BufferedImage raster = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] row = new int[width];
		int tenths = 0;
		for (int y = 0; y < height; y++) {
			picture.getRGB(0, y, width, 1, row, 0, width);
			raster.setRGB(0, y, width, 1, row, 0, width);
			int percent = (y + 1) * 100 / height;
			if (percent / 10 > tenths) {
				tenths = percent / 10;
				long cancel = Engine.newCell(false);
				Map.steppedCallBack(map, percent, 0, datasetName, "", cancel);
				if (Engine.readCell(cancel)) {
					return 0;
				}
			}
		}
		return InternalDatasetImage.createImageContent(datasetName, new Rectangle2D(bounds[0], bounds[1],
				bounds[0] + width * resolution, bounds[1] + height * resolution), raster);
	}
}
