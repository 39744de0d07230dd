/*
 * Runs a route-tracking dashboard screen. Its start, pause/continue and complete buttons move a
 * state stored in TrackSettings.TRACKING_STATE between 0 (idle), 1 (tracking) and 2 (paused), and
 * initData rebuilds the buttons and timer from that stored value on every resume or button tap. In
 * states 1 and 2, ATaskLoadRoadmapData runs and then calls beginTracking. A worker thread tries to
 * enable GPS and reports to mHandler, which starts and binds GPSListenerService. The service sends
 * numbered messages through a Messenger that refresh speed, distance, height, grade and calories
 * from its TrackInfos snapshot, while a one-second timer thread drives the chronometer through the
 * static mTimeHandler. saveAsync stores a RuteHistory row with ORMLite, stops the service, then
 * either opens the detail screen or uploads the route and rewrites local route ids with the id the
 * server returns.
 */
package com.renrebex.locus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.duanqu.qupai.widget.overlay.OverlayManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.stmt.PreparedQuery;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.RuteHistory;
import com.renrebex.entity.RuteStoreInfo;
import com.renrebex.login.GetSinaService;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.CalTwoPointDistance;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.CountTextCircularProgressBar;
import com.renrebex.widge.Tools;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 绑定跟踪定位功能页面
 * 
 */
public class FragmentTrackingData extends Fragment implements View.OnClickListener {
	private View mView;
	/**
	 * Host activity captured in initView; the background tasks, handlers and cancel methods use it
	 * for TrackSettings, DBHelper, toasts and service calls.
	 */
	private static Context context;
	/**
	 * Assigned to the current instance in initView, so it points at the instance whose view was
	 * created last.
	 */
	public static FragmentTrackingData fragmentTrackingData; // 位于本类的实例对象
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
	/**
	 * Created in initView; repaints chSportTime on the main thread from the timer thread's
	 * messages 0, 2 and 3.
	 */
	private static Handler mTimeHandler = null;

	private static boolean hasTrackingData = false;// 是否有 跟踪 数据
	/**
	 * In-memory copy of TrackSettings.TRACKING_STATE: 0 idle, 1 tracking, 2 paused. initData
	 * reloads it, and the timer thread reads it each second to pick which message to post.
	 */
	private static int trackingState = 0;
	/**
	 * Last value given to timepuls; the timer loop keeps running while it differs from
	 * TIME_CANCEL, and the cancel methods pass it as the token to removeCallbacksAndMessages.
	 */
	private static int ACTION = 0;
	private LinearLayout llFunction;// 包含所有功能的布局
	private TextView tvGo;// 初始状态开始
	private TextView tvGoPause;// 行进中状态暂停和 暂停中状态开始
	private TextView tvComplete;// 完成

	private Chronometer chSportTime;// 运动时间
	private TextView tvKaluli;// 卡路里
	private TextView tvPodu;// 坡度
	private TextView tvFasterSpeed;// 最高速度
	private TextView tvHeighLevel;// 最高海拔

	private Dialog dialog;// 添加备注

	private TextView tvNowSpeed;// 当前速度
	private TextView tvVagSpeed;// 平均速度
	private TextView tvDistance;// 运动距离

	private ImageView imgGo;// 开始
	private ImageView imgGoPause;// 暂停时点击这个按钮可以切换到开始
	private ImageView imgComplete;// 完成；包含service停止和保存数据操作

	private Toast mToast;// 暂未确定用法
	private Toast toastPauseAndGo;
	private CountTextCircularProgressBar prbInit;// 初始化时的等待动画
	private Dialog dialogInitGPS;// 等待GPS开启
	private Dialog dialogInitGPSFailure;// GPS开启失败
	private Dialog mDialogShort;// 跟踪时间过短提示对话框和重建或继续的对话框
	public Dialog saveDialog;// 保存数据进度提示框

	/**
	 * Written on the main thread from GPSListenerService.locsPublic when message 10 arrives, and
	 * read by setLocationStartData and setLocationEndData; volatile makes the latest write visible
	 * to other threads.
	 */
	private volatile BDLocation dbLocation;// 定位类
	private Handler mHandler;// 开启GPS结果的handler
	public static List<RuteHistory> ruteHistoryListTest;
	public static List<RuteHistory> ruteHistoryListLocal;
	private String currentTime;// 跟踪开始时用的时间
	private RuteHistory ruteHistory;// 历史记录Entity类
	private RuteStoreInfo ruteStoreInfo;// 跟踪记录之后在数据库结束跟踪时的简单Entity图片url、经纬度信息、时间信息等等
	private List<RuteStoreInfo> ruteStoreInfoList;

	private String startCity; // 开始跟踪时城市

	private String startAddress;// 开始地址
	private String endAddress;// 结束地址
	private double startLng; // 开始位置经度
	private double startlat;// 开始位置纬度
	private double endLng;
	private double endlat;
	private LatLng startLL;// 开始跟踪时位置经纬度
	private List<Float> levelList;// 海拔集合
	private List<LatLng> latLngList;// 跟踪路径点集合
	private List<Marker> markerList;// 跟踪结束后点集合
	CalTwoPointDistance calTwoPointDistance;
	private String endCity;// 结束跟踪时获取的城市信息
	private List<Float> speedList;// 速度集合
	/**
	 * Elapsed active time in milliseconds, recomputed by mTimeHandler as now minus the track start
	 * minus the accumulated pause; updateDashboard and saveAsync read it.
	 */
	private long duration = 0;
	private Thread mTimeThread;
	private boolean isNeedNotifyUI = true; // 是否开启ui更新线程
	private boolean isRequest = false;// 是否手动触发请求定位
	private boolean isFirstLoc = true;// 是否首次定位
	private boolean isFirstLocal = true;// 是否第一次定位
	private String GPSState = "ON_GOOD";// 默认开始的状态是开启并且满足条件

	private List<LatLng> llList;// 应用运行状态下画点的集合；最后跟踪结束清理后的点不会再有

	/**
	 * Gate for the GPS worker thread: openGPSThread sets it true, the close helpers and failure
	 * dialog set it false, and openGPS overwrites it with whether the GPS provider is already
	 * enabled.
	 */
	private Boolean hasOpenInitGPSDialog = false;// 开关gps的开关
	private TextView tvComfire;// 开启GPS的对话框上的“开启”按钮
	private TextView tvCancel;// 取消开启GPS
	private TextView btnSaveRoute;// 保存跟踪路线
	private Dialog saveRouteDialog;// 跟踪完成时保存路线时的对话框
	private EditText edtRouteRemark;// 备注
	private TextView tvRouteId;// 跟踪记录线路的Id
	/**
	 * The two INITGPS values are what codes on mHandler for the GPS worker's outcome; TIME_PLUS,
	 * TIME_PAUSE and TIME_CANCEL are timer codes handled by mTimeHandler.
	 */
	private final int INITGPS_SUCCESS = 0;
	private final int INITGPS_FAILURE = 1;
	private final int TIME_PLUS = 2;
	private final int TIME_PAUSE = 3;
	private final int TIME_CANCEL = 4;
	private String strSpeedNow = "0";
	private String strSpeedAvg = "0";
	private String strSpeedFaster = "0";
	private int llIndex = 0;
	private String imgUrl = "";
	private String temperature = "晴转多云";// 天气
	private String weather = "15--20度";// 气温

	private float totalKilerMilter = 0.001f;// 总的运动距离
	private int ruteType = 0;// 运动类型，默认是0
	private String routeUploaderNickname = "";// 线路上传者昵称
	private double routeDistance = 0.0f;// 线路运动距离
	private String routeAppliId = "";

	private String routeBeginTime = "";// 开始时间
	private String routeRemark = "";// 备注

	private String strSportTime = "0";
	private String strPauseTime = "0.00";
	private String strKaluli = "0.00";
	private String strPodu = "0.00";
	private String strFasterSpeed = "0.00";
	private String strHeighLevel = "0.00";
	private String strNowLevel = "0.00";
	private String strVagSpeed = "0.00";
	private String strNowSpeed = "0.00";
	private String strDistance = "0.00";
	private String strRuteID = "0.00";
	private String strStartTime = "0";
	private String strRuteAPPID = "1";

	private int miss = 0;
	private float toPointDistance = 0.0f;// 当前定位位置到上一个定位的距离
	private float totalDistance = 0.0f;// 总的运动距离

	private List<LatLng> points = new ArrayList<LatLng>();// 跳跃点集合
	private final int THREE = 3;// 数字三
	private int threePosition = 1;// 点集合取值位置
	private boolean isFirstStart = true;

	int MAGIC_NUM_FOR_GRADE = 10; // 计算坡度的间隔
	public String DEFAULT_TEXT = "0.00";// 默认文本

	public String TEXT = "1";// 更新用的 数字标记
	public String IMG = "2";// 更新用的 数字标记

	private String fromWhere = "";// 页面之间通信的存放数据载体
	private boolean hadIntercept = true;

	/**
	 * While true, tapping the complete button does nothing. Only the INITGPS_SUCCESS branch of
	 * mHandler sets it back to false, so a GPS failure leaves completion blocked until a later
	 * success.
	 */
	private boolean isOnresume = false;// 于出发于onresume生命周期时设置为true，其他位置为false，做互斥优化

	private DBHelper db;// 轨迹记录数据库
	private TrackInfos.Summary summary;
	private List<TrackInfos.RuteStoreImformation> route_info;
	RoutePlanSearch mSearch = null;
	TrackInfos info;
	int nodeIndex = -2;
	RouteLine route = null;
	OverlayManager routeOverlay = null;
	/**
	 * Checked by mTimeHandler before recomputing duration, and by mTimeRunnable when a timer
	 * thread starts; initData sets it true and both cancel methods set it false.
	 */
	private boolean isTracking = true;// 是否正在跟踪计时
	/**
	 * Replaced after a successful save with the newest row ordered by route_start_time;
	 * upHistoryData, the upload listener and the detail-screen intents read it.
	 */
	private RuteHistory rRuteHistory = new RuteHistory();// 最近保存的历史记录

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied; initView
		// wires every view before the view is returned.
		mView = inflater.inflate(R.layout.fragment_track_data, null);
		initView(mView);
		return mView;
	}

	/**
	 * 初始化布局
	 * 
	 */
	@SuppressLint("NewApi")
	private void initView(View v) {
		// The static context and instance fields are set first because the dialogs, toasts and
		// handler built below need that context.
		context = getActivity();
		fragmentTrackingData = FragmentTrackingData.this;

		mDialogShort = new Dialog(context, R.style.loading_dialog);
		mDialogShort.setCancelable(true);
		chSportTime = (Chronometer) v.findViewById(R.id.chMovementTime);

		tvKaluli = (TextView) v.findViewById(R.id.tvLika);
		tvPodu = (TextView) v.findViewById(R.id.tvSlope);
		tvFasterSpeed = (TextView) v.findViewById(R.id.tvFatistSpeed);
		tvHeighLevel = (TextView) v.findViewById(R.id.tvTalistLevel);

		mToast = new Toast(context);

		tvVagSpeed = (TextView) v.findViewById(R.id.tvAvgSpeed);
		tvNowSpeed = (TextView) v.findViewById(R.id.tvNowSpeed);
		tvDistance = (TextView) v.findViewById(R.id.tvDistance);

		llFunction = (LinearLayout) v.findViewById(R.id.llFunction);
		imgGo = (ImageView) v.findViewById(R.id.imgGo);
		imgGoPause = (ImageView) v.findViewById(R.id.imgGoPause);
		imgComplete = (ImageView) v.findViewById(R.id.imgComplete);
		tvGo = (TextView) v.findViewById(R.id.tvGo);
		tvGoPause = (TextView) v.findViewById(R.id.tvGoPause);
		tvComplete = (TextView) v.findViewById(R.id.tvComplete);
		prbInit = (CountTextCircularProgressBar) v.findViewById(R.id.prbInit);

		imgGo.setOnClickListener(this);
		imgGoPause.setOnClickListener(this);
		imgComplete.setOnClickListener(this);

		toastPauseAndGo = Toast.makeText(context, R.string.track_start,
				Toast.LENGTH_SHORT);

		// Messages 0 and TIME_CANCEL show zero, 1 and TIME_PLUS recompute duration, and TIME_PAUSE
		// leaves the text frozen. A Handler built with no looper binds to the thread running
		// initView, the main thread during onCreateView.
		mTimeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					chSportTime.setText(Tools.cookDuration(Long.valueOf(0)));
					break;
				case 1:
				case TIME_PLUS:
					if (isTracking) {
						// Example: a start time of 1,000,000 ms, a current time of 1,125,000 ms
						// and a stored pause total of 20,000 ms give a duration of 105,000 ms.
						// While info is still null, the previous duration is shown again.
						if (info != null)
							duration = System.currentTimeMillis()
									- Long.valueOf(info.s.strStartTime)
									- TrackSettings
											.getLong(
													context,
													TrackSettings.TRACKING_PAUSE_TIME_DURATION);
						chSportTime.setText(Tools.cookDuration(Long
								.valueOf(duration)));
					}
					break;
				case TIME_PAUSE:
					break;
				case TIME_CANCEL:
					chSportTime.setText(Tools.cookDuration(Long.valueOf(0)));
					break;
				default:
					break;
				}
			}
		};
	}

	GPSListenerService mService;

	/**
	 * 切换时的6个按钮空间状态
	 * 
	 */
	private void setTrackingAction() {
		// Idle layout: the pause/complete row is hidden and only the start button and its label
		// show.
		llFunction.setVisibility(View.GONE);

		imgGo.setVisibility(View.VISIBLE);

		tvGo.setVisibility(View.VISIBLE);

	}

	/**
	 * Tracking layout: the start button is hidden and the function row shows, with the middle
	 * button offering pause.
	 */
	private void setTrackingAfterAction() {
		llFunction.setVisibility(View.VISIBLE);

		imgGo.setVisibility(View.GONE);

		imgGoPause.setBackgroundResource(R.drawable.guiji_pause);
		tvGoPause.setText(R.string.str_fragment_track_data_pause);

	}

	/**
	 * Paused layout: the same row as tracking, but the middle button offers continue.
	 */
	private void setTrackingPause() {
		llFunction.setVisibility(View.VISIBLE);

		imgGo.setVisibility(View.GONE);

		imgGoPause.setBackgroundResource(R.drawable.guiji_goon);
		tvGoPause.setText(R.string.str_fragment_track_data_goon);
	}

	/**
	 * Receives the bind made in startMyService. onServiceDisconnected does nothing, so mService
	 * keeps the last service reference.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			// This is called when the connection with the service has been
			// established, giving us the service object we can use to
			// interact with the service. Because we have bound to a explicit
			// service that we know is running in our own process, we can
			// cast its IBinder to a concrete class and directly access it.
			GPSListenerService.LocalBinder binder = (GPSListenerService.LocalBinder) service;
			mService = binder.getService();
			mService.requestOneFix();

			// Built inside the connection callback on the main thread, so the service's messages
			// run on the UI thread and may touch views. Codes: 3 refreshes, 5 ends a save, 6 marks
			// data present, 4 opens the save dialog and 10 copies the latest location; every other
			// code is ignored.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						break;
					// Takes a fresh TrackInfos from the service, repaints the dashboard and closes
					// any open save-route dialog.
					case 3:
						info = mService.getData();
						paintData();

						if (saveRouteDialog != null) {
							saveRouteDialog.dismiss();
						}
						break;
					// Save finished: closes the dialog and blanks the dashboard through
					// onSaveDataEnd.
					case 5:
						if (saveRouteDialog != null) {
							saveRouteDialog.dismiss();
						}
						onSaveDataEnd();
						break;
					// The start address is recorded only on the first call that has a location,
					// and update also refreshes the end location. Any exception from update is
					// swallowed, so later messages are still handled.
					case 6:
						info = mService.getData();
						hasTrackingData = true;
						setLocationStartData();
						try {
							update();
						} catch (Exception ex) {
						}
						break;

					// tipSaveRouteDialog reads info.getLastPnt(), so info must already hold a
					// snapshot with a last point.
					case 4:
						// 点击完成出现对话框之前
						tipSaveRouteDialog();
						break;
					// Copies the service's static last location into dbLocation, then records
					// start data (first time only) and end data.
					case 10:
						dbLocation = GPSListenerService.locsPublic;
						setLocationStartData();
						setLocationEndData();
						break;
					default:
						break;
					}
				}
			};
			// The service delivers all the codes above through this Messenger once it is
			// registered, which happens after requestOneFix has been sent.
			Messenger messenger = new Messenger(handler);
			mService.setMessenger(messenger);

		}

		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * 初始化时状态
	 * 
	 */
	private synchronized void initData() {
		// Synchronized with the location setters. Callers write the new state to TrackSettings
		// first, because it is read back here rather than taken from trackingState. The spinner
		// and the disabled complete label appear only when called from onResume. States 1 and 2
		// start ATaskLoadRoadmapData, which ends in beginTracking; any other stored value changes
		// only isTracking.
		if (isOnresume) {
			prbInit.setVisibility(View.VISIBLE);
			tvComplete.setClickable(false);
		}

		trackingState = TrackSettings.getInt(getActivity(),
				TrackSettings.TRACKING_STATE, 0);
		// Set true before the timer restarts, so a fresh timer thread loops instead of posting a
		// single reset.
		isTracking = true;
		switch (trackingState) {
		// Idle: the timer gets action 0, and the spinner is hidden here because no GPS step
		// follows.
		case 0:
			trackingState = 0;
			TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, 0);
			setTrackingAction();
			timepuls(0);
			imgComplete.setClickable(true);
			prbInit.setVisibility(View.GONE);

			break;
		case 1:
			trackingState = 1;
			TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, 1);
			timepuls(1);
			setTrackingAfterAction();
			new ATaskLoadRoadmapData().execute();
			break;
		case 2:
			trackingState = 2;
			TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, 2);
			timepuls(TIME_PLUS);
			setTrackingPause();
			new ATaskLoadRoadmapData().execute();
			break;
		}

	}

	/**
	 * Creates mHandler before the worker starts, since the worker posts to it. The handler runs on
	 * the thread that called this method, the main thread when reached from onPostExecute.
	 */
	@SuppressLint("HandlerLeak")
	/**
	 * 开始跟踪：开启GPS后启动跟踪服务
	 *
	 */
	private void beginTracking() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INITGPS_SUCCESS:
					// Reads the persisted state again. In paused state 2 no service is started;
					// only the dialogs, spinner and complete button are reset.
					trackingState = TrackSettings.getInt(getActivity(),
							TrackSettings.TRACKING_STATE, 0);

					Long lastTime = TrackSettings.getLong(context,
							TrackSettings.LAST_TRACKING_TIME);
					Long pauseTime = TrackSettings.getLong(context,
							TrackSettings.TRACKING_PAUSE_TIME);
					// Milliseconds since LAST_TRACKING_TIME. Example: stored 10:00 and now 11:30
					// give 5,400,000, which is at least 3,600,000, so the continue-or-rebuild
					// prompt appears.
					Long dTime = System.currentTimeMillis() - lastTime;

					if ((trackingState) != 2) {
						int hasHistory = TrackSettings.getInt(getActivity(),
								TrackSettings.IS_FIRST_TRACKING, 0);
						// IS_FIRST_TRACKING 0 means no track is in progress, so mode 1 is stored
						// and the service starts with the stored mode. Otherwise a gap under one
						// hour continues in mode 2 without asking.
						if (hasHistory == 0) {
							putTrackMode(1);
							int trackMode = getTrackMode();
							startMyService(trackMode, true);
						} else if (dTime >= 3600000) {// 航迹超过一小时，重建航迹
							TrackSettings.putLong(context,
									TrackSettings.LAST_TRACKING_TIME,
									TrackSettings.getLong(context,
											TrackSettings.LAST_TRACKING_TIME));
							tipGoonRebuild();
						} else {
							startMyService(2, true);
							TrackSettings.putInt(getActivity(),
									TrackSettings.IS_FIRST_TRACKING, 1);

						}
					}
					// Set to 1 for every state, including paused, once GPS setup succeeds.
					TrackSettings.putInt(getActivity(),
							TrackSettings.IS_FIRST_TRACKING, 1);

					closeLoadInitGPSDialog();
					isOnresume = false;
					imgComplete.setClickable(true);
					prbInit.setVisibility(View.GONE);
					break;
				case INITGPS_FAILURE:
					imgComplete.setClickable(true);
					prbInit.setVisibility(View.GONE);
					closeLoadInitGPSDialog();
					tipInitGPSFailureDialog();
					break;
				}
			}
		};
		openGPSThread();
	}

	/**
	 * Single source of the service class used for the running check, start, bind and stop.
	 */
	protected Class<? extends Service> getServiceClass() {
		return GPSListenerService.class;

	}

	/**
	 * 开启跟踪服务（轨迹跟踪）
	 * 
	 */

	private void startMyService(int trackMode, boolean startTracking) {
		// The service is started and bound only when isServiceRunning returns false for the
		// class's toString text. The intent carries track_mode and start_tracking, and binding
		// delivers the binder to mConnection.
		if (!this.isServiceRunning(this.getServiceClass().toString())) {
			Intent intent = new Intent(getActivity(), this.getServiceClass());
			intent.putExtra("track_mode", trackMode);
			intent.putExtra("start_tracking", startTracking);
			getActivity().startService(intent);
			getActivity().bindService(intent, mConnection,
					getActivity().BIND_AUTO_CREATE);
		}
	}

	// 通过PackageName 字符串来确定Service 是否在运行
	public boolean isServiceStarted(Context context, String PackageName) {
		// Compares the package names of up to 1000 running services and returns true on the first
		// match; a SecurityException is printed and leaves the result false.
		boolean isStarted = false;
		try {
			ActivityManager mActivityManager = (ActivityManager) getActivity()
					.getSystemService(getActivity().ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> mRunningService = mActivityManager
					.getRunningServices(1000);

			for (ActivityManager.RunningServiceInfo amService : mRunningService) {
				if (amService.service.getPackageName().compareTo(PackageName) == 0) {
					isStarted = true;
					break;
				}
			}

		} catch (SecurityException e) {

			e.printStackTrace();
		}
		return isStarted;
	}

	/**
	 * 跟踪完成时保存路线时的对话框
	 * 
	 */
	private void tipSaveRouteDialog() {
		// Builds a fresh, non-cancelable dialog on each call. The route id label shows the last
		// point's time, so info and its last point must exist. The no-save and cancel buttons only
		// dismiss the dialog; btnSaveRoute uses this fragment as its listener.
		saveRouteDialog = new Dialog(getActivity(), R.style.loading_dialog);
		saveRouteDialog.setContentView(R.layout.dialog_save_route_history);

		tvRouteId = (TextView) saveRouteDialog.findViewById(R.id.tvRouteId);
		tvRouteId.setText(info.getLastPnt().getTime() + "");

		edtRouteRemark = (EditText) saveRouteDialog
				.findViewById(R.id.edtRouteRemark);

		btnSaveRoute = (TextView) saveRouteDialog
				.findViewById(R.id.btnSaveRoute);
		btnSaveRoute.setOnClickListener(this);

		// 不保存
		TextView btnNoSaveRoute = (TextView) saveRouteDialog
				.findViewById(R.id.btnNoSaveRoute);

		btnNoSaveRoute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRouteDialog.dismiss();
			}
		});

		// 取消
		TextView btnCancleSave = (TextView) saveRouteDialog
				.findViewById(R.id.btnCancleSave);
		btnCancleSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRouteDialog.dismiss();
			}
		});

		saveRouteDialog.setCancelable(false);
		saveRouteDialog.show();
	}

	/**
	 * 获取跟踪记录最后一个点的id
	 * 
	 */
	public long getLastTrackId() {
		// Opens a new DBHelper for each call and returns its last track record id.
		DBHelper db = new DBHelper(getActivity());
		long id = db.getLastTrackRecordId();
		return id;
	}

	/**
	 * 设置开始跟踪位置时的信息
	 * 
	 */
	private synchronized void setLocationStartData() {

		// Runs only while startAddress is still null, so the first available location becomes the
		// start point and later fixes leave it unchanged.
		if (dbLocation != null) {
			if (startAddress == "" || startAddress == null) {
				startCity = dbLocation.getCity();
				startAddress = dbLocation.getAddrStr();
				startLng = dbLocation.getLongitude();
				startlat = dbLocation.getLatitude();
				startLL = new LatLng(startlat, startLng);
			}
		}
	}

	/**
	 * 设置结束跟踪位置时的信息
	 * 
	 */
	private synchronized void setLocationEndData() {
		// Overwritten on every call. City and address keep their previous values when the new fix
		// lacks them, while longitude and latitude are always replaced.
		if (dbLocation != null) {
			if (dbLocation.getCity() != null) {
				endCity = dbLocation.getCity();
			}
			if (dbLocation.getAddrStr() != null) {
				endAddress = dbLocation.getAddrStr();
			}
			endLng = dbLocation.getLongitude();
			endlat = dbLocation.getLatitude();

		}
	}

	/**
	 * Skips painting until the service has supplied a snapshot.
	 */
	private void paintData() {
		if (info != null) {
			paintDashboard();
		}
	}

	/**
	 * Needs both a summary and a last point; otherwise nothing on screen changes.
	 */
	private void paintDashboard() {
		if ((info.getSummary() != null) && (info.getLastPnt() != null)) {
			updateDashboard(info.getSummary(),
					info.getPreNPnt(MAGIC_NUM_FOR_GRADE), info.getLastPnt());
		}
	}

	// 实时更新UI
	private void update() {
		// Refreshes the end location first so it follows the latest fix, then repaints; errors
		// from the dashboard are printed and ignored.
		if (info != null) {
			setLocationEndData();
			try {
				updateDashboard(info.getSummary(),
						info.getPreNPnt(MAGIC_NUM_FOR_GRADE), info.getLastPnt());
			} catch (Exception ex) {
				System.out.print(ex.toString());
			}
		}
	}

	// 更新驾驶舱数据
	private void updateDashboard(TrackInfos.Summary s, TrackInfos.Pnt preN,
			TrackInfos.Pnt last) {
		// Average speed in km/h is distance in km over elapsed hours: 5000 m in 1,200,000 ms gives
		// 5 / (1200 / 3600) = 15. A zero value of the int-cast duration short-circuits to 0,
		// avoiding a division by zero.
		double aveSpeed = 0;
		if ((int) duration == 0) {
			YetuLog.d("ActivityTracking 时间间隔:==", duration + "");
			aveSpeed = 0.000f;
		} else {
			aveSpeed = (Double.valueOf(s.strDistance) / 1000)
					/ (((duration) * 0.001) / 3600.0);
		}
		// Current and top speed are passed raw and multiplied by 3.6 inside updateSpeed, while
		// aveSpeed is already in km/h.
		updateSpeed(Double.valueOf(last.speed),
				Double.valueOf(s.strMaxSpeed), aveSpeed);
		updateHeight(last.height, Double.valueOf(s.strMaxLevel));
		tvDistance.setText((Tools.roundStringDecimal(
				Double.valueOf(s.strDistance) / 1000, 2)) + "");
		YetuLog.d("运动距离====",
				Tools.roundDecimal(Double.valueOf(s.strDistance), 2) + "");

		// Grade uses the distance and height change between last and preN through Tools.angle,
		// divided by 10; any exception gives 0.
		double grade = 0.0;
		try {
			double dDiff = TrackInfos.distance(preN, last);
			double hDiff = last.height - preN.height;
			grade = Tools.angle(dDiff, hDiff) / 10.0;
		} catch (Exception ex) {
			grade = 0.0;
		}

		String strTest = Tools.cookGrade(grade);
		tvPodu.setText(Tools.roundStringDecimal(Double.valueOf(strTest), 2));

		// Calories are derived from the distance in km and rounded to two decimals for display.
		tvKaluli.setText(Tools.roundStringDecimal(Double.valueOf(Tools.cookCalorie(Tools
				.calculateCalorie(Double.valueOf(s.strDistance) / 1000))), 2));

		// Keeps raw values as strings for saveAsync to use when the track is stored.
		strDistance = s.strDistance;
		strSportTime = duration + "";

		strRuteID = last.time + "";
		strRuteAPPID = info.id + "";
		strStartTime = s.strStartTime;
	}

	/**
	 * 提示继续上一次跟踪or重建跟踪
	 * 
	 */
	private void tipGoonRebuild() {
		// Reuses mDialogShort with the continue/rebuild layout. Continue starts the service in
		// mode 2 and rebuild in mode 1; both mark IS_FIRST_TRACKING as 1.
		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_tracking_goon_cancel, null);
		TextView tvGoon = (TextView) dialogView.findViewById(R.id.tvGoon);
		TextView tvRebuild = (TextView) dialogView.findViewById(R.id.tvRebuild);

		mDialogShort.setContentView(dialogView);

		tvGoon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogShort.dismiss();
				startMyService(2, true);
				TrackSettings.putInt(getActivity(),
						TrackSettings.IS_FIRST_TRACKING, 1);

			}
		});

		tvRebuild.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialogShort.dismiss();
				startMyService(1, true);
				TrackSettings.putInt(getActivity(),
						TrackSettings.IS_FIRST_TRACKING, 1);

			}
		});
		mDialogShort.show();
	}

	/**
	 * 提示过短时是否保存 的对话框
	 * 
	 */
	private void tipTrackingToShort() {
		// Cancel only closes the prompt and tracking goes on; confirm stops everything through
		// cancelServiceAndExit without saving.
		View dialogView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_tracking_short_save, null);
		TextView tvCancelShort = (TextView) dialogView
				.findViewById(R.id.tvCancelShort);
		TextView tvComfire = (TextView) dialogView.findViewById(R.id.tvComfire);

		mDialogShort.setContentView(dialogView);
		tvCancelShort.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogShort.dismiss();
			}
		});
		tvComfire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialogShort.dismiss();
				cancelServiceAndExit();
			}
		});
		mDialogShort.show();
	}

	/**
	 * 在线程中开启GPS并通知结果
	 * 
	 */
	private void openGPSThread() {
		// After a one-second sleep the worker calls openGPS on its own thread. Any exception from
		// it is posted to mHandler as INITGPS_FAILURE; a normal return is posted as
		// INITGPS_SUCCESS.
		hasOpenInitGPSDialog = true;
		new Thread(new Runnable() {
			public void run() {
				// The worker does nothing unless the flag is already true. Both close helpers and
				// the failure dialog set it to false; openGPSThread sets it to true just before
				// starting this worker.
				if (hasOpenInitGPSDialog) {
					Message msg;
					try {
						Thread.sleep(1000);
						openGPS();
						msg = new Message();
						msg.what = INITGPS_SUCCESS;
						mHandler.sendMessage(msg);
					} catch (Exception ex) {
						msg = new Message();
						msg.what = INITGPS_FAILURE;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	// 判断某个service是否正在运行的方法
	public boolean isServiceRunning(String serviceClassName) {
		// Matches exact class names against every running service and keeps scanning after a hit;
		// the result is true if any entry matched.
		final ActivityManager activityManager = (ActivityManager) getActivity()
				.getSystemService(getActivity().ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager
				.getRunningServices(Integer.MAX_VALUE);

		boolean isRunning = false;
		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (runningServiceInfo.service.getClassName().equals(
					serviceClassName)) {
				isRunning = true;
			}
		}
		return isRunning;
	}

	/**
	 * 开启GPS失败（超时等原因）
	 * 
	 */
	private void tipInitGPSFailureDialog() {
		// Runs only while attached. Replaces any earlier failure dialog, clears the gate, and
		// routes both buttons to onClick, where confirm opens location settings and retries.
		if (dialogInitGPSFailure != null)
			dialogInitGPSFailure.dismiss();
		if (getActivity() != null) {
			hasOpenInitGPSDialog = false;
			dialogInitGPSFailure = new Dialog(getActivity(),
					R.style.loading_dialog);
			dialogInitGPSFailure.setContentView(R.layout.dialog_open_gps);
			tvComfire = (TextView) dialogInitGPSFailure
					.findViewById(R.id.tvComfire);
			tvCancel = (TextView) dialogInitGPSFailure
					.findViewById(R.id.tvCancel);
			tvComfire.setOnClickListener(this);
			tvCancel.setOnClickListener(this);

			dialogInitGPSFailure.setCancelable(false);
			dialogInitGPSFailure.show();
		}
	}

	/**
	 * 关闭加载GPS的等待对话框！
	 * 
	 */
	private void closeLoadInitGPSDialog() {
		hasOpenInitGPSDialog = false;
		if (dialogInitGPS != null)
			dialogInitGPS.dismiss();
	}

	/**
	 * 关闭GPS开启失败对话框
	 * 
	 */
	private void closeInitGPSFailureDialog() {
		if (dialogInitGPSFailure != null)
			dialogInitGPSFailure.dismiss();
		hasOpenInitGPSDialog = false;
	}

	/**
	 * 开启GPS 判断是否有权限！在开始设置启动时调用
	 * 
	 */
	private void openGPS() {
		// Reuses the gate field to hold whether GPS is already enabled. Without coarse-location
		// permission it only requests it, with request code 1; with the permission, the provider
		// is switched on only when it is off. An exception from the settings write reaches the
		// worker's catch.
		hasOpenInitGPSDialog = Settings.Secure.isLocationProviderEnabled(
				getActivity().getContentResolver(),
				LocationManager.GPS_PROVIDER);
		int checkPermission = ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.ACCESS_COARSE_LOCATION);

		if (checkPermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							getActivity(),
							new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
							1);
		} else {
			// 仅在GPS未开启时开启
			if (!hasOpenInitGPSDialog) {
				Settings.Secure.setLocationProviderEnabled(getActivity()
						.getContentResolver(),
						LocationManager.GPS_PROVIDER, true);

			}
		}
	}

	/**
	 * 设置跟踪模式
	 */
	protected void putTrackMode(int mode) {
		// Stored under the literal key TRACK_MODE; beginTracking writes 1 and reads it back just
		// before starting a first track.
		TrackSettings.putInt(getActivity(), "TRACK_MODE", mode);
	}

	protected int getTrackMode() {
		return TrackSettings.getInt(getActivity(), "TRACK_MODE");
	}

	/**
	 * 保存数据结束后清除驾驶舱
	 *
	 */
	public void onSaveDataEnd() {
		// Only blanks the dashboard; the persisted tracking flags are reset by the cancel methods.
		clearDashboard();
	}

	/**
	 * 清除驾驶舱所有信息
	 * 
	 */
	private void clearDashboard() {
		// Resets the displayed values to DEFAULT_TEXT and the chronometer to zero; the strings
		// kept for saving are not touched.
		chSportTime.setText("00:00:00");
		tvKaluli.setText(DEFAULT_TEXT);
		tvPodu.setText(DEFAULT_TEXT);
		tvFasterSpeed.setText(DEFAULT_TEXT);
		tvHeighLevel.setText(DEFAULT_TEXT);

		tvDistance.setText(DEFAULT_TEXT);
		tvVagSpeed.setText(DEFAULT_TEXT);
		tvNowSpeed.setText(DEFAULT_TEXT);
	}

	/**
	 * 异步执行保存数据
	 * 
	 */
	public void saveAsync(final String imgUrls) {
		// Builds and stores a RuteHistory on a background thread; on the main thread it then
		// dismisses saveDialog, shows a toast and calls cancelService for both results. saveDialog
		// and ruteHistory must already be set, by imgComplete and ATaskLoadRoadmapData. Any
		// exception while building returns "0".
		new AsyncTask<Integer, Integer, String>() {

			@Override
			protected void onPreExecute() {

			}

			@Override
			protected String doInBackground(Integer... params) {
				String s = "0";
				try {
					// Cleared up front, so the next start counts as a first track even if the save
					// fails.
					TrackSettings.putInt(context,
							TrackSettings.IS_FIRST_TRACKING, 0);
					DBHelper db = new DBHelper(context);
					List<TrackInfos.Pnt> points = new ArrayList<TrackInfos.Pnt>();
					TrackInfos.Summary summary = new TrackInfos.Summary();
					List<TrackInfos.Summary> summaryList = new ArrayList<TrackInfos.Summary>();
					// 汇总信息
					summary = db.querySummary(info.id);

					// 路径信息
					List<TrackInfos.RuteStoreImformation> ruteStoreImformations = new ArrayList<TrackInfos.RuteStoreImformation>();
					ruteStoreImformations = db.queryRuteStore(info.id);

					if (ruteStoreImformations.size() > 0) {
						TrackInfos.RuteStoreImformation rsi = ruteStoreImformations
								.get(0);

					}

					// Sums speed and altitude over all stored points for the averages below.
					int ruteCount = ruteStoreImformations.size();
					float speedSum = 0, levelSum = 0;
					levelList = new ArrayList<Float>();
					speedList = new ArrayList<Float>();
					List<Float> speedListRound = new ArrayList<Float>();
					List<Float> levelListRound = new ArrayList<Float>();
					for (int i = 0; i < ruteCount; i++) {
						speedSum += ruteStoreImformations.get(i).getSpeed();
						levelSum += ruteStoreImformations.get(i).getAltude();
						speedList.add(ruteStoreImformations.get(i).getSpeed());
						levelList.add(ruteStoreImformations.get(i).getAltude());
					}
					if (speedList.size() > 1 && levelList.size() > 1) {
						for (int i = 0; i < 5; i++) {
							levelListRound.add(levelList.get((int) (Math
									.random() * levelList.size() - 1)));
							speedListRound.add(speedList.get((int) (Math
									.random() * speedList.size() - 1)));

						}
					} else {
						speedListRound.addAll(speedList);
						levelListRound.addAll(levelList);
					}

					ruteHistory.setRoute_image_url(imgUrls);
					ruteHistory.setTitle(DataUtils.covertDataString(
							System.currentTimeMillis(), context)
							+ getString(R.string.ride_locus));

					ruteHistory.setMovement_type(ruteType);
					ruteHistory.setuploader_nickname(YetuApplication
							.getCurrentUserAccount().getName());
					ruteHistory.setRoute_start_address(startAddress);
					ruteHistory.setRoute_end_address(endAddress);
					ruteHistory.setRoute_distance(Double.valueOf(strDistance));

					// Stored in whole seconds: 125,400 ms becomes 125.
					ruteHistory.setRoute_time(Integer
							.valueOf(String.valueOf(duration / 1000)));

					if (strRuteID == "0")
						strRuteID = System.currentTimeMillis() + "";

					// The local track id becomes the route id, and route_appli_id gets the current
					// time in milliseconds.
					ruteHistory.setRoute_id(info.id + "");
					ruteHistory.setRoute_appli_id(System.currentTimeMillis()
							+ "");
					ruteHistory
							.setRoute_start_time(Long.valueOf(info.getStartTime()));
					ruteHistory.setTemperature(AppSettings.getInstance()
							.getString(context, "TEMPERATURE"));
					ruteHistory.setWeather(AppSettings.getInstance().getString(
							context, "WEATHER")
							+ " "
							+ AppSettings.getInstance().getString(context,
									"TEMPERATURE"));
					ruteHistory.setRoute_remark("");
					ruteHistory.setCalorie(Float.valueOf(Tools.cookCalorie(Tools
							.calculateCalorie(Double
									.valueOf(info.s.strDistance) / 1000))));
					// A zero sum gives 0, which also covers an empty point list; otherwise the
					// mean is rounded to two places. Example: speeds 3.0, 4.5 and 6.0 sum to 13.5
					// and average 4.5.
					if (speedSum == 0 || speedSum == 0)
						ruteHistory.setAverage_speed(0f);
					else
						ruteHistory.setAverage_speed((float) Tools
								.roundDecimal(Double.valueOf("" + speedSum
										/ ruteCount), 2));
					if (levelSum == 0 || levelSum == 0)
						ruteHistory.setAverage_altude(0f);
					else
						ruteHistory
								.setAverage_altude((float) Tools
										.roundDecimal(
												Double.valueOf("" + levelSum
														/ ruteCount), 2));
					ruteHistory.setMax_speed(Float.valueOf(summary.strMaxSpeed));
					ruteHistory.setHighest_altude(Float.valueOf(summary.strMaxLevel));
					// Accumulated pause from TrackSettings, converted from milliseconds to seconds
					// and stored as text.
					ruteHistory
							.setPause_time((TrackSettings.getLong(context,
									TrackSettings.TRACKING_PAUSE_TIME_DURATION) / 1000)
									+ "");
					ruteHistory.setSource_type(ruteType);

				} catch (Exception ex) {
					return s;
				}
				// Inserts the row, reloads all history rows newest start time first, and keeps the
				// first as rRuteHistory. A SQLException returns "0" only when
				// YetuApplication.DEBUG is set; otherwise it is logged and "1" is returned.
				try {
					MyDatabase.getRuteHistoryDao().create(ruteHistory);
					ruteHistoryListTest = new ArrayList<RuteHistory>();
					ruteHistoryListTest = MyDatabase.getRuteHistoryDao()
							.queryBuilder()
							.orderBy("route_start_time", false)
							.query();
					rRuteHistory = ruteHistoryListTest.get(0);
				} catch (SQLException e) {
					if (YetuApplication.DEBUG)
						return "0";
					YetuLog.e(e);
				}
				return "1";
			}

			@Override
			protected void onPostExecute(String result) {
				if (result.equals("0")) {
					saveDialog.dismiss();
					Toast.makeText(context, R.string.data_save_error,
							Toast.LENGTH_SHORT).show();
					cancelService();
				} else if (result.equals("1")) {
					saveDialog.dismiss();
					Toast.makeText(context, R.string.data_save_success,
							Toast.LENGTH_SHORT).show();
					cancelService();
				}
			}
		}.execute();
	};

	/**
	 * 取消service的服务
	 * 
	 */
	public void cancelService() {
		// Ends tracking after a save. Clears isTracking so mTimeHandler stops recomputing, blocks
		// the calling thread for 100 ms, resets the persisted flags and pause total, stops and
		// unbinds the service, and returns the UI to idle.
		isTracking = false;
		timepuls(0);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			YetuLog.e(e);
		}
		TrackSettings.putInt(context, TrackSettings.IS_TRACKING, 0);
		TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
		TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, 0);

		TrackSettings.putLong(context,
				TrackSettings.TRACKING_PAUSE_TIME_DURATION, 0);

		mTimeHandler.removeCallbacksAndMessages(ACTION);
		Intent intent = new Intent(context, this.getServiceClass());
		context.stopService(intent);
		unbindService();
		setTrackingAction();

		clearDashboard();
		// 如果没有备份
		if (AppSettings.getInstance().getInt(context, "HAS_LOCUS_BACKUP") % 2 != 0
				&& AppSettings.getInstance().getInt(context, "HAS_LOCUS_BACKUP") != -1) {

			// Reached when HAS_LOCUS_BACKUP is odd and not -1, such as 1 or 3; this opens the
			// detail screen directly. Values 0, 2 and -1 (whose Java remainder is -1) go to
			// upHistoryData instead.
			Intent intentDetail = new Intent(context,
					ActivityHistoryDetailMotify.class);
			intentDetail.putExtra("fromWhere", "TrackingNews");
			intentDetail.putExtra("rHistory", (Serializable) rRuteHistory);
			intentDetail.putExtra("userId", YetuApplication
					.getCurrentUserAccount().getUseId());
			startActivity(intentDetail);

		} else {// 如果有备份
			upHistoryData();
		}
	}

	// 跟踪结束并退出
	public void cancelServiceAndExit() {
		// Same shutdown as cancelService, without opening the detail screen or uploading;
		// tipTrackingToShort uses it to discard a short track.
		isTracking = false;
		timepuls(0);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			YetuLog.e(e);
		}
		TrackSettings.putInt(context, TrackSettings.IS_TRACKING, 0);
		TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
		TrackSettings.putInt(context, TrackSettings.TRACKING_STATE, 0);

		TrackSettings.putLong(context,
				TrackSettings.TRACKING_PAUSE_TIME_DURATION, 0);

		mTimeHandler.removeCallbacksAndMessages(ACTION);
		Intent intent = new Intent(context, this.getServiceClass());
		context.stopService(intent);
		unbindService();
		setTrackingAction();

		clearDashboard();
	}

	/**
	 * On success it reads data.route_id and rewrites the local ids with it; if that field is
	 * missing, the task runs with an empty id. On failure the detail screen opens with the locally
	 * saved record.
	 */
	BasicHttpListener upRouteListen = new BasicHttpListener() {

		@Override
		public void onHttpSuccess(String jsonString) {

		}

		@Override
		public void onSuccess(JSONObject result) {
			String newRouteId = "";
			try {

				newRouteId = result.getJSONObject("data").getString("route_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			new updateRouteDetailAsyncTask().execute(newRouteId);

		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			Intent intentDetail = new Intent(context,
					ActivityHistoryDetailMotify.class);
			intentDetail.putExtra("fromWhere", "TrackingNews");

			intentDetail.putExtra("rHistory", (Serializable) rRuteHistory);
			intentDetail.putExtra("userId", YetuApplication
					.getCurrentUserAccount().getUseId());
			startActivity(intentDetail);
			YetuLog.d("路线上传失败");
		}
	};

	/**
	 * Appends the server's route list from data to ruteHistoryListTest, which must already exist,
	 * then starts GetSinaService through StartSinaContactsServiceAsyncTask.
	 */
	BasicHttpListener downLoadRuteStoreListen = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject result) {
			String json = "";
			try {
				json = result.getString("data");
			} catch (JSONException e) {
				YetuLog.e(e);
			}
			List<RuteHistory> ruteHistoryLists = new ArrayList<RuteHistory>();
			ruteHistoryLists = new Gson().fromJson(json,
					new TypeToken<List<RuteHistory>>() {
					}.getType());
			ruteHistoryListTest.addAll(ruteHistoryLists);
			try {
				new StartSinaContactsServiceAsyncTask().execute(0);
			} catch (Exception ex) {
				System.out.print(ex.toString());
			}
		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			System.out.print(errMsg);
		}

		@Override
		public void onHttpSuccess(String jsonString) {

		}
	};

	// 上传跟踪记录
	protected synchronized void upHistoryData() {

		// Keeps db, summary and route_info in fields because updateRouteDetailAsyncTask reuses db
		// and summary once the upload answers. The route id must parse as a long. Every parameter
		// comes from rRuteHistory except route_time, read from ruteHistory; route_info is the
		// stored points as Gson JSON.
		HashMap<Object, Object> params = new HashMap<>();
		db = new DBHelper(context);
		long id = Long.valueOf(rRuteHistory.getRoute_id());

		summary = db.querySummary(Long.valueOf(rRuteHistory.getRoute_id()));
		route_info = db.queryRuteStore(Long.valueOf(rRuteHistory.getRoute_id()));

		params.put("type", "2");
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("route_appli_id", rRuteHistory.getRoute_appli_id());

		params.put("route_icon", rRuteHistory.getRoute_image_url());
		params.put("title", rRuteHistory.getTitle().replace(" ", ""));
		params.put("movement_type", rRuteHistory.getMovement_type());
		params.put("coor_type", "1");
		params.put("route_time", ruteHistory.getRoute_time());

		params.put("route_start_city", rRuteHistory.getRoute_start_city());
		params.put("route_start_address", rRuteHistory.getRoute_start_address());
		params.put("route_start_lng", rRuteHistory.getRoute_start_lng());

		params.put("route_start_lat", rRuteHistory.getRoute_start_lat());
		params.put("route_end_city", rRuteHistory.getRoute_end_city());

		params.put("route_end_lng", rRuteHistory.getRoute_end_lng());
		params.put("route_end_lat", rRuteHistory.getRoute_end_lat());

		params.put("route_end_address", rRuteHistory.getRoute_end_address());

		params.put("route_distance", rRuteHistory.getRoute_distance());

		params.put("route_remark", rRuteHistory.getRoute_remark());

		String routeInfoJson = new Gson().toJson(route_info);

		params.put("route_info", routeInfoJson);

		params.put("average_speed", rRuteHistory.getAverage_speed());

		params.put("max_speed", rRuteHistory.getMax_speed());

		params.put("highest_altude", rRuteHistory.getHighest_altude());
		params.put("average_altude", rRuteHistory.getAverage_altude());

		params.put("calorie", rRuteHistory.getCalorie());

		params.put("pause_time", rRuteHistory.getPause_time());

		params.put("route_start_time", rRuteHistory.getRoute_start_time());

		params.put("weather", rRuteHistory.getWeather());

		params.put("source_type", rRuteHistory.getSource_type());

		new YetuClient().upRouteHistory(upRouteListen, params);
	}

	/**
	 * Acts only when a service reference exists. mService is not cleared afterwards, so a repeated
	 * call reaches unbindService again and its exception is printed.
	 */
	private void unbindService() {
		if (mService != null && mConnection != null)
			try {
				getActivity().unbindService(mConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 更新当前速度 / 最大速度 / 平均速度
	 * 
	 */
	private void updateSpeed(double cur, double max, double ave) {
		// Example: cur 5 m/s displays 18.00. An average above the top speed is clamped to it, so
		// max 12.00 with ave 12.50 displays 12.00.
		strSpeedNow = Tools.roundStringDecimal(cur * 3.6, 2);
		strSpeedFaster = Tools.roundStringDecimal(max * 3.6, 2);
		strSpeedAvg = Tools.roundStringDecimal(ave, 2);
		if (Double.valueOf(strSpeedAvg) > Double.valueOf(strSpeedFaster)) {
			if (Double.valueOf(strSpeedFaster) > 0.3)
				strSpeedAvg = Tools.roundStringDecimal(
						Double.valueOf(strSpeedFaster), 2);
			else
				strSpeedAvg = strSpeedFaster;
		}
		tvNowSpeed.setText(strSpeedNow);
		tvFasterSpeed.setText(strSpeedFaster);
		tvVagSpeed.setText(strSpeedAvg);
	}

	/**
	 * Only the highest altitude is shown; cur is not displayed.
	 */
	private void updateHeight(double cur, double max) {
		tvHeighLevel.setText(Tools.roundStringDecimal(max, 2) + "");
	}

	/**
	 * 启动计时
	 * 
	 */
	private void timepuls(int action) {
		// Stores the action in the static field read by the timer loop, then starts a timer thread
		// if none is alive.
		ACTION = action;
		timeThread(ACTION);
	}

	/**
	 * If isTracking is true when the thread starts, it posts once per second until ACTION equals
	 * TIME_CANCEL: 0 for idle, 3 for paused, 2 otherwise, rereading trackingState each pass and
	 * swallowing exceptions. If false, it posts one reset and ends.
	 */
	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			if (isTracking) {

				while (ACTION != TIME_CANCEL) {
					try {
						Thread.sleep(1000);
						Message msg = new Message();
						switch (trackingState) {
						case 0:
							msg.what = 0;
							mTimeHandler.sendMessage(msg);
							break;
						case 2:
							msg.what = 3;
							mTimeHandler.sendMessage(msg);
							break;
						default:
							msg.what = 2;
							mTimeHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
				}
			} else {
				Message msg = new Message();
				msg.what = 0;
				mTimeHandler.sendMessage(msg);
			}
		}
	};

	private void timeThread(int action) {
		// A new thread is started only when the previous one has ended; a running thread
		// already reads ACTION and trackingState on each pass.
		if (mTimeThread != null && mTimeThread.isAlive())
			return;
		mTimeThread = new Thread(mTimeRunnable);
		mTimeThread.start();
	}

	/**
	 * Opens the system screen for location source settings.
	 */
	private void openSysSettings() {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}

	/**
	 * The GPS dialog's confirm opens settings and restarts the worker at once; the worker waits
	 * one second before calling openGPS.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tvComfire:
			closeInitGPSFailureDialog();
			openSysSettings();
			openGPSThread();
			break;
		case R.id.tvCancel:
			closeInitGPSFailureDialog();
			break;
		case R.id.imgGo:
			// Persists state 1 and the start timestamp before initData, which reads the state back
			// from TrackSettings.
			TrackSettings.putInt(getActivity(), TrackSettings.TRACKING_STATE, 1);
			TrackSettings.putLong(context, TrackSettings.LAST_TRACKING_TIME,
					System.currentTimeMillis());
			initData();
			break;
		case R.id.imgGoPause:
			switch (trackingState) {
			// Pause: stores state 2, and writes the pause start time to both LAST_TRACKING_TIME
			// and TRACKING_PAUSE_TIME.
			case 1:
				closeAllDialog();
				toastPauseAndGo.setText(R.string.str_fragment_track_data_locus_pause);// 轨迹已暂停
				toastPauseAndGo.show();
				TrackSettings.putInt(getActivity(),
						TrackSettings.TRACKING_STATE, 2);
				TrackSettings.putLong(context,
						TrackSettings.LAST_TRACKING_TIME,
						System.currentTimeMillis());
				TrackSettings.putLong(context,
						TrackSettings.TRACKING_PAUSE_TIME,
						System.currentTimeMillis());
				initData();
				break;
			case 2:
				closeAllDialog();
				toastPauseAndGo.setText(R.string.str_fragment_track_data_locus_start);// 轨迹开始
				toastPauseAndGo.show();

				// Resume: adds this pause to the running total. Example: paused 150,000 ms ago
				// with 60,000 ms already stored gives 210,000, which mTimeHandler subtracts from
				// elapsed time.
				Long nowPauseTime = System.currentTimeMillis()
						- TrackSettings.getLong(context,
								TrackSettings.TRACKING_PAUSE_TIME);
				Long hadPauseTime = TrackSettings.getLong(context,
						TrackSettings.TRACKING_PAUSE_TIME_DURATION);

				TrackSettings.putLong(context,
						TrackSettings.TRACKING_PAUSE_TIME_DURATION,
						hadPauseTime + nowPauseTime);

				TrackSettings.putInt(getActivity(),
						TrackSettings.TRACKING_STATE, 1);
				initData();
				break;
			}
			break;

		case R.id.imgComplete:
			// The map is cleared before the isOnresume check, so it happens even when completion
			// is ignored. Only a snapshot with more than 10 points is saved: 11 points shows the
			// saving dialog and calls the map fragment's saveData. Ten or fewer points, a null
			// snapshot or no bound service open the too-short prompt instead.
			FragmentTrackingMap.fragmentTrackingMap.clearMapView();
			if (!isOnresume) {

				if (mService != null) {// 把所有数据都取一份
					info = mService.getData();
					if (info != null && info.p != null) {
						if (info.p.size() > 10) {
							saveDialog = CustomDialog.createLoadingDialog(
									getActivity(),
									getString(R.string.save_the_locus_ing),
									false);
							saveDialog.show();
							FragmentTrackingMap.fragmentTrackingMap.saveData();
						} else {
							tipTrackingToShort();
						}
					} else {
						tipTrackingToShort();
					}
				} else {
					tipTrackingToShort();
				}

			}
			break;
		}
	}

	/**
	 * 关闭所有对话框
	 * 
	 */
	private void closeAllDialog() {
		// Dismisses each of these dialog fields that exists; mDialogShort is not included.
		if (dialog != null)
			dialog.dismiss();
		if (dialogInitGPS != null)
			dialogInitGPS.dismiss();
		if (dialogInitGPSFailure != null)
			dialogInitGPSFailure.dismiss();
		if (saveRouteDialog != null)
			saveRouteDialog.dismiss();
	}

	/**
	 * Slides the view horizontally from p1 to p2 over 1.5 s, after a 1 s delay, with overshoot.
	 * onAnimationEnd clears the animation, so the view returns to its laid-out position.
	 */
	public void slideview(final View view, final float p1, final float p2) {
		TranslateAnimation animation = new TranslateAnimation(p1, p2, 0, 0);
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(1500);
		animation.setStartOffset(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				int left = view.getLeft() + (int) (p2 - p1);
				view.getTop();
				view.getWidth();
				view.getHeight();
				view.clearAnimation();
			}
		});
		view.startAnimation(animation);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// Paired with onPageStart in onResume under the same page name.
		MobclickAgent.onPageEnd("轨迹记录数据页面");
		super.onPause();
	}

	@Override
	public void onResume() {
		// Set before initData so the spinner shows and completion stays blocked until GPS setup
		// succeeds; dialogs left open are closed first.
		isOnresume = true;
		closeAllDialog();
		initData();
		MobclickAgent.onPageStart("轨迹记录数据页面");
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Unbinds before the fragment goes away; a service started with startService keeps running
		// after unbinding.
		unbindService();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Moves the saved track to the server's route id. The old id comes from ruteHistory. Each
	 * history row with that id is re-created with the new id and ruteHistory is deleted. The
	 * summary, route-store and point tables are then updated through the db field set by
	 * upHistoryData. Errors are logged, and the new id is still returned.
	 */
	public class updateRouteDetailAsyncTask extends
			AsyncTask<String, Integer, String> {

		private String hasUpdateLocus;

		@Override
		protected String doInBackground(String... params) {

			String strOlderRouteId = ruteHistory.getRoute_id();

			String strNewRouteId = params[0];

			try {
				try {
					// 更新历史记录表的Route_id
					PreparedQuery<RuteHistory> query = MyDatabase
							.getRuteHistoryDao().queryBuilder().where()
							.eq("route_id", strOlderRouteId).prepare();
					List<RuteHistory> list = MyDatabase.getRuteHistoryDao()
							.query(query);
					for (RuteHistory ruteHis : list) {

						ruteHis.setRoute_id(strNewRouteId);
						MyDatabase.getRuteHistoryDao().create(ruteHis);
						MyDatabase.getRuteHistoryDao().delete(ruteHistory);
					}
				} catch (SQLException e) {
					YetuLog.e(e.toString());
					e.printStackTrace();
				}

				// 更新其余表的Route_id
				db.updateSummary(strOlderRouteId, strNewRouteId, summary);
				db.updateRuteStoreId(strOlderRouteId, strNewRouteId);
				db.updatePntId(strOlderRouteId, strNewRouteId);
			} catch (Exception e) {

				YetuLog.e(e.toString());
				e.printStackTrace();

			}
			return strNewRouteId;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {
			// 记录已更新过的路线id
			hasUpdateLocus = AppSettings.getInstance().getString(context, "ROUTE_LIST_UPDATE_ALREADY")
					+ "[" + rRuteHistory.getRoute_id() + "]";
			// Appends the id in brackets to the stored list, so "[12][15]" with id 20 becomes
			// "[12][15][20]". rRuteHistory is not updated here, so the appended id is the one it
			// held from the save.
			AppSettings.getInstance().putString(context, "ROUTE_LIST_UPDATE_ALREADY", hasUpdateLocus);

			Intent intentDetail = new Intent(context,
					ActivityHistoryDetailMotify.class);
			intentDetail.putExtra("fromWhere", "TrackingNews");

			intentDetail.putExtra("rHistory", (Serializable) rRuteHistory);
			intentDetail.putExtra("userId", YetuApplication
					.getCurrentUserAccount().getUseId());
			startActivity(intentDetail);

		}
	}

	/**
	 * Starts GetSinaService with both history lists as parcelable extras; the casts require both
	 * lists to be ArrayList instances.
	 */
	public class StartSinaContactsServiceAsyncTask extends
			AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			Intent intentService = new Intent(context, GetSinaService.class);
			intentService.putParcelableArrayListExtra(
					"ruteHistoryList", (ArrayList<RuteHistory>) ruteHistoryListTest);
			intentService.putParcelableArrayListExtra(
					"ruteHistoryListLocal", (ArrayList<RuteHistory>) ruteHistoryListLocal);
			intentService.putExtra("fromWhere", "tracking");

			context.startService(intentService);

			return "";
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String result) {

		}

	}

	/**
	 * Off the main thread it creates fresh per-session lists and a new ruteHistory, records the
	 * start time in seconds and the user's nickname, and sets IS_TRACKING to 1. onPostExecute then
	 * runs beginTracking on the main thread, so mHandler is bound to it.
	 */
	private class ATaskLoadRoadmapData extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			latLngList = new ArrayList<LatLng>();
			markerList = new ArrayList<Marker>();
			levelList = new ArrayList<Float>();
			speedList = new ArrayList<Float>();
			llList = new ArrayList<LatLng>();
			calTwoPointDistance = new CalTwoPointDistance();
			ruteHistory = new RuteHistory();
			ruteStoreInfo = new RuteStoreInfo();
			ruteStoreInfoList = new ArrayList<RuteStoreInfo>();

			currentTime = (System.currentTimeMillis() / 1000) + "";

			routeUploaderNickname = YetuApplication.getCurrentUserAccount()
					.getName();

			TrackSettings.putInt(getActivity(), TrackSettings.IS_TRACKING, 1);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			beginTracking();

			super.onPostExecute(result);
		}

	}

}
