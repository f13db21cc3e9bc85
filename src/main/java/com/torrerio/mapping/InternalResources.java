/*
 * Forwards Resources statics to this package: createInstance ties a wrapper to a Workspace and a
 * handle, refreshHandle gives an existing wrapper a new handle, and clearHandle detaches it.
 */
package com.torrerio.mapping;

import com.torrerio.data.Resources;
import com.torrerio.data.Workspace;

/**
 * Passes Resources's protected statics on to this package.
 */
class InternalResources extends Resources {

	private InternalResources() {
	}

	protected static Resources createInstance(Workspace workspace, long handle) {
		return Resources.createInstance(workspace, handle);
	}

	protected static void clearHandle(Resources resources) {
		Resources.clearHandle(resources);
	}

	protected static void refreshHandle(Resources resources, long handle) {
		Resources.refreshHandle(resources, handle);
	}
}
