package com.torrerio.data;

import java.awt.image.BufferedImage;

/**
 * <p>
 * 数据集的基类。
 * </p>
 * A dataset of a datasource. The Dataset objects reached from a workspace are its managed
 * wrappers: one per dataset, so they can be compared by reference.
 */
public abstract class Dataset extends InternalHandle {

	private Datasource datasource;

	protected Dataset() {
	}

	Dataset(long handle, Datasource datasource) {
		setHandle(handle);
		this.datasource = datasource;
	}

	DatasetContent content() {
		return DatasetContent.of(getHandle());
	}

	public String getName() {
		return content().name;
	}

	public DatasetType getType() {
		return content().type;
	}

	public Datasource getDatasource() {
		return datasource;
	}

	/**
	 * The bounds of the dataset's data; an empty rectangle when it has none.
	 */
	public Rectangle2D getBounds() {
		return content().getBounds();
	}

	void free() {
		content().free();
		freeHandle(getHandle());
		clearHandle();
	}

	/**
	 * A new managed wrapper, of the kind of the type, of the dataset content kept under the handle.
	 */
	protected static Dataset createInstance(long handle, DatasetType type, Datasource datasource) {
		if (type == DatasetType.IMAGE) {
			return new DatasetImage(handle, datasource);
		} else if (type == DatasetType.GRID) {
			return new DatasetGrid(handle, datasource);
		}
		return new DatasetVector(handle, datasource);
	}

	protected static boolean getIsVector(Dataset dataset) {
		return dataset instanceof DatasetVector;
	}

	/**
	 * Keeps the content of a new image dataset and returns its handle. It belongs to no Datasets
	 * until a wrapper of it is added to one.
	 */
	protected static long createImageContent(String name, Rectangle2D bounds, BufferedImage image) {
		DatasetContent content = new DatasetContent(name, DatasetType.IMAGE);
		content.bounds = bounds;
		content.image = image;
		return newHandle(content);
	}
}
