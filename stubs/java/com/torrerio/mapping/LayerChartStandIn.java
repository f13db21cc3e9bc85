package com.torrerio.mapping;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Stand-in for the native map engine: a chart layer (LayerChartNative). The chart layer is an
 * Engine.LayerObject over a dataset group, with one vector sub-layer (and selection) per
 * dataset, which Engine.newChartLayer made. A chart object is a record of a sub-layer's dataset;
 * highlighted ones are kept per sub-layer ("Highlighted") and drawn by Engine.drawMap.
 */
final class LayerChartStandIn {

	private LayerChartStandIn() {
	}

	private static ArrayList<Long> subLayers(long layerHandle) {
		return LayerStandIn.layer(layerHandle).subLayers;
	}

	static long jni_GetDatasetGroup(long layerHandle) {
		return LayerStandIn.layer(layerHandle).datasetGroupHandle;
	}

	static int jni_GetSubLayersCount(long layerHandle) {
		return subLayers(layerHandle).size();
	}

	static void jni_GetSubLayersAndDatasets(long layerHandle, long[] subLayerHandles, long[] datasetHandles) {
		ArrayList<Long> subLayers = subLayers(layerHandle);
		for (int i = 0; i < subLayers.size() && i < subLayerHandles.length; i++) {
			subLayerHandles[i] = subLayers.get(i);
			datasetHandles[i] = LayerStandIn.layer(subLayers.get(i)).datasetHandle;
		}
	}

	/**
	 * One chart object info per selected record of the selection (content: dataset handle and
	 * record id). The infos of the previous call on the selection are freed, as the Java side
	 * drops them.
	 */
	static long[] jni_GetSelectionInfosBySelectionHandle(long selectionHandle) {
		Engine.SelectionObject selection = Engine.get(selectionHandle, Engine.SelectionObject.class);
		Engine.LayerObject subLayer = LayerStandIn.layer(selection.layerHandle);
		for (long info : Engine.property(subLayer.properties, "ChartObjectInfos", new long[0])) {
			Engine.free(info);
		}
		long[] infos = new long[selection.ids.size()];
		int i = 0;
		for (int id : selection.ids) {
			infos[i++] = Engine.put(new long[] { selection.datasetHandle, id });
		}
		subLayer.properties.put("ChartObjectInfos", infos);
		return infos;
	}

	static void jni_ClearSelections(long layerHandle) {
		for (long subLayer : subLayers(layerHandle)) {
			Engine.selectedIds(subLayer).clear();
		}
	}

	/** Selects in each sub-layer the records within the tolerance; true when any is hit. */
	static boolean jni_HitTestExtend(long layerHandle, double x, double y, double tolerance) {
		boolean hit = false;
		for (long subLayer : subLayers(layerHandle)) {
			TreeSet<Integer> ids = LayerStandIn.hits(LayerStandIn.layer(subLayer), x, y, tolerance);
			TreeSet<Integer> selected = Engine.selectedIds(subLayer);
			selected.clear();
			selected.addAll(ids);
			hit |= !ids.isEmpty();
		}
		return hit;
	}

	/** Highlights (or not) the record objectID of the index-th dataset of the group. */
	static void jni_HighlightObject(long layerHandle, long objectID, int index, boolean highlight) {
		ArrayList<Long> subLayers = subLayers(layerHandle);
		if (index < 0 || index >= subLayers.size()) {
			return;
		}
		Engine.LayerObject subLayer = LayerStandIn.layer(subLayers.get(index));
		TreeSet<Integer> highlighted = Engine.property(subLayer.properties, "Highlighted", new TreeSet<Integer>());
		if (highlight) {
			highlighted.add((int) objectID);
		} else {
			highlighted.remove((int) objectID);
		}
		subLayer.properties.put("Highlighted", highlighted);
	}

	static boolean jni_DeleteSubLayer(long layerHandle, long datasetHandle) {
		ArrayList<Long> subLayers = subLayers(layerHandle);
		for (int i = 0; i < subLayers.size(); i++) {
			if (LayerStandIn.layer(subLayers.get(i)).datasetHandle == datasetHandle) {
				Engine.free(subLayers.remove(i));
				return true;
			}
		}
		return false;
	}

	static void jni_SetEditAttributeCompleted(long layerHandle, boolean isCompleted) {
		LayerStandIn.layer(layerHandle).properties.put("EditAttributeCompleted", isCompleted);
	}

	static long jni_GetTextClipRegion(long layerHandle) {
		return LayerStandIn.region(layerHandle, "TextClipRegion");
	}

	static void jni_SetTextClipRegion(long layerHandle, long regionHandle) {
		LayerStandIn.setRegion(layerHandle, "TextClipRegion", regionHandle);
	}
}
