package com.torrerio.mapping;

import java.util.ArrayList;

/**
 * Stand-in for the native map engine: a map's layer collection (LayersNative). The collection is
 * the Engine.LayersObject of the handle, its layers the LayerObjects listed in it, top first.
 * Adding layers is reached only through the licence check, which refuses, so jni_AddLayer,
 * jni_AddLayerWithTheme, jni_Insert, jni_InsertWithTheme and jni_AddChartLayer stay unbound;
 * layers come in through the map XML (MapStandIn).
 */
final class LayersStandIn {

	private LayersStandIn() {
	}

	private static ArrayList<Long> layers(long layersHandle) {
		return Engine.get(layersHandle, Engine.LayersObject.class).layers;
	}

	/** Frees a layer the collection no longer holds, with the sub-layers of a chart layer. */
	static void freeLayer(long layerHandle) {
		Engine.LayerObject layer = Engine.get(layerHandle, Engine.LayerObject.class);
		if (layer != null) {
			for (long subLayer : layer.subLayers) {
				Engine.free(subLayer);
			}
		}
		Engine.free(layerHandle);
	}

	static void jni_RegisterEvents(long layersHandle, Layers layers) {
		Engine.get(layersHandle, Engine.LayersObject.class).wrapper = layers;
	}

	static void jni_UnRegisterEvents(long layersHandle) {
		Engine.get(layersHandle, Engine.LayersObject.class).wrapper = null;
	}

	static int jni_GetCount(long layersHandle) {
		return layers(layersHandle).size();
	}

	static long jni_GetItemByIndex(long layersHandle, int index) {
		return layers(layersHandle).get(index);
	}

	static long jni_GetItemDatasetByIndex(long layersHandle, int index) {
		return Engine.get(layers(layersHandle).get(index), Engine.LayerObject.class).datasetHandle;
	}

	static int jni_RemoveRange(long layersHandle, int startIndex, int count) {
		ArrayList<Long> layers = layers(layersHandle);
		int removed = 0;
		while (removed < count && startIndex < layers.size()) {
			freeLayer(layers.remove(startIndex));
			removed++;
		}
		return removed;
	}

	static int jni_RemoveByIndex(long layersHandle, int index) {
		ArrayList<Long> layers = layers(layersHandle);
		if (index < 0 || index >= layers.size()) {
			return 0;
		}
		freeLayer(layers.remove(index));
		return 1;
	}

	static void jni_Clear(long layersHandle) {
		ArrayList<Long> layers = layers(layersHandle);
		for (long layer : layers) {
			freeLayer(layer);
		}
		layers.clear();
	}

	static int jni_IndexOf(long layersHandle, String name) {
		ArrayList<Long> layers = layers(layersHandle);
		for (int i = 0; i < layers.size(); i++) {
			if (Engine.get(layers.get(i), Engine.LayerObject.class).name.equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	static boolean jni_Contains(long layersHandle, String name) {
		return jni_IndexOf(layersHandle, name) != -1;
	}

	static boolean jni_MoveToTop(long layersHandle, int index) {
		return jni_MoveTo(layersHandle, index, 0);
	}

	static boolean jni_MoveBottom(long layersHandle, int index) {
		return jni_MoveTo(layersHandle, index, layers(layersHandle).size() - 1);
	}

	static boolean jni_MoveUp(long layersHandle, int index) {
		return jni_MoveTo(layersHandle, index, index - 1);
	}

	static boolean jni_MoveDown(long layersHandle, int index) {
		return jni_MoveTo(layersHandle, index, index + 1);
	}

	/** Takes the layer out and puts it at desIndex of the list that remains. */
	static boolean jni_MoveTo(long layersHandle, int srcIndex, int desIndex) {
		ArrayList<Long> layers = layers(layersHandle);
		if (srcIndex < 0 || srcIndex >= layers.size() || desIndex < 0 || desIndex >= layers.size()) {
			return false;
		}
		layers.add(desIndex, layers.remove(srcIndex));
		return true;
	}
}
