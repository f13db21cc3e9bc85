/*
 * Single-method listener taking a LayerEditableChangedEvent with the new editable flag.
 */
package com.torrerio.mapping;

import java.util.EventListener;

/**
 * <p>图层可编辑性改变事件的监听器接口。</p>
 */
public interface LayerEditableChangedListener extends EventListener {

	void editableChanged(LayerEditableChangedEvent event);
}
