package com.torrerio.data;

import java.util.ArrayList;

/**
 * <p>
 * 记录集。
 * </p>
 * Some records of a vector dataset, with a cursor on one of them.
 */
public class Recordset extends InternalHandleDisposable {

	private static class Content {
		DatasetVector dataset;
		ArrayList<Integer> ids;
		int position;
	}

	protected Recordset() {
	}

	Recordset(DatasetVector dataset, ArrayList<Integer> ids) {
		Content content = new Content();
		content.dataset = dataset;
		content.ids = ids;
		setHandle(newHandle(content), true);
	}

	private Content content() {
		return (Content) getContent(getHandle());
	}

	/**
	 * Adds a record with a copy of the geometry to the dataset and moves the cursor onto it.
	 */
	public boolean addNew(Geometry geometry) {
		Content content = content();
		DatasetContent dataset = content.dataset.content();
		int id = dataset.nextID++;
		dataset.records.put(id, geometry.content().copy());
		content.ids.add(id);
		content.position = content.ids.size() - 1;
		return true;
	}

	/**
	 * Records are stored as soon as they are added; nothing is left to write.
	 */
	public boolean update() {
		return true;
	}

	/**
	 * Records are changed in place; nothing is to be prepared.
	 */
	public boolean edit() {
		return true;
	}

	/**
	 * Deletes the current record from the dataset; the cursor moves onto the next one.
	 */
	public boolean delete() {
		Content content = content();
		if (isEOF()) {
			return false;
		}
		GeometryContent geometry = content.dataset.content().records.remove(getID());
		if (geometry != null) {
			geometry.free();
		}
		content.ids.remove(content.position);
		return geometry != null;
	}

	/**
	 * Replaces the geometry of the current record with a copy of the one given.
	 */
	public boolean setGeometry(Geometry geometry) {
		if (isEOF()) {
			return false;
		}
		GeometryContent old = content().dataset.content().records.put(getID(), geometry.content().copy());
		if (old != null) {
			old.free();
		}
		return true;
	}

	/**
	 * The SmID of the current record.
	 */
	public int getID() {
		Content content = content();
		return content.ids.get(content.position);
	}

	/**
	 * A new owned copy of the current record's geometry.
	 */
	public Geometry getGeometry() {
		return Geometry.ownedCopy(content().dataset.content().records.get(getID()));
	}

	/**
	 * The value of a field of the current record; SmID is the one field.
	 */
	public Object getFieldValue(String name) {
		if (!"SmID".equalsIgnoreCase(name)) {
			throw new IllegalArgumentException("The dataset has no field named " + name + ".");
		}
		return getID();
	}

	public boolean moveFirst() {
		content().position = 0;
		return !isEOF();
	}

	public boolean moveNext() {
		content().position++;
		return !isEOF();
	}

	public boolean isEOF() {
		Content content = content();
		return content.position >= content.ids.size();
	}

	/**
	 * Frees the recordset, as dispose() does.
	 */
	public void close() {
		dispose();
	}

	/**
	 * A wrapper of the recordset kept under the handle; it does not own it.
	 */
	protected static Recordset createInstance(long handle) {
		Recordset result = new Recordset();
		result.setHandle(handle, false);
		return result;
	}
}
