/*
 * Wraps a native chart layer whose sub-layers each pair a vector dataset with a selection. The
 * constructor reads the sub-layer count, lets native code fill two parallel handle arrays of that
 * size, and builds a Layer and a Selection for each sub-layer whose dataset resolves in the map's
 * workspace. Every public method first requires a non-zero layer handle and throws
 * IllegalStateException otherwise, so nothing works after clearHandle. The text clip region is
 * cached lazily and reset by its setter, while selected chart object infos are rebuilt on each
 * call and the previous ones have their handles cleared.
 */
package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGroup;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.Point2D;

import java.util.ArrayList;

/**
 * <p>
 * 图表图层。
 * </p>
 * <p>
 * 图表图层用来将用户数据显示为各种不同类型的图表。
 * 一个图表图层中可以包含一个图表数据集集合{@link DatasetGroup}，
 * 每个子图层对应一个矢量数据集 {@link DatasetVector} 及其选择集 {@link Selection}。
 * {@link LayerChart} 是在显示图层 {@link Layer} 的基础上增加了保存和显示图表数据的功能。
 * </p>
 * <p>
 * 图表图层 {@link LayerChart} 用户不能创建，只能随着地图内容访问到该对象。
 * </p>
 */
public class LayerChart extends Layer
{
	private DatasetGroup datasetGroup;
	/**
	 * Holds only sub-layers whose dataset resolved, in native sub-layer order, so an index here
	 * need not equal a sub-layer index: with three sub-layers and an unresolved second dataset,
	 * the list has two entries, for the first and third.
	 */
	private ArrayList<Selection> selections;
	/**
	 * Null means either not loaded yet or an empty native region; getTextClipRegion fills it and
	 * setTextClipRegion resets it.
	 */
	private GeoRegion textClipRegion = null;
	/**
	 * Array last returned by getSelectionInfos; its elements have their handles cleared on the
	 * next call and in clearHandle.
	 */
	private ChartObjectInfo[] selectionInfos = null;

	/**
	 * LayerChart 的构造函数
	 * 
	 * @param handle
	 *            底层Handle
	 * @param layers
	 *            所属图层集合
	 * @param map
	 *            所属地图
	 * @param datasetGroup
	 *            图表数据集集合
	 */
	protected LayerChart(long handle, Layers layers, Map map, DatasetGroup datasetGroup)
	{
		// 该类型的图层没有独立的数据集，因此数据集handle置为0
		super(handle, 0, layers, map);
		this.datasetGroup = datasetGroup;

		int subLayerCount;

		// The count sizes both output arrays that the native call below fills.
		subLayerCount = LayerChartNative.jni_GetSubLayersCount(handle);

		long[] subLayerHandles = new long[subLayerCount];
		long[] datasetVectorHandles = new long[subLayerCount];

		// The arrays are filled in parallel: entry i of the sub-layer handles belongs with entry i
		// of the dataset handles.
		LayerChartNative.jni_GetSubLayersAndDatasets(handle, subLayerHandles, datasetVectorHandles);

		DatasetVector datasetVector = null;
		selections = new ArrayList<Selection>();

		for (int index = 0; index < datasetVectorHandles.length; index++)
		{
			// If the dataset handle yields null here, that sub-layer gets no selection.
			datasetVector = (DatasetVector) InternalToolkitMapping.toManageDataset(m_map.getWorkspace(),
					datasetVectorHandles[index]);

			Layer subLayer = new Layer(subLayerHandles[index], datasetVectorHandles[index], m_layers,
					m_map);

			if (datasetVector != null && subLayer != null)
			{
				// The selection is read from the sub-layer's own handle and tied to the sub-layer
				// Layer, not to this chart layer.
				long selectionHandle = LayerNative.jni_GetSelection(subLayerHandles[index]);

				Selection selection = new Selection(selectionHandle, subLayer);
				selections.add(selection);
			}
		}
	}

	@Override
	protected void clearHandle()
	{
		// Base handles are cleared first, then each cached ChartObjectInfo gets its handle cleared
		// too.
		super.clearHandle();

		if (selectionInfos != null)
		{
			for (ChartObjectInfo child : selectionInfos)
			{
				if (child != null)
				{
					child.clearHandle();
				}
			}
			selectionInfos = null;
		}

		// With the handle at zero, each public method of this class throws IllegalStateException.
		this.setHandle(0);
	}

	/**
	 * 返回图表数据集集合
	 * 
	 * @return 图表数据集集合
	 */
	public DatasetGroup getDatasetGroup()
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("getDatasetGroup()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		return this.datasetGroup;
	}

	/**
	 * 返回一个选择集数组，表示该图层中每个数据集对应的选择集集合
	 * 
	 * @return 选择集数组
	 */
	public Selection[] getSelections()
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("getSelections()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		// Returns a fresh array each call, so changing it leaves the internal list untouched; the
		// Selection objects in it are the same instances.
		Selection[] selectionArray = new Selection[this.selections.size()];
		this.selections.toArray(selectionArray);
		return selectionArray;
	}


	/**
	 * 返回一个选择集图表对象数组，表示该图层中每个数据集中选中的图表对象信息集合
	 * 
	 * @return 选中的图表对象信息数组
	 */
	public ChartObjectInfo[] getSelectionInfos()
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("getSelectionInfos()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		// Infos are gathered selection by selection in list order: if the first selection yields
		// two native handles and the second one, the result holds three infos, the first two bound
		// to the first selection.
		ArrayList<ChartObjectInfo> selectionInfosList = new ArrayList<ChartObjectInfo>();
		for (int i = 0; i < this.selections.size(); i++)
		{
			if (this.selections.get(i) != null)
			{
				// 根据选择集获取选择集图表对象的底层handle
				long[] handles = LayerChartNative.jni_GetSelectionInfosBySelectionHandle(InternalHandle.getHandle(this.selections.get(i)));
				for (int j = 0; j < handles.length; j++)
				{
					selectionInfosList.add(ChartObjectInfo.createInstance(handles[j], this.selections.get(i)));
				}
			}
		}

		// Infos from the previous call get their handles cleared before the field is replaced, so
		// an array returned earlier becomes unusable once this method runs again; the new cached
		// array itself is returned, not a copy.
		if (selectionInfos != null)
		{
			for (ChartObjectInfo child : selectionInfos)
			{
				if (child != null)
				{
					child.clearHandle();
				}
			}
			selectionInfos = null;
		}

		if (selectionInfos == null)
		{
			selectionInfos = new ChartObjectInfo[selectionInfosList.size()];
			selectionInfosList.toArray(selectionInfos);
		}

		return selectionInfos;
	}


	/**
	 * 清除当前图层中所有选择集
	 */
	public void clearSelections()
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("clearSelections()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		// Clears through the native layer handle; the selections list keeps its Selection objects.
		LayerChartNative.jni_ClearSelections(this.getHandle());
	}

	/**
	 * <p>
	 * 测试指定点和当前图层中的图表对象之间的相交状况。
	 * </p>
	 * 
	 * @param point
	 *            指定要测试的点，坐标单位与地图的坐标单位一致
	 * @param tolerance
	 *            限差，不能小于零，单位与地图的坐标单位一致
	 * @return 判断的结果， <code>true</code>:相交，即选中图表对象，<code>false</code>:不相交
	 */
	public boolean hitTestExtend(Point2D point, double tolerance)
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("hitTestExtend()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		// A layer that is no longer in its Layers list is treated like a disposed one.
		if (this.m_layers.getLayersList().indexOf(this) == -1)
		{
			String message = InternalResource.loadString("hitTest(Point2D point, double tolerance)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		// Zero tolerance passes; only negative values are rejected. A null point throws
		// NullPointerException at the coordinate read below.
		if (tolerance < 0)
		{
			String message = InternalResource.loadString("tolerance", "Layer_InvalidTolerance", "mapping_resources");
			throw new IllegalArgumentException(message);
		}
		return LayerChartNative.jni_HitTestExtend(this.getHandle(),point.getX(), point.getY(), tolerance);
	}

	/**
	 * 设置图表对象的高亮显示状态
	 * 
	 * @param objectID 数据集记录
	 * @param index 一条记录中的第index个图表
	 * @param highlight 是否高亮
	 */

	public void highlightObject(long objectID, int index, boolean highlight)
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("highlightObject()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		LayerChartNative.jni_HighlightObject(this.getHandle(), objectID, index, highlight);

		// 取消高亮时只刷新跟踪图层
		if (highlight)
		{
			this.m_map.refresh();
		}
		else
		{
			this.m_map.refreshTrackingLayer();
		}
	}

	// 删除该指定的数据集
	protected boolean deleteSubLayer(Dataset dataset)
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("deleteSubLayer()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		// A null dataset returns false without calling native code, so selections stay unchanged.
		if (dataset == null)
		{
			return false;
		}

		boolean result = LayerChartNative.jni_DeleteSubLayer(this.getHandle(), InternalHandle.getHandle(dataset));
		// 删除结果成功后，需要在子图层数据集中判断是否有该选择集
		if (result)
		{
			// The cast runs only after a successful native delete; a dataset that is not a
			// DatasetVector throws ClassCastException here.
			DatasetVector datasetVector = (DatasetVector) dataset;

			for (int k = 0; k < selections.size(); k++)
			{
				// 选择集所在的数据集与删除的数据集相同，则删除选择集内容
				if (datasetVector == selections.get(k).getDataset())
				{
					// Only the first selection with the identical dataset object is removed, and
					// the break stops the loop before the shifted indexes are read.
					selections.remove(k);
					break;
				}
			}
		}
		return result;
	}

	private void setGeometryModifiedFlag()
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("setGeometryModifiedFlag()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		LayerChartNative.jni_SetEditGeometryCompleted(this.getHandle(), true);
	}

	/**
	 * 设置属性字段是否被修改过
	 */
	public void setAttributeModifiedFlag()
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("setAttributeModifiedFlag()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		// Always sets the native flag to true; this class has no call that sets it back to false.
		LayerChartNative.jni_SetEditAttributeCompleted(this.getHandle(), true);
	}


	/**
	 * <p>
	 * 获取文本剪切区域。
	 * </p>
	 * 
	 * @return 裁剪区域，如果为空，则表示没有裁剪区域
	 */
	public GeoRegion getTextClipRegion()
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("getTextClipRegion()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		if (this.m_layers.getLayersList().indexOf(this) == -1)
		{
			String message = InternalResource.loadString("getTextClipRegion()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		if (this.textClipRegion == null)
		{
			// While the cache is null, each call asks native code again; a zero handle leaves the
			// result null.
			long regionHandle = LayerChartNative.jni_GetTextClipRegion(this.getHandle());
			if (regionHandle != 0)
			{
				this.textClipRegion = (GeoRegion) InternalGeometry.createInstance(regionHandle);
				InternalHandleDisposable.setIsDisposable(this.textClipRegion, false);
				// An empty region is dropped, so callers see null for both no region and an empty
				// one, and the next call queries again.
				if (this.textClipRegion.isEmpty())
				{
					this.textClipRegion = null;
				}
			}
		}

		return this.textClipRegion;
	}

	/**
	 * <p>
	 * 设置文本剪切区域。
	 * </p>
	 * 
	 * @param region
	 *            要设置的裁剪区域，如果不需要裁剪可以设置为空
	 */
	public void setTextClipRegion(GeoRegion region)
	{
		if (this.getHandle() == 0)
		{
			String message = InternalResource.loadString("setTextClipRegion(GeoRegion region)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		if (this.m_layers.getLayersList().indexOf(this) == -1)
		{
			String message = InternalResource.loadString("setTextClipRegion(GeoRegion geoRegion)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		if (region == null)
		{
			// A zero region handle clears the clip region on the native side. The cache is reset,
			// here and below, so the next get does not return the old region.
			LayerChartNative.jni_SetTextClipRegion(this.getHandle(), 0);
			this.textClipRegion = null;
		}
		else
		{
			// The region's handle comes from the data package's InternalHandle; a disposed region
			// with handle zero is rejected before anything changes natively.
			long regionHandle = com.torrerio.data.InternalHandle.getHandle(region);
			if (regionHandle == 0)
			{
				String message = InternalResource.loadString("geoRegion", "Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
				throw new IllegalArgumentException(message);
			}
			LayerChartNative.jni_SetTextClipRegion(this.getHandle(), regionHandle);
			this.textClipRegion = null;
		}
	}
}
