package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 工具类。
 * </p>
 * Helpers that the mapping and ui relays pass on: handle cells, managed wrappers by handle, string
 * helpers and the licence.
 */
public class Toolkit {

	/** The chart licence state: -1 while there is no chart licence, as here always. */
	private static int chartLicenseState = -1;

	protected Toolkit() {
	}

	/**
	 * The Boolean kept in a handle cell; false when there is none.
	 */
	protected static boolean getHandleBooleanValue(long handle) {
		Object value = InternalHandle.getContent(handle);
		return value instanceof Boolean && (Boolean) value;
	}

	protected static void setHandleBooleanValue(long handle, boolean value) {
		InternalHandle.setContent(handle, value);
	}

	/**
	 * The Double kept in a handle cell; 0 when there is none.
	 */
	protected static double getHandleDoubleValue(long handle) {
		Object value = InternalHandle.getContent(handle);
		return value instanceof Double ? (Double) value : 0;
	}

	/**
	 * The managed wrapper of the dataset of that handle among the workspace's datasources; null
	 * when there is none.
	 */
	protected static Dataset toManageDataset(Workspace workspace, long handle) {
		if (workspace == null || handle == 0 || InternalHandle.getHandle(workspace) == 0) {
			return null;
		}
		Datasources datasources = workspace.getDatasources();
		for (int i = 0; i < datasources.getCount(); i++) {
			Datasets datasets = datasources.get(i).getDatasets();
			for (int j = 0; j < datasets.getCount(); j++) {
				if (InternalHandle.getHandle(datasets.get(j)) == handle) {
					return datasets.get(j);
				}
			}
		}
		return null;
	}

	/**
	 * The managed wrapper of the dataset group of that handle among the workspace's datasources;
	 * null when there is none.
	 */
	protected static DatasetGroup toManageDatasetGroup(Workspace workspace, long handle) {
		if (workspace == null || handle == 0 || InternalHandle.getHandle(workspace) == 0) {
			return null;
		}
		Datasources datasources = workspace.getDatasources();
		for (int i = 0; i < datasources.getCount(); i++) {
			for (DatasetGroup group : datasources.get(i).groups) {
				if (InternalHandle.getHandle(group) == handle) {
					return group;
				}
			}
		}
		return null;
	}

	protected static String[] splitString(String str, String regex) {
		return str.split(regex);
	}

	protected static String joinString(String[] array, String delimiter) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			result.append(i == 0 ? "" : delimiter).append(array[i]);
		}
		return result.toString();
	}

	/**
	 * The licence of the products. No licence is ever issued here: its verify() always refuses.
	 */
	protected static License verifyLicense(ArrayList<ProductType> products) {
		return new License();
	}

	/**
	 * The products as managed: the same list.
	 */
	protected static ArrayList<ProductType> managerProducts(ArrayList<ProductType> products) {
		return products;
	}

	protected static ArrayList<ProductType> getMappingProducts() {
		ArrayList<ProductType> products = new ArrayList<ProductType>();
		products.add(ProductType.MAPPING);
		return products;
	}

	protected static ArrayList<ProductType> getChartProducts() {
		ArrayList<ProductType> products = new ArrayList<ProductType>();
		products.add(ProductType.CHART);
		return products;
	}

	/**
	 * Verifies the chart products and keeps the result as the chart licence state: 0 when
	 * licensed, -1 when not (always, here).
	 */
	protected static int CheckChartLicenseState() {
		chartLicenseState = verifyLicense(getChartProducts()).verify() == 0 ? 0 : -1;
		return chartLicenseState;
	}

	protected static int getChartLicenseState() {
		return chartLicenseState;
	}

	/**
	 * Whether the user asked to stop drawing. No escape request comes from here: always false.
	 */
	protected static boolean isEscape(int actionValue, boolean mouseInControl) {
		return false;
	}
}
