package com.torrerio.data;

/**
 * <p>
 * 数据源连接信息。
 * </p>
 * The alias and engine type of a datasource to open with Datasources.open.
 */
public class DatasourceConnectionInfo {

	private String alias = "";

	private EngineType engineType = EngineType.MEMORY;

	public DatasourceConnectionInfo() {
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String value) {
		this.alias = value;
	}

	public EngineType getEngineType() {
		return engineType;
	}

	public void setEngineType(EngineType value) {
		this.engineType = value;
	}
}
