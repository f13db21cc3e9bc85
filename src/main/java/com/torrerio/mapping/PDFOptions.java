package com.torrerio.mapping;

/**
 * <p>
 * 地图输出为 PDF 的选项。
 * </p>
 * Plain values that Map.outputMapToPDF reads; all false at first.
 */
public class PDFOptions {

	private boolean pointStyleRetained = false;

	private boolean lineStyleRetained = false;

	private boolean regionStyleRetained = false;

	private boolean vector = false;

	private boolean entire = false;

	public PDFOptions() {
	}

	public boolean isPointStyleRetained() {
		return pointStyleRetained;
	}

	public boolean isLineStyleRetained() {
		return lineStyleRetained;
	}

	public boolean isRegionStyleRetained() {
		return regionStyleRetained;
	}

	/**
	 * 返回是否输出为矢量 PDF；为 false 时输出为栅格。
	 */
	public boolean isVector() {
		return vector;
	}

	/**
	 * 返回是否输出地图全幅；为 false 时输出当前可视范围。
	 */
	public boolean isEntire() {
		return entire;
	}
}
