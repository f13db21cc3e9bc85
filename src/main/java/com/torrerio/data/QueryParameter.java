package com.torrerio.data;

/**
 * <p>
 * 查询参数。
 * </p>
 * The conditions of a query; here the attribute filter.
 */
public class QueryParameter extends InternalHandleDisposable {

	private static class Content {
		String attributeFilter = "";
	}

	public QueryParameter() {
		setHandle(newHandle(new Content()), true);
	}

	/**
	 * A new owned copy of the parameter.
	 */
	public QueryParameter(QueryParameter queryParameter) {
		this();
		setAttributeFilter(queryParameter.getAttributeFilter());
	}

	QueryParameter(long handle, boolean disposable) {
		setHandle(handle, disposable);
	}

	public String getAttributeFilter() {
		return ((Content) getContent(getHandle())).attributeFilter;
	}

	public void setAttributeFilter(String value) {
		((Content) getContent(getHandle())).attributeFilter = value;
	}

	/**
	 * A wrapper of the parameter kept under the handle; it does not own it.
	 */
	protected static QueryParameter createInstance(long handle) {
		return new QueryParameter(handle, false);
	}

	/**
	 * Re-points target so that it shows the content of source.
	 */
	protected static void identicalJavaObject(QueryParameter target, QueryParameter source) {
		target.setHandle(source.getHandle());
	}

	protected static void clearHandle(QueryParameter queryParameter) {
		queryParameter.clearHandle();
	}
}
