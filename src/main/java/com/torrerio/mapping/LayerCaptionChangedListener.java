/*
 * Single-method listener taking a LayerCaptionChangedEvent with old and new captions.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层标题改变事件的监听器接口。</p>
 */
public interface LayerCaptionChangedListener extends EventListener {

	void captionChanged(LayerCaptionChangedEvent event);
}
