/*
 * Shows a map's layers as an indented, collapsible tree in a ListView and lets each row change its
 * layer's visibility, selectability, editability and grouping. TreeHelper builds a sorted node
 * tree from the layers into mAllRootNodes, and filterVisibleNode derives mNodes, the flat list of
 * rows on screen. Expand, collapse, group and drop operations change the tree, then rebuild mNodes
 * from mAllRootNodes and notify the list. Each row is a SwipeMenuLayout that joins the layer row
 * and a swipe menu. A ViewHolder stored in the row's tag caches its icons and sends clicks to
 * handlers that update both the Layer and the icon resource ids kept on its Node.
 */
package com.torrerio.mapping.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrerio.mapping.Layer;
import com.torrerio.mapping.Map;
import com.torrerio.mapping.R;
import com.torrerio.mapping.ThemeType;

import java.util.List;

class TreeListViewAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Rows currently displayed; list positions from getView and clicks index into it. Tree
     * operations replace it with a fresh filtered list, while insert and remove edit it in place.
     */
    protected List<Node> mNodes;
    /**
     * Full sorted tree from getSortedNodes; expand flags live on these nodes, so it is the source
     * every rebuild of mNodes starts from.
     */
    protected List<Node> mAllRootNodes;
    /**
     * Map whose layers feed the tree; it is refreshed after layer state or order changes so the
     * drawing matches the list.
     */
    private Map mMap;

    /**
     * @param listView
     * @param context
     * @param map
     * @param defaultExpandLevel 默认展开层级
     */
    public TreeListViewAdapter(ListView listView, Context context, Map map,
                               int defaultExpandLevel) {
        mContext = context;
        mMap = map;
        // 对所有的Node进行排序
        mAllRootNodes = TreeHelper.getSortedNodes(map.getLayers(), defaultExpandLevel);
        // 过滤出可见的Node
        mNodes = TreeHelper.filterVisibleNode(mAllRootNodes);
        mInflater = LayoutInflater.from(context);
        // A tap anywhere on a row toggles it the same way the expansion icon does, so a tap on a
        // leaf row changes nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                expandOrCollapse(position);

            }
        });

    }

    /**
     * 新建图层分组(注意,这只是新建了图层分组节点,并未从地图中真正创建分组)
     *
     * @param position
     */
    public void newGroup(int position) {
        // The position indexes mNodes, but the change is made in the tree, so mNodes must be
        // rebuilt or the list would keep showing stale rows.
        TreeHelper.newGroup(position, mMap, mNodes, mAllRootNodes);
        mNodes = TreeHelper.filterVisibleNode(mAllRootNodes);
        notifyDataSetChanged();
    }

    /**
     * 取消图层分组(注意,这只是取消了图层分组节点,并未从地图中真正移出此分组)
     *
     * @param position
     */
    public void cancelGroup(int position) {
        TreeHelper.cancelGroup(position, mNodes, mAllRootNodes);
        mNodes = TreeHelper.filterVisibleNode(mAllRootNodes);
        notifyDataSetChanged();
    }

    public void drop(int fromPosition, int toPosition) {
        // Dropping a row on itself is a no-op; returning early also skips the rebuild and the map
        // refresh.
        if (fromPosition == toPosition) {
            return;
        }
        TreeHelper.drop(fromPosition, toPosition, mMap, mNodes, mAllRootNodes);
        mNodes = TreeHelper.filterVisibleNode(mAllRootNodes);
        // Unlike newGroup and cancelGroup, drop also redraws the map after the tree changes.
        mMap.refresh();
        notifyDataSetChanged();
    }


    /**
     * 点击收缩或者展开
     *
     * @param position
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        if (n != null) {// 排除传入参数错误异常
            // Only group nodes flip their flag; after the flip, rebuilding from mAllRootNodes adds
            // or removes the rows under that group.
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                mNodes = TreeHelper.filterVisibleNode(mAllRootNodes);
                notifyDataSetChanged();// 刷新视图
            }
        }
    }

    /**
     * 收缩
     *
     * @param position
     */
    public void collapse(int position) {
        Node n = mNodes.get(position);
        if (n != null) {// 排除传入参数错误异常
            if (!n.isLeaf()) {
                // The flag is forced to false rather than toggled, so calling this on an already
                // collapsed group still rebuilds and notifies.
                n.setExpand(false);
                mNodes = TreeHelper.filterVisibleNode(mAllRootNodes);
                notifyDataSetChanged();// 刷新视图
            }
        }

    }

    /**
     * Neither remove nor insert touches mAllRootNodes or notifies the list, so the caller must
     * refresh the view, and the next rebuild from the tree discards these edits.
     */
    public void remove(Object node) {
        if (mNodes != null)
            mNodes.remove(node);
    }

    /**
     * The object is cast to Node, so any other type throws ClassCastException; the position
     * follows List.add rules (0 to size).
     */
    public void insert(Object node, int position) {
        if (mNodes != null)
            mNodes.add(position, (Node) node);
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows above are expanded, collapsed or
        // moved; an id names a row slot, not a layer.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 设置内边距
        View layerListView = convertView.findViewById(R.id.ly_layer_list);
        // Indentation grows by 30 pixels per tree level, so a level-2 node gets 60 pixels of left
        // padding; the other sides stay at 1.
        layerListView.setPadding(node.getLevel() * 30, 1, 1, 1);
        return convertView;
    }

    private View getConvertView(Node node, int position, View convertView,
                                ViewGroup parent) {
        SwipeMenuLayout swipeLayout = null;
        ViewHolder viewHolder;
        // A new row inflates the layer row and the swipe menu and wraps them in a SwipeMenuLayout
        // that becomes the row view. A recycled row is cast back to that type.
        if (convertView == null) {

            View layerListView = ResourcesLoader.findbyid(mContext, R.layout.ui_layer_list_item, null);
            View swipeMenuView = ResourcesLoader.findbyid(mContext, R.layout.swipe_menuview_item, null);
            swipeLayout = new SwipeMenuLayout(layerListView, swipeMenuView, null, null);
            // The position is refreshed on every bind, in both branches, because the click
            // handlers read the holder's position; otherwise a recycled row would act on the layer
            // it showed before.
            swipeLayout.setPosition(position);
            convertView = swipeLayout;
            viewHolder = new ViewHolder(convertView);
            viewHolder.setPosition(position);
            convertView.setTag(viewHolder);
        } else {
            swipeLayout = (SwipeMenuLayout) convertView;
            swipeLayout.setPosition(position);
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.setPosition(position);
        }

        // An icon id of -1 means no icon. The expansion icon uses INVISIBLE so it keeps its space
        // and captions line up, while the other optional icons use GONE and take no space.
        if (node.getExpansionIcon() == -1) {
            viewHolder.img_expansion.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.img_expansion.setVisibility(View.VISIBLE);
            viewHolder.img_expansion.setImageDrawable(getDrawable(node.getExpansionIcon()));
        }


        if (node.getEditIcon() == -1) {
            viewHolder.img_layer_edit.setVisibility(View.GONE);
        } else {
            viewHolder.img_layer_edit.setVisibility(View.VISIBLE);
            viewHolder.img_layer_edit.setImageDrawable(getDrawable(node.getEditIcon()));
        }
        if (node.getIconEditSwipe() == -1) {
            viewHolder.img_swipe_layer_edit.setVisibility(View.GONE);
        } else {
            viewHolder.img_swipe_layer_edit.setVisibility(View.VISIBLE);
            viewHolder.img_swipe_layer_edit.setImageDrawable(getDrawable(node.getIconEditSwipe()));
        }


        if (node.getSelectableIcon() == -1) {
            viewHolder.img_layer_selectable.setVisibility(View.GONE);
        } else {
            viewHolder.img_layer_selectable.setVisibility(View.VISIBLE);
            viewHolder.img_layer_selectable.setImageDrawable(getDrawable(node.getSelectableIcon()));
        }

        if (node.getIconSelectableSwipe() == -1) {
            viewHolder.img_swipe_layer_selectable.setVisibility(View.GONE);
        } else {
            viewHolder.img_swipe_layer_selectable.setVisibility(View.VISIBLE);
            viewHolder.img_swipe_layer_selectable.setImageDrawable(getDrawable(node.getIconSelectableSwipe()));
        }

        // Only group nodes offer the cancel-group swipe action; the new-group action is never
        // hidden here.
        if (node.isLeaf()) {
            viewHolder.img_swipe_cancel_group.setVisibility(View.GONE);
        } else {
            viewHolder.img_swipe_cancel_group.setVisibility(View.VISIBLE);
        }

        // These icons have no -1 case, so the node must always carry valid drawable ids for them.
        viewHolder.img_layer_visible.setImageDrawable(getDrawable(node.getVisibleIcon()));
        viewHolder.img_layer_type.setImageDrawable(getDrawable(node.getTypeIcon()));
        viewHolder.img_swipe_layer_visible.setImageDrawable(getDrawable(node.getIconVisibleSwipe()));
        viewHolder.label.setText(node.getCaption());
        return convertView;
    }

    // 获取图标
    private Drawable getDrawable(int resId) {
        return ResourcesLoader.getResources(mContext).getDrawable(resId);
    }

    /**
     * Inner class, so its handlers can call the adapter's methods and reach mMap and
     * mAllRootNodes; one holder lives in each row view's tag.
     */
    private class ViewHolder {
        /**
         * Row index into mNodes, rewritten by getConvertView on each bind.
         */
        int position = 0;
        /**
         * The row's swipe container, used to close the menu before a swipe action runs.
         */
        SwipeMenuLayout layout = null;

        ImageView img_expansion;
        ImageView img_layer_visible;
        ImageView img_layer_selectable;
        ImageView img_layer_edit;
        ImageView img_layer_catch;
        ImageView img_layer_type;

        ImageView img_swipe_layer_visible;
        ImageView img_swipe_layer_selectable;
        ImageView img_swipe_layer_edit;
        ImageView img_swipe_layer_catch;
        ImageView img_swipe_cancel_group;// 取消图层分组
        ImageView img_swipe_new_group;// 新建图层分组

        TextView label;

        public ViewHolder(View convertView) {
            layout = (SwipeMenuLayout) convertView;
            img_expansion = (ImageView) convertView.findViewById(R.id.img_expansion);
            img_layer_visible = (ImageView) convertView.findViewById(R.id.img_layer_visible);
            img_layer_selectable = (ImageView) convertView.findViewById(R.id.img_layer_selectable);
            img_layer_edit = (ImageView) convertView.findViewById(R.id.img_layer_edit);
            img_layer_catch = (ImageView) convertView.findViewById(R.id.img_layer_catch);

            img_layer_type = (ImageView) convertView.findViewById(R.id.img_layer_type);

            label = (TextView) convertView.findViewById(R.id.txt_layer_name);

            // One listener per holder serves every icon and picks the action by view id.
            img_expansion.setOnClickListener(mOnClickListener);
            img_layer_visible.setOnClickListener(mOnClickListener);
            img_layer_selectable.setOnClickListener(mOnClickListener);
            img_layer_edit.setOnClickListener(mOnClickListener);
            img_layer_catch.setOnClickListener(mOnClickListener);

            img_swipe_layer_visible = (ImageView) convertView.findViewById(R.id.img_swipe_layer_visible);
            img_swipe_layer_selectable = (ImageView) convertView.findViewById(R.id.img_swipe_layer_selectable);
            img_swipe_layer_edit = (ImageView) convertView.findViewById(R.id.img_swipe_layer_edit);
            img_swipe_layer_catch = (ImageView) convertView.findViewById(R.id.img_swipe_layer_catch);
            img_swipe_cancel_group = (ImageView) convertView.findViewById(R.id.img_swipe_cancel_group);
            img_swipe_new_group = (ImageView) convertView.findViewById(R.id.img_swipe_new_group);

            img_swipe_layer_visible.setOnClickListener(mOnClickListener);
            img_swipe_layer_selectable.setOnClickListener(mOnClickListener);
            img_swipe_layer_edit.setOnClickListener(mOnClickListener);
            img_swipe_layer_catch.setOnClickListener(mOnClickListener);
            img_swipe_cancel_group.setOnClickListener(mOnClickListener);

            img_swipe_new_group.setOnClickListener(mOnClickListener);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * Each view has one id, so at most one branch runs. Swipe actions close the menu first,
         * then do the same as the matching row icon; selectable and edit clicks pass inverse =
         * true to toggle.
         */
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.img_expansion) {
                    expandOrCollapse(position);
                }

                if (id == R.id.img_swipe_layer_visible) {
                    layout.smoothCloseMenu();
                    setLayerVisible(position);
                }
                if (id == R.id.img_layer_visible) {
                    setLayerVisible(position);
                }

                if (id == R.id.img_swipe_layer_selectable) {
                    layout.smoothCloseMenu();
                    setLayerSelectable(position, true);
                }
                if (id == R.id.img_layer_selectable) {
                    setLayerSelectable(position, true);
                }

                if (id == R.id.img_swipe_layer_edit) {
                    layout.smoothCloseMenu();
                    setLayerEdit(position, true);
                }
                if (id == R.id.img_layer_edit) {
                    setLayerEdit(position, true);
                }

                if (id == R.id.img_swipe_cancel_group) {
                    layout.smoothCloseMenu();
                    // Group changes rebuild mNodes and notify the list, so every row is bound
                    // again.
                    cancelGroup(position);
                }

                if (id == R.id.img_swipe_new_group) {
                    layout.smoothCloseMenu();
                    newGroup(position);
                }
            }
        };

        // 设置是否可见
        private void setLayerVisible(int position) {
            Node node = (Node) getItem(position);
            Layer layer = node.getLayer();
            // Hiding cancels the map's touch state and clears the selection. It shows the
            // selectable and edit icons as off but leaves the layer's selectable and editable
            // flags unchanged.
            if (layer.isVisible()) {
                layer.setVisible(false);
                node.setVisibleIcon(R.drawable.com_layer_invisible);
                node.setIconVisibleSwipe(R.drawable.com_layer_invisible_2);
                // 取消触屏状态,防止非可见情况下还可以进行放大缩小移动等操作
                mMap.getMapView().getMapControl().cancel();
                if (layer.getSelection() != null) {
                    layer.getSelection().clear();
                }
                // 不可见时，更新可编辑与可选择图标
                node.setSelectableIcon(R.drawable.com_layer_unselectable);
                node.setIconSelectableSwipe(R.drawable.com_layer_unselectable_2);
                // Only the selectable views are updated directly here; the edit icons change only
                // on the node and appear when the row is next bound.
                img_layer_selectable.setImageDrawable(getDrawable(node.getSelectableIcon()));
                img_swipe_layer_selectable.setImageDrawable(getDrawable(node.getIconSelectableSwipe()));

                // 设置不可编辑图标
                node.setEditIcon(R.drawable.com_layer_unedit);
                node.setIconEditSwipe(R.drawable.com_layer_unedit_2);
            } else {
                layer.setVisible(true);
                node.setVisibleIcon(R.drawable.com_layer_visible);
                node.setIconVisibleSwipe(R.drawable.com_layer_visible_2);
                // 隐藏->可见时，按图层当前的可选择与可编辑状态恢复图标
                setLayerSelectable(position, false);
                setLayerEdit(position, false);
            }
            mMap.refresh();
            img_layer_visible.setImageDrawable(getDrawable(node.getVisibleIcon()));
            img_swipe_layer_visible.setImageDrawable(getDrawable(node.getIconVisibleSwipe()));
        }

        // 设置是否可以选择；inverse 为 true 时切换状态，为 false 时保持当前状态
        private void setLayerSelectable(int position, boolean inverse) {
            Node node = (Node) getItem(position);
            Layer layer = node.getLayer();

            // A hidden layer is left alone: no state change, no icon update and no map refresh.
            if (false == layer.isVisible()) {
                return;
            }
            // This branch covers turning off (selectable with inverse true) and staying off
            // (unselectable with inverse false). For example, an unselectable layer with inverse
            // true goes to the else branch and is turned on.
            if ((layer.isSelectable() && inverse)
                    || (!layer.isSelectable() && !inverse)) {
                layer.setSelectable(false);
                node.setSelectableIcon(R.drawable.com_layer_unselectable);
                node.setIconSelectableSwipe(R.drawable.com_layer_unselectable_2);
                // 取消已经选择的内容
                if (layer.getSelection() != null) {
                    layer.getSelection().clear();
                }
                mMap.getMapView().getMapControl().cancel();
            } else {
                // The test reduces to "no theme, or a theme whose type is not LABEL". A label
                // layer is never made selectable, and its icon stays as it was.
                if ((layer.getTheme() == null)
                        || ((null != layer.getTheme()) && (layer.getTheme().getType() != ThemeType.LABEL))) {
                    layer.setSelectable(true);
                    node.setSelectableIcon(R.drawable.com_layer_selectable);
                    node.setIconSelectableSwipe(R.drawable.com_layer_selectable_2);
                }
            }
            mMap.refresh();
            img_layer_selectable.setImageDrawable(getDrawable(node.getSelectableIcon()));
            img_swipe_layer_selectable.setImageDrawable(getDrawable(node.getIconSelectableSwipe()));
        }

        // 设置是否可编辑；inverse 为 true 时切换状态，为 false 时保持当前状态
        private void setLayerEdit(int position, boolean inverse) {
            Node node = (Node) getItem(position);
            Layer layer = node.getLayer();

            if (false == layer.isVisible()) {
                return;
            }

            // Same truth table as setLayerSelectable: inverse true toggles editing, inverse false
            // keeps the current flag and resets the icons to match.
            if ((layer.isEditable() && inverse)
                    || (!layer.isEditable() && !inverse)) {
                layer.setEditable(false);
                node.setEditIcon(R.drawable.com_layer_unedit);
                node.setIconEditSwipe(R.drawable.com_layer_unedit_2);
                // TODO 是否需要取消选择的物体
                mMap.getMapView().getMapControl().cancel();
            } else {
                if ((layer.getTheme() == null)
                        || ((null != layer.getTheme()) && (layer.getTheme().getType() != ThemeType.LABEL))) {
                    // Layers themed as LABEL are never made editable.
                    layer.setEditable(true);
                    // 设置其它图层不可编辑
                    TreeHelper.setAllNodeUnedit(mAllRootNodes);
                    // These icons are set after setAllNodeUnedit runs, so anything that helper
                    // writes to this node's icons is overwritten and this node shows as editable.
                    node.setEditIcon(R.drawable.com_layer_edit);
                    node.setIconEditSwipe(R.drawable.com_layer_edit_2);
                }
            }
            mMap.refresh();
            // Turning editing on may change the edit icons of other rows, so the whole list is
            // notified instead of only these views being updated.
            notifyDataSetChanged();
        }
    }
}
