/*
 * Shows a navigation panel over a map: init loads the hidden main layout from a resource jar and
 * wires every button to one shared click listener. setMapControl must then be called to attach a
 * Navigation3 listener. Its callbacks show or hide the panel, set the status texts, reset the
 * pause state and seed distance and time from the route. Each info update fills the turn icon,
 * segment distance, road name and remaining distance and time. The pause flag and the last car
 * direction are shared by the listener, the click handler and the compass animation, which the
 * compass button drives by toggling car-up mode.
 */
package com.torrerio.mapping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerio.data.Environment;
import com.torrerio.navi.NaviInfo;
import com.torrerio.navi.NaviListener;
import com.torrerio.navi.NaviPath;
import com.torrerio.navi.Navigation3;

import java.text.DecimalFormat;

/**
 * 导航显示主类
 */
class NaviMapView3 extends FrameLayout {
    /**
     * Kept for loading drawables through ResourcesLoader and for building the stop dialog.
     */
    Context mContext;

    /**
     * 导航显示视图主布局，所有的子view都放在这个布局里面
     */
    View mLayoutMain;
    /**
     * Status panel holding the two status texts; it is shown on start and on adjustment failure,
     * and hidden by each info update.
     */
    View mLayoutNoGps;
    /**
     * 无GPS信号时上方的提示信息
     */
    TextView mTxtNoGps;
    /**
     * 无GPS信号时下方的提示信息
     */
    TextView mTxtDrivingGuide;

    /**
     * 结束导航按钮
     */
    ImageButton btnNaviClose;
    /**
     * 暂停导航按钮
     */
    ImageButton btnNaviSetting;
    /**
     * 转向箭头图标
     */
    ImageView mImgTurnInfo;
    /**
     * 下一路段距离
     */
    TextView mTxtSegRemainDis;

    /**
     * 下一个路段名称
     */
    TextView mTxtNextRoadName;

    /**
     * 剩余路程距离
     */
    TextView mTxtRouteRemainDis;
    /**
     * 剩余路程时间
     */
    TextView mTxtRouteRemainTime;

    /**
     * 缩小按钮
     */
    Button btnNaviViewZoomout;
    /**
     * 放大按钮
     */
    Button btnNaviViewZoomin;
    /**
     * 全览按钮
     */
    Button btnNaviAllView;
    /**
     * 罗盘按钮
     */
    Button btnNaviCompass;
    /**
     * 定位按钮
     */
    Button btnNaviLocateCar;

    /**
     * 导航类，控件所属的MapControl可以通过getNavigation3()得到
     */
    Navigation3 mNavigation3;

    /**
     * 地图控件
     */
    MapControl mMapControl;

    /**
     * 箭头方向，与地图旋转角度有关
     */
    float mCarDirection = 0.0f;

    /**
     * 暂停指示
     */
    boolean mPauseGuide = false;

    /**
     * 导航界面显示参数类，可以配置导航界面和罗盘是否显示
     */
    NaviViewOptions mNaviViewOptions;

    /**
     * All three constructors end in init, so the layout and listeners exist whichever one the
     * inflater or caller uses.
     */
    public NaviMapView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    public NaviMapView3(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }

    public NaviMapView3(Context context) {
        super(context);

        init(context);

    }

    /**
     * The resource path is set before any lookup, because the layout here and every drawable
     * fetched later are read from map.jar under the app's files directory.
     */
    private void init(Context context) {

        mContext = context;

        mNaviViewOptions = new NaviViewOptions();

        // 设置资源路径
        ResourcesLoader.mIsJar = true;
        ResourcesLoader.setResourcesPath(context.getFilesDir().getAbsolutePath() + "/config/mapRes/map.jar");

        // 读取主布局
        mLayoutMain = ResourcesLoader.findbyid(context, R.layout.naviview_main, null);
        // Stays hidden until onStartNavi (when the options allow it) or setLayoutVisibility shows
        // it.
        mLayoutMain.setVisibility(View.INVISIBLE);
        addView(mLayoutMain);


        // 根据布局id得到相应的view
        mLayoutNoGps = mLayoutMain.findViewById(R.id.ly_navi_no_gps);
        // Each id must exist in naviview_main with the cast widget type, since the listener wiring
        // below dereferences every result.
        mTxtNoGps = (TextView) mLayoutMain.findViewById(R.id.txt_no_gps);
        mTxtDrivingGuide = (TextView) mLayoutMain.findViewById(R.id.txt_driving_guide);

        mImgTurnInfo = (ImageView) mLayoutMain.findViewById(R.id.img_turn_info);
        mTxtSegRemainDis = (TextView) mLayoutMain.findViewById(R.id.txt_seg_remain_dis);
        mTxtNextRoadName = (TextView) mLayoutMain.findViewById(R.id.txt_next_road_name);

        mTxtRouteRemainDis = (TextView) mLayoutMain.findViewById(R.id.txt_route_remain_dis);
        mTxtRouteRemainTime = (TextView) mLayoutMain.findViewById(R.id.txt_route_remain_time);

        btnNaviClose = (ImageButton) mLayoutMain.findViewById(R.id.imgbtn_navi_close);
        btnNaviSetting = (ImageButton) mLayoutMain.findViewById(R.id.imgbtn_navi_setting);

        btnNaviViewZoomout = (Button) mLayoutMain.findViewById(R.id.btn_navi_view_zoomout);
        btnNaviViewZoomin = (Button) mLayoutMain.findViewById(R.id.btn_navi_view_zoomin);
        btnNaviAllView = (Button) mLayoutMain.findViewById(R.id.btn_navi_allview);
        btnNaviCompass = (Button) mLayoutMain.findViewById(R.id.btn_navi_compass);
        btnNaviLocateCar = (Button) mLayoutMain.findViewById(R.id.btn_navi_locate_car);

        // 为控件添加事件处理函数
        btnNaviClose.setOnClickListener(btnOnClickListener);
        btnNaviSetting.setOnClickListener(btnOnClickListener);
        btnNaviViewZoomout.setOnClickListener(btnOnClickListener);
        btnNaviViewZoomin.setOnClickListener(btnOnClickListener);
        btnNaviAllView.setOnClickListener(btnOnClickListener);
        btnNaviCompass.setOnClickListener(btnOnClickListener);
        btnNaviLocateCar.setOnClickListener(btnOnClickListener);

        // The two info strips also get the shared listener, but their ids match none of its
        // branches, so a tap there changes nothing.
        mLayoutMain.findViewById(R.id.ly_navi_info_top).setOnClickListener(btnOnClickListener);
        mLayoutMain.findViewById(R.id.ly_navi_info_bottom).setOnClickListener(btnOnClickListener);

    }

    /**
     * 改变导航界面显示与隐藏
     */
    public void setLayoutVisibility(boolean visibility) {
        // INVISIBLE rather than GONE, so the hidden layout keeps its space in the FrameLayout.
        if (visibility) {
            mLayoutMain.setVisibility(View.VISIBLE);
        } else {
            mLayoutMain.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置MapControl控件
     */
    public void setMapControl(MapControl mapControl) {

        // The map control is stored before the null check, so the zoom buttons can reach the map
        // even when no Navigation3 exists; the listener is attached only when one does.
        mMapControl = mapControl;
        Navigation3 navigation = mapControl.getNavigation3();
        if (navigation == null) {
            return;
        }
        mNavigation3 = navigation;

        // 加入导航监听
        mNavigation3.addNaviInfoListener(new NaviListener() {
            // 接收导航路段信息
            public void onNaviInfoUpdate(NaviInfo naviInfo) {

                mLayoutNoGps.setVisibility(View.INVISIBLE);
                // 更新路段信息
                updateNaviInfo(naviInfo);
            }

            // 开始导航
            public void onStartNavi() {

                // 显示导航界面
                if (mNaviViewOptions.isViewVisible()) {
                    // The main panel appears only when the options allow it, but the status panel
                    // is shown regardless with its fixed start texts until the first info update
                    // hides it.
                    mLayoutMain.setVisibility(View.VISIBLE);
                }
                mLayoutNoGps.setVisibility(View.VISIBLE);
                mTxtNoGps.setText("\ufffd\ufffd\ufffd\u01f6\ufffd\u03bb\ufffd\ufffd");
                mTxtDrivingGuide.setText("\ufffd\ufffd\ufffd\ufffd\u02bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0634\ufffd");

                // 设置暂停导航按钮
                Drawable pauseDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_pause);
                // Resets the button image and resumes guidance so a session left paused starts
                // running, keeping mPauseGuide in step with the engine.
                btnNaviSetting.setBackground(pauseDrawable);

                // 开始导航
                mNavigation3.resumeGuide();
                mPauseGuide = false;

                // Seeds remaining distance and time from the whole route, since no info update has
                // arrived yet.
                initNaviInfo();
            }

            // 到达终点
            public void onAarrivedDestination() {
                // 隐藏导航界面
                mLayoutMain.setVisibility(View.INVISIBLE);
            }

            // 结束导航
            public void onStopNavi() {
                // 隐藏导航界面
                mLayoutMain.setVisibility(View.INVISIBLE);
            }

            // 调整失败
            public void onAdjustFailure() {
                // Shows the status panel with its fixed failure texts; the next info update hides
                // it again.
                mLayoutNoGps.setVisibility(View.VISIBLE);
                mTxtNoGps.setText("\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\u0435\ufffd\u00b7");
                mTxtDrivingGuide.setText("\ufffd\ufffd\ufffd\ufffd\u02bb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00b7");
            }

            public void onPlayNaviMessage(String text) {
            }
        });
    }

    /**
     * 设置导航界面显示参数类
     *
     * @param options 导航界面显示参数类
     */
    public void setNaviViewOptions(NaviViewOptions options) {
        // Replaces the defaults made in init; the compass button visibility is applied now, while
        // view visibility is only read later in onStartNavi.
        mNaviViewOptions = options;

        if (mNaviViewOptions.isCompassVisible()) {
            btnNaviCompass.setVisibility(View.VISIBLE);
        } else {
            btnNaviCompass.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据导航路径初始化剩余距离和时间
     */
    private void initNaviInfo() {
        NaviPath naviPath = mNavigation3.getNaviPath();
        if (naviPath == null) {
            return;
        }
        // The int cast truncates the route length before it is formatted.
        updateRouteRemainDis((int) naviPath.getLength());

        updateRouteRemainTime(naviPath.getTime());

    }

    /**
     * Fills every guidance field from one NaviInfo and rotates the compass only in car-up mode,
     * yet always records Direction so a later toggle starts from the current heading.
     */
    private void updateNaviInfo(NaviInfo naviInfo) {
        DecimalFormat df = new DecimalFormat("0.0");
        String strSegRemainDis = "";

        // One is added before formatting: a negative result shows the zero text, under 1000 the
        // whole number, and from 1000 up the value divided by 1000 with one decimal, e.g.
        // SegRemainDis 1499 gives 1500 and then 1.5.
        int segRemainDis = naviInfo.SegRemainDis + 1;
        if (segRemainDis < 0) {
            strSegRemainDis = "0\ufffd\u05fa\ufffd";
        } else if (segRemainDis < 1000) {
            strSegRemainDis = segRemainDis + "\ufffd\u05fa\ufffd";
        } else {
            strSegRemainDis = df.format((double) segRemainDis / 1000) + "\ufffd\ufffd\ufffd\ufffd\ufffd";
        }

        mTxtSegRemainDis.setText(strSegRemainDis);

        // 如果有路段名称则显示路段名称
        if (naviInfo.NextRoadName.equals("") || naviInfo.NextRoadName.equals("0")) {
            // An empty name or "0" counts as no name and gets the fixed fallback text.
            mTxtNextRoadName.setText("\ufffd\ufffd\ufffd\ufffd\u00b7");
        } else {
            mTxtNextRoadName.setText(naviInfo.NextRoadName);
        }

        // 剩余路径信息
        updateRouteRemainDis(naviInfo.RouteRemainDis);

        updateRouteRemainTime(naviInfo.RouteRemainTime);

        // 更新路段图标
        Drawable turnInfoDrawable;

        // Icon types 0–7 and 10–19 use the same-numbered drawable; 8, 9 and any other value fall
        // back to turn_info_0.
        switch (naviInfo.IconType) {
            case 0:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
                break;
            case 1:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_1);
                break;
            case 2:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_2);
                break;
            case 3:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_3);
                break;
            case 4:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_4);
                break;
            case 5:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_5);
                break;
            case 6:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_6);
                break;
            case 7:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_7);
                break;
            case 8:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
                break;
            case 9:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
                break;
            case 10:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_10);
                break;
            case 11:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_11);
                break;
            case 12:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_12);
                break;
            case 13:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_13);
                break;
            case 14:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_14);
                break;
            case 15:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_15);
                break;
            case 16:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_16);
                break;
            case 17:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_17);
                break;
            case 18:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_18);
                break;
            case 19:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_19);
                break;
            default:
                turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
                break;
        }
        mImgTurnInfo.setBackground(turnInfoDrawable);

        //  更新指南针图标
        if (mNavigation3.getCarUpFront()) {
            // Animates from the previous heading to the new one so the compass turns with the map;
            // in north-up mode it holds the angle changeCarDirection left it at.
            changeCompass(mCarDirection, (float) naviInfo.Direction);
        }

        mCarDirection = (float) naviInfo.Direction;
    }

    /**
     * Same thresholds as the segment distance but without adding one: 999 shows as a whole number,
     * 1000 as 1.0; negatives show the zero text.
     */
    private void updateRouteRemainDis(int routeRemainDis) {
        DecimalFormat df = new DecimalFormat("0.0");
        String strRouteRemainDis = "";
        if (routeRemainDis < 0) {
            strRouteRemainDis = "0\ufffd\ufffd";
        } else if (routeRemainDis < 1000) {
            strRouteRemainDis = routeRemainDis + "\ufffd\ufffd";
        } else {
            strRouteRemainDis = df.format((double) routeRemainDis / 1000) + "\ufffd\ufffd\ufffd\ufffd";
        }
        mTxtRouteRemainDis.setText(strRouteRemainDis);
    }

    /**
     * One is added before choosing a format: a time under 1 shows the fixed short-time text, under
     * 59 the whole number; otherwise hour is value/60 and min value%60, e.g. 124 gives 125, hour
     * 2, min 5, while 119 gives 120, hour 2, min 0, shown without the minute part.
     */
    private void updateRouteRemainTime(double time) {
        String strRouteRemainTime = "";
        double routeRemainTime = time + 1;
        if (routeRemainTime < 2) {
            strRouteRemainTime = "\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
        } else if (routeRemainTime < 60) {
            strRouteRemainTime = (int) routeRemainTime + "\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
        } else {
            int hour = (int) (routeRemainTime / 60);
            int min = (int) (routeRemainTime % 60);
            if (min == 0) {
                strRouteRemainTime = hour + "\u0421\u02b1\ufffd\udb97\udf74\ufffd";
            } else {
                strRouteRemainTime = hour + "\u0421\u02b1" + min + "\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
            }
        }
        mTxtRouteRemainTime.setText(strRouteRemainTime);

    }

    /**
     * Asks before stopping; only the positive button calls stopGuide, the negative one just
     * dismisses the dialog.
     */
    private void stopNaviDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("\ufffd\ufffd\u02be");
        builder.setMessage("\u0237\ufffd\ufffd\ufffd\u02f3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        builder.setPositiveButton("\u0237\ufffd\ufffd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mNavigation3.stopGuide();
            }
        });
        builder.setNegativeButton("\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Toggles on mPauseGuide rather than querying the engine, so the flag must stay in step with
     * onStartNavi, which resets it; while paused the button shows the start image, while running
     * the pause image.
     */
    private void pauseNavi() {

        Drawable settingDrawable;

        if (!mPauseGuide) {
            settingDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_start);
            mNavigation3.pauseGuide();
            mPauseGuide = true;
        } else {
            settingDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_pause);
            mNavigation3.resumeGuide();
            mPauseGuide = false;
        }

        btnNaviSetting.setBackground(settingDrawable);
    }

    /**
     * Dispatches on view id with independent checks; zoom in and zoom out call zoom with 2 and 0.5
     * and then refresh so the map redraws.
     */
    private View.OnClickListener btnOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            if (viewId == R.id.imgbtn_navi_close) {
                stopNaviDialog();
            }


            if (viewId == R.id.imgbtn_navi_setting) {
                pauseNavi();
            }

            if (viewId == R.id.btn_navi_view_zoomin) {
                mMapControl.getMap().zoom(2);
                mMapControl.getMap().refresh();
            }
            if (viewId == R.id.btn_navi_view_zoomout) {
                mMapControl.getMap().zoom(0.5);
                mMapControl.getMap().refresh();
            }

            if (viewId == R.id.btn_navi_allview) {
            }
            if (viewId == R.id.btn_navi_compass) {
                changeCarDirection();
            }

            if (viewId == R.id.btn_navi_locate_car) {
                locateCar();
            }
        }

    };

    /**
     * Works only in full-screen draw mode or OpenGL mode. Turning car-up off animates from the car
     * heading back to 0; turning it on animates from 0 to the heading only if setCarUpFront(true)
     * returns true, else both angles stay 0. The car is then re-located either way.
     */
    private void changeCarDirection() {
        float fromDegreess = 0.0f;
        float toDegrees = 0.0f;

        if (!mMapControl.getMap().isFullScreenDrawModel() && !Environment.isOpenGLMode()) {
            return;
        }

        if (mNavigation3.getCarUpFront()) {
            mNavigation3.setCarUpFront(false);
            fromDegreess = mCarDirection;
            toDegrees = 0;
        } else {
            if (mNavigation3.setCarUpFront(true)) {
                fromDegreess = 0.0f;
                toDegrees = mCarDirection;
            }
        }

        changeCompass(fromDegreess, toDegrees);
        // 设置完箭头朝上后，重新定位车辆
        locateCar();
    }

    /**
     * Width and height are ints, so the halves truncate before widening, e.g. a 45-pixel width
     * pivots at 22; fill-after holds the final angle, which is why the next call starts from the
     * previous toDegrees.
     */
    private void changeCompass(float fromDegreess, float toDegrees) {
        // 按图片中心为轴心进行旋转
        float pivotX = btnNaviCompass.getWidth() / 2;
        float pivotY = btnNaviCompass.getHeight() / 2;

        // 创建旋转对象
        RotateAnimation animation = new RotateAnimation(
                fromDegreess, toDegrees, pivotX, pivotY);

        // 设置旋转时间
        animation.setDuration(200);
        // 设置旋转后保持旋转后的状态
        animation.setFillAfter(true);
        // 启动旋转
        btnNaviCompass.startAnimation(animation);
    }

    /**
     * Used by the locate button and after every car-up toggle.
     */
    private void locateCar() {
        mNavigation3.locateMap();
    }
}
