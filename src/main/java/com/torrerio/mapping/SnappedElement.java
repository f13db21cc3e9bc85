package com.torrerio.mapping;

import com.torrerio.data.Point2D;

/**
 * <p>
 * 捕捉到的元素。
 * </p>
 * What a snap fastened to: the layer, the part of the geometry, the snap mode and its points (how
 * many depends on the mode, see SnapMode).
 */
public class SnappedElement {

	private final Layer layer;

	private final int partIndex;

	private final SnapMode snapMode;

	private final Point2D[] snappedPoints;

	public SnappedElement(Layer layer, int partIndex, SnapMode snapMode, Point2D[] snappedPoints) {
		this.layer = layer;
		this.partIndex = partIndex;
		this.snapMode = snapMode;
		this.snappedPoints = snappedPoints;
	}

	public Layer getLayer() {
		return layer;
	}

	public int getPartIndex() {
		return partIndex;
	}

	public SnapMode getSnapMode() {
		return snapMode;
	}

	public Point2D[] getSnappedPoints() {
		return snappedPoints;
	}
}
