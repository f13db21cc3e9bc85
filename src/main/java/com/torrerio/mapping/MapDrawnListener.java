/*
 * Callback that receives a MapDrawnEvent once the map has been drawn.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>地图绘制完成事件的监听器接口。</p>
 */
public interface MapDrawnListener extends EventListener {

	void mapDrawn(MapDrawnEvent event);
}
