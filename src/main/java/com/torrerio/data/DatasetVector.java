package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 矢量数据集。
 * </p>
 * A vector dataset: records, each with its SmID (1, 2, 3...) and geometry.
 */
public class DatasetVector extends Dataset {

	DatasetVector(long handle, Datasource datasource) {
		super(handle, datasource);
	}

	/**
	 * A new owned recordset over all the records, or over none when isEmpty is true.
	 */
	public Recordset getRecordset(boolean isEmpty, CursorType cursorType) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if (!isEmpty) {
			ids.addAll(content().records.keySet());
		}
		return new Recordset(this, ids);
	}

	/**
	 * A new owned recordset over the records of those SmIDs that exist.
	 */
	public Recordset query(int[] ids, CursorType cursorType) {
		ArrayList<Integer> found = new ArrayList<Integer>();
		for (int id : ids) {
			if (content().records.containsKey(id)) {
				found.add(id);
			}
		}
		return new Recordset(this, found);
	}

	public FieldInfos getFieldInfos() {
		return new FieldInfos();
	}
}
