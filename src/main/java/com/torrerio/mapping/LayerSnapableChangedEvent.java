/*
 * Event that carries a layer's new snapable flag, fixed at construction, to a
 * LayerSnapableChangedListener.
 */
package com.torrerio.mapping;

/**
 * <p>图层可捕捉性改变事件。</p>
 * Carries the new value.
 */
public class LayerSnapableChangedEvent extends LayerEvent {

	private final boolean snapable;

	public LayerSnapableChangedEvent(Object source, Layer layer, boolean snapable) {
		super(source, layer);
		this.snapable = snapable;
	}

	public boolean isSnapable() {
		return snapable;
	}
}
