package com.torrerio.data;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;

/**
 * The content of a dataset, kept in the handle table under the dataset's handle. Which fields are
 * used depends on the type: records for vector datasets, size for grids, image for images.
 */
final class DatasetContent {

	final String name;

	final DatasetType type;

	/** Vector: the geometry of each record, by SmID. */
	final LinkedHashMap<Integer, GeometryContent> records = new LinkedHashMap<Integer, GeometryContent>();

	int nextID = 1;

	/** Grid: the size in cells, the no-value value and, in a NetCDF datasource, the variable info. */
	int width;

	int height;

	double noValue = -9999;

	NetCDFVarInfo varInfo;

	/** Image. */
	Rectangle2D bounds;

	BufferedImage image;

	DatasetContent(String name, DatasetType type) {
		this.name = name;
		this.type = type;
	}

	static DatasetContent of(long handle) {
		return (DatasetContent) InternalHandle.getContent(handle);
	}

	Rectangle2D getBounds() {
		if (type == DatasetType.IMAGE) {
			return bounds;
		}
		if (type == DatasetType.GRID) {
			return new Rectangle2D(0, 0, width, height);
		}
		double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		for (GeometryContent record : records.values()) {
			record.addBounds(box);
		}
		if (box[0] > box[2]) {
			return new Rectangle2D();
		}
		return new Rectangle2D(box[0], box[1], box[2], box[3]);
	}

	/**
	 * Frees the handles that the records' geometries hold (the parts of compounds).
	 */
	void free() {
		for (GeometryContent record : records.values()) {
			record.free();
		}
		records.clear();
	}
}
