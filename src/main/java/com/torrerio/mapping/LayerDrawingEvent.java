/*
 * Event argument for a layer about to be drawn, with a cancel flag that handlers can read and
 * change.
 */
package com.torrerio.mapping;

/**
 * 图层绘制事件参数类
 */

public class LayerDrawingEvent extends LayerEvent
{
	private boolean cancel;

	public LayerDrawingEvent(Object source, Layer layer, boolean cancel)
	{
		super(source, layer);
		this.cancel = cancel;
	}

	public boolean getCancel()
	{
		return this.cancel;
	}

	public void setCancel(boolean value)
	{
		this.cancel = value;
	}
}
