package com.torrerio.data;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * <p>
 * 数据集集合。
 * </p>
 * The datasets of a datasource: their managed wrappers.
 */
public class Datasets {

	/** A legal name: a letter or _ first, then letters, digits or _. */
	private static final Pattern NAME = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*");

	private Datasource datasource;

	private final ArrayList<Dataset> items = new ArrayList<Dataset>();

	protected Datasets() {
	}

	Datasets(Datasource datasource) {
		this.datasource = datasource;
	}

	public int getCount() {
		return items.size();
	}

	public Dataset get(int index) {
		return items.get(index);
	}

	/**
	 * The dataset of that name (case ignored), null when there is none.
	 */
	public Dataset get(String name) {
		for (Dataset dataset : items) {
			if (dataset.getName().equalsIgnoreCase(name)) {
				return dataset;
			}
		}
		return null;
	}

	/**
	 * True when a new dataset may take the name: not blank, only legal characters, not taken.
	 */
	public boolean isAvailableDatasetName(String name) {
		return name != null && NAME.matcher(name).matches() && get(name) == null;
	}

	/**
	 * Creates an empty vector dataset.
	 */
	public DatasetVector create(DatasetVectorInfo info) {
		checkName(info.name);
		DatasetVector dataset = new DatasetVector(InternalHandle.newHandle(new DatasetContent(info.name, info.type)),
				datasource);
		items.add(dataset);
		return dataset;
	}

	/**
	 * Creates a grid dataset of no-value cells; in a NetCDF datasource it gets a NetCDFVarInfo
	 * with X and Y over the whole grid.
	 */
	public DatasetGrid create(DatasetGridInfo info) {
		checkName(info.name);
		DatasetContent content = new DatasetContent(info.name, DatasetType.GRID);
		content.width = info.width;
		content.height = info.height;
		if (datasource.getEngineType() == EngineType.NetCDF) {
			content.varInfo = new NetCDFVarInfo();
			content.varInfo.setXDimension("x");
			content.varInfo.setXEndIndex(info.width - 1);
			content.varInfo.setYDimension("y");
			content.varInfo.setYEndIndex(info.height - 1);
		}
		DatasetGrid dataset = new DatasetGrid(InternalHandle.newHandle(content), datasource);
		items.add(dataset);
		return dataset;
	}

	/**
	 * Deletes the dataset of that name and frees it; false when there is none.
	 */
	public boolean delete(String name) {
		Dataset dataset = get(name);
		if (dataset == null) {
			return false;
		}
		items.remove(dataset);
		dataset.free();
		return true;
	}

	private void checkName(String name) {
		if (!isAvailableDatasetName(name)) {
			throw new IllegalArgumentException("The dataset name " + name + " is illegal or taken.");
		}
	}

	void free() {
		for (Dataset dataset : items) {
			dataset.free();
		}
		items.clear();
	}

	protected static void add(Datasets datasets, Dataset dataset) {
		datasets.items.add(dataset);
	}
}
