/*
 * A callback interface that receives a TrackingLayerDrawnEvent after the tracking layer is drawn.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>跟踪图层绘制完成事件的监听器接口。</p>
 */
public interface TrackingLayerDrawnListener extends EventListener {

	void trackingLayerDrawn(TrackingLayerDrawnEvent event);
}
