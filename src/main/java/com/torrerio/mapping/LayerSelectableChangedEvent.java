/*
 * Extends LayerEvent with one final selectable flag, set in the constructor and read through
 * isSelectable; it holds no other state.
 */
package com.torrerio.mapping;

/**
 * <p>图层可选择性改变事件。</p>
 * Carries the new value.
 */
public class LayerSelectableChangedEvent extends LayerEvent {

	private final boolean selectable;

	public LayerSelectableChangedEvent(Object source, Layer layer, boolean selectable) {
		super(source, layer);
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}
}
