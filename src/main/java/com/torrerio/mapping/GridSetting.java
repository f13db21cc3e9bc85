/*
 * Holds map grid options as plain fields with matching getters and setters. No setter checks or
 * copies its input, so styles are kept by reference and any spacing value is stored as given. A
 * fresh setting has no styles, zero spacings, every flag false and the line grid type.
 */
package com.torrerio.mapping;

import com.torrerio.data.GeoStyle;

/**
 * <p>
 * 地图网格设置。
 * </p>
 * Plain values; Map.setGrid copies them into the map's own setting.
 */
public class GridSetting {

	/**
	 * Null until set; the setter keeps the given GeoStyle reference, so later changes to that
	 * object show through here.
	 */
	private GeoStyle dashStyle = null;

	private GeoStyle solidStyle = null;

	/**
	 * Starts at 0; the setter takes any double, including negative values or NaN, without checks.
	 */
	private double horizontalSpacing = 0;

	private double verticalSpacing = 0;

	private boolean sizeFixed = false;

	private boolean snapable = false;

	/**
	 * False by default, so a newly built setting describes a hidden grid.
	 */
	private boolean visible = false;

	/**
	 * Starts as GridType.LINE rather than null, so getType returns null only after setType(null).
	 */
	private GridType type = GridType.LINE;

	/**
	 * 构造地图网格设置对象。
	 *
	 * @param map 网格所属的地图。
	 */
	public GridSetting(Map map) {
	}

	public GeoStyle getDashStyle() {
		return dashStyle;
	}

	public void setDashStyle(GeoStyle value) {
		this.dashStyle = value;
	}

	public GeoStyle getSolidStyle() {
		return solidStyle;
	}

	public void setSolidStyle(GeoStyle value) {
		this.solidStyle = value;
	}

	public double getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(double value) {
		this.horizontalSpacing = value;
	}

	public double getVerticalSpacing() {
		return verticalSpacing;
	}

	public void setVerticalSpacing(double value) {
		this.verticalSpacing = value;
	}

	public boolean isSizeFixed() {
		return sizeFixed;
	}

	public void setSizeFixed(boolean value) {
		this.sizeFixed = value;
	}

	public boolean isSnapable() {
		return snapable;
	}

	public void setSnapable(boolean value) {
		this.snapable = value;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		this.visible = value;
	}

	public GridType getType() {
		return type;
	}

	public void setType(GridType value) {
		this.type = value;
	}
}
