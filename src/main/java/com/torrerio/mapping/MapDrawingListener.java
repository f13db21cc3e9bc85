/*
 * Callback that receives a MapDrawingEvent, on which it may call setCancel.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>地图绘制事件的监听器接口。</p>
 */
public interface MapDrawingListener extends EventListener {

	void mapDrawing(MapDrawingEvent event);
}
