/*
 * Holds which dimensions of a NetCDF variable are read as X and Y, a start and end index for each,
 * and an optional third dimension with one chosen index. The fields are plain values with no
 * shared state. Index setters return false and keep the old value on a negative index, while
 * dimension setters accept any string, null included, and return true.
 */
package com.torrerio.data;

/**
 * <p>
 * NetCDF 变量信息。
 * </p>
 * Which dimensions of a NetCDF variable are shown as X and Y, the index slice of each, and the
 * optional third dimension with the index shown. A setter refuses a negative index by returning
 * false.
 */
public class NetCDFVarInfo {

	/**
	 * Dimension names start empty rather than null, but the setters do not keep null out.
	 */
	private String xDimension = "";

	private String yDimension = "";

	private String optionalDimension = "";

	/**
	 * Index fields start at 0, and the setters never let them go negative.
	 */
	private int xStartIndex;

	private int xEndIndex;

	private int yStartIndex;

	private int yEndIndex;

	private int optionalDimIndex;

	public NetCDFVarInfo() {
	}

	/**
	 * Copies all eight fields; sharing the string references still gives an independent copy,
	 * since strings cannot change.
	 */
	public NetCDFVarInfo(NetCDFVarInfo info) {
		this.xDimension = info.xDimension;
		this.yDimension = info.yDimension;
		this.optionalDimension = info.optionalDimension;
		this.xStartIndex = info.xStartIndex;
		this.xEndIndex = info.xEndIndex;
		this.yStartIndex = info.yStartIndex;
		this.yEndIndex = info.yEndIndex;
		this.optionalDimIndex = info.optionalDimIndex;
	}

	public String getXDimension() {
		return xDimension;
	}

	public boolean setXDimension(String value) {
		this.xDimension = value;
		return true;
	}

	public String getYDimension() {
		return yDimension;
	}

	public boolean setYDimension(String value) {
		this.yDimension = value;
		return true;
	}

	public String getOptionalDimension() {
		return optionalDimension;
	}

	public boolean setOptionalDimension(String value) {
		this.optionalDimension = value;
		return true;
	}

	public int getXStartIndex() {
		return xStartIndex;
	}

	/**
	 * Refuses a negative index without touching the field: after setXStartIndex(3), a call to
	 * setXStartIndex(-1) returns false and 3 stays.
	 */
	public boolean setXStartIndex(int index) {
		if (index < 0) {
			return false;
		}
		this.xStartIndex = index;
		return true;
	}

	public int getXEndIndex() {
		return xEndIndex;
	}

	public boolean setXEndIndex(int index) {
		if (index < 0) {
			return false;
		}
		this.xEndIndex = index;
		return true;
	}

	public int getYStartIndex() {
		return yStartIndex;
	}

	public boolean setYStartIndex(int index) {
		if (index < 0) {
			return false;
		}
		this.yStartIndex = index;
		return true;
	}

	public int getYEndIndex() {
		return yEndIndex;
	}

	public boolean setYEndIndex(int index) {
		if (index < 0) {
			return false;
		}
		this.yEndIndex = index;
		return true;
	}

	public int getOptionalDimIndex() {
		return optionalDimIndex;
	}

	/**
	 * Same rule as the other index setters: 0 is accepted, -1 is refused.
	 */
	public boolean setOptionalDimIndex(int index) {
		if (index < 0) {
			return false;
		}
		this.optionalDimIndex = index;
		return true;
	}
}
