/*
 * Turns a handle into a FieldInfos by delegating to FieldInfos.createInstance.
 */
package com.torrerio.mapping;

import com.torrerio.data.FieldInfos;

class InternalFieldInfos extends FieldInfos {
	private InternalFieldInfos() {

	}

	public final static FieldInfos createInstance(long handle) {
		
        return FieldInfos.createInstance(handle);
	}
}
