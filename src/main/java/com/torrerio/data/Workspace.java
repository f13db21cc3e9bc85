package com.torrerio.data;

/**
 * <p>
 * 工作空间。
 * </p>
 * The root of the data: the datasources opened in it and the names of its stored maps (a new
 * workspace has none). Disposing it frees all its datasources and their datasets.
 */
public class Workspace extends InternalHandleDisposable {

	private static class Content {
		Datasources datasources;
		Maps maps = new Maps();
	}

	public Workspace() {
		Content content = new Content();
		content.datasources = new Datasources(this);
		setHandle(newHandle(content), true);
	}

	private Content content() {
		return (Content) getContent(getHandle());
	}

	public Datasources getDatasources() {
		return content().datasources;
	}

	public Maps getMaps() {
		return content().maps;
	}

	public void dispose() {
		if (getIsDisposable() && getHandle() != 0) {
			getDatasources().free();
		}
		super.dispose();
	}
}
