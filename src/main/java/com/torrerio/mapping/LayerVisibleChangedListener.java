/*
 * Callback that receives a LayerVisibleChangedEvent carrying the new visible value.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层可见性改变事件的监听器接口。</p>
 */
public interface LayerVisibleChangedListener extends EventListener {

	void visibleChanged(LayerVisibleChangedEvent event);
}
