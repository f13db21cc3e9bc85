package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * Passes the data module's enum conversions on to this package.
 */
abstract class InternalEnum extends Enum {

	private InternalEnum() {
		super(0, 0);
	}

	protected static Enum parseUGCValue(Class type, int ugcValue) {
		return Enum.parseUGCValue(type, ugcValue);
	}

	protected static int getUGCValue(Enum e) {
		return Enum.getUGCValue(e);
	}
}
