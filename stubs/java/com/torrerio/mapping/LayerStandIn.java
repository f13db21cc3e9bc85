package com.torrerio.mapping;

import com.torrerio.data.ColorDictionary;
import com.torrerio.data.ColorSpaceType;
import com.torrerio.data.Colors;
import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGrid;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.CursorType;
import com.torrerio.data.GeoCompound;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.TextPart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Stand-in for the native map engine: one layer of a map (LayerNative). The layer is the
 * Engine.LayerObject of the handle; its values live in its properties, its theme, selection and
 * style under their handles. Objects the layer owns (style, colour table and dictionary, clip
 * regions) keep one handle for their life, so the wrappers the Java side caches see each change.
 * jni_Reset is reached only after the licence check of Layers.add/insert/addChart, which
 * refuses, so it stays unbound.
 */
final class LayerStandIn {

	private LayerStandIn() {
	}

	static Engine.LayerObject layer(long layerHandle) {
		return Engine.get(layerHandle, Engine.LayerObject.class);
	}

	private static <T> T get(long layerHandle, String key, T otherwise) {
		return Engine.property(layer(layerHandle).properties, key, otherwise);
	}

	private static void set(long layerHandle, String key, Object value) {
		layer(layerHandle).properties.put(key, value);
	}

	private static Engine.ThemeObject theme(long layerHandle) {
		return Engine.get(layer(layerHandle).themeHandle, Engine.ThemeObject.class);
	}

	/** The layer's own region under the key, empty until one is set. */
	static long region(long layerHandle, String key) {
		if (get(layerHandle, key, 0L) == 0) {
			set(layerHandle, key, Engine.handleOf(new GeoRegion()));
		}
		return get(layerHandle, key, 0L);
	}

	/** Sets the layer's region under the key to a copy of the region given (0: empty). */
	static void setRegion(long layerHandle, String key, long regionHandle) {
		GeoRegion empty = new GeoRegion();
		Geometry source = regionHandle == 0 ? empty : InternalGeometry.createInstance(regionHandle);
		InternalGeometry.createInstance(region(layerHandle, key)).fromXML(source.toXML());
		empty.dispose();
	}

	/** The ids of the records the layer shows whose geometry lies within the tolerance of the point. */
	static TreeSet<Integer> hits(Engine.LayerObject layer, double x, double y, double tolerance) {
		TreeSet<Integer> result = new TreeSet<Integer>();
		ArrayList<Engine.Record> records = Engine.shownRecords(layer);
		for (Engine.Record record : records) {
			if (Engine.distance(record.geometry, x, y) <= tolerance) {
				result.add(record.id);
			}
		}
		Engine.dispose(records);
		return result;
	}

	/** The value of an expression for a record: its id for SmID, otherwise the text itself. */
	private static String value(String expression, int id) {
		return "SmID".equalsIgnoreCase(expression) ? String.valueOf(id) : expression;
	}

	/**
	 * A new owned label for a record, with the value of the expression, at the position given or
	 * else at the centre of the record's geometry.
	 */
	private static GeoText label(String expression, double[] position, int id, Geometry geometry) {
		Rectangle2D bounds = geometry.getBounds();
		Point2D anchor = position != null ? new Point2D(position[0], position[1])
				: new Point2D((bounds.getLeft() + bounds.getRight()) / 2, (bounds.getBottom() + bounds.getTop()) / 2);
		GeoText label = new GeoText();
		label.addPart(new TextPart(value(expression, id), anchor));
		return label;
	}

	/** The label a LABEL theme shows for a record (at the element's position if set); null for other themes. */
	private static GeoText label(Engine.ThemeObject theme, int id, Geometry geometry) {
		if (theme == null || theme.type != InternalEnum.getUGCValue(ThemeType.LABEL)) {
			return null;
		}
		return label(theme.expression, theme.elementPositions.get(id), id, geometry);
	}

	// ---- the Java wrapper's token and the element drawing callback ----

	static long jni_NewSelfEventHandle(Layer layer) {
		return Engine.put(layer);
	}

	static void jni_DeleteSelfEventHandle(long handle) {
		Engine.LayerObject layer = layer(Engine.handleOf(Engine.get(handle, Layer.class)));
		if (layer != null) {
			layer.elementDrawingTokens.remove(handle);
		}
		Engine.free(handle);
	}

	static void jni_RegisterElementDrawingCallBack(long layerHandle, long selfEventHandle) {
		layer(layerHandle).elementDrawingTokens.add(selfEventHandle);
	}

	static void jni_UnRegisterElementDrawingCallBack(long layerHandle, long selfEventHandle) {
		layer(layerHandle).elementDrawingTokens.remove(selfEventHandle);
	}

	// ---- identity and dataset ----

	static boolean jni_IsChartLayer(long layerHandle) {
		return layer(layerHandle).datasetGroupHandle != 0;
	}

	static String jni_GetName(long layerHandle) {
		return layer(layerHandle).name;
	}

	static String jni_GetCaption(long layerHandle) {
		return layer(layerHandle).caption;
	}

	static void jni_SetCaption(long layerHandle, String value) {
		layer(layerHandle).caption = value;
	}

	static String jni_GetDescription(long layerHandle) {
		return layer(layerHandle).description;
	}

	static void jni_SetDescription(long layerHandle, String value) {
		layer(layerHandle).description = value;
	}

	static long jni_GetDataset(long layerHandle) {
		return layer(layerHandle).datasetHandle;
	}

	/** Shows another dataset; the selection moves onto it, empty. */
	static void jni_SetDataset(long layerHandle, long value) {
		Engine.LayerObject layer = layer(layerHandle);
		layer.datasetHandle = value;
		Engine.selectedIds(layerHandle).clear();
		Engine.get(layer.selectionHandle, Engine.SelectionObject.class).datasetHandle = value;
	}

	static void jni_GetBounds(long layerHandle, double[] outValue) {
		Engine.LayerObject layer = layer(layerHandle);
		Dataset dataset = Engine.dataset(layer);
		Rectangle2D bounds = dataset == null ? null : dataset.getBounds();
		for (long subLayer : layer.subLayers) {
			bounds = Engine.union(bounds, Engine.dataset(layer(subLayer)).getBounds());
		}
		if (bounds != null) {
			outValue[0] = bounds.getLeft();
			outValue[1] = bounds.getBottom();
			outValue[2] = bounds.getRight();
			outValue[3] = bounds.getTop();
		}
	}

	// ---- display filter, theme, selection ----

	/** The filter last set (the copy the caller made and re-points its wrapper at); 0: none. */
	static long jni_GetDisplayFilter(long layerHandle) {
		return get(layerHandle, "DisplayFilter", 0L);
	}

	static void jni_SetDisplayFilter(long layerHandle, long filterHandle) {
		long old = jni_GetDisplayFilter(layerHandle);
		set(layerHandle, "DisplayFilter", filterHandle);
		if (old != 0 && old != filterHandle) {
			Engine.free(old);
		}
	}

	static long jni_GetTheme(long layerHandle) {
		return layer(layerHandle).themeHandle;
	}

	/** The layer's own selection, made on first get. */
	static long jni_GetSelection(long layerHandle) {
		Engine.selectedIds(layerHandle);
		return layer(layerHandle).selectionHandle;
	}

	/** Copies the ids of the selection given into the layer's own selection. */
	static void jni_SetSelection(long layerHandle, long selectionHandle, boolean isNew) {
		Engine.SelectionObject source = Engine.get(selectionHandle, Engine.SelectionObject.class);
		TreeSet<Integer> ids = Engine.selectedIds(layerHandle);
		Engine.SelectionObject own = Engine.get(layer(layerHandle).selectionHandle, Engine.SelectionObject.class);
		if (own != source) {
			ids.clear();
			ids.addAll(source.ids);
		}
		own.defaultStyleEnabled = isNew;
	}

	// ---- flags and scales ----

	static boolean jni_IsCompleteLineSymbolDisplayed(long layerHandle) {
		return get(layerHandle, "CompleteLineSymbolDisplayed", Boolean.FALSE);
	}

	static void jni_SetCompleteLineSymbolDisplayed(long layerHandle, boolean value) {
		set(layerHandle, "CompleteLineSymbolDisplayed", value);
	}

	static boolean jni_IsClipRegionEnabled(long layerHandle) {
		return get(layerHandle, "ClipRegionEnabled", Boolean.FALSE);
	}

	static void jni_SetClipRegionEnabled(long layerHandle, boolean value) {
		set(layerHandle, "ClipRegionEnabled", value);
	}

	static boolean jni_GetSelectable(long layerHandle) {
		return get(layerHandle, "Selectable", Boolean.TRUE);
	}

	static void jni_SetSelectable(long layerHandle, boolean value) {
		set(layerHandle, "Selectable", value);
	}

	static boolean jni_GetIsSnapable(long layerHandle) {
		return get(layerHandle, "Snapable", Boolean.TRUE);
	}

	static void jni_SetIsSnapable(long layerHandle, boolean value) {
		set(layerHandle, "Snapable", value);
	}

	static boolean jni_GetIsSymbolScalable(long layerHandle) {
		return get(layerHandle, "SymbolScalable", Boolean.FALSE);
	}

	static void jni_SetIsSymbolScalable(long layerHandle, boolean value) {
		set(layerHandle, "SymbolScalable", value);
	}

	static double jni_GetSymbolScale(long layerHandle) {
		return get(layerHandle, "SymbolScale", 0.0);
	}

	static void jni_SetSymbolScale(long layerHandle, double value) {
		set(layerHandle, "SymbolScale", value);
	}

	static boolean jni_GetIsVisible(long layerHandle) {
		return get(layerHandle, "Visible", Boolean.TRUE);
	}

	static void jni_SetIsVisible(long layerHandle, boolean value) {
		set(layerHandle, "Visible", value);
	}

	static double jni_GetMaxVisibleScale(long layerHandle) {
		return get(layerHandle, "MaxVisibleScale", 0.0);
	}

	static void jni_SetMaxVisibleScale(long layerHandle, double value) {
		set(layerHandle, "MaxVisibleScale", value);
	}

	static double jni_GetMinVisibleScale(long layerHandle) {
		return get(layerHandle, "MinVisibleScale", 0.0);
	}

	static void jni_SetMinVisibleScale(long layerHandle, double value) {
		set(layerHandle, "MinVisibleScale", value);
	}

	static double jni_GetMinVisibleGeometrySize(long layerHandle) {
		return get(layerHandle, "MinVisibleGeometrySize", 0.0);
	}

	static void jni_SetMinVisibleGeometrySize(long layerHandle, double value) {
		set(layerHandle, "MinVisibleGeometrySize", value);
	}

	static boolean jni_IsVisibleScale(long layerHandle, double scale) {
		return Engine.visibleAt(layer(layerHandle), scale);
	}

	static boolean jni_GetIsEditable(long layerHandle) {
		return get(layerHandle, "Editable", Boolean.FALSE);
	}

	/** The layer is addressed by its collection and index. */
	static void jni_SetIsEditable(long layersHandle, int layerIndex, boolean value) {
		set(Engine.get(layersHandle, Engine.LayersObject.class).layers.get(layerIndex), "Editable", value);
	}

	static int jni_GetOpaqueRate(long layerHandle) {
		return get(layerHandle, "OpaqueRate", 100);
	}

	static void jni_SetOpaqueRate(long layerHandle, int value) {
		set(layerHandle, "OpaqueRate", value);
	}

	static int jni_GetFillMarkerOrderMode(long layerHandle) {
		return get(layerHandle, "FillMarkerOrderMode", 0);
	}

	static void jni_SetFillMarkerOrderMode(long layerHandle, int value) {
		set(layerHandle, "FillMarkerOrderMode", value);
	}

	static String jni_GetRepresentationField(long layerHandle) {
		return get(layerHandle, "RepresentationField", "");
	}

	static void jni_SetRepresentationField(long layerHandle, String value) {
		set(layerHandle, "RepresentationField", value);
	}

	static boolean jni_IsRepresentationEnabled(long layerHandle) {
		return get(layerHandle, "RepresentationEnabled", Boolean.FALSE);
	}

	static void jni_SetRepresentationEnabled(long layerHandle, boolean value) {
		set(layerHandle, "RepresentationEnabled", value);
	}

	static boolean jni_IsCrossroadOptimized(long layerHandle) {
		return get(layerHandle, "CrossroadOptimized", Boolean.FALSE);
	}

	static void jni_SetCrossroadOptimized(long layerHandle, boolean value) {
		set(layerHandle, "CrossroadOptimized", value);
	}

	// ---- clip region ----

	static long jni_GetClipRegion(long layerHandle) {
		return region(layerHandle, "ClipRegion");
	}

	static void jni_SetClipRegion(long layerHandle, long value) {
		setRegion(layerHandle, "ClipRegion", value);
	}

	// ---- theme data: value expressions, element positions, conversion ----

	static String jni_GetValueExpressions(long layerHandle) {
		Engine.ThemeObject theme = theme(layerHandle);
		return theme == null ? "" : theme.valueExpressions;
	}

	static void jni_SetValueExpressions(long layerHandle, String value) {
		Engine.ThemeObject theme = theme(layerHandle);
		if (theme != null) {
			theme.valueExpressions = value;
		}
	}

	static boolean jni_RemoveThemeElementPosition(long layerHandle, int uid) {
		Engine.ThemeObject theme = theme(layerHandle);
		return theme != null && theme.elementPositions.remove(uid) != null;
	}

	/** Fills x and y of the element's position; leaves them when it has none. */
	static void jni_GetThemeElementPosition(long layerHandle, int uid, double[] outValue) {
		Engine.ThemeObject theme = theme(layerHandle);
		double[] position = theme == null ? null : theme.elementPositions.get(uid);
		if (position != null) {
			outValue[0] = position[0];
			outValue[1] = position[1];
		}
	}

	static void jni_SetThemeElementPosition(long layerHandle, int uid, double x, double y) {
		Engine.ThemeObject theme = theme(layerHandle);
		if (theme != null) {
			theme.elementPositions.put(uid, new double[] { x, y });
		}
	}

	static void jni_ClearThemeElementPositions(long layerHandle) {
		Engine.ThemeObject theme = theme(layerHandle);
		if (theme != null) {
			theme.elementPositions.clear();
		}
	}

	/**
	 * Writes one record per themed geometry of the layer (the label of a LABEL theme, the
	 * geometry itself otherwise) into the new dataset; false when the layer has no theme.
	 */
	static boolean jni_ThemeToDatasetVector(long layerHandle, long datasetHandle, long mapHandle) {
		Engine.ThemeObject theme = theme(layerHandle);
		Dataset target = Engine.dataset(Engine.get(mapHandle, Engine.MapObject.class), datasetHandle);
		if (theme == null || !(target instanceof DatasetVector)) {
			return false;
		}
		Recordset recordset = ((DatasetVector) target).getRecordset(false, CursorType.DYNAMIC);
		ArrayList<Engine.Record> records = Engine.records(Engine.dataset(layer(layerHandle)));
		for (Engine.Record record : records) {
			GeoText label = label(theme, record.id, record.geometry);
			recordset.addNew(label != null ? label : record.geometry);
			recordset.update();
			if (label != null) {
				label.dispose();
			}
		}
		Engine.dispose(records);
		recordset.dispose();
		return true;
	}

	/** The themed geometries of the recordset's records, new and owned by the caller. */
	static long[] jni_ThemeSymbolsToGeometrys(long layerHandle, long recordsetHandle, long mapHandle) {
		Engine.ThemeObject theme = theme(layerHandle);
		Recordset recordset = InternalRecordset.createInstance(recordsetHandle);
		ArrayList<Long> result = new ArrayList<Long>();
		for (recordset.moveFirst(); theme != null && !recordset.isEOF(); recordset.moveNext()) {
			Geometry geometry = recordset.getGeometry();
			GeoText label = label(theme, recordset.getID(), geometry);
			if (label != null) {
				geometry.dispose();
				geometry = label;
			}
			result.add(Engine.handleOf(geometry));
		}
		recordset.moveFirst();
		return toArray(result);
	}

	// ---- hit tests ----

	/** A new selection, owned by the caller, of the records hit; 0 when none is. */
	static long jni_HitTest(long layerHandle, double x, double y, double tolerance, long mapHandle) {
		Engine.LayerObject layer = layer(layerHandle);
		TreeSet<Integer> ids = hits(layer, x, y, tolerance);
		if (ids.isEmpty()) {
			return 0;
		}
		Engine.SelectionObject selection = new Engine.SelectionObject();
		selection.datasetHandle = layer.datasetHandle;
		selection.layerHandle = layerHandle;
		selection.ids.addAll(ids);
		return Engine.put(selection);
	}

	/**
	 * The texts the layer shows within the tolerance (the labels of a LABEL theme, else its
	 * GeoText records), as new texts owned by the caller; a result expression gives their text.
	 */
	static long[] jni_GetGeoTextHitTest(long layerHandle, double x, double y, double tolerance, long mapHandle,
			String expression) {
		Engine.ThemeObject theme = theme(layerHandle);
		ArrayList<Long> result = new ArrayList<Long>();
		ArrayList<Engine.Record> records = Engine.shownRecords(layer(layerHandle));
		for (Engine.Record record : records) {
			GeoText text = label(theme, record.id, record.geometry);
			if (text == null && record.geometry instanceof GeoText) {
				GeoText shown = (GeoText) record.geometry;
				text = new GeoText();
				text.setTextStyle(shown.getTextStyle());
				for (int i = 0; i < shown.getPartCount(); i++) {
					text.addPart(shown.getPart(i));
				}
			}
			if (text != null && Engine.distance(text, x, y) <= tolerance) {
				for (int i = 0; expression != null && expression.length() > 0 && i < text.getPartCount(); i++) {
					text.getPart(i).setText(value(expression, record.id));
				}
				result.add(Engine.handleOf(text));
			} else if (text != null) {
				text.dispose();
			}
		}
		Engine.dispose(records);
		return toArray(result);
	}

	/**
	 * For each record within the tolerance, a new compound owned by the caller: the record's
	 * geometry, and a text of the result expression's value at its centre when one is given.
	 */
	static long[] jni_GetGeoCompoundHitTest(long layerHandle, double x, double y, double tolerance, long mapHandle,
			String expression) {
		ArrayList<Long> result = new ArrayList<Long>();
		ArrayList<Engine.Record> records = Engine.shownRecords(layer(layerHandle));
		for (Engine.Record record : records) {
			if (Engine.distance(record.geometry, x, y) <= tolerance) {
				GeoCompound compound = new GeoCompound();
				compound.addPart(record.geometry);
				if (expression != null && expression.length() > 0) {
					GeoText text = label(expression, null, record.id, record.geometry);
					compound.addPart(text);
					text.dispose();
				}
				result.add(Engine.handleOf(compound));
			}
		}
		Engine.dispose(records);
		return toArray(result);
	}

	private static long[] toArray(ArrayList<Long> list) {
		long[] result = new long[list.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = list.get(i);
		}
		return result;
	}

	// ---- vector setting: the style ----

	/** The layer's style, made on first get with the colours it is drawn in. */
	static long jni_GetStyle(long layerHandle) {
		Engine.LayerObject layer = layer(layerHandle);
		if (layer.styleHandle == 0) {
			GeoStyle style = new GeoStyle();
			style.setLineColor(Color.darkGray);
			style.setFillForeColor(new Color(200, 220, 180));
			style.setLineWidth(1);
			layer.styleHandle = Engine.handleOf(style);
		}
		return layer.styleHandle;
	}

	/** Takes the copy the caller made as the layer's style. */
	static void jni_SetStyle(long layerHandle, long styleHandle) {
		Engine.adopt(jni_GetStyle(layerHandle), styleHandle);
	}

	// ---- grid and NetCDF settings ----

	static long jni_GetColorTable(long layerHandle) {
		if (get(layerHandle, "ColorTable", 0L) == 0) {
			set(layerHandle, "ColorTable", Engine.handleOf(new Colors()));
		}
		return get(layerHandle, "ColorTable", 0L);
	}

	static void jni_SetColorTable(long layerHandle, long value) {
		Engine.adopt(jni_GetColorTable(layerHandle), value);
	}

	static long jni_GetColorDictTable(long layerHandle) {
		if (get(layerHandle, "ColorDictionary", 0L) == 0) {
			set(layerHandle, "ColorDictionary", Engine.handleOf(new ColorDictionary()));
		}
		return get(layerHandle, "ColorDictionary", 0L);
	}

	static void jni_SetColorDictTable(long layerHandle, long value) {
		Engine.adopt(jni_GetColorDictTable(layerHandle), value);
	}

	static int jni_GetGridSpecialValueColor(long layerHandle) {
		return get(layerHandle, "SpecialValueColor", Color.black.getRGB());
	}

	static void jni_SetGridSpecialValueColor(long layerHandle, int value) {
		set(layerHandle, "SpecialValueColor", value);
	}

	/** The special value; the grid's no-value value until one is set. */
	static double jni_getGridSpecialValue(long layerHandle) {
		Dataset dataset = Engine.dataset(layer(layerHandle));
		return get(layerHandle, "SpecialValue", dataset instanceof DatasetGrid ? ((DatasetGrid) dataset).getNoValue() : 0.0);
	}

	static void jni_setGridSpecialValue(long layerHandle, double value) {
		set(layerHandle, "SpecialValue", value);
	}

	static int jni_GetBrightness(long layerHandle) {
		return get(layerHandle, "Brightness", 0);
	}

	static void jni_setBrightness(long layerHandle, int brighten) {
		set(layerHandle, "Brightness", brighten);
	}

	static int jni_GetContrast(long layerHandle) {
		return get(layerHandle, "Contrast", 0);
	}

	static void jni_setContrast(long layerHandle, int contrast) {
		set(layerHandle, "Contrast", contrast);
	}

	static int jni_GridGetOpaqueRate(long layerHandle) {
		return get(layerHandle, "GridOpaqueRate", 100);
	}

	static void jni_SetGridOpaqueRate(long layerHandle, int opaqueRate) {
		set(layerHandle, "GridOpaqueRate", opaqueRate);
	}

	static boolean jni_GetSpecialValueTransparent(long layerHandle) {
		return get(layerHandle, "SpecialValueTransparent", Boolean.FALSE);
	}

	static void jni_SetSpecialValueTransparent(long layerHandle, boolean isTransparent) {
		set(layerHandle, "SpecialValueTransparent", isTransparent);
	}

	// ---- image setting ----

	static int jni_GetRasterBrightness(long layerHandle) {
		return get(layerHandle, "RasterBrightness", 0);
	}

	static void jni_SetRasterBrightness(long layerHandle, int value) {
		set(layerHandle, "RasterBrightness", value);
	}

	static int jni_GetRasterContrast(long layerHandle) {
		return get(layerHandle, "RasterContrast", 0);
	}

	static void jni_SetRasterContrast(long layerHandle, int value) {
		set(layerHandle, "RasterContrast", value);
	}

	static int jni_GetRasterOpaqueRate(long layerHandle) {
		return get(layerHandle, "RasterOpaqueRate", 100);
	}

	static void jni_SetRasterOpaqueRate(long layerHandle, int value) {
		set(layerHandle, "RasterOpaqueRate", value);
	}

	static boolean jni_GetRasterIsBackTransparent(long layerHandle) {
		return get(layerHandle, "RasterBackTransparent", Boolean.FALSE);
	}

	static void jni_SetRasterBackTransparent(long layerHandle, boolean value) {
		set(layerHandle, "RasterBackTransparent", value);
	}

	static int jni_GetRasterBackTransparentColor(long layerHandle) {
		return get(layerHandle, "RasterBackTransparentColor", Color.white.getRGB());
	}

	static void jni_SetRasterBackTransparentColor(long layerHandle, int value) {
		set(layerHandle, "RasterBackTransparentColor", value);
	}

	static int jni_GetTransparentColorTolerance(long layerHandle) {
		return get(layerHandle, "TransparentColorTolerance", 0);
	}

	static void jni_SetTransparentColorTolerance(long layerHandle, int transparentColorTolerance) {
		set(layerHandle, "TransparentColorTolerance", transparentColorTolerance);
	}

	static int jni_GetDispalayColorSpaceType(long layerHandle) {
		return get(layerHandle, "DisplayColorSpace", InternalEnum.getUGCValue(ColorSpaceType.RGB));
	}

	static void jni_SetDispalayColorSpaceType(long layerHandle, int value) {
		set(layerHandle, "DisplayColorSpace", value);
	}

	/** A copy of the bands shown; null until they are set. */
	static int[] jni_GetDisplayBandIndexes(long layerHandle) {
		int[] bands = get(layerHandle, "DisplayBandIndexes", null);
		return bands == null ? null : bands.clone();
	}

	static void jni_SetDisplayBandIndexes(long layerHandle, int[] displayBandIndexes) {
		set(layerHandle, "DisplayBandIndexes", displayBandIndexes == null ? null : displayBandIndexes.clone());
	}
}
