package com.torrerio.mapping;

/**
 * <p>图层删除事件。</p>
 * Carries the name and the index the layer had before it was removed.
 */
public class LayerRemovedEvent extends LayerEvent {

	private final String layerName;

	private final int index;

	public LayerRemovedEvent(Object source, Layer layer, String layerName, int index) {
		super(source, layer);
		this.layerName = layerName;
		this.index = index;
	}

	public String getLayerName() {
		return layerName;
	}

	public int getIndex() {
		return index;
	}
}
