/*
 * Listener interface whose single method receives an ElementDrawingEvent.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层元素绘制事件的监听器接口。</p>
 */
public interface ElementDrawingListener extends EventListener {

	void elementDrawing(ElementDrawingEvent event);
}
