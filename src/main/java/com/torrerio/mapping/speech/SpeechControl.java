/*
 * Turns recognized Chinese speech text into map actions on one shared instance, which holds the
 * map objects, dataset names, field names, GPS point and image ids set through its setters.
 * Recognizer callbacks append partial text to mSpeechResults and, on the last result, pass the
 * whole string to parseCommand, which routes on the static SpeechMode. In NORMAL mode, keywords
 * and pinyin initials select routing, map open/close, locating, category search, pan/zoom, layer
 * selection or layer visibility; in EDIT mode they select restyling or saving of the layer chosen
 * for editing. Place names are resolved by scanning the configured dataset's name field and
 * parsing its X and Y fields, and category search queries a circle around the GPS point. Results
 * appear as MapView callouts and as circles and labels on the tracking layer, which clean removes.
 */
package com.torrerio.mapping.speech;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torrerio.data.Color;
import com.torrerio.data.CoordSysTransMethod;
import com.torrerio.data.CoordSysTransParameter;
import com.torrerio.data.CoordSysTranslator;
import com.torrerio.data.CursorType;
import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.Datasource;
import com.torrerio.data.FieldInfos;
import com.torrerio.data.GeoCircle;
import com.torrerio.data.GeoStyle;
import com.torrerio.data.GeoText;
import com.torrerio.data.Geometry;
import com.torrerio.data.Point2D;
import com.torrerio.data.Point2Ds;
import com.torrerio.data.PrjCoordSys;
import com.torrerio.data.PrjCoordSysType;
import com.torrerio.data.QueryParameter;
import com.torrerio.data.Recordset;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.SpatialQueryMode;
import com.torrerio.data.TextAlignment;
import com.torrerio.data.TextPart;
import com.torrerio.data.TextStyle;
import com.torrerio.data.Workspace;
import com.torrerio.mapping.Action;
import com.torrerio.mapping.CallOut;
import com.torrerio.mapping.CalloutAlignment;
import com.torrerio.mapping.Layer;
import com.torrerio.mapping.LayerSettingVector;
import com.torrerio.mapping.Layers;
import com.torrerio.mapping.Map;
import com.torrerio.mapping.MapControl;
import com.torrerio.mapping.MapView;
import com.torrerio.navi.Navigation2;

import java.util.ArrayList;

/**
 * 类功能说明： 语音控制类
 * 
 * 1.设置上下文 2.设置mapview 3.设置数据源名 4.设置数据集名 5.设置POI点名name属性字段名 6.设置POI点名type属性字段名
 * 7.设置GPS当前点
 */
public class SpeechControl {
	/**
	 * Needed to build callout views and toasts; while it is null the callout methods log and
	 * return, and showToast shows nothing.
	 */
	private Context mContext = null; // 应用程序上下文
	/**
	 * Callouts are added to and removed from this view; showToast also requires it to be set
	 * before any message appears.
	 */
	private MapView mMapView = null; // MapView控件
	/**
	 * Taken from the MapControl in setMapView; it runs route analysis and guidance, and clean
	 * stops guidance and clears the path.
	 */
	private Navigation2 mNavigation2 = null; // Navigation2对象
	private MapControl mMapControl = null; // MapControl控件
	private Map mMap = null; // Map对象
	/**
	 * Source of the datasources resolved by mDatasourceName and of the map list used by
	 * openMapByIndex.
	 */
	private Workspace mWorkspace = null; // SuperMap.Data.Workspace对象
	/**
	 * Both names are resolved against mWorkspace on every route, locate and search command; if
	 * either is null, those commands log and return.
	 */
	private String mDatasourceName = null; // 数据源名称
	private String mDatasetName = null; // 数据集名称
	/**
	 * These hold field names, not values: the name field is compared with spoken place names, the
	 * type field with category codes, and the X and Y fields are read as strings and parsed with
	 * Double.parseDouble.
	 */
	private String mPOIName = null; // POI数据集名称属性字段名
	private String mPOIType = null; // POI数据集类型属性字段名
	private String mPOI_X = null; // POI数据集经度字段名
	private String mPOI_Y = null; // POI数据集纬度字段名
	/**
	 * Route start for MyLocation commands, target of my-position locate, and centre of category
	 * search and its circles; only setGPSData writes it, and the commands that need it stop while
	 * it is null.
	 */
	private Point2D mCurrentPoint2D = null; // 当前GPS点
	/**
	 * Recognizer fragments are appended here until the last one arrives; initSpeechResult resets
	 * it to the empty string.
	 */
	private String mSpeechResults = ""; // 语音返回结果
	/**
	 * Filled by searchPoisByCategory and read by the click handlers of POI callouts to mark the
	 * selection; initSpeechResult clears it and sets it to null at the start of each session.
	 */
	private ArrayList<POIInfo> mPOIList = null; // 符合条件的POI点信息列表
	/**
	 * Set by enterLayerEditMode; changeColor and saveEdit act on it, and quitEditMode clears its
	 * flags and sets it to null.
	 */
	private Layer mEditLayer = null; // 编辑的图层

	/**
	 * One Toast is kept so each new message replaces the text of the current one instead of
	 * queueing another.
	 */
	private Toast mToast = null;

	// 缓冲区范围配置
	private int mNearRange = 500; // 近处范围
	/**
	 * Together with mNearRange, these are the radii described in the setter's doc; each positive
	 * value draws one circle and label in searchPoisByCategory, and mFarRange also sets the radius
	 * of the POI query circle.
	 */
	private int mMiddleRange = 1000; // 中等范围
	private int mFarRange = 2000; // 远处范围
	// 显示图片资源
	private int mLocationDrawableId = -1; // “我”的点图片
	/**
	 * All image ids default to -1, meaning unset; every branch that would add a callout checks for
	 * -1 and skips it, so with no images set no callouts are drawn.
	 */
	private int mPOIDrawableId = -1; // POI点图片
	private int mPOISelectedDrawableId = -1; // 选中的POI点图片
	private int mStartPointDrawableId = -1; // 分析路径开始点图片
	private int mDestPointDrawableId = -1; // 分析路径结束点图片

	/**
	 * Created on the first getInstance call; every caller shares it, so all fields above are
	 * shared state across screens.
	 */
	private static SpeechControl mInstance = null;

	/**
	 * Synchronized, so two threads making the first call cannot create two instances.
	 */
	public static synchronized SpeechControl getInstance() {
		if (mInstance == null) {
			mInstance = new SpeechControl();
		}
		return mInstance;
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SpeechControl() {
	}

	/**
	 * Receives forwarded recognizer events, mode changes and POI show and click events;
	 * startListening and starNoSpeechtListening replace it, and every call on it is guarded by a
	 * null check.
	 */
	private SpeechControlListener mSpeechControlListener = null;
	/**
	 * isListening, startListening, stopListening and cancel all need it; without it they log and
	 * return, with isListening returning false.
	 */
	private SpeechManager mSpeechManager = null; // 语音识别管理类

	/**
	 * 设置上下文
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 设置语音识别管理类
	 * 
	 * @param speechManager
	 *            语音识别管理类
	 */
	public void setSpeechManager(SpeechManager speechManager) {
		// A null argument is rejected and any manager set earlier is kept.
		if (speechManager == null) {
			Log.e("SpeechControl", "setSpeechManager() failed: speechManager is null!");
			return;
		}
		mSpeechManager = speechManager;
	}

	/**
	 * 设置mapview
	 * 
	 * @param mapview
	 *            MapView控件
	 */
	public void setMapView(MapView mapview) {
		if (mapview == null) {
			Log.e("SpeechControl", "setMapView() failed! mapView is null!");
			return;
		}
		// Each derived object is fetched in order; a null at any step logs and returns, leaving
		// the later fields with the values they had before the call.
		mMapView = mapview;
		mMapControl = mMapView.getMapControl();
		if (mMapControl == null) {
			Log.e("SpeechControl", "mMapControl is null!");
			return;
		}
		mMap = mMapControl.getMap();
		// Fetched before the map null check, so mNavigation2 is updated even when getMap returns
		// null.
		mNavigation2 = mMapControl.getNavigation2();
		if (mMap == null) {
			Log.e("SpeechControl", "mMap is null!");
			return;
		}
		mWorkspace = mMap.getWorkspace();
		if (mWorkspace == null) {
			Log.e("SpeechControl", "mWorkspace is null!");
		}
	}

	/**
	 * 设置数据源名
	 * 
	 * @param datasourceName
	 *            数据源名
	 */
	public void setDatasourceName(String datasourceName) {
		mDatasourceName = datasourceName;
	}

	/**
	 * 设置数据集名
	 * 
	 * @param datasetName
	 *            数据集名
	 */
	public void setDatasetName(String datasetName) {
		mDatasetName = datasetName;
	}

	/**
	 * 设置POI点名name属性字段名
	 * 
	 * @param POI_Name
	 *            POI点name字段名
	 */
	public void setPOIName(String POI_Name) {
		mPOIName = POI_Name;
	}

	/**
	 * 设置POI点名type属性字段名
	 * 
	 * @param POI_Type
	 *            POI点type字段名
	 */
	public void setPOIType(String POI_Type) {
		mPOIType = POI_Type;
	}

	/**
	 * 设置X坐标属性字段名
	 * 
	 * @param POI_XName
	 *            POI点X坐标字段名
	 */
	public void setXName(String POI_XName) {
		mPOI_X = POI_XName;
	}

	/**
	 * 设置Y坐标属性字段名
	 * 
	 * @param POI_YName
	 *            POI点Y坐标字段名
	 */
	public void setYName(String POI_YName) {
		mPOI_Y = POI_YName;
	}

	/**
	 * 设置GPS当前点
	 * 
	 * @param gpsData
	 *            当前点
	 */
	public void setGPSData(Point2D gpsData) {
		// No copy or validation is done; a null value makes searches and MyLocation commands stop
		// early.
		mCurrentPoint2D = gpsData;
	}

	/**
	 * 设置近、中、远的缓冲区范围(m)
	 * 
	 * @param nearRange
	 *            近处范围
	 * @param middleRange
	 *            中等范围
	 * @param farRange
	 *            远处范围
	 */
	public void setPOIRange(int nearRange, int middleRange, int farRange) {
		// No order or sign check is made: a value of 0 or below skips its circle and label, while
		// mFarRange still feeds the query radius in queryPoisByType.
		mNearRange = nearRange;
		mMiddleRange = middleRange;
		mFarRange = farRange;
	}

	/**
	 * 设置“我”的点图片
	 * 
	 * @param drawableId
	 *            图片id
	 */
	public void setLocationDrawable(int drawableId) {
		mLocationDrawableId = drawableId;
	}

	/**
	 * 设置POI点图片
	 * 
	 * @param drawableId
	 *            图片id
	 */
	public void setPOIDrawable(int drawableId) {
		mPOIDrawableId = drawableId;
	}

	/**
	 * 设置选中的POI点图片
	 * 
	 * @param drawableId
	 *            图片id
	 */
	public void setPOISelectedDrawable(int drawableId) {
		mPOISelectedDrawableId = drawableId;
	}

	/**
	 * 设置分析路径开始点图片
	 * 
	 * @param drawableId
	 *            图片id
	 */
	public void setStartPointDrawable(int drawableId) {
		mStartPointDrawableId = drawableId;
	}

	/**
	 * 设置分析路径结束点图片
	 * 
	 * @param drawableId
	 *            图片id
	 */
	public void setDestPointDrawable(int drawableId) {
		mDestPointDrawableId = drawableId;
	}

	/**
	 * 退出编辑模式(编辑图层、标绘模式) 退出编辑时需清除图层的编辑属性，设置Action 设置当前模式为普通模式
	 */
	public void quitEditMode() {
		// 清除编辑图层的编辑属性
		if (mEditLayer != null) {
			// The selectable and editable flags are cleared before the reference is dropped; once
			// it is null, no later call can reset this layer's flags.
			mEditLayer.setSelectable(false); // 设置编辑图层不可选
			mEditLayer.setEditable(false); // 设置编辑图层不可编辑
			mEditLayer = null;
		}

		// 设置Action
		if (mMapControl != null) {
			// The control action goes back to PAN whatever action was active during editing.
			mMapControl.setAction(Action.PAN);
		}

		// 设置当前模式为普通模式
		SpeechMode.setSpeechModeType(SpeechMode.SpeechModeType.NORMAL);
		// The listener learns of the switch to NORMAL only through this call.
		if (mSpeechControlListener != null)
			mSpeechControlListener.onSpeechModeState(SpeechMode.SpeechModeType.NORMAL);
	}

	/**
	 * 语音命令
	 * 
	 * @param voice
	 *            语音命令
	 */
	public void voiceCommand(String voice) {
		// Public entry for text that does not come from the recognizer, e.g. after
		// starNoSpeechtListening; final recognizer results take the same path.
		parseCommand(voice);
	}

	/**
	 * 返回语音识别状态
	 * 
	 * @return boolean 语音识别状态
	 */
	public boolean isListening() {
		if (mSpeechManager == null) {
			Log.e("SpeechControl", "SpeechManager is null");
			return false;
		}
		return mSpeechManager.isListening();
	}

	/**
	 * 无交互语音识别--开始语音识别
	 */
	public void starNoSpeechtListening(SpeechControlListener speechControlListener) {
		// Only stores the listener and resets old results; no recognition starts, so commands must
		// then arrive through voiceCommand. A null listener is rejected and the previous one kept.
		if (speechControlListener != null) {
			mSpeechControlListener = speechControlListener;

			initSpeechResult();
		} else {
			Log.e("SpeechControl", "mSpeechControlListener is null");
			return;
		}
	}

	/**
	 * 有交互语音识别--开始语音识别
	 */
	public void startListening(SpeechControlListener speechControlListener) {
		// The listener is stored before the manager is checked, so it is replaced even when
		// listening cannot start.
		if (speechControlListener != null) {
			mSpeechControlListener = speechControlListener;
		} else {
			Log.e("SpeechControl", "mSpeechControlListener is null");
			return;
		}

		if (mSpeechManager == null) {
			Log.e("SpeechControl", "SpeechManager is null");
			return;
		}

		// Clearing first keeps text from the previous session out of the new command, because
		// onResult appends to mSpeechResults.
		initSpeechResult();

		mSpeechManager.startListening(mIntelligentSpeechListener);
	}

	/**
	 * 智能语音回调方法
	 */
	private IntelligentSpeechListener mIntelligentSpeechListener = new IntelligentSpeechListener() {
		// Events other than results are forwarded unchanged to the listener when one is set.
		@Override
		public void onError(String msg) {
			if (mSpeechControlListener != null) {
				mSpeechControlListener.onError(msg);
			}
		}

		// Each fragment goes to the listener at once, but the command runs only when isLast is
		// true, on the whole concatenation; e.g. fragments 去 and 火车站 are parsed as 去火车站.
		@Override
		public void onResult(String recognizerResult, boolean isLast) {

			if (mSpeechControlListener != null) {
				mSpeechControlListener.onResult(recognizerResult, isLast);
			}

			// String concatenation appends a null fragment as the text null, and a null fragment
			// never triggers parsing, even when it is the last one.
			mSpeechResults += recognizerResult;

			if (recognizerResult != null && isLast) {
				voiceCommand(mSpeechResults);
			}
		}

		@Override
		public void onVolumeChanged(int volume) {
			if (mSpeechControlListener != null) {
				mSpeechControlListener.onVolumeChanged(volume);
			}
		}

		@Override
		public void onBeginOfSpeech() {
			if (mSpeechControlListener != null) {
				mSpeechControlListener.onBeginOfSpeech();
			}
		}

		@Override
		public void onEndOfSpeech() {
			if (mSpeechControlListener != null) {
				mSpeechControlListener.onEndOfSpeech();
			}
		}
	};

	/**
	 * 初始化语音识别结果
	 */
	private void initSpeechResult() {
		// With the list gone, clicks on POI callouts still shown skip the onPOIClick notice but
		// still draw the selected image.
		if (mPOIList != null) {
			mPOIList.clear();
			mPOIList = null;
		}
		mSpeechResults = "";
	}

	/**
	 * 结束语音识别
	 */
	public void stopListening() {
		if (mSpeechManager == null) {
			Log.e("SpeechControl", "SpeechManager is null");
			return;
		}
		mSpeechManager.stopListening();
	}

	/**
	 * 取消语音识别
	 */
	public void cancel() {
		if (mSpeechManager == null) {
			Log.e("SpeechControl", "SpeechManager is null");
			return;
		}
		mSpeechManager.cancel();
	}

	/**
	 * 解析语音命令
	 * 
	 * @param command
	 *            语音命令
	 */
	private void parseCommand(String command) {
		// The command is dropped when the mode is neither NORMAL nor EDIT.
		if (SpeechMode.getSpeechModeType() == SpeechMode.SpeechModeType.NORMAL)// 普通模式
		{
			startSearch(command);
		} else if (SpeechMode.getSpeechModeType() == SpeechMode.SpeechModeType.EDIT)// 编辑模式
		{
			startEdit(command);
		}
	}

	/**
	 * 进入编辑模式
	 * 
	 * @param command
	 *            语音命令
	 */
	private void startEdit(String command) {
		boolean bSuccess = false;
		// The initials come from PinyinInitials.toInitials and are matched only as prefixes, while
		// the Chinese keywords are matched anywhere in the text.
		String pinyinCommand = PinyinInitials.toInitials(command);

		// A style command needs either initials starting with SZTC plus 设置图层 and 风格, or just 颜色
		// and 为; e.g. 图层颜色为红色 matches through the second test.
		if ((pinyinCommand.startsWith("SZTC") && command.contains("设置图层") && command.contains("风格"))
				|| (command.contains("颜色") && command.contains("为"))) {
			bSuccess = true;
			handleLayerStyleEdit(command);
		} else if (pinyinCommand.startsWith("BC") && command.contains("保存")) {
			bSuccess = true;
			handleSaveEdit();
		} else {
			// Every branch sets bSuccess to true, so after any EDIT command the mode stays EDIT
			// and the listener is told so; leaving EDIT is left to quitEditMode.
			bSuccess = true;
			showToast("识别失败，请再说一遍");
		}

		if (bSuccess) {
			SpeechMode.setSpeechModeType(SpeechMode.SpeechModeType.EDIT); // 设置为编辑模式
			if (mSpeechControlListener != null)
				mSpeechControlListener.onSpeechModeState(SpeechMode.SpeechModeType.EDIT);
		} else {
			SpeechMode.setSpeechModeType(SpeechMode.SpeechModeType.NORMAL);
			// 识别失败，退出语音识别模式
			if (mSpeechControlListener != null)
				mSpeechControlListener.onSpeechModeState(SpeechMode.SpeechModeType.NORMAL);
		}
	}

	/**
	 * 执行保存编辑结果操作
	 */
	private void handleSaveEdit() {
		saveEdit();
	}

	/**
	 * 保存编辑结果
	 */
	public void saveEdit() {
		// Public, so it can be called without a voice command; the failure branch reads
		// mEditLayer, so it expects a layer chosen with enterLayerEditMode.
		if (mMapView == null) {
			Log.e("SpeechControl", "mMapView is null!");
			return;
		}
		if (mMapControl == null) {
			Log.e("SpeechControl", "mMapControl is null!");
			return;
		}

		if (mMap == null) {
			Log.e("SpeechControl", "mMap is null!");
			return;
		}

		if (mWorkspace == null) {
			Log.e("SpeechControl", "mWorkspace is null!");
			return;
		}

		// The boolean from submit chooses the toast; the map is refreshed in both cases.
		boolean bSaved = mMapControl.submit(); // 保存编辑
		mMap.refresh();

		if (bSaved) {
			showToast("保存成功！");
		} else {
			DatasetType datasetType = mEditLayer.getDataset().getType();
			String strDatasetType = null;
			// On failure the message names the dataset type for POINT, LINE and REGION, and gives
			// a generic mismatch message for any other type.
			if (datasetType.equals(DatasetType.POINT)) {
				strDatasetType = "点数据集";
			} else if (datasetType.equals(DatasetType.LINE)) {
				strDatasetType = "线数据集";
			} else if (datasetType.equals(DatasetType.REGION)) {
				strDatasetType = "面数据集";
			}
			if (strDatasetType != null) {
				showToast("保存失败,数据集类型为" + strDatasetType);
			} else {
				showToast("保存失败，与数据集类型不符合");
			}
		}
	}

	/**
	 * 执行更改图层风格操作
	 * 
	 * @param command
	 *            语音命令
	 */
	private void handleLayerStyleEdit(String command) {
		// The colour word is looked for in the text after the first 为; e.g. 颜色设置为蓝色 gives 蓝色 and
		// RGB 0,0,255. With no 为, or with 为 only at the end, the split leaves no second element,
		// and the access throws into the catch, which asks for a retry.
		String divide = "为";

		Color color = null;
		try {

			String[] commandSplit = command.split(divide);
			String style = commandSplit[1];
			// The checks run in this order, so text naming two colours gets whichever comes first
			// here.
			if (style.contains("红色")) {
				color = new Color(255, 0, 0); // 红色(255,0,0)
			} else if (style.contains("橙色")) {
				color = new Color(255, 127, 0); // 橙色(255,127,0)
			} else if (style.contains("黄色")) {
				color = new Color(255, 255, 0); // 黄色(255,255,0)
			} else if (style.contains("绿色")) {
				color = new Color(0, 255, 0); // 绿色(0,255,0)
			} else if (style.contains("青色")) {
				color = new Color(0, 255, 255); // 青色(0,255,255)
			} else if (style.contains("蓝色")) {
				color = new Color(0, 0, 255); // 蓝色(0,0,255)
			} else if (style.contains("紫色")) {
				color = new Color(139, 0, 255); // 紫色(139,0,255)
			} else {
				showToast("识别失败，请再说一遍");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}

		if (color != null) {
			changeColor(color);
		} else if (color == null) {
			showToast("暂未识别的语句");
		}
	}

	/**
	 * 执行操作
	 * 
	 * 1.区分是普通模式命令还是编辑模式命令 2.进入不同对应的操作
	 * 
	 * @param command
	 *            语音命令
	 */
	private void startSearch(String command) {
		boolean bSuccess = true;
		// Branch order decides the meaning: routing is tested first, so any command containing 去
		// is a route request even if it also says 搜索 or 定位到.
		String pinyinCommand = PinyinInitials.toInitials(command);

		// 到 counts as routing unless it is part of 定位到 or the initials start with FDDT; those
		// commands fall through to the locate and pan/zoom checks below.
		if (command.contains("去") || command.contains("应该怎么走") || command.contains("怎么走") || command.contains("路线")
				|| (command.contains("到") && !command.contains("定位到") && !pinyinCommand.startsWith("FDDT")))
		{
			bSuccess = true;
			handlePlanRoute(command);
		}
		else if (command.contains("关闭") || (command.contains("打开") && command.contains("地图"))) {
			// Any command containing 关闭 lands here, but 打开 does so only together with 地图.
			bSuccess = true;
			handleCloseOpenMap(command);

		} else if (command.contains("定位到") || command.contains("在哪") || command.contains("在什么位置")
				|| command.contains("当前位置") || command.contains("当前的位置") || command.contains("我的位置")) {
			bSuccess = true;
			handleLocatePoi(command);
		} else if (command.contains("搜索") || command.contains("查找") || command.contains("查询") || command.contains("附近")
				|| command.contains("周边") || command.contains("周围")) {
			bSuccess = true;
			handleSearchPOI(command);
		} else if (isPanZoomCommand(pinyinCommand))
		{
			bSuccess = true;
			handleZoomPan(pinyinCommand);

		} else if (command.contains("选中") || command.contains("选择")
				|| (command.contains("编辑") && command.contains("图层") && command.contains("第") && command.contains("个"))) {
			bSuccess = true;

			// 成功进入图层编辑模式时切换为编辑模式
			if (handleLayerSelect(command)) {
				// A true result from handleLayerSelect clears bSuccess, which is how entering
				// layer editing switches the mode to EDIT below; a failed selection keeps NORMAL.
				bSuccess = false;
			}

		} else if (command.contains("隐藏") || (command.contains("显示") && command.contains("图层") && command.contains("第") && command
				.contains("个"))) {
			// 隐藏 alone is enough for this branch, while 显示 also needs 图层, 第 and 个.
			bSuccess = true;
			handleLayerVisible(command);

		} else {
			// Unrecognised text still counts as handled: the toast asks for a retry and the mode
			// stays NORMAL.
			bSuccess = true;
			showToast("识别失败，请再说一遍");
		}

		// The mode is set and reported on every path, even when it did not change.
		if (bSuccess) {
			SpeechMode.setSpeechModeType(SpeechMode.SpeechModeType.NORMAL); // 设置为普通模式
			if (mSpeechControlListener != null) {
				mSpeechControlListener.onSpeechModeState(SpeechMode.SpeechModeType.NORMAL);
			}
		} else {
			SpeechMode.setSpeechModeType(SpeechMode.SpeechModeType.EDIT); // 设置为地图编辑模式
			if (mSpeechControlListener != null) {
				mSpeechControlListener.onSpeechModeState(SpeechMode.SpeechModeType.EDIT);
			}
		}
	}

	/**
	 * 判断拼音首字母命令是否为地图平移、缩放命令
	 * 
	 * @param pinyinCommand
	 *            拼音首字母命令
	 * @return true:是平移、缩放命令
	 */
	private boolean isPanZoomCommand(String pinyinCommand) {
		// Accepts initials that end in DT and either start with a direction prefix while
		// containing PY, YD or MY, or start with FD or SX; e.g. SYPYDT passes the direction test
		// and FDDT the zoom test, while SYPY fails because it does not end in DT.
		if (pinyinCommand == null) {
			return false;
		}
		boolean bEndsWithMap = false;
		boolean bDirection = false;
		boolean bZoom = false;
		
		if (pinyinCommand.endsWith("DT")) {
			bEndsWithMap = true;
		}
		
		if ((pinyinCommand.startsWith("SY") || pinyinCommand.startsWith("ZY")
				|| pinyinCommand.startsWith("YY") || pinyinCommand.startsWith("XY")
				|| pinyinCommand.startsWith("XS") || pinyinCommand.startsWith("XZ")
				|| pinyinCommand.startsWith("XY") || pinyinCommand.startsWith("XX")
				|| pinyinCommand.startsWith("WS") || pinyinCommand.startsWith("WZ")
				|| pinyinCommand.startsWith("WY") || pinyinCommand.startsWith("WX"))
				&& (pinyinCommand.contains("PY") || pinyinCommand.contains("YD") || pinyinCommand
						.contains("MY"))) {
			bDirection = true;
		}
		
		// The zoom prefixes need no PY, YD or MY, only the DT ending checked above.
		if (pinyinCommand.startsWith("FD") || pinyinCommand.startsWith("SX")) {
			bZoom = true;
		}
		// 以“地图”结尾，且为方向移动或缩放
		if (bEndsWithMap && (bDirection || bZoom)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据语音命令，执行选择编辑图层操作
	 * 
	 * @param command
	 *            语音命令
	 * @return true:执行成功，false:执行失败
	 */
	private boolean handleLayerSelect(String command) {
		// 常量定义
		String selectKeyOne = "选择"; // 关键字1(选择)
		String selectKeyTwo = "选中"; // 关键字2(选中)
		String selectKeyThree = "编辑"; // 关键字3(编辑)
		String selectKeyFour = "第"; // 关键字4(第)
		String selectKeyFive = "个"; // 关键字5(个)
		String selectKeySix = "图层"; // 关键字6(图层)

		String index = null;

		// The ordinal is the text between the first 第 and the next 个; e.g. 选择第三个图层 gives 三, which
		// is parsed to 3. Without 第 there is no second element, the access throws, and a retry
		// toast follows.
		try {
			String[] commandSplit = command.split(selectKeyFour);
			String[] commandSplit2 = commandSplit[1].split(selectKeyFive); // 拆分“第XX个”
			// The number is turned back into a string because enterLayerEditMode takes the index
			// as text and parses it again.
			index = String.valueOf(parseChineseNumber(commandSplit2[0]));
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return false;
		}

		if (index != null) {
			// 启动编辑
			return enterLayerEditMode(index);
		} else if (index == null) {
			showToast("暂未识别的语句");
			return false;
		}
		return false;
	}

	// 判断所有字符是否都为数字
	private boolean isDigits(String string) {
		// Scans from the last character. An empty string passes, so parseChineseNumber then calls
		// Integer.parseInt on it, which throws NumberFormatException into the caller's catch.
		int length = string.length();
		while (--length >= 0) {
			if (!Character.isDigit(string.charAt(length))) {
				return false;
			}
		}
		return true;
	}

	// 中文数字串转换为整形
	private int parseChineseNumber(String chineseNumber) {
		// Arabic digits from the recognizer are parsed directly, e.g. 12 gives 12.
		if (isDigits(chineseNumber)) {
			return Integer.parseInt(chineseNumber);
		}
		// temp holds the group being built: a digit sets it, each unit multiplies it, and a digit
		// that follows a unit first adds the finished group to result. E.g. 十二: 十 makes temp 10, 二
		// adds 10 to result and sets temp to 2, and the last character adds 2, giving 12.
		int result = 0;
		int temp = 1; // 存放一个单位的数字如：十万
		int count = 0; // 已匹配的单位字符个数
		char[] c1 = { '一', '二', '三', '四', '五', '六', '七', '八', '九' };
		char[] c2 = { '十', '百', '千', '万', '亿' };
		// Characters found in neither array, such as 零, are skipped; e.g. 一百零五 builds 100, then 五
		// adds it and starts 5, giving 105. A leading unit keeps the initial temp of 1, so 十 alone
		// gives 10.
		for (int i = 0; i < chineseNumber.length(); i++) {
			boolean noDigit = true;
			char c = chineseNumber.charAt(i);
			for (int j = 0; j < c1.length; j++) {
				if (c == c1[j]) {
					// count counts the units applied since the last digit, so stacked units
					// multiply one group; e.g. 三万五千 gives 30000, then 5000, which sum to 35000.
					if (0 != count) {// 添加下一个单位之前，先把上一个单位值添加到结果中
						result += temp;
						temp = 1;
						count = 0;
					}
					// 下标+1，就是对应的值
					temp = j + 1;
					noDigit = false; // 匹配到了
					break;
				}
			}
			if (noDigit) { // 没匹配到
				for (int q = 0; q < c2.length; q++) {
					if (c == c2[q]) {
						// c2数组下标对应：'十','百','千','万','亿' 的倍数
						switch (q) {
						case 0:
							temp *= 10;
							break;
						case 1:
							temp *= 100;
							break;
						case 2:
							temp *= 1000;
							break;
						case 3:
							temp *= 10000;
							break;
						case 4:
							// The int products wrap silently past Integer.MAX_VALUE; e.g. 五十亿
							// builds 50 times 100000000.
							temp *= 100000000;
							break;
						}
						count++;
					}
				}
			}
			// The final group is added only when the last character is reached, and this happens
			// even when that character was skipped.
			if (i == chineseNumber.length() - 1) {// 遍历到最后一个字符
				result += temp;
			}
		}
		return result;
	}

	/**
	 * 根据语音命令，执行地图平移、缩放操作
	 * 
	 * @param pinyinMapCmd
	 *            拼音首字母命令
	 */
	private void handleZoomPan(String pinyinMapCmd) {
		if (pinyinMapCmd == null) {
			return;
		}

		String pingYinUp = "SY"; // 拼音--上移
		String pingYinUp2 = "XS"; // 拼音--上移(近似发音)
		String pingYinUp3 = "WS"; // 拼音--上移(近似发音)
		String pingYinLeft = "ZY"; // 拼音--左移
		String pingYinLeft2 = "XZ"; // 拼音--左移(近似发音)
		String pingYinLeft3 = "WZ"; // 拼音--左移(近似发音)
		String pingYinRight = "YY"; // 拼音--右移
		String pingYinRight2 = "XY"; // 拼音--右移(近似发音)
		String pingYinRight3 = "WY"; // 拼音--右移(近似发音)
		String pingYinDown = "XY"; // 拼音--下移
		String pingYinDown2 = "XX"; // 拼音--下移(近似发音)
		String pingYinDown3 = "WX"; // 拼音--下移(近似发音)
		String pingYinZoomin = "FD"; // 拼音--放大
		String pingYinZoomout = "SX"; // 拼音--缩小

		// The exact forms with DT right after the prefix are tested first. Initials starting with
		// XYDT give 下移 there, while other initials starting with XY reach the looser block, where
		// the right branch is tested before the down branch and gives 右移.
		String direction = null;
		try {
			// 上移
			if (pinyinMapCmd.startsWith(pingYinUp + "DT")) {
				direction = "上移";
			} else if (pinyinMapCmd.startsWith(pingYinLeft + "DT")) {
				direction = "左移";
			} else if (pinyinMapCmd.startsWith(pingYinRight + "DT")) {
				direction = "右移";
			} else if (pinyinMapCmd.startsWith(pingYinDown + "DT")) {
				direction = "下移";
			}

			// 或者可以识别上移、左移、右移、下移等近似发音
			else if (pinyinMapCmd.startsWith(pingYinUp) || pinyinMapCmd.startsWith(pingYinUp2)
					|| pinyinMapCmd.startsWith(pingYinUp3)) {
				direction = "上移";
			} else if (pinyinMapCmd.startsWith(pingYinLeft) || pinyinMapCmd.startsWith(pingYinLeft2)
					|| pinyinMapCmd.startsWith(pingYinLeft3)) {
				direction = "左移";
			} else if (pinyinMapCmd.startsWith(pingYinRight) || pinyinMapCmd.startsWith(pingYinRight2)
					|| pinyinMapCmd.startsWith(pingYinRight3)) {
				direction = "右移";
			} else if (pinyinMapCmd.startsWith(pingYinDown) || pinyinMapCmd.startsWith(pingYinDown2)
					|| pinyinMapCmd.startsWith(pingYinDown3)) {
				direction = "下移";
			}
			// 放大、缩小
			else if (pinyinMapCmd.startsWith(pingYinZoomin)) {
				direction = "放大";
			} else if (pinyinMapCmd.startsWith(pingYinZoomout)) {
				direction = "缩小";
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}

		if (direction != null) {
			zoomPan(direction);
		} else if (direction == null) {
			showToast("暂未识别的语句");
		}
	}

	/**
	 * 根据语音命令，执行方案分析操作
	 * 
	 * @param command
	 *            语音命令
	 */
	private void handlePlanRoute(String command) {
		// 常量定义
		String planRouteKeyOne = "从"; // 关键字1(从)
		String planRouteKeyTwo = "到"; // 关键字2(到)
		String planRouteKeyThree = "的路线"; // 关键字3(的路线)
		String planRouteKeyFour = "应该怎么走"; // 关键字4(应该怎么走)
		String planRouteKeyFive = "怎么走"; // 关键字5(怎么走)
		String planRouteKeySix = "去"; // 关键字6(去)

		// Both stay null unless a pattern below matches; MyLocation as the start tells
		// startPlanRoute to use the GPS point.
		String strStartPoint = null;
		String strDestPoint = null;

		// Patterns with 应该怎么走 are tested before those with 怎么走, which it contains; otherwise
		// 从A到B应该怎么走 would split on 怎么走 and give the destination B应该.
		try {
			// “从XX到XX的路线”(XX表示自定义，以下XX都表示自定义)
			if (command.contains(planRouteKeyOne) && command.contains(planRouteKeyTwo)
					&& command.contains(planRouteKeyThree)) {
				// String.split takes a regular expression, but these keywords contain no special
				// characters, so they split literally; e.g. 从A到B的路线 gives A after 从 and before 到,
				// then B before 的路线.
				String[] commandSplit = command.split(planRouteKeyOne);
				String[] commandSplit2 = commandSplit[1].split(planRouteKeyTwo);
				strStartPoint = commandSplit2[0];
				String[] commandSplit3 = commandSplit2[1].split(planRouteKeyThree);
				strDestPoint = commandSplit3[0];
			}
			// “从XX到XX应该怎么走”
			else if (command.contains(planRouteKeyOne) && command.contains(planRouteKeyTwo)
					&& command.contains(planRouteKeyFour)) {
				String[] commandSplit = command.split(planRouteKeyOne);
				String[] commandSplit2 = commandSplit[1].split(planRouteKeyTwo);
				strStartPoint = commandSplit2[0];
				String[] commandSplit3 = commandSplit2[1].split(planRouteKeyFour);
				strDestPoint = commandSplit3[0];
			}
			// “去XX应该怎么走”
			else if (command.contains(planRouteKeySix) && command.contains(planRouteKeyFour)) {
				// MyLocation is a marker string that startPlanRoute compares against, not a place
				// name.
				strStartPoint = "MyLocation"; // 我的位置
				String[] commandSplit = command.split(planRouteKeySix);
				String[] commandSplit2 = commandSplit[1].split(planRouteKeyFour);
				strDestPoint = commandSplit2[0];
			}
			// “从XX到XX怎么走”
			else if (command.contains(planRouteKeyOne) && command.contains(planRouteKeyTwo)
					&& command.contains(planRouteKeyFive)) {
				String[] commandSplit = command.split(planRouteKeyOne);
				String[] commandSplit2 = commandSplit[1].split(planRouteKeyTwo);
				strStartPoint = commandSplit2[0];
				String[] commandSplit3 = commandSplit2[1].split(planRouteKeyFive);
				strDestPoint = commandSplit3[0];
			}
			// “去XX怎么走”
			else if (command.contains(planRouteKeySix) && command.contains(planRouteKeyFive)) {
				strStartPoint = "MyLocation"; // 我的位置
				String[] commandSplit = command.split(planRouteKeySix);
				String[] commandSplit2 = commandSplit[1].split(planRouteKeyFive);
				strDestPoint = commandSplit2[0];
			}
			// “去XX”
			else if (command.contains(planRouteKeySix)) {
				// Only the text after the first 去 is used; a command ending in 去 leaves no second
				// element and throws into the catch, which asks for a retry.
				strStartPoint = "MyLocation"; // 我的位置
				String[] commandSplit = command.split(planRouteKeySix);
				strDestPoint = commandSplit[1];
			}
			// “从XX到XX”
			else if (command.contains(planRouteKeyOne) && command.contains(planRouteKeyTwo)) {
				String[] commandSplit = command.split(planRouteKeyOne);
				String[] commandSplit2 = commandSplit[1].split(planRouteKeyTwo);
				strStartPoint = commandSplit2[0];
				// When the command has a second 到, only the text between the first and second 到
				// becomes the destination; e.g. 从A到B到C gives B.
				strDestPoint = commandSplit2[1];
			} else {
				showToast("识别失败，请再说一遍");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}

		// Split pieces can be empty strings, which pass this check and are then looked up as
		// names.
		if (strStartPoint != null && strDestPoint != null) {
			// 启动方案分析功能
			startPlanRoute(strStartPoint, strDestPoint);

		} else if (strStartPoint == null || strDestPoint == null) {
			showToast("暂未识别的语句");
		}
	}

	/**
	 * 执行方案分析
	 * 
	 * @param startPoint
	 *            开始点
	 * @param destPoint
	 *            结束点
	 */
	private void startPlanRoute(String startPoint, String destPoint) {

		// Checks the map objects and names, resolves the places to coordinates in the configured
		// dataset, marks both ends when images are set, then runs route analysis and starts
		// guidance only if it succeeds.
		if (mMapView == null) {
			Log.e("SpeechControl", "mMapView is null!");
			return;
		}
		if (mMapControl == null) {
			Log.e("SpeechControl", "mMapControl is null!");
			return;
		}
		if (mMap == null) {
			Log.e("SpeechControl", "mMap is null!");
			return;
		}
		if (mWorkspace == null) {
			Log.e("SpeechControl", "mWorkspace is null!");
			return;
		}
		if (mDatasourceName == null) {
			Log.e("SpeechControl", "mDatasourceName is null!");
			return;
		}
		if (mDatasetName == null) {
			Log.e("SpeechControl", "mDatasetName is null!");
			return;
		}

		Dataset dataset = null; // 数据集

		// Here each level of the lookup is checked for null with a log, while startLocatePoi and
		// searchPoisByCategory catch exceptions from the same chain.
		Datasource datasource = mWorkspace.getDatasources().get(mDatasourceName);
		if (datasource == null) {
			Log.e("SpeechControl", "mDatasourceName is error");
			return;
		}

		dataset = datasource.getDatasets().get(mDatasetName);
		if (dataset == null) {
			Log.e("SpeechControl", "mDatasetName is error");
			return;
		}

		// “我的位置”
		if (startPoint != null && startPoint.equals("MyLocation")) {
			// 执行查询
			String[] strPoint = queryPointCoords((DatasetVector) dataset, destPoint);

			// A null array means the query could not run (unset field names, closed dataset or
			// empty recordset) and ends with no toast; a null entry means the name was not found.
			if (strPoint != null) {
				if (strPoint[0] == null || strPoint[1] == null) {
					showToast("未查找到目的地!");
					return;
				}
				if (mCurrentPoint2D == null) {
					showToast("未定位到当前位置!");
					return;
				}

				// 方案分析
				Point2D startPoint2D = mCurrentPoint2D;
				Point2D destPoint2D;
				try {
					// An empty string from a missing or null coordinate field makes parseDouble
					// throw, which is reported as destination not found.
					destPoint2D = new Point2D(Double.parseDouble(strPoint[0]),
							Double.parseDouble(strPoint[1]));
				} catch (NumberFormatException e) {
					showToast("未查找到目的地!");
					return;
				}

				// 在开始点，结束点添加Callout，标志用户选择的起始点、目的点
				if (mStartPointDrawableId != -1) {
					addProjectedCallout(startPoint2D, "startPoint", mStartPointDrawableId);
				}
				if (mDestPointDrawableId != -1) {
					addProjectedCallout(destPoint2D, "destPoint", mDestPointDrawableId);
				}
				// The callouts above are added before analysis, so both ends stay marked even when
				// routing fails; analyzeRoute receives the points as queried, while only the
				// callouts pass through projection conversion.
				if (analyzeRoute(startPoint2D, destPoint2D)) {
					mMap.refresh();

					mNavigation2.startGuide(1); // 启动方案导引
				} else {
					showToast("路径分析失败!");
				}
			}
		} else // 普通信息同语句操作
		{
			// 执行查询
			String[] strPoints = queryRoutePoints((DatasetVector) dataset, startPoint, destPoint);

			// The result holds start X and Y, then destination X and Y; a missing start is
			// reported before a missing destination, and both are checked before any parsing.
			if (strPoints != null) {
				if (strPoints[0] == null || strPoints[1] == null) {
					showToast("未查找到出发地!");
					return;
				}
				if (strPoints[2] == null || strPoints[3] == null) {
					showToast("未查找到目的地!");
					return;
				}

				// 方案分析
				Point2D startPoint2D;
				Point2D destPoint2D;
				try {
					startPoint2D = new Point2D(Double.parseDouble(strPoints[0]),
							Double.parseDouble(strPoints[1]));
				} catch (NumberFormatException e) {
					showToast("未查找到出发地!");
					return;
				}
				try {
					destPoint2D = new Point2D(Double.parseDouble(strPoints[2]),
							Double.parseDouble(strPoints[3]));
				} catch (NumberFormatException e) {
					showToast("未查找到目的地!");
					return;
				}

				// 在开始点，结束点添加Callout，标志用户选择的起始点、目的点
				if (mStartPointDrawableId != -1) {
					addProjectedCallout(startPoint2D, "startPoint", mStartPointDrawableId);
				}
				if (mDestPointDrawableId != -1) {
					addProjectedCallout(destPoint2D, "destPoint", mDestPointDrawableId);
				}

				if (analyzeRoute(startPoint2D, destPoint2D)) {
					mMap.refresh();

					mNavigation2.startGuide(1); // 启动方案导引
				} else {
					showToast("路径分析失败!");
				}
			}
		}
	}

	/**
	 * 添加Callout，并在地图投影不为经纬度时对该点做坐标转换
	 * 
	 * @param point2D
	 *            用户点，可以是GPS点、POI查询点和分析的开始点、结束点
	 * @param strTag
	 *            callout的tag
	 * @param locDrawableId
	 *            图片资源Id
	 */
	private void addProjectedCallout(Point2D point2D, String strTag, int locDrawableId) {

		// 适用地图投影变化
		if (mMap.getPrjCoordSys().getType() != PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE) { // 若地图投影不为经纬度
			// 投影坐标转换
			PrjCoordSys srcPrjCoorSys = mMap.getPrjCoordSys();
			// The point is wrapped in a Point2Ds because CoordSysTranslator.convert works on a
			// collection; item 0 is read back afterwards and replaces the local point2D.
			Point2Ds point2Ds = new Point2Ds();
			point2Ds.add(point2D);
			PrjCoordSys desPrjCoorSys = new PrjCoordSys();
			desPrjCoorSys.setType(PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE);
			CoordSysTransParameter param = new CoordSysTransParameter();
			// A default CoordSysTransParameter is used with geocentric translation; startLocatePoi
			// and searchPoisByCategory build the same conversion inline.
			CoordSysTransMethod method = CoordSysTransMethod.MTH_GEOCENTRIC_TRANSLATION;
			CoordSysTranslator.convert(point2Ds, srcPrjCoorSys, desPrjCoorSys, param, method);
			point2D = point2Ds.getItem(0);
		}

		// 添加Callout
		addCallout(point2D, strTag, locDrawableId);
	}

	/**
	 * 添加Callout
	 * 
	 * @param point2D
	 *            经纬度坐标
	 * @param calloutTag
	 *            Callout标签
	 * @param drawableId
	 *            图片资源Id
	 */
	private void addCallout(Point2D point2D, String calloutTag, int drawableId) {
		// addCallout, addLocationCallout, addMyLocationCallout and replaceSelectedCallout build
		// the same bottom-aligned custom callout around the drawable scaled to 110 by 150; only
		// the tag differs, and replaceSelectedCallout first removes the previous selection.
		if (mContext == null) {
			Log.e("SpeechControl", "mConext is null!");
			return;
		}

		CallOut callOut = new CallOut(mContext);
		callOut.setStyle(CalloutAlignment.BOTTOM);
		callOut.setCustomize(true);
		callOut.setLocation(point2D.getX(), point2D.getY());

		ImageView imageView = new ImageView(mContext);

		// 设置图片缩放
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), drawableId);
		Bitmap newBmp = scaleBitmap(bmp, 110, 150);
		imageView.setImageBitmap(newBmp);

		callOut.setContentView(imageView);
		// Tags such as startPoint and destPoint are fixed strings, so a second route adds callouts
		// under the same tags.
		mMapView.addCallout(callOut, calloutTag);
	}

	/**
	 * 查询出发地、目的地的坐标
	 * 
	 * @param datasetVector
	 *            查询的数据集
	 * @param startPoint
	 *            出发地名称
	 * @param destPoint
	 *            目的地名称
	 * @return [出发地X, 出发地Y, 目的地X, 目的地Y]
	 */
	private String[] queryRoutePoints(DatasetVector datasetVector, String startPoint, String destPoint) {

		// Unset field names or a missing place name return null before any query, which
		// startPlanRoute ends on silently.
		if (startPoint == null || destPoint == null) {
			Log.e("SpeechControl", "getQueryInfo: parameter is null!");
			return null;
		}

		if (mPOIName == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOIName is null!");
			return null;
		}

		if (mPOI_X == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_X is null!");
			return null;
		}

		if (mPOI_Y == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_Y is null!");
			return null;
		}

		if (datasetVector != null && datasetVector.isOpen()) {

			// No attribute or spatial filter is set, so every record is read with only the name
			// and coordinate fields, and names are compared here with exact String.equals.
			QueryParameter qParameter = new QueryParameter();

			qParameter.setResultFields(new String[] { mPOIName, mPOI_X, mPOI_Y });

			qParameter.setCursorType(CursorType.STATIC);

			Recordset recordset = datasetVector.query(qParameter);

			if (recordset != null && !recordset.isEmpty()) {
				recordset.moveFirst();

				Object object = null;
				String strResult = "";
				String strValue = null;
				boolean isFindStartPoint = false;
				boolean isFindDestPoint = false;
				String[] strCoords = new String[4];
				FieldInfos fieldInfos = recordset.getFieldInfos(); // 数据集中所有属性字段信息

				// The scan stops once both names have been seen; until then, rows for an already
				// found name overwrite its pair, and a single row fills both pairs when the start
				// and destination names are equal.
				while (!recordset.isEOF()) {
					// Reset for each row; a missing name field leaves it null, so no row can
					// match.
					strValue = null;
					// 获取属性字段对应的数据集“name”字段值
					if (fieldInfos.indexOf(mPOIName) != -1) // 若fieldInfos中存在mPOIName字段
					{
						object = recordset.getFieldValue(mPOIName);
						if (object != null) {
							strValue = object.toString();
						}
					}

					// 匹配出发地
					if (strValue != null && strValue.equals(startPoint)) {
						// A missing field or null value stores an empty string, not null, so the
						// caller's null check passes and parseDouble rejects the value later.
						strResult = "";

						// 获取属性字段对应的数据集“经度”字段值
						if (fieldInfos.indexOf(mPOI_X) != -1) // 若fieldInfos中存在mPOI_X字段
						{
							object = recordset.getFieldValue(mPOI_X);
							if (object != null) {
								strResult = object.toString();
							}
						}

						strCoords[0] = strResult;

						// 获取属性字段对应的数据集“纬度”字段值
						strResult = "";
						if (fieldInfos.indexOf(mPOI_Y) != -1) // 若fieldInfos中存在mPOI_Y字段
						{
							object = recordset.getFieldValue(mPOI_Y);
							if (object != null) {
								strResult = object.toString();
							}
						}

						strCoords[1] = strResult;

						isFindStartPoint = true;
					}

					// 匹配目的地
					if (strValue != null && strValue.equals(destPoint)) {
						strResult = "";

						// 获取属性字段对应的数据集“经度”字段值
						if (fieldInfos.indexOf(mPOI_X) != -1) // 若fieldInfos中存在mPOI_X字段
						{
							object = recordset.getFieldValue(mPOI_X);
							if (object != null) {
								strResult = object.toString();
							}
						}

						strCoords[2] = strResult;

						// 获取属性字段对应的数据集“纬度”字段值
						strResult = "";
						if (fieldInfos.indexOf(mPOI_Y) != -1) // 若fieldInfos中存在mPOI_Y字段
						{
							object = recordset.getFieldValue(mPOI_Y);
							if (object != null) {
								strResult = object.toString();
							}
						}

						strCoords[3] = strResult;

						isFindDestPoint = true;
					}

					if (isFindStartPoint && isFindDestPoint) {
						break;
					}
					recordset.moveNext();
				}

				// The recordset is closed and disposed on both the found and the not-found paths
				// before returning.
				recordset.close();
				recordset.dispose();

				// Slots for names never seen stay null, which the caller reports as start or
				// destination not found.
				return strCoords;
			} else {
				if (recordset != null) {
					recordset.close();
					recordset.dispose();
				}
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 查询指定名称的点的坐标
	 * 
	 * @param datasetVector
	 *            查询的数据集
	 * @param pointName
	 *            点名
	 * @return [X, Y]
	 */
	private String[] queryPointCoords(DatasetVector datasetVector, String pointName) {

		if (pointName == null) {
			Log.e("SpeechControl", "getQueryInfo: parameter is null!");
			return null;

		}

		if (mPOIName == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOIName is null!");
			return null;

		}

		if (mPOI_X == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_X is null!");
			return null;

		}

		if (mPOI_Y == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_Y is null!");
			return null;

		}

		if (datasetVector != null && datasetVector.isOpen()) {

			QueryParameter qParameter = new QueryParameter();

			qParameter.setResultFields(new String[] { mPOIName, mPOI_X, mPOI_Y });

			qParameter.setCursorType(CursorType.STATIC);

			Recordset recordset = datasetVector.query(qParameter);

			if (recordset != null && !recordset.isEmpty()) {
				recordset.moveFirst();

				Object object = null;
				String strResult = "";
				String strValue = null;
				// This is the same scan as queryRoutePoints for a single name; isFind breaks the
				// loop, so the first matching row wins.
				boolean isFind = false;
				String[] strCoords = new String[2];
				FieldInfos fieldInfos = recordset.getFieldInfos(); // 数据集中所有属性字段信息

				while (!recordset.isEOF()) {
					strValue = null;

					// 获取属性字段对应的数据集“name”字段值
					if (fieldInfos.indexOf(mPOIName) != -1) // 若fieldInfos中存在mPOIName字段
					{
						object = recordset.getFieldValue(mPOIName);
						if (object != null) {
							strValue = object.toString();
						}
					}

					if (strValue != null && strValue.equals(pointName)) {
						// 获取属性字段对应的数据集“经度”字段值
						strResult = "";
						if (fieldInfos.indexOf(mPOI_X) != -1) // 若fieldInfos中存在mPOI_X字段
						{
							object = recordset.getFieldValue(mPOI_X);
							if (object != null) {
								strResult = object.toString();
							}
						}
						strCoords[0] = strResult;

						// 获取属性字段对应的数据集“纬度”字段值
						strResult = "";
						if (fieldInfos.indexOf(mPOI_Y) != -1) // 若fieldInfos中存在mPOI_Y字段
						{
							object = recordset.getFieldValue(mPOI_Y);
							if (object != null) {
								strResult = object.toString();
							}
						}
						strCoords[1] = strResult;

						isFind = true;
					}

					if (isFind) {
						break;
					}
					recordset.moveNext();
				}

				recordset.close();
				recordset.dispose();

				return strCoords;

			} else {
				if (recordset != null) {
					recordset.close();
					recordset.dispose();
				}
				return null;
			}
		} else {
			return null;
		}
	}

	/*
	 * 路径分析方法
	 * 
	 * startPoint Point2D,开始点经纬度坐标 destPoint Point2D,结束点经纬度坐标
	 */
	private boolean analyzeRoute(Point2D startPoint, Point2D destPoint) {
		if (mNavigation2 == null) {
			Log.e("SpeechControl", "mNavigation2 is null!");
			return false;
		}

		// The X and Y values go to the navigator exactly as given; the method returns
		// routeAnalyst's result after making the path visible.
		mNavigation2.setStartPoint(startPoint.getX(), startPoint.getY());
		mNavigation2.setDestinationPoint(destPoint.getX(), destPoint.getY());
		mNavigation2.setPathVisible(true); // 显示分析路径

		return mNavigation2.routeAnalyst();
	}

	/**
	 * 根据语音命令，执行打开、关闭地图操作
	 * 
	 * @param command
	 *            语音命令
	 */
	private void handleCloseOpenMap(String command) {
		// 常量定义
		boolean isOpenMap = true; // 是否打开地图
		String openMapKeyOne = "打开"; // 关键字1(打开)
		String openMapKeyTwo = "关闭"; // 关键字2(关闭)
		String openMapKeyThree = "地图"; // 关键字3(地图)
		String openMapKeyFour = "第"; // 关键字4(第)
		String openMapKeyFive = "个"; // 关键字5(个)
		String index = null;

		// 打开 is tested before 关闭, so a command with both is treated as open. Both forms need 地图
		// and 第, and the number between 第 and the next 个 is parsed as in handleLayerSelect.
		try {
			String[] commandSplit = null;
			// “打开第XX个地图”
			if (command.contains(openMapKeyOne) && command.contains(openMapKeyThree)
					&& command.contains(openMapKeyFour)) {
				commandSplit = command.split(openMapKeyFour); // 拆分“第XX个”
				String[] commandSplit1 = commandSplit[1].split(openMapKeyFive);
				index = String.valueOf(parseChineseNumber(commandSplit1[0]));
				isOpenMap = true; // 设置打开地图标志
			}
			// “关闭第XX个地图”
			else if (command.contains(openMapKeyTwo) && command.contains(openMapKeyThree)
					&& command.contains(openMapKeyFour)) {
				commandSplit = command.split(openMapKeyFour); // 拆分“第XX个”
				String[] commandSplit1 = commandSplit[1].split(openMapKeyFive);
				index = String.valueOf(parseChineseNumber(commandSplit1[0]));
				isOpenMap = false; // 设置关闭地图标志
			} else {
				showToast("识别失败，请再说一遍");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}

		if (index != null) {
			int intOpenMap;
			// Encoded as 1 for open and 0 for close, the values openMapByIndex compares against.
			if (isOpenMap) {
				intOpenMap = 1;
			} else {
				intOpenMap = 0;
			}

			openMapByIndex(intOpenMap, index);
		} else if (index == null) {
			showToast("暂未识别的语句");
		}
	}

	/**
	 * 按地图索引打开地图
	 * 
	 * @param isOpenMap
	 *            是否打开地图 1表示打开地图，0表示关闭地图
	 * @param index
	 *            所要打开地图的索引号
	 */
	private void openMapByIndex(int isOpenMap, String index) {
		if (mMapView == null) {
			Log.e("SpeechControl", "mMapView is null!");
			return;
		}
		if (mMapControl == null) {
			Log.e("SpeechControl", "mMapControl is null!");
			return;
		}
		if (mMap == null) {
			Log.e("SpeechControl", "mMap is null!");
			return;
		}
		if (mWorkspace == null) {
			Log.e("SpeechControl", "mWorkspace is null!");
			return;
		}

		int intIndex = 0;

		// String类型转化为int类型
		try {
			// The index has already been through parseChineseNumber, so this parse fails only on
			// text that method cannot produce.
			intIndex = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}

		// The index is 1-based: 第一个 refers to entry 0 of the workspace map list, and values
		// outside 1 to the map count give a map-not-found toast.
		if (intIndex > mWorkspace.getMaps().getCount() || intIndex < 1) {
			showToast("地图不存在");
			return;
		}

		// Close opens the map at that index into mMap and then closes mMap, so it acts on that
		// entry whether or not it was the map on screen.
		if (isOpenMap == 0) {
			mMap.open(mWorkspace.getMaps().get(intIndex - 1));
			mMap.close();
			mMap.refresh();
		} else if (isOpenMap == 1) {
			// The current map's name is compared with the list entry so that a map already shown
			// is not reopened.
			String strMapCurrentName = mMap.getName();
			boolean bOpenMap = true;

			// 判断此地图是否已打开
			if (strMapCurrentName != null && strMapCurrentName.equals(mWorkspace.getMaps().get(intIndex - 1))) {
				showToast("地图已打开");
				bOpenMap = false;
			}
			if (bOpenMap) {
				mMap.open(mWorkspace.getMaps().get(intIndex - 1));
				// After opening, the view is set to the map's full bounds.
				mMap.setViewBounds(mMap.getBounds()); // 全幅显示数据
				mMap.refresh();
			}
		}
	}

	/**
	 * 根据语音命令，执行定位操作
	 * 
	 * @param command
	 *            语音命令
	 */
	private void handleLocatePoi(String command) {
		// 常量定义
		String locatePOIKeyOne = "定位到"; // 关键字1(定位到)
		String locatePOIKeyTwo = "在哪"; // 关键字2(在哪)
		String locatePOIKeyThree = "在什么位置"; // 关键字3(在什么位置)
		String locatePOIKeySeven = "在哪里";

		String strPOIName = null; // POI点名
		// My-position phrases are tested first because 我在哪 also contains 在哪, which would otherwise
		// give the place name 我.
		try {
			// “我的位置”、“当前的位置”、“当前位置”、“我在什么位置”、“我在哪”
			if (command.contains("我的位置") || command.contains("当前的位置")
					|| command.contains("当前位置") || command.contains("我在什么位置")
					|| command.contains("我在哪")) {
				strPOIName = "MyLocation";
			}
			// “定位到东北奢华欧陆风格的别墅”
			else if (command.contains(locatePOIKeyOne)) {
				// 定位到X takes the text after the first 定位到; a command ending in 定位到 leaves no
				// second element and throws into the catch.
				String[] commandSplit = command.split(locatePOIKeyOne);
				strPOIName = commandSplit[1];
			}
			// “XX在哪”
			else if (command.contains(locatePOIKeyTwo)) {
				// 在哪 and 在什么位置 take the text before the keyword, so XX在哪里 also gives XX.
				String[] commandSplit = command.split(locatePOIKeyTwo);
				strPOIName = commandSplit[0];
			}
			// “XX在什么位置”
			else if (command.contains(locatePOIKeyThree)) {
				String[] commandSplit = command.split(locatePOIKeyThree);
				strPOIName = commandSplit[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}

		if (strPOIName != null) {
			// 启动定位功能
			startLocatePoi(strPOIName);
		} else if (strPOIName == null) {
			showToast("暂未识别的语句");
		}
	}

	/**
	 * 执行定位功能
	 * 
	 * @param strPOIName
	 *            地点名
	 */
	private void startLocatePoi(String strPOIName) {

		// 判空
		if (mMapView == null) {
			Log.e("SpeechControl", "mMapView is null!");
			return;
		}
		if (mMapControl == null) {
			Log.e("SpeechControl", "mMapControl is null!");
			return;
		}

		if (mMap == null) {
			Log.e("SpeechControl", "mMap is null!");
			return;
		}

		if (mWorkspace == null) {
			Log.e("SpeechControl", "mWorkspace is null!");
			return;
		}

		if (mDatasourceName == null) {
			Log.e("SpeechControl", "mDatasourceName is null!");
			return;
		}

		if (mDatasetName == null) {
			Log.e("SpeechControl", "mDatasetName is null!");
			return;
		}

		if (strPOIName == null) {
			showToast("未查找到地点");
			return;
		}

		Point2D POIPoint2D = null; // 定位点
		Dataset dataset = null; // 数据集
		// 如为MyLocation，则直接置为当前点
		if (strPOIName.equals("MyLocation")) {
			// MyLocation skips the query and uses the GPS point; if that is null, the not-found
			// toast follows.
			POIPoint2D = mCurrentPoint2D;
		}
		// 否则执行普通查询语句
		else {
			// Any exception while resolving the datasource or dataset ends the command with only a
			// stack trace and no toast.
			try {
				dataset = mWorkspace.getDatasources().get(mDatasourceName).getDatasets().get(mDatasetName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// 执行查询
			POIPoint2D = queryPoint2D((DatasetVector) dataset, strPOIName);
		}
		if (POIPoint2D == null) {
			showToast("未查找到地点");
			return;
		}

		// 适用地图投影变化
		PrjCoordSys prjCoordSys = mMap.getPrjCoordSys();
		// The point is converted from the map's coordinate system to longitude/latitude when the
		// map uses another system, and the result is then tested against mMap.getBounds.
		if (prjCoordSys.getType() != PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE) { // 若地图投影不为经纬度
			// 投影坐标转换
			Point2Ds point2Ds = new Point2Ds();
			point2Ds.add(POIPoint2D);
			PrjCoordSys desPrjCoorSys = new PrjCoordSys();
			desPrjCoorSys.setType(PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE);
			CoordSysTransParameter param = new CoordSysTransParameter();
			CoordSysTransMethod method = CoordSysTransMethod.MTH_GEOCENTRIC_TRANSLATION;
			CoordSysTranslator.convert(point2Ds, prjCoordSys, desPrjCoorSys, param, method);
			POIPoint2D = point2Ds.getItem(0);
		}

		// 判断定位点是否在地图范围内
		boolean bLocate = false;
		// Points outside the map bounds are neither panned to nor marked; bLocate stays false and
		// the not-found toast shows.
		Rectangle2D rect2D = mMap.getBounds();
		if (rect2D.contains(POIPoint2D)) {
			// 平移并设置比例尺
			mMap.setScale(0.0005);
			// The scale is set to 0.0005 before panTo with 300. The callout is added even when
			// panTo returns false, in which case the not-found toast also appears.
			bLocate = mMapControl.panTo(POIPoint2D, 300); // 执行平移

			// 在用户点处添加Callout，以便点击时显示相关信息
			if (mLocationDrawableId != -1) {
				addLocationCallout(POIPoint2D, strPOIName, mLocationDrawableId);
			}

			mMap.refresh();
		}
		if (!bLocate) {
			showToast("未查找到地点");
		}
	}

	/**
	 * Finds the first record whose name field equals pointName and parses its X and Y fields; a
	 * parse failure also stops the scan and leaves the result null, as do no match, a closed
	 * dataset or unset field names.
	 */
	private Point2D queryPoint2D(DatasetVector datasetVector, String pointName) {

		if (datasetVector == null || pointName == null) {
			return null;
		}

		if (mPOIName == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOIName is null!");
			return null;
		}

		if (mPOI_X == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_X is null!");
			return null;
		}

		if (mPOI_Y == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_Y is null!");
			return null;
		}

		if (!datasetVector.isOpen()) {
			return null;
		}

		QueryParameter qParameter = new QueryParameter();

		qParameter.setResultFields(new String[] { mPOIName, mPOI_X, mPOI_Y });

		qParameter.setCursorType(CursorType.STATIC);

		Recordset recordset = datasetVector.query(qParameter);

		if (recordset != null && !recordset.isEmpty()) {
			recordset.moveFirst();

			Object object = null;
			String strPOI_X = null;
			String strValue = null;
			Point2D POIPoint2D = null;
			FieldInfos fieldInfos = recordset.getFieldInfos(); // 数据集中所有属性字段信息

			while (!recordset.isEOF()) {
				strValue = null;
				// 获取属性字段对应的数据集“name”字段值
				if (fieldInfos.indexOf(mPOIName) != -1) // 若fieldInfos中存在mPOIName字段
				{
					object = recordset.getFieldValue(mPOIName);
					if (object != null) {
						strValue = object.toString();
					}
				}
				if (strValue != null && strValue.equals(pointName)) {
					// 获取属性字段对应的数据集“经度”字段值
					strPOI_X = "";
					if (fieldInfos.indexOf(mPOI_X) != -1) // 若fieldInfos中存在mPOI_X字段
					{
						object = recordset.getFieldValue(mPOI_X);
						if (object != null) {
							strPOI_X = object.toString();
						}
					}

					// 获取属性字段对应的数据集“纬度”字段值
					String strPOI_Y = "";
					if (fieldInfos.indexOf(mPOI_Y) != -1) // 若fieldInfos中存在mPOI_Y字段
					{
						object = recordset.getFieldValue(mPOI_Y);
						if (object != null) {
							strPOI_Y = object.toString();
						}
					}

					// Both outcomes break, so at most one matching row is ever parsed.
					try {
						POIPoint2D = new Point2D(Double.parseDouble(strPOI_X), Double.parseDouble(strPOI_Y));
						break;
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
				recordset.moveNext();
			}

			recordset.close();
			recordset.dispose();

			return POIPoint2D;
		} else {
			if (recordset != null) {
				recordset.close();
				recordset.dispose();
			}
			return null;
		}
	}

	/**
	 * 在用户点处添加Callout
	 * 
	 * @param point
	 *            用户点
	 * @param strTag
	 *            callout的tag
	 * @param locDrawableId
	 *            用户点图片资源Id
	 */
	private void addLocationCallout(Point2D point, String strTag, int locDrawableId) {
		if (mContext == null) {
			Log.e("SpeechControl", "mConext is null!");
			return;
		}

		CallOut callOut = new CallOut(mContext);
		callOut.setStyle(CalloutAlignment.BOTTOM);
		callOut.setCustomize(true);
		callOut.setLocation(point.getX(), point.getY());

		ImageView imageView = new ImageView(mContext);

		// 设置图片缩放
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), locDrawableId);
		Bitmap newBmp = scaleBitmap(bmp, 110, 150);
		imageView.setImageBitmap(newBmp);

		callOut.setContentView(imageView);
		mMapView.addCallout(callOut, strTag);
	}

	/**
	 * 在POI点处添加Callout
	 * 
	 * @param point
	 *            POI点
	 * @param strTag
	 *            callout的tag，即POI点名
	 * @param poiDrawableId
	 *            POI点图片资源Id
	 */
	private void addPoiCallout(final Point2D point, final String strTag, int poiDrawableId) {
		// point and strTag are final because the click listener below captures them.
		if (mContext == null) {
			Log.e("SpeechControl", "mConext is null!");
			return;
		}

		CallOut callOut = new CallOut(mContext);
		callOut.setStyle(CalloutAlignment.BOTTOM);
		callOut.setCustomize(true);
		callOut.setLocation(point.getX(), point.getY());

		ImageView imageView = new ImageView(mContext);

		// 设置图片缩放
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), poiDrawableId);
		Bitmap newBmp = scaleBitmap(bmp, 110, 150);
		imageView.setImageBitmap(newBmp);

		// 添加Callout点击监听
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click marks each POIInfo whose name equals this callout's tag as selected and
				// all others as not; when names repeat, every match is marked and the last one is
				// reported to onPOIClick.
				int iSelect = -1; // 选定的POIInfo索引

				// 更新mPOIList信息，将点击的标志置为true，其他置为false
				if (mPOIList != null) {
					for (int i = 0; i < mPOIList.size(); i++) {
						String strPOIName = mPOIList.get(i).getPoiname();
						if (strPOIName != null && strPOIName.equals(strTag)) {
							mPOIList.get(i).setSelected(true);
							iSelect = i;
						} else {
							mPOIList.get(i).setSelected(false);
						}
					}
					if (mSpeechControlListener != null && iSelect != -1) {
						mSpeechControlListener.onPOIClick(mPOIList, mPOIList.get(iSelect), iSelect);
					}
				}

				// The selected image is drawn at this callout's point; replaceSelectedCallout
				// removes the previous SelectedCallout first, so only the latest click is
				// highlighted.
				if (mPOISelectedDrawableId != -1) {
					replaceSelectedCallout(point, "SelectedCallout", mPOISelectedDrawableId);
				}
			}
		});

		callOut.setContentView(imageView);
		mMapView.addCallout(callOut, strTag);
	}

	/**
	 * 根据给定宽度和高度进行缩放Bitmap图片
	 * 
	 * @param bm
	 *            待缩放图片
	 * @param newWidth
	 *            宽度
	 * @param newHeight
	 *            高度
	 * @return 缩放后的图片
	 */
	private Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
		// Each axis is scaled separately, so the aspect ratio is not kept; e.g. a 220 by 300
		// bitmap gets factors 0.5 and 0.5 and becomes 110 by 150, while a 100 by 100 bitmap gets
		// 1.1 and 1.5.
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	/**
	 * 在选中点处重新添加Callout
	 * 
	 * @param point
	 *            选中点
	 * @param strTag
	 *            callout的tag
	 * @param locDrawableId
	 *            选中点图片资源Id
	 */
	private void replaceSelectedCallout(Point2D point, String strTag, int locDrawableId) {
		if (mContext == null) {
			Log.e("SpeechControl", "mConext is null!");
			return;
		}

		CallOut callOut = new CallOut(mContext);
		callOut.setStyle(CalloutAlignment.BOTTOM);
		callOut.setCustomize(true);
		callOut.setLocation(point.getX(), point.getY());

		ImageView imageView = new ImageView(mContext);

		// 设置图片缩放
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), locDrawableId);
		Bitmap newBmp = scaleBitmap(bmp, 110, 150);
		imageView.setImageBitmap(newBmp);

		callOut.setContentView(imageView);

		// Removal uses the literal tag SelectedCallout while the add uses strTag; the only caller
		// passes SelectedCallout, so the two match.
		mMapView.removeCallOut("SelectedCallout");
		mMapView.addCallout(callOut, strTag);
	}

	/**
	 * 根据语音命令，执行查询操作
	 * 
	 * @param command
	 *            语音命令
	 */
	private void handleSearchPOI(String command) {
		// 常量定义
		String searchPOIKeyOne = "搜索"; // 关键字1(搜索)
		String searchPOIKeyTwo = "查找"; // 关键字2(查找)
		String searchPOIKeyThree = "查询"; // 关键字3(查询)
		String searchPOIKeyFour = "附近"; // 关键字4(附近)
		String searchPOIKeyFive = "周边"; // 关键字5(周边)
		String searchPOIKeySix = "周围"; // 关键字6(周围)
		String searchPOIKeySeven = "的"; // 关键字7(“的”是一列优先进行验证查询的)

		// Receives the code string of the first category word matched below; queryPoisByType
		// compares these codes as prefixes of the type field.
		String strPOIType = null;
		try {
			String strPOIContext = null;
			// 的 is tested first: 搜索附近的餐厅 splits into 搜索附近 and 餐厅, so the category is taken from
			// the text after the first 的. Without 的, the text after 附近, 周边 or 周围 is used; 搜索, 查找
			// or 查询 with none of these gives a retry toast.
			if (command.contains(searchPOIKeySeven)) {
				String[] commandSplit = command.split(searchPOIKeySeven);
				strPOIContext = commandSplit[1];
			}
			// “附近XX”、“周边XX”、“周围XX”
			else if (command.contains(searchPOIKeyFour)) {
				String[] commandSplit = command.split(searchPOIKeyFour);
				strPOIContext = commandSplit[1];
			} else if (command.contains(searchPOIKeyFive)) {
				String[] commandSplit = command.split(searchPOIKeyFive);
				strPOIContext = commandSplit[1];
			} else if (command.contains(searchPOIKeySix)) {
				String[] commandSplit = command.split(searchPOIKeySix);
				strPOIContext = commandSplit[1];
			} else {
				showToast("识别失败，请再说一遍");
				return;
			}

			// 解析语句
			if (strPOIContext.contains("餐厅") || strPOIContext.contains("餐馆") || strPOIContext.contains("美食")) {
				strPOIType = "10";
			} else if (strPOIContext.contains("酒吧")) {
				strPOIType = "1500";
			} else if (strPOIContext.contains("咖啡店") || strPOIContext.contains("咖啡馆")
					|| strPOIContext.contains("咖啡厅")) {
				strPOIType = "16";
			} else if (strPOIContext.contains("便利店") || strPOIContext.contains("超市") || strPOIContext.contains("商店")
					|| strPOIContext.contains("商场")) {
				strPOIType = "22";
			} else if (strPOIContext.contains("医院")) {
				strPOIType = "7200";
			} else if (strPOIContext.contains("学校")) {
				strPOIType = "A700";
			} else if (strPOIContext.contains("饭店") || strPOIContext.contains("酒店")) {
				strPOIType = "5084";
			} else if (strPOIContext.contains("宾馆")) {
				strPOIType = "5380";
			} else if (strPOIContext.contains("银行")) {
				strPOIType = "A1";
			} else if (strPOIContext.contains("ATM")) {
				strPOIType = "A199";
			} else if (strPOIContext.contains("加油站")) {
				strPOIType = "4081";
			} else if (strPOIContext.contains("停车场")) {
				strPOIType = "4101";
			} else if (strPOIContext.contains("药店") || strPOIContext.contains("药房")) {
				strPOIType = "2800";
			} else if (strPOIContext.contains("KTV")) {
				strPOIType = "66";
			} else if (strPOIContext.contains("茶馆") || strPOIContext.contains("茶楼")) {
				strPOIType = "1600";
			} else {
				showToast("未找到相关地点");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}

		if (strPOIType != null) {
			// 启动查询功能
			searchPoisByCategory(strPOIType);

		} else if (strPOIType == null) {
			showToast("暂未识别的语句");
		}
	}

	/**
	 * 执行查询功能
	 * 
	 * @param strPOIType
	 *            查询的type类型
	 */
	private void searchPoisByCategory(String strPOIType) {

		// 判空
		if (mMapView == null) {
			Log.e("SpeechControl", "mMapView is null!");
			return;
		}
		if (mMapControl == null) {
			Log.e("SpeechControl", "mMapControl is null!");
			return;
		}
		if (mMap == null) {
			Log.e("SpeechControl", "mMap is null!");
			return;
		}

		if (mWorkspace == null) {
			Log.e("SpeechControl", "mWorkspace is null!");
			return;
		}

		// The GPS point is both the search centre and the centre of the drawn circles, so nothing
		// runs without it.
		if (mCurrentPoint2D == null) {
			Log.e("SpeechControl", "mCurrentPoint2D is null!");
			return;
		}
		if (mDatasourceName == null) {
			Log.e("SpeechControl", "mDatasourceName is null!");
			return;
		}
		if (mDatasetName == null) {
			Log.e("SpeechControl", "mDatasetName is null!");
			return;
		}
		if (strPOIType == null) {
			return;
		}

		// The search runs only when the GPS point lies inside the map bounds and panTo succeeds;
		// otherwise the user is told the position was not found.
		boolean bLocation = false;
		Point2D mapCenter2D = mCurrentPoint2D;
		// 判断定位点是否在地图范围内
		Rectangle2D rect2D = mMap.getBounds();
		if (rect2D.contains(mapCenter2D)) {
			// 平移并设置比例尺
			mMap.setScale(0.00002);
			// The scale is set to 0.00002 before panning to the GPS point with 300.
			bLocation = mMapControl.panTo(mapCenter2D, 300);
		}

		if (bLocation) {
			// 在中心点添加“我的位置”图标
			if (mLocationDrawableId != -1) {
				addMyLocationCallout(mapCenter2D, "MyLocation", mLocationDrawableId);
			}

			Dataset dataset = null; // 数据集
			try {
				dataset = mWorkspace.getDatasources().get(mDatasourceName).getDatasets().get(mDatasetName);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// The list is kept in mPOIList so later callout clicks can mark the selection in it; a
			// null or empty result logs and stops before any circle is drawn.
			mPOIList = queryPoisByType((DatasetVector) dataset, strPOIType); // 执行查询
			if (mPOIList == null) {
				Log.e("SpeechControl", "POIList is null or size is 0!");
				return;
			} else if (mPOIList.size() == 0) {
				Log.e("SpeechControl", "POIList is null or size is 0!");
				return;
			}

			// 添加3个缓冲区
			if (mNearRange > 0) {
				// Radius is the constant times the range times 10^-4: the default 500 gives about
				// 0.0044916, 1000 about 0.0089832 and 2000 about 0.0179663, the same formula
				// queryPoisByType uses for its query circle.
				GeoCircle nearGeoCircle = new GeoCircle();
				nearGeoCircle.setCenter(mCurrentPoint2D);
				double dMeter = 0.08983152994431283;
				nearGeoCircle.setRadius(dMeter * mNearRange * Math.pow(10, -4));
				addCircleOverlay(nearGeoCircle);
			}
			if (mMiddleRange > 0) {
				GeoCircle middleGeoCircle = new GeoCircle();
				middleGeoCircle.setCenter(mCurrentPoint2D);
				double dMeter = 0.08983152994431283;
				middleGeoCircle.setRadius(dMeter * mMiddleRange * Math.pow(10, -4));
				addCircleOverlay(middleGeoCircle);
			}
			if (mFarRange > 0) {
				GeoCircle farGeoCircle = new GeoCircle();
				farGeoCircle.setCenter(mCurrentPoint2D);
				double dMeter = 0.08983152994431283;
				farGeoCircle.setRadius(dMeter * mFarRange * Math.pow(10, -4));
				addCircleOverlay(farGeoCircle);
			}

			// 添加缓冲区信息
			if (mNearRange > 0) {
				// Each label sits straight above the GPS point, offset in Y by its circle's
				// radius, so it is placed at the top edge of that circle.
				double dMeter = 0.08983152994431283;
				dMeter = dMeter * mNearRange * Math.pow(10, -4);
				Point2D text2D = new Point2D(mCurrentPoint2D.getX(), mCurrentPoint2D.getY() + dMeter);
				addTextLabel(text2D, mNearRange + "m");
			}
			if (mMiddleRange > 0) {
				double dMeter = 0.08983152994431283;
				dMeter = dMeter * mMiddleRange * Math.pow(10, -4);
				Point2D text2D = new Point2D(mCurrentPoint2D.getX(), mCurrentPoint2D.getY() + dMeter);
				addTextLabel(text2D, mMiddleRange + "m");
			}
			if (mFarRange > 0) {
				double dMeter = 0.08983152994431283;
				dMeter = dMeter * mFarRange * Math.pow(10, -4);
				Point2D text2D = new Point2D(mCurrentPoint2D.getX(), mCurrentPoint2D.getY() + dMeter);
				addTextLabel(text2D, mFarRange + "m");
			}

			// A POI is converted to longitude/latitude when the map uses another system, and the
			// result is written back with setX and setY into the Point2D that getPoint2D returned;
			// only points inside the map bounds get a callout, tagged with the POI name.
			for (int i = 0; i < mPOIList.size(); i++) {
				Point2D point2D = mPOIList.get(i).getPoint2D();
				String strPOIName = mPOIList.get(i).getPoiname();
				if (point2D != null) {
					PrjCoordSys prjCoordSys = mMap.getPrjCoordSys();
					if (prjCoordSys.getType() != PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE) { // 若地图投影不为经纬度
						Point2Ds point2Ds = new Point2Ds();
						point2Ds.add(point2D);
						PrjCoordSys desPrjCoorSys = new PrjCoordSys();
						desPrjCoorSys.setType(PrjCoordSysType.PCS_EARTH_LONGITUDE_LATITUDE);
						CoordSysTransParameter param = new CoordSysTransParameter();
						CoordSysTransMethod method = CoordSysTransMethod.MTH_GEOCENTRIC_TRANSLATION;
						CoordSysTranslator.convert(point2Ds, prjCoordSys, desPrjCoorSys, param, method);
						point2D.setX(point2Ds.getItem(0).getX());
						point2D.setY(point2Ds.getItem(0).getY());
					}

					// 是否在范围内
					Rectangle2D pRect = mMap.getBounds();
					// The bounds are read again for each POI, although nothing in the loop changes
					// them.
					if (pRect.contains(point2D)) {

						if (mPOIDrawableId != -1) {
							// 添加POI点Callout
							addPoiCallout(point2D, strPOIName, mPOIDrawableId);
						}

					}
				}
			}
			mMap.refresh();

			// onPOIShow receives the whole list, including POIs outside the bounds that got no
			// callout.
			if (mSpeechControlListener != null) {
				mSpeechControlListener.onPOIShow(mPOIList);
			}
		} else {
			showToast("未定位到当前位置");
		}
	}

	/**
	 * 在用户点处添加Callout
	 * 
	 * @param point
	 *            用户点
	 * @param strTag
	 *            callout的tag
	 * @param locDrawableId
	 *            用户点图片资源Id
	 */
	private void addMyLocationCallout(Point2D point, String strTag, int locDrawableId) {
		// Same as addLocationCallout; searchPoisByCategory calls it with the tag MyLocation.
		if (mContext == null) {
			Log.e("SpeechControl", "mConext is null!");
			return;
		}

		CallOut callOut = new CallOut(mContext);
		callOut.setStyle(CalloutAlignment.BOTTOM);
		callOut.setCustomize(true);
		callOut.setLocation(point.getX(), point.getY());

		ImageView imageView = new ImageView(mContext);

		// 设置图片缩放
		Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), locDrawableId);
		Bitmap newBmp = scaleBitmap(bmp, 110, 150);
		imageView.setImageBitmap(newBmp);

		callOut.setContentView(imageView);
		mMapView.addCallout(callOut, strTag);
	}

	/**
	 * 添加textLabel
	 * 
	 * @param text2D
	 *            添加Label的点坐标
	 * @param strText
	 *            TextLabel文本信息
	 */
	private void addTextLabel(Point2D text2D, String strText) {
		// 创建TextPart对象实例，TextPart是TextLabel的一部分
		TextPart part = new TextPart();
		// 定义标签的锚点
		part.setAnchorPoint(text2D);
		// 定义标签的旋转角度
		part.setRotation(0.0);
		// 定义标签显示的文字
		part.setText(strText);

		// 创建TextStyle对象实例，TextStyle定义TextLabel的风格
		TextStyle textStyle = new TextStyle();
		// 定义标签的对齐风格，文本的定位点类型
		textStyle.setAlignment(TextAlignment.TOPCENTER);
		// 定义标签的颜色
		textStyle.setForeColor(new Color(135, 206, 250));
		// 定义标签的背景不透明
		textStyle.setBackOpaque(false);
		// 定义字体风格
		textStyle.setFontName("宋体");
		// 设置字体高度
		textStyle.setFontHeight(5);
		// 设置字体的宽度
		textStyle.setFontWidth(5);
		// 设置字体是否固定
		textStyle.setSizeFixed(true);

		// 创建TextLabel对象实例
		GeoText geoText = new GeoText();
		// 添加TextPart
		geoText.addPart(part);
		// 设置标签风格
		geoText.setTextStyle(textStyle);
		// 添加标签到追踪层
		mMap.getTrackingLayer().add(geoText, "text");

		// The map is refreshed after each label, so a search with all three ranges refreshes once
		// per label as well as once per circle.
		mMap.refresh();
	}

	/**
	 * 执行查询操作
	 * 
	 * @param datasetVector
	 *            查询的数据集
	 * @param strPOIType
	 *            查询的POI类型
	 */
	private ArrayList<POIInfo> queryPoisByType(DatasetVector datasetVector, String strPOIType) {
		// Besides the name and coordinate fields, this lookup also needs the type field name, and
		// it returns null when that is unset.
		if (datasetVector == null || strPOIType == null) {
			return null;
		}

		if (mPOIName == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOIName is null!");
			return null;
		}

		if (mPOI_X == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_X is null!");
			return null;
		}

		if (mPOI_Y == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOI_Y is null!");
			return null;
		}

		if (mPOIType == null) {
			Log.e("SpeechControl", "getQueryInfo: mPOIType is null!");
			return null;
		}

		if (!datasetVector.isOpen()) {
			return null;
		}

		// 创建缓冲区对象(作为查询条件)
		GeoCircle geocircle = new GeoCircle();
		// The query circle uses mFarRange with the same formula as the drawn rings, so results
		// match the outermost ring; CONTAIN mode is set with this circle as the query object.
		geocircle.setCenter(mCurrentPoint2D);
		double dMeter = 0.08983152994431283;
		geocircle.setRadius(dMeter * mFarRange * Math.pow(10, -4));

		// 设置查询参数
		QueryParameter qParameter = new QueryParameter();
		// 设置缓冲区对象，即查询条件
		qParameter.setSpatialQueryObject(geocircle);
		// 设置空间查询模式(包含关系)
		qParameter.setSpatialQueryMode(SpatialQueryMode.CONTAIN);
		// The type is then filtered here by prefix, not by equality: the code A1 also accepts rows
		// whose type is A199, and 10 accepts any type starting with 10.
		qParameter.setResultFields(new String[] { mPOI_X, mPOI_Y, mPOIType, mPOIName });
		qParameter.setCursorType(CursorType.STATIC);

		Recordset recordset = datasetVector.query(qParameter);

		if (recordset != null && !recordset.isEmpty()) { // 若查询结果不为空
			recordset.moveFirst();

			Object object = null;
			String strResult = null;
			String strValue = null;
			ArrayList<POIInfo> arrPOIList = new ArrayList<POIInfo>();
			FieldInfos fieldInfos = recordset.getFieldInfos(); // 数据集中所有属性字段信息
			// Rows with a missing type field, a non-matching type or unparseable coordinates are
			// skipped, so the returned list can be empty.
			while (!recordset.isEOF()) {
				strValue = null;
				// 获取属性字段对应的数据集“poitype”字段值
				if (fieldInfos.indexOf(mPOIType) != -1) // 若fieldInfos中存在mPOIType字段
				{
					object = recordset.getFieldValue(mPOIType);
					if (object != null) {
						strValue = object.toString();
					}
				}

				if (strValue != null) {
					if (strValue.startsWith(strPOIType)) {
						// 获取属性字段对应的数据集“name”字段值
						String strPOIName = "";
						if (fieldInfos.indexOf(mPOIName) != -1) // 若fieldInfos中存在mPOIName字段
						{
							object = recordset.getFieldValue(mPOIName);
							if (object != null) {
								strPOIName = object.toString();
							}
						}

						// 获取属性字段对应的数据集“经度”字段值
						String strPOI_X = "";
						if (fieldInfos.indexOf(mPOI_X) != -1) // 若fieldInfos中存在mPOI_X字段
						{
							object = recordset.getFieldValue(mPOI_X);
							if (object != null) {
								strPOI_X = object.toString();
							}
						}

						// 获取属性字段对应的数据集“纬度”字段值
						String strPOI_Y = "";
						if (fieldInfos.indexOf(mPOI_Y) != -1) // 若fieldInfos中存在mPOI_Y字段
						{
							object = recordset.getFieldValue(mPOI_Y);
							if (object != null) {
								strPOI_Y = object.toString();
							}
						}
						try {
							Point2D pPOIPoint2D = new Point2D(Double.parseDouble(strPOI_X), Double.parseDouble(strPOI_Y));
							arrPOIList.add(new POIInfo(strPOIName, pPOIPoint2D));
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				recordset.moveNext();
			}

			recordset.close();
			recordset.dispose();

			return arrPOIList;
		} else {
			// A null or empty recordset returns null, not an empty list; searchPoisByCategory
			// treats both the same way.
			Log.e("SpeechControl", "getPOIList：recoset is null");
			if (recordset != null) {
				recordset.close();
				recordset.dispose();
			}
			return null;
		}
	}

	/**
	 * 添加圆形测量覆盖物
	 */
	private void addCircleOverlay(Geometry geometry) {
		// Styles the circle with outline colour 175,238,238 at width 0.4, blue fill colours and a
		// fill opaque rate of 0, then adds it to the tracking layer under the tag GeoCircle, which
		// clean removes.
		GeoStyle geoStyle = new GeoStyle();

		geoStyle.setLineColor(new Color(175, 238, 238));

		geoStyle.setLineWidth(0.4f);

		geoStyle.setFillBackColor(new Color(0, 0, 255));

		geoStyle.setFillForeColor(new Color(0, 0, 255));

		geoStyle.setFillOpaqueRate(0);

		geometry.setStyle(geoStyle);

		mMap.getTrackingLayer().add(geometry, "GeoCircle");

		mMap.refresh();
	}

	/**
	 * 执行地图平移、缩放
	 * 
	 * @param direction
	 *            操作字符串：上移、下移、左移、右移、放大、缩小
	 */

	private void zoomPan(String direction) {
		if (direction == null) {
			return;
		}
		// A pan moves the centre by a third of the current view: 上移 lowers Y by a third of the
		// height, 下移 raises it, 左移 raises X by a third of the width, and 右移 lowers it; e.g. a view
		// 900 units tall moves by 300.
		Point2D pPoint = mMap.getCenter();
		double scale = mMap.getScale();
		Rectangle2D pRect = mMap.getViewBounds();
		double mapheight = pRect.getHeight();
		double mapwidth = pRect.getWidth();

		if (direction.equals("上移")) {
			mMapControl.panTo(new Point2D(pPoint.getX(), pPoint.getY() - mapheight / 3), 300);
		} else if (direction.equals("左移")) {
			mMapControl.panTo(new Point2D(pPoint.getX() + mapwidth / 3, pPoint.getY()), 300);
		} else if (direction.equals("右移")) {
			mMapControl.panTo(new Point2D(pPoint.getX() - mapwidth / 3, pPoint.getY()), 300);
		} else if (direction.equals("下移")) {
			mMapControl.panTo(new Point2D(pPoint.getX(), pPoint.getY() + mapheight / 3), 300);
		} else if (direction.equals("放大")) {
			// 放大 multiplies the scale by 1.5 and 缩小 by 0.5; e.g. 0.0002 becomes 0.0003 or 0.0001.
			mMapControl.zoomTo(scale * 1.5, 300);
		} else if (direction.equals("缩小")) {
			mMapControl.zoomTo(scale * 0.5, 300);
		}
		mMap.refresh();
	}

	/**
	 * 执行进入编辑图层操作
	 * 
	 * @param index
	 *            图层编号(从1开始)
	 * @return true:执行成功，false:执行失败
	 */
	private boolean enterLayerEditMode(String index) {
		// The only caller passes a number produced by parseChineseNumber, so the parse below fails
		// only on text that method cannot produce.
		if (index == null) {
			return false;
		}

		int intIndex = -1;
		// String类型转化为int类型
		try {
			intIndex = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return false;
		}

		// The index is 1-based, so layer 1 is layers.get(0). The chosen layer is made visible,
		// selectable and editable and kept in mEditLayer; an index out of range leaves mEditLayer
		// unchanged.
		Layers layers = mMap.getLayers();
		if (layers == null) {
			return false;
		}

		// 判断索引是否有效
		if (intIndex <= layers.getCount() && intIndex >= 1) {
			// 获取编辑图层，并设置图层状态为可见、可选择、可编辑
			mEditLayer = layers.get(intIndex - 1);

			if (mEditLayer != null) {
				mEditLayer.setVisible(true); // 设置编辑图层可见
				mEditLayer.setSelectable(true); // 设置编辑图层可选
				mEditLayer.setEditable(true); // 设置编辑图层可编辑

				mMap.refresh();

				showToast("进入图层编辑模式");

				return true;
			}
			showToast("该图层不存在");
			return false;
		} else {
			showToast("图层不存在");
			return false;
		}
	}

	/**
	 * 根据语音命令，执行隐藏、显示图层操作
	 * 
	 * @param command
	 *            语音命令
	 */
	private void handleLayerVisible(String command) {
		// 常量定义
		String visibleKeyOne = "隐藏"; // 关键字1(隐藏)
		String visibleKeyTwo = "显示"; // 关键字2(显示)
		String visibleKeyThree = "图层"; // 关键字3(图层)
		String visibleKeyFour = "第"; // 关键字4(第)
		String visibleKeyFive = "个"; // 关键字5(个)

		String index = null;
		int visibility;
		try {
			// The number is taken between 第 and the next 个 before the action word is checked; e.g.
			// 显示第二个图层 gives index 2 and visibility 1.
			String[] commandSplit = command.split(visibleKeyFour);
			String[] commandSplit2 = commandSplit[1].split(visibleKeyFive); // 拆分“第XX个”
			index = String.valueOf(parseChineseNumber(commandSplit2[0]));
			// 隐藏 is tested first, so a command containing both words hides the layer.
			if (command.contains(visibleKeyOne)) {
				visibility = 0; // 隐藏
			} else if (command.contains(visibleKeyTwo)) {
				visibility = 1; // 显示
			} else {
				showToast("识别失败，请再说一遍");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}

		if (index != null) {
			setLayerVisible(visibility, index);
		} else if (index == null) {
			showToast("暂未识别的语句");
		}
	}

	/**
	 * 根据layer编号，执行改变图层可见性操作
	 * 
	 * @param visibility
	 *            可见性 0表示隐藏，1表示显示
	 * @param index
	 *            图层编号
	 */
	private void setLayerVisible(int visibility, String index) {
		if (index == null) {
			return;
		}

		int intIndex = 0;
		// String类型转化为int类型
		try {
			intIndex = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			showToast("识别失败，请再说一遍");
			return;
		}
		Layers layers = mMap.getLayers();
		if (layers == null) {
			return;
		}

		if (intIndex > layers.getCount() || intIndex < 1) {
			showToast("图层不存在");
			return;
		}

		// Already hidden or already shown layers only get a toast, with no change and no refresh.
		Layer layer = layers.get(intIndex - 1);
		if (visibility == 0) {
			if (!layer.isVisible()) {
				showToast("图层已隐藏");
				return;
			} else {
				layer.setVisible(false);
				mMap.refresh();
			}
		} else if (visibility == 1) {
			if (layer.isVisible()) {
				showToast("图层已显示");
				return;
			} else {
				layer.setVisible(true);
				mMap.refresh();
			}
		}
	}

	/**
	 * 改变图层风格颜色
	 * 
	 * @param color
	 *            风格颜色
	 */
	private void changeColor(Color color) {
		if (mEditLayer == null) {
			return;
		}

		// The flags are set again here, so the restyle works on whichever layer mEditLayer holds.
		mEditLayer.setSelectable(true);
		mEditLayer.setEditable(true);

		// 仅处理无专题图的矢量图层风格
		DatasetType datasetType = mEditLayer.getDataset().getType();
		// Only layers with no theme, a non-null additional setting and a dataset that is neither
		// GRID nor IMAGE are restyled; other layers are left unchanged with no message.
		if (mEditLayer.getTheme() == null && mEditLayer.getAdditionalSetting() != null
				&& !datasetType.equals(DatasetType.GRID) && !datasetType.equals(DatasetType.IMAGE))
		{
			// Restyling applies only to vector layers without a theme, where the additional
			// setting is cast to LayerSettingVector.
			LayerSettingVector pLayerSetVector = (LayerSettingVector) mEditLayer.getAdditionalSetting();
			if (pLayerSetVector != null) {
				// The layer gets a fresh GeoStyle in which only the line colour and a line width
				// of 2 are set.
				GeoStyle pGeoStyle = new GeoStyle();
				// 设置风格颜色
				pGeoStyle.setLineColor(color);
				pGeoStyle.setLineWidth(2);// 设置线宽
				pLayerSetVector.setStyle(pGeoStyle);
				mEditLayer.setAdditionalSetting(pLayerSetVector);
				mMap.refresh();
			}
		}

	}

	/**
	 * 退出导航地图的所有操作
	 */
	public void clean() {
		// Guidance is stopped only if it is running; then the path is cleared and pan-on-guide is
		// turned off. Callouts and the tracking-layer circles and labels are removed after that,
		// while mPOIList, mEditLayer and the mode stay as they were.
		if (mNavigation2 != null) {

			if (mNavigation2.isGuiding()) {

				mNavigation2.stopGuide();
			}

			mNavigation2.cleanPath();

			mNavigation2.enablePanOnGuide(false);
		}

		if (mMapView != null) {
			mMapView.removeAllCallOut();
		}

		if (mMap != null) {
			clearTrackingLayer();

			mMap.refresh();
		}

	}

	/*
	 * 清除追踪层
	 */
	private void clearTrackingLayer() {
		// Calls clear only when the layer holds at least one item.
		int count = mMap.getTrackingLayer().getCount();
		if (count < 1) {
			return;
		}
		mMap.getTrackingLayer().clear();
	}

	private void showToast(String strText) {
		// Needs both a map view and a context; with either missing, only a log line is written and
		// the user sees nothing.
		if (mMapView == null) {
			Log.e("SpeechControl", "mContext is null!");
			return;
		}
		if (mContext == null) {
			Log.e("SpeechControl", "mContext is null!");
			return;
		}
		try {
			// The first call creates the Toast, and later calls change its text and show it again;
			// any exception is only printed.
			if (mToast == null) {
				mToast = Toast.makeText(mContext, strText, Toast.LENGTH_SHORT);
				mToast.show();
			} else {
				mToast.setText(strText);
				mToast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
