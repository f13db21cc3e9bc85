/*
 * Callback that gets a MapDrawContinuingEvent and may set its cancel flag.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>地图继续绘制事件的监听器接口。</p>
 */
public interface MapDrawContinuingListener extends EventListener {

	void mapDrawContinuing(MapDrawContinuingEvent event);
}
