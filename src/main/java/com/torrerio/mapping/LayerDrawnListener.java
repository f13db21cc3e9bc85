/*
 * Single-method listener interface; layerDrawn receives a LayerDrawnEvent.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层绘制完成事件的监听器接口。</p>
 */
public interface LayerDrawnListener extends EventListener {

	void layerDrawn(LayerDrawnEvent event);
}
