/*
 * Callback that receives a MapOpenedEvent carrying the opened Map.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>地图打开事件的监听器接口。</p>
 */
public interface MapOpenedListener extends EventListener {

	void mapOpened(MapOpenedEvent event);
}
