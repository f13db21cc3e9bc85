package com.torrerio.mapping;

/**
 * Static native entry points for LayerChart; all handles are raw longs. Size the arrays for
 * jni_GetSubLayersAndDatasets with jni_GetSubLayersCount first, since the native side fills them
 * and does not allocate. A region handle of 0 means no clip region, both in and out.
 */
class LayerChartNative
{
	/**
	 * Private so the class cannot be instantiated; it only holds static methods.
	 */
	private LayerChartNative()
	{
	}

	// region LayerChart

	/**
	 * 获取图表图层的子图层及其数据集
	 * 
	 * @param layerHandle
	 * @param subLayerHandles 输出的子图层handle
	 * @param datasetHandles 输出的数据集handle
	 */
	public native static void jni_GetSubLayersAndDatasets(long layerHandle, long[] subLayerHandles, long[] datasetHandles);

	/**
	 * 获取图表图层包含的子图层个数
	 */
	public native static int jni_GetSubLayersCount(long layerHandle);


	/**
	 * 获取图表图层中选择集中的图表对象信息
	 * @param selectionHandle 选择集handle
	 * @return 图表对象handle
	 */
	public native static long[] jni_GetSelectionInfosBySelectionHandle(long selectionHandle);

	/**
	 * 清空所有选择集
	 */
	public native static void jni_ClearSelections(long layerHandle);

	/** 
	 * 测试指定点和当前图表是否相交
	 * @param x 指定要测试点x坐标
	 * @param y 指定要测试点y坐标
	 * @param tolerance 限差
	 */
	public native static boolean jni_HitTestExtend(long layerHandle, double x, double y, double tolerance);

	/** 
	 * 设置图表对象的高亮显示状态
	 * @param objectID 数据集记录
	 * @param index 某记录下的第index个图表
	 * @param highlight true 高亮，false 不高亮
	 */
	public native static void jni_HighlightObject(long layerHandle, long objectID, int index, boolean highlight);

	/**
	 * 删除子图层
	 * @param datasetHandle 该图层数据集的handle
	 */
	public native static boolean jni_DeleteSubLayer(long layerHandle, long datasetHandle);

	/**
	 * 指定几何对象是否被编辑
	 * @param layerHandle
	 * @param isCompleted
	 */
	public native static void jni_SetEditGeometryCompleted(long layerHandle, boolean isCompleted);

	/**
	 * 指定属性对象是否被编辑
	 * @param layerHandle
	 * @param isCompleted
	 */
	public native static void jni_SetEditAttributeCompleted(long layerHandle, boolean isCompleted);

	/**
	 * 获取文本剪切区域
	 */
	public native static long jni_GetTextClipRegion(long layerHandle);

	/**
	 * 设置文本剪切区域
	 *
	 * @param regionHandle 剪切区域Handle
	 */
	public native static void jni_SetTextClipRegion(long layerHandle, long regionHandle);
	// endregion


	// region PublicInterface
	
	/**
	 * 获取 {@link LayerChart} 对象包含了所有与之关联的图表数据的图表数据集 {@link DatasetGroup}。
	 */
	public native static long jni_GetDatasetGroup(long layerHandle);



	// endregion
}
