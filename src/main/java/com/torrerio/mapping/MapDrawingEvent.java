/*
 * Event for the start of a map draw. The map is fixed at construction, while cancel starts at the
 * constructor's value and any listener can change it with setCancel.
 */
package com.torrerio.mapping;

import java.util.EventObject;

/**
 * <p>地图绘制事件。</p>
 * A listener that sets cancel stops the draw.
 */
public class MapDrawingEvent extends EventObject {

	private final Map map;

	private boolean cancel;

	public MapDrawingEvent(Object source, Map map, boolean cancel) {
		super(source);
		this.map = map;
		this.cancel = cancel;
	}

	public Map getMap() {
		return map;
	}

	public boolean getCancel() {
		return cancel;
	}

	public void setCancel(boolean value) {
		this.cancel = value;
	}
}
