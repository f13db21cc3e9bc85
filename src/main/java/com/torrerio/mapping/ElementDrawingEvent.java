/*
 * Event object handed to listeners of one layer's element drawing. The layer is stored as the
 * EventObject source, and getLayer casts it back. The geometry, compound geometry and extra data
 * are fixed when the event is built, and cancel is the only field a listener can change.
 */
package com.torrerio.mapping;

import com.torrerio.data.GeoCompound;
import com.torrerio.data.Geometry;

import java.util.EventObject;

/**
 * <p>图层元素绘制事件。</p>
 * Fired before a geometry of the layer is drawn; a listener that sets cancel skips it.
 */
public class ElementDrawingEvent extends EventObject {

	private final GeoCompound extendShowGeometry;

	private final Geometry geometry;

	private final Object[] extendData;

	private boolean cancel;

	public ElementDrawingEvent(Layer layer, GeoCompound extendShowGeometry, Geometry geometry, Object[] extendData, boolean cancel) {
		super(layer);
		this.extendShowGeometry = extendShowGeometry;
		this.geometry = geometry;
		this.extendData = extendData;
		this.cancel = cancel;
	}

	/**
	 * The cast cannot fail, because the only constructor passes a Layer to super.
	 */
	public Layer getLayer() {
		return (Layer) getSource();
	}

	public GeoCompound getExtendShowGeometry() {
		return extendShowGeometry;
	}

	public Geometry getGeometry() {
		return geometry;
	}

	/**
	 * Returns the stored array itself, so a listener that changes its elements changes what the
	 * caller sees.
	 */
	public Object[] getExtendData() {
		return extendData;
	}

	public boolean getCancel() {
		return cancel;
	}

	public void setCancel(boolean value) {
		this.cancel = value;
	}
}
