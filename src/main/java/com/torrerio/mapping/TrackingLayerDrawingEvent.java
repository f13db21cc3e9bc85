/*
 * Hands the tracking layer and its geometries to listeners. Cancel is the only field that can
 * change, so every listener reads and writes the same decision.
 */
package com.torrerio.mapping;

import com.torrerio.data.Geometry;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * <p>跟踪图层绘制事件。</p>
 * A listener that sets cancel stops the tracking layer's draw.
 */
public class TrackingLayerDrawingEvent extends EventObject {

	private final TrackingLayer trackingLayer;

	/**
	 * The list reference is stored and returned as given, not copied, so a listener's changes to
	 * it reach the code that raised the event.
	 */
	private final ArrayList<Geometry> geometries;

	private boolean cancel;

	/**
	 * The cancel argument is the starting value that listeners may overwrite.
	 */
	public TrackingLayerDrawingEvent(Object source, TrackingLayer trackingLayer, ArrayList<Geometry> geometries, boolean cancel) {
		super(source);
		this.trackingLayer = trackingLayer;
		this.geometries = geometries;
		this.cancel = cancel;
	}

	public TrackingLayer getTrackingLayer() {
		return trackingLayer;
	}

	public ArrayList<Geometry> getGeometries() {
		return geometries;
	}

	public boolean getCancel() {
		return cancel;
	}

	public void setCancel(boolean value) {
		this.cancel = value;
	}
}
