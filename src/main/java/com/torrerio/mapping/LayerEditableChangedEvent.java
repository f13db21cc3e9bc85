/*
 * Extends LayerEvent with one final boolean, set in the constructor and read through isEditable.
 */
package com.torrerio.mapping;

/**
 * <p>图层可编辑性改变事件。</p>
 * Carries the new value.
 */
public class LayerEditableChangedEvent extends LayerEvent {

	private final boolean editable;

	public LayerEditableChangedEvent(Object source, Layer layer, boolean editable) {
		super(source, layer);
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}
}
