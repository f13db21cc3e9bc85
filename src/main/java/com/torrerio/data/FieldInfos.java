package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 字段信息集合。
 * </p>
 * The fields of a vector dataset. Every vector dataset has the system field SmID (INT32).
 */
public class FieldInfos {

	private final ArrayList<FieldInfo> fields = new ArrayList<FieldInfo>();

	FieldInfos() {
		fields.add(new FieldInfo("SmID", FieldType.INT32));
	}

	/**
	 * The field of that name (case ignored), or null when there is none.
	 */
	public FieldInfo get(String name) {
		for (FieldInfo field : fields) {
			if (field.name.equalsIgnoreCase(name)) {
				return field;
			}
		}
		return null;
	}
}
