/*
 * Shows a turn-by-turn navigation overlay above a map. init loads the layout from a resource jar
 * and keeps it hidden, and setMapControl registers a listener on the map's Navigation2 that shows
 * or hides the overlay and writes each NaviInfo update into the text and icon views. One shared
 * click listener handles zooming, fitting the route, pausing, switching car-up orientation,
 * centering on the car and stopping with confirmation. setMapControl must run before any button is
 * tapped, because the handlers use mMapControl and mNavigation2, which stay null until then.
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
import com.torrerio.data.GeoLine;
import com.torrerio.navi.NaviInfo;
import com.torrerio.navi.NaviListener;
import com.torrerio.navi.NaviPath;
import com.torrerio.navi.Navigation2;

import java.text.DecimalFormat;

/**
 * 内部类，道路导航地图视图
 * */
class NaviMapView2 extends FrameLayout {
	Context mContext;
	View mLayoutMain;//主布局
	View mLayoutNoGps;//GPS信号状态布局
	
	TextView mTxtNoGps;//GPS信号状态
	TextView mTxtDrivingGuide;//行车指南
	ImageButton btnNaviClose;//关闭按钮
	ImageButton btnNaviSetting;//暂停/继续按钮
	ImageView mImgTurnInfo;//转向信息
	TextView mTxtSegRemainDis;
	TextView mTxtNextRoadName;
	TextView mTxtRouteRemainDis;
	TextView mTxtRouteRemainTime;
	TextView mTxtNextRoadGoto;
	
	Button btnNaviViewZoomout;//拉远视图范围
	Button btnNaviViewZoomin;//拉近视图范围
	Button btnNaviAllView;//全览路径
	Button btnNaviCompass;//指南针，视图中心锁定车
	Button btnNaviLocateCar;//定位车
	
	
	Navigation2 mNavigation2;
	MapControl mMapControl;

	NaviViewOptions mNaviViewOptions;
	
	/**
	 * Last heading received in degrees, used as the start angle of the next compass rotation.
	 */
	float mCarDirection = 0.0f;
	/**
	 * Matches the icon on btnNaviSetting: false shows the pause icon, true shows the start icon.
	 */
	boolean mPauseGuide = false;
	
	/**
	 * 构造函数
	 * */
	public NaviMapView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		init(context);	
	}
	
	/**
	 * 构造函数
	 * */
	public NaviMapView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	
	/**
	 * 构造函数
	 * */
	public NaviMapView2(Context context) {
		super(context);

		init(context);
	}
	
	/**
	 * 初始化
	 * @param context 上下文
	 * */
	private void init(Context context){
		mContext = context;
		
		// Must run before any NaviResource text is read by the listener or the formatters.
		NaviResource.init();
		// A default so onStartNavi can call isViewVisible even if setNaviViewOptions is never
		// called.
		mNaviViewOptions = new NaviViewOptions();
		
		// The jar flag and path must be set before findbyid, because the layout is read from
		// map.jar under the app's files directory.
		ResourcesLoader.mIsJar = true;
		ResourcesLoader.setResourcesPath(context.getFilesDir().getAbsolutePath() + "/config/mapRes/map.jar");	
		mLayoutMain = ResourcesLoader.findbyid(context, R.layout.naviview_main, null);
		// Starts hidden and becomes visible only in onStartNavi, and only when the view options
		// allow it.
		mLayoutMain.setVisibility(View.INVISIBLE);
		addView(mLayoutMain);
		
		mLayoutNoGps = mLayoutMain.findViewById(R.id.ly_navi_no_gps);
		mTxtNoGps = (TextView) mLayoutMain.findViewById(R.id.txt_no_gps);
		mTxtDrivingGuide = (TextView) mLayoutMain.findViewById(R.id.txt_driving_guide);
		
		mImgTurnInfo = (ImageView) mLayoutMain.findViewById(R.id.img_turn_info);
		mTxtSegRemainDis = (TextView) mLayoutMain.findViewById(R.id.txt_seg_remain_dis);
		mTxtNextRoadName = (TextView) mLayoutMain.findViewById(R.id.txt_next_road_name);
		mTxtRouteRemainDis = (TextView) mLayoutMain.findViewById(R.id.txt_route_remain_dis);
		mTxtRouteRemainTime = (TextView) mLayoutMain.findViewById(R.id.txt_route_remain_time);
		mTxtNextRoadGoto = (TextView) mLayoutMain.findViewById(R.id.txt_next_road_goto);
		
		btnNaviClose = (ImageButton)mLayoutMain.findViewById(R.id.imgbtn_navi_close);
		btnNaviSetting = (ImageButton)mLayoutMain.findViewById(R.id.imgbtn_navi_setting);
		btnNaviViewZoomout = (Button)mLayoutMain.findViewById(R.id.btn_navi_view_zoomout);
		btnNaviViewZoomin = (Button)mLayoutMain.findViewById(R.id.btn_navi_view_zoomin);
		btnNaviAllView = (Button)mLayoutMain.findViewById(R.id.btn_navi_allview);
		btnNaviCompass = (Button)mLayoutMain.findViewById(R.id.btn_navi_compass);
		btnNaviLocateCar = (Button)mLayoutMain.findViewById(R.id.btn_navi_locate_car);
		
		btnNaviClose.setOnClickListener(btnOnClickListener);
		btnNaviSetting.setOnClickListener(btnOnClickListener);
		btnNaviViewZoomout.setOnClickListener(btnOnClickListener);
		btnNaviViewZoomin.setOnClickListener(btnOnClickListener);
		btnNaviAllView.setOnClickListener(btnOnClickListener);
		btnNaviCompass.setOnClickListener(btnOnClickListener);
		btnNaviLocateCar.setOnClickListener(btnOnClickListener);
		
		mLayoutMain.findViewById(R.id.ly_navi_info_top).setOnClickListener(btnOnClickListener);
		mLayoutMain.findViewById(R.id.ly_navi_info_bottom).setOnClickListener(btnOnClickListener);
	}
	
	/**
	 * 设置内部布局可见性
	 * @param visibility true=可见，false=不显示
	 * */
	public void setLayoutVisibility(boolean visibility){
		if(visibility){
			mLayoutMain.setVisibility(View.VISIBLE);
		}else{
			mLayoutMain.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置对应的地图视图
	 * @param mapControl 地图视图
	 * */
	public void setMapControl(MapControl mapControl){
		// If the map has no Navigation2, no listener is added and mNavigation2 stays null.
		mMapControl = mapControl;
		
		Navigation2 navigation2 = mapControl.getNavigation2();
		if(navigation2 == null)
			return;
		mNavigation2 = navigation2;
		
		mNavigation2.addNaviInfoListener(new NaviListener() {
			
			@Override
			public void onStartNavi() {
				if(mNaviViewOptions.isViewVisible()){
					mLayoutMain.setVisibility(View.VISIBLE);
				}
				
				// The status panel shows "locating" until the first onNaviInfoUpdate hides it.
				mLayoutNoGps.setVisibility(View.VISIBLE);
				mTxtNoGps.setText(NaviResource.Locating);
				mTxtDrivingGuide.setText(NaviResource.ToOpen);
				
				//设置暂停按钮
				Drawable pauseDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_pause);
				btnNaviSetting.setBackgroundDrawable(pauseDrawable);
				// Each new navigation resets to the running state so the flag, the icon and the
				// guide state agree.
				mNavigation2.resumeGuide();
				mPauseGuide = false;
				
				initNaviInfo();
			}
			
			@Override
			public void onStopNavi() {
				mLayoutMain.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onPlayNaviMessage(String message) {
			}
			
			@Override
			public void onNaviInfoUpdate(NaviInfo naviInfo) {
				mLayoutNoGps.setVisibility(View.INVISIBLE);
				updateNaviInfo(naviInfo);
			}
			
			@Override
			public void onAdjustFailure() {
				// Reuses the status panel to show off-road text, and the next info update hides it
				// again.
				mLayoutNoGps.setVisibility(View.VISIBLE);
				mTxtNoGps.setText(NaviResource.NoRoad);
				mTxtDrivingGuide.setText(NaviResource.ToRoad);
			}

			@Override
			public void onAarrivedDestination() {
				mLayoutMain.setVisibility(View.INVISIBLE);
			}
			
		});
	}
	
	
	/**
	 * 设置导航视图参数
	 * @param naviViewOptions 导航视图设置
	 * */
	public void setNaviViewOptions(NaviViewOptions naviViewOptions){
		mNaviViewOptions = naviViewOptions;
		
		// INVISIBLE rather than GONE keeps the compass space in the layout.
		if(mNaviViewOptions.isCompassVisible()){
			btnNaviCompass.setVisibility(View.VISIBLE);
		}else{
			btnNaviCompass.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 初始导航导航信息
	 * */
	private void initNaviInfo(){
		NaviPath naviPath = null;
		if(naviPath == null)
			return;
		
		//剩余总距离
		updateRouteRemainDis((int)naviPath.getLength());
		
		//剩余总时间
		updateRouteRemainTime(naviPath.getTime());
	}
	
	/**
	 * 更新导航信息
	 * @param naviInfo   导航得到的实时导航信息
	 */
	private void updateNaviInfo(NaviInfo naviInfo) {
		DecimalFormat df = new DecimalFormat("0.0"); 
		
		//距离下个路口的距离
		int segRemainDis = naviInfo.SegRemainDis;
		String strToNextRoute = null;
		// Example: 1 gives "1" plus Meter, 999 gives "999" plus Meters, and 1500 gives
		// df.format(1.5), that is "1.5" plus Kilometers. Zero and negative values also show 1
		// meter.
		if(segRemainDis < 2){
			strToNextRoute = 1 + NaviResource.Meter + NaviResource.Later;
		}else if(segRemainDis < 1000){
			strToNextRoute = segRemainDis + NaviResource.Meters + NaviResource.Later;
		}else{
			strToNextRoute = df.format((double)segRemainDis/1000) + NaviResource.Kilometers + NaviResource.Later;
		}
		mTxtSegRemainDis.setText(strToNextRoute);
		
		if(naviInfo.NextRoadName.equals(""))
			mTxtNextRoadName.setText(NaviResource.UnnamedRoad);
		else
			mTxtNextRoadName.setText(naviInfo.NextRoadName);
		
		String nextRoadName = naviInfo.NextRoadName;
		String curRoadName = naviInfo.CurRoadName;
		// The both-empty case is checked first because two empty names are equal and would
		// otherwise choose KeepOn.
		if(nextRoadName.equals("") && curRoadName.equals("")){
			mTxtNextRoadGoto.setText(NaviResource.Enter);
		}else if(nextRoadName.equals(curRoadName)){
			mTxtNextRoadGoto.setText(NaviResource.KeepOn);
		}else{
			mTxtNextRoadGoto.setText(NaviResource.Enter);
		}
		
		//剩余总距离
		updateRouteRemainDis(naviInfo.RouteRemainDis);
		
		//剩余总时间
		updateRouteRemainTime(naviInfo.RouteRemainTime);
		
		Drawable turnInfoDrawable = null;
		// Maps the turn type to an icon. Types 8, 9 and any unknown value show the turn_info_0
		// icon.
		switch(naviInfo.IconType){
		case 0: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
				break;
		case 1: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_1);
				break;
		case 2: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_2);
				break;
		case 3: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_3);
				break;
		case 4: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_4);
				break;
		case 5: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_5);
				break;	
		case 6: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_6);
				break;
		case 7: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_7);
				break;
		case 8: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
				break;
		case 9: turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
				break;
		case 10:turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_10);
				break;
		default:turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
			    break;
		}
		mImgTurnInfo.setBackgroundDrawable(turnInfoDrawable);
		
		// Rotates the compass only in car-up mode. mCarDirection is still updated in every case,
		// so a later switch to car-up starts from the current heading.
		if(mNavigation2.getCarUpFront()){
			changeCompass(mCarDirection, (float)naviInfo.Direction);						
		}
		mCarDirection = (float)naviInfo.Direction;
	}
	
	/**
	 * 更新距离终点剩余距离
	 * @param routeRemainDis 距离
	 * */
	private void updateRouteRemainDis(int routeRemainDis){
		DecimalFormat df = new DecimalFormat("0.0"); 
		String strRouteRemainDis = null;		
		// Same buckets as the segment distance but without Later. For example 2350 gives "2.4"
		// plus Kilometers, because DecimalFormat rounds half-even and 2.35 is not exact in binary.
		if(routeRemainDis <= 1){
			strRouteRemainDis = 1 + NaviResource.Meter;
		}else if(routeRemainDis < 1000){
			strRouteRemainDis = routeRemainDis + NaviResource.Meters;
		}else{
			strRouteRemainDis = df.format((double)routeRemainDis/1000) + NaviResource.Kilometers;
		}
		mTxtRouteRemainDis.setText(strRouteRemainDis);
	}
	
	/**
	 * 更新剩余时间
	 * @param time 时间，单位是分钟
	 * */
	private void updateRouteRemainTime(double time){
		String strRouteRemainTime = null;
		// Adding one minute means a fraction of a minute left never shows as zero. For example 0.5
		// becomes 1.5, which falls in the one-minute case.
		double routeRemainTime = time + 1;//多加一分钟
		if(NaviResource.isEngMode){
			if(routeRemainTime < 2){
				strRouteRemainTime = "arrived in one mimute";
			}else if(routeRemainTime < 60){
				strRouteRemainTime = "arrived " + (int)routeRemainTime + " minutes later";
			}else{
				// Example: time 74.3 becomes 75.3, so hour = 1 and min = (int)15.3 = 15, giving
				// the one-hour-and-minutes text. Time 119.5 becomes 120.5, so hour = 2 and min =
				// 0, giving "2 hours later".
				int hour = (int)(routeRemainTime / 60);
				int min = (int)(routeRemainTime % 60);
				if(min == 0){
					if(hour == 1)
						strRouteRemainTime = "arrived in one hour";
					else
						strRouteRemainTime = "arrived " + hour + " hours later";
				}else{
					if(hour == 1)
						strRouteRemainTime = "arrived one hour and " + min + " minutes later";
					else
						strRouteRemainTime = "arrived " + hour + " hours and " + min + " minutes later";
				}
			}
		}else{
			// The non-English branch uses the same thresholds and the same hour and minute split
			// as the English branch, with fixed text.
			if(routeRemainTime < 2){
				strRouteRemainTime = "\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
			}else if(routeRemainTime < 60){
				strRouteRemainTime = (int)routeRemainTime + "\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
			}else{
				int hour = (int)(routeRemainTime / 60);
				int min = (int)(routeRemainTime % 60);
				if(min == 0){
					strRouteRemainTime =  hour + "\u0421\u02b1\ufffd\udb97\udf74\ufffd";
				}else{
					strRouteRemainTime =  hour + "\u0421\u02b1" + min + "\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
				}
			}
		}
		mTxtRouteRemainTime.setText(strRouteRemainTime);
	}
	
	/**
	 * 停止导航对话框
	 * */
	private void stopNaviDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(NaviResource.Prompt);
		builder.setMessage(NaviResource.Exit);
		builder.setPositiveButton(NaviResource.Sure, new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stopping happens only after the user confirms. Cancel just dismisses the dialog.
				dialog.dismiss();
				mNavigation2.stopGuide();
			}
		});	
		builder.setNegativeButton(NaviResource.Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	
	/**
	 * 暂停导航
	 * */
	private void pauseNavi(){
		Drawable drawable;
		// Toggles the state. The icon then shows the action the next tap will take.
		if(!mPauseGuide){
			drawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_start);
			mNavigation2.pauseGuide();
			mPauseGuide = true;
		}else{
			drawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_pause);
			mNavigation2.resumeGuide();
			mPauseGuide = false;
		}
		btnNaviSetting.setBackgroundDrawable(drawable);
	}
		
	private OnClickListener btnOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The ids are distinct, so at most one of these independent branches runs per click.
			int id = v.getId();
			if(id == R.id.imgbtn_navi_close){
				stopNaviDialog();
			}
			if(id == R.id.imgbtn_navi_setting){
				pauseNavi();
				
			}
			if(id == R.id.btn_navi_view_zoomin){
				// A factor of 2.0 zooms in and 0.5 zooms out. Each change is followed by a refresh
				// so the map redraws.
				mMapControl.getMap().zoom(2.0f);
				mMapControl.getMap().refresh();
			}
			if(id == R.id.btn_navi_view_zoomout){
				mMapControl.getMap().zoom(0.5f);
				mMapControl.getMap().refresh();
			}
			if(id == R.id.btn_navi_allview){
				GeoLine geoLine = mNavigation2.getRoute();
				if(geoLine != null){
					// The bounds are applied before dispose is called on the line.
					mMapControl.getMap().setViewBounds(geoLine.getBounds());
					mMapControl.getMap().refresh();
					geoLine.dispose();
				}
			}
			if(id == R.id.btn_navi_compass){
				changeCarDirection();
			}
			if(id == R.id.btn_navi_locate_car){
				locateCar();
			}
		}
	};
	
	/**
	 * 改变车方向显示
	 * */
	private void changeCarDirection(){
		float fromDegrees = 0.0f, toDegrees = 0.0f;
		// Orientation changes only in full-screen draw mode or OpenGL mode. In any other mode the
		// button does nothing.
		if(mMapControl.getMap().isFullScreenDrawModel() || Environment.isOpenGLMode()){
			if(mNavigation2.getCarUpFront()){
				mNavigation2.setCarUpFront(false);
				
				fromDegrees = mCarDirection;
				toDegrees = 0.0f;
			}else{
				// If setCarUpFront(true) returns false, both angles stay 0, so the compass
				// animates from 0 to 0 and the car is still re-centered.
				if(mNavigation2.setCarUpFront(true)){
					fromDegrees = 0.0f;
					toDegrees = mCarDirection;
				}
			}
			changeCompass(fromDegrees, toDegrees);
			locateCar();
		}
	}
	
	/**
	 * 依据车的方向，指南针图标旋转
	 * @param fromDegrees 起始角度
	 * @param toDegrees   结束角度
	 * */
	private void changeCompass(float fromDegrees, float toDegrees){
		// Width and height are divided as integers before the float conversion, so a width of 45
		// gives a pivot of 22. Before layout both are 0 and the pivot falls at the corner.
		float pivotX = btnNaviCompass.getWidth() / 2;
		float pivotY = btnNaviCompass.getHeight() / 2;
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(200);
		// Fill-after keeps the compass at its final angle when the 200 ms animation ends, instead
		// of snapping back.
		animation.setFillAfter(true);
		btnNaviCompass.startAnimation(animation);
	}
	
	/**
	 * 定位车，点击后居中显示车位置
	 * */
	private void locateCar(){
		mNavigation2.locateMap();
	}

}
