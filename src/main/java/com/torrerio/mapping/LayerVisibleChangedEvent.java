/*
 * Event that carries a layer's new visibility flag, fixed at construction, to a
 * LayerVisibleChangedListener.
 */
package com.torrerio.mapping;

/**
 * <p>图层可见性改变事件。</p>
 * Carries the new value.
 */
public class LayerVisibleChangedEvent extends LayerEvent {

	private final boolean visible;

	public LayerVisibleChangedEvent(Object source, Layer layer, boolean visible) {
		super(source, layer);
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
