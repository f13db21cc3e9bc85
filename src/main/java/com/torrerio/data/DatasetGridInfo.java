package com.torrerio.data;

/**
 * <p>
 * 栅格数据集信息。
 * </p>
 * The name and size in cells of a grid dataset to create with Datasets.create.
 */
public class DatasetGridInfo {

	final String name;

	final int width;

	final int height;

	public DatasetGridInfo(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}
}
