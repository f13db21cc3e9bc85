/*
 * Layer event for a newly added layer; it holds only the source and the layer.
 */
package com.torrerio.mapping;

/**
 * <p>图层添加事件。</p>
 */
public class LayerAddedEvent extends LayerEvent {

	public LayerAddedEvent(Object source, Layer layer) {
		super(source, layer);
	}
}
