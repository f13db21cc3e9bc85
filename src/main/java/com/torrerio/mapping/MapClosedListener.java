/*
 * Callback that receives a MapClosedEvent carrying the closed Map.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>地图关闭事件的监听器接口。</p>
 */
public interface MapClosedListener extends EventListener {

	void mapClosed(MapClosedEvent event);
}
