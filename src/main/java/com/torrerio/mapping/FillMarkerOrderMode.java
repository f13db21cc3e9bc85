package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * <p>
 * 填充风格标记的优先显示模式。
 * </p>
 * Markers of fill styles are laid out from the layer's top left or from each geometry's top left.
 */
public final class FillMarkerOrderMode extends Enum {

	public static final FillMarkerOrderMode LayerTopLeft = new FillMarkerOrderMode(0, 0);

	public static final FillMarkerOrderMode GeometryTopLeft = new FillMarkerOrderMode(1, 1);

	private FillMarkerOrderMode(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
