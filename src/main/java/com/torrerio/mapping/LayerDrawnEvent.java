/*
 * Event argument after a layer is drawn, holding only the source and layer.
 */
package com.torrerio.mapping;

/**
 * 图层绘制完成事件参数类
 */

public class LayerDrawnEvent extends LayerEvent
{

	public LayerDrawnEvent(Object source, Layer layer)
	{
		super(source, layer);
	}
}
