package com.torrerio.data;

/**
 * <p>
 * 可释放的句柄对象的基类。
 * </p>
 * The wrapper that owns its handle (disposable) frees the content in dispose(); a wrapper that
 * does not own it refuses dispose().
 */
public abstract class InternalHandleDisposable extends InternalHandle implements IDisposable {

	private boolean isDisposable = true;

	protected InternalHandleDisposable() {
	}

	protected void setHandle(long handle, boolean isDisposable) {
		setHandle(handle);
		this.isDisposable = isDisposable;
	}

	protected boolean getIsDisposable() {
		return isDisposable;
	}

	protected static void setIsDisposable(InternalHandleDisposable obj, boolean isDisposable) {
		obj.isDisposable = isDisposable;
	}

	/**
	 * Frees the content of an owned object; the handle becomes 0.
	 */
	public void dispose() {
		if (!isDisposable) {
			throw new IllegalStateException("dispose(): the object does not own its handle");
		}
		if (getHandle() != 0) {
			freeHandle(getHandle());
			clearHandle();
		}
	}
}
