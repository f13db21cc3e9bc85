/*
 * Layer event that keeps the caption from before and after a change so listeners can compare them;
 * both strings are fixed once it is built.
 */
package com.torrerio.mapping;

/**
 * <p>图层标题改变事件。</p>
 */
public class LayerCaptionChangedEvent extends LayerEvent {

	private final String oldCaption;

	private final String newCaption;

	public LayerCaptionChangedEvent(Object source, Layer layer, String oldCaption, String newCaption) {
		super(source, layer);
		this.oldCaption = oldCaption;
		this.newCaption = newCaption;
	}

	public String getOldCaption() {
		return oldCaption;
	}

	public String getNewCaption() {
		return newCaption;
	}
}
