/*
 * Forwards three QueryParameter statics: wrapping a handle, identicalJavaObject and clearing a
 * handle, each with its arguments unchanged.
 */
package com.torrerio.mapping;

import com.torrerio.data.QueryParameter;

/**
 * Passes QueryParameter's protected statics on to this package.
 */
class InternalQueryParameter extends QueryParameter {

	private InternalQueryParameter() {
	}

	protected static QueryParameter createInstance(long handle) {
		return QueryParameter.createInstance(handle);
	}

	/**
	 * Argument order matters: target comes first and source second, just as
	 * QueryParameter.identicalJavaObject takes them.
	 */
	protected static void identicalJavaObject(QueryParameter target, QueryParameter source) {
		QueryParameter.identicalJavaObject(target, source);
	}

	protected static void clearHandle(QueryParameter queryParameter) {
		QueryParameter.clearHandle(queryParameter);
	}
}
