/*
 * An event naming the tracking layer whose drawing finished. Unlike the drawing event, it has no
 * cancel flag and nothing in it can change.
 */
package com.torrerio.mapping;

import java.util.EventObject;

/**
 * <p>跟踪图层绘制完成事件。</p>
 */
public class TrackingLayerDrawnEvent extends EventObject {

	private final TrackingLayer trackingLayer;

	public TrackingLayerDrawnEvent(Object source, TrackingLayer trackingLayer) {
		super(source);
		this.trackingLayer = trackingLayer;
	}

	public TrackingLayer getTrackingLayer() {
		return trackingLayer;
	}
}
