package com.torrerio.mapping;

import com.torrerio.data.DatasetVector;

/**
 * <p>
 * 选择集。
 * </p>
 * The records of a vector layer's dataset that are selected. The engine keeps the selection; this
 * wrapper reads it through its handle. A layer's own selection is not owned by the wrapper, one
 * returned by Layer.hitTest is, and dispose() frees it.
 */
public class Selection extends com.torrerio.data.InternalHandleDisposable {

	/**
	 * The map of the layer; its workspace manages the selection's dataset.
	 */
	private Map map;

	Selection(long handle, Layer layer) {
		setHandle(handle, false);
		this.map = layer.m_map;
	}

	/**
	 * 返回选择集中对象的个数。
	 *
	 * @return 选择集中对象的个数。
	 */
	public int getCount() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getCount()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return SelectionNative.jni_GetCount(getHandle());
	}

	/**
	 * 返回选择集所在的矢量数据集。
	 *
	 * @return 选择集所在的矢量数据集。
	 */
	public DatasetVector getDataset() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("getDataset()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		long datasetHandle = SelectionNative.jni_GetDataset(getHandle());
		return (DatasetVector) InternalToolkitMapping.toManageDataset(map.getWorkspace(), datasetHandle);
	}

	/**
	 * 返回选择集是否使用默认风格显示。
	 *
	 * @return 使用默认风格显示时返回 true。
	 */
	public boolean isDefaultStyleEnabled() {
		if (getHandle() == 0) {
			throw new IllegalStateException(InternalResource.loadString("isDefaultStyleEnabled()",
					"Handle_ObjectHasBeenDisposed", "mapping_resources"));
		}
		return SelectionNative.jni_IsDefaultStyleEnabled(getHandle());
	}

	/**
	 * 释放选择集。只有调用者拥有的选择集（如 Layer.hitTest 的结果）可以释放。
	 */
	public void dispose() {
		if (!getIsDisposable()) {
			throw new IllegalStateException(InternalResource.loadString("dispose()",
					"Handle_UndisposableObject", "mapping_resources"));
		}
		if (getHandle() != 0) {
			SelectionNative.jni_Delete(getHandle());
			clearHandle();
		}
	}

	@Override
	protected void clearHandle() {
		setHandle(0);
		map = null;
	}
}
