package com.torrerio.mapping;

import java.util.TreeSet;

/**
 * Stand-in for the native map engine: snap settings. A setting is kept in the handle table as the
 * set of the UGC values of the snap modes that are on (none at first); a MapControl reads it while
 * the user tracks or edits.
 */
final class SnapSettingStandIn {

	private SnapSettingStandIn() {
	}

	static long jni_New() {
		return Engine.put(new TreeSet<Integer>());
	}

	static void jni_Delete(long snapSettingHandle) {
		Engine.free(snapSettingHandle);
	}

	@SuppressWarnings("unchecked")
	static void jni_Set(long snapSettingHandle, int snapMode, boolean value) {
		TreeSet<Integer> modes = Engine.get(snapSettingHandle, TreeSet.class);
		if (value) {
			modes.add(snapMode);
		} else {
			modes.remove(snapMode);
		}
	}
}
