package com.torrerio.data;

/**
 * <p>
 * 数据集组。
 * </p>
 * A named group of datasets of a datasource, e.g. the data of a chart layer.
 */
public class DatasetGroup extends InternalHandle {

	private static class Content {
		String name;
		long[] datasets;
	}

	private Datasource datasource;

	protected DatasetGroup() {
	}

	private DatasetGroup(long handle, Datasource datasource) {
		setHandle(handle);
		this.datasource = datasource;
	}

	private Content content() {
		return (Content) getContent(getHandle());
	}

	public Datasource getDatasource() {
		return datasource;
	}

	public String getName() {
		return content().name;
	}

	public int getCount() {
		return content().datasets.length;
	}

	/**
	 * The managed wrapper of the dataset at the index.
	 */
	public Dataset get(int index) {
		return Toolkit.toManageDataset(datasource.getWorkspace(), content().datasets[index]);
	}

	/**
	 * Keeps a new group of the datasets in the datasource and returns its handle; the group is then
	 * found by Toolkit.toManageDatasetGroup.
	 */
	protected static long createContent(Datasource datasource, String name, Dataset[] datasets) {
		Content content = new Content();
		content.name = name;
		content.datasets = new long[datasets.length];
		for (int i = 0; i < datasets.length; i++) {
			content.datasets[i] = getHandle(datasets[i]);
		}
		long handle = newHandle(content);
		datasource.groups.add(new DatasetGroup(handle, datasource));
		return handle;
	}
}
