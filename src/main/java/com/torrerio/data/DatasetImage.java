package com.torrerio.data;

/**
 * <p>
 * 影像数据集。
 * </p>
 * An image dataset: a picture over given bounds.
 */
public class DatasetImage extends Dataset {

	DatasetImage(long handle, Datasource datasource) {
		super(handle, datasource);
	}
}
