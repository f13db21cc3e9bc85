/*
 * Holds one row of the layer tree: a wrapped Layer, its parent and child links, expand and
 * selection flags, and the drawable ids that TreeHelper picks for each icon. Caption and name are
 * copied from the layer when the node is built, while visible, editable and selectable are asked
 * of the layer on every call. Level and ancestor expansion are found by walking parent links
 * upward.
 */
package com.torrerio.mapping.view;

import com.torrerio.data.DatasetType;
import com.torrerio.mapping.Layer;

import java.util.ArrayList;
import java.util.List;

class Node
{
	/**
	 * getChildren hands out this live list, and TreeHelper inserts and removes nodes in it
	 * directly to mirror layer moves.
	 */
	private List<Node> children = new ArrayList<Node>();
	/**
	 * Null for a top-level node; isRoot, getLevel and isParentExpand all stop when they reach
	 * null.
	 */
	private Node parent;

	/**
	 * Icon fields hold drawable resource ids; TreeHelper stores -1 where no icon applies.
	 */
	private int iconSelectable;
	private int iconExpansion;
	private int iconVisible;
	private int iconEdit;
	private int iconSelect;
	private int iconType;

	private int iconSelectableSwipe;
	private int iconVisibleSwipe;
	private int iconEditSwipe;

	private Layer mLayer;
	private String mCaption;
	private String mLayerName;

	/**
	 * Stays null for group nodes, and TreeHelper relies on that null to pick the group icon.
	 */
	private DatasetType mDatasetType = null;

	private boolean isSelected = false;
	private boolean isPartialSelected = false;
	private boolean isExpand = false;
	/**
	 * Defaults to leaf; TreeHelper calls setLeaf(false) for nodes that wrap a LayerGroup.
	 */
	private boolean isLeaf = true;

	/**
	 * The layer is dereferenced at once, so it must be non-null; caption and name are read only
	 * here, so later changes to them on the layer are not seen.
	 */
	public Node(Layer layer)
	{
		mCaption = layer.getCaption();
		mLayerName = layer.getName();
		mLayer = layer;
	}

	public Layer getLayer()
	{
		return mLayer;
	}

	public int getExpansionIcon()
	{
		return iconExpansion;
	}

	public void setExpansionIcon(int icon)
	{
		this.iconExpansion = icon;
	}

	public int getVisibleIcon()
	{
		return iconVisible;
	}

	public void setVisibleIcon(int icon)
	{
		this.iconVisible = icon;
	}

	public int getEditIcon()
	{
		return iconEdit;
	}

	public void setEditIcon(int icon)
	{
		this.iconEdit = icon;
	}

	public int getTypeIcon()
	{
		return iconType;
	}

	public void setTypeIcon(int icon)
	{
		this.iconType = icon;
	}

	public void setSelectIcon(int icon)
	{
		this.iconSelect = icon;
	}

	public int getSelectIcon()
	{
		return iconSelect;
	}

	public void setSelectableIcon(int icon)
	{
		this.iconSelectable = icon;
	}

	public int getSelectableIcon()
	{
		return iconSelectable;
	}

	public String getLayerName()
	{
		return mLayerName;
	}

	public String getCaption()
	{
		return mCaption;
	}

	public boolean isExpand()
	{
		return isExpand;
	}

	public List<Node> getChildren()
	{
		return children;
	}

	public void setChildren(List<Node> children)
	{
		this.children = children;
	}

	public Node getParent()
	{
		return parent;
	}

	public void setParent(Node parent)
	{
		this.parent = parent;
	}

	public boolean isRoot()
	{
		return parent == null;
	}

	public boolean isParentExpand()
	{
		// True only if every ancestor is expanded: for A (expanded) > B (collapsed) > C, C gets
		// false from B even though A is open.
		if (this.parent == null)
			return true;
		return this.parent.isExpand() && this.parent.isParentExpand();
	}

	public void setLeaf(boolean value)
	{
		isLeaf = value;
	}

	public boolean isLeaf()
	{
		return isLeaf;
	}

	public int getLevel()
	{
		// Depth from the top: a root is 0 and a child of a root's child is 2, recomputed on each
		// call.
		return this.parent == null ? 0 : this.parent.getLevel() + 1;
	}

	public void setExpand(boolean isExpand)
	{
		this.isExpand = isExpand;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setPartialSelected(boolean isPartialSelected)
	{
		this.isPartialSelected = isPartialSelected;
	}

	public boolean isPartialSelected()
	{
		return this.isPartialSelected;
	}

	public boolean isEditable()
	{
		if (mLayer != null)
			return mLayer.isEditable();
		else
			return false;
	}

	public boolean isVisible()
	{
		if (mLayer != null)
			return mLayer.isVisible();
		else
			return false;
	}

	public boolean isSelectable()
	{
		if (mLayer != null)
			return mLayer.isSelectable();
		else
			return false;
	}

	public DatasetType getDatasetType()
	{
		return mDatasetType;
	}

	public void setDatasetType(DatasetType mDatasetType)
	{
		this.mDatasetType = mDatasetType;
	}

	public int getIconSelectableSwipe()
	{
		return iconSelectableSwipe;
	}

	public void setIconSelectableSwipe(int iconSelectableSwipe)
	{
		this.iconSelectableSwipe = iconSelectableSwipe;
	}

	public int getIconVisibleSwipe()
	{
		return iconVisibleSwipe;
	}

	public void setIconVisibleSwipe(int iconVisibleSwipe)
	{
		this.iconVisibleSwipe = iconVisibleSwipe;
	}

	public int getIconEditSwipe()
	{
		return iconEditSwipe;
	}

	public void setIconEditSwipe(int iconEditSwipe)
	{
		this.iconEditSwipe = iconEditSwipe;
	}
}
