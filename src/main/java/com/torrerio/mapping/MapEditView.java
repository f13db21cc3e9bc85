/*
 * Places an editing layer over a map view, sends touch input to native edit handlers and to an
 * editable Shape, draws that shape, and writes finished shapes into the edit layer's dataset. Each
 * touch goes through onTouchEvent and onMultiTouch, which drop repeated events, feed the
 * long-press detector and then hand off by action type. What happens next depends on
 * mMapUIState.enumValue: at 8192 the native side edits the selected geometry and the shape is
 * rebuilt from it; at 12288 the shape is built point by point and submitted once complete.
 * setAction must run first, because it loads mEditLayer, which submitEdit needs.
 */
package com.torrerio.mapping;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torrerio.data.CoordSysTransMethod;
import com.torrerio.data.CoordSysTransParameter;
import com.torrerio.data.CoordSysTranslator;
import com.torrerio.data.CursorType;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.GeoCircle;
import com.torrerio.data.GeoLine;
import com.torrerio.data.GeoPoint;
import com.torrerio.data.GeoRegion;
import com.torrerio.data.Geometry;
import com.torrerio.data.GeometryType;
import com.torrerio.data.Point;
import com.torrerio.data.Point2D;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;

import java.util.Vector;

class MapEditView extends View {
	private Shape mEditShape = null;

	private Canvas mCanvas = null;

	private Map mMap = null;

	/**
	 * Native window handle passed to every MapSurfaceNative call; onClearEditObj throws when it is
	 * 0.
	 */
	private long mTouchWnd = 0;

	private long mBufferGraphics = 0;

	private Layer mEditLayer = null;

	/**
	 * While true, onDraw draws only the shape outline and skips handles and nodes.
	 */
	private boolean mDraging = false;

	private MapEditStyle mStyle = null;

	private Geometry mEditGeometry = null;

	/**
	 * Time of the last single-finger down; onPointerTouchUp uses it to tell a two-finger tap from
	 * a gesture.
	 */
	private long mSingleTapStartTime = 0;

	/**
	 * Created on first registration; it stays null until addGeometryAddedListener runs.
	 */
	transient Vector m_geometryAddedListeners = null;

	/**
	 * Set on a down in state 12288 and cleared by the next move or up, so each press adds one new
	 * node before later moves only update it.
	 */
	private boolean isAddReady = false;

	/**
	 * Delete-node mode set by setAction; while on, a down removes the node under the finger
	 * instead of editing.
	 */
	private boolean isDeleteNode = false;
	
	private MapController.MapUIState mMapUIState = null;
	
	/**
	 * Copy of the last processed event, used by eventHasDispatch to spot an event that was already
	 * handled.
	 */
	private MotionEvent mPreEvent = null;

	private Vector<EditStatusListener> mEditStatusListeners = new Vector<EditStatusListener>();
	
	private GestureDetector mDefaultDetector = null;
	/**
	 * 构造方法
	 * @param context 上下文对象
	 */
	MapEditView(Context context, Map map, long touchWnd, long bufferGraphics, MapController.MapUIState mapUIState) {
		super(context);
		
		
		mMap = map;
		mTouchWnd = touchWnd;
		mBufferGraphics = bufferGraphics;
		mMapUIState = mapUIState;
		
		// A single-finger long press first asks the native side whether something is selected at
		// that point, and calls onLongPress only when it is; multi-finger presses are ignored.
		mDefaultDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
				{

					@Override
					public void onLongPress(MotionEvent e) {
						if(e.getPointerCount() > 1){
							return;
						}

						int x = (int) e.getX(0);
						int y = (int) e.getY(0);
						boolean isSelect = MapSurfaceNative.jni_onLongPress(mTouchWnd, mBufferGraphics, x, y);
						if(isSelect){
							MapEditView.this.onLongPress(x,y);
						}
						
					}

				}
				
				
				
		);

	}
	
	/**
	 * 得到编辑图形对象
	 * @return Shape 返回当前的编辑图形 
	 */
	Shape getEditShape() {
		return mEditShape;
	}

	/**
	 * 设置是否正在拖动
	 * 
	 */
	void setDrag(boolean isDraging) {
		mDraging = isDraging;
	}

	/**
	 * A null shape is ignored and the current shape is kept; otherwise the new shape takes the
	 * current style.
	 */
	void setEditShape(Shape shape) {
		if (shape != null) {
			mEditShape = shape;
			mEditShape.setStyle(mStyle);
			if(mCanvas != null){
				mEditShape.setCanvas(mCanvas);
			}
		}
	}

	/**
	 * Chooses a shape class from the geometry type: region to PolygonShape, line to PolyLineShape,
	 * point to PointShape. Any other type returns false and keeps the current shape. A null
	 * geometry resets the current shape and returns false.
	 */
	boolean setEditGeometry(Geometry geometry) {
		if (geometry != null) {
			Shape editShape = null;
			GeometryType geoType = geometry.getType();
			if (geoType == GeometryType.GEOREGION) {
				editShape = new PolygonShape((GeoRegion) geometry, mMap);
			} else if (geoType == GeometryType.GEOLINE) {
				editShape = new PolyLineShape((GeoLine) geometry, mMap);
			} else if (geoType == GeometryType.GEOPOINT) {
				editShape = new PointShape((GeoPoint) geometry, mMap);
			} else {
				return false;
			}
			setEditShape(editShape);
			mEditShape.setStyle(mStyle);
			return true;
		} else {
			if (mEditShape != null) {
				mEditShape.reset();
			}
			return false;
		}
	}

	/**
	 * Duplicates are skipped, so each listener is notified once per event.
	 */
	synchronized void addGeometryAddedListener(GeometryAddedListener l) {
		if (m_geometryAddedListeners == null) {
			m_geometryAddedListeners = new java.util.Vector();
		}
		if (!m_geometryAddedListeners.contains(l)) {
			m_geometryAddedListeners.add(l);
		}
	}

	synchronized void removeGeometryAddedListener(GeometryAddedListener l) {
		if (m_geometryAddedListeners != null && m_geometryAddedListeners.contains(l)) {
			m_geometryAddedListeners.remove(l);
		}
	}

	/**
	 * Listeners are called in the order they were added.
	 */
	void fireGeometryAdded(GeometryEvent e) {
		if (m_geometryAddedListeners != null) {
			java.util.Vector l = m_geometryAddedListeners;
			int listenerCount = l.size();
			for (int i = 0; i < listenerCount; i++) {
				((GeometryAddedListener) l.elementAt(i)).geometryAdded(e);
			}
		}
	}
	
	/**
	 * 判断此事件在多个MapSurfaceView绘制的情况下是否已经被上次所绘制MapSurfaceView方法中onTouchEvent中dispatch过
	 * @param event 点击事件
	 * @return true表示被dispatch过；false表示未被dispatch过
	 */
	private boolean eventHasDispatch(MotionEvent event)
	{
		// The first event is only stored, so it always counts as new.
		if (mPreEvent == null) {
			mPreEvent = MotionEvent.obtain(event);
			return false;
		}
		
		// An event counts as already handled when its time, action index and pointer count all
		// match the stored copy. Every event replaces the stored copy.
		boolean result = mPreEvent.getEventTime() == event.getEventTime()
				&& mPreEvent.getActionIndex() == event.getActionIndex()
				&& mPreEvent.getPointerCount() == event.getPointerCount();
 
		mPreEvent = MotionEvent.obtain(event);
		return result;
	}
	

	/**
	 * A null geometry resets the shape instead of updating it; nothing happens when there is no
	 * shape.
	 */
	void updateShape(Geometry geometry) {
		if (mEditShape != null) {
			if (geometry != null)
				mEditShape.updateShape(geometry);
			else
				mEditShape.reset();
		}
	}

	void setEditStatusListener(EditStatusListener listener) {
		if (listener != null && !mEditStatusListeners.contains(listener)) {
			mEditStatusListeners.add(listener);
		}
	}

	/**
	 * Returns true only when the listener was registered and has been removed.
	 */
	boolean removeEditStatusListener(EditStatusListener listener) {
		if (listener != null) {
			int index = mEditStatusListeners.indexOf(listener);
			if (index != -1) {
				mEditStatusListeners.remove(index);
				return true;
			}
			return false;
		}
		return false;
	}

	void setAction(Action action) {
		// Reloads mEditLayer from the map first, so the dataset type check below uses the current
		// layer.
		getEditLayer();
		if (action.equals(Action.VERTEXEDIT)) {
			for (EditStatusListener l : mEditStatusListeners) {
				l.addNodeEnable(true);
				l.deleteNodeEnable(true);
			}
		} else {
			for (EditStatusListener l : mEditStatusListeners) {
				l.addNodeEnable(false);
				l.deleteNodeEnable(false);
			}
		}

		// Delete mode turns on only when the native action is already vertex edit or vertex add;
		// otherwise it returns early and the current shape stays as it is.
		if (action.equals(Action.VERTEXDELETE)) {
			if ((getAction() == Action.VERTEXEDIT.getValue()) || (getAction() == Action.VERTEXADD.getValue())) {
				isDeleteNode = true;
				for (EditStatusListener l : mEditStatusListeners) {
					l.deleteNodeEnable(true);
					l.addNodeEnable(true);
				}
			} else {
				isDeleteNode = false;
				return;
			}
		} else {
			isDeleteNode = false;
		}

		// Vertex add, like delete, needs an active vertex edit or add; otherwise it returns before
		// any shape is made.
		if (action.equals(Action.VERTEXADD)) {
			if ((getAction() == Action.VERTEXEDIT.getValue()) || (getAction() == Action.VERTEXADD.getValue())) {
				for (EditStatusListener l : mEditStatusListeners) {
					l.addNodeEnable(true);
					l.deleteNodeEnable(true);
				}
			} else {
				return;
			}
		}
		if (action != null && mEditLayer != null) {
			DatasetType datasetType;
			try {
				datasetType = mEditLayer.getDataset().getType();
			} catch (Exception e) {
				return;
			}
			// The shape is cleared before the switch, so an action whose dataset type is not
			// accepted leaves no shape at all. For example, value 16 on a LINE dataset leaves
			// mEditShape null.
			mEditShape = null;
			switch (action.getValue()) {
			case 16:
				if (datasetType == DatasetType.CAD || datasetType == DatasetType.POINT) {
					setEditShape(new PointShape(mMap));
				}
				break;
			case 17:
				if (datasetType == DatasetType.CAD || datasetType == DatasetType.LINE) {
					setEditShape(new LineShape(mMap));
				}
				break;
			case 19:
				if (datasetType == DatasetType.CAD || datasetType == DatasetType.LINE) {
					setEditShape(new PolyLineShape(mMap));
				}
				break;
			case 21:
				if (datasetType == DatasetType.CAD || datasetType == DatasetType.LINE
						|| datasetType == DatasetType.REGION) {
					setEditShape(new RectShape(mMap));
				}
				break;
			case 27:
				if (datasetType == DatasetType.CAD || datasetType == DatasetType.LINE
						|| datasetType == DatasetType.REGION) {
					setEditShape(new PolygonShape(mMap));
				}
				break;
			case 34:
				if (datasetType == DatasetType.CAD || datasetType == DatasetType.LINE
						|| datasetType == DatasetType.CAD || datasetType == DatasetType.REGION) {
					setEditShape(new CircleShape(mMap));
				}
				break;
			default:
				break;
			}
		}
	}

	void onClearEditObj() {
		if (mTouchWnd == 0) {
			String errorMsg = InternalMappingResource.loadString("getEditGeometry()","Handle_ObjectHasBeenDisposed", "ui_mapping_resources");
			throw new IllegalStateException(errorMsg);
		}

		// Sends a tap at (0, 0) to the native side, the same call that deleteCurrentEditGeometry
		// uses after a delete.
		MapSurfaceNative.jni_onPointerTap(mTouchWnd, mBufferGraphics, 0, 0);
	}

	Layer getEditLayer() {
		mEditLayer = mMap.mEditLayer;
        return mEditLayer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		onMultiTouch(event);

		return super.onTouchEvent(event);
	}

	boolean onMultiTouch(MotionEvent event) {
		// A repeated event is reported as consumed without being handled again.
		if (eventHasDispatch(event)) {
			return true;
		}

		mDefaultDetector.onTouchEvent(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves with three or more pointers are ignored.
			int count = event.getPointerCount();
			if (count == 1) {
				onTouchMove(event);
			} else if (count == 2) {
				onPointerTouchMove(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onPointerTouchUp(event);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(event);
			break;
		default:
			break;
		}
		
		// Redraws after every event so the shape follows the finger.
		this.invalidate();

		return true;
	}

	private void onTouchDown(MotionEvent event) {
		mSingleTapStartTime = System.currentTimeMillis();
		int x = (int) event.getX();
		int y = (int) event.getY();

		// In delete mode a down removes the node under the finger, but only while the native
		// action is still vertex edit or add; otherwise delete mode ends. Either way the down does
		// nothing more.
		if (isDeleteNode) {

			if ((getAction() == Action.VERTEXEDIT.getValue()) || (getAction() == Action.VERTEXADD.getValue()))
				deleteNode(x, y);
			else
				isDeleteNode = false;
			return;
		}
		
		if(mMapUIState.enumValue == 12288)
		{
			 isAddReady = true;
		}
		else if(mMapUIState.enumValue == 8192)
		{
			MapSurfaceNative.jni_onTouchDown(mTouchWnd, mBufferGraphics, x, y);
		}

		
	}

	private void onTouchMove(MotionEvent event) {
		if (isDeleteNode) {
			if (getAction() == Action.VERTEXEDIT.getValue()) {
				return;
			}
			isDeleteNode = false;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// The native side moves the geometry, then the shape is rebuilt from the native edit
		// geometry. The drag flag hides handles until the finger lifts.
		if(mMapUIState.enumValue == 8192)
		{
			MapSurfaceNative.jni_onTouchMove(mTouchWnd, mBufferGraphics, x, y);
			mEditGeometry = getEditGeometry();
			this.setDrag(true);
			this.updateShape(mEditGeometry);
		}
		else if(mMapUIState.enumValue == 12288)
		{
			// The first move after a down adds the node, and later moves pass the new position to
			// updateNode.
			if (isAddReady) {
				addNode(event);
				isAddReady = false;
			} else {
				updateNode(event);
			}
		}

	}

	private void onTouchUp(MotionEvent event) {
		this.setDrag(false);
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// After the native up, the shape is refreshed and the handle under the finger, as reported
		// by the native side, is highlighted.
		if(mMapUIState.enumValue == 8192)
		{
			MapSurfaceNative.jni_onTouchUp(mTouchWnd, mBufferGraphics, x, y);
			mEditGeometry = getEditGeometry();
			this.updateShape(mEditGeometry);
			int handle = getSelectHandle(x,y);
			this.setHighLightHandle(handle);

		}
		else if(mMapUIState.enumValue == 12288)
		{
			// Near a screen edge the map pans. A pending node is then added, or, with none
			// pending, the last step is undone.
			if (boundaryCheck(event)) {
				if (isAddReady) {
					addNode(event);
					isAddReady = false;
				} else {
					undo();
				}
			}
			if (isAddReady) {
				addNode(event);
				isAddReady = false;
			}
			// Submits the shape once it reports itself complete.
			checkNode(event);
		}
		

	}

	private void onPointerTouchDown(MotionEvent event) {
		// Two-finger input is ignored during vertex edit or add, so nodes are not moved by a
		// pinch.
		if ((getAction() == Action.VERTEXADD.getValue()) || (getAction() == Action.VERTEXEDIT.getValue())) {
			return;
		}
		int count = event.getPointerCount();
		if (count > 2) {
			return;
		}
		int x0 = (int) event.getX(0);
		int y0 = (int) event.getY(0);

		int x1 = (int) event.getX(1);
		int y1 = (int) event.getY(1);
		
		MapSurfaceNative.jni_onPointerTouchDown(mTouchWnd, mBufferGraphics, x0, y0, x1, y1);

	}

	private void onPointerTouchMove(MotionEvent event) {
		if ((getAction() == Action.VERTEXADD.getValue()) || (getAction() == Action.VERTEXEDIT.getValue())) {
			return;
		}
		
		int x0 = (int) event.getX(0);
		int y0 = (int) event.getY(0);

		int x1 = (int) event.getX(1);
		int y1 = (int) event.getY(1);
		
		if(mMapUIState.enumValue == 8192)
		{
			MapSurfaceNative.jni_onPointerTouchMove(mTouchWnd, mBufferGraphics, x0, y0, x1, y1);
			this.setDrag(true);
			
			mEditGeometry = getEditGeometry();
			this.updateShape(mEditGeometry);
		}

	}
	
	void refreshEditObject(){
		
		// State 8192 rebuilds the shape from the native geometry; any other state only refreshes
		// the existing shape.
		if(mMapUIState.enumValue == 8192)
		{
			mEditGeometry = getEditGeometry();
			this.updateShape(mEditGeometry);
		}else{
			if (mEditShape != null)
				  mEditShape.refresh();
				
		}

	}

	private void onPointerTouchUp(MotionEvent event) {
		int count = event.getPointerCount();
		if (count > 2) {
			return;
		}
		this.setDrag(false);

		// A second finger lifted within 200 ms of the first down counts as a two-finger tap and
		// cancels any pending node add.
		if ((System.currentTimeMillis() - mSingleTapStartTime) < 200) {
			onDoublePointerTap(event);
			isAddReady = false;
			return;
		}

		int x0 = (int) event.getX(0);
		int y0 = (int) event.getY(0);

		int x1 = (int) event.getX(1);
		int y1 = (int) event.getY(1);
		
		int actionIndex = event.getActionIndex();

		if ((getAction() == Action.VERTEXADD.getValue()) || (getAction() == Action.VERTEXEDIT.getValue())) {
			return;
		}
		
		MapSurfaceNative.jni_onPointerTouchUp(mTouchWnd, mBufferGraphics, x0, y0, x1, y1, actionIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mEditShape != null) {
			mEditShape.setCanvas(canvas);
			mEditShape.onDrawShape();
			// Handles are drawn for native action 8 and nodes for the listed values. Neither is
			// drawn while dragging.
			if (!mDraging) {
				int action = MapSurfaceNative.jni_GetUserAction(mTouchWnd);
				switch (action) {
				case 8:
					mEditShape.onDrawHandles();
					break;
				case 16:
				case 17:
				case 19:
				case 21:
				case 27:
				case 34:
				case 54:
				case 55:
				case 25555:
					mEditShape.onDrawNode();
					break;
				default:
					break;
				}
			}
		}
	}

	void undo() {
		if (mEditShape != null) {
			mEditShape.undo();
		}
	}

	void redo() {
		if (mEditShape != null) {
			mEditShape.redo();
		}
	}

	/**
	 * Always returns true, even with no shape.
	 */
	boolean addNode(MotionEvent event) {
		Point pt = new Point((int) event.getX(), (int) event.getY());
		if (mEditShape != null) {
			mEditShape.addPoint(pt);
			mEditShape.setHighLightNode();
		}
		return true;
	}

	boolean updateNode(MotionEvent event) {
		Point pt = new Point((int) event.getX(), (int) event.getY());
		if (mEditShape != null) {
			mEditShape.updatePoint(pt);
			mEditShape.setHighLightNode();
		}
		return true;
	}

	/**
	 * Returns false only when there is no shape; a shape that is not yet complete still returns
	 * true.
	 */
	boolean checkNode(MotionEvent event) {
		if (mEditShape != null) {
			if (mEditShape.isShapeComplete()) {
				submitEdit();
			}
			return true;
		}
		return false;
	}

	/**
	 * This returns false when building the geometry throws or it cannot be converted to the
	 * dataset's type. It still returns true when nothing was written because there was no
	 * geometry or the dataset is not vector.
	 */
	boolean submitEdit() {
		if (mEditShape != null && mEditLayer != null) {
			Geometry geo = null;
			// A build failure returns false, and the shape is left unsubmitted.
			try {
				geo = mEditShape.makeGeometry();
			} catch (Exception e) {
				return false;
			}
			if (geo != null && mEditLayer.getDataset() instanceof DatasetVector) {
				DatasetVector dataset = (DatasetVector) mEditLayer.getDataset();
				DatasetType datasetType = dataset.getType();

				// The recordset is closed and disposed on both the failure and the success path.
				Recordset recordset = dataset.getRecordset(false, CursorType.DYNAMIC);
				geo = geoConvert(datasetType, geo.getType(), geo);
				if (geo == null) {
					recordset.close();
					recordset.dispose();
					return false;
				}
				recordset.addNew(geo);
				recordset.update();
				// The new ID is read after update, and it goes into the GeometryEvent given to
				// listeners.
				int id = recordset.getID();
				geo = recordset.getGeometry();
				recordset.close();
				recordset.dispose();
				mMap.refresh();
				boolean cancel = false;
				GeometryEvent e = new GeometryEvent(this, id, cancel, mEditLayer);
				fireGeometryAdded(e);

				// After a submit the shape is dropped, so the next action has to create a new one.
				mEditShape.reset();
				mEditShape = null;
			}

		}
		return true;
	}

	private Geometry geoConvert(DatasetType datasetType, GeometryType geoType, Geometry geo) {
		// With dynamic projection, geo is passed to CoordSysTranslator.convert with the map's and
		// the dataset's coordinate systems before its type is checked.
		if (mMap.isDynamicProjection()) {
			CoordSysTranslator.convert(geo, mMap.getPrjCoordSys(), mEditLayer.getDataset().getPrjCoordSys(),
					new CoordSysTransParameter(), CoordSysTransMethod.MTH_COORDINATE_FRAME);
		}
		// Returns null when the geometry does not fit the dataset. For example, a GeoLine for a
		// POINT dataset or a GeoCircle for a POINT dataset both fall through to null.
		if (datasetType == DatasetType.POINT) {
			if (geoType == GeometryType.GEOPOINT)
				return geo;
		} else if (datasetType == DatasetType.LINE) {
			if (geoType == GeometryType.GEOLINE) {
				return geo;
			} else if (geoType == GeometryType.GEOREGION) {

				// The source region or circle is disposed once converted, so only the returned
				// geometry stays valid. Circles are converted with the argument 72.
				GeoRegion region = (GeoRegion) geo;
				GeoLine line = region.convertToLine();
				region.dispose();
				return line;
			} else if (geoType == GeometryType.GEOCIRCLE) {
				GeoCircle circle = (GeoCircle) geo;
				GeoLine line = circle.convertToLine(72);
				circle.dispose();
				return line;
			}

		} else if (datasetType == DatasetType.REGION) {
			if (geoType == GeometryType.GEOREGION) {
				return geo;
			} else if (geoType == GeometryType.GEOCIRCLE) {
				GeoCircle circle = (GeoCircle) geo;
				GeoRegion region = circle.convertToRegion(72);
				circle.dispose();
				return region;
			}

		} else if (datasetType == DatasetType.CAD)
			return geo;
		return null;
	}

	void reset() {

		if (mEditShape != null) {
			mEditShape.reset();
			mEditShape = null;
		}
		// Also clears the layer, so setAction or getEditLayer must run again before a submit.
		mEditLayer = null;
	}

	boolean pan(int offsetX, int offsetY) {
		if (mEditShape != null)
			return mEditShape.pan(offsetX, offsetY);
		else
			return false;
	}

	void setEditStyle(MapEditStyle style) {
		mStyle = style;
	}

	/**
	 * Indexes below 9 are handles, and higher ones are nodes offset by 9. For example, 12
	 * highlights node 3, and a negative index highlights nothing.
	 */
	void setHighLightHandle(int index) {
		if (mEditShape != null && index >= 0) {
			if (index < 9)
				mEditShape.setHighLightHandle(index);
			else
				mEditShape.setHighLightNode(index - 9);
		}
	}

	private int getAction() {
		return MapSurfaceNative.jni_GetUserAction(mTouchWnd);
	}

	void onLongPress(int x, int y) {
		// Runs only when the map is editable and the native action is SELECT. It then switches the
		// UI state to 8192.
		if (!mMap.isEditable || getAction() != Action.SELECT.getValue())
			return;
		mMapUIState.enumValue = 8192;
		Geometry geo = getEditGeometry();
		// If the newly selected geometry matches the one being edited, the native action moves to
		// vertex edit and the shape is kept.
		if (compareGeometries(mEditGeometry, geo)) {

			MapSurfaceNative.jni_SetAction(mTouchWnd, Action.VERTEXEDIT.getValue(), Action.VERTEXEDIT.getValue());
			return;
		}
		mEditGeometry = geo;
		this.setEditGeometry(mEditGeometry);
		int handle = getSelectHandle(x,y);
		this.setHighLightHandle(handle);
	}
	
	Geometry getEditGeometry() {
		// Only the first native geometry handle is used; the result is null when there is none or
		// the map has no workspace.
		long[] geos = MapSurfaceNative.jni_GetEditGeometries(mTouchWnd);

		if (geos.length > 0 && mMap.getWorkspace() != null) {
			long pGeo = geos[0];
			return InternalGeometry.createInstance2(pGeo, mMap.getWorkspace());
		}

		return null;
	}
	
	void onDoublePointerTap(MotionEvent e) {
		// A two-finger tap in state 12288 submits the shape. In state 8192 it leaves vertex edit
		// or add for SELECT, or otherwise clears the selection.
		if(mMapUIState.enumValue == 12288)
		{
			submitEdit();
		}
		else if(mMapUIState.enumValue == 8192)
		{
			if ((getAction() == Action.VERTEXEDIT.getValue())
					|| (getAction() == Action.VERTEXADD.getValue())) {
				MapSurfaceNative.jni_SetAction(mTouchWnd, Action.SELECT.getValue(),
						Action.SELECT.getValue());
				return;
			}

			onClearEditObj();
		}

	}
	
	private boolean compareGeometries(Geometry src, Geometry des) {
		if (src == null || des == null) {
			return false;
		} else {
			GeometryType srcType = src.getType();
			GeometryType desType = des.getType();
			// Two geometries match when their types are equal and the inner point of des lies
			// inside the bounds of src. For example, two regions whose second inner point falls in
			// the first one's bounds count as the same object.
			if (srcType.equals(desType)) {
				Rectangle2D rc = src.getBounds();
				Point2D pt = des.getInnerPoint();
				if (rc.contains(pt)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

	}
	
	private int getSelectHandle(int x, int y) {
		return MapSurfaceNative.jni_GetSelectHandle(mTouchWnd, mBufferGraphics, x, y);
	}

	private boolean deleteNode(int x, int y) {
		return MapSurfaceNative.jni_DeleteNode(mTouchWnd, mBufferGraphics, x, y);
	}

	private boolean boundaryCheck(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int dxf = 0;
		int dyf = 0;
		// The pan step is a third of the image size. The Y step is negative because screen Y grows
		// downward.
		int nOffsetX = mMap.getImageSizeWidth() / 3;
		int nOffsetY = -(mMap.getImageSizeHeight() / 3);
		// Touches within 50 dip of an edge set the pan direction. For example, with width 900, x
		// near the left edge gives dxf = 1. The map then pans by the geographic length of 300 px,
		// and the shape pans 300 px.
		if (x < InternalToolkitMapping.dip2px(50, this.getContext())) {
			dxf = 1;
		} else if (x > mMap.getImageSizeWidth() - InternalToolkitMapping.dip2px(50, this.getContext())) {
			dxf = -1;
		}

		if (y < InternalToolkitMapping.dip2px(50, this.getContext())) {
			dyf = -1;
		} else if (y > mMap.getImageSizeHeight() - InternalToolkitMapping.dip2px(50, this.getContext())) {
			dyf = 1;
		}
		if (dxf != 0 || dyf != 0) {
			// 地图移动到某个位置
			double offsetX = mMap.convertToGeoLength(nOffsetX);
			double offsetY = mMap.convertToGeoLength(nOffsetY);
			mMap.pan(offsetX * dxf, offsetY * dyf);
			// Returns whether the shape could pan; false when nothing was near an edge or there is
			// no shape.
			return pan(nOffsetX * dxf, nOffsetY * dyf);
		}
		return false;
	}
	
	/**
	 * 删除当前编辑对象
	 * 
	 * @return 删除当前编辑对象成功则返回true,否则返回false
	 */
	public boolean deleteCurrentEditGeometry() {
		Layer layer = getEditLayer();
		Geometry geo = getEditGeometry();
		Shape shape = getEditShape();
		// Layer, native geometry and shape must all be present, or nothing is deleted.
		if (layer == null) {
			return false;
		}
		if (geo == null) {
			return false;
		}
		if (shape == null) {
			return false;
		}
		DatasetVector dataset = (DatasetVector) layer.getDataset();
		int geoID = geo.getID();
		// Deletes the record whose ID matches the native edit geometry in the layer's dataset,
		// then clears the native selection and resets the shape.
		Recordset recordset = dataset.query(new int[] { geoID }, CursorType.DYNAMIC);
		recordset.edit();
		recordset.delete();
		recordset.update();
		recordset.close();
		recordset.dispose();
		geo.dispose();
		MapSurfaceNative.jni_onPointerTap(mTouchWnd, mBufferGraphics, 0, 0);
		shape.reset();
		return true;
	}
}
