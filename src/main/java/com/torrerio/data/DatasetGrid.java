package com.torrerio.data;

/**
 * <p>
 * 栅格数据集。
 * </p>
 * A grid dataset of width x height cells.
 */
public class DatasetGrid extends Dataset {

	DatasetGrid(long handle, Datasource datasource) {
		super(handle, datasource);
	}

	/**
	 * The value that marks a cell without data.
	 */
	public double getNoValue() {
		return content().noValue;
	}

	/**
	 * A copy of the NetCDF variable info; null when the dataset is not in a NetCDF datasource.
	 */
	public NetCDFVarInfo getNetCDFVarInfo() {
		NetCDFVarInfo info = content().varInfo;
		return info == null ? null : new NetCDFVarInfo(info);
	}
}
