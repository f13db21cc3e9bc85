package com.torrerio.data;

import java.util.EventListener;

/**
 * Listens to the progress of a long operation.
 */
public interface SteppedListener extends EventListener {
	void stepped(SteppedEvent event);
}
