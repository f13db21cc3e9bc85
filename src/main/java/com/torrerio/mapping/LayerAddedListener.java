/*
 * Listener interface whose single method takes a LayerAddedEvent.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层添加事件的监听器接口。</p>
 */
public interface LayerAddedListener extends EventListener {

	void layerAdded(LayerAddedEvent event);
}
