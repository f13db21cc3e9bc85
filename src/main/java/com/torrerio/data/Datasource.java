/*
 * Keeps a datasource's alias and engine type in the handle table and owns its Datasets and dataset
 * groups.
 */
package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 数据源。
 * </p>
 * A store of datasets in a workspace, known by its alias.
 */
public class Datasource extends InternalHandle {

	private static class Content {
		String alias;
		EngineType engineType;
	}

	private final Workspace workspace;

	private final Datasets datasets = new Datasets(this);

	/** The dataset groups of this datasource. */
	final ArrayList<DatasetGroup> groups = new ArrayList<DatasetGroup>();

	Datasource(Workspace workspace, String alias, EngineType engineType) {
		this.workspace = workspace;
		Content content = new Content();
		content.alias = alias;
		content.engineType = engineType;
		setHandle(newHandle(content));
	}

	public String getAlias() {
		return ((Content) getContent(getHandle())).alias;
	}

	public EngineType getEngineType() {
		return ((Content) getContent(getHandle())).engineType;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public Datasets getDatasets() {
		return datasets;
	}

	/**
	 * Frees the datasets first, then each group's handle, then this datasource's own handle;
	 * cleared handles leave the wrappers unusable.
	 */
	void free() {
		datasets.free();
		for (DatasetGroup group : groups) {
			freeHandle(group.getHandle());
			group.clearHandle();
		}
		groups.clear();
		freeHandle(getHandle());
		clearHandle();
	}
}
