/*
 * Draws the navigation layer over the map. setMapControl registers a refresh listener that
 * invalidates this view and picks up whichever Navigation, Navigation2 and Navigation3 objects the
 * map control has. In OpenGL mode onDraw hands Navigation2 and Navigation3 drawing to internal
 * helpers with the map angle. Then, if a Navigation is set and guiding, it converts the car
 * position to the map's projection, maps it to pixels and draws a density-scaled car bitmap
 * rotated by the car heading, less the map angle in car-up mode.
 */
package com.torrerio.mapping;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.torrerio.data.CoordSysTransMethod;
import com.torrerio.data.CoordSysTransParameter;
import com.torrerio.data.CoordSysTranslator;
import com.torrerio.data.Environment;
import com.torrerio.data.Point;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.PrjCoordSys;
import com.torrerio.data.PrjCoordSysType;
import com.torrerio.navi.Navigation;
import com.torrerio.navi.Navigation2;
import com.torrerio.navi.Navigation3;

import java.io.IOException;
import java.io.InputStream;

class NaviOverlay extends View {

    /**
     * 车辆位图
     */
    private Bitmap mCarBmp = null;
    /**
     * 根据手机屏幕密度显示车的图标
     */
    private float m_Density = 1.0f;
    /**
     * 车的width
     */
    private float mCarBmpWidth = 40;
    /**
     * 车的height
     */
    private float mCarBmpHeight = 40;

    /**
     * 导航类，控件所属的MapControl可以通过getNavigation()得到
     */
    Navigation mNavigation;

    /**
     * 导航类，控件所属的MapControl可以通过getNavigation2()得到
     */
    Navigation2 mNavigation2;

    /**
     * 导航类，控件所属的MapControl可以通过getNavigation3()得到
     */
    Navigation3 mNavigation3;

    /**
     * 地图控件
     */
    MapControl mMapControl;

    Context mContext;

    public NaviOverlay(Context context) {

        super(context);
        mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Density scales the 40-unit car size, e.g. density 2.0 gives an 80-pixel square.
        m_Density = dm.density;
    }

    /**
     * 重写onDraw方法，在onDraw中绘制导航内容和车辆
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (canvas == null) {
            return;
        }

        // Navigation2 and Navigation3 are drawn only in OpenGL mode; a Navigation object is drawn
        // in either mode.
        if (Environment.isOpenGLMode() && mNavigation2 != null) {
            InternalNavigation2.onDraw(mNavigation2, canvas, mMapControl.getMap().getAngle());
        }

        if (Environment.isOpenGLMode() && mNavigation3 != null) {
            InternalNavigation3.onDraw(mNavigation3, canvas, mMapControl.getMap().getAngle());
        }

        if (mNavigation == null) {
            return;
        }

        this.onDrawNavi(canvas);

    }

    /**
     * 设置控件所属的MapControl，并获取其导航对象
     */
    public void setMapControl(MapControl mapControl) {
        mMapControl = mapControl;
        // Every map refresh invalidates this view so the car is redrawn at the new map position.
        mMapControl.setRefreshListener(new RefreshListener() {
            @Override
            public void mapRefresh() {
                invalidate();
            }
        });

        // Each navigation object is read on its own; a getter that returns null leaves its field
        // unchanged.
        Navigation2 navigation2 = mapControl.getNavigation2();
        if (navigation2 != null) {
            mNavigation2 = navigation2;
        }

        Navigation3 navigation3 = mapControl.getNavigation3();
        if (navigation3 != null) {
            mNavigation3 = navigation3;
        }


        Navigation navigation = mapControl.getNavigation();
        if (navigation != null) {
            mNavigation = navigation;
        }

    }

    private void onDrawNavi(Canvas canvas) {
        if (!mNavigation.isGuiding()) {
            return;
        }

        // 1,绘制车辆
        Point2D ptPosition = mNavigation.getCarPosition();

        // 这里需要对点做投影转换
        if (mMapControl.getMap().getPrjCoordSys().getType() != PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE) {

            // The car position is taken as longitude/latitude; for any other map projection the
            // single point is converted and read back from index 0.
            Point2Ds points = new Point2Ds();
            points.add(ptPosition);
            PrjCoordSys srcPrjCoorSys = new PrjCoordSys();
            srcPrjCoorSys.setType(PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE);

            CoordSysTranslator.convert(points, srcPrjCoorSys, mMapControl.getMap().getPrjCoordSys(), new CoordSysTransParameter(), CoordSysTransMethod.MTH_GEOCENTRIC_TRANSLATION);

            ptPosition = points.getItem(0);
        }

        // Stops when the position cannot be mapped to a pixel.
        Point point = mMapControl.getMap().mapToPixel(ptPosition);
        if (point == null || canvas == null) {
            return;
        }

        // Outside OpenGL mode the cached map angle from the map control is used instead of the
        // live map angle.
        if (!Environment.isOpenGLMode()) {
            drawCar(canvas, point, mMapControl.GetCacheMapAngle());

        } else {
            drawCar(canvas, point, mMapControl.getMap().getAngle());
        }

    }

    private void drawCar(Canvas canvas, Point point, double mapAngle) {
        float x = point.getX();
        float y = point.getY();

        Paint paint = new Paint();

        Bitmap bmp = null;
        // Loaded on first draw and reused; if loading fails the field stays null, the load is
        // retried next draw and no car is drawn.
        if (mCarBmp == null) {
            // 从assets中加载车辆图标
            mCarBmp = getAssetBmp("res/car.png");
        }

        bmp = mCarBmp;

        if (bmp != null) {
            float carAngle = (float) mNavigation.getCarAngle();

            // 使用canvas画车
            canvas.save();

            // North-up turns the bitmap by the car angle alone; car-up subtracts the map angle,
            // e.g. car 90 and map 30 give 60.
            if (!mNavigation.getCarUpFront()) {
                canvas.rotate(carAngle, point.getX(), point.getY()); // 旋转屏幕
            } else {
                carAngle = (float) (carAngle - mapAngle);
                canvas.rotate(carAngle, point.getX(), point.getY()); // 旋转屏幕
            }

            // A square centred on the pixel point with side 40 times density.
            RectF dst = new RectF(x - mCarBmpWidth / 2 * m_Density, y - mCarBmpHeight / 2 * m_Density, x + mCarBmpWidth / 2 * m_Density, y
                    + mCarBmpHeight / 2 * m_Density);
            paint.setAlpha(255);
            paint.setAntiAlias(true);
            canvas.drawBitmap(bmp, null, dst, paint);
            // Restores the canvas so the rotation does not carry into later drawing.
            canvas.restore();
        }
    }

    /**
     * Returns null when the asset cannot be opened, after printing the stack trace.
     */
    private Bitmap getAssetBmp(String fileName) {
        AssetManager assetManager = mContext.getAssets();

        Bitmap bmp = null;
        try {
            InputStream is = assetManager.open(fileName);
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }
}
