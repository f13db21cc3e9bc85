package com.torrerio.data;

/**
 * A product of the library that a licence can cover.
 */
public final class ProductType extends Enum {

	public static final ProductType MAPPING = new ProductType(1, 1);

	public static final ProductType CHART = new ProductType(2, 2);

	private ProductType(int value, int ugcValue) {
		super(value, ugcValue);
	}
}
