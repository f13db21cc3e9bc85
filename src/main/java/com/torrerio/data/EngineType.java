package com.torrerio.data;

/**
 * The engine type of a datasource. Both keep their data in memory here.
 */
public final class EngineType extends Enum {

	public static final EngineType MEMORY = new EngineType(1, 1);

	public static final EngineType NetCDF = new EngineType(2, 2);

	private EngineType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
