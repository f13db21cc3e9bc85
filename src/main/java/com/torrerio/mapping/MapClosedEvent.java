/*
 * Event that names the Map that was closed, together with the event source.
 */
package com.torrerio.mapping;

import java.util.EventObject;

/**
 * <p>地图关闭事件。</p>
 */
public class MapClosedEvent extends EventObject {

	private final Map map;

	public MapClosedEvent(Object source, Map map) {
		super(source);
		this.map = map;
	}

	public Map getMap() {
		return map;
	}
}
