package com.torrerio.mapping;

import com.torrerio.data.Recordset;

/**
 * Passes Recordset's protected statics on to this package (for the engine stand-in).
 */
class InternalRecordset extends Recordset {

	private InternalRecordset() {
	}

	protected static Recordset createInstance(long handle) {
		return Recordset.createInstance(handle);
	}
}
