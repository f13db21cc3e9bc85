package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * <p>
 * 捕捉模式。
 * </p>
 * What a snap fastens to. A POINT_ mode gives one point (the snapped point); a LINE_WITH_PERPENDICULAR,
 * LINE_WITH_PARALLEL or LINE_WITH_FIXED_ANGLE snap gives three (the snapped point, then the two ends of
 * the segment it refers to); the other LINE_ modes give two (the ends of the new segment).
 */
public final class SnapMode extends Enum {

	public static final SnapMode POINT_ON_ENDPOINT = new SnapMode(1, 1);

	public static final SnapMode POINT_ON_POINT = new SnapMode(2, 2);

	public static final SnapMode LINE_WITH_PERPENDICULAR = new SnapMode(4, 4);

	public static final SnapMode LINE_WITH_PARALLEL = new SnapMode(8, 8);

	public static final SnapMode LINE_WITH_FIXED_ANGLE = new SnapMode(16, 16);

	public static final SnapMode POINT_ON_MIDPOINT = new SnapMode(32, 32);

	public static final SnapMode LINE_WITH_HORIZONTAL = new SnapMode(64, 64);

	public static final SnapMode LINE_WITH_VERTICAL = new SnapMode(128, 128);

	public static final SnapMode POINT_ON_LINE = new SnapMode(256, 256);

	public static final SnapMode POINT_ON_EXTENSION = new SnapMode(512, 512);

	public static final SnapMode LINE_WITH_FIXED_LENGTH = new SnapMode(1024, 1024);

	public static final SnapMode LINE_WITH_EXTENSION = new SnapMode(2048, 2048);

	public static final SnapMode POINT_ON_INTERSECTION = new SnapMode(4096, 4096);

	public static final SnapMode POINT_ON_CENTER = new SnapMode(8192, 8192);

	private SnapMode(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
