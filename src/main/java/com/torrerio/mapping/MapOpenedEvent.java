/*
 * Event that names the Map that was opened, together with the event source.
 */
package com.torrerio.mapping;

import java.util.EventObject;

/**
 * <p>地图打开事件。</p>
 */
public class MapOpenedEvent extends EventObject {

	private final Map map;

	public MapOpenedEvent(Object source, Map map) {
		super(source);
		this.map = map;
	}

	public Map getMap() {
		return map;
	}
}
