/*
 * A callback interface that receives a TrackingLayerDrawingEvent and may set its cancel flag.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>跟踪图层绘制事件的监听器接口。</p>
 */
public interface TrackingLayerDrawingListener extends EventListener {

	void trackingLayerDrawing(TrackingLayerDrawingEvent event);
}
