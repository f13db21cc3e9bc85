/*
 * Navigation overlay drawn over the map: a FrameLayout that loads its layout through
 * ResourcesLoader, listens to the map's Navigation for start, stop, off-road, arrival and progress
 * events, and turns each NaviInfo into distance, road-name, time and turn-icon views.
 * setMapControl has to run before any navigation event or button click, because those handlers use
 * the MapControl and Navigation it stores. One shared click listener zooms, fits the route, pauses
 * or resumes guidance, asks before stopping, or flips between car-up and north-up. The last
 * reported heading is kept so the compass can be animated between orientations.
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
import com.torrerio.navi.Navigation;

import java.text.DecimalFormat;

class NaviMapView extends FrameLayout{
	
	Context mContext;
	NaviViewOptions mNaviViewOptions;
	Navigation mNavigation;
	MapControl mMapControl;
	/**
	 * Last heading taken from NaviInfo.Direction, in the degrees given to RotateAnimation; updated
	 * on every info update whatever the orientation mode.
	 */
	float mCarDirection = 0;
	/**
	 * Mirrors whether guidance is paused; only pauseNavi and onStartNavi change it, and each also
	 * calls pauseGuide or resumeGuide, so the flag and the Navigation stay in step.
	 */
	boolean mPauseGuide = false;
	
	View mLayoutMain;
	View mLayoutNoGps;
	TextView mTxtNoGps;
	TextView mTxtDrivingGuide;
	ImageView mImgTurnInfo;
	TextView mTxtSegRemainDis;
	TextView mTxtNextRoadName;
	TextView mTxtRouteRemainDis;
	TextView mTxtRouteRemainTime;
	TextView mTxtNextRoadGoto;
	ImageButton btnNaviClose;
	ImageButton btnNaviSetting;
	Button btnNaviViewZoomout;
	Button btnNaviViewZoomin;
	Button btnNaviAllView;
	Button btnNaviCompass;
	Button btnNaviLocateCar;

	public NaviMapView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

	public NaviMapView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public NaviMapView(Context context){
		super(context);
		init(context);
	}

	/**
	 * The resource path is set before the first ResourcesLoader lookup. The main layout starts
	 * invisible and is only shown by setLayoutVisibility or by a navigation start.
	 */
	private void init(Context context){
		mContext = context;
		NaviResource.init();
		mNaviViewOptions = new NaviViewOptions();
		
    	ResourcesLoader.mIsJar = true;
	    ResourcesLoader.setResourcesPath(context.getFilesDir().getAbsolutePath() + "/config/mapRes/map.jar"); 
	    
	    mLayoutMain = ResourcesLoader.findbyid(context, R.layout.naviview_main, null);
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
		btnNaviClose = (ImageButton) mLayoutMain.findViewById(R.id.imgbtn_navi_close);
		btnNaviSetting = (ImageButton) mLayoutMain.findViewById(R.id.imgbtn_navi_setting);
		btnNaviViewZoomout = (Button) mLayoutMain.findViewById(R.id.btn_navi_view_zoomout);
		btnNaviViewZoomin = (Button) mLayoutMain.findViewById(R.id.btn_navi_view_zoomin);
		btnNaviAllView = (Button) mLayoutMain.findViewById(R.id.btn_navi_allview);
		btnNaviCompass = (Button) mLayoutMain.findViewById(R.id.btn_navi_compass);
		btnNaviLocateCar = (Button) mLayoutMain.findViewById(R.id.btn_navi_locate_car);
		
		btnNaviClose.setOnClickListener(btnOnClickListener);
		btnNaviSetting.setOnClickListener(btnOnClickListener);
		btnNaviViewZoomout.setOnClickListener(btnOnClickListener);
		btnNaviViewZoomin.setOnClickListener(btnOnClickListener);
		btnNaviAllView.setOnClickListener(btnOnClickListener);
		btnNaviCompass.setOnClickListener(btnOnClickListener);
		btnNaviLocateCar.setOnClickListener(btnOnClickListener);
		// The top and bottom info panels get the shared listener but match no branch in it. Being
		// clickable, they keep taps from falling through to the map underneath.
		mLayoutMain.findViewById(R.id.ly_navi_info_top).setOnClickListener(btnOnClickListener);
		mLayoutMain.findViewById(R.id.ly_navi_info_bottom).setOnClickListener(btnOnClickListener);
	}	
	
	public void setLayoutVisibility(boolean visibility){
		if (visibility) {
			mLayoutMain.setVisibility(View.VISIBLE);
		} else {
			mLayoutMain.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * With no Navigation the method returns before registering a listener, so no navigation events
	 * reach this view and mNavigation is left unchanged.
	 */
	public void setMapControl(MapControl mapControl){
		mMapControl = mapControl;
		Navigation navigation = mapControl.getNavigation();
		if (navigation == null) {
			return;
		}
		mNavigation = navigation;
		
		navigation.addNaviInfoListener(new NaviListener() {
			
			@Override
			public void onStartNavi() {
				// The view options are read when navigation starts, so a later setNaviViewOptions
				// only affects the next start.
				if (mNaviViewOptions.isViewVisible()) {
					mLayoutMain.setVisibility(View.VISIBLE);
				}
				// The no-GPS panel stays up with the locating text until the first
				// onNaviInfoUpdate hides it.
				mLayoutNoGps.setVisibility(View.VISIBLE);
				mTxtNoGps.setText(NaviResource.Locating);
				mTxtDrivingGuide.setText(NaviResource.ToOpen);
				Drawable drawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_pause);
				btnNaviSetting.setBackgroundDrawable(drawable);
				// A new navigation always starts unpaused
				mNavigation.resumeGuide();
				mPauseGuide = false;
				// Fills the remaining distance and time from the whole path so they show before
				// the first progress update arrives.
				initNaviInfo();
			}
			
			@Override
			public void onStopNavi() {
				mLayoutMain.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAdjustFailure() {
				// Reshows the same panel used while locating, now with the off-road text; the next
				// info update hides it again.
				mLayoutNoGps.setVisibility(View.VISIBLE);
				mTxtNoGps.setText(NaviResource.NoRoad);
				mTxtDrivingGuide.setText(NaviResource.ToRoad);
			}
			
			@Override
			public void onAarrivedDestination() {
				mLayoutMain.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onNaviInfoUpdate(NaviInfo naviInfo) {
				mLayoutNoGps.setVisibility(View.INVISIBLE);
				updateNaviInfo(naviInfo);
			}

			@Override
			public void onPlayNaviMessage(String textMessage) {
			}
		});
	}
	
	public void setNaviViewOptions(NaviViewOptions options){
		mNaviViewOptions = options;
		if (mNaviViewOptions.isCompassVisible()) {
			btnNaviCompass.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the compass keeps its place in the layout.
			btnNaviCompass.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initNaviInfo(){
		NaviPath naviPath = mNavigation.getNaviPath();
		if (naviPath == null) {
			return;
		}
		// The path length is truncated to whole meters, e.g. 1234.9 becomes 1234 and shows as 1.2
		// km.
		updateRouteRemainDis((int) naviPath.getLength());
		updateRouteRemainTime(naviPath.getTime());
	}

	/**
	 * NextRoadName and CurRoadName are compared with equals, so both must be non-null.
	 */
	private void updateNaviInfo(NaviInfo naviInfo){
		DecimalFormat df = new DecimalFormat("0.0");
		String strToNextRoute;
		int segRemainDis = naviInfo.SegRemainDis;
		// Zero, one and negative distances all read as one meter. Example: 1500 gives "1.5" plus
		// the kilometer text, and 999 stays in meters.
		if (segRemainDis < 2) {
			strToNextRoute = 1 + NaviResource.Meter + NaviResource.Later;
		} else if (segRemainDis < 1000) {
			strToNextRoute = segRemainDis + NaviResource.Meters + NaviResource.Later;
		} else {
			strToNextRoute = df.format(segRemainDis / 1000.0) + NaviResource.Kilometers + NaviResource.Later;
		}
		mTxtSegRemainDis.setText(strToNextRoute);
		if(naviInfo.NextRoadName.equals("")){
			mTxtNextRoadName.setText(NaviResource.UnnamedRoad);
		}
		else{
			mTxtNextRoadName.setText(naviInfo.NextRoadName);
		}
		String nextRoadName = naviInfo.NextRoadName;
		String curRoadName = naviInfo.CurRoadName;
		// Without this check two empty names would count as equal and show the keep-on text; an
		// unnamed road instead gets the enter text.
		if (nextRoadName.equals("") && curRoadName.equals("")) {
			mTxtNextRoadGoto.setText(NaviResource.Enter);
		} else if (nextRoadName.equals(curRoadName)) { 
			mTxtNextRoadGoto.setText(NaviResource.KeepOn);
		} else {
			mTxtNextRoadGoto.setText(NaviResource.Enter);
		}
		
		updateRouteRemainDis(naviInfo.RouteRemainDis);
		
		updateRouteRemainTime(naviInfo.RouteRemainTime);

		// Pick the turn icon; unknown types fall back to turn_info_0
		Drawable turnInfoDrawable;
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
		// Types 8 and 9 share the turn_info_0 icon with the default case.
		case 8:
			turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
			break;
		case 9:
			turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
			break;
		case 10:
			turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_10);
			break;
		default:
			turnInfoDrawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.turn_info_0);
			break;
		}
		mImgTurnInfo.setBackgroundDrawable(turnInfoDrawable);
		// In car-up mode the compass follows the car's heading
		if (mNavigation.getCarUpFront()) {
			// Rotates from the previous heading to the new one before mCarDirection is overwritten
			// below.
			changeCompass(mCarDirection, (float) naviInfo.Direction);
		}
		mCarDirection = (float) naviInfo.Direction;
	}
	
	private void updateRouteRemainDis(int routeRemainDis){
		DecimalFormat df = new DecimalFormat("0.0");
		String strRouteRemainDis;
		// Same thresholds as the segment distance: 1 or less shows one meter, 1000 or more
		// switches to one-decimal kilometers, e.g. 23456 becomes "23.5".
		if (routeRemainDis <= 1) {
			strRouteRemainDis = 1 + NaviResource.Meter;
		} else if (routeRemainDis < 1000) {
			strRouteRemainDis = routeRemainDis + NaviResource.Meters;
		} else {
			strRouteRemainDis = df.format(routeRemainDis / 1000.0) + NaviResource.Kilometers;
		}
		mTxtRouteRemainDis.setText(strRouteRemainDis);
	}

	private void updateRouteRemainTime(double time){
		// One minute is added before formatting, so the shown time is never under one minute.
		// Example: 74.2 becomes 75.2, which gives hour 1 and min 15; 59 becomes exactly 60, which
		// gives hour 1 and min 0.
		double routeRemainTime = time + 1;
		String strRouteRemainTime;
		if (NaviResource.isEngMode) {
			if (routeRemainTime < 2.0) {
				strRouteRemainTime = "arrived in one mimute";
			} else if (routeRemainTime < 60.0) {
				strRouteRemainTime = "arrived " + (int) routeRemainTime + " minutes later";
			} else {
				// The hour and minute parts are truncated, not rounded: 125.9 gives 2 hours and 5
				// minutes.
				int hour = (int) (routeRemainTime / 60.0);
				int min = (int) (routeRemainTime % 60.0);
				if (min == 0) {
					if (hour == 1) {
						strRouteRemainTime = "arrived in one hour";
					} else {
						strRouteRemainTime = "arrived " + hour + " hours later";
					}
				} else {
					if (hour == 1) {
						strRouteRemainTime = "arrived one hour and " + min + " minutes later";
					} else {
						strRouteRemainTime = "arrived " + hour + " hours and " + min + " minutes later";
					}
				}
			}
		} else {
			// Uses the same thresholds and hour/minute split as the English branch.
			if (routeRemainTime < 2.0) {
				strRouteRemainTime = "\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
			} else if (routeRemainTime < 60.0) {
				strRouteRemainTime = (int) routeRemainTime + "\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
			} else {
				int hour = (int) (routeRemainTime / 60.0);
				int min = (int) (routeRemainTime % 60.0);
				if (min == 0) {
					strRouteRemainTime = hour + "\u0421\u02b1\ufffd\udb97\udf74\ufffd";
				} else {
					strRouteRemainTime = hour + "\u0421\u02b1" + min + "\ufffd\ufffd\ufffd\u04fa\udb97\udf74\ufffd";
				}
			}
		}
		mTxtRouteRemainTime.setText(strRouteRemainTime);
	}
	
	/**
	 * Only the positive button stops guidance; cancel just closes the dialog and navigation
	 * carries on.
	 */
	private void stopNaviDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(NaviResource.Prompt);
		builder.setMessage(NaviResource.Exit);
		builder.setPositiveButton(NaviResource.Sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				mNavigation.stopGuide();
			}
		});

		builder.setNegativeButton(NaviResource.Cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
	
	private void pauseNavi() {
		Drawable drawable;
		// Toggle between paused and running guidance and swap the button icon
		if (!mPauseGuide) {
			// The start icon is shown while paused and the pause icon while running, so the icon
			// shows what the next tap will do.
			drawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_start);
			mNavigation.pauseGuide();
			mPauseGuide = true;
		} else {
			drawable = ResourcesLoader.getResources(mContext).getDrawable(R.drawable.sim_navi_pause);
			mNavigation.resumeGuide();
			mPauseGuide = false;
		}
		btnNaviSetting.setBackgroundDrawable(drawable);
	}
	
	private OnClickListener btnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The ids are tested one after another and at most one matches, so each click runs a
			// single action.
			int id = v.getId();
			if (id == R.id.imgbtn_navi_close) {
				stopNaviDialog();
			}
			if (id == R.id.imgbtn_navi_setting) {
				pauseNavi();
			}
			if( id == R.id.btn_navi_view_zoomin ){
				// A factor of 2 zooms in and 0.5 zooms out; refresh redraws the map with the new
				// scale.
				mMapControl.getMap().zoom(2);
				mMapControl.getMap().refresh();
			}
			if( id == R.id.btn_navi_view_zoomout ){
				mMapControl.getMap().zoom(0.5);
				mMapControl.getMap().refresh();
			}
			if( id == R.id.btn_navi_allview ){
				// Fit the whole route into view
				GeoLine route = mNavigation.getRoute();
				if (route == null) {
					// Without a route the click does nothing.
					return;
				}
				mMapControl.getMap().setViewBounds(route.getBounds());
				mMapControl.getMap().refresh();
				// The route is disposed once its bounds have been applied and is not used after
				// this.
				route.dispose();
			}
			if( id == R.id.btn_navi_compass ){
				changeCarDirection();
			}
			if( id == R.id.btn_navi_locate_car ){
				locateCar();
			}
		}
	};
	
	private void changeCarDirection() {
		float fromDegrees = 0;
		float toDegrees = 0;
		// Switching the orientation is only available in full-screen draw mode or OpenGL mode
		if (!mMapControl.getMap().isFullScreenDrawModel() && !Environment.isOpenGLMode() ) {
			return;
		}
		// Car-up switches to north-up, rotating the compass from the heading back to 0. Otherwise
		// car-up is requested, and the compass turns from 0 to the heading only if
		// setCarUpFront(true) reports success.
		if (mNavigation.getCarUpFront()) {
			mNavigation.setCarUpFront(false);
			fromDegrees = mCarDirection;
			toDegrees = 0;
		} else if (mNavigation.setCarUpFront(true)) {
			fromDegrees = 0;
			toDegrees = mCarDirection;
		}
		// When switching to car-up fails, both angles stay 0 and the compass animates to 0.
		changeCompass(fromDegrees, toDegrees);
		// The map is re-centered on the car after each orientation change.
		locateCar();
	}
	
	private void changeCompass(float fromDegrees, float toDegrees) {
		// Width and height are halved as ints before the float conversion, so a 45-pixel button
		// pivots at 22. Before the first layout both are 0 and the pivot is the top-left corner.
		float pivotX = btnNaviCompass.getWidth() / 2;
		float pivotY = btnNaviCompass.getHeight() / 2;
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				pivotX, pivotY);
		animation.setDuration(200);
		// Keeps the final angle after the 200 ms animation ends, and the next rotation starts from
		// the angle passed in as fromDegrees.
		animation.setFillAfter(true);
		btnNaviCompass.startAnimation(animation);
	}
	
	private void locateCar() {
		// Recentering is left entirely to Navigation.locateMap; this view tracks no position of
		// its own.
		mNavigation.locateMap();
	}
}
