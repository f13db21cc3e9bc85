package com.torrerio.data;

/**
 * <p>
 * 字段信息。
 * </p>
 * A field of a vector dataset.
 */
public class FieldInfo {

	final String name;

	private final FieldType type;

	FieldInfo(String name, FieldType type) {
		this.name = name;
		this.type = type;
	}

	public FieldType getType() {
		return type;
	}
}
