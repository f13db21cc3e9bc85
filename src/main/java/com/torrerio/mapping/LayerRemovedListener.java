/*
 * Single-method listener receiving a LayerRemovedEvent with the removed layer's name and index.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层删除事件的监听器接口。</p>
 */
public interface LayerRemovedListener extends EventListener {

	void layerRemoved(LayerRemovedEvent event);
}
