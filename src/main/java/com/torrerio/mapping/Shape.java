/*
 * Keeps an editable map shape as pixel points (mPoints), matching map-coordinate points
 * (mGeoPoints) and per-part point counts (mParts), and draws its handles and nodes on a supplied
 * canvas. The public add and remove calls edit all three lists together and record each change
 * with an UndoManager. The mOperate listener registered with that manager applies edits through
 * the private methods with recording off. When a Geometry is attached, handles and nodes are read
 * from it instead of from mPoints. setCanvas must be called before the draw methods do anything,
 * and subclasses supply the drawing, conversion and Geometry output.
 */
package com.torrerio.mapping;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.torrerio.data.Geometry;
import com.torrerio.data.Point;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.Rectangle2D;

import java.util.ArrayList;

/**
 * <p>
 * 记录地图上的对象，可以进行平移等操作。
 * 
 */
abstract class Shape {

	/**
	 * mPoints holds the shape in screen pixels and mGeoPoints holds the same points in map
	 * coordinates, index for index; mParts holds the point count of each part, adding up to the
	 * point count. An add or remove changes the count of the part that holds the index, and reset
	 * brings mParts back to [0].
	 */
	private MapEditStyle mStyle = null;
	/** 过点 */
	protected ArrayList<Point> mPoints = null;
	/** 点的序号 */
	protected ArrayList<Integer> mParts = null;
	/** 精确几何对象 */
	protected Geometry mGeo = null;
	/** 精确点集 */
	protected Point2Ds mGeoPoints = null;
	/** 编辑画布 */
	protected Canvas mCanvas = null;
	/** 编辑画笔 */
	protected Paint mPaint = null;
	/** 地图 */
	protected Map mMap;
	/** 形状是否完成 */
	protected boolean isShapeComplete = false;
	/** 精确最小矩形 */
	private Rectangle2D mGeoBounds = null;
	/** 撤销版本管理 */
	private UndoManager mUndoManager = null;
	/** 矩形边框 */
	private Rect mBounds = null;
	/** 是否为新增对象 */
	private boolean isAddNew = false;
	/** 高亮显示的控制点 */
	private int mHighLightHandle = -1;
	/** 高亮显示的节点 */
	private int mHighLightNode = -1;

	/**
	 * 设置画笔
	 * 
	 * @param paint
	 */
	public final void setPaint(Paint paint) {
		// A null paint is rejected with IllegalArgumentException, so this setter never leaves
		// mPaint null.
		if (paint != null)
			mPaint = paint;
		else
			throw new IllegalArgumentException("Canvas is null");

	}

	/**
	 * Set Shape style.
	 * 
	 * @param style
	 * 
	 */
	public final void setStyle(MapEditStyle style) {
		// A null style is accepted; the draw methods then fall back to plain circles.
		mStyle = style;
	}

	/**
	 * 默认构造方法
	 * 
	 * @param map
	 *            所属的地图对象
	 */
	public Shape(Map map) {
		mPoints = new ArrayList<Point>();
		mParts = new ArrayList<Integer>();
		// Starts with one empty part so the part search in addPoint has a count to read before the
		// first point exists.
		mParts.add(0);

		mGeoPoints = new Point2Ds();
		mGeoBounds = new Rectangle2D();

		mBounds = new Rect();
		mUndoManager = new UndoManager();
		// mOperate is declared further down, but instance field initializers run before this
		// constructor body, so the listener is already non-null here.
		mUndoManager.AddOperateListener(mOperate);

		mPaint = new Paint();
		isAddNew = true;
		mMap = map;
		// Default edit paint is a translucent cyan outline, 2 px wide and anti-aliased; setPaint
		// replaces it.
		mPaint.setColor(Color.argb(200, 10, 230, 250));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
	}

	/**
	 * 判断图形是否已完成
	 * 
	 * @return
	 */
	public boolean isShapeComplete() {
		return isShapeComplete;
	}

	/**
	 * 由地图对象生产的构造方法
	 * 
	 * @param geo
	 * @param map
	 */
	public Shape(Geometry geo, Map map) {
		this(map);
		mGeo = geo;
		// A shape built from a Geometry is not new, and its point lists start empty; a null geo
		// fails with NullPointerException at getBounds.
		isAddNew = false;
		mGeoBounds = geo.getBounds();

	}

	/**
	 * 由外界点集构建对象
	 * 
	 * @param pts
	 *            外界点集
	 * @param map
	 *            地图对象
	 */
	public Shape(Point[] pts, Map map) {
		this(map);
		isAddNew = true;
		if (pts != null) {
			// Replaces the initial [0] part list with a single part that holds every given point,
			// e.g. 4 points give mParts [4].
			mParts = new ArrayList<Integer>();
			mParts.add(pts.length);
			for (int i = 0; i < pts.length; i++) {
				// The given Point objects are stored as they are, so pan later moves the caller's
				// instances too.
				mPoints.add(pts[i]);
				// Each map coordinate is computed here once, keeping mGeoPoints aligned index for
				// index with mPoints.
				mGeoPoints.add(mMap.pixelToMap(pts[i]));
			}
		} else
			throw new IllegalArgumentException("Points is null");
	}

	/**
	 * 绘制对象形状
	 */
	public abstract void onDrawShape();

	/**
	 * 绘制对象控制点
	 */
	public void onDrawHandles() {
		// Does nothing until setCanvas has supplied a canvas.
		if (mCanvas != null) {
			Paint paint = new Paint();
			paint.setColor(Color.argb(127, 20, 110, 170));
			paint.setStyle(Paint.Style.FILL);
			// getHandles returns null without a Geometry, so a shape made only of points draws no
			// handles; with a Geometry it returns ten points.
			Point[] pts = getHandles();
			if (pts != null) {
				// Only the first pts.length - 2 points are plain handles (indices 0 to 7 of the
				// ten); index 8 gets the rotate handle and index 9 the centre mark below.
				for (int i = 0; i < pts.length - 2; i++) {
					if (mStyle != null) {
						Bitmap handleStyle = mStyle.getHandleStyle();
						if (handleStyle != null) {
							float x = 0;
							float y = 0;

							// The bitmap is centred on the handle by subtracting half its size
							// with integer division, e.g. a 21 px wide bitmap at x 100 is drawn
							// from x 90.
							x = pts[i].getX() - handleStyle.getWidth() / 2;
							y = pts[i].getY() - handleStyle.getHeight() / 2;

							if (mHighLightHandle == i
									&& mStyle.getHandleSelectedStyle() != null) {
								mCanvas.drawBitmap(
										mStyle.getHandleSelectedStyle(), x, y,
										null);
								// Clearing the highlight after one draw means a selected handle
								// shows only until the next redraw unless setHighLightHandle is
								// called again.
								mHighLightHandle = -1;
							} else {
								mCanvas.drawBitmap(mStyle.getHandleStyle(), x,
										y, null);
							}
						} else {
							mCanvas.drawCircle(pts[i].getX(), pts[i].getY(),
									15, paint);
						}
					} else {
						mCanvas.drawCircle(pts[i].getX(), pts[i].getY(), 15,
								paint);

					}
				}
				if (mStyle != null) {
					Bitmap rotateHandleStyle = mStyle.getRotateHandleStyle();
					if (rotateHandleStyle != null) {
						float x = 0;
						float y = 0;
						// The rotate bitmap is centred 34 px to the right of handle 8, clear of
						// that handle.
						x = pts[8].getX() - rotateHandleStyle.getWidth() / 2
								+ 34;
						y = pts[8].getY() - rotateHandleStyle.getHeight() / 2;
						mCanvas.drawBitmap(rotateHandleStyle, x, y, null);
					} else {
						// 空心箭头
						Paint arrowPaint = new Paint();
						arrowPaint.setAntiAlias(true);
						arrowPaint.setColor(Color.argb(240, 0, 255, 10));
						arrowPaint.setStrokeWidth(3);
						arrowPaint.setStyle(Paint.Style.STROKE);

						Path[] paths = new Path[2];
						paths[0] = new Path();
						// The fallback rotate icon is a 300 degree arc starting at 60 degrees
						// inside a 20 px square centred 34 px right of handle 8, with a small
						// chevron at the arc's open end as its arrow head.
						RectF rt = new RectF(pts[8].getX() + 24,
								pts[8].getY() - 10, pts[8].getX() + 44,
								pts[8].getY() + 10);
						paths[0].addArc(rt, 60, 300);
						mCanvas.drawPath(paths[0], arrowPaint);

						paths[1] = new Path();
						paths[1].moveTo(pts[8].getX() + 40, pts[8].getY() - 3);
						paths[1].lineTo(pts[8].getX() + 43, pts[8].getY());
						paths[1].lineTo(pts[8].getX() + 46, pts[8].getY() - 3);
						mCanvas.drawPath(paths[1], arrowPaint);
					}
				}
				if (mStyle != null && mStyle.getCenterHandle() != null) {
					Bitmap center = mStyle.getCenterHandle();
					mCanvas.drawBitmap(mStyle.getCenterHandle(), pts[9].getX()
							- center.getWidth() / 2,
							pts[9].getY() - center.getHeight() / 2, null);
				} else {
					// The shared paint turns red only after the handle loop, so the handle circles
					// keep the translucent blue.
					paint.setColor(Color.RED);
					mCanvas.drawCircle(pts[9].getX(), pts[9].getY(), 10, paint);
				}
			}

		}

	}

	/**
	 * 绘制对象节点
	 */
	public void onDrawNode() {
		// Draws only once a canvas is set; unlike the handle highlight, the node highlight stays
		// until it is changed.
		if (mCanvas != null) {
			Paint paint = new Paint();
			paint.setColor(Color.argb(150, 127, 127, 127));
			paint.setStyle(Paint.Style.FILL);
			Point[] pts = getNodes();
			if (pts != null) {
				for (int i = 0; i < pts.length; i++) {

					if (mStyle != null) {
						Bitmap nodeStyle = mStyle.getNodeStyle();
						if (nodeStyle != null) {
							float x = 0;
							float y = 0;

							x = pts[i].getX() - nodeStyle.getWidth() / 2;
							y = pts[i].getY() - nodeStyle.getHeight() / 2;

							if (mHighLightNode == i
									&& mStyle.getNodeSelectStyle() != null) {
								// The selected bitmap is recentred by its own size, since it may
								// differ in size from the normal node bitmap.
								x = pts[i].getX()
										- mStyle.getNodeSelectStyle()
												.getWidth() / 2;
								y = pts[i].getY()
										- mStyle.getNodeSelectStyle()
												.getHeight() / 2;
								mCanvas.drawBitmap(mStyle.getNodeSelectStyle(),
										x, y, null);
							} else {
								mCanvas.drawBitmap(mStyle.getNodeStyle(), x, y,
										null);
							}
						} else
							mCanvas.drawCircle(pts[i].getX(), pts[i].getY(),
									8, paint);
					} else
						mCanvas.drawCircle(pts[i].getX(), pts[i].getY(), 8,
								paint);
				}

			}
		}
	}

	/**
	 * 设置对象画布
	 * 
	 * @param canvas
	 */
	public final void setCanvas(Canvas canvas) {
		// A null canvas is rejected, so once set, mCanvas stays non-null.
		if (canvas != null)
			mCanvas = canvas;
		else
			throw new IllegalArgumentException("Canvas is null");

	}

	/**
	 * 获取对象节点集
	 * 
	 * @return
	 */
	public Point[] getNodes() {
		if (mGeo != null) {
			int nCount = mGeo.getHandleCount();
			// Handles 1 to 9 serve getHandles and nodes are handles 10 to nCount; e.g. nCount 14
			// gives five nodes, from handles 10 to 14, at array indices 0 to 4.
			Point[] pts = new Point[nCount - 9];
			for (int i = 10; i <= nCount; i++) {
				Point2D pt2d = mGeo.getHandles(i);
				pts[i - 10] = mMap.mapToPixel(pt2d);
			}
			return pts;
		} else if (mPoints != null) {
			// Without a Geometry the nodes are the pixel points; the array is new but holds the
			// same Point objects.
			Point[] pts = new Point[mPoints.size()];
			mPoints.toArray(pts);
			return pts;
		}

		return null;
	}

	/**
	 * 平移
	 * 
	 * @param dx
	 *            横向平移量
	 * @param dy
	 *            纵向平移量
	 */
	public boolean pan(int dx, int dy) {
		// Moves each pixel point in place by (dx, dy); it returns false only when mPoints is null.
		if (mPoints != null) {
			for (int i = 0; i < mPoints.size(); i++) {
				Point pt = mPoints.get(i);
				pt.setX(pt.getX() + dx);
				pt.setY(pt.getY() + dy);
			}
			return true;
		}
		return false;

	}

	/**
	 * 获取对象控制点集
	 * 
	 * @return
	 */
	public Point[] getHandles() {
		if (mGeo != null) {

			// Indices 0 to 8 take geometry handles 1 to 9 converted to pixels, and index 9 takes
			// the pixel centre of the geometry bounds; onDrawHandles depends on this layout.
			Point[] pts = new Point[10];
			for (int i = 0; i < 9; i++) {

				Point2D pt2d = mGeo.getHandles(i + 1);
				pts[i] = mMap.mapToPixel(pt2d);

			}
			Rectangle2D bounds = mGeo.getBounds();
			pts[9] = mMap.mapToPixel(bounds.getCenter());
			return pts;
		}
		return null;
	}

	/**
	 * 重置数据
	 */
	public void reset() {

		if (mPoints != null)
			mPoints.clear();
		if (mParts != null) {
			mParts.clear();
			// Restores the single empty part that the index search in addPoint and removePoint
			// reads first.
			mParts.add(0);
		}

		if (mBounds != null)
			mBounds.setEmpty();

		if (mGeoBounds != null)
			mGeoBounds = new Rectangle2D();

		if (mGeoPoints != null)
			mGeoPoints.clear();

		if (mGeo != null)
			mGeo = null;
		isShapeComplete = false;
		// History is cleared as well, so earlier edits cannot be replayed onto the emptied shape.
		mUndoManager.reset();
	}

	/**
	 * 通过地图Geometry对象更新对象,如果该对象，不支持所传递的Geometry的类型，则返回Flase
	 * 
	 * @param geo
	 * @return
	 */
	public abstract boolean updateShape(Geometry geo);

	/**
	 * 转换Shape对象到其他类型
	 */
	protected abstract void convert();

	/**
	 * 添加点，已存在的点将被忽略
	 * 
	 * @param pt
	 */
	public void addPoint(Point pt) {
		addPoint(pt, true);
	}

	/**
	 * 添加点，已存在的点将被忽略
	 * 
	 * @param pt
	 * @param isRegist
	 *            是否将操作注册到操作栈中
	 */
	private void addPoint(Point pt, boolean isRegist) {

		// contains compares with equals, so a point equal to one already held is ignored without
		// notice.
		if (mPoints.contains(pt)) {
			return;
		}
		addPoint(pt, mPoints.size(), isRegist);
	}

	/**
	 * 删除最后一点
	 * 
	 * @return
	 */
	public boolean removePoint() {
		return removePoint(true);
	}

	/**
	 * 删除最后一点
	 * 
	 * @param isRegist
	 *            是否将操作注册到操作栈中
	 */
	private boolean removePoint(boolean isRegist) {
		int count = mPoints.size();
		// On an empty shape this returns false; otherwise the last point goes through
		// removePoint(int), which records the removal for undo.
		if (count >= 1) {
			removePoint(count - 1);
			return true;
		}
		return false;
	}

	/**
	 * 在指定位置添加点，已存在的点将被忽略
	 * 
	 * @param pt
	 * @param index
	 */	
	public void addPoint(Point pt, int index) {
		addPoint(pt, index, true);
	}

	/**
	 * 在指定位置添加点，已存在的点将被忽略
	 * 
	 * @param pt
	 * @param index
	 * @param isRegist
	 *            是否将操作注册到操作栈中
	 */
	private void addPoint(Point pt, int index, boolean isRegist) {

		if (mPoints.contains(pt)) {
			return;
		}
		// An index equal to the size is allowed and appends the point.
		if (index >= 0 && index <= mPoints.size()) {
			mPoints.add(index, pt);
			// mGeoPoints grows by one at the end, items shift right down to index, and then the
			// new map coordinate is written at index; e.g. inserting X at 1 into [A,B,C] gives
			// [A,B,C,X], the loop sets item 3 to C and item 2 to B, then item 1 becomes X, giving
			// [A,X,B,C].
			mGeoPoints.add(mMap.pixelToMap(pt));
			for (int i = mGeoPoints.getCount() - 1; i > index; i--) {
				mGeoPoints.setItem(i, mGeoPoints.getItem(i - 1));
			}
			mGeoPoints.setItem(index, mMap.pixelToMap(pt));
			// The point joins the part that ends at or after index, so an appended point joins
			// the last part.
			int part = 0;
			int end = mParts.get(0);
			// With mParts [3,2], index 3 stops at part 0 because 3 > 3 is false, giving [4,2];
			// index 4 moves on to part 1, giving [3,3].
			while (index > end) {
				end += mParts.get(++part);
			}
			mParts.set(part, mParts.get(part) + 1);
			// Replays from the undo listener pass false here, so applying history adds no new
			// entries.
			if (isRegist) {
				UndoManager.HistoryAction action = new UndoManager.HistoryAction(
						2, pt, index);
				mUndoManager.registAction(action);
			}

		} else {
			throw new IndexOutOfBoundsException(index + "is outof bounds");
		}
	}

	/**
	 * 删除指定位置的点
	 * 
	 * @param index
	 */
	public boolean removePoint(int index) {
		return removePoint(index, true);
	}

	/**
	 * 删除指定位置的点
	 * 
	 * @param index
	 * @param isRegist
	 *            是否将操作注册到操作栈中
	 */
	private boolean removePoint(int index, boolean isRegist) {
		// An index outside the list ends in IndexOutOfBoundsException.
		if (index >= 0 && index <= mPoints.size()) {
			Point pt = mPoints.remove(index);
			mGeoPoints.remove(index);
			// The part that held the point loses one; a part left empty is dropped unless it is
			// the only one.
			int part = 0;
			int end = mParts.get(0);
			// Uses >= where addPoint uses >, because the point at position end already belongs to
			// the next part; e.g. with mParts [3,2], index 3 falls in part 1 and gives [3,1], and
			// removing the last point of part 1 then drops that part, leaving [3].
			while (index >= end) {
				end += mParts.get(++part);
			}
			mParts.set(part, mParts.get(part) - 1);
			if (mParts.get(part) == 0 && mParts.size() > 1) {
				mParts.remove(part);
			}
			if (isRegist) {
				UndoManager.HistoryAction action = new UndoManager.HistoryAction(
						1, pt, index);
				mUndoManager.registAction(action);
			}

		} else {
			throw new IndexOutOfBoundsException(index + "is outof bounds");
		}
		return true;
	}

	/**
	 * 更新最后的位置
	 * 
	 * @param pt
	 * @return
	 */
	public boolean updatePoint(Point pt) {
		// Both public update overloads pass false, so a moved point is never recorded for undo.
		return updatePoint(pt, false);
	}

	/**
	 * 更新最后的位置
	 * 
	 * @param pt
	 * @param isRegist
	 *            是否将操作注册到操作栈中
	 * 
	 * @return
	 */
	private boolean updatePoint(Point pt, boolean isRegist) {
		int count = mPoints.size();
		if (count == 0)
			return false;
		return updatePoint(pt, count - 1, isRegist);
	}

	/**
	 * 更新指定位置
	 * 
	 * @param pt
	 * @param index
	 * @return
	 */
	public boolean updatePoint(Point pt, int index) {
		return updatePoint(pt, index, false);
	}

	/**
	 * 更新指定位置
	 * 
	 * @param pt
	 * @param index
	 * @param isRegist
	 *            是否将操作注册到操作栈中
	 * @return
	 */
	private boolean updatePoint(Point pt, int index, boolean isRegist) {
		if (index >= 0 && index <= mPoints.size()) {
			// The replaced point, not the new one, is what a recorded update stores.
			Point oldValue = mPoints.get(index);
			mPoints.set(index, pt);
			mGeoPoints.setItem(index, mMap.pixelToMap(pt));
			if (isRegist) {
				UndoManager.HistoryAction action = new UndoManager.HistoryAction(
						3, oldValue, index);
				mUndoManager.registAction(action);
			}

		} else {
			throw new IndexOutOfBoundsException(index + "is outof bounds");
		}
		return true;

	}

	/**
	 * 撤销
	 * 
	 */
	public void undo() {
		mUndoManager.undo();
		// After undo or redo the last point is highlighted, whichever point the replay changed.
		setHighLightNode();
	}

	/**
	 * 重做
	 * 
	 */
	public void redo() {
		mUndoManager.redo();
		setHighLightNode();
	}

	public void setHighLightHandle(int index) {
		mHighLightHandle = index;
	}

	public void setHighLightNode(int index) {
		mHighLightNode = index;
	}

	/**
	 * 设置最后一个点为高亮显示
	 * 
	 */
	public void setHighLightNode() {
		// With no points this sets -1, which matches no node index.
		mHighLightNode = mPoints.size() - 1;
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		convert();
	}

	/**
	 * 生成Geometry对象
	 * 
	 * @return 由现有的Shape创建Geometry
	 */
	public abstract Geometry makeGeometry();

	/** 注册操作事件 */
	private UndoManager.OperateListener mOperate = new UndoManager.OperateListener() {

		// Each callback applies an edit with recording off, so replaying history never pushes
		// further history entries.
		@Override
		public void UpdatePoint(Point value, int index) {
			updatePoint(value, index, false);

		}

		@Override
		public void RemovePoint(Point value, int index) {
			removePoint(index, false);

		}

		@Override
		public void AddPoint(Point value, int index) {
			addPoint(value, index, false);

		}
	};
}
