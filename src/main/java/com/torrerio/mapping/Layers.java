/*
 * Keeps a Java list of Layer wrappers that mirrors a native layer collection behind a handle, so
 * position i in m_layers is meant to match native index i. Each mutating method follows the same
 * order: check the handle (and, for adds and inserts, the license), validate the arguments, call
 * the matching LayersNative function, then update m_layers at the same position and notify
 * listeners. Native drawing calls come back through layerDrawingCallBack and layerDrawnCallBack,
 * which look up the wrapper by index and dispatch to registered listeners. clearHandle detaches
 * every wrapper and zeroes the handle, after which every method that checks the handle throws
 * IllegalStateException.
 */
package com.torrerio.mapping;

import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetGroup;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldType;
import com.torrerio.data.License;
import com.torrerio.data.Workspace;

import java.util.ArrayList;
import java.util.Vector;

/**
* <p>图层集合类，提供管理地图窗口中一系列图层的功能。图层集合中每一个图层由 Layer 表示。</p>
* <p>图层集合提供遍历、查找、添加、删除指定数据集图层记录的方法。</p>
*/
public class Layers extends InternalHandle
{

	/**
	 * Owning map. Supplies the workspace that added datasets must share, the license checked
	 * before adds and inserts, and the image size refreshed after the first chart layer.
	 * clearHandle sets it to null.
	 */
	private Map m_map;
	/**
	 * Wrappers in native order. get(int), get(String), remove and the move methods index this list
	 * with native indices, so every native change must be mirrored here at the same position.
	 */
	protected ArrayList m_layers;

	/**
	 * Each listener Vector stays null until its first add call and is created lazily there. The
	 * fields are transient, so they are skipped by Java serialization.
	 */
	transient Vector m_layerDrawingListeners;
	transient Vector m_layerDrawnListeners;
	transient Vector m_layerAddedListeners;
	transient Vector m_layerRemovedListeners;
	
	//Layer的属性变更
	transient Vector m_layerCaptionChangedListener;
	transient Vector m_layerSelectableChangedListener;
	transient Vector m_layerEditableChangedListener;
	transient Vector m_layerVisibleChangedListener;
	transient Vector m_layerSnapableChangedListener;
	
	// 首次添加统计图层后需刷新一次地图图像大小
	private boolean m_needRefreshImageSize=true;

	/**
	* 图层集合类构造函数
	*
	* @param handle 图层集合对象句柄
	* @param map 图层集合所属的地图
	*/
	protected Layers(long handle, Map map)
	{
		// The handle has to be set before getCount runs, because getCount throws when the handle
		// is zero.
		setHandle(handle);
		// Passes this instance to the native event registration for the handle.
		LayersNative.jni_RegisterEvents(handle, this);

		m_layers = new ArrayList();
		m_map = map;

		// The number of wrappers to build comes from the native side, not from m_layers.
		int count = getCount();
		
		for (int i = 0; i < count; ++i)
		{
			long layerHandle = LayersNative.jni_GetItemByIndex(getHandle(), i);
            // Chart layers are backed by a dataset group rather than a dataset, so they are
            // wrapped as LayerChart with their group resolved against the map's workspace.
            boolean isChartLayer=LayerNative.jni_IsChartLayer(layerHandle);
            if(isChartLayer){
            	//统计图层
				long datasetGroupHandle=LayerChartNative.jni_GetDatasetGroup(layerHandle);
				DatasetGroup chartDataset=com.torrerio.mapping.InternalToolkitMapping.toManageDatasetGroup(m_map.getWorkspace(), datasetGroupHandle);
				LayerChart layerChart=new LayerChart(layerHandle,this,m_map,chartDataset);
				m_layers.add(layerChart);
			}
            else{
			long datasetHandle = LayersNative.jni_GetItemDatasetByIndex(getHandle(), i);

			// A zero layer handle adds no wrapper for that index.
			if (layerHandle != 0)
			{
				Layer layer = new Layer(layerHandle, datasetHandle, this, m_map);
				m_layers.add(layer);
				// The returned dataset is unused; the call is made only for its effect on the new
				// Layer.
				layer.getDataset();
			}
            }

		}

	}

	/**
	* <p>返回图层的总数。</p>
	*
	* @return 图层总数。
	*/
	public int getCount()
	{
		// A zero handle is the state clearHandle leaves behind, so every public operation begins
		// with this check.
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("getCount()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		// The count is read from the native collection each time rather than from m_layers.size().
		return LayersNative.jni_GetCount(getHandle());
	}

	/**
	* 根据图层名称获取图层集合对象中的图层记录。
     * <p>该方法是在本类中查找指定名称的图层，如果找到则返回该图层对象，否则返回null。</p>
     * @param name 图层名称
     * @return 指定名称的图层记录，如果找不到则返回null。
	*/
	public Layer get(String name)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("getItem(String name)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		// A null name is looked up as the empty string; indexOf itself would return -1 for null
		// without asking the native side.
		if (name == null)
		{
			name = "";
		}

		// The native index is used directly on m_layers, which relies on both lists being in the
		// same order; -1 produces a null result.
		int index = indexOf(name);
		Layer layer = null;
		if (index != -1)
		{
			layer = (Layer)m_layers.get(index);
		}

		return layer;
	}

	/**
	* <p>根据图层索引获取图层集合对象中的图层记录。</p>
     * <p>该方法是获取第index 个图层对象的方法。</p>
     * @param index 指定的图层索引值。图层索引值的范围在0 到地图中所有涉及图层的个数之间。
     * @return 指定索引的图层记录。
	*/
	public Layer get(int index)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("getItem(int index)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		// The upper bound is the native count, so valid indices run from 0 to getCount() - 1.
		if (index < 0 || index >= getCount())
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		return (Layer)m_layers.get(index);
	}

	/**
	 * Adds a chart layer for a dataset group at the head when isTop is true, otherwise at the
	 * tail, and returns its wrapper or null when the native add fails.
	 */
	public Layer addChart(DatasetGroup datasetGroup,boolean isTop){
		// The license is checked before the handle and argument checks, so an invalid license
		// throws first.
		checkLicense();
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("add(Dataset dataset, boolean addToHead)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		if (datasetGroup == null)
		{
			String message = InternalResource.loadString("datasetGroup", "Global_ArgumentNull", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		// A group whose handle is zero has already been disposed and is rejected.
		long datasetHandle = com.torrerio.data.InternalHandle.getHandle(datasetGroup);
		if (datasetHandle == 0)
		{
			String message = InternalResource.loadString("datasetGroup", "Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		Workspace workspace = datasetGroup.getDatasource().getWorkspace();
		Workspace mapWorkspace = m_map.getWorkspace();
		// Workspaces are compared by native handle identity, not by equals, so two Workspace
		// objects over the same handle count as the same workspace.
		if (com.torrerio.data.InternalHandle.getHandle(workspace) != com.torrerio.data.InternalHandle.getHandle(mapWorkspace))
		{
			String message = InternalResource.loadString("datasetGroup", "Layers_TheWorkspaceOfDatasetGroupShouldBeTheSameAsMap", "mapping_resources");
			throw new IllegalArgumentException(message);
		}
		
		// The native side places the layer first when isTop is true, otherwise last; the list
		// update below mirrors that choice.
		long layerHandle = LayersNative.jni_AddChartLayer(getHandle(), datasetHandle, isTop);
		LayerChart layerChart = null;
		if (layerHandle != 0)
		{
			layerChart = new LayerChart(layerHandle, this, m_map,datasetGroup);
            layerChart.reset();
			
			// Inserting at 0 or appending keeps m_layers aligned with the native order chosen by
			// isTop.
			if (isTop){
				m_layers.add(0, layerChart);
			}
			else
			{
				m_layers.add(layerChart);
			}

			//添加图层事件
			fireAdded(new LayerAddedEvent(this, layerChart));
			
			// Only the first chart layer that is successfully added re-applies the map's current
			// image size; the flag is then cleared and nothing shown sets it back, so later chart
			// layers skip the refresh.
			if (m_needRefreshImageSize){
				m_map.setImageSize(m_map.getImageSize());
				m_needRefreshImageSize=false;
			}
		}
		// When the native add returns 0 no wrapper is created, no event fires and the caller gets
		// null.
		return layerChart;
	}
	
	
	/**
	* <p>将新的数据集添加到当前图层集合中。</p>
     * @param dataset 要添加的数据集记录。
     * @param addToHead 新添加图层对象是否在图层集合的最前面。如果设置为true，则将新增的图层对象放到图层集合的最前面，
     * 否则放在图层集合的最后面
     * @return 图层对象。
	*/
	public Layer add(Dataset dataset, boolean addToHead)
	{
		// Validation order here is license, handle, null dataset, disposed dataset, tabular type,
		// workspace; the first failure throws.
		checkLicense();
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("add(Dataset dataset, boolean addToHead)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		if (dataset == null)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentNull", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		long datasetHandle = com.torrerio.data.InternalHandle.getHandle(dataset);
		if (datasetHandle == 0)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		// Tabular datasets carry no geometry to draw, so they are refused for every add and insert
		// path.
		if (dataset.getType().equals(DatasetType.TABULAR))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheTypeOfDatasetCanNotBeTABULAR", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		Workspace workspace = dataset.getDatasource().getWorkspace();
		Workspace mapWorkspace = m_map.getWorkspace();
		// The dataset must belong to the map's workspace, compared by native handle as in
		// addChart.
		if (com.torrerio.data.InternalHandle.getHandle(workspace) != com.torrerio.data.InternalHandle.getHandle(mapWorkspace))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheWorkspaceOfDatasetShouldBeTheSameAsMap", "mapping_resources");
			throw new IllegalArgumentException(message);
		}
		
		long layerHandle = LayersNative.jni_AddLayer(getHandle(), datasetHandle, addToHead);
		// A failed native add returns null with m_layers untouched and no LayerAddedEvent.
		if (layerHandle == 0)
		{
			return null;
		}
		
		// The wrapper keeps both the layer and dataset handles; reset is called on it before it is
		// placed in the list.
		Layer layer = new Layer(layerHandle, datasetHandle, this, m_map);
        layer.reset();
		// Mirrors the native position: head when addToHead is true, tail otherwise.
		if (addToHead)
		{
			m_layers.add(0, layer);
		}
		else
		{
			m_layers.add(layer);
		}
		
		// The dataset is fetched on the new wrapper before listeners are told, matching the
		// constructor and the other add paths.
		layer.getDataset();

		//添加图层事件
		fireAdded(new LayerAddedEvent(this, layer));

		return layer;
	}

	/**
	* 将数据集加入到地图中,以给定的图层风格显示。
	* @param dataset 要添加到地图中的数据集
	* @param layerSetting 图层风格
	* @param addToHead 是否添加到图层集合中的最前面
	*/
	public Layer add(Dataset dataset, LayerSetting layerSetting, boolean addToHead)
	{
		// Delegates all validation and the native add to add(Dataset, boolean); the setting is
		// applied only afterwards.
		Layer layer = add(dataset, addToHead);
		// A null setting is ignored and a failed add returns null without applying anything.
		if (layer != null && layerSetting != null)
		{
			layer.setAdditionalSetting(layerSetting);
		}

		return layer;
	}

	/**
	* 将数据集添加到图层中,图层使用指定的专题图风格显示。
	* @param dataset 要添加到图层集合中的数据集
	* @param theme 指定图层的专题图风格
	* @param addToHead 是否添加到图层集合中的最前面
	*/
	public Layer add(Dataset dataset, Theme theme, boolean addToHead)
	{
		// Repeats the checks of add(Dataset, boolean) before any theme checks, so invalid datasets
		// are rejected the same way whether or not a theme is given.
		checkLicense();
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("add(Dataset dataset, Theme theme, boolean addToHead)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		if (dataset == null)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentNull", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		long datasetHandle = com.torrerio.data.InternalHandle.getHandle(dataset);
		if (datasetHandle == 0)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		if (dataset.getType().equals(DatasetType.TABULAR))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheTypeOfDatasetCanNotBeTABULAR", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		Workspace workspace = dataset.getDatasource().getWorkspace();
		Workspace mapWorkspace = m_map.getWorkspace();
		if (com.torrerio.data.InternalHandle.getHandle(workspace) != com.torrerio.data.InternalHandle.getHandle(mapWorkspace))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheWorkspaceOfDatasetShouldBeTheSameAsMap", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		Theme themeClone = null;
		long themeCloneHandle = 0;

		// A null theme falls back to a plain add, which runs the dataset checks a second time.
		if (theme == null)
		{
			return add(dataset, addToHead);
		}

		// A theme whose handle is zero has been disposed and is rejected.
		if (InternalHandle.getHandle(theme) == 0)
		{
			String message = InternalResource.loadString("theme", "Layers_InvalidTheme", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		ThemeType themeType = theme.getType();

		// isDatasetMatchingTheme decides which dataset types each theme type accepts; a mismatch
		// throws before anything is cloned or added.
		if (!isDatasetMatchingTheme(dataset, themeType))
		{
			String message = InternalResource.loadString("dataset || theme", "Layers_TheTypeOfDatasetIsNotMatchingWithTheTheme", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		// For dot density the dot expression is looked up as a field name on the vector dataset.
		if (themeType.equals(ThemeType.DOTDENSITY))
		{
			String dotExpression = "";
			dotExpression = ((ThemeDotDensity)theme).getDotExpression();

			FieldInfo fieldInfo = ((DatasetVector)dataset).getFieldInfos().get(dotExpression);

			// When the expression does not name a field, fieldInfo is null and the numeric type
			// check is skipped.
			if (fieldInfo != null)
			{
				boolean isNumberField = false;
				FieldType fieldType = fieldInfo.getType();
				// BYTE, INT16, INT32, DOUBLE and SINGLE are the accepted types; a field of any
				// other type is rejected.
				isNumberField = fieldType.equals(FieldType.BYTE) || fieldType.equals(FieldType.INT16) || fieldType.equals(FieldType.INT32) || fieldType.equals(FieldType.DOUBLE) || fieldType.equals(FieldType.SINGLE);

				if (!isNumberField)
				{
					String message = InternalResource.loadString("", "ThemeDotDensity_OnlySupportNumberField", "mapping_resources");
					throw new IllegalArgumentException(message);
				}
			}
		}

		// For a label theme on a line dataset, the caller's theme object itself is switched to
		// along-line labels with a spacing ratio of 1.1 before it is cloned, so the caller sees
		// these values afterwards.
		if (theme.getType() == ThemeType.LABEL && dataset.getType() == DatasetType.LINE){
			((ThemeLabel)theme).setAlongLine(true);
			((ThemeLabel)theme).setAlongLineSpaceRatio(1.1);
		}
		// The native call below receives the clone's handle, not the caller's theme; the clone is
		// marked not disposable before its handle is read.
		themeClone = Theme.clone(theme);
		InternalHandleDisposable.setIsDisposable(themeClone, false);
		themeCloneHandle = InternalHandle.getHandle(themeClone);

		// A clone with a zero handle is reported as an invalid theme.
		if (themeCloneHandle == 0)
		{
			String message = InternalResource.loadString("theme", "Layers_InvalidTheme", "mapping_resources");
			throw new IllegalArgumentException(message);
		}
			
		long layerHandle = LayersNative.jni_AddLayerWithTheme(getHandle(), datasetHandle, themeCloneHandle, addToHead);
		Layer layer = null;
		// On a zero layer handle the method returns null with no list change and no event.
		if (layerHandle != 0)
		{
			layer = new Layer(layerHandle, datasetHandle, this, m_map);
            layer.reset();
			if (addToHead)
			{
				m_layers.add(0, layer);
			}
			else
			{
				m_layers.add(layer);
			}
			layer.getDataset();

			fireAdded(new LayerAddedEvent(this, layer));
				
		}

		return layer;
	}

	/**
	* 将数据集中插入到指定的位置
	* @param index 数据集插入的位置索引
	* @param dataset 要插入的数据集
	*/
	public Layer insert(int index, Dataset dataset)
	{
		// Unlike add, the index is checked before the dataset arguments, and an out-of-range index
		// throws IllegalArgumentException rather than IndexOutOfBoundsException.
		checkLicense();
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("insert(int index, Dataset dataset)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		// index may equal getCount(), which appends after the last layer; for 3 layers, 0 to 3 are
		// accepted.
		if (index < 0 || index > getCount())
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IllegalArgumentException(message);
		}
		if (dataset == null)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentNull", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		long datasetHandle = com.torrerio.data.InternalHandle.getHandle(dataset);
		if (datasetHandle == 0)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(message);
		}


		if (dataset.getType().equals(DatasetType.TABULAR))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheTypeOfDatasetCanNotBeTABULAR", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		Workspace workspace = dataset.getDatasource().getWorkspace();
		Workspace mapWorkspace = m_map.getWorkspace();
		if (com.torrerio.data.InternalHandle.getHandle(workspace) != com.torrerio.data.InternalHandle.getHandle(mapWorkspace))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheWorkspaceOfDatasetShouldBeTheSameAsMap", "mapping_resources");
			throw new IllegalArgumentException(message);
		}
			
		// The native insert and the list insert below use the same index so both collections stay
		// aligned.
		long layerHandle = LayersNative.jni_Insert(getHandle(), datasetHandle, index);
		Layer layer = null;
		if (layerHandle != 0)
		{
			layer = new Layer(layerHandle, datasetHandle, this, m_map);
            layer.reset();
			// ArrayList.add(index, …) shifts later wrappers up by one, as the native insert does
			// for later layers.
			m_layers.add(index, layer);
			layer.getDataset();

			fireAdded(new LayerAddedEvent(this, layer));

		}

		return layer;
	}

	/**
	 * Inserts the layer and then applies layerSetting to it; a null setting is not applied.
	 */
	public Layer insert(int index, Dataset dataset,LayerSetting layerSetting)
	{
		Layer layer = insert(index, dataset);
		if (layer != null && layerSetting != null)
		{
			layer.setAdditionalSetting(layerSetting);
		}
		return layer;
	}

	/**
	* 将数据集添加到图层中的指定位置中,图层使用指定的专题图风格显示。
	* @param index 数据集插入的位置索引。（注：不能比当前图层的个数大）
	* @param dataset 要添加到图层集合中的数据集
	* @param theme 指定图层的专题图风格
	*/
	public Layer insert(int index, Dataset dataset, Theme theme)
	{
		// Same checks as insert(int, Dataset), plus the theme checks of add(Dataset, Theme,
		// boolean).
		checkLicense();
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("insert(int index, Dataset dataset, Theme theme)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}
		if (index < 0 || index > getCount())
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IllegalArgumentException(message);
		}
		if (dataset == null)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentNull", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		long datasetHandle = com.torrerio.data.InternalHandle.getHandle(dataset);
		if (datasetHandle == 0)
		{
			String message = InternalResource.loadString("dataset", "Global_ArgumentObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalArgumentException(message);
		}


		if (dataset.getType().equals(DatasetType.TABULAR))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheTypeOfDatasetCanNotBeTABULAR", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		Workspace workspace = dataset.getDatasource().getWorkspace();
		Workspace mapWorkspace = m_map.getWorkspace();
		if (com.torrerio.data.InternalHandle.getHandle(workspace) != com.torrerio.data.InternalHandle.getHandle(mapWorkspace))
		{
			String message = InternalResource.loadString("dataset", "Layers_TheWorkspaceOfDatasetShouldBeTheSameAsMap", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		Theme themeClone = null;
		long themeCloneHandle = 0;

		// Unlike add(Dataset, Theme, boolean), a null theme is an error here rather than a
		// fall-back to a plain insert.
		if (theme == null || InternalHandle.getHandle(theme) == 0)
		{
			String message = InternalResource.loadString("theme", "Layers_InvalidTheme", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		ThemeType themeType = theme.getType();

		if (!isDatasetMatchingTheme(dataset, themeType))
		{
			String message = InternalResource.loadString("dataset || theme", "Layers_TheTypeOfDatasetIsNotMatchingWithTheTheme", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		// Dot density themes must use a numeric field when the expression names a field; non-field
		// expressions pass unchecked.
		if (themeType.equals(ThemeType.DOTDENSITY))
		{
			String dotExpression = "";
			dotExpression = ((ThemeDotDensity)theme).getDotExpression();

			FieldInfo fieldInfo = ((DatasetVector)dataset).getFieldInfos().get(dotExpression);

			if (fieldInfo != null)
			{
				boolean isNumberField = false;
				FieldType fieldType = fieldInfo.getType();
				isNumberField = fieldType.equals(FieldType.BYTE) || fieldType.equals(FieldType.INT16) || fieldType.equals(FieldType.INT32) || fieldType.equals(FieldType.DOUBLE) || fieldType.equals(FieldType.SINGLE);

				if (!isNumberField)
				{
					String message = InternalResource.loadString("", "ThemeDotDensity_OnlySupportNumberField", "mapping_resources");
					throw new IllegalArgumentException(message);
				}
			}
		}

		// This path does not switch label themes on line datasets to along-line labels; the theme
		// is cloned as given.
		themeClone = Theme.clone(theme);
		InternalHandleDisposable.setIsDisposable(themeClone, false);
		themeCloneHandle = InternalHandle.getHandle(themeClone);

		if (themeCloneHandle == 0)
		{
			String message = InternalResource.loadString("theme", "Layers_InvalidTheme", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		// The native insert receives the clone's handle and the requested index.
		long layerHandle = LayersNative.jni_InsertWithTheme(getHandle(), datasetHandle, themeCloneHandle, index);
		Layer layer = null;
		if (layerHandle != 0)
		{
			layer = new Layer(layerHandle, datasetHandle, this, m_map);
            layer.reset();
			// Mirrors the native insert at the same index, shifting later wrappers by one.
			m_layers.add(index, layer);
			layer.getDataset();

			fireAdded(new LayerAddedEvent(this, layer));

		}

		return layer;
	}

	/**
	 * <p>从指定索引的位置开始，从此图层集合中删除指定数目的子图层。
     * <p><strong>说明：</strong><br>
     * 调用此方法时，后面的子图层依次向前遍补位，而 count 输入的删除的子图层个数应当合理，count 不应超过从 startIndex 开始的剩余
     * 子图层个数。
     * </p>
     * @param startIndex 要被删除的子图层的起始索引位置。
     * @param count 删除的子图层个数。
     * @return 实际删除的子图层个数。
	*/
	public int removeRange(int startIndex, int count)
	{
		// Removes count layers starting at startIndex and returns how many the native side
		// actually removed; no removed events are fired.
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("removeRange(int startIndex, int count)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		int allCount = getCount();
		// startIndex must name an existing layer, so an empty collection always throws here.
		if (startIndex < 0 || startIndex >= allCount)
		{
			String message = InternalResource.loadString("startIndex", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		// The first test rejects a negative count and catches int overflow: startIndex 3 with
		// count Integer.MAX_VALUE wraps to a negative sum, which is below 3. A count of 0 passes
		// and removes nothing.
		if (startIndex + count < startIndex || startIndex + count > allCount)
		{
			String message = InternalResource.loadString("count", "Layers_TheCountIsInvalid", "mapping_resources");
			throw new IllegalArgumentException(message);
		}

		// The native result may be smaller than count; only that many wrappers are removed below.
		int removedCount = LayersNative.jni_RemoveRange(getHandle(), startIndex, count);

		// Walks from the highest removed index down so each removal does not shift wrappers still
		// to be visited: startIndex 2 with 3 removed visits 4, 3, 2.
		for (int i = startIndex + removedCount - 1; i >= startIndex; i--)
		{
			Layer layer = (Layer)m_layers.get(i);
			m_layers.remove(i);
			// The wrapper's handle is cleared so the detached Layer can no longer reach the native
			// layer.
			layer.clearHandle();
		}

		return removedCount;
	}

	/**
	* 从地图窗口中删除指定索引的图层。
	*
	* @param index 要被删除的图层的索引位置
	* @return boolean true 表示删除成功，false 表示删除失败
	*/
	public boolean remove(int index)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("remove(int index)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		if (index < 0 || index >= getCount())
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		// The name is read before the native removal, while the wrapper's handle is still valid,
		// so the event can report it.
		String oldName = ((Layer)m_layers.get(index)).getName();

		int removedCount = LayersNative.jni_RemoveByIndex(getHandle(), index);

		boolean result = false;
		// Only a native result of exactly 1 counts as success; any other value leaves m_layers as
		// it was and returns false.
		if (removedCount == 1)
		{
			result = true;
			Layer layer = (Layer)m_layers.get(index);
			// The wrapper is detached before the event fires, so listeners receive a Layer whose
			// handle is already cleared, along with its old name and index.
			layer.clearHandle();
			m_layers.remove(index);

			//触发移除事件			
			fireLayerRemoved(new LayerRemovedEvent(this, layer, oldName, index));
		}

		return result;
	}

	/**
	* 从地图窗口中删除指定名称的图层。
	*
	* @param name 要删除的图层的名称
	* @return boolean true 表示删除成功，false 表示删除失败
	*/
	public boolean remove(String name)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("remove(String name)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		boolean result = false;
		// A null name returns false without calling the native side.
		if (name != null)
		{
			// The index comes from the native lookup and is then used on m_layers, which assumes
			// both lists are aligned.
			int index = indexOf(name);

			if (index != -1)
			{
				// As in remove(int), only a native result of exactly 1 counts as a removal.
				boolean isRemoved = LayersNative.jni_RemoveByIndex(getHandle(), index) == 1;
				if (isRemoved)
				{
					Layer layer = (Layer)m_layers.get(index);
					m_layers.remove(index);
					layer.clearHandle();
					result = true;

					//触发移除事件
					fireLayerRemoved(new LayerRemovedEvent(this, layer, name, index));
				}
			}
		}

		return result;
	}

	/** 
	* 清空地图窗口中的图层。
	*/
	public void clear()
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("clear()", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		// The native collection is emptied first, then every wrapper is detached; no removed
		// events are fired here.
		LayersNative.jni_Clear(getHandle());
		// m_layers is set to null only by clearHandle.
		if (m_layers != null)
		{
			int size = m_layers.size();
			for (int i = 0; i < size; ++i)
			{
				((Layer)m_layers.get(i)).clearHandle();
			}

			m_layers.clear();
		}
	}

	/** 
	* 获取图层的位置索引。
	* @param name 图层名称
	*/
	public int indexOf(String name)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("indexOf(String name)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		int result = -1;
		// A null name returns -1 without a native call; otherwise the native index is returned, -1
		// when not found.
		if (name != null)
		{
			result = LayersNative.jni_IndexOf(getHandle(), name);
		}

		return result;
	}

	/** 
	* 判断地图窗口中是否存在指定名称的图层。
	* @param name 图层名称
	*/
	public boolean contains(String name)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("contains(String name)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		boolean result = false;
		// A null name returns false without a native call.
		if (name != null)
		{
			result = LayersNative.jni_Contains(getHandle(), name);
		}

		return result;
	}

	/** 
	* 将指定位置索引的图层移动到地图集合中的最前面。
	*
	* @param index 要被移动的图层的索引
	* @return boolean true 表示图层移动成功，false 表示图层移动失败
	*/
	public boolean moveToTop(int index)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("moveToTop(int index)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		if (index < 0 || index >= getCount())
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		boolean result;
		// Index 0 is already the top, so true is returned without calling the native side.
		if (index == 0)
		{
			result = true;
		}
		else
		{
			// The Java list is reordered first; the result returned is the native call's result.
			Layer layer = (Layer)m_layers.remove(index);
			m_layers.add(0, layer);
			result = LayersNative.jni_MoveToTop(getHandle(), index);
		}

		return result;
	}

	/** 
	* 将指定位置索引的图层移动到图层集合中最后面。
	*
	* @param index 要移动的图层的索引
	* @return boolean true 表示图层移动成功，false 表示图层移动失败
	*/
	public boolean moveToBottom(int index)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("moveToBottom(int index)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		int allCount = getCount();
		if (index < 0 || index >= allCount)
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		boolean result;
		// The last index is already the bottom, so true is returned without a native call.
		if (index == allCount - 1)
		{
			result = true;
		}
		else
		{
			// Remove-then-append moves the wrapper to the end: [A,B,C] with index 0 becomes
			// [B,C,A].
			Layer layer = (Layer)m_layers.remove(index);
			m_layers.add(layer);
			result = LayersNative.jni_MoveBottom(getHandle(), index);
		}

		return result;
	}

	/** 
	* 将指定位置索引的图层向图层集合的前面移动一个位置。
	*
	* @param index 要移动的图层的索引
	* @return boolean true 表示图层移动成功，false 表示图层移动失败
	*/
	public boolean moveUp(int index)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("moveUp(int index)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		if (index < 0 || index >= getCount())
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		boolean result;
		// Index 0 cannot move further up, so true is returned without a native call.
		if (index == 0)
		{
			result = true;
		}
		else
		{
			// Remove-then-insert one place earlier: [A,B,C] with index 2 becomes [A,C,B].
			Layer layer = (Layer)m_layers.remove(index);
			m_layers.add(index - 1, layer);

			result = LayersNative.jni_MoveUp(getHandle(), index);
		}

		return result;
	}

	/** 
	* 将指定位置索引的图层向图层集合的后面移动一个位置。
	*
	* @param index 要移动的图层的索引
	* @return boolean true 表示图层移动成功，false 表示图层移动失败
	*/
	public boolean moveDown(int index)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("moveDown(int index)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		int allCount = getCount();
		if (index < 0 || index >= allCount)
		{
			String message = InternalResource.loadString("index", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		boolean result;
		// The last index cannot move further down, so true is returned without a native call.
		if (index == allCount - 1)
		{
			result = true;
		}
		else
		{
			// Moves the neighbour below up instead, which has the same effect: [A,B,C] with index
			// 0 removes B to get [A,C], then inserts it at 0 to get [B,A,C].
			Layer layer = (Layer)m_layers.remove(index + 1);
			m_layers.add(index, layer);

			result = LayersNative.jni_MoveDown(getHandle(), index);
		}

		return result;
	}

	/** 
	* 将指定位置索引的图层移动到给定的位置。
	*
	* @param srcIndex 要移动的图层的原始位置索引
	* @param desIndex 要移动的目标位置索引
	* @return boolean true 表示图层移动成功，false 表示图层移动失败
	*/
	public boolean moveTo(int srcIndex, int desIndex)
	{
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("moveTo(int srcIndex, int desIndex)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		int allCount = getCount();
		if (srcIndex < 0 || srcIndex >= allCount)
		{
			String message = InternalResource.loadString("srcIndex", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		// desIndex must also name an existing position, so moving past the last layer is rejected.
		if (desIndex < 0 || desIndex >= allCount)
		{
			String message = InternalResource.loadString("desIndex", "Global_IndexOutOfBounds", "mapping_resources");
			throw new IndexOutOfBoundsException(message);
		}

		boolean result;
		if (srcIndex == desIndex)
		{
			result = true;
		}
		else
		{
			// After removal the list is one shorter, and inserting at desIndex leaves the moved
			// wrapper exactly at desIndex: [A,B,C,D] with 0 → 2 becomes [B,C,A,D].
			Layer layer = (Layer)m_layers.remove(srcIndex);
			m_layers.add(desIndex, layer);

			result = LayersNative.jni_MoveTo(getHandle(), srcIndex, desIndex);
		}

		return result;
	}

	/**
	 * Factory used to build a collection for a map from an existing native handle.
	 */
	protected static Layers createInstance(long handle, Map map)
	{
		return new Layers(handle, map);
	}

	/**
	 * Detaches every wrapper, drops the list and the map reference, and zeroes the handle, so
	 * methods that check the handle throw from then on.
	 */
	protected void clearHandle()
	{
		if (m_layers != null)
		{
			int size = m_layers.size();
			for (int i = 0; i < size; ++i)
			{
				((Layer)m_layers.get(i)).clearHandle();
			}

			m_layers.clear();
			// Setting the list to null lets clear() and clearHandle() see that wrappers are
			// already gone.
			m_layers = null;
		}

		m_map = null;
		this.setHandle(0);
	}

	/**
	 * Returns the live m_layers list itself, so changes made through it affect this collection.
	 */
	ArrayList getLayersList()
	{
		return m_layers;
	}

	/**
	 * Throws IllegalStateException unless the map's license verification returns 0, using the
	 * message for the returned code.
	 */
	private void checkLicense()
	{
		int type = m_map.getLicense().verify();
		if (type != 0)
		{
			String message = License.getErrorMessage(type);
			throw new IllegalStateException(message);
		}
	}
	
	/**
	* 为图层集合添加制图事件监听器。
	* @param listener 制图事件监听器。
	*/
	@Deprecated
	public synchronized void addDrawingListener(LayerDrawingListener listener)
	{
		// The Vector is created on first use; a listener already present is not added a second
		// time. This shares its list with addLayerDrawingListener.
		if (m_layerDrawingListeners == null)
		{
			m_layerDrawingListeners = new Vector();
		}
		if (!m_layerDrawingListeners.contains(listener))
		{
			m_layerDrawingListeners.addElement(listener);
		}
	}
	
	/**
	* 为图层集合添加正在制图事件监听器。
	* @param listener 制图事件监听器。
	*/
	public synchronized void addLayerDrawingListener(LayerDrawingListener listener)
	{
		// Same list as the deprecated addDrawingListener, so registering through both adds the
		// listener once.
		if (m_layerDrawingListeners == null)
		{
			m_layerDrawingListeners = new Vector();
		}
		if (!m_layerDrawingListeners.contains(listener))
		{
			m_layerDrawingListeners.addElement(listener);
		}
	}

	/**
	* 为图层集合删除制图事件监听器。
	* @param listener 制图事件监听器。
	*/
	@Deprecated
	public synchronized void removeDrawingListener(LayerDrawingListener listener)
	{
		// Removing a listener that was never added, or before any was added, does nothing.
		if (m_layerDrawingListeners != null && m_layerDrawingListeners.contains(listener))
		{
			m_layerDrawingListeners.removeElement(listener);
		}
	}

	/**
	* 为图层集合删除正在制图事件监听器。
	* @param listener 制图事件监听器。
	*/
	public synchronized void removeLayerDrawingListener(LayerDrawingListener listener)
	{
		if (m_layerDrawingListeners != null && m_layerDrawingListeners.contains(listener))
		{
			m_layerDrawingListeners.removeElement(listener);
		}
	}

	/**
	 * Calls each drawing listener in registration order with the same event, so a listener can see
	 * a cancel flag set by an earlier one. The size is read once before the loop.
	 */
	protected void fireDrawing(LayerDrawingEvent e)
	{
		if (m_layerDrawingListeners != null)
		{
			Vector listeners = m_layerDrawingListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerDrawingListener l = (LayerDrawingListener)listeners.elementAt(i);
				l.layerDrawing(e);
			}
		}
	}

	/*由jni调用*/
	static void layerDrawingCallBack(Layers layers, int index, long layerHandle, long cancel)
	{
		// Calls reporting a null collection or an index outside 0 to getCount() - 1 are ignored.
		if (layers == null || 0 > index || index >= layers.getCount())
		{
			return ;
		}

		Layer layer = layers.get(index);
		// The cancel value is read from the native handle, offered to listeners through the event,
		// and then written back.
		Boolean isCancel = com.torrerio.mapping.InternalToolkitMapping.getHandleBooleanValue(cancel);
		LayerDrawingEvent e = new LayerDrawingEvent(layers, layer, isCancel);
		layers.fireDrawing(e);
		// Writing the event's final cancel value back is how a listener's cancel request reaches
		// the native side.
		com.torrerio.mapping.InternalToolkitMapping.setHandleBooleanValue(cancel, e.getCancel());
	}

	/**
	* 为图层集合添加已制图事件监听器。
	* @param listener 已制图事件监听器。
	*/
	@Deprecated
	public synchronized void addDrawnListener(LayerDrawnListener listener)
	{
		// Delegates to addLayerDrawnListener, so both methods share one list and skip duplicates.
		addLayerDrawnListener(listener);
	}

	/**
	* 为图层集合添加已制图事件监听器。
	* @param listener 已制图事件监听器。
	*/
	public synchronized void addLayerDrawnListener(LayerDrawnListener listener)
	{
		// Created lazily; duplicates are skipped.
		if (m_layerDrawnListeners == null)
		{
			m_layerDrawnListeners = new Vector();
		}

		if (!m_layerDrawnListeners.contains(listener))
		{
			m_layerDrawnListeners.addElement(listener);
		}
	}

	/**
	* 为图层集合删除已制图事件监听器。
	* @param listener 已制图事件监听器。
	*/
	@Deprecated
	public synchronized void removeDrawnListener(LayerDrawnListener listener)
	{
		removeLayerDrawnListener(listener);
	}

	/**
	* 为图层集合删除已制图事件监听器。
	* @param listener 已制图事件监听器。
	*/
	public synchronized void removeLayerDrawnListener(LayerDrawnListener listener)
	{
		if (m_layerDrawnListeners != null && m_layerDrawnListeners.contains(listener))
		{
			m_layerDrawnListeners.removeElement(listener);
		}
	}

	/**
	 * Notifies each drawn listener in registration order; the size is read once before the loop.
	 */
	protected void fireDrawn(LayerDrawnEvent e)
	{
		if (m_layerDrawnListeners != null)
		{
			Vector listeners = m_layerDrawnListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerDrawnListener l = (LayerDrawnListener)listeners.elementAt(i);
				l.layerDrawn(e);
			}
		}
	}

	/*由jni调用*/
	static void layerDrawnCallBack(Layers layers, int index)
	{
		// Out-of-range indices and a null collection are ignored, as in layerDrawingCallBack.
		if (layers == null || 0 > index || index >= layers.getCount())
		{
			return ;
		}

		Layer layer = layers.get(index);

		// Unlike the drawing event, this event carries no cancel flag and nothing is written back.
		LayerDrawnEvent e = new LayerDrawnEvent(layers, layer);
		layers.fireDrawn(e);
	}

	/**
	* 为图层集合添加图层添加事件监听器。
	* @param listener 图层添加事件监听器。
	*/
	@Deprecated
	public synchronized void addAddedListener(LayerAddedListener listener)
	{
		// Delegates to addLayerAddedListener and shares its list.
		addLayerAddedListener(listener);
	}

	/**
	* 为图层集合添加图层添加事件监听器。
	* @param listener 图层添加事件监听器。
	*/
	public synchronized void addLayerAddedListener(LayerAddedListener listener)
	{
		if (m_layerAddedListeners == null)
		{
			m_layerAddedListeners = new Vector();
		}

		if (!m_layerAddedListeners.contains(listener))
		{
			m_layerAddedListeners.addElement(listener);
		}
	}

	/**
	* 为图层集合删除图层添加事件监听器。
	* @param listener 图层添加事件监听器。
	*/
	@Deprecated
	public synchronized void removeAddedListener(LayerAddedListener listener)
	{
		removeLayerAddedListener(listener);
	}
	
	/**
	* 为图层集合删除图层添加事件监听器。
	* @param listener 图层添加事件监听器。
	*/
	public synchronized void removeLayerAddedListener(LayerAddedListener listener)
	{
		if (m_layerAddedListeners != null && m_layerAddedListeners.contains(listener))
		{
			m_layerAddedListeners.removeElement(listener);
		}
	}

	/**
	 * Every add and insert path calls this after the wrapper is already in m_layers, so listeners
	 * see the updated collection.
	 */
	protected void fireAdded(LayerAddedEvent e)
	{
		if (m_layerAddedListeners != null)
		{
			Vector listeners = m_layerAddedListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerAddedListener l = (LayerAddedListener)listeners.elementAt(i);
				l.layerAdded(e);
			}
		}
	}

	/**
	* 为图层集合添加图层移除事件监听器。
	* @param listener 图层移除事件监听器。
	*/
	@Deprecated
	public synchronized void addRemovedListener(LayerRemovedListener listener)
	{
		// Delegates to addLayerRemovedListener and shares its list.
		addLayerRemovedListener(listener);
	}

	/**
	* 为图层集合添加图层移除事件监听器。
	* @param listener 图层移除事件监听器。
	*/
	public synchronized void addLayerRemovedListener(LayerRemovedListener listener)
	{
		if (m_layerRemovedListeners == null)
		{
			m_layerRemovedListeners = new Vector();
		}

		if (!m_layerRemovedListeners.contains(listener))
		{
			m_layerRemovedListeners.addElement(listener);
		}
	}

	/**
	* 为图层集合删除图层移除事件监听器。
	* @param listener 图层移除事件监听器。
	*/
	@Deprecated
	public synchronized void removeRemovedListener(LayerRemovedListener listener)
	{
		removeLayerRemovedListener(listener);
	}

	/**
	* 为图层集合删除图层移除事件监听器。
	* @param listener 图层移除事件监听器。
	*/
	public synchronized void removeLayerRemovedListener(LayerRemovedListener listener)
	{
		if (m_layerRemovedListeners != null && m_layerRemovedListeners.contains(listener))
		{
			m_layerRemovedListeners.removeElement(listener);
		}
	}

	/**
	 * Called by both remove methods after the wrapper has been taken out of m_layers and detached.
	 */
	protected void fireLayerRemoved(LayerRemovedEvent e)
	{
		if (m_layerRemovedListeners != null)
		{
			Vector listeners = m_layerRemovedListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerRemovedListener l = (LayerRemovedListener)listeners.elementAt(i);
				l.layerRemoved(e);
			}
		}
	}

	/**
	* 添加图层标题修改事件监听器
	* @param listener 图层标题修改事件监听器
	*/
	public synchronized void addLayerCaptionChangedListener(LayerCaptionChangedListener listener)
	{
		// Created lazily; a listener already registered is not added again.
		if (m_layerCaptionChangedListener == null)
		{
			m_layerCaptionChangedListener = new Vector();
		}

		if (!m_layerCaptionChangedListener.contains(listener))
		{
			m_layerCaptionChangedListener.addElement(listener);
		}
	}

	/**
	* 移除图层标题修改事件监听器
	* @param listener 图层标题修改事件监听器
	*/
	public synchronized void removeLayerCaptionChangedListener(LayerCaptionChangedListener listener)
	{
		if (m_layerCaptionChangedListener != null && m_layerCaptionChangedListener.contains(listener))
		{
			m_layerCaptionChangedListener.removeElement(listener);
		}
	}

	/**
	 * Notifies each caption listener in registration order; the size is read once before the loop.
	 */
	protected void fireCaptionChanged(LayerCaptionChangedEvent e)
	{
		if (m_layerCaptionChangedListener != null)
		{
			Vector listeners = m_layerCaptionChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerCaptionChangedListener l = (LayerCaptionChangedListener)listeners.elementAt(i);
				l.captionChanged(e);
			}
		}
	}

	/**
	* 添加图层可选择属性修改事件监听器
	* @param listener 图层可选择属性修改事件监听器
	*/
	public synchronized void addLayerSelectableChangedListener(LayerSelectableChangedListener listener)
	{
		// Created lazily; duplicates are skipped.
		if (m_layerSelectableChangedListener == null)
		{
			m_layerSelectableChangedListener = new Vector();
		}

		if (!m_layerSelectableChangedListener.contains(listener))
		{
			m_layerSelectableChangedListener.addElement(listener);
		}
	}

	/**
	* 移除图层可选择属性修改事件监听器
	* @param listener 图层可选择属性修改事件监听器
	*/
	public synchronized void removeLayerSelectableChangedListener(LayerSelectableChangedListener listener)
	{
		if (m_layerSelectableChangedListener != null && m_layerSelectableChangedListener.contains(listener))
		{
			m_layerSelectableChangedListener.removeElement(listener);
		}
	}

	/**
	 * Notifies each selectable listener in registration order.
	 */
	protected void fireSelectableChanged(LayerSelectableChangedEvent e)
	{
		if (m_layerSelectableChangedListener != null)
		{
			Vector listeners = m_layerSelectableChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerSelectableChangedListener l = (LayerSelectableChangedListener)listeners.elementAt(i);
				l.selectableChanged(e);
			}
		}
	}

	/**
	* 添加图层可编辑属性修改事件监听器
	* @param listener 图层可编辑属性修改事件监听器
	*/
	public synchronized void addLayerEditableChangedListener(LayerEditableChangedListener listener)
	{
		// Created lazily; duplicates are skipped.
		if (m_layerEditableChangedListener == null)
		{
			m_layerEditableChangedListener = new Vector();
		}

		if (!m_layerEditableChangedListener.contains(listener))
		{
			m_layerEditableChangedListener.addElement(listener);
		}
	}

	/**
	* 移除图层可编辑属性修改事件监听器
	* @param listener 图层可编辑属性修改事件监听器
	*/
	public synchronized void removeLayerEditableChangedListener(LayerEditableChangedListener listener)
	{
		if (m_layerEditableChangedListener != null && m_layerEditableChangedListener.contains(listener))
		{
			m_layerEditableChangedListener.removeElement(listener);
		}
	}

	/**
	 * Notifies each editable listener in registration order.
	 */
	protected void fireEditableChanged(LayerEditableChangedEvent e)
	{
		if (m_layerEditableChangedListener != null)
		{
			Vector listeners = m_layerEditableChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerEditableChangedListener l = (LayerEditableChangedListener)listeners.elementAt(i);
				l.editableChanged(e);
			}
		}
	}

	/**
	* 添加图层可视属性修改事件监听器
	* @param listener 图层可视性属性修改事件监听器
	*/
	public synchronized void addLayerVisibleChangedListener(LayerVisibleChangedListener listener)
	{
		// Created lazily; duplicates are skipped.
		if (m_layerVisibleChangedListener == null)
		{
			m_layerVisibleChangedListener = new Vector();
		}

		if (!m_layerVisibleChangedListener.contains(listener))
		{
			m_layerVisibleChangedListener.addElement(listener);
		}
	}

	/**
	* 移除图层可视属性修改事件监听器
	* @param listener 图层可视性属性修改事件监听器
	*/
	public synchronized void removeLayerVisibleChangedListener(LayerVisibleChangedListener listener)
	{
		if (m_layerVisibleChangedListener != null && m_layerVisibleChangedListener.contains(listener))
		{
			m_layerVisibleChangedListener.removeElement(listener);
		}
	}

	/**
	 * Notifies each visible listener in registration order.
	 */
	protected void fireVisibleChanged(LayerVisibleChangedEvent e)
	{
		if (m_layerVisibleChangedListener != null)
		{
			Vector listeners = m_layerVisibleChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerVisibleChangedListener l = (LayerVisibleChangedListener)listeners.elementAt(i);
				l.visibleChanged(e);
			}
		}
	}

	/**
	* 添加图层可捕捉属性修改事件监听器
	* @param listener 图层可捕捉属性修改事件监听器
	*/
	public synchronized void addLayerSnapableChangedListener(LayerSnapableChangedListener listener)
	{
		// Created lazily; duplicates are skipped.
		if (m_layerSnapableChangedListener == null)
		{
			m_layerSnapableChangedListener = new Vector();
		}

		if (!m_layerSnapableChangedListener.contains(listener))
		{
			m_layerSnapableChangedListener.addElement(listener);
		}
	}

	/**
	* 移除图层可捕捉属性修改事件监听器
	* @param listener 图层可捕捉属性修改事件监听器
	*/
	public synchronized void removeLayerSnapableChangedListener(LayerSnapableChangedListener listener)
	{
		if (m_layerSnapableChangedListener != null && m_layerSnapableChangedListener.contains(listener))
		{
			m_layerSnapableChangedListener.removeElement(listener);
		}
	}

	/**
	 * Notifies each snapable listener in registration order.
	 */
	protected void fireSnapableChanged(LayerSnapableChangedEvent e)
	{
		if (m_layerSnapableChangedListener != null)
		{
			Vector listeners = m_layerSnapableChangedListener;
			int count = listeners.size();
			for (int i = 0; i < count; i++)
			{
				LayerSnapableChangedListener l = (LayerSnapableChangedListener)listeners.elementAt(i);
				l.snapableChanged(e);
			}
		}
	}

	// 判断数据集类型是否可用于指定类型的专题图
	private boolean isDatasetMatchingTheme(Dataset dataset, ThemeType themeType)
	{
		DatasetType datasetType = dataset.getType();
		// Starts from true, so any theme type not tested below is accepted for any dataset type
		// except IMAGE.
		boolean result = true;

		// Unique, graduated symbol, range and label themes require a vector dataset.
		if (themeType.equals(ThemeType.UNIQUE) || themeType.equals(ThemeType.GRADUATEDSYMBOL) || themeType.equals(ThemeType.RANGE) || themeType.equals(ThemeType.LABEL))
		{
			if (!InternalDataset.getIsVector(dataset))
			{
				result = false;
			}
		}
		else if (themeType.equals(ThemeType.DOTDENSITY))
		{
			// Dot density needs a vector dataset whose type is REGION: a REGION vector dataset
			// passes, a LINE dataset fails on the type test.
			if (!InternalDataset.getIsVector(dataset))
			{
				result = false;
			}
			if (!datasetType.equals(DatasetType.REGION))
			{
				result = false;
			}
		}
		else if (themeType.equals(ThemeType.GRIDRANGE) || themeType.equals(ThemeType.GRIDUNIQUE))
		{
			// Grid range and grid unique themes accept only GRID datasets.
			if (!datasetType.equals(DatasetType.GRID))
			{
				result = false;
			}
		}
		// Checked after all theme rules, so an IMAGE dataset is refused for every theme type.
		if(datasetType.equals(DatasetType.IMAGE)){
			result=false;
		}
		return result;
	}

	/**
	* 删除指向指定数据集的图层。
	*
	* @param dataset 数据集
	* @return 删除的图层个数
	*/
	public int removeByDataset(Dataset dataset){
		if (getHandle() == 0)
		{
			String message = InternalResource.loadString("removeByDataset(Dataset dataset)", "Handle_ObjectHasBeenDisposed", "mapping_resources");
			throw new IllegalStateException(message);
		}

		// Walks from the last wrapper down so that remove(i) shifting later entries never skips an
		// unvisited layer.
		int i = m_layers.size()-1;
		int count = 0;
        Layer layer = null;
		for (; i >= 0; --i){
			layer = (Layer)m_layers.get(i);
			// Datasets are compared by reference, so only layers whose getDataset() returns this
			// same object are removed.
			if (layer.getDataset() == dataset){
                // Each removal goes through remove(int), so it is mirrored natively, its wrapper
                // is detached and a removed event fires.
                boolean removed = remove(i);
				if (removed){
					++count;
				}
			}
		}
		// Counts only removals that remove(int) reported as successful.
		return count;
	}
	
}
