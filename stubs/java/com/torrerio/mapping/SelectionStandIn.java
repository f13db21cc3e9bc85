package com.torrerio.mapping;

/**
 * Stand-in for the native map engine: a selection (SelectionNative), the Engine.SelectionObject
 * of the handle: the record ids of a dataset that a hit test or a user chose.
 */
final class SelectionStandIn {

	private SelectionStandIn() {
	}

	private static Engine.SelectionObject selection(long selectionHandle) {
		return Engine.get(selectionHandle, Engine.SelectionObject.class);
	}

	static int jni_GetCount(long selectionHandle) {
		return selection(selectionHandle).ids.size();
	}

	static long jni_GetDataset(long selectionHandle) {
		return selection(selectionHandle).datasetHandle;
	}

	static boolean jni_IsDefaultStyleEnabled(long selectionHandle) {
		return selection(selectionHandle).defaultStyleEnabled;
	}

	/** Frees a selection its caller owns (one a hit test made). */
	static void jni_Delete(long selectionHandle) {
		Engine.free(selectionHandle);
	}
}
