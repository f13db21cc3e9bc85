/*
 * Base event pairing a source object with the layer it concerns; both are fixed when it is built.
 */
package com.torrerio.mapping;

import java.util.EventObject;

/**
 * <p>图层事件的基类。</p>
 */
public class LayerEvent extends EventObject {

	private final Layer layer;

	public LayerEvent(Object source, Layer layer) {
		super(source);
		this.layer = layer;
	}

	public Layer getLayer() {
		return layer;
	}
}
