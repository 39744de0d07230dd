/*
 * Shows a live tracking map that follows a bound GPS service and records the finished route.
 * startMyService starts or binds the service, and onServiceConnected hands it a Messenger whose
 * main-thread handler redraws the map, refreshes the dashboard or opens the save dialog.
 * Separately, timeThread posts TIME_PLUS every five seconds so update() redraws from the service's
 * static track data, while the fragment's own LocationClient and orientation sensor drive the
 * my-location layer. On save, saveData marks the end point and asks for a static map image of the
 * route. That image, or a map snapshot if loading fails, is compressed to a file and its path goes
 * to FragmentTrackingData.saveAsync. Static fields (fragmentTrackingMap, context, mBaiduMap,
 * mTimeHandler) are shared by every instance and by the timer thread, and most methods need
 * initView to have run first.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.duanqu.qupai.widget.overlay.OverlayManager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.RuteHistory;
import com.renrebex.mainframe.ActivityTrackingVersion2;
import com.renrebex.utils.Constant;
import com.renrebex.utils.ImageFactoryCustom;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.widge.Tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class FragmentTrackingMap extends Fragment implements View.OnClickListener {

	/**
	 * Set to the instance whose view was last built in initView; tipSaveRouteDialog uses it to
	 * find the activity for its dialog.
	 */
	public static FragmentTrackingMap fragmentTrackingMap;
	public static ImageView imgShow;
	public MapView mMapView = null;
	/**
	 * Static, so every instance and callback draws on the map of the view built last; assigned in
	 * initView.
	 */
	private static BaiduMap mBaiduMap;
	private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
	/**
	 * The host activity, assigned in initView; settings, dialogs and service calls all go through
	 * it, so they fail with a null context before the view exists.
	 */
	static Context context;
	private EditText edtRouteRemark;
	private TextView tvRouteId, btnSaveRoute;
	/**
	 * Volatile so a location written by the SDK callback is seen by update() on the main thread;
	 * it holds the end point for setLocationEndData.
	 */
	private volatile BDLocation dbbLocation;
	private DBHelper db;
	private String startCity;
	private float mCurrentAccracy;
	private String startAddress;
	private String endAddress;
	private String endCity;
	private LatLng currentLatLngBaidu;

	/**
	 * Both stay 0 until the first location callback; the orientation listener checks for 0 before
	 * pushing location data.
	 */
	private double currentLng, currentLat, endLng;

	/**
	 * When 0, the next location callback recenters the map and records dbbLocation, then it
	 * becomes 1; the locate button, saveData, onPause and onResume reset it.
	 */
	private int loadTime = 0;
	String strUrl = "";
	private boolean isNeedNotifyUI = true;
	public MyLocationListenner myListener = new MyLocationListenner();
	private float scaleCurrent = 2.0f;
	private int timePaintOff = 0;
	private int timePaintOn = 5;

	private boolean needLoad = false;
	private boolean isRequest = false;
	public GPSListenerService mService;
	static int trackingState = 0;
	/**
	 * Lets updateMyLoc run its extra recentering animation only on its first successful call.
	 */
	private boolean isFirstLoc = true;// 第一次定位
	private boolean isFirstLocal = true;

	private LatLng startLL, endLL;
	private double startLng, startlat, endlat;
	public LocationClient mLocClient = null;
	BDLocation dbLocation;

	private MyLocationConfiguration.LocationMode mCurrentMode;

	private Dialog saveRouteDialog;

	private String GPSState = "ON_GOOD";

	TrackInfos info;
	/**
	 * Whole-number route distance that scaleMap reads; onReceiveLocation sets it by parsing
	 * strDistance as an Integer, and falls back to 1 when that parse fails.
	 */
	private int distance;
	/**
	 * 保存地图的状态
	 */
	private MapStatus mapStatus;
	/***
	 * 定位相关
	 */
	private BitmapDescriptor mCurrentMarker;
	private float mXDirection;
	private MyOrientationListener myOrientationListener;

	/***
	 * 状态
	 */
	private Boolean hasOpenInitGPSDialog = false;
	/**
	 * Message and action codes: TIME_PLUS is both the timer message and the start action, and
	 * TIME_CANCEL is only passed as an action so that a new timer thread exits at once.
	 */
	private final int INITGPS_SUCCESS = 0;
	private final int INITGPS_FAILURE = 1;
	private final int TIME_PLUS = 5;
	private final int TIME_CANCEL = 6;

	private int llIndex = 0;
	private List<Float> levelList;
	private List<Float> speedList;
	private View view;

	BitmapDescriptor icStart;
	BitmapDescriptor icEnd;
	private String picName;
	private File tempFile;
	private String imgUrl = "";
	private String weather = "15--20度";
	private String temperature = "晴转多云";

	private float totalKilerMilter = 0.001f;
	private int ruteType = 0;
	private RuteHistory ruteHistory;
	private String routeUploaderNickname = "";
	private double routeDistance = 0.0;
	private String routeAppliId = "";
	private String routeBeginTime = "";
	private String routeRemark = "";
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
	/**
	 * Longest distance from the track summary; ATaskGetBaiduStaticMap picks the static image zoom
	 * from it.
	 */
	private Double strDistanceLongest = 0.0;
	private String strRuteID = "0.00";
	private String strStartTime = "0";
	private String strRuteAPPID = "1";

	private String currentTime;
	private long duration;
	private int miss = 0;

	private LocationClient locationClient = null;

	private int LOCATION_COUTNS = 0;

	private float toPointDistance = 0.0f;
	private float totalDistance = 0.0f;
	private List<LatLng> points = new ArrayList<LatLng>();
	private final int THREE = 3;
	private int threePosition = 1;
	private boolean isFirstStart = true;
	/**
	 * Passed to getPreNPnt, so the grade is measured between the last point and the point this
	 * many steps before it.
	 */
	int MAGIC_NUM_FOR_GRADE=10;

	public String DEFAULT_TEXT="0.00";
	public String TEXT="1";
	public String IMG="2";

	private ImageView imgModel;
	public ImageView imgLess;
	public ImageView imgPlus;
	public ImageView imgLocation;
	private ImageView imgGoData;
	private static Handler mHandler = null;
	/**
	 * Each timer thread compares the handler it captured with this field, so replacing or nulling
	 * the field is what stops older threads.
	 */
	private static volatile Handler mTimeHandler = null;
	private String fromWhere = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView runs before the timer starts because update() needs context and mBaiduMap.
		view = inflater.inflate(R.layout.fragment_track_map, null);
		initView(view);
		timepuls(TIME_PLUS);

		return view;
	}

	/**
	 * Only a service that isn't already running receives the track_mode and start_tracking extras;
	 * a running one is just bound, so its current run is not restarted with new extras.
	 */
	final void startMyService(int trackMode, boolean startTracking) {
		if (!isServiceRunning(getServiceClass().getName())) {
			Intent intent = new Intent(context, getServiceClass());
			intent.putExtra("track_mode", trackMode);
			intent.putExtra("start_tracking", startTracking);
			context.startService(intent);
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		} else {
			Intent intent = new Intent(context, getServiceClass());
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * Matches by package name, so any running service of that package counts; it checks at most
	 * 1000 entries and returns false if a SecurityException is thrown.
	 */
	public boolean isServiceStarted(Context context, String PackageName) {
		boolean isStarted = false;
		try {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int intGetTastCounter = 1000;
			List<ActivityManager.RunningServiceInfo> mRunningService = mActivityManager.getRunningServices(intGetTastCounter);
			Iterator<ActivityManager.RunningServiceInfo> iterator = mRunningService.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningServiceInfo amService = iterator.next();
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
	 * Compares full class names of all running services; startMyService passes
	 * getServiceClass().getName().
	 */
	public boolean isServiceRunning(String serviceClassName) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
			if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills the start fields on the first call that finds dbLocation set and no start address, so
	 * later fixes don't move the start point.
	 */
	private synchronized void setLocationStartData() {
		if (dbLocation != null && (startAddress == "" || startAddress == null)) {
			startCity = dbLocation.getCity();
			startAddress = dbLocation.getAddrStr();
			startLng = dbLocation.getLongitude();
			startlat = dbLocation.getLatitude();
			startLL = new LatLng(startlat, startLng);

		}

	}

	/**
	 * End fields are overwritten on each call, but a null city or address keeps the earlier value
	 * while the coordinates are always replaced.
	 */
	private synchronized void setLocationEndData() {
		if (dbbLocation != null) {
			if (dbbLocation.getCity() != null) {
				endCity = dbbLocation.getCity();
			}

			if (dbbLocation.getAddrStr() != null) {
				endAddress = dbbLocation.getAddrStr();
			}
			endLng = dbbLocation.getLongitude();
			endlat = dbbLocation.getLatitude();
			endLL = new LatLng(endlat, endLng);

		}

	}

	/**
	 * Opens a fresh DBHelper on each call instead of the db field.
	 */
	public long getLastTrackId() {
		DBHelper db = new DBHelper(context);
		long id = db.getLastTrackRecordId();
		return id;
	}

	/**
	 * Item 0 starts a new track (mode 1), item 1 resumes the last one (mode 2) and item 2 stops
	 * everything and exits; any other index also resumes. Both start paths mark IS_FIRST_TRACKING
	 * as 1.
	 */
	public void chooseNewOrAppend() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(new CharSequence[] { getString(R.string.restart_track), getString(R.string.resume_last),
				getString(R.string.cancel) }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					startMyService(1, true);
					TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 1);
					break;

				case 1:
					startMyService(2, true);
					TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 1);
					break;
				case 2:
					cancelServiceAndExit();
					break;
				default:
					startMyService(2, true);
					TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 1);
					break;
				}
			}
		}).show();
	}

	/**
	 * Casts the binder to GPSListenerService.LocalBinder, so the service must run in this process.
	 * It then asks for one fix and registers a Messenger so the service's messages reach a handler
	 * on the main thread.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName className) {
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			GPSListenerService.LocalBinder binder = (GPSListenerService.LocalBinder) service;
			mService = binder.getService();
			mService.requestOneFix();
			Handler handler = new android.os.Handler() {

				@Override
				public void handleMessage(android.os.Message msg) {

					// PREPARE_DATA_END repaints the whole track, ON_GOOD refreshes from the
					// service data, SAVE_TRACK_START asks whether to save, SAVE_TRACK_END ends a
					// save, and ONE_FIX refreshes start, end and the my-location layer.
					switch (msg.what) {
					case GPSListenerService.PREPARE_DATA_END:
						// Takes the service's full data set before paintData clears and repaints
						// the whole track.
						info = mService.getData();
						paintData();
						if (saveRouteDialog != null) {
							saveRouteDialog.dismiss();
						}
						break;

					case GPSListenerService.ON_GOOD:
						info = mService.getData();
						hasTrackingData = true;
						update();
						break;
					case GPSListenerService.SAVE_TRACK_START:
						tipSaveRouteDialog();
						break;
					case GPSListenerService.SAVE_TRACK_END:
						if (saveRouteDialog != null) {
							saveRouteDialog.dismiss();
						}
						onSaveDataEnd();
						break;
					case GPSListenerService.ONE_FIX:
						setLocationStartData();
						setLocationEndData();
						updateMyLoc();
						break;
					default:
						break;

					}
				};

			};

			Messenger messenger = new Messenger(handler);
			mService.setMessenger(messenger);

		}
	};

	/**
	 * Only logs disabled providers and status changes; location updates themselves are ignored.
	 */
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			YetuLog.d("Location", "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			YetuLog.d("Location", "onStatusChanged");
		}
	};

	/**
	 * Clears every overlay first, so the dashboard, line and (only in track mode 1) start marker
	 * are redrawn from scratch each time.
	 */
	private void paintData() {

		if (info != null) {
			mBaiduMap.clear();
			paintDashboard();
			paintLine();

			if (getTrackMode() == 1) {
				paintStartMark();
			}
		}

	}

	private void paintLine() {
		// With fewer than three points the line is skipped, so right after a clear the map shows
		// no route.
		List<LatLng> history = GPSListenerService.getPointList();

		if (history.size() < 3) {
			return;
		}
		if (YetuApplication.DEBUG) {
			YetuLog.d("ActivityTracking paintLine history count===", "" + history.size());
		}
		// 4-pixel polyline in an opaque teal ARGB color, built from the service's point list.
		OverlayOptions ooPolyline = new PolylineOptions().width(4).color(0xFF81C7BD).points(history);
		mBaiduMap.addOverlay(ooPolyline);

	}

	private void paintDashboard() {

		if (info.getSummary() != null && info.getLastPnt() != null) {
			// Updates only when a summary and a last point exist, because updateDashboard reads
			// fields from both.
			updateDashboard(info.getSummary(), info.getPreNPnt(MAGIC_NUM_FOR_GRADE), info.getLastPnt());
		}

	}

	private void paintStartMark() {
		// A fresh icon descriptor is built for each call and recycled right after the marker
		// overlay is added.
		TrackInfos.Pnt pnt = info.getFirstPnt();
		if (pnt != null) {
			YetuLog.d("FragmentTracingMap printStartMark:====",pnt.lat+"~~~"+pnt.lon);
			LatLng a = new LatLng(pnt.lat, pnt.lon);
			icStart = BitmapDescriptorFactory.fromResource(R.drawable.ic_start);
			OverlayOptions ooC = new MarkerOptions().position(a).icon(icStart).perspective(true).anchor(0.5f, 0.5f)
					.rotate((float) 0).zIndex(1);
			mMarkerStart = (Marker) mBaiduMap.addOverlay(ooC);
			icStart.recycle();
		}
		
	}
	private void paintEndMark() {
		TrackInfos.Pnt pnt = info.getLastPnt();
		YetuLog.d("FragmentTracingMap printEndMark:====",""+pnt);
		if (pnt != null) {
			LatLng a = new LatLng(pnt.lat, pnt.lon);
			YetuLog.d("FragmentTracingMap printEndMark:====begin print start latlng:/n",""+a);
			icEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_end);
			OverlayOptions endOverlay = new MarkerOptions().position(a).icon(icEnd).perspective(true).anchor(0.5f, 0.5f)
					.rotate((float) 0).zIndex(110);
			mMarkerEnd = (Marker) mBaiduMap.addOverlay(endOverlay);
			icEnd.recycle();
		}
		
	}

	private void update() {
		// Reads the service's static data rather than mService, so this also works when the
		// fragment is not bound.
		info = GPSListenerService.TrackInfos_2;
		dbbLocation = GPSListenerService.locsPublic;
		if(info != null){
			setLocationEndData();
			setLocationStartData();
			// The dashboard and zoom step has its own try, so a bad distance string or missing
			// summary doesn't stop the clear and redraw below.
			try{
				updateDashboard(info.getSummary(),info.getPreNPnt(MAGIC_NUM_FOR_GRADE),info.getLastPnt());
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(scaleMap(Double.valueOf(strDistance))));
			}
			catch (Exception ex)
			{
				System.out.print(ex.toString());
			}

			// The map is cleared after the zoom change; the start mark goes on first and the line
			// after it, each in a separate try so one failure doesn't skip the other.
			mBaiduMap.clear();
			/*
			先画起始点，后画路线线段
			 */
			try{
				paintStartMark();
			}
			catch (Exception ex)
			{
				System.out.print(ex.toString());
			}
			try{
				paintLine();
			}
			catch (Exception ex)
			{
				System.out.print(ex.toString());
			}
		}
	}

	/**
	 * Picks a zoom level from the distance field set in onReceiveLocation, not from dis: 700 or
	 * more gives 7, 300–699 gives 8, 100–299 gives 9, 50–99 gives 10, 25–49 gives 11, 10–24 gives
	 * 12, and anything below 10 gives 13. For example, distance 150 zooms to 9.
	 */
	private float scaleMap(double dis) {
		ruteHistory.getRoute_distance();
		float scale;
		if (distance >= 700) {
			scale = 7.0f;
		} else if (distance >= 300 && distance < 700) {
			scale = 8.0f;
		} else if (distance >= 100 && distance < 300) {
			scale = 9.0f;
		} else if (distance >= 50 && distance < 100) {
			scale = 10.0f;
		} else if (distance >= 25 && distance < 50) {
			scale = 11.0f;
		} else if (distance >= 20 && distance < 25) {
			scale = 12.0f;
		} else if (distance >= 10 && distance < 20) {
			scale = 12.0f;
		} else if (distance >= 4 && distance < 10) {
			scale = 13.0f;
		} else if (distance >= 2 && distance < 4) {
			scale = 13.0f;
		} else if (distance >= 1 && distance < 2) {
			scale = 13.0f;
		} else if (distance >= 0.5 && distance < 1) {
			scale = 13.0f;
		} else if (distance < 0.5) {
			scale = 13.0f;
		}else{
			scale=5.0f;
		}
		return scale;
	}

	/**
	 * Parses the LOC_INFO JSON from settings; a missing or malformed value leaves the result null.
	 */
	public LocInfo getLocInfo() {
		LocInfo mLocInfo = null;
		String json = TrackSettings.getString(context, Constant.LOC_INFO);
		try {
			Gson js = new Gson();
			mLocInfo = js.fromJson(json, LocInfo.class);
		} catch (Exception e) {
		}
		return mLocInfo;
	}

	/**
	 * Riding time in this method's terms: a start of 1,000,000 ms, a current time of 4,600,000 ms
	 * and 600,000 ms paused give 3,000,000 ms. The method then copies distance, longest distance,
	 * duration, route id and app id into the string fields that later saves read.
	 */
	private void updateDashboard(TrackInfos.Summary s, TrackInfos.Pnt preN, TrackInfos.Pnt last) {
		double avgSpeed, avgLevel, levelG;
		// Riding time in milliseconds: since the start, without the paused time.
		duration = System.currentTimeMillis() - Long.valueOf(s.strStartTime)
				- TrackSettings.getLong(context, TrackSettings.TRACKING_PAUSE_TIME_DURATION);
		if ((int) duration == 0) {
			YetuLog.d("FragmentTracingMap 时间间隔:==", "" + duration);
		} else {
			avgLevel = Double.valueOf(s.strDistance) / ((duration * 0.001) / 3600);
		}
		if ((int) duration == 0) {
			YetuLog.d("FragmentTracingMap 时间间隔:==", "" + duration);
			avgSpeed = 0;
		} else {
			avgSpeed = Double.valueOf(s.strDistance) / (duration / 3600);
		}

		YetuLog.d("FragmentTracingMap avgSpeed:==", "" + avgSpeed);
		YetuLog.d("FragmentTracingMap 运动距离====", "" + Tools.roundDecimal(Double.valueOf(s.strDistance), 2));

		// Grade comes from the horizontal distance and the height change between the two points;
		// any exception here is swallowed, so the fields below are still updated.
		try {
			double pDiff = TrackInfos.distance(preN, last);
			double hDiff = last.height - preN.height;
			levelG = Tools.angle(pDiff, hDiff) / 10.0;
		} catch (Exception e) {
		}
		strDistance = s.strDistance;
		strDistanceLongest = s.strDistanceLongest;
		strSportTime = String.valueOf(duration);
		// The route id is the last point's time as text, so the last point must not be null.
		strRuteID = "" + last.time;
		strRuteAPPID = "" + info.id;
		strStartTime = s.strStartTime;

	}

	/**
	 * Hook for the service class; startMyService, exitDialog and cancelServiceAndExit all build
	 * their intents from it.
	 */
	protected Class<? extends Service> getServiceClass() {
		return GPSListenerService.class;
	}

	@SuppressLint("NewApi")
	private void initView(View v) {
		// The static context and instance are set before anything else because the listeners and
		// the map setup below use them.
		context = getActivity();
		fragmentTrackingMap = this;
		this.imgModel = (ImageView) v.findViewById(R.id.imgModel);
		imgModel.setOnClickListener(this);
		imgShow = (ImageView) v.findViewById(R.id.imgShow);
		this.imgGoData = (ImageView) v.findViewById(R.id.imgGoData);
		imgGoData.setOnClickListener(this);
		this.imgLocation = (ImageView) v.findViewById(R.id.imgLocation);
		imgLocation.setOnClickListener(this);
		this.imgPlus = (ImageView) v.findViewById(R.id.imgPlus);
		imgPlus.setOnClickListener(this);
		this.imgLess = (ImageView) v.findViewById(R.id.imgLess);
		imgLess.setOnClickListener(this);

		icEnd = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end);
		icStart = BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start);
		mMapView = (MapView) v.findViewById(R.id.bmpViewLocus);
		mBaiduMap = mMapView.getMap();

		// 隐藏bdMapZoomview
		int childCount = mMapView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof LinearLayout) {
				child.setVisibility(View.GONE);
				break;
			}
		}

		// Zoom is limited to 3–17 and starts at 16.
		mBaiduMap.setMaxAndMinZoomLevel(3f, 17f);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));
		mBaiduMap.getUiSettings().setCompassEnabled(true);
		BaiduMapOptions baiduOption = new BaiduMapOptions();
		baiduOption.scaleControlEnabled(true);
		baiduOption.zoomControlsEnabled(false);
		mBaiduMap.setMyLocationEnabled(true);

		// (必须)设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		/* 定位相关 */
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A fix every 3000 ms in bd09ll coordinates to match the map, with the address requested
		// so getCity and getAddrStr can fill the start and end fields.
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();

		// A null icon keeps the SDK's default location marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));

		// 方向传感器监听(地图坐标改变)
		initOritationListener();
		// start() registers the sensor, so initOritationListener must run first to install the
		// callback that onSensorChanged calls.
		myOrientationListener.start();

		// saveAsync queries the summary and per-point rows through this helper.
		db = new DBHelper(context);

	}

	public void onSaveDataEnd() {
		// 清空地图上的所有覆盖物
		clearMap();

	}

	/**
	 * 清空地图上的所有覆盖物
	 */

	private void clearMap() {
		if (mMapView != null) {
			mMapView.getMap().clear();
		}
	}

	/**
	 * Track mode as stored in settings; paintData draws the start marker only when it is 1.
	 */
	protected int getTrackMode() {
		return TrackSettings.getInt(context, "TRACK_MODE");
	}

	protected void putTrackMode(int mode) {
		TrackSettings.putInt(context, "TRACK_MODE", mode);
	}

	// location
	protected String getRoadmapType() {
		return TrackSettings.getString(context, "CUR_ROADMAP_TYPE");
	}

	protected String getRoadmapId() {
		return TrackSettings.getString(context, "CUR_ROADMAP_ID");
	}

	/**
	 * Free mode means no roadmap id is stored.
	 */
	protected boolean isFreeMode() {
		String roadmapId = TrackSettings.getString(context, "CUR_ROADMAP_ID");
		return roadmapId == null;
	}

	private Marker mMarkerStart;
	private Marker mMarkerEnd;
	private static boolean hasTrackingData = false;

	public void requestLocClick() {
		this.isRequest = true;
		// Asks the fragment's own client for a fix; the answer arrives in MyLocationListenner.
		mLocClient.requestLocation();
		Toast.makeText(context, R.string.is_loaction_ing, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 将秒数格式化为 hh:mm:ss
	 */
	public String FormatMiss(int miss) {

		// Example: 3725 seconds gives 01, 02 and 05, so "01:02:05"; 100 hours or more gives
		// three-digit hours.
		String hh = miss / 3600 > 9 ? (miss / 3600) + "" : "0" + miss / 3600;
		String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0" + (miss % 3600) / 60;
		String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0" + (miss % 3600) % 60;
		return hh + ":" + mm + ":" + ss;
	}

	/**
	 * Returns the largest value, or 0 for an empty list; if all values are negative it also
	 * returns 0, since max starts at 0.
	 */
	public float fastSpeed(List<Float> speedList) {
		float max = 0f;
		for (float i : speedList) {
			if (max > i) {
				continue;
			}
			max = i;
		}
		return max;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgLocation:
			// Resetting loadTime makes the next location callback recenter the map.
			this.loadTime = 0;
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
			break;
		case R.id.imgLess:
			SmallZoom();
			
			break;
		case R.id.imgPlus:
			LargZoom();
			
			break;
		case R.id.imgGoData:
			// Switches to tab 0 through the activity's static instance, so that activity must
			// exist.
			ActivityTrackingVersion2.activityTrackingVersion2.tabSelected(0);
			ActivityTrackingVersion2.activityTrackingVersion2.trackViewPager.setCurrentItem(0);
			break;
		case R.id.imgModel:
			// Toggles between NORMAL and COMPASS; any other mode is left unchanged.
			switch (mCurrentMode) {
			case NORMAL:
				mCurrentMode = MyLocationConfiguration.LocationMode.COMPASS;
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
				break;
			case COMPASS:
				mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
				break;
			}
			break;
		default:
			break;
		}
	}

	private void timepuls(final int action) {
		// Installs a new handler, which replaces mTimeHandler and so ends every earlier timer
		// thread at its next check; with TIME_CANCEL the new thread also exits at once.
		mTimeHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TIME_PLUS:
					try {
						update();
					} catch (Exception e) {
						YetuLog.e(e);
					}
					break;

				}
			}

		};
		timeThread(action);
	}

	/**
	 * Each thread checks the action it was started with. A thread started with TIME_PLUS sends
	 * TIME_PLUS every 5000 ms to the handler it started with, and ends once mTimeHandler changes.
	 */
	private void timeThread(final int action) {
		// The handler is captured before the thread starts, so the thread can tell when
		// mTimeHandler has been replaced or nulled.
		final Handler handler = mTimeHandler;
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					// Exits before the first sleep when started with TIME_CANCEL or when the
					// handler has already changed.
					if (action == TIME_CANCEL || mTimeHandler != handler) {
						break;
					}
					try {
						Thread.sleep(5000);
						// Checks again after the sleep, so a handler replaced during the sleep
						// gets no more messages; stopping can take up to 5 s.
						if (mTimeHandler != handler) {
							break;
						}
						Message msg = new Message();
						msg.what = TIME_PLUS;
						handler.sendMessage(msg);
					} catch (Exception e) {
					}
				}

			}
		}).start();
	}

	public void clearMapView() {
		mBaiduMap.clear();
	}

	public void saveData() {
		this.loadTime = 0;
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.requestLocation();
		}
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
			}
		}, 500);
		// Without a bound service, the track data is taken from the service's static field so
		// paintEndMark and the image task have data.
		if (mService == null) {
			info = GPSListenerService.TrackInfos_2;
		}
		TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
		
		// Seconds since the epoch, passed to cuteView if the static image fails to load.
		currentTime = String.valueOf(System.currentTimeMillis() / 1000);
		paintEndMark();
		try {
			// Blocks the calling thread for 100 ms after the end marker is added, before the image
			// task starts.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			YetuLog.e(e);
		}
		new ATaskGetBaiduStaticMap().execute("");
	}

	/**
	 * doInBackground only assembles the static image URL; the download runs in onPostExecute
	 * through the shared image loader.
	 */
	private class ATaskGetBaiduStaticMap extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			// The first point supplies the start marker, so info must already hold points.
			TrackInfos.Pnt pnt = info.getFirstPnt();
			List<LatLng> point= new ArrayList<LatLng>();
			point=GPSListenerService.getPointList();
			// Zoom bands on the longest distance: 1400 or more gives 7, 600–1399 gives 8, 200–599
			// gives 9, 100–199 gives 10, 50–99 gives 11, 20–49 gives 12, 8–19 gives 13, and below
			// 8 gives 14. For example, 250 gives 9.
			int scale = 7;
			if (strDistanceLongest >= 1400) {
				scale = 7;
			} else if (strDistanceLongest >= 600 && strDistanceLongest < 1400) {
				scale = 8;
			} else if (strDistanceLongest >= 200 && strDistanceLongest < 600) {
				scale = 9;
			}else if (strDistanceLongest >= 100 && strDistanceLongest < 200) {
				scale = 10;
			}else if (strDistanceLongest >= 50 && strDistanceLongest < 100) {
				scale = 11;
			}else if (strDistanceLongest >= 40 && strDistanceLongest < 50) {
				scale = 12;
			}else if (strDistanceLongest >= 20 && strDistanceLongest < 40) {
				scale = 12;
			}else if (strDistanceLongest >= 8 && strDistanceLongest < 20) {
				scale = 13;
			}else if (strDistanceLongest >= 4 && strDistanceLongest < 8) {
				scale = 14;
			}else if (strDistanceLongest >= 2 && strDistanceLongest < 4) {
				scale = 14;
			}else if (strDistanceLongest >= 1 && strDistanceLongest < 2) {
				scale = 14;
			}else if (strDistanceLongest < 1) {
				scale = 14;
			}else{
				scale=5;
				
			}
			// The request uses the service's center and path strings, a 300×300 image at scale 2,
			// and markers listed end first, then start, in the same order as the two marker
			// styles.
			strUrl = "http://api.map.baidu.com/staticimage?center="
					+ GPSListenerService.getCenterPointList()
					+"&paths=" + GPSListenerService.getPointListNew()
                    + "&pathStyles=0x7ec84a,5,1&weight=5&opacity=1&scale=2&width=300&height=300&zoom="
					+ scale
					+ "&markers=" + endLng
					+ "," + endlat+"|"+(pnt.lon+","+pnt.lat)
					+ "&markerStyles=-1,http://static.example/images/track/end.png"
					+"|-1,http://static.example/images/track/start.png";

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the bitmap is compressed at quality 20 into a timestamped file and its
			// path is passed on; on failure a map snapshot takes its place through cuteView.
			YetuApplication.imageLoader.loadImage(strUrl, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String url, View v) {

				}

				@Override
				public void onLoadingFailed(String url, View v, FailReason reason) {
					cuteView(currentTime, true);
				}

				@Override
				public void onLoadingComplete(String url, View v, Bitmap loadedImage) {
					Bitmap bmp = loadedImage;

					picName = getPhotoFileName();
					tempFile = new File(PHOTO_DIR, picName);
					imgUrl = tempFile.getAbsolutePath().toString();

					// A failed compression is swallowed, and the path is still handed to
					// saveAsync.
					try {
						new ImageUtil(getActivity());
						ImageFactoryCustom.compressAndGenImage(bmp, imgUrl, 20);
					} catch (Exception e) {
					}

					FragmentTrackingData.fragmentTrackingData.saveAsync(imgUrl);
				}

				@Override
				public void onLoadingCancelled(String url, View v) {

				}
			});

			super.onPostExecute(result);

		}

	}

	int nodeIndex = -2;
	RouteLine route = null;
	OverlayManager routeOverlay = null;

	/**
	 * With isUpdate false the snapshot is saved at quality 80 and the path is shown in a toast;
	 * with true it is saved and its path is handed to FragmentTrackingData.saveAsync. cuTime is
	 * not read.
	 */
	private void cuteView(String cuTime, final boolean isUpdate) {
		BaiduMap.SnapshotReadyCallback callback = new BaiduMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				if (!isUpdate) {
					picName = getPhotoFileName();
					tempFile = new File(PHOTO_DIR, picName);
					imgUrl = tempFile.getAbsolutePath().toString();
					try {
						ImageFactoryCustom.compressAndGenImage(snapshot, imgUrl, 80);
					} catch (IOException e) {
						Toast.makeText(context,
								getString(R.string.image_save_failure, tempFile.getAbsolutePath()), Toast.LENGTH_SHORT).show();
					}
					if (!isUpdate) {
						Toast.makeText(context, getString(R.string.capture_success_, tempFile.getAbsolutePath()), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					picName = getPhotoFileName();
					tempFile = new File(PHOTO_DIR, picName);
					imgUrl = tempFile.getAbsolutePath().toString();

					try {
						ImageFactoryCustom.compressAndGenImage(snapshot, imgUrl, 80);
					} catch (IOException e) {

					}
					FragmentTrackingData.fragmentTrackingData.saveAsync(imgUrl);

				}

			}
		};
		// The snapshot is taken asynchronously; the callback runs once the map has rendered it.
		mBaiduMap.snapshot(callback);
	}

	/**
	 * 实现异步保存离线数据
	 */
	public void saveAsync() {
		// Builds a RuteHistory from the saved summary and per-point rows for info.id and inserts
		// it. The result is "0" if any step of building fails; otherwise it is "1", and a
		// SQLException also returns "1" unless DEBUG is on. onPostExecute closes the save dialog,
		// shows a toast and, on "1", cancels the service.
		AsyncTask<Integer, Integer, String> task = new AsyncTask<Integer, Integer, String>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Integer... params) {
				List<String> strList = new ArrayList<String>();
				List<Float> speedTemp = new ArrayList<Float>();
				TrackInfos.Summary summary = new TrackInfos.Summary();
				List<TrackInfos.Pnt> pntsToRecord = new ArrayList<TrackInfos.Pnt>();
				List<TrackInfos.Pnt> pntsDbTemp = new ArrayList<TrackInfos.Pnt>();
				try {
					summary = db.querySummary(info.id);
					List<TrackInfos.RuteStoreImformation> route_info = db.queryRuteStore(info.id);
					TrackInfos.RuteStoreImformation storeData;
					if (route_info.size() > 0) {
						storeData = route_info.get(0);
					}
					int ruteCount = route_info.size();
					float totalSpeed = 0;
					float totalLevel = 0;
					levelList = new ArrayList<Float>();
					speedList = new ArrayList<Float>();
					List<Float> speedListRound = new ArrayList<Float>();
					List<Float> levelListRound = new ArrayList<Float>();
					// Sums speed and altitude over every stored row; for example, speeds 10, 20
					// and 30 give a total of 60, averaged below to 20.00.
					for (int i = 0; i < ruteCount; i++) {
						totalSpeed += route_info.get(i).getSpeed();
						totalLevel += route_info.get(i).getAltude();
						speedList.add(route_info.get(i).getSpeed());
						levelList.add(route_info.get(i).getAltude());
					}
					// With more than one value in each list, five values are picked at random
					// (repeats allowed); otherwise the lists are copied as they are.
					if (speedList.size() > 1 && levelList.size() > 1) {
						for (int j = 0; j < 5; j++) {
							levelListRound.add(levelList.get((int) (Math.random() * levelList.size() - 1)));
							speedListRound.add(speedList.get((int) (Math.random() * speedList.size() - 1)));
						}

					} else {
						speedListRound.addAll(speedList);
						levelListRound.addAll(levelList);
					}

					ruteHistory = new RuteHistory();
					ruteHistory.setRoute_image_url(imgUrl);
					ruteHistory.setTitle("" + info.getLastPnt().getTime());
					ruteHistory.setMovement_type(ruteType);
					ruteHistory.setuploader_nickname(YetuApplication.getCurrentUserAccount().getName());
					ruteHistory.setRoute_start_address(startAddress);
					ruteHistory.setRoute_end_address(endAddress);
					ruteHistory.setRoute_distance(Double.valueOf(strDistance));
					// duration is the millisecond value from the last updateDashboard call;
					// dividing by 1000 stores whole seconds.
					ruteHistory.setRoute_time(Integer.valueOf(String.valueOf(duration / 1000)));
					if (strRuteID == "0") {
						strRuteID = "" + System.currentTimeMillis() / 1000;
					}
					ruteHistory.setRoute_id("" + info.id);
					// The app id is the save time in milliseconds, so it differs between saves.
					ruteHistory.setRoute_appli_id("" + System.currentTimeMillis());
					ruteHistory.setRoute_start_time(Long.valueOf(info.getStartTime()));
					ruteHistory.setTemperature(AppSettings.getInstance().getString(context, "TEMPERATURE"));
					ruteHistory.setWeather(AppSettings.getInstance().getString(context, "WEATHER"));
					ruteHistory.setRoute_remark("");
					ruteHistory
							.setCalorie(Float.valueOf(Tools.cookCalorie(Tools.calculateCalorie(Double.valueOf(info.s.strDistance)))));
					// A zero total also covers an empty row list, so there is never a division by
					// a ruteCount of 0.
					if (totalSpeed == 0 || totalSpeed == 0.0) {
						ruteHistory.setAverage_speed(0f);
					} else {
						ruteHistory.setAverage_speed((float) Tools.roundDecimal(Double.valueOf("" + totalSpeed / ruteCount), 2));
					}
					if (totalLevel == 0 || totalLevel == 0.0) {
						ruteHistory.setAverage_altude(0f);
					} else {
						ruteHistory.setAverage_altude((float) Tools.roundDecimal(Double.valueOf("" + totalLevel / ruteCount), 2));
					}
					// Max speed and max altitude are parsed from the summary strings; a
					// non-numeric value throws, and the task returns "0".
					ruteHistory.setMax_speed(Float.valueOf(summary.strMaxSpeed));
					ruteHistory.setHighest_altude(Float.valueOf(summary.strMaxLevel));
					// Total pause time, converted from milliseconds to whole seconds and stored as
					// text.
					ruteHistory.setPause_time((TrackSettings.getLong(context, TrackSettings.TRACKING_PAUSE_TIME_DURATION) / 1000) + "");
					ruteHistory.setSource_type(ruteType);
				} catch (Exception e) {
					return "0";
				}
				try {
					MyDatabase.getRuteHistoryDao().create(ruteHistory);

				} catch (SQLException e) {
					if (YetuApplication.DEBUG) {
						return "0";
					}
					e.printStackTrace();
				}
				// The image path is cleared after the insert so the next save doesn't reuse it.
				imgUrl = "";
				return "1";
			}

			@Override
			protected void onPostExecute(String result) {
				if (FragmentTrackingData.fragmentTrackingData != null) {
					FragmentTrackingData.fragmentTrackingData.saveDialog.dismiss();
				}
				if (result.equals("0")) {
					Toast.makeText(context, R.string.data_save_error, Toast.LENGTH_SHORT).show();
				} else if (result.equals("1")) {
					Toast.makeText(context, R.string.data_save_success, Toast.LENGTH_SHORT).show();
					FragmentTrackingData.fragmentTrackingData.cancelService();
				}

			}

		};
		task.execute();
	}

	/**
	 * FileWriter without append overwrites trackinginfo.txt on each call.
	 */
	public void writeToFile(StringBuffer pData) throws IOException {
		BufferedWriter out = new BufferedWriter(new FileWriter(getFilePath(
				AppSettings.getInstance().getYeTuDIR("Tracking"), "trackinginfo.txt")));
		out.write(pData.toString());
		out.flush();
		out.close();
	}

	/**
	 * The name is appended directly to filePath, so filePath must end with a separator.
	 */
	public File getFilePath(String filePath, String fileName) {
		File file = null;
		makeRootDirectory(filePath);
		try {
			file = new File(filePath + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * mkdir creates only the last directory, so the parent must already exist; failures are
	 * swallowed.
	 */
	public void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				file.mkdir();
			}
		} catch (Exception e) {
		}
	}



	/**
	 * Acts only once the service is bound and dbLocation is set. The location comes from the
	 * service, not from this fragment's client.
	 */
	private void updateMyLoc() {
		// The location comes from the bound service; with no service, or no fix yet, nothing
		// changes.
		if (dbLocation == null && mService != null) {
			dbLocation = mService.getMyLoc();
		}
		if (dbLocation != null) {
			if (mService != null) {
				dbLocation = mService.getMyLoc();
				MyLocationData locData = new MyLocationData.Builder().accuracy(dbLocation.getRadius())
						.direction(mCurrentAccracy).latitude(dbLocation.getLatitude())
						.longitude(dbLocation.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				currentLatLngBaidu = new LatLng(dbLocation.getLatitude(), dbLocation.getLongitude());
				// 使地图聚焦于当前定位点
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLngBaidu);
				if (mBaiduMap != null) {
					try {
						mBaiduMap.animateMapStatus(u);
					} catch (Exception e) {
					}
				}
				if (dbLocation != null && mMapView != null) {
					MyLocationData locDatas = new MyLocationData.Builder().accuracy(dbLocation.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(100).latitude(dbLocation.getLatitude()).longitude(dbLocation.getLongitude())
							.build();
					mBaiduMap.setMyLocationData(locDatas);

					if (isFirstLoc) {
						isFirstLoc = false;
						LatLng ll = new LatLng(dbLocation.getLatitude(), dbLocation.getLongitude());
						MapStatusUpdate us = MapStatusUpdateFactory.newLatLng(ll);
						mBaiduMap.animateMapStatus(us);
					}
				}
			}

		}

	}

	/**
	 * 百度地图==放大
	 */
	private void LargZoom() {
		// Zooms in by 2 from the current level, and only when the result is at most 20: 16 goes to
		// 18, while 19 would give 21 and is ignored.
		scaleCurrent = mBaiduMap.getMapStatus().zoom;
		scaleCurrent = scaleCurrent + 2.0f;

		if (scaleCurrent <= 20f) {
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(scaleCurrent);
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * 百度地图==缩小
	 */
	
	private void SmallZoom() {
		// Zooms out by 2, and only when the result is at least 6: 9 goes to 7, while 7 would give
		// 5 and is ignored.
		scaleCurrent = mBaiduMap.getMapStatus().zoom;
		scaleCurrent = scaleCurrent - 2.0f;

		if (scaleCurrent >= 6f) {
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(scaleCurrent);
			mBaiduMap.animateMapStatus(u);
		}

	}

	/**
	 * 弹出保存路线对话框
	 */
	public void tipSaveRouteDialog() {
		if (fragmentTrackingMap == null) {
			fragmentTrackingMap = new FragmentTrackingMap();
		}
		// The dialog is built on the stored instance's activity, so the save button's cast below
		// requires that activity to implement View.OnClickListener.
		saveRouteDialog = new Dialog(fragmentTrackingMap.getActivity(), R.style.loading_dialog);
		saveRouteDialog.setContentView(R.layout.dialog_save_route_history);
		tvRouteId = (TextView) saveRouteDialog.findViewById(R.id.tvRouteId);
		// The route id shown is the last point's time, so info must hold a last point.
		tvRouteId.setText("" + info.getLastPnt().getTime());
		edtRouteRemark = (EditText) saveRouteDialog.findViewById(R.id.edtRouteRemark);

		btnSaveRoute = (TextView) saveRouteDialog.findViewById(R.id.btnSaveRoute);
		btnSaveRoute.setOnClickListener((View.OnClickListener) getActivity());

		TextView btnNoSaveRoute = (TextView) saveRouteDialog.findViewById(R.id.btnNoSaveRoute);
		btnNoSaveRoute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Declining to save stops the service and exits.
				cancelServiceAndExit();
				saveRouteDialog.dismiss();
			}
		});
		TextView btnCancleSave = (TextView) saveRouteDialog.findViewById(R.id.btnCancleSave);
		btnCancleSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveRouteDialog.dismiss();

			}
		});
		// Not cancelable, so the dialog closes only through one of its three buttons.
		saveRouteDialog.setCancelable(false);
		saveRouteDialog.show();

	}

	protected void backToHome() {
		exitDialog();
	}

	/**
	 * 退出运动对话框：退出运动、后台运动、取消
	 */
	public void exitDialog() {
		// Item 0 stops the service and exits; item 1 starts or binds the service in mode 2 and
		// sends the user to the home screen so tracking continues; item 2 does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(new CharSequence[] { getString(R.string.exit_track), getString(R.string.background_track),
				getString(R.string.cancel) }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					cancelServiceAndExit();
					break;
				case 1:
					startMyService(2, true);
					TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 1);
					Intent MyIntent = new Intent(Intent.ACTION_MAIN);
					MyIntent.addCategory(Intent.CATEGORY_HOME);
					startActivity(MyIntent);
					break;
				default:
					break;
				}
			}
		}).show();
	}

	/**
	 * Clears the tracking flags before stopping and unbinding the service, then finishes the host
	 * activity's parent, so the host must be nested inside another activity.
	 */
	private void cancelServiceAndExit() {
		YetuApplication.activityTrackingState=0;
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		TrackSettings.putInt(context, TrackSettings.IS_TRACKING, 0);
		TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
		Intent intent = new Intent(context, getServiceClass());
		context.stopService(intent);
		unbindService();
		getActivity().getParent().finish();
	}

	/**
	 * 使用当前时间戳拼接一个唯一的文件名
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text; names are unique only to the second, so two captures in
		// the same second share a file name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(getActivity().getApplicationContext());
		myOrientationListener.setOnOrientationListener(new OnOrientationListener() {
			@Override
			public void onOrientationChanged(float x) {
				// The azimuth is truncated to a whole number of degrees before use as the location
				// direction.
				mXDirection = (int) x;
				// 构造定位数据
				float rotate = mBaiduMap.getMapStatus().rotate;
				MyLocationData locData = new MyLocationData.Builder().accuracy(mCurrentAccracy)
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(mXDirection).latitude(currentLat).longitude(currentLng).build();
				// Location data is pushed only after a fix has set currentLat and currentLng to
				// nonzero values.
				if (currentLat != 0 && currentLng != 0) {
					// 设置定位数据
					mBaiduMap.setMyLocationData(locData);
					MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, null);
					mBaiduMap.setMyLocationConfigeration(config);
				}
				// Outside compass mode, the current rotation is reapplied as a new map status.
				if (mCurrentMode != MyLocationConfiguration.LocationMode.COMPASS) {
					float rotatet = mBaiduMap.getMapStatus().rotate;
					mapStatus = mBaiduMap.getMapStatus();
					mapStatus = new MapStatus.Builder(mBaiduMap.getMapStatus()).rotate(rotatet).build();
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mapStatus);
					mBaiduMap.animateMapStatus(msu);
				}
			}
		});
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Ignores null locations and callbacks after onDestroy has nulled mMapView.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null || mMapView == null) {
				return;
			}
			setLocationStartData();
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);

			if (mCurrentMode != MyLocationConfiguration.LocationMode.COMPASS) {
				float rotate = mBaiduMap.getMapStatus().rotate;
				mapStatus = mBaiduMap.getMapStatus();
				mapStatus = new MapStatus.Builder(mBaiduMap.getMapStatus()).rotate(rotate).build();
				MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mapStatus);
				mBaiduMap.animateMapStatus(msu);
			}

			currentLatLngBaidu = new LatLng(location.getLatitude(), location.getLongitude());
			currentLng = currentLatLngBaidu.longitude;
			currentLat = currentLatLngBaidu.latitude;
			distance = 0;
			// Integer.valueOf fails on any decimal string such as "0.00", so distance becomes 1
			// then; "12" gives 12.
			try {
				distance = Integer.valueOf(strDistance);
			} catch (Exception e) {
				distance = 1;
			}

			// Only the first fix after a reset recenters the map and becomes the end location.
			if (loadTime == 0) {
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLngBaidu);
				mBaiduMap.animateMapStatus(u);
				dbbLocation = location;
				loadTime += 1;
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onPause() {
		// Stopping the client and resetting loadTime means the first fix after resuming recenters
		// the map.
		super.onPause();
		mMapView.onPause();
		mLocClient.stop();
		loadTime = 0;
		YetuApplication.activityTrackingState = 0;
		MobclickAgent.onPageEnd("轨迹地图详情页面");
	}

	@Override
	public void onResume() {
		// Mirrors onPause: resumes the map, restarts the client and marks tracking as active.
		mMapView.onResume();
		mLocClient.start();
		loadTime = 0;
		YetuApplication.activityTrackingState = 1;
		MobclickAgent.onPageStart("轨迹地图详情页面");
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Unbinds, then stops timer threads by installing a cancelling handler; clearing both
		// handlers drops any queued updates.
		unbindService();
		timepuls(TIME_CANCEL);

		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mTimeHandler != null) {
			mTimeHandler.removeCallbacksAndMessages(null);

		}

		mLocClient.stop();
		// 关闭图层
		mBaiduMap.setMyLocationEnabled(false);
		// 关闭方向传感器
		myOrientationListener.stop();

		mMapView.onDestroy();
		// A null map view makes later location callbacks return early.
		mMapView = null;
		super.onDestroy();

	}

	/**
	 * Forwards the azimuth only when it differs by more than 1 degree from the previous reading,
	 * and lastX is updated on each event. So 10.0, then 10.8, then 11.5 triggers no callback,
	 * because each step is under 1 degree.
	 */
	public class MyOrientationListener implements SensorEventListener {
		private Context context;
		private SensorManager sensorManager;
		private Sensor sensor;
		private float lastX;
		private OnOrientationListener onOrientationListener;

		public MyOrientationListener(Context context) {
			this.context = context;
		}

		// 开始
		public void start() {
			// 1.获取传感器管理器
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			// Without a sensor manager or an orientation sensor, no listener is registered and no
			// direction updates arrive.
			if (sensorManager != null) {
				// 获得方向传感器
				sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			}
			// 注册
			if (sensor != null) {
				// 参数三：采样频率
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}

		// 停止检测
		public void stop() {
			sensorManager.unregisterListener(this);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				float x = event.values[SensorManager.DATA_X];
				if (Math.abs(x - lastX) > 1.0) {
					// onOrientationListener must be set before the first event;
					// initOritationListener sets it before start().
					onOrientationListener.onOrientationChanged(x);
				}
				lastX = x;
			}
		}

		public void setOnOrientationListener(OnOrientationListener listener) {
			this.onOrientationListener = listener;
		}
	}

	/**
	 * Saves a snapshot at quality 50 and keeps its path in imgUrl without passing it on;
	 * compression errors are ignored.
	 */
	public void publicCuteView() {
		mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap snapshot) {
				picName = getPhotoFileName();
				tempFile = new File(PHOTO_DIR, picName);
				imgUrl = tempFile.getAbsolutePath().toString();
				try {
					ImageFactoryCustom.compressAndGenImage(snapshot, imgUrl, 50);
				} catch (IOException e) {
				}

			}
		});
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before the view exists both fields are null, so the hint has no effect; when the map is
		// shown again its overlays are cleared until the next update redraws them.
		if (mMapView != null && mLocClient != null) {
			if(isVisibleToUser){
				mMapView.onResume();
				mLocClient.start();
				mBaiduMap.clear();
			}else{
				mMapView.onPause();
				mLocClient.stop();
			}
		}
	}

	private void unbindService() {
		// Unbinds only after a service has connected; an unbind error, such as the connection not
		// being bound, is only printed.
		if (mService != null && mConnection != null) {
			try {
				context.unbindService(mConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// Nulling the timer handler ends the running timer thread at its next check, before the
		// view goes away.
		if (mTimeHandler != null) {
			mTimeHandler.removeCallbacksAndMessages(null);
			mTimeHandler = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
