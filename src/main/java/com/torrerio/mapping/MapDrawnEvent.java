/*
 * Event that names the Map whose drawing has finished, together with the event source.
 */
package com.torrerio.mapping;

import java.util.EventObject;

/**
 * <p>地图绘制完成事件。</p>
 */
public class MapDrawnEvent extends EventObject {

	private final Map map;

	public MapDrawnEvent(Object source, Map map) {
		super(source);
		this.map = map;
	}

	public Map getMap() {
		return map;
	}
}
