/*
 * Single-method listener receiving a LayerSelectableChangedEvent that carries the layer's new
 * selectable flag.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层可选择性改变事件的监听器接口。</p>
 */
public interface LayerSelectableChangedListener extends EventListener {

	void selectableChanged(LayerSelectableChangedEvent event);
}
