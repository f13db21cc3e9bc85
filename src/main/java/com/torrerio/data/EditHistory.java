package com.torrerio.data;

/**
 * <p>
 * 编辑历史。
 * </p>
 * The edit history of a map control, as the engine keeps it under a handle.
 */
public class EditHistory extends InternalHandle {

	protected EditHistory() {
	}

	protected static EditHistory createInstance(long handle) {
		EditHistory result = new EditHistory();
		result.setHandle(handle);
		return result;
	}
}
