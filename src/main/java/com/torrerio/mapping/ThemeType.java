/*
 * Kinds of thematic map. Theme.createInstance and Theme.getType match these UGC values against the
 * engine's type code, so each value must equal the number the engine uses for that kind.
 */
package com.torrerio.mapping;

import com.torrerio.data.Enum;

/**
 * <p>
 * 专题图类型。
 * </p>
 */
public final class ThemeType extends Enum {

	public static final ThemeType UNIQUE = new ThemeType(1, 1);

	public static final ThemeType RANGE = new ThemeType(2, 2);

	public static final ThemeType GRADUATEDSYMBOL = new ThemeType(3, 3);

	public static final ThemeType DOTDENSITY = new ThemeType(4, 4);

	public static final ThemeType LABEL = new ThemeType(5, 5);

	public static final ThemeType GRIDUNIQUE = new ThemeType(6, 6);

	public static final ThemeType GRIDRANGE = new ThemeType(7, 7);

	private ThemeType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
