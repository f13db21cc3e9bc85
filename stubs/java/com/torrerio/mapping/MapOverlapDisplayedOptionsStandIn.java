package com.torrerio.mapping;

/**
 * Stand-in for the native map engine: the overlap display options of a map (MapOverlapDisplayedOptionsNative).
 * The options live in the handle table; a map keeps its own ones (MapStandIn).
 */
final class MapOverlapDisplayedOptionsStandIn {

	private MapOverlapDisplayedOptionsStandIn() {
	}

	/** The options kept under a handle. */
	static final class OptionsObject {
		boolean allowTextOverlap;
	}

	static long jni_New() {
		return Engine.put(new OptionsObject());
	}

	static void jni_Delete(long optionsHandle) {
		Engine.free(optionsHandle);
	}

	static boolean jni_IsAllowTextOverlap(long optionsHandle) {
		return Engine.get(optionsHandle, OptionsObject.class).allowTextOverlap;
	}

	static void jni_SetAllowTextOverlap(long optionsHandle, boolean value) {
		Engine.get(optionsHandle, OptionsObject.class).allowTextOverlap = value;
	}
}
