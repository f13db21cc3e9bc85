package com.torrerio.data;

/**
 * <p>
 * 资源库。
 * </p>
 * The symbol resources of a workspace, as the engine keeps them under a handle.
 */
public class Resources extends InternalHandle {

	protected Resources() {
	}

	/**
	 * A wrapper of the resources kept under the handle, for the workspace.
	 */
	protected static Resources createInstance(Workspace workspace, long handle) {
		Resources result = new Resources();
		result.setHandle(handle);
		return result;
	}

	protected static void clearHandle(Resources resources) {
		resources.clearHandle();
	}

	/**
	 * Re-points the wrapper at another handle.
	 */
	protected static void refreshHandle(Resources resources, long handle) {
		resources.setHandle(handle);
	}
}
