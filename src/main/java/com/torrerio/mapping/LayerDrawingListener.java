/*
 * Single-method listener interface; layerDrawing receives a LayerDrawingEvent.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层绘制事件的监听器接口。</p>
 */
public interface LayerDrawingListener extends EventListener {

	void layerDrawing(LayerDrawingEvent event);
}
