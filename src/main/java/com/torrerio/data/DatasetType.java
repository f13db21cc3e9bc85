/*
 * Lists the dataset kinds as enum-like constants whose value equals their UGC value, declared in
 * the order Enum.getEnums returns them.
 */
package com.torrerio.data;

/**
 * The kind of a dataset.
 */
public final class DatasetType extends Enum {

	public static final DatasetType TABULAR = new DatasetType(1, 1);

	public static final DatasetType POINT = new DatasetType(2, 2);

	public static final DatasetType LINE = new DatasetType(3, 3);

	public static final DatasetType REGION = new DatasetType(4, 4);

	public static final DatasetType TEXT = new DatasetType(5, 5);

	public static final DatasetType CAD = new DatasetType(6, 6);

	/**
	 * Dataset.createInstance gives GRID and IMAGE their own wrappers; every other kind gets a
	 * DatasetVector.
	 */
	public static final DatasetType GRID = new DatasetType(7, 7);

	public static final DatasetType IMAGE = new DatasetType(8, 8);

	private DatasetType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
