package com.torrerio.mapping;

import com.torrerio.ui.InternalMappingResource;

/**
 * Builds the mapping messages with the one loader of this library, InternalMappingResource.
 */
class InternalResource {

	private InternalResource() {
	}

	static String loadString(String message, String key, String baseBundleName) {
		return InternalMappingResource.loadString(message, key, baseBundleName);
	}
}
