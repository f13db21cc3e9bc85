/*
 * Turns a map's Layers into a tree of Node objects, flattens that tree into the rows to display
 * while assigning their icons, and applies grouping, ungrouping and drag moves to both the node
 * tree and the layer model so the two stay in step. getSortedNodes returns only top-level nodes;
 * deeper ones hang off getChildren and parent links. The editing methods take a row index into the
 * flattened visible list together with the list of root nodes, which they change in place.
 */
package com.torrerio.mapping.view;

import com.torrerio.data.DatasetType;
import com.torrerio.mapping.Layer;
import com.torrerio.mapping.LayerGroup;
import com.torrerio.mapping.Layers;
import com.torrerio.mapping.Map;
import com.torrerio.mapping.R;
import com.torrerio.mapping.Theme;
import com.torrerio.mapping.ThemeType;

import java.util.ArrayList;
import java.util.List;

class TreeHelper
{

	/**
	 * 将图层集合转化为树状节点
	 */
	public static List<Node> getSortedNodes(Layers datas, int defaultExpandLevel)
	{
		// Only top-level layers appear in the returned list; nested ones are reached through each
		// node's children.
		return convetData2Node(datas, defaultExpandLevel);
	}

	private static List<Node> convetData2Node(Layers layers, int defaultExpandLeval)
	{
		List<Node> nodes = new ArrayList<Node>();
		Node node = null;
		int nCount = layers.getCount();
		for(int i = 0; i < nCount; i++)
		{
			Layer layer = layers.get(i);
			node = new Node(layer);
			// A node at depth d starts expanded when defaultExpandLevel > d: with 2, roots and
			// their direct children open and grandchildren stay closed; with 0 nothing is
			// expanded.
			if (defaultExpandLeval > 0)
				node.setExpand(true);
			nodes.add(node);

			if (layer instanceof LayerGroup)
			{
				addNode(nodes, node, (LayerGroup)layer, defaultExpandLeval, 1);
				node.setLeaf(false);
			} else
			{
				// Non-group layers must have a dataset, since its type is read here with no null
				// check.
				node.setDatasetType(layer.getDataset().getType());
				node.setLeaf(true);
			}
		}
		return nodes;
	}

	private static void addNode(List<Node> nodes, Node nodeParent, LayerGroup layerGroup, int defaultExpandLeval,
			int currentLevel)
	{
		int nCount = layerGroup.getCount();
		for(int i = 0; i < nCount; i++)
		{
			Layer layer = layerGroup.get(i);
			Node node = new Node(layer);
			if (defaultExpandLeval > currentLevel)
				node.setExpand(true);
			// Children are attached in the group's own layer order, each pointing back to its
			// parent.
			nodeParent.getChildren().add(node);
			node.setParent(nodeParent);

			if (layer instanceof LayerGroup)
			{
				addNode(nodes, node, (LayerGroup)layer, defaultExpandLeval, currentLevel + 1);
				node.setLeaf(false);
			} else
			{
				node.setDatasetType(layer.getDataset().getType());
				node.setLeaf(true);
			}
		}
	}

	/**
	 * 过滤出所有的选中的节点
	 * 
	 * @param nodes
	 * @return
	 */
	public static List<Node> filterSelectedNode(List<Node> nodes)
	{
		// Only the given list is checked; children of group nodes are not searched.
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes)
		{
			if (node.isSelected())
				result.add(node);
		}

		return result;
	}

	/**
	 * 过滤出所有可见的Node
	 * 
	 * @param nodes
	 * @return
	 */
	public static List<Node> filterVisibleNode(List<Node> nodes)
	{
		// Walks depth-first with each parent before its children, keeping a node only when all its
		// ancestors are expanded; collapsed groups are still descended into, but their rows are
		// dropped. Example: expanded G holding L1 and collapsed S holding L2 gives G, L1, S. Icons
		// are refreshed only for kept nodes.
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes)
		{
			if (node.isRoot() || node.isParentExpand())
			{
				setNodeIcon(node);
				result.add(node);
			}
			if (!node.isLeaf())
			{
				filterVisibleNode(node.getChildren(), result);
			}
		}
		return result;
	}

	/**
	 * 过滤出所有可见的Node
	 * 
	 * @param children
	 * @param result
	 */
	private static void filterVisibleNode(List<Node> children, List<Node> result)
	{
		// Same walk as the public overload, appending into the shared result list.
		for (Node node : children)
		{
			if (node.isRoot() || node.isParentExpand())
			{
				setNodeIcon(node);
				result.add(node);
			}
			if (!node.isLeaf())
			{
				filterVisibleNode(node.getChildren(), result);
			}
		}
	}

	/**
	 * 设置各种图标
	 * 
	 * @param node
	 */
	private static void setNodeIcon(Node node)
	{
		// 设置展开图标
		if (!node.isLeaf() && node.isExpand())
			node.setExpansionIcon(R.drawable.com_group_open);
		else if (!node.isLeaf() && !node.isExpand())
			node.setExpansionIcon(R.drawable.com_group_close);
		else
			node.setExpansionIcon(-1);

		// 设置可见性
		if (node.isVisible())
		{
			// Visibility icons follow the layer's current isVisible, and the expansion icon set
			// just above is -1 for every leaf.
			node.setVisibleIcon(R.drawable.com_layer_visible);
			node.setIconVisibleSwipe(R.drawable.com_layer_visible_2);
		} else
		{
			node.setVisibleIcon(R.drawable.com_layer_invisible);
			node.setIconVisibleSwipe(R.drawable.com_layer_invisible_2);
		}

		// 设置可选性
		if (isImage(node))
		{
			// Image-like leaves (IMAGE, WCS, WFS, WMS or GRID, per isImage) get -1 for both
			// selectable icons.
			node.setSelectableIcon(-1);
			node.setIconSelectableSwipe(-1);
		} else if (node.isSelectable())
		{
			node.setSelectableIcon(R.drawable.com_layer_selectable);
			node.setIconSelectableSwipe(R.drawable.com_layer_selectable_2);
		} else
		{
			node.setSelectableIcon(R.drawable.com_layer_unselectable);
			node.setIconSelectableSwipe(R.drawable.com_layer_unselectable_2);
		}
		// 设置可编辑性
		if (!node.isLeaf() || isImage(node))
		{
			// Groups and image-like leaves get no edit icon; other leaves show edit or unedit
			// according to the layer.
			node.setEditIcon(-1);
			node.setIconEditSwipe(-1);
		} else if (node.isEditable())
		{
			node.setEditIcon(R.drawable.com_layer_edit);
			node.setIconEditSwipe(R.drawable.com_layer_edit_2);
		} else
		{
			node.setEditIcon(R.drawable.com_layer_unedit);
			node.setIconEditSwipe(R.drawable.com_layer_unedit_2);
		}

		// 数据集类型或专题图图标
		ThemeType themeType;
		Theme theme;
		// A theme on the layer takes priority over the dataset type, and a theme type not listed
		// falls back to the custom theme icon.
		theme = node.getLayer().GetTheme();
		if (theme != null)
		{
			themeType = theme.getType();
			if (themeType.equals(ThemeType.UNIQUE))
				node.setTypeIcon(R.drawable.com_theme_unique);
			else if (themeType.equals(ThemeType.RANGE))
				node.setTypeIcon(R.drawable.com_theme_range);
			else if (themeType.equals(ThemeType.DOTDENSITY))
				node.setTypeIcon(R.drawable.com_theme_dotdensity);
			else if (themeType.equals(ThemeType.GRAPH))
				node.setTypeIcon(R.drawable.com_theme_graph);
			else if (themeType.equals(ThemeType.GRADUATEDSYMBOL))
				node.setTypeIcon(R.drawable.com_theme_graduatedsymbol);
			else if (themeType.equals(ThemeType.LABEL))
				node.setTypeIcon(R.drawable.com_theme_lable);
			else if (themeType.equals(ThemeType.GRIDRANGE))
				node.setTypeIcon(R.drawable.com_theme_gridrange);
			else if (themeType.equals(ThemeType.GRIDUNIQUE))
				node.setTypeIcon(R.drawable.com_theme_gridunique);
			else
				node.setTypeIcon(R.drawable.com_theme_custom);
		} else
		{
			DatasetType type = node.getDatasetType();
			// A null type marks a group node, since only leaves get a dataset type; types not
			// listed fall back to the point icon.
			if (type == null)
				node.setTypeIcon(R.drawable.com_layer_group);
			else if (type.equals(DatasetType.POINT))
				node.setTypeIcon(R.drawable.com_dataset_point);
			else if (type.equals(DatasetType.LINE))
				node.setTypeIcon(R.drawable.com_dataset_line);
			else if (type.equals(DatasetType.REGION))
				node.setTypeIcon(R.drawable.com_dataset_region);
			else if (type.equals(DatasetType.CAD))
				node.setTypeIcon(R.drawable.com_dataset_cad);
			else if (type.equals(DatasetType.TEXT))
				node.setTypeIcon(R.drawable.com_dataset_text);
			else if (type.equals(DatasetType.IMAGE) || type.equals(DatasetType.WCS) || type.equals(DatasetType.WFS)
					|| type.equals(DatasetType.WMS))
				node.setTypeIcon(R.drawable.com_dataset_image);
			else if (type.equals(DatasetType.NETWORK))
				node.setTypeIcon(R.drawable.com_dataset_network);
			else if (type.equals(DatasetType.GRID))
				node.setTypeIcon(R.drawable.com_dataset_grid);
			else
				node.setTypeIcon(R.drawable.com_dataset_point);
		}
	}

	/**
	 * GRID counts as image-like here, yet setNodeIcon still gives it its own grid type icon.
	 */
	private static boolean isImage(Node node)
	{
		DatasetType type = node.getDatasetType();
		if (type == null)
			return false;
		if (type.equals(DatasetType.IMAGE) || type.equals(DatasetType.WCS) || type.equals(DatasetType.WFS)
				|| type.equals(DatasetType.WMS) || type.equals(DatasetType.GRID))
		{
			return true;
		}
		return false;
	}

	/**
	 * 新建图层组
	 * 
	 * @param position
	 * @param map
	 * @param visibleNodes
	 * @param allRootNodes
	 */
	public static void newGroup(int position, Map map, List<Node> visibleNodes, List<Node> allRootNodes)
	{
		// The layer at this visible row is wrapped in a new group named LayerGroup, inserted at
		// that layer's index in its parent group or, for a top-level layer, in the map's layers.
		Node nodeLevel = visibleNodes.get(position);
		Layer layerLevel = nodeLevel.getLayer();
		LayerGroup layerGroupLevelParent = layerLevel.getParentGroup();
		LayerGroup newLayerGroup;
		if (layerGroupLevelParent != null)
		{
			int index = layerGroupLevelParent.indexOf(layerLevel);
			newLayerGroup = layerGroupLevelParent.insertGroup(index, "LayerGroup");
			newLayerGroup.add(layerLevel);
		} else
		{
			Layers layers = map.getLayers();
			// Top-level layers are located by name in the map's Layers, while nested ones are
			// located by object in their group.
			int index = layers.indexOf(layerLevel.getName());
			newLayerGroup = layers.insertGroup(index, "LayerGroup");
			newLayerGroup.add(layerLevel);
		}

		Node newNode = new Node(newLayerGroup);
		newNode.setLeaf(false);
		// The new group starts expanded so the wrapped layer stays listed the next time visible
		// rows are filtered.
		newNode.setExpand(true);
		Node nodeLevelParent = nodeLevel.getParent();
		if (nodeLevelParent != null)
		{
			int indexParent = nodeLevelParent.getChildren().indexOf(nodeLevel);
			// The new node is inserted at the old node's index before the old one is removed, so
			// it takes the same slot: siblings A, B, C with B wrapped become A, N, C, and B then
			// moves under N.
			nodeLevelParent.getChildren().add(indexParent, newNode);
			newNode.setParent(nodeLevelParent);

			nodeLevelParent.getChildren().remove(nodeLevel);
		} else
		{
			int indexParent = allRootNodes.indexOf(nodeLevel);
			allRootNodes.add(indexParent, newNode);
			newNode.setParent(null);
			allRootNodes.remove(nodeLevel);
		}
		newNode.getChildren().add(nodeLevel);
		nodeLevel.setParent(newNode);
	}

	/**
	 * 取消图层组
	 * 
	 * @param position
	 * @param visibleNodes
	 * @param allRootNodes
	 */
	public static void cancelGroup(int position, List<Node> visibleNodes, List<Node> allRootNodes)
	{
		// The model is ungrouped only when the row's layer is a LayerGroup; the node's children
		// then take its place among its siblings.
		Node nodeLevel = visibleNodes.get(position);
		Layer layerLevel = nodeLevel.getLayer();
		if (layerLevel instanceof LayerGroup)
		{
			((LayerGroup)layerLevel).ungroup();
		}
		Node nodeLevelParent = nodeLevel.getParent();
		if (nodeLevelParent != null)
		{
			int indexParent = nodeLevelParent.getChildren().indexOf(nodeLevel);
			int nCount = nodeLevel.getChildren().size();
			Node nodeChild;
			// Inserting from the last child backwards at one index keeps their order: G holding X,
			// Y in A, G, C gives A, Y, G, C, then A, X, Y, G, C, and removing G leaves A, X, Y, C.
			for(int i = nCount - 1; i >= 0; i--)
			{
				nodeChild = nodeLevel.getChildren().get(i);
				nodeLevelParent.getChildren().add(indexParent, nodeChild);
				nodeChild.setParent(nodeLevelParent);
			}
			nodeLevelParent.getChildren().remove(nodeLevel);
		} else
		{
			int indexParent = allRootNodes.indexOf(nodeLevel);
			int nCount = nodeLevel.getChildren().size();
			Node nodeChild;
			for(int i = nCount - 1; i >= 0; i--)
			{
				nodeChild = nodeLevel.getChildren().get(i);
				allRootNodes.add(indexParent, nodeChild);
				nodeChild.setParent(null);
			}
			allRootNodes.remove(nodeLevel);
		}
	}

	/**
	 * 拖拽节点
	 * 
	 * @param from
	 * @param to
	 * @param map
	 * @param visibleNodes
	 * @param allRootNodes
	 * 
	 */
	public static void drop(int from, int to, Map map, List<Node> visibleNodes, List<Node> allRootNodes)
	{

		// Equal positions leave both the tree and the layers untouched.
		if (from != to)
		{

			// 得到要拖拽的那个node
			Node nodeFrom = visibleNodes.get(from);
			// The dragged row is removed first, so to indexes the list without it and the row at
			// to - 1 is the one the drop lands under: moving B from 1 to 3 in A, B, C, D checks D
			// and places B after it.
			visibleNodes.remove(from);
			if (to > 0)
			{
				// 在目标Node 插入
				Node nodePro = visibleNodes.get(to - 1);
				// An expanded group above the drop point takes the dragged node as its first child
				// and its layer at index 0; otherwise the dragged node becomes the next sibling
				// after that row.
				if (!nodePro.isLeaf() && nodePro.isExpand())
				{
					// 插入到目标的子节点
					// node节点删除
					Node nodeFromParent = nodeFrom.getParent();
					if (nodeFromParent != null)
					{
						nodeFromParent.getChildren().remove(nodeFrom);
					} else
					{
						allRootNodes.remove(nodeFrom);
					}
					// 在目标Node子节点插入该node
					nodePro.getChildren().add(0, nodeFrom);
					nodeFrom.setParent(nodePro);

					// 将模型中的fromNode插入到nodePro中
					Layer layerFrom = nodeFrom.getLayer();
					LayerGroup layerPro = (LayerGroup)nodePro.getLayer();

					layerPro.insert(0, layerFrom);
				} else
				{
					Node nodeFromParent = nodeFrom.getParent();
					if (nodeFromParent != null)
					{
						nodeFromParent.getChildren().remove(nodeFrom);
					} else
					{
						allRootNodes.remove(nodeFrom);
					}

					// 在目标Node节点后面插入该node
					Node nodeProParent = nodePro.getParent();
					if (nodeProParent != null)
					{
						int indexNodePro = nodeProParent.getChildren().indexOf(nodePro);
						nodeProParent.getChildren().add(indexNodePro + 1, nodeFrom);
						nodeFrom.setParent(nodeProParent);
					} else
					{
						int indexNodePro = allRootNodes.indexOf(nodePro);
						allRootNodes.add(indexNodePro + 1, nodeFrom);
						nodeFrom.setParent(null);
					}

					// 修改模型,将fromNode放入的toNode的父亲中
					Layer layerFrom = nodeFrom.getLayer();
					Layer layerPro = nodePro.getLayer();
					LayerGroup layerProParent = layerPro.getParentGroup();
					if (layerProParent != null)
					{
						// removeLayer on the target's group runs before the target's index is
						// read, so the index + 1 used for the insert is taken after that removal.
						layerProParent.removeLayer(layerFrom, false);
						int indexLayerPro = layerProParent.indexOf(layerPro);
						layerProParent.insert(indexLayerPro + 1, layerFrom);
					} else
					{
						map.getLayers().removeLayer(layerFrom, false);
						// At the top level the target layer is found by name, as in newGroup.
						int indexLayerPro = map.getLayers().indexOf(layerPro.getName());
						map.getLayers().insert(indexLayerPro + 1, layerFrom);
					}
				}

			} else
			{
				// 在根节点上插入
				Node nodeFromParent = nodeFrom.getParent();
				if (nodeFromParent != null)
				{
					nodeFromParent.getChildren().remove(nodeFrom);
				} else
				{
					allRootNodes.remove(nodeFrom);
				}
				// Dropping at row 0 makes the node the first root and its layer the first map
				// layer.
				allRootNodes.add(0, nodeFrom);
				nodeFrom.setParent(null);

				// 将模型中的fromNode插入到最前面
				Layer layerFrom = nodeFrom.getLayer();
				map.getLayers().insert(0, layerFrom);
			}
		}
	}

	/***
	 * 把所有的编辑图标全部修改
	 */
	public static void setAllNodeUnedit(List<Node> nodes)
	{

		// Recurses into groups, clearing their edit icon; image-like leaves also get -1, and every
		// other leaf gets the unedit icon and its swipe variant without asking the layer.
		for (Node node : nodes)
		{
			if (!node.isLeaf())
			{
				node.setEditIcon(-1);
				if (node.getChildren().size() > 0)
					setAllNodeUnedit(node.getChildren());
			} else
			{
				if (isImage(node))
					node.setEditIcon(-1);
				else
				{
					node.setEditIcon(R.drawable.com_layer_unedit);
					node.setIconEditSwipe(R.drawable.com_layer_unedit_2);
				}
			}
		}
	}
}
