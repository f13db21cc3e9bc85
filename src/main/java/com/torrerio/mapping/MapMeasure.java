/*
 * Collects measurement points from taps on the map and draws a length, area or angle readout over
 * them. setAction picks the drawn shape and configures a native measuring object held by
 * mMeasureHandle. Each tap that is not a drag adds its pixel point to the shape and its map
 * coordinates to the native object. onDraw paints the shape and, once the native side reports
 * enough geometry, a rounded label with the formatted result. setMeasureStyle must be called
 * before setAction for the style to reach the shape, and dipose releases the native object.
 */
package com.torrerio.mapping;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.torrerio.data.Point;
import com.torrerio.data.Point2D;
import com.torrerio.data.Toolkit;

import java.text.NumberFormat;

/**
 * 用于测量的地图功能类。
 * 用户得到实例化的MapMeasure对象后，可得到各项测量结果（长度，面积以及角度）。
 */
class MapMeasure {

    /**
     * Measure-type codes passed to jni_SetMeasureType.
     */
    public static final int MeasureArea = 0;
  
    public static final int MeasureLength = 1;

    public static final int MeasureAngle = 2;
	
    /**
     * Native measuring object created in the constructor and freed by dipose; every jni_ call
     * below passes it.
     */
    private long mMeasureHandle = 0;

    private Shape mMeasureShape = null;
	
    private Map mMap = null;
  
    private Action mAction = null;

    /**
     * Last value returned by jni_OnTouch; the result label is drawn only while it is true, and
     * clear resets it.
     */
    private boolean isGeoFull = false;

    /**
     * Set on touch down and cleared once the finger drags more than 5 pixels, so only a tap adds a
     * point.
     */
    private boolean isAddReady = false;

    /**
     * Can be turned off for a single gesture; onTouchUp sets it back to true at the end of every
     * touch.
     */
    private boolean isAddNewEnable = true;

    private Paint mMeasureResultPaint = null;

    private MapEditStyle mStyle = null;

    private PointF mTouchPoint = new PointF();

    /**
     * Map coordinates of the last added point, where the length or area label is anchored.
     */
    private Point2D mCurrentPoint = new Point2D();

    private NumberFormat mNumberFormater = null;

    public MapMeasure(Map map) {
        if (map != null) {
            mMap = map;
            mMeasureHandle = MapMeasureNative.jni_New();
            mMeasureResultPaint = new Paint();
      
            // Two fraction digits fixed both ways, so 3.14159 shows as "3.14" and 2 as "2.00".
            mNumberFormater = NumberFormat.getInstance();
            mNumberFormater.setMinimumFractionDigits(2);
            mNumberFormater.setMaximumFractionDigits(2);
        } else {
            throw new NullPointerException("Map is null");
        }
    }
	
    /**
     * 设置量算的类型，包括面积，长度和角度
     * @param action 
     */
    public void setAction(Action action) {
        mAction = action;
        // Runs before the shape is replaced, so the old shape and the native state are reset
        // first.
        clear();
    
        // Angle mode sets no projection; length and area modes pass the map's projected coordinate
        // system to the native object first.
        if (action.equals(Action.MEASUREANGLE)) {
            mMeasureShape = new PolyLineShape(mMap);  
            MapMeasureNative.jni_SetMeasureType(mMeasureHandle, MeasureAngle);
        } else if (action.equals(Action.MEASURELENGTH)) {
            mMeasureShape = new PolyLineShape(mMap);
            MapMeasureNative.jni_SetPrjCoordSys(mMeasureHandle, InternalHandle.getHandle(mMap.getPrjCoordSys()));
            MapMeasureNative.jni_SetMeasureType(mMeasureHandle, MeasureLength);
        } else if (action.equals(Action.MEASUREAREA)) {
            mMeasureShape = new PolygonShape(mMap);
            MapMeasureNative.jni_SetPrjCoordSys(mMeasureHandle, InternalHandle.getHandle(mMap.getPrjCoordSys()));
            MapMeasureNative.jni_SetMeasureType(mMeasureHandle, MeasureArea);
        } else {
            // An unsupported action leaves the previous shape in place, already reset by clear.
            mAction = Action.NULL;
        }
    
        if (mMeasureShape != null) {
            // Applies whatever style was stored by an earlier setMeasureStyle call.
            mMeasureShape.setStyle(mStyle);
        }
    }

    /**
     * 设置量算时地图上量算点和量算线的风格
     * @param style 量算点和量算线信息的风格对象
     */
    void setMeasureStyle(MapEditStyle style) {
        // Only stored; it takes effect at the next setAction.
        mStyle = style;
    }
	
    /**
     * 在多点触碰屏上执行触碰编辑操作
     * @param event 移动事件对象
     */
    public boolean onMultiTouch(MotionEvent event) {
    	
    	// Masking drops the pointer index bits, so multi-touch variants of down and up fall to the
    	// default branch.
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            onTouchDown(event); 
            break;
        case MotionEvent.ACTION_UP:
            onTouchUp(event);
            break;
        case MotionEvent.ACTION_MOVE:
            onTouchMove(event);
            break;
        default:
            break;
        } 
        return true;
    }
	
    private boolean onTouchDown(MotionEvent event) {
        isAddReady = true;
        mTouchPoint.x = event.getX(0);
        mTouchPoint.y = event.getY(0);
    
        return true;
    }

    private boolean onTouchMove(MotionEvent event) {
        // Example: down at (100, 100) then a move to (106, 100) gives a difference of 6 > 5, so
        // the lift adds no point.
        if ((Math.abs(event.getX(0) - mTouchPoint.x) > 5) || (Math.abs(event.getY(0) - mTouchPoint.y) > 5)) {  
            isAddReady = false;
        }
    
        mMeasureShape.refresh();
    
        return true;
    }
    
    void setAddNewEnable(boolean isAddNew) {
    	isAddNewEnable = isAddNew;
    }

    private boolean onTouchUp(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
       
        // The point is added only when the gesture was a tap and adding was not switched off for
        // this touch.
        if (isAddNewEnable && isAddReady) {
            mMeasureShape.addPoint(new Point(x, y));
            isAddReady = false;
            // The shape keeps screen pixels while the native measurer needs map coordinates.
            Point2D pt = mMap.pixelToMap(new Point(x, y));
      
            // The native side decides whether enough points exist for a result; that answer gates
            // showMeasureResult.
            isGeoFull = MapMeasureNative.jni_OnTouch(mMeasureHandle, pt.getX(), pt.getY());
            mCurrentPoint = pt;
        }
        
        // 触碰结束，将新增标记置为真
        isAddNewEnable = true;
        return true;
    }
 
    /**
     * 绘制量算的结果
     * @param canvas 绘图曾
     */
    public void onDraw(Canvas canvas) {
        if (mMeasureShape != null) {
            mMeasureShape.setCanvas(canvas);
            // Nodes are drawn before the shape, then the label on top.
            mMeasureShape.onDrawNode();
            mMeasureShape.onDrawShape();
      
            showMeasureResult(canvas);
        }
    }
	
    private void showMeasureResult(Canvas canvas) {
        if (isGeoFull) {
            String result = "";      
            if (mAction == Action.MEASUREANGLE) {
                Point[] pts = mMeasureShape.getNodes();
                // Labels every interior vertex, from the second-to-last down to the second. With 4
                // nodes i runs 2 then 1, giving two labels; with fewer than 3 nodes nothing is
                // drawn.
                for (int i = pts.length - 2; i > 0; i--) {
                    Point center = pts[i];
                    // Angle at pts[i] between its next and previous neighbours, using screen-pixel
                    // nodes.
                    double angle = Toolkit.calcAngleWithLines(center, pts[i + 1], center, pts[i - 1]);
                    result = makeShowResult("Current_Angle", mNumberFormater.format(angle), "Unit_Angle");
                    mMeasureResultPaint.setColor(Color.argb(127, 0, 0, 0));
                    RectF rect = new RectF();
                    // Label box spans from 5 px right and below the vertex to 15 px past the text
                    // width, 20 px tall; text sits at 10 px right, baseline 20 px down.
                    rect.left = center.getX() + 5;
                    rect.top = center.getY() + 5;
                    rect.right = center.getX() + mMeasureResultPaint.measureText(result) + 15;
                    rect.bottom = center.getY() + 25;
                    canvas.drawRoundRect(rect, 3, 3, mMeasureResultPaint);
                    mMeasureResultPaint.setColor(Color.WHITE);
                    mMeasureResultPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(result, center.getX() + 10, center.getY() + 20, mMeasureResultPaint);
                }
            } else {
                if (mAction == Action.MEASUREAREA) {
                    double area = MapMeasureNative.jni_GetCurrentArea(mMeasureHandle);
                    // Above one million square metres the value is shown scaled by 1e6 under the
                    // square-kilometre unit, e.g. 2,500,000 becomes "2.50".
                    if (area > 1e6) {
                        result = makeShowResult("Current_Area", mNumberFormater.format(area / 1e6), "Unit_Area_KiloMeter");
                    } else {
                        result = makeShowResult("Current_Area", mNumberFormater.format(area), "Unit_Area_Meter");
                    }
                } else if (mAction == Action.MEASURELENGTH) {
                    double length = MapMeasureNative.jni_GetCurrentLength(mMeasureHandle);
                    // Above 1000 the length is shown in kilometres, e.g. 1500 becomes "1.50".
                    if (length > 1000) {
                        result = makeShowResult("Current_Length", mNumberFormater.format(length / 1000), "Unit_Length_KiloMeter");
                    } else {
                        result = makeShowResult("Current_Length", mNumberFormater.format(length), "Unit_Length_Meter");
                    }
                }
    		
                mMeasureResultPaint.setColor(Color.argb(127, 0, 0, 0));
                // The stored map point is converted to pixels on every draw, so the label tracks
                // the current view of the map.
                Point curPt = mMap.mapToPixel(mCurrentPoint);
                RectF rect = new RectF();
                rect.left = curPt.getX() + 5;
                rect.top = curPt.getY() + 5;
                rect.right = curPt.getX() + mMeasureResultPaint.measureText(result) + 15;
                rect.bottom = curPt.getY() + 25;
                canvas.drawRoundRect(rect, 3, 3, mMeasureResultPaint);
                mMeasureResultPaint.setColor(Color.WHITE);
                mMeasureResultPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(result, curPt.getX() + 10, curPt.getY() + 20, mMeasureResultPaint);
            }
        }
  	
    }
	
    private String makeShowResult(String info, String value ,String unit){
        // Both the caption and the unit are looked up as keys in the "mapping_resources" strings;
        // the result reads caption, value, a space, then unit.
        String tip = InternalResource.loadString("", info , "mapping_resources");
        String strUnit = InternalResource.loadString("", unit , "mapping_resources");	
        return tip + value + " " + strUnit; 
    }
  
    /**
     * 返回当前量算操作时的角度量测结果 
     * @return 当前量算操作时的角度量测结果 
     */
    public double getCurrentAngle() {
        return MapMeasureNative.jni_GetCurrentAngle(mMeasureHandle);
    }
  
    /**
     *  返回当前量算操作时的长度量测结果 
     * @return 当前量算操作时的长度量测结果 
     */
    public double getCurrentLength() {
        return MapMeasureNative.jni_GetCurrentLength(mMeasureHandle);
    }
  
    /**
     * 返回当前量算操作时的面积量测结果 
     * @return 当前量算操作时的面积量测结果 
     */
    public double getCurrentArea() {
        return MapMeasureNative.jni_GetCurrentArea(mMeasureHandle);
    }
  
    /**
     * 刷新地图上当前量算的标记 
     */
    public void refresh() {
        if (mMeasureShape != null) {
            mMeasureShape.refresh();
        }	
    }
  
    /**
     * 清除所有量算信息
     * @return 总是返回 true
     */
    public boolean clear() {  
        // The shape may still be null if setAction was never called.
        if (mMeasureShape != null) {
            mMeasureShape.reset();
        }
    	
        isGeoFull = false;      
        MapMeasureNative.jni_Clear(mMeasureHandle);
        return true;
    }
	
    /**
     * Clears shape and native state, drops the shape, then frees the native object and returns the
     * native call's result.
     */
    public boolean dipose() {
        clear();
        mMeasureShape = null;
        return MapMeasureNative.jni_Dispose(mMeasureHandle);
    }

}
