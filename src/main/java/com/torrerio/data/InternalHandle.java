package com.torrerio.data;

import java.util.HashMap;

/**
 * <p>
 * 句柄对象的基类。
 * </p>
 * An object of this library stands for a handle. The content of each object is kept in the handle
 * table below, under its handle, the memory that the natives use here: several wrappers of one
 * handle see the same content, and the native engine keeps its own objects in the same table, so
 * handles never clash.
 */
public abstract class InternalHandle {

	private static final HashMap<Long, Object> handleTable = new HashMap<Long, Object>();

	private static long lastHandle = 0;

	private long handle = 0;

	private static boolean wrapJLoaded;

	static {
		LoadWrapJ();
	}

	/**
	 * Loads the native wrapper library (WrapJ) once.
	 */
	protected static synchronized void LoadWrapJ() {
		if (!wrapJLoaded) {
			System.loadLibrary("WrapJ");
			wrapJLoaded = true;
		}
	}

	protected InternalHandle() {
	}

	protected long getHandle() {
		return handle;
	}

	protected void setHandle(long handle) {
		this.handle = handle;
	}

	/**
	 * Releases the wrapper: the Java object forgets its handle. The content stays with its owner.
	 */
	protected void clearHandle() {
		setHandle(0);
	}

	/**
	 * The handle of an object, 0 for null.
	 */
	protected static long getHandle(InternalHandle obj) {
		return obj == null ? 0 : obj.getHandle();
	}

	/**
	 * Puts content into the handle table and returns its new handle.
	 */
	public static synchronized long newHandle(Object content) {
		lastHandle++;
		handleTable.put(lastHandle, content);
		return lastHandle;
	}

	/**
	 * The content kept under a handle; null when the handle is 0 or has been freed.
	 */
	public static synchronized Object getContent(long handle) {
		return handleTable.get(handle);
	}

	public static synchronized void setContent(long handle, Object content) {
		if (handleTable.containsKey(handle)) {
			handleTable.put(handle, content);
		}
	}

	public static synchronized void freeHandle(long handle) {
		handleTable.remove(handle);
	}
}
