/*
 * Callback that receives a LayerSnapableChangedEvent carrying the new snapable value.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层可捕捉性改变事件的监听器接口。</p>
 */
public interface LayerSnapableChangedListener extends EventListener {

	void snapableChanged(LayerSnapableChangedEvent event);
}
