/*
 * Carries one progress report to SteppedListener.stepped. Percent, type, title, unit id and
 * operation are fixed at construction, while the cancel flag stays writable so that a listener can
 * change it during the call.
 */
package com.torrerio.data;

import java.util.EventObject;

/**
 * <p>
 * 进度事件。
 * </p>
 * The progress of a long operation. A listener may ask to cancel it with setCancel(true).
 */
public class SteppedEvent extends EventObject {

	private final int percent;

	private final long type;

	private final String title;

	private final String unitID;

	private final String operation;

	/**
	 * The only mutable field; setCancel can also clear a cancel that was passed in as true.
	 */
	private boolean cancel;

	public SteppedEvent(Object source, int percent, long type, String title, String strUnitID, String operation,
			boolean cancel) {
		super(source);
		this.percent = percent;
		this.type = type;
		this.title = title;
		this.unitID = strUnitID;
		this.operation = operation;
		this.cancel = cancel;
	}

	public int getPercent() {
		return percent;
	}

	public long getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUnitID() {
		return unitID;
	}

	public String getOperation() {
		return operation;
	}

	public boolean getCancel() {
		return cancel;
	}

	public void setCancel(boolean value) {
		this.cancel = value;
	}
}
