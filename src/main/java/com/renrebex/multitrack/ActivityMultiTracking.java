/*
 * Runs a group ride screen that shows the own position on the map, records the ride through
 * GPSMultiListenerService and, every ten seconds of clock time, sends the own position and fetches
 * the group's. onCreate sets up the map and a LocationClient and starts a one-second clock on the
 * static refreshHandler; InitTask then offers to take up a ride flagged in TrackSettings or calls
 * startTracking. startTracking creates the static trackingHandler before the service is bound,
 * because the service reports to it through a Messenger. Sliding the seek bar to the end leads to
 * a saved RuteHistory row and stopTrackingAndExit.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOvelray;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.PositionFriendDataWrap;
import com.renrebex.entity.PositionFriendsData;
import com.renrebex.entity.RuteHistory;
import com.renrebex.locus.ActivityMarkStoreCreateOne;
import com.renrebex.locus.ClipPictureActivity;
import com.renrebex.locus.DBHelper;
import com.renrebex.locus.LocInfo;
import com.renrebex.locus.MultiDirectionSlidingDrawer;
import com.renrebex.locus.TrackInfos;
import com.renrebex.locus.TrackSettings;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.AudioManager;
import com.renrebex.message.PushService;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.CalTwoPointDistance;
import com.renrebex.utils.Constant;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.ImageUtil;
import com.renrebex.applications.ModelActivity;
import com.renrebex.widge.Tools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient.OnAddBDGeofencesResultListener;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import java.io.FileOutputStream;
import java.util.HashMap;
import org.json.JSONObject;
import com.renrebex.database.MyDatabase;
import com.renrebex.network.YetuClient;

public class ActivityMultiTracking extends ModelActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, OnGetGeoCoderResultListener, OnGetRoutePlanResultListener {

	/**
	 * Static, so when preparePhotoFile switches it to the internal data folder because external
	 * storage is not mounted, that choice stays for every later instance in the same process.
	 */
	static File photoDir = new File(AppSettings.IMG_FILE_SD);
	/**
	 * Both handlers are static and are shared by every instance of this screen. trackingHandler is
	 * created in startTracking and passed to the service by GpsServiceConnection; refreshHandler
	 * drives the one-second clock, and onDestroy only clears it while it still belongs to this
	 * instance.
	 */
	static Handler trackingHandler = null, refreshHandler = null;
	private LocationClient locationClient;
	private BitmapDescriptor customLocationIcon;
	MyLocationConfigeration.LocationMode locationMode;
	MapView mapView;
	BaiduMap baiduMap;
	private MyOrientationListener orientationListener;
	int currentAccuracy;
	/**
	 * Receives the location radius in MyLocationListenner; the heading shown on the map comes from
	 * pendingIndex instead.
	 */
	float myDirection;
	/**
	 * Latest compass azimuth from OrientationChangeListener, used as the direction of every
	 * MyLocationData pushed to the map.
	 */
	float pendingIndex;
	Context appContext;
	private MultiDirectionSlidingDrawer slidingDrawer;
	private OverlayOptions startMarkerOptions;
	private TextView titleBackView;
	private Button takePhotoButton, snapshotButton, requestLocationButton, markStoreButton, locationModeButton,
			zoomInButton, zoomOutButton;
	Dialog loadingDialog;
	private ImageView drawerArrowView;
	MyFriendEntity currentFriend;
	TextView finishTimeView;
	EditText finishNoteInput;
	private TextView finishConfirmView;
	Dialog finishDialog;
	private Dialog trackingDialog;
	private Dialog pausedDialog;
	private TextView pausedResumeView, pausedStopView, pausedCancelView, addressView;
	/**
	 * Last own position, written by MyLocationListenner and updateMyLocation; CommitLocationTask
	 * sends nothing while it is null.
	 */
	LatLng currentLatLng;
	RuteHistory routeHistory;
	String snapshotPath;
	double startLatitude, startLongitude;
	String endShortAddress, startShortAddress;
	double cityLongitude, cityLatitude, addrLongitude, addrLatitude;
	SeekBar speedSeekBar;
	private RelativeLayout speedBarLayout;
	String friendsLabel;
	PositionFriendDataWrap friendDataWrap;
	PositionFriendsData friendData;
	List<PositionFriendsData> friendsPositionList;
	private Bitmap defaultMarkerBitmap;
	GeofenceClient geofenceClient;
	private AddGeofenceListener geofenceListener;
	Chronometer elapsedChronometer;
	private TextView elapsedTimeView, calorieView, gradeView, avgSpeedView, latitudeView, longitudeView, speedView,
			altitudeView;
	TextView distanceView;
	List<LatLng> trackLatLngs;
	List<Float> speedsList;
	List<Marker> markerList;
	List<Float> heightsList;
	List<LatLng> friendLatLngs;
	private LatLng currentPoint;
	CalTwoPointDistance distanceCalc;
	BitmapDescriptor startPointIcon, endPointIcon;
	/**
	 * Latest location fix; fillCityLocation and fillAddrLocation read their city, address and
	 * coordinates from it, so it must be set before either runs.
	 */
	public BDLocation dbbLocation;
	BDLocation currentLocation;
	GPSMultiListenerService trackingService;
	PushService pushService;
	TrackInfos trackInfos;
	private String deviceId;
	Marker startMarker;
	private Marker endMarker;
	List<MyFriendEntity> friendEntities;
	File photoFile;
	private File outputFile;
	String photoFileName;
	/**
	 * Riding time in milliseconds, advanced by exactly 1000 per TrackingHandler tick and only
	 * while trackingActive is set and trackInfos exists; it feeds the average speed and the saved
	 * route time.
	 */
	long trackingTimeMillis = 0;
	/**
	 * Cleared in onPause and stopTrackingAndExit and set again in onStart and onResume, so the
	 * clock only counts while the screen is in front.
	 */
	boolean trackingActive = true;
	private boolean loadedFlag = false;

	public MyLocationListenner myListener = new MyLocationListenner(this);
	private float zoomLevel = 2.0f;
	GeoCoder geoCoder = null;
	private boolean locationRequested = false, firstLocationFix = true, autoCenter = true;
	/**
	 * Read by FriendsSyncRunnable to decide between starting the recorder and showing the GPS
	 * choice dialog; showLoadingDialog and the "stop" button set it, the dismiss methods clear it.
	 */
	Boolean gpsEnabled = false;
	private final int modeOne = 0, modeTwo = 1, modeThree = 2;
	String startAddress = "", endAddress = "", startCity = "", endCity = "", photoPath = "";
	private String weatherText = "晴转多云", temperatureText = "15--20度";
	private float zoomStep = 0.001f;
	private int speedLevel = 0;
	int routeType = 0;
	String tag = "";
	private double accumulatedDistance = 0D;
	private String lastSpeedText = "", lastHeightText = "", lastDistanceText = "", trackingSeconds = "0",
			avgSpeedText = "0.00", maxSpeedText = "0.00", heightText = "0.00", maxHeightText = "0.00", gradeText =
					"0.00", calorieText = "0.00", distanceText = "0.00", stepText = "0.00",
			summaryDistance = "0.00";
	String startTimeText = "0";
	private String trackId = "1", summaryStartTime = "0";
	private int frameState = 0;
	private int tipCount = 3;
	private int trackStep = 0;
	private LocationClient oldLocationClient = null;
	private int retryCount = 0;
	private float lastSpeed = 0.00f, lastHeight = 0.00f;
	private List<LatLng> pointsBuffer = new ArrayList<LatLng>();
	private final int maxRetryCount = 3;
	private int initialSpeedLevel = 1;
	private boolean mapVisible = true;
	/**
	 * How many points back updateSummary looks when it computes the grade between an earlier point
	 * and the last one.
	 */
	int maxPoints = 10;
	public String DEFAULT_TEXT = "0.00", TEXT = "1", IMG = "2";
	String fromWhere = "";
	/**
	 * Grows by one for each friend marker and is never reset, so each marker drawn later stacks
	 * above earlier ones.
	 */
	private int markerZIndex = 1;
	Marker selectedMarker = null;
	RoutePlanSearch routeSearch = null;
	int routeState = -2;
	RouteLine routeLine = null;
	OverlayManager routeOverlay = null;
	/**
	 * Set on ON_GOOD or ONE_FIX from the service; until then releasing the seek bar only snaps it
	 * back with a toast.
	 */
	boolean locationReady = false;
	private boolean startMarkerShown = false;
	private List<String> pendingRequests = new ArrayList<String>();
	/**
	 * These callbacks are built at field initialisation with this activity, so they exist before
	 * initViews or any bind call uses them.
	 */
	private ServiceConnection gpsConnection = new GpsServiceConnection(this);
	private ServiceConnection pushConnection = new PushServiceConnection(this);
	BasicHttpListener basicHttpListener = new FriendPositionsListener(this);
	private LocationListener locationListener = new TrackingLocationListener(this);

	/**
	 * Builds the map, location client, geocoder, route search and views, reads the launch extras,
	 * and last starts the clock; appContext must already be set because the extras branch writes
	 * TrackSettings through it.
	 */
	@SuppressLint("NewApi")
	private void initViews() {
		setFirstTitle(0, getString(R.string.top_home));
		setCenterTitle(0, getString(R.string.track_index));
		titleBackView = ((TextView) findViewById(R.id.top_back));
		titleBackView.setOnClickListener(this);

		defaultMarkerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_geo, null);

		startPointIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_marka);
		endPointIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_markb);

		takePhotoButton = (Button) findViewById(R.id.take_photo);
		takePhotoButton.setOnClickListener(this);

		snapshotButton = (Button) findViewById(R.id.save_map);
		snapshotButton.setOnClickListener(this);

		requestLocationButton = (Button) findViewById(R.id.request_location);
		requestLocationButton.setOnClickListener(this);

		markStoreButton = (Button) findViewById(R.id.mark_store);
		markStoreButton.setOnClickListener(this);

		locationModeButton = (Button) findViewById(R.id.locationmode);
		locationModeButton.setOnClickListener(this);

		zoomInButton = (Button) findViewById(R.id.zoom_in);
		zoomInButton.setOnClickListener(this);

		zoomOutButton = (Button) findViewById(R.id.zoom_out);
		zoomOutButton.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.bmapView);

		baiduMap = mapView.getMap();
		// hide the map's built-in zoom controls
		int count = mapView.getChildCount();
		View zoomView = null;
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoomView = child;
				break;
			}
		}
		zoomView.setVisibility(View.GONE);
		// Zoom is held between 3 and 17 and opens at 16, so the zoom buttons' own limits of 20 and
		// 6 only bite at the low end.
		baiduMap.setMaxAndMinZoomLevel(3.0f, 17.0f);
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(16.0f);
		baiduMap.setMapStatus(update);
		UiSettings mUiSettings = baiduMap.getUiSettings();
		mUiSettings.setCompassEnabled(true);
		BaiduMapOptions options = new BaiduMapOptions();
		options.scaleControlEnabled(true);
		options.zoomControlsEnabled(false);
		baiduMap.setMyLocationEnabled(true);
		locationMode = MyLocationConfigeration.LocationMode.NORMAL;

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(myListener);

		// GPS is used, addresses are requested so getCity and getAddrStr are filled, coordinates
		// come in bd09ll, and a new fix is requested every 10000 ms.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(10000);

		locationClient.setLocOption(option);
		locationClient.start();

		// The geofence client is only created here; AddGeofenceListener starts it once a geofence
		// is added with status 0.
		geofenceClient = new GeofenceClient(this.getApplicationContext());
		geofenceListener = new AddGeofenceListener(this);

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		// NORMAL mode with direction shown and the default icon; the locationmode button later
		// switches between NORMAL and COMPASS.
		baiduMap.setMyLocationConfigeration(new MyLocationConfigeration(locationMode, true, null));

		initOrientationListener();
		orientationListener.start();

		slidingDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.slidingDrawer);
		drawerArrowView = (ImageView) findViewById(R.id.background_arrow);

		slidingDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		slidingDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));

		elapsedChronometer = (Chronometer) findViewById(R.id.chronometer2);
		elapsedTimeView = (TextView) findViewById(R.id.use_time_text);

		calorieView = (TextView) findViewById(R.id.calorie_text);

		gradeView = (TextView) findViewById(R.id.grade_text);
		avgSpeedView = (TextView) findViewById(R.id.average_speed_text);

		latitudeView = (TextView) findViewById(R.id.latitude_text);
		longitudeView = (TextView) findViewById(R.id.longitude_text);
		speedView = (TextView) findViewById(R.id.top_speed_text);
		altitudeView = (TextView) findViewById(R.id.altitude_text);
		distanceView = (TextView) findViewById(R.id.top_time_text);

		addressView = (TextView) findViewById(R.id.message_text);

		try {
			Thread.sleep(10);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// "initLocus" brings the friends list, the movement type and optionally the start and end
		// addresses; the type is stored under RUTE_TYPE so a later "positionNumber" launch can
		// read it back.
		fromWhere = getIntent().getStringExtra("fromWhere");
		if (fromWhere.equals("initLocus")) {
			friendEntities = (List<MyFriendEntity>) getIntent().getSerializableExtra("friendsList");
			// The extra is a string; when absent it defaults to "10", which matches no thumb case
			// below and gets the walking thumb.
			routeType = Integer.valueOf(getIntent().getExtras().getString("gooutfunction", "10"));
			TrackSettings.putInt(appContext, TrackSettings.RUTE_TYPE, routeType);
			// Start and end addresses and cities are only copied when "ruteFunction" is present
			// and differs from "0"; otherwise they stay empty until location fixes fill them.
			if (!getIntent().getExtras().getString("ruteFunction", "").equals("0")) {
				startAddress = getIntent().getExtras().getString("startAddress", "");
				endAddress = getIntent().getExtras().getString("endAddress", "");
				startShortAddress = getIntent().getExtras().getString("startShortAddress", "");
				endShortAddress = getIntent().getExtras().getString("endShortAddress", "");
				startCity = getIntent().getExtras().getString("startCity", "");
				endCity = getIntent().getExtras().getString("endCity", "");
			}
		} else if (fromWhere.equals("positionNumber")) {
			routeType = TrackSettings.getInt(appContext, TrackSettings.RUTE_TYPE);
		}
		speedSeekBar = (SeekBar) findViewById(R.id.pause_button);
		speedSeekBar.setOnSeekBarChangeListener(this);
		// The slider thumb shows the movement type: 0 walking, 1 riding, 2 car, and any other
		// value walking.
		switch (routeType) {
			case 0:
				speedSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_icon_walk));
				speedSeekBar.setThumbOffset(0);
				break;
			case 1:
				speedSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_icon_riding));
				speedSeekBar.setThumbOffset(0);
				break;
			case 2:
				speedSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_icon_car));
				speedSeekBar.setThumbOffset(0);
				break;
			default:
				speedSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_icon_walk));
				speedSeekBar.setThumbOffset(0);
				break;
		}
		speedBarLayout = (RelativeLayout) findViewById(R.id.seekbar);
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);

		// The clock starts last, after every view the tick updates has been looked up.
		initTrackingHandler();
		setMarkerClickListener();

	}

	private void clearMap() {
		mapView.getMap().clear();
	}

	/**
	 * Puts the clock views back to "00:00:00" and every figure back to DEFAULT_TEXT; onSaveDataEnd
	 * calls it when the service reports the save is done.
	 */
	private void resetStatsLabels() {
		elapsedChronometer.setText("00:00:00");
		elapsedTimeView.setText("00:00:00");
		calorieView.setText(DEFAULT_TEXT);
		gradeView.setText(DEFAULT_TEXT);
		avgSpeedView.setText(DEFAULT_TEXT);
		latitudeView.setText(DEFAULT_TEXT);
		longitudeView.setText(DEFAULT_TEXT);
		distanceView.setText(DEFAULT_TEXT);
		speedView.setText(DEFAULT_TEXT);
		altitudeView.setText(DEFAULT_TEXT);
	}

	/**
	 * Creates the clock handler and posts its first tick from a worker thread; every later tick is
	 * scheduled by the handler itself.
	 */
	private void initTrackingHandler() {
		refreshHandler = new TrackingHandler(this);
		startGpsThread();
	}

	/**
	 * Unbinds only once onServiceConnected has set trackingService; an unbind that fails, for
	 * example because the connection is not registered, is logged and ignored.
	 */
	private void unbindGpsService() {
		if ((trackingService != null) && (gpsConnection != null)) {
			try {
				this.unbindService(gpsConnection);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void setMarkerClickListener() {
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
	}

	/**
	 * Does nothing until a first fix (currentLocation) exists and the service is bound. It then
	 * takes the service's current fix, pushes it with the compass heading and recentres the map;
	 * any animation error is swallowed.
	 */
	final void updateMyLocation() {
		if ((currentLocation != null) && (trackingService != null)) {

			currentLocation = trackingService.getMyLoc();
			MyLocationData locData = new MyLocationData.Builder().accuracy(currentLocation.getRadius())
					.direction(pendingIndex).latitude(currentLocation.getLatitude())
					.longitude(currentLocation.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation
					.getLongitude());

			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentLatLng);
			if (baiduMap != null) {

				try {
					baiduMap.animateMapStatus(u);
				} catch (Exception e) {

				}

			}

		}
	}

	/**
	 * Steps the current zoom up by 2 and skips the step if it would go above 20; for example from
	 * 16 the map animates to 18, from 19 nothing happens.
	 */
	private void zoomIn() {
		zoomLevel = baiduMap.getMapStatus().zoom;
		zoomLevel += 2.0f;
		if (zoomLevel <= 20.0f) {
			MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.animateMapStatus(update);
		}
	}

	/**
	 * Steps the zoom down by 2 and skips it below 6; from 10 the map goes to 8, from 7 nothing
	 * happens.
	 */
	private void zoomOut() {
		zoomLevel = baiduMap.getMapStatus().zoom;
		zoomLevel -= 2.0f;
		if (zoomLevel >= 6.0f) {
			MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoomLevel);
			baiduMap.animateMapStatus(update);
		}
	}

	private void openLocationSettings() {
		Intent i = new Intent();
		i.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(i);
	}

	/**
	 * The title shows the last track point's time when a track exists. The dialog cannot be
	 * dismissed by back, so one of its three actions must be chosen: cancel, confirm (snapshot
	 * then save), or the dialog_cancel view, which onClick handles by stopping the recorder and
	 * finishing the track.
	 */
	final void showFinishDialog() {
		finishDialog = new Dialog(this, R.style.dialog);
		finishDialog.setContentView(R.layout.finish_dialog);
		finishTimeView = (TextView) finishDialog.findViewById(R.id.finish_time);
		if (trackInfos != null && trackInfos.getLastPnt() != null) {
			finishTimeView.setText(trackInfos.getLastPnt().getTime() + "");
		}

		finishNoteInput = (EditText) finishDialog.findViewById(R.id.input);
		finishConfirmView = (TextView) finishDialog.findViewById(R.id.dialog_cancel);
		finishConfirmView.setOnClickListener(this);

		TextView cancelButton = (TextView) finishDialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new CancelFinishClickListener(this));

		TextView confirmButton = (TextView) finishDialog.findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new ConfirmFinishClickListener(this));

		finishDialog.setCancelable(false);
		finishDialog.show();

	}

	/**
	 * Ends the group ride for good. The TrackSettings flags go back to 0 so the next launch starts
	 * fresh, the merged friend icons are deleted, location and map are shut down, the service is
	 * unbound and stopped, the track lists are emptied, and MainActivity is brought to the top.
	 * Any exception is shown as a toast.
	 */
	final void stopTrackingAndExit() {
		try {
			System.gc();
			TrackSettings.putInt(appContext, TrackSettings.IS_TRACKING, 0);
			ImageUtil.deleteFile(outputFile);
			trackingActive = false;
			TrackSettings.putInt(appContext, TrackSettings.IS_FIRST_MULTI_TRACKING, 0);
			speedSeekBar.setProgress(0);
			locationClient.stop();
			baiduMap.setMyLocationEnabled(false);
			mapView.onDestroy();
			// With mapView null, MyLocationListenner ignores any fix that still arrives.
			mapView = null;
			orientationListener.stop();
			unbindGpsService();
			stopService(new Intent(appContext, getServiceClass()));
			unbindPushService();
			try {
				if (trackInfos != null) {
					if (trackInfos.m != null) {
						trackInfos.m.clear();
					}
					if (trackInfos.p != null) {
						trackInfos.p.clear();
					}
				}
			} catch (Exception ex) {
			}
			Intent intent = new Intent(appContext, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} catch (Exception ex) {
			Toast.makeText(appContext, ex.toString(), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Prepares a new timestamped target for a map snapshot; when external storage is not mounted
	 * it falls back to the internal image folder and creates it if missing. outputFile is the
	 * folder used for merged friend icons.
	 */
	final void preparePhotoFile() {
		photoFileName = getPhotoFileName();
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, R.string.sdcard_disabled, Toast.LENGTH_LONG).show();
			photoDir = new File(AppSettings.IMG_FILE_DATA);
		}
		if (!photoDir.isDirectory()) {
			AppSettings.getInstance().mkdir(photoDir.toString());
		}
		System.out.println("ph:" + photoDir.toString());
		System.out.println("ph:" + AppSettings.IMG_FILE_DATA);
		photoFile = new File(photoDir, photoFileName);
		outputFile = new File(AudioManager.getInstance().getFriendMergenPath(null));
	}

	private void initOrientationListener() {
		orientationListener = new MyOrientationListener(this, getApplicationContext());
		orientationListener.setOnOrientationListener(new OrientationChangeListener(this));
	}

	private void showCoordinates(double longitude, double latitude) {
		longitudeView.setText("" + longitude);
		latitudeView.setText("" + latitude);
	}

	private void showSpeedStats(double speed, double maxSpeed, double avgSpeed) {
		altitudeView.setText("" + Tools.roundDecimal(speed, 2));
		avgSpeedView.setText("" + Tools.roundDecimal(maxSpeed, 2));
		speedView.setText("" + Tools.roundDecimal(avgSpeed, 2));
		Log.d("平均速度===", "" + Tools.roundDecimal(avgSpeed, 2));
	}

	/**
	 * The service is both started and bound, so it keeps running after this screen unbinds, until
	 * stopService is called; track_mode tells it whether to start fresh or take up a ride.
	 */
	private void startTrackingService(int trackMode, boolean startTracking) {
		Intent trackingIntent = new Intent(this, getServiceClass());
		trackingIntent.putExtra("track_mode", trackMode);
		trackingIntent.putExtra("start_tracking", startTracking);
		startService(trackingIntent);
		bindService(trackingIntent, gpsConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Drops a marker with the end icon at the given point and keeps it as startMarker; a null
	 * point adds nothing.
	 */
	private void addCurrentMarker(LatLng latLng) {
		if (latLng != null) {

			MarkerOptions ooA = new MarkerOptions().position(latLng).icon(endPointIcon)
					.perspective(true).anchor(0.5f, 0.5f)
					.rotate(0.0f).zIndex(1);
			startMarker = (Marker) (baiduMap.addOverlay(ooA));
		}
	}

	/**
	 * Shows the statistics of the latest point. Average speed is distance divided by riding hours:
	 * a distance of "3.6" after 1,800,000 ms, half an hour, gives 7.2 in the distance unit per
	 * hour; at zero time it stays 0. The grade comes from distance and height difference between
	 * pointBefore and pointNow, scaled by ten, and stays 0 if that throws. The last lines cache
	 * the values as strings.
	 */
	private void updateSummary(TrackInfos.Summary summary, TrackInfos.Pnt pointBefore,
			TrackInfos.Pnt pointNow) {
		double avgSpeed = 0d;
		if ((int) trackingTimeMillis == 0) {
			Log.d("ActivityMultiTracking 时间间隔:==", trackingTimeMillis + "");
		} else {
			avgSpeed = (Double.valueOf(summary.strDistance)) / (trackingTimeMillis * 0.001d / 3600d);
		}
		Log.d("ActivityMultiTracking avgSpeed:==", avgSpeed + "");
		showSpeedStats(Double.valueOf(pointNow.speed), Double.valueOf(summary.strMaxSpeed), avgSpeed);
		showCoordinates(pointNow.height, Double.valueOf(summary.strMaxLevel));
		distanceView.setText(Tools.roundDecimal(Double.valueOf(summary.strDistance), 2) + "");
		Log.d("运动距离====", "" + Tools.roundDecimal(Double.valueOf(summary.strDistance), 2));
		double grad = 0d;
		try {
			double dist = TrackInfos.distance(pointBefore, pointNow);
			double w = (pointNow.height - pointBefore.height);
			grad = Tools.angle(dist, w) / 10.0;
		} catch (Exception ex) {
		}
		gradeView.setText(Tools.cookGrade(grad));
		double cal = Tools.calculateCalorie(Double.valueOf(summary.strDistance));
		calorieView.setText(Tools.cookCalorie(cal));
		summaryDistance = summary.strDistance;
		trackingSeconds = String.valueOf(trackingTimeMillis);
		startTimeText = pointNow.time + "";
		trackId = trackInfos.id + "";
		summaryStartTime = summary.strStartTime;
	}

	// Accessors used by the helper classes of this activity.
	static void startTrackingService(ActivityMultiTracking tracking, int trackMode, boolean startTracking) {
		tracking.startTrackingService(trackMode, startTracking);
	}

	static void addCurrentMarker(ActivityMultiTracking tracking, LatLng latLng) {
		tracking.addCurrentMarker(latLng);
	}

	static void setAddressText(ActivityMultiTracking tracking, String text) {
		tracking.setAddressText(text);
	}

	static void takeSnapshot(ActivityMultiTracking tracking, String snapshotPath, boolean autoSave) {
		tracking.takeSnapshot(snapshotPath, autoSave);
	}

	private void setAddressText(String text) {
		addressView.setText(text);
	}

	/**
	 * Asks the map for a bitmap; the result arrives later in SnapshotCallback, where autoSave
	 * decides whether a track save follows.
	 */
	private void takeSnapshot(String snapshotPath, boolean autoSave) {

		baiduMap.snapshot(new SnapshotCallback(this, autoSave));

	}

	private void setDrawerIcon(boolean opened) {
		if (opened) {
			drawerArrowView.setImageDrawable(getResources().getDrawable(R.drawable.arrows_down_gray));
		} else {
			drawerArrowView.setImageDrawable(getResources().getDrawable(R.drawable.arrows_up_gray));
		}
	}

	static void setDrawerIcon(ActivityMultiTracking tracking, boolean opened) {
		tracking.setDrawerIcon(opened);
	}

	/**
	 * The camera app writes straight into the new photoFile; request 101 is picked up in
	 * onActivityResult, which passes the picture on to clipping.
	 */
	private void takePhoto(String path) {
		photoFileName = getPhotoFileName();
		photoFile = new File(photoDir, photoFileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		YetuLog.d(photoFile.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, 101);
	}

	private void startInitTask() {
		new InitTask(this).execute();
	}

	/**
	 * Picks the recorder mode: 1 when no group ride is flagged, 3 when one is flagged and the
	 * service is still running, 2 when it is flagged but the service has stopped. The loading
	 * dialog sets gpsEnabled before the sync thread reads it, and trackingHandler exists before
	 * that thread binds the service.
	 */
	final void startTracking() {
		registerPushService();
		if (TrackSettings.getInt(appContext, TrackSettings.IS_FIRST_MULTI_TRACKING, 0) == 0) {
			putTrackMode(1);
		} else {
			if (isServiceRunning(getServiceClass().getName())) {
				putTrackMode(3);
			} else {
				putTrackMode(2);
			}
		}
		showLoadingDialog();
		trackingHandler = new TrackingRefreshHandler(this);
		startFriendsSync();
	}

	/**
	 * Takes the start city, address and coordinates from dbbLocation; called on the service's
	 * first fix.
	 */
	final void fillCityLocation() {
		startCity = dbbLocation.getCity();
		startAddress = dbbLocation.getAddrStr();
		cityLongitude = dbbLocation.getLongitude();
		cityLatitude = dbbLocation.getLatitude();
	}

	/**
	 * Fills the end values from dbbLocation but keeps the previous city or address when the fix
	 * has none; the coordinates are always replaced.
	 */
	final void fillAddrLocation() {
		if (dbbLocation.getCity() != null) {
			endCity = dbbLocation.getCity();
		}
		if (dbbLocation.getAddrStr() != null) {
			endAddress = dbbLocation.getAddrStr();
		}
		addrLongitude = dbbLocation.getLongitude();
		addrLatitude = dbbLocation.getLatitude();
	}

	/**
	 * clear removes every overlay, friend markers and planned routes included, before the
	 * statistics, track line and start mark are drawn again from trackInfos.
	 */
	final void repaintTrack() {
		baiduMap.clear();
		if (trackInfos != null) {
			updateSummaryFromTrack();
			drawTrackLine();
			drawStartMark();
		}
	}

	/**
	 * Needs a bound service. Fewer than three recorded points draw nothing; otherwise one polyline
	 * of width 6 joins them all.
	 */
	final void drawTrackLine() {
		List<LatLng> newPoints = trackingService.getPointList();
		if (newPoints.size() >= 3) {
			if (YetuApplication.DEBUG) {
				Log.d("ActivityMultiTracking paintLine history count===", newPoints.size() + "");
			}
			OverlayOptions ooPolyline = new PolylineOptions().width(6).color(0xFF81C7BD).points(newPoints);
			baiduMap.addOverlay(ooPolyline);

		}
	}

	/**
	 * For every position entry whose user_id matches a friend in friendEntities, a marker is
	 * placed at that position. Its icon merges a background picture with the friend's head image,
	 * loaded synchronously and replaced by a default when loading fails or yields null, into a
	 * file under outputFile. The marker carries the friend's icon, name, phone, coordinates and
	 * address for MarkerClickListener. Nothing is drawn when either list is empty.
	 */
	final void drawFriendMarkers() {
		friendLatLngs.clear();
		BitmapDescriptor friendsMark;
		int entityCount = friendEntities.size();
		int dataCount = friendsPositionList.size();
		if (entityCount != 0 && dataCount != 0) {
			Bitmap mIconMaker = BitmapFactory.decodeResource(this.getResources(), R.drawable.image_ground_bg);
			Bitmap headIcon = null;
			String iconUrl = "";
			ImageUtil imageUtil = new ImageUtil(appContext);
			for (int i = 0; i < dataCount; i++) {
				for (int j = 0; j < entityCount; j++) {
					currentFriend = friendEntities.get(j);
					if (friendsPositionList.get(i).getUser_id().equals(currentFriend.getUser_id())) {
						double lat = friendsPositionList.get(i).getLat();
						double lng = friendsPositionList.get(i).getLng();
						currentPoint = null;
						currentPoint = new LatLng(lat, lng);

						friendLatLngs.add(currentPoint);

						iconUrl = currentFriend.getIcon_url();

						try {
							headIcon = ImageLoader.getInstance().loadImageSync(iconUrl,
									YetuApplication.options);
						} catch (Exception e) {
							headIcon = BitmapFactory.decodeResource(this.getResources(),
									R.drawable.personal_head_bitmap);
						}
						if (headIcon == null) {
							headIcon = BitmapFactory.decodeResource(this.getResources(),
									R.drawable.personal_head_bitmap);
						}

						try {
							Thread.sleep(1);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// The file name joins the user id and the current milliseconds, so id "42"
						// gives "42" followed by the millisecond count.
						String fileName = currentFriend.getUser_id() + String.valueOf(System.currentTimeMillis());
						String path = imageUtil.mergenBitmap(mIconMaker, headIcon, outputFile.getAbsolutePath()
								.toString(),
								fileName);
						friendsMark = BitmapDescriptorFactory.fromPath(path);
						OverlayOptions mOverlayOptions = new MarkerOptions().position(currentPoint)
								.icon(friendsMark)
								.zIndex(markerZIndex);
						selectedMarker = (Marker) (baiduMap.addOverlay(mOverlayOptions));
						markerZIndex = markerZIndex + 1;
						Bundle mBundle = new Bundle();

						mBundle.putString("icon", currentFriend.getIcon_url());
						mBundle.putString("name", currentFriend.getNickname());
						mBundle.putString("phone", currentFriend.getTel());
						mBundle.putString("lat", currentPoint.latitude + "");
						mBundle.putString("lng", currentPoint.longitude + "");
						mBundle.putString("address", currentFriend.getAddress());

						selectedMarker.setExtraInfo(mBundle);

					}
				}
			}
		}
	}

	/**
	 * Only refreshes the statistics when the track has both a summary and a last point.
	 */
	private void updateSummaryFromTrack() {
		if ((trackInfos.getSummary() != null) && (trackInfos.getLastPnt() != null)) {
			updateSummary(trackInfos.getSummary(), trackInfos.getPreNPnt(maxPoints), trackInfos.getLastPnt());
		}
	}

	/**
	 * Handles ON_GOOD. It expects trackInfos to carry a summary and a last point, since
	 * updateSummary reads both; the stored track is then loaded from the database in the
	 * background.
	 */
	final void restoreTrack() {
		fillAddrLocation();
		updateSummary(trackInfos.getSummary(), trackInfos.getPreNPnt(maxPoints), trackInfos.getLastPnt());
		loadTrackData();
		SDKInitializer.initialize(getApplication());

	}

	/**
	 * Marks the first recorded point, whose coordinates are stored as strings, and records that
	 * the start mark is shown.
	 */
	final void drawStartMark() {
		TrackInfos.Pnt startPnt = trackInfos.getFirstPnt();
		Log.d("ActivityMultiTracking printStartMark:====", "" + startPnt);
		if (startPnt != null) {
			LatLng latLng = new LatLng(Double.valueOf(startPnt.lat), Double.valueOf(startPnt.lon));
			Log.d("ActivityMultiTracking printStartMark:====begin print start latlng:/n", ""
					+ latLng);
			startMarkerOptions = new MarkerOptions().position(latLng).icon(endPointIcon)
					.perspective(true).anchor(0.5f, 0.5f)
					.rotate(0.0f).zIndex(1);
			startMarker = (Marker) (baiduMap.addOverlay(startMarkerOptions));
			startMarkerShown = true;
		}
	}

	/**
	 * The z-index of 8888 keeps this mark above the friend markers, whose z-index counts up from
	 * 1.
	 */
	final void drawEndMark() {
		TrackInfos.Pnt endPnt = trackInfos.getLastPnt();
		Log.d("ActivityMultiTracking printEndMark:====", "" + endPnt);
		if (endPnt != null) {
			LatLng latLng = new LatLng(Double.valueOf(endPnt.lat), Double.valueOf(endPnt.lon));
			Log.d("ActivityMultiTracking printEndMark:====begin print start latlng:/n", ""
					+ latLng);
			MarkerOptions ooA = new MarkerOptions().position(latLng).icon(startPointIcon)
					.perspective(true).anchor(0.5f, 0.5f)
					.rotate(0.0f).zIndex(8888);
			endMarker = (Marker) (baiduMap.addOverlay(ooA));
		}
	}

	private void unbindPushService() {
		if ((pushService != null) && (pushConnection != null)) {
			try {
				unbindService(pushConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the device's ANDROID_ID under "deviceID" in the "PushService" preferences, then binds
	 * PushService with start extras; BIND_AUTO_CREATE creates the service if it is not yet
	 * running.
	 */
	private void registerPushService() {
		Log.d("多人定位开始连接mqtt：", "!!!!!!!!!!");
		deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedPreferences sharedPref = appContext.getSharedPreferences("PushService",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("deviceID", deviceId);
		editor.commit();
		Intent intent = new Intent(appContext, PushService.class);
		intent.putExtra(PushService.ACTION_START, PushService.ACTION_START);
		intent.putExtra(PushService.ACTION_STOP, "notStop");
		appContext.bindService(intent, pushConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Runs FriendsSyncRunnable on a new thread, which either starts and binds the recorder or
	 * shows the GPS choice dialog.
	 */
	private void startFriendsSync() {
		new Thread(new FriendsSyncRunnable(this)).start();
	}

	/**
	 * The first clock tick is posted from a worker thread, but it is handled on the thread that
	 * created refreshHandler.
	 */
	private void startGpsThread() {

		new Thread(new ServiceStartRunnable(this)).start();
	}

	/**
	 * Setting gpsEnabled here is what lets the following FriendsSyncRunnable start the recorder.
	 */
	private void showLoadingDialog() {

		gpsEnabled = true;
		trackingDialog = new Dialog(this, R.style.dialog);
		trackingDialog.setContentView(R.layout.tracking_dialog);
		trackingDialog.setCancelable(false);
		trackingDialog.show();

	}

	/**
	 * Offers resume, stop and cancel, all handled in onClick; the dialog cannot be dismissed by
	 * back.
	 */
	final void showChooseDialog() {
		gpsEnabled = false;
		pausedDialog = new Dialog(this, R.style.dialog);
		pausedDialog.setContentView(R.layout.paused_dialog);
		pausedResumeView = (TextView) pausedDialog.findViewById(R.id.resume);
		pausedStopView = (TextView) pausedDialog.findViewById(R.id.stop);
		pausedCancelView = (TextView) pausedDialog.findViewById(R.id.dialog_cancel1);

		pausedResumeView.setOnClickListener(this);
		pausedStopView.setOnClickListener(this);
		pausedCancelView.setOnClickListener(this);

		pausedDialog.setCancelable(false);
		pausedDialog.show();

	}

	/**
	 * Also clears gpsEnabled, so a later sync without a new loading dialog shows the choice
	 * dialog.
	 */
	final void dismissLoadingDialog() {
		gpsEnabled = false;
		if (trackingDialog != null) {
			trackingDialog.dismiss();
		}
	}

	private void dismissChooseDialog() {
		if (pausedDialog != null) {
			pausedDialog.dismiss();
		}
		gpsEnabled = false;
	}

	final void ensureGpsEnabled() {
		gpsEnabled = Settings.Secure.isLocationProviderEnabled(getContentResolver(), "gps");
		if (!gpsEnabled) {

			Settings.Secure.setLocationProviderEnabled(getContentResolver(), "gps", true);
		}
	}

	private void loadTrackData() {
		new LoadDataTask(this).execute();
	}

	public void AsyncCommitMyLL() {
		new CommitLocationTask(this).execute();
	}

	public void AsyncGetFriendsLL() {
		new GetFriendsLocationTask(this).execute();
	}

	/**
	 * Formats seconds as hh:mm:ss with each part padded to two digits: 3725 gives "01:02:05".
	 * Hours are not capped, so 360000 gives "100:00:00".
	 */
	public String FormatMiss(int mss) {
		String tem1 = ((mss / 3600) > 9) ? (mss / 3600) + "" : "0" + (mss / 3600);
		String tem2 = (((mss % 3600) / 60) > 9) ? ((mss % 3600) / 60) + "" : "0" + (mss % 3600) / 60;
		String tem3 = (((mss % 3600) % 60) > 9) ? ((mss % 3600) % 60) + "" : "0" + (mss % 3600) % 60;
		return tem1 + ":" + tem2 + ":" + tem3;
	}

	/**
	 * Clears the map and plans a route between the start and end places named by city and short
	 * address. Types 0 to 2 search a walking route, 3 a driving route, and any other type starts
	 * no search; the answer arrives in the onGet...RouteResult callbacks.
	 */
	public void SearchButtonProcess() {
		routeLine = null;
		baiduMap.clear();
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(startCity, startShortAddress);
		PlanNode enNode = PlanNode.withCityNameAndPlaceName(endCity, endShortAddress);

		if ((routeType == 0)
				|| (routeType == 1)
				|| (routeType == 2)) {
			routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
		} else if (routeType == 3) {
			routeSearch
					.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		}

	}

	protected void backToHome() {

		exitDialog();
	}

	/**
	 * Items 0 to 2 go to ChooseNewOrAppendListener in that order.
	 */
	public void chooseNewOrAppend(long tid) {
		new AlertDialog.Builder(this)
				.setItems(
						new CharSequence[] { "重新开始", "继续上一次",
								"取消" }, new ChooseNewOrAppendListener(this)).show();
	}

	/**
	 * Items 0 to 2 go to ExitDialogListener in that order.
	 */
	public void exitDialog() {
		new AlertDialog.Builder(this)
				.setItems(
						new CharSequence[] { "退出", "后台",
								"取消" }, new ExitDialogListener(this)).show();
	}

	/**
	 * Returns the largest value, or 0 when the list is empty or no value is above 0; for 3.2, 5.1
	 * and 4.0 it returns 5.1.
	 */
	public float fastSpeed(List<Float> speedslist) {
		float speed = 0.0f;
		for (Float item : speedslist) {
			speed = (speed > item) ? speed : item;
		}
		return speed;
	}

	/**
	 * The path is built by plain concatenation, so dirs must end with a separator; only the last
	 * folder level of dirs is created.
	 */
	public File getFilePath(String dirs, String filename) {
		File filepath = null;
		makeRootDirectory(dirs);
		try {
			filepath = new File(dirs + filename);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return filepath;
	}

	public long getLastTrackId() {
		return new DBHelper(this).getLastTrackRecordId();
	}

	/**
	 * Reads the LOC_INFO JSON string from TrackSettings and parses it with Gson; a parse failure
	 * returns null.
	 */
	public LocInfo getLocInfo() {
		LocInfo locInfo = null;
		boolean locInfoExist = false;
		if (locInfoExist) {

		} else {
			String info = TrackSettings.getString(this, Constant.LOC_INFO);
			try {
				locInfo = new Gson().fromJson(info, LocInfo.class);
			} catch (Exception e) {

			}
		}
		return locInfo;
	}

	/**
	 * Builds "IMG_" plus the date, an underscore and the time to the second, plus ".jpg", so two
	 * calls in the same second give the same name.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	protected String getRoadmapId() {
		return TrackSettings.getString(this, "CUR_ROADMAP_ID");
	}

	protected String getRoadmapType() {
		return TrackSettings.getString(this, "CUR_ROADMAP_TYPE");
	}

	/**
	 * startTrackingService, both stopService calls and startTracking's running check all go
	 * through this.
	 */
	protected Class<? extends Service> getServiceClass() {
		return GPSMultiListenerService.class;
	}

	protected int getTrackMode() {
		return TrackSettings.getInt(this, "TRACK_MODE");
	}

	/**
	 * Free mode means no roadmap id is stored in TrackSettings.
	 */
	protected boolean isFreeMode() {
		return TrackSettings.getString(this, "CUR_ROADMAP_ID") == null;
	}

	/**
	 * Compares each running service's class name with the given one and stops at the first match.
	 */
	public boolean isServiceRunning(String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
			if (serviceInfo.service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * True as soon as any running service belongs to the given package; a SecurityException counts
	 * as not started.
	 */
	public boolean isServiceStarted(Context context, String pkgName) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(1000);
			for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
				if (serviceInfo.service.getPackageName().compareTo(pkgName) == 0) {
					return true;
				}
			}
			return false;
		} catch (SecurityException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates only the last folder level with mkdir; failures are ignored.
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
	 * Request 101 is the camera: if the picture file exists it goes to ClipPictureActivity as
	 * request 103. When request 103 returns with data, photoPath takes the picture's path.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101) {
			if (new File(photoFile.toString()).exists()) {
				System.out.println("TAKE_PHOTO_CAMERA img path:" + photoFile.getAbsoluteFile());
				Intent intent = new Intent(this, ClipPictureActivity.class);
				intent.putExtra("tempFile", photoFile.getAbsoluteFile().toString());
				intent.putExtra("picName", photoFileName);
				startActivityForResult(intent, 103);

			}
		}
		if ((requestCode == 103) && (data != null)) {
			photoPath = photoFile.getAbsolutePath();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		backToHome();

	}

	/**
	 * All views registered with this activity land here, the dialogs' buttons included.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.take_photo:
				takePhoto(snapshotPath);
				break;
			case R.id.save_map:
				takeSnapshot(snapshotPath, false);
				break;
			case R.id.request_location:
				// Asks for a fix only while the location client is running; otherwise the click
				// does nothing.
				switch (locationClient != null && locationClient.isStarted() ? 1 : 0) {
					case 1:
						locationClient.requestLocation();
						break;
				}
				break;
			case R.id.mark_store:
				// Marking a store needs a track, whose id is passed to the mark screen.
				if (trackInfos == null) {
					break;
				}
				Intent intent = new Intent(this, ActivityMarkStoreCreateOne.class);
				intent.putExtra("appId", trackInfos.id);
				startActivity(intent);
				break;
			case R.id.zoom_in:
				zoomIn();
				break;
			case R.id.zoom_out:
				zoomOut();
				break;
			case R.id.locationmode:
				// Toggles between NORMAL and COMPASS; any other mode is left as it is.
				switch (locationMode) {

					case NORMAL:
						locationMode = MyLocationConfigeration.LocationMode.COMPASS;
						baiduMap
								.setMyLocationConfigeration(new MyLocationConfigeration(
										locationMode,
										true, customLocationIcon));
						break;
					case COMPASS:
						locationMode = MyLocationConfigeration.LocationMode.NORMAL;
						baiduMap
								.setMyLocationConfigeration(new MyLocationConfigeration(
										locationMode,
										true, customLocationIcon));
						break;
				}
				break;
			case R.id.top_back:
				backToHome();
				break;
			// Opens the system location settings and runs the sync again.
			case R.id.resume:
				dismissChooseDialog();
				openLocationSettings();
				startFriendsSync();
				break;
			// Sets gpsEnabled after the dismiss has cleared it, so the sync thread starts the
			// recorder.
			case R.id.stop:
				dismissChooseDialog();
				gpsEnabled = true;
				startFriendsSync();
				break;
			case R.id.dialog_cancel1:
				dismissChooseDialog();
				break;
			// The finish dialog's third view: the recorder is unbound and stopped before
			// FinishTrackTask closes the track, stores the history and leaves the screen.
			case R.id.dialog_cancel:
				speedSeekBar.setProgress(0);
				finishDialog.dismiss();
				unbindGpsService();
				stopService(new Intent(this, getServiceClass()));
				loadingDialog = CustomDialog.createLoadingDialog(this, this.getString(R.string.loading_hint), false);
				loadingDialog.show();
				new FinishTrackTask(this).execute();
				break;
			default:
				break;
		}
	}

	/**
	 * The map SDK is initialised before the layout holding the MapView is inflated, and appContext
	 * is set before initViews uses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.activity_multi_location);
		appContext = this;

		initViews();

		startInitTask();
	}

	/**
	 * The recorder is not stopped here, so after "background" the ride keeps recording; only this
	 * instance's clock messages are removed, since refreshHandler is shared.
	 */
	@Override
	protected void onDestroy() {
		if (refreshHandler instanceof TrackingHandler && ((TrackingHandler) refreshHandler).activity == this) {
			refreshHandler.removeCallbacksAndMessages(null);
		}
		if (locationClient != null) {
			locationClient.stop();
		}
		if (orientationListener != null) {
			orientationListener.stop();
		}
		unbindGpsService();
		unbindPushService();
		super.onDestroy();
	}

	/**
	 * A null result only shows the toast. An ambiguous address does nothing more, and success
	 * draws the first route line. The overlay becomes the marker click listener, which replaces
	 * MarkerClickListener for friend popups.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(appContext, R.string.friends_address_notfound,
					Toast.LENGTH_SHORT).show();
			if (result == null) {
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeState = -1;
			routeLine = result.getRouteLines().get(0);
			DrivingRouteOvelray overlay = new DrivingRouteOverlayImpl(this, baiduMap);
			routeOverlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * Rewrites the extra info of selectedMarker, the friend marker drawn last, with the geocoded
	 * address in place of the stored one; on failure the marker is left unchanged.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			Bundle mBundle = new Bundle();
			mBundle.putString("icon", currentFriend.getIcon_url());
			mBundle.putString("name", currentFriend.getNickname());
			mBundle.putString("phone", currentFriend.getTel());
			mBundle.putString("lat", currentPoint.latitude + "");
			mBundle.putString("lng", currentPoint.longitude + "");
			mBundle.putString("address", result.getAddress());
			selectedMarker.setExtraInfo(mBundle);
		} else {
			System.out.print("ActivityMultiTracking:: no Address Result");
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(appContext, R.string.friends_address_notfound,
					Toast.LENGTH_SHORT).show();
			if (result == null) {
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeState = -1;
			routeLine = result.getRouteLines().get(0);
			TransitRouteOverlay overlay = new TransitRouteOverlayImpl(this, baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(appContext, R.string.friends_address_notfound,
					Toast.LENGTH_SHORT).show();
			if (result == null) {
				return;
			}
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routeState = -1;
			routeLine = result.getRouteLines().get(0);
			WalkingRouteOverlay overlay = new WalkingRouteOverlayImpl(this, baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/**
	 * Stops the clock from counting and records in the application that the tracking screen is not
	 * in front.
	 */
	@Override
	protected void onPause() {
		YetuApplication.activityTrackingState = 0;
		trackingActive = false;
		super.onPause();

	}

	/**
	 * The background follows the thumb: from progress 50 upward the second picture, below it the
	 * first.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

		if (seekBar.getProgress() >= 50) {
			speedBarLayout.setBackgroundResource(R.drawable.seekbar_background_second);
		} else {
			speedBarLayout.setBackgroundResource(R.drawable.seekbar_background_first);
		}
	}

	@Override
	protected void onResume() {
		trackingActive = true;
		YetuApplication.activityTrackingState = 1;

		mapView.onResume();
		super.onResume();
	}

	public void onSaveDataEnd() {
		resetStatsLabels();
		clearMap();
	}

	/**
	 * Restarts what stopTrackingAndExit or the system may have stopped: the location layer, the
	 * location client if not running, and the compass.
	 */
	@Override
	protected void onStart() {
		trackingActive = true;
		baiduMap.setMyLocationEnabled(true);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		orientationListener.start();
		super.onStart();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Releasing at 50 or more snaps to 100 and opens the finish dialog, anything less snaps back
	 * to 0; for example 62 opens the dialog, 40 does not. Before locationReady the bar always goes
	 * back to 0 with a toast.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (locationReady) {
			if (seekBar.getProgress() >= 50) {
				speedBarLayout.setBackgroundResource(R.drawable.seekbar_background_second);
				seekBar.setProgress(100);
				showFinishDialog();
			} else {
				speedBarLayout.setBackgroundResource(R.drawable.seekbar_background_first);
				seekBar.setProgress(0);
			}
		} else {
			seekBar.setProgress(0);
			Toast.makeText(appContext, "定位还未开始 !", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Caches the views in a holder on the layout's tag so a reused layout skips the lookups. The
	 * icon is loaded synchronously on the calling thread, and a null address, or one that throws,
	 * shows the "uncertain" text.
	 */
	protected void popupInfo(LinearLayout popupLayout, MyFriendEntity friend) {
		PopupInfoHolder holder = null;
		if (popupLayout.getTag() == null) {
			holder = new PopupInfoHolder(this);
			holder.iconView = (ImageView) popupLayout.findViewById(R.id.popup_icon);
			holder.addressView = (TextView) popupLayout.findViewById(R.id.address_text);
			holder.nicknameView = (TextView) popupLayout.findViewById(R.id.nick_text);
			holder.telView = (TextView) popupLayout.findViewById(R.id.tel_text);
			popupLayout.setTag(holder);
		}
		holder = (PopupInfoHolder) popupLayout.getTag();
		holder.iconView.setImageBitmap(ImageLoader.getInstance().loadImageSync(
				friend.getIcon_url(), YetuApplication.options));

		try {
			if (friend.getAddress() == null) {
				holder.addressView.setText(R.string.friend_location_address_uncertain);
			} else {
				holder.addressView.setText(friend.getAddress() + "");
			}
		} catch (Exception e) {
			holder.addressView.setText(R.string.friend_location_address_uncertain);
		}
		holder.nicknameView.setText(friend.getNickname());
		holder.telView.setText(friend.getTel());
	}

	protected void putTrackMode(int mode) {
		TrackSettings.putInt(this, "TRACK_MODE", mode);
	}

	/**
	 * Sets locationRequested and asks the client for a fix; the result arrives in
	 * MyLocationListenner like any periodic fix.
	 */
	public void requestLocClick() {
		locationRequested = true;
		locationClient.requestLocation();
		Toast.makeText(this, R.string.search_friends_position, Toast.LENGTH_SHORT)
				.show();
	}

	public void saveAsync() {
		new SaveTrackTask(this).execute();
	}

	/**
	 * Replaces trackinginfo.txt in the Tracking folder with the buffer's text.
	 */
	public void writeToFile(StringBuffer data) throws IOException {
		BufferedWriter bw;

		String dirfile = AppSettings.getInstance().getYeTuDIR("Tracking");
		File file = getFilePath(dirfile, "trackinginfo.txt");
		bw = new BufferedWriter(new FileWriter(file));
		bw.write(data.toString());
		bw.flush();
		bw.close();
	}

	/**
	 * 传感获取方向信息时。开启的监听类接口
	 */
	public interface OnOrientationListener {
		/**
		 * x is the orientation sensor's first value, the azimuth in degrees.
		 */
		void onOrientationChanged(float x);
	}

	/**
	 * 方向监听者
	 */
	public static class MyOrientationListener implements
			SensorEventListener {

		final ActivityMultiTracking activity;
		private Context context;
		private SensorManager sensorManager;
		private Sensor sensor;
		/**
		 * Azimuth of the previous sensor event, used to filter small changes.
		 */
		private float lastAzimuth;
		private OnOrientationListener orientationListener;

		public MyOrientationListener(ActivityMultiTracking activity,
				Context context) {
			this.activity = activity;
			this.context = context;
		}

		public void setOnOrientationListener(
				OnOrientationListener orientationListener2) {
			this.orientationListener = orientationListener2;
		}

		/**
		 * Registers at UI rate only when the device has an orientation sensor; without one no
		 * heading ever arrives.
		 */
		public void start() {
			sensorManager = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null) {
				sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			}
			if (sensor != null) {
				sensorManager.registerListener(this, sensor,
						SensorManager.SENSOR_DELAY_UI);
			}
		}

		/**
		 * Expects start to have run, since it uses the sensor manager that start looked up.
		 */
		public void stop() {
			sensorManager.unregisterListener(this);
		}

		@Override
		public void onAccuracyChanged(Sensor changedSensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				float x = event.values[SensorManager.DATA_X];
				// A change is forwarded only when it exceeds one degree from the previous event,
				// and the previous value moves with every event. So 10.0, 10.8, 11.6 forwards
				// nothing, while 359 to 1 differs by 358 and is forwarded.
				if (Math.abs(x - lastAzimuth) > 1.0) {
					orientationListener.onOrientationChanged(x);
				}
				lastAzimuth = x;
			}
		}
	}

	/**
	 * 自带定位监听者
	 */
	public static class MyLocationListenner implements
			BDLocationListener {
		final ActivityMultiTracking activity;

		public MyLocationListenner(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are ignored once stopTrackingAndExit has dropped the map view.
			if (location == null || activity.mapView == null
					|| activity.baiduMap == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(activity.pendingIndex).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			activity.myDirection = location.getRadius();
			activity.baiduMap.setMyLocationData(locData);
			activity.currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
			activity.startLatitude = activity.currentLatLng.longitude;
			activity.startLongitude = activity.currentLatLng.latitude;

			// Start city and address are taken from the first fix that has them and then kept,
			// while the end values are overwritten by every fix.
			if (activity.startCity == null || activity.startCity.equals("")) {
				activity.startCity = location.getCity();
			}

			if (activity.startAddress == null || activity.startAddress.equals("")) {
				activity.startAddress = location.getAddrStr();
			}

			activity.endCity = location.getCity();
			activity.endAddress = location.getAddrStr();

			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newLatLng(activity.currentLatLng);
			// The map recentres on every fix, about every ten seconds given the scan span.
			activity.baiduMap.animateMapStatus(mapStatusUpdate);
			activity.dbbLocation = location;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	/**
	 * 电子围栏监听者
	 */
	public static class AddGeofenceListener implements
			OnAddBDGeofencesResultListener {
		final ActivityMultiTracking  activity;

		public AddGeofenceListener(ActivityMultiTracking  activity) {
			this.activity = activity;
		}

		@Override
		public void onAddBDGeofencesResult(int statusCode, String alias) {

			try {
				// Only status 0 starts the geofence client, and only if it exists; errors are
				// logged.
				if (statusCode == 0 && activity.geofenceClient != null) {
					activity.geofenceClient.start();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/** Binds the group recorder: it reports back through a Messenger on trackingHandler. */
	static class GpsServiceConnection implements ServiceConnection {
		final ActivityMultiTracking activity;

		GpsServiceConnection(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			activity.trackingService = ((GPSMultiListenerService.LocalBinder) service).getService();
			// Wraps the static trackingHandler, which startTracking has created by the time this
			// callback runs; the service's reports then reach TrackingRefreshHandler.
			// requestOneFix leads to a ONE_FIX message.
			activity.trackingService.setMessenger(new Messenger(trackingHandler));
			activity.trackingService.requestOneFix();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the reference makes TrackingRefreshHandler drop later messages and
			// unbindGpsService skip the unbind.
			activity.trackingService = null;
		}
	}

	/** The push connection that brings the group's news while riding. */
	static class PushServiceConnection implements ServiceConnection {
		final ActivityMultiTracking activity;

		PushServiceConnection(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The reference is only kept so unbindPushService knows the service was bound.
			activity.pushService = ((PushService.LocalBinders) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			activity.pushService = null;
		}
	}

	/** A platform location fix only moves the "my location" mark. */
	static class TrackingLocationListener implements LocationListener {
		final ActivityMultiTracking activity;

		TrackingLocationListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(Location location) {
			// The fix passed in is not used; updateMyLocation reads the position from the recorder
			// instead.
			activity.updateMyLocation();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}

	static class DrawerOpenListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener {
		final ActivityMultiTracking activity;

		DrawerOpenListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerOpened() {
			// The arrow points down while the drawer is open and up while it is closed.
			setDrawerIcon(activity, true);
		}
	}

	static class DrawerCloseListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener {
		final ActivityMultiTracking activity;

		DrawerCloseListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerClosed() {
			setDrawerIcon(activity, false);
		}
	}

	/**
	 * The riding clock, one tick a second; every ten seconds the own position is sent and the
	 * friends' positions are fetched.
	 */
	static class TrackingHandler extends Handler {
		final ActivityMultiTracking activity;

		TrackingHandler(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// While the screen is not in front or no track exists yet, the tick only reschedules
			// itself, so the loop keeps running until onDestroy removes its messages.
			if (!activity.trackingActive || activity.trackInfos == null) {
				sendEmptyMessageDelayed(0, 1000);
				return;
			}
			activity.trackingTimeMillis += 1000;
			String time = activity.FormatMiss((int) (activity.trackingTimeMillis / 1000));
			activity.elapsedChronometer.setText(time);
			activity.elapsedTimeView.setText(time);
			// Fires on whole multiples of ten seconds: at 30000 ms both requests go out, at 31000
			// ms none.
			if ((activity.trackingTimeMillis / 1000) % 10 == 0) {
				activity.AsyncCommitMyLL();
				activity.AsyncGetFriendsLL();
			}
			sendEmptyMessageDelayed(0, 1000);
		}
	}

	/** A friend's mark shows who it is and where. */
	static class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
		final ActivityMultiTracking activity;

		MarkerClickListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public boolean onMarkerClick(Marker marker) {
			// Markers without extra info, such as the start and end marks, return false and keep
			// the map's own click handling.
			Bundle info = marker.getExtraInfo();
			if (info == null) {
				return false;
			}
			MyFriendEntity friend = new MyFriendEntity();
			friend.icon_url = info.getString("icon");
			friend.nickname = info.getString("name");
			friend.tel = info.getString("phone");
			friend.address = info.getString("address");
			// A fresh popup layout is inflated on each click, so popupInfo builds a new holder
			// every time.
			LinearLayout popup = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popup_friend_info, null);
			activity.popupInfo(popup, friend);
			new AlertDialog.Builder(activity).setView(popup).show();
			return true;
		}
	}

	/** Closes the finish dialog; the slider goes back. */
	static class CancelFinishClickListener implements View.OnClickListener {
		final ActivityMultiTracking activity;

		CancelFinishClickListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finishDialog.dismiss();
			// Putting the bar back to 0 lets the user slide again to finish later.
			activity.speedSeekBar.setProgress(0);
		}
	}

	/** Ends the ride with a picture of the map: the picture is taken, then the track is saved. */
	static class ConfirmFinishClickListener implements View.OnClickListener {
		final ActivityMultiTracking activity;

		ConfirmFinishClickListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finishDialog.dismiss();
			// The loading dialog stays up until SaveTrackTask has run after the snapshot.
			activity.loadingDialog = CustomDialog.createLoadingDialog(activity, activity.getString(R.string.save_the_locus_ing), false);
			activity.loadingDialog.show();
			takeSnapshot(activity, activity.snapshotPath, true);
		}
	}

	/** The compass heading goes to the "my location" mark. */
	static class OrientationChangeListener implements OnOrientationListener {
		final ActivityMultiTracking activity;

		OrientationChangeListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onOrientationChanged(float x) {
			// The heading is stored before updateMyLocation pushes it to the map.
			activity.pendingIndex = x;
			activity.updateMyLocation();
		}
	}

	/** Keeps the map picture; on a save the track is stored next. */
	static class SnapshotCallback implements BaiduMap.SnapshotReadyCallback {
		final ActivityMultiTracking activity;
		final boolean autoSave;

		SnapshotCallback(ActivityMultiTracking activity, boolean autoSave) {
			this.activity = activity;
			this.autoSave = autoSave;
		}

		@Override
		public void onSnapshotReady(Bitmap bitmap) {
			// Every snapshot gets a new timestamped file from preparePhotoFile.
			activity.preparePhotoFile();
			boolean saved = false;
			if (bitmap != null) {
				try {
					FileOutputStream out = new FileOutputStream(activity.photoFile);
					// JPEG at quality 90; on success snapshotPath points at the new file.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
					out.close();
					activity.snapshotPath = activity.photoFile.getAbsolutePath();
					saved = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// With autoSave the save runs even when the picture is missing or failed, and
			// storeHistory then records the previous snapshotPath or an empty string. Otherwise a
			// toast appears only after a successful write.
			if (autoSave) {
				activity.saveAsync();
			} else if (saved) {
				Toast.makeText(activity, R.string.msg_map_screenshot_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * At start: the group given by the caller is kept for the reports; a group ride left running is
	 * offered to be taken up again, otherwise a new one begins.
	 */
	static class InitTask extends AsyncTask<Void, Void, Boolean> {
		final ActivityMultiTracking activity;

		InitTask(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The group id from the launch intent is kept for the position reports; without one
			// the stored id stays.
			String groupId = activity.getIntent().getStringExtra("groupId");
			if (groupId != null) {
				TrackSettings.putString(activity, TrackSettings.GROUP_ID, groupId);
			}
			// True means a group ride is still flagged: the flag is set when the recorder reports
			// prepared data and cleared by stopTrackingAndExit or "start again".
			return TrackSettings.getInt(activity, TrackSettings.IS_FIRST_MULTI_TRACKING, 0) == 1;
		}

		@Override
		protected void onPostExecute(Boolean running) {
			if (running) {
				activity.chooseNewOrAppend(activity.getLastTrackId());
			} else {
				activity.startTracking();
			}
		}
	}

	/** What GPSMultiListenerService reports through the Messenger. */
	static class TrackingRefreshHandler extends Handler {
		final ActivityMultiTracking activity;

		TrackingRefreshHandler(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped until the service is bound, since every case reads from it.
			if (activity.trackingService == null) {
				return;
			}
			switch (msg.what) {
				case GPSMultiListenerService.PREPARE_DATA_END:
					// The recorder has its track ready; both flags are set so a later launch
					// offers to take the ride up again.
					activity.trackInfos = activity.trackingService.getData();
					activity.dismissLoadingDialog();
					TrackSettings.putInt(activity, TrackSettings.IS_TRACKING, 1);
					TrackSettings.putInt(activity, TrackSettings.IS_FIRST_MULTI_TRACKING, 1);
					activity.repaintTrack();
					break;
				// Taking up a running ride: the service's track and fix become current and
				// restoreTrack redraws from them.
				case GPSMultiListenerService.ON_GOOD:
					activity.locationReady = true;
					activity.trackInfos = activity.trackingService.getData();
					activity.dbbLocation = activity.trackingService.getMyLoc();
					activity.restoreTrack();
					break;
				// The first fix after binding fills the start city and coordinates and centres the
				// map on it.
				case GPSMultiListenerService.ONE_FIX:
					activity.locationReady = true;
					activity.currentLocation = activity.trackingService.getMyLoc();
					activity.dbbLocation = activity.currentLocation;
					activity.fillCityLocation();
					activity.updateMyLocation();
					break;
				// The recorder finished saving: statistics are reset and the map is cleared.
				case GPSMultiListenerService.SAVE_TRACK_END:
					activity.onSaveDataEnd();
					break;
				default:
					break;
			}
		}
	}

	/** Starts (or takes up) the group recorder once the GPS is usable; otherwise asks about the GPS. */
	static class FriendsSyncRunnable implements Runnable {
		final ActivityMultiTracking activity;

		FriendsSyncRunnable(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on a worker thread; starting and binding the service work from here, while the
			// dialogs are handed to the UI thread.
			if (activity.gpsEnabled) {
				// The mode is the one startTracking stored under TRACK_MODE, and start_tracking is
				// always true.
				startTrackingService(activity, activity.getTrackMode(), true);
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.dismissLoadingDialog();
						activity.showChooseDialog();
					}
				});
			}
		}
	}

	/** Starts the riding clock. */
	static class ServiceStartRunnable implements Runnable {
		final ActivityMultiTracking activity;

		ServiceStartRunnable(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Delivered on the thread that created refreshHandler, where TrackingHandler keeps the
			// clock going.
			refreshHandler.sendEmptyMessage(0);
		}
	}

	/** Reads the track back from yetu.db and draws it again. */
	static class LoadDataTask extends AsyncTask<Void, Void, TrackInfos> {
		final ActivityMultiTracking activity;

		LoadDataTask(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		protected TrackInfos doInBackground(Void... params) {
			// Reads the last stored track from the database off the UI thread.
			return new DBHelper(activity).queryTrack(activity.getLastTrackId());
		}

		@Override
		protected void onPostExecute(TrackInfos track) {
			// The database copy is only used when the service has not provided a track already,
			// and it is drawn only while the service is bound.
			if (activity.trackInfos == null) {
				activity.trackInfos = track;
			}
			if (activity.trackingService != null) {
				activity.repaintTrack();
			}
		}
	}

	/** Sends the own position to the group. */
	static class CommitLocationTask extends AsyncTask<Void, Void, Void> {
		final ActivityMultiTracking activity;

		CommitLocationTask(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Nothing is done in the background; the request is built on the UI thread in
			// onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (activity.currentLatLng == null) {
				return;
			}
			// Sends the last own position with coor_type "1", the latest end address and the
			// stored group id; the answer is ignored.
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("coor_type", "1");
			map.put("lat", activity.currentLatLng.latitude);
			map.put("lng", activity.currentLatLng.longitude);
			map.put("address", activity.endAddress);
			map.put("group_id", TrackSettings.getString(activity, TrackSettings.GROUP_ID));
			new YetuClient().updateLL(new BasicHttpListener() {
				@Override
				public void onSuccess(JSONObject response) {
				}
			}, map);
		}
	}

	/** Fetches where the friends of the group are; the answer redraws their marks. */
	static class GetFriendsLocationTask extends AsyncTask<Void, Void, Void> {
		final ActivityMultiTracking activity;

		GetFriendsLocationTask(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Asks for the positions around the current user within the stored group; the answer
			// goes to basicHttpListener.
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("type", "1");
			map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
			map.put("group_id", TrackSettings.getString(activity, TrackSettings.GROUP_ID));
			new YetuClient().getAroundPosition(activity.basicHttpListener, map);
		}
	}

	/** "Start again", "take up the last one", "cancel". */
	static class ChooseNewOrAppendListener implements DialogInterface.OnClickListener {
		final ActivityMultiTracking activity;

		ChooseNewOrAppendListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// "Start again" clears the flag so startTracking picks mode 1; "take up" keeps it,
			// giving mode 2 or 3; any other item closes the screen.
			if (which == 0) {
				TrackSettings.putInt(activity, TrackSettings.IS_FIRST_MULTI_TRACKING, 0);
				activity.startTracking();
			} else if (which == 1) {
				activity.startTracking();
			} else {
				activity.finish();
			}
		}
	}

	/** "Quit" ends the group ride, "background" leaves it recording, "cancel" stays. */
	static class ExitDialogListener implements DialogInterface.OnClickListener {
		final ActivityMultiTracking activity;

		ExitDialogListener(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// "Quit" ends the ride; "background" only closes the screen, and the started recorder
			// keeps running; any other item just closes the dialog.
			if (which == 0) {
				activity.stopTrackingAndExit();
			} else if (which == 1) {
				activity.finish();
			} else {
				dialog.dismiss();
			}
		}
	}

	/** The recorder was stopped: the track is closed in yetu.db and kept in the ride history. */
	static class FinishTrackTask extends AsyncTask<Void, Void, Boolean> {
		final ActivityMultiTracking activity;

		FinishTrackTask(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Without a track nothing is closed and the result counts as failed.
			if (activity.trackInfos == null) {
				return false;
			}
			// Marks the track's row as ended now, with the enable flag set, before the history
			// entry is written.
			new DBHelper(activity).updateEndTimeAndEnableFlag(activity.trackInfos.id, true, System.currentTimeMillis());
			return storeHistory(activity);
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, saved ? R.string.data_save_success : R.string.data_save_error, Toast.LENGTH_SHORT).show();
			// Leaves the screen whether or not the save worked.
			activity.stopTrackingAndExit();
		}
	}

	/** Saves the track with its map picture, through the recorder, and ends the group ride. */
	static class SaveTrackTask extends AsyncTask<Void, Void, Boolean> {
		final ActivityMultiTracking activity;

		SaveTrackTask(ActivityMultiTracking activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (activity.trackInfos == null) {
				return false;
			}
			// The history row is written first; the recorder's own save then runs on this
			// background thread.
			boolean saved = storeHistory(activity);
			if (activity.trackingService != null) {
				activity.trackingService.save(true);
			}
			return saved;
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, saved ? R.string.data_save_success : R.string.data_save_error, Toast.LENGTH_SHORT).show();
			activity.stopTrackingAndExit();
		}
	}

	/** The ride history entry (RuteHistory) of the finished track. */
	static boolean storeHistory(ActivityMultiTracking activity) {
		// Returns false when the track has no last point. The title is the last point's time,
		// movement and source type are both routeType, the time is riding seconds (125000 ms gives
		// 125), the application id is the current milliseconds, and the remark comes from the
		// finish dialog when it was shown. Any parse or database error returns false.
		TrackInfos info = activity.trackInfos;
		if (info.getLastPnt() == null) {
			return false;
		}
		try {
			RuteHistory history = new RuteHistory();
			history.setRoute_image_url(activity.snapshotPath == null ? "" : activity.snapshotPath);
			history.setTitle("" + info.getLastPnt().getTime());
			history.setMovement_type(activity.routeType);
			history.setSource_type(activity.routeType);
			history.setuploader_nickname(YetuApplication.getCurrentUserAccount().getName());
			history.setRoute_start_address(activity.startAddress);
			history.setRoute_end_address(activity.endAddress);
			history.setRoute_distance(Double.valueOf(info.s.strDistance));
			history.setRoute_time((int) (activity.trackingTimeMillis / 1000));
			history.setRoute_id("" + info.id);
			history.setRoute_appli_id("" + System.currentTimeMillis());
			history.setRoute_start_time(Long.valueOf(info.getStartTime()));
			history.setRoute_remark(activity.finishNoteInput == null ? "" : activity.finishNoteInput.getText().toString());
			history.setMax_speed(Float.valueOf(info.s.strMaxSpeed));
			history.setHighest_altude(Float.valueOf(info.s.strMaxLevel));
			MyDatabase.getRuteHistoryDao().create(history);
			return true;
		} catch (Exception e) {
			YetuLog.e(e.toString());
			return false;
		}
	}

	/** A planned route drawn with this screen's start and end marks. */
	static class DrivingRouteOverlayImpl extends DrivingRouteOvelray {
		final ActivityMultiTracking activity;

		DrivingRouteOverlayImpl(ActivityMultiTracking activity, BaiduMap baiduMap) {
			super(baiduMap);
			this.activity = activity;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return activity.startPointIcon;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return activity.endPointIcon;
		}
	}

	/**
	 * Draws a planned transit route with this screen's own start and end icons.
	 */
	static class TransitRouteOverlayImpl extends TransitRouteOverlay {
		final ActivityMultiTracking activity;

		TransitRouteOverlayImpl(ActivityMultiTracking activity, BaiduMap baiduMap) {
			super(baiduMap);
			this.activity = activity;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return activity.startPointIcon;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return activity.endPointIcon;
		}
	}

	/**
	 * Draws a planned walking route with this screen's own start and end icons.
	 */
	static class WalkingRouteOverlayImpl extends WalkingRouteOverlay {
		final ActivityMultiTracking activity;

		WalkingRouteOverlayImpl(ActivityMultiTracking activity, BaiduMap baiduMap) {
			super(baiduMap);
			this.activity = activity;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return activity.startPointIcon;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return activity.endPointIcon;
		}
	}

	/** The views of the friend popup, kept on its layout. */
	static class PopupInfoHolder {
		ImageView iconView;
		TextView addressView, nicknameView, telView;

		PopupInfoHolder(ActivityMultiTracking activity) {
		}
	}
}
