package com.torrerio.mapping;

import java.util.EventObject;

/**
 * <p>地图继续绘制事件。</p>
 * Fired while a draw goes on; a listener that sets cancel stops it.
 */
public class MapDrawContinuingEvent extends EventObject {

	private final Map map;

	private final int count;

	private boolean cancel;

	public MapDrawContinuingEvent(Object source, Map map, int count, boolean cancel) {
		super(source);
		this.map = map;
		this.count = count;
		this.cancel = cancel;
	}

	public Map getMap() {
		return map;
	}

	public int getCount() {
		return count;
	}

	public boolean getCancel() {
		return cancel;
	}

	public void setCancel(boolean value) {
		this.cancel = value;
	}
}
