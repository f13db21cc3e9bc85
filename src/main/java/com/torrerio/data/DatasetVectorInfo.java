package com.torrerio.data;

/**
 * <p>
 * 矢量数据集信息。
 * </p>
 * The name and type of a vector dataset to create with Datasets.create.
 */
public class DatasetVectorInfo {

	final String name;

	final DatasetType type;

	public DatasetVectorInfo(String name, DatasetType type) {
		this.name = name;
		this.type = type;
	}
}
