package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 数据源集合。
 * </p>
 * The datasources open in a workspace.
 */
public class Datasources {

	private final Workspace workspace;

	private final ArrayList<Datasource> items = new ArrayList<Datasource>();

	Datasources(Workspace workspace) {
		this.workspace = workspace;
	}

	public int getCount() {
		return items.size();
	}

	public Datasource get(int index) {
		return items.get(index);
	}

	/**
	 * The datasource of that alias (case ignored), null when there is none.
	 */
	public Datasource get(String alias) {
		for (Datasource datasource : items) {
			if (datasource.getAlias().equalsIgnoreCase(alias)) {
				return datasource;
			}
		}
		return null;
	}

	/**
	 * Opens a new, empty datasource with the alias and engine type of the info. Its data is kept in
	 * memory whatever the engine type.
	 */
	public Datasource open(DatasourceConnectionInfo info) {
		if (get(info.getAlias()) != null) {
			throw new IllegalArgumentException("A datasource with the alias " + info.getAlias() + " is open already.");
		}
		Datasource datasource = new Datasource(workspace, info.getAlias(), info.getEngineType());
		items.add(datasource);
		return datasource;
	}

	void free() {
		for (Datasource datasource : items) {
			datasource.free();
		}
		items.clear();
	}
}
