/*
 * Records a walk, ride or drive on a map screen and saves it. GPSListenerService does the
 * recording: it is started and bound here, gets a Messenger wrapping locationHandler, and reports
 * fixes, data-ready and save-done codes that LocationHandler turns into redrawn figures, polyline
 * and markers. Separately, a LocationClient polling every 10 s and the orientation sensor move the
 * "my location" mark, and each client fix lays a new geofence around the rider while asking to
 * drop the previous one. At launch InitTrackTask either offers to take up an unfinished track or
 * calls initTracking, which shows a waiting dialog, creates the clock handler and starts the
 * service on a background thread. Saving runs from the slider to the name dialog, then a map
 * snapshot, then SaveTrackTask, which writes the history row, has the service save, and exits.
 */
package com.renrebex.locus;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.baidu.mapapi.map.MyLocationConfigeration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOvelray;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.entity.RuteHistory;
import com.renrebex.entity.RuteStoreInfo;
import com.renrebex.utils.CalTwoPointDistance;
import com.renrebex.utils.Constant;
import com.renrebex.dialog.CustomDialog;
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
import com.baidu.location.BDGeofence;
import com.baidu.location.BDLocationListener;
import android.os.Message;
import com.baidu.location.GeofenceClient.OnGeofenceTriggerListener;
import com.renrebex.appliction.R;
import com.baidu.location.GeofenceClient.OnAddBDGeofencesResultListener;
import com.baidu.location.GeofenceClient.OnRemoveBDGeofencesResultListener;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Messenger;
import com.renrebex.database.MyDatabase;
import java.io.FileOutputStream;

/**
 * The activity is its own click, slider and route-plan listener, and every nested static class
 * holds a back reference to it and reads or writes its package-private fields directly, so
 * renaming or privatising a field breaks those helpers.
 */
public class ActivityTracking extends ModelActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnGetRoutePlanResultListener {
	
	public static ActivityTracking activityTracking;
	/**
	 * Static and initially the external-storage image folder; preparePhotoFile replaces it with
	 * the internal data folder when external storage is not mounted, and because it is static that
	 * replacement stays in effect for later instances in the same process.
	 */
	static File imgDir = new File(AppSettings.IMG_FILE_SD);
	/**
	 * Created by initTracking, restarted by LocationHandler on PREPARE_DATA_END and emptied in
	 * onDestroy; while its self-rescheduling message is queued it advances elapsedTime once a
	 * second.
	 */
	static Handler timerHandler = null;
	/**
	 * Created in initHandler before any bind happens, because onServiceConnected wraps it in the
	 * Messenger the service reports through; service messages therefore arrive on the main thread.
	 */
	static Handler locationHandler = null;
	/**
	 * Path of the last map snapshot that was written or the last photo the crop screen returned;
	 * SaveTrackTask stores it in the history row and then resets it to empty so the next track
	 * starts without a picture.
	 */
	public static String imgUrl = "";
	/**
	 * Set by the ON_GOOD and ONE_FIX messages and never cleared in this class; until it is true,
	 * releasing the slider only snaps it back and shows a toast instead of opening the save
	 * dialog.
	 */
	static boolean hasLocationFix = false;

	private ActivityTracking.MyOrientationListener mOrientationListener;
	int trackCount;
	float direction;
	/**
	 * Latest compass azimuth in degrees from OrientationChangeListener, used as the direction of
	 * the location mark built in onReceiveLocation.
	 */
	float trackFlag;
	Context context;
	// multi-directional Sliding Drawer
	private MultiDirectionSlidingDrawer mDrawer;
	private TextView backLabel;
	private Button photoButton;
	private Button saveButton;
	private Button locateButton;
	private Button compassButton;
	private Button zoomInButton;
	private Button zoomOutButton;
	Dialog loadingDialog;
	private ImageView modeImage;
	private Dialog savingDialog;
	private Dialog endDialog;
	BDLocation currentLocation;
	TextView timeText;
	EditText nameEdit;
	private TextView confirmButton;
	Dialog saveDialog;
	int routeTypeInHistory;
	private TextView gpsSettingsButton;
	private TextView continueButton;
	private TextView cancelButton;
	private TextView statusText;
	File photoFile;
	String photoFileName;
	LatLng currentLatLng;
	RuteHistory history;
	RuteStoreInfo storeInfo;
	List<RuteStoreInfo> storeInfoList;
	String startTimestamp;
	double lastLongitude;
	double lastLatitude;
	String startAddress;
	private String endShortAddress;
	private String startShortAddress;
	private String startCity;
	private String endCity;
	LatLng endLatLng;
	private double locLongitude;
	private double locLatitude;
	String endAddress;
	private double savedLongitude;
	private double savedLatitude;
	CalTwoPointDistance distanceCalculator;
	ActivityTracking.AddGeofenceListener addGeofenceListener;
	Chronometer timer;
	private TextView durationText;
	private TextView calorieText;
	private TextView gradeText;
	private TextView maxSpeedText;
	private TextView maxAltitudeText;
	private TextView altitudeText;
	private TextView avgSpeedText;
	private TextView speedText;
	TextView distanceText;
	List<LatLng> latLngList;
	List<Float> speedList;
	List<Marker> markers;
	List<Float> heightList;
	List<LatLng> routePoints;
	SeekBar seekBar;
	private RelativeLayout seekBackground;
	GeofenceClient mGeofenceClient;

	// markers
	BitmapDescriptor startIcon;
	BitmapDescriptor endIcon;

	// GPS service
	GPSListenerService gpsService;
	/**
	 * The service's track data, replaced on PREPARE_DATA_END and ON_GOOD; it is null until the
	 * first of these arrives, which is why redrawTrack, refreshTrack and showSaveDialog check it
	 * first.
	 */
	TrackInfos trackInfos;
	/**
	 * Volatile because the location client callback and LocationHandler both write it;
	 * updateLocation and saveLocation read it and need it to be non-null.
	 */
	volatile BDLocation currentBdLocation;
	private Marker startMarker;
	private Marker endMarker;
	private LinearLayout overlayLayout;
	private LocationClient locationClient;
	private BitmapDescriptor compassIcon;
	/**
	 * Switched between NORMAL and COMPASS by the compass button; any other mode is left as it is.
	 */
	LocationMode currentMode;

	// Baidu Maps
	MapView mapView;
	BaiduMap mMap;

	/**
	 * Seconds counted by TimerHandler, one per tick; it becomes the saved route time and the
	 * divisor of the average speed.
	 */
	long elapsedTime = 0;
	private boolean isFirstRun = true;
	public ActivityTracking.MyLocationListenner myListener = new ActivityTracking.MyLocationListenner(this);
	/**
	 * Only a scratch value: zoomIn and zoomOut overwrite it from the live map status before
	 * stepping.
	 */
	private float zoomLevel = 2;
	private int seekCount = 0;
	private int sampleCount = 5;
	private boolean requestingLocation = false;
	/**
	 * True until updateMyLocation has re-centred the map once on a fix through its second branch.
	 */
	private boolean firstFix = true;
	private boolean autoLocate = true;
	private String gpsStatus = "ON_GOOD";
	/**
	 * Gate read by StartTrackingRunnable on its own thread. showLoadingDialog sets it true just
	 * before that thread is launched, the continue button sets it true again after the GPS dialog
	 * closes, and both dialog dismissals set it false.
	 */
	Boolean gpsEnabled = false;
	private final int walkMode = 0;
	private final int rideMode = 1;
	private final int cycleMode = 2;
	private int lastStatus = 0;
	private String weather = "晴转多云";
	private String temperature = "15--20度";
	private float minDistance = 0.001f;
	/**
	 * 0, 1 and 2 pick the walking, riding and car slider thumbs and a walking route search, 3
	 * picks a driving search; any other value, such as the default 10 read from the intent,
	 * changes neither.
	 */
	int routeType = 0;

	// RouteLine history property
	String routeName = "";
	private double totalDistance = 0;
	private String routeSummary = "";
	private String routeDetail = "";
	private String routeTip = "";

	// RouteStoreInfo
	private String durationSeconds = "0";
	private String maxSpeedStr = "0.00";
	private String avgSpeedStr = "0.00";
	private String maxAltitudeStr = "0.00";
	private String altitudeStr = "0.00";
	private String latStr = "0.00";
	private String lngStr = "0.00";
	private String gradeStr = "0.00";
	private String calorieStr = "0.00";
	/**
	 * Summary distance as copied by updateSummary; onReceiveLocation parses it both as the integer
	 * fence radius and as the 0.2 threshold for framing the map.
	 */
	String distanceStr = "0.00";
	String durationStr = "0.00";
	private String startTimeStr = "0";
	private String trackIdStr = "1";

	private int retryCount = 0;
	private boolean startLocated = false;
	private LocationClient startClient = null;
	private int locationCount = 0;
	private float distSum = 0;
	private float speedSum = 0;
	private List<LatLng> pathPoints = new ArrayList<LatLng>();
	private final int driveMode = 3;
	private int pollMode = 1;
	private final int stateIdle = 0;
	private final int stateActive = 1;
	private final int stateUnknown = 0;
	List<String> storeNames = new ArrayList<String>();
	private List<String> pathNames = new ArrayList<String>();
	int itemCount = 0;
	private boolean canTrack = true;
	/**
	 * How many points back updateSummary looks to compute the grade between that earlier point and
	 * the latest one.
	 */
	int preNPoints = 10;
	public String DEFAULT_TEXT = "0.00";
	public String TEXT = "1";
	public String IMG = "2";
	String fromWhere = "";
	RoutePlanSearch routePlanSearch = null;
	/**
	 * Set to -1 whenever a route-plan result succeeds.
	 */
	int routeIndex = -2;
	RouteLine routeLine = null;
	OverlayManager routeOverlay = null;
	private ServiceConnection serviceConnection = new TrackingServiceConnection(this);
	private LocationListener locationListener = new LocationUpdateListener(this);
	/**
	 * Receives the geofence messages posted by the three geofence listeners; TrackingHandler acts
	 * only on "exit".
	 */
	public Handler MessageHandler = new TrackingHandler(this);

	/**
	 * stop service safety
	 */
	private void stopGpsBinding() {
		if (gpsService != null && serviceConnection != null) {
			try {
				unbindService(serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs when the save dialog is confirmed: it marks the first tracking as done, stamps the
	 * start time, draws the end marker at the last track point, then requests a snapshot whose
	 * callback goes on to SaveTrackTask.
	 */
	private void startTracking() {
		TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
		// record the start time
		long startTimeSec = System.currentTimeMillis() / 1000L;
		// Whole seconds since the epoch as text, so 1234567890123 ms becomes "1234567890".
		startTimestamp = String.valueOf(startTimeSec);
		drawEndMarker();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		takeSnapshot(startTimestamp, true);
	}

	/**
	 * Returns at once unless a fix was already stored in currentLocation and the service is bound;
	 * it then takes the service's latest fix, gives it to the map with the current heading and
	 * animates the map to it.
	 */
	final void updateMyLocation() {
		if (currentLocation != null && gpsService != null) {
			currentLocation = gpsService.getMyLoc();
			MyLocationData locData = new MyLocationData.Builder()
	        .accuracy(currentLocation.getRadius())
	        // 此处设置开发者获取到的方向信息，顺时针0-360
	        .direction(direction)
	        .latitude(currentLocation.getLatitude())
	        .longitude(currentLocation.getLongitude())
	        .build();
			mMap.setMyLocationData(locData);
			
			currentLatLng = new LatLng(currentLocation.getLatitude(),
					currentLocation.getLongitude());
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(currentLatLng);
			if (mMap != null) {
				// A failed animation is swallowed so the location data set above is still kept.
				try {
					mMap.animateMapStatus(statusUpdate);
				} catch (Exception e) {
					
				}
			}
			// 重新设置用户位置，  方向 100
			if (currentLocation != null && mapView != null) {
				MyLocationData locData1 = new MyLocationData.Builder()
				        .accuracy(currentLocation.getRadius())
				        .direction(100)
				        .latitude(currentLocation.getLatitude())
				        .longitude(currentLocation.getLongitude())
				        .build();
				mMap.setMyLocationData(locData1);

				// The one-time centring on the first fix; later fixes reach the map only through
				// the animation above.
				if (firstFix) {
					firstFix = false;
					MapStatusUpdate statusUpdate1 = MapStatusUpdateFactory.newLatLng(
						new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));	//  实现动画跳转		
					mMap.animateMapStatus(statusUpdate1);
				}
			}
		}
	}

	/**
	 * Steps from the live zoom by 2 and applies it only when the result is at most 20, so 16 goes
	 * to 18 while 19 would make 21 and nothing happens; the map's own range is set to 3–17 in
	 * initViews.
	 */
	private void zoomIn() {
		zoomLevel = mMap.getMapStatus().zoom;
		zoomLevel += 2;
		if (zoomLevel <= 20) {
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mMap.animateMapStatus(statusUpdate);
		}
	}

	/**
	 * Steps down by 2 and applies it only when the result is at least 6: 16 goes to 14, while 7
	 * would make 5 and is ignored.
	 */
	private void zoomOut() {
		zoomLevel = mMap.getMapStatus().zoom;
		zoomLevel -= 2;
		if (zoomLevel >= 6) {
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mMap.animateMapStatus(statusUpdate);
		}
	}

	/**
	 * Opens the system location-source settings screen so the user can switch GPS on.
	 */
	private void openLocationSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);		
	}

	/**
	 * Builds a new dialog on every call; it cannot be dismissed with back, so only its cancel
	 * button or the confirm button, handled in onClick under tracking_save_confirm, closes it.
	 */
	final void showSaveDialog() {
		saveDialog = new Dialog(this, R.style.dialog);
		saveDialog.setContentView(R.layout.dialog_tracking_save);
		timeText = (TextView) saveDialog.findViewById(R.id.tracking_save_time);
		// The time stays empty while no track point exists yet.
		TrackInfos.Pnt lastPnt = trackInfos != null ? trackInfos.getLastPnt() : null;
		timeText.setText(lastPnt != null ? "" + lastPnt.getTime() : "");
		nameEdit = (EditText) saveDialog.findViewById(R.id.tracking_save_name_edit);
		confirmButton = (TextView) saveDialog.findViewById(R.id.tracking_save_confirm);
		confirmButton.setOnClickListener(this);
		TextView cancelButton = (TextView) saveDialog.findViewById(R.id.tracking_save_cancel);
		cancelButton.setOnClickListener(new CancelSaveListener(this));
		TextView nameButton = (TextView) saveDialog.findViewById(R.id.tracking_save_name_button);
		nameButton.setOnClickListener(new ConfirmSaveListener(this));
		saveDialog.setCancelable(false);
		saveDialog.show();
	}

	/**
	 * Leaves for good: the tracking flags in TrackSettings go to 0 so the next launch does not
	 * offer to take this track up, the marker bitmaps are recycled, the service is stopped and
	 * unbound, and the activity finishes.
	 */
	final void exitTracking() {
		YetuApplication.activityTrackingState = 0;
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		TrackSettings.putInt(context, TrackSettings.IS_TRACKING, 0);
		TrackSettings.putInt(context, TrackSettings.IS_FIRST_TRACKING, 0);
		seekBar.setProgress(0);
		// recycle bitmap
		startIcon.recycle();
		endIcon.recycle();
		stopService(new Intent(context, getServiceClass()));
		stopGpsBinding();
		finish();
	}

	/**
	 * Gives photoFile a fresh timestamped name in imgDir, falling back to the internal data folder
	 * when external storage is unmounted and creating the folder when it is missing; both snapshot
	 * callbacks call it before writeBitmap.
	 */
	final void preparePhotoFile() {
	    photoFileName = getPhotoFileName();
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgDir = new File(AppSettings.IMG_FILE_DATA);
		}
		if (!imgDir.isDirectory()) {
			AppSettings.getInstance().mkdir(imgDir.toString());
		}
		System.out.println("ph:" + imgDir.toString());
		System.out.println("ph:" + AppSettings.IMG_FILE_DATA);
		
	    photoFile = new File(imgDir, photoFileName);
	}

	/**
	 * The sensor listener forwards headings to OrientationChangeListener; listening only begins
	 * once start() is called, which initViews does right after this.
	 */
	private void initOrientationListener() {
		mOrientationListener = new ActivityTracking.MyOrientationListener(this, getApplicationContext());
		mOrientationListener.setOnOrientationListener(new OrientationChangeListener(this));
	}

	/**
	 * Altitudes are shown unrounded, as the raw double text.
	 */
	private void showAltitude(double altitude, double maxAltitude) {
		altitudeText.setText("" + altitude);
		maxAltitudeText.setText("" + maxAltitude);
	}

	/**
	 * Current and maximum speed are rounded to two decimals; the average is multiplied by 1000
	 * before rounding, so 0.0125 is shown as 12.5.
	 */
	private void showSpeedStats(double speed, double maxSpeed, double avgSpeed) {
		speedText.setText("" + Tools.roundDecimal(speed, 2));
		maxSpeedText.setText("" + Tools.roundDecimal(maxSpeed, 2));

		avgSpeedText.setText("" + Tools.roundDecimal(avgSpeed * 1000, 2));
		Log.d("平均速度===", "" + Tools.roundDecimal(avgSpeed * 1000, 2));
	}

	/**
	 * startService keeps the service running after this screen unbinds, which is what lets the
	 * "background" exit keep recording, while bindService delivers its binder to
	 * TrackingServiceConnection; the extras tell it the track mode (1 new, 2 append) and to begin
	 * tracking.
	 */
	private void startGpsService(int trackMode, boolean startTracking) {
		if (!isServiceRunning(getServiceClass().toString())) {
			Intent intent = new Intent(this, getServiceClass());
			intent.putExtra("track_mode", trackMode);
			intent.putExtra("start_tracking", startTracking);
			startService(intent);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Fills the figures panel from the summary, the latest point and a point preNPoints back, then
	 * copies the values into the string fields that geofencing and saving read later.
	 */
	private void updateSummary(TrackInfos.Summary summary, TrackInfos.Pnt nPnt, TrackInfos.Pnt currPnt) {
		double angle = 0;
        if ((int) elapsedTime == 0) {
            Log.d("ActivityMultiTracking 时间间隔:==", "" + elapsedTime);
        } else {
            double avgSp = Double.valueOf(summary.strDistance) / (elapsedTime * 0.001 / 3600.0D);
        }
        // elapsedTime counts seconds, divided into hours; the shown value is scaled by 1000
        double avgSpFix;
		// Guards the zero divisor when elapsedTime is exactly 0.
		if ((int) elapsedTime == 0) {
			Log.d("ActivityTracking 时间间隔:==", "" + elapsedTime);
			avgSpFix = 0;
		} else {
			// Example: a distance of "2.5" after 1800 seconds gives 2.5 / 0.5 = 5.0, which
			// showSpeedStats then shows as 5000.0.
			avgSpFix = Double.valueOf(summary.strDistance) / (elapsedTime / 3600.0D);
		}
		Log.d("ActivityTracking avgSpeed:==", "" + avgSpFix);
		
		showSpeedStats(Double.valueOf(currPnt.speed), Double.valueOf(summary.strMaxSpeed), avgSpFix);
		
		showAltitude(currPnt.height, Double.valueOf(summary.strMaxLevel));
		distanceText.setText("" + Tools.roundDecimal(Double.valueOf(summary.strDistance), 2));
		Log.d("运动距离====", "" + Tools.roundDecimal(Double.valueOf(summary.strDistance), 2));
		
        // Grade comes from the horizontal distance and the height difference between the earlier
        // and the latest point, passed to Tools.angle and divided by 10; any exception in this
        // step leaves the grade at 0.
        try {
            double xDistance = TrackInfos.distance(nPnt, currPnt);
            double yDistance = currPnt.height - nPnt.height;
            angle = Tools.angle(xDistance, yDistance) / 10;
        } catch (Exception e) {
        }
        gradeText.setText(Tools.cookGrade(angle));
        
        // Calories are derived from the total distance alone.
        double mCalorie = Tools.calculateCalorie(Double.valueOf(summary.strDistance));
        calorieText.setText(Tools.cookCalorie(mCalorie));
		
		distanceStr = summary.strDistance;
		durationSeconds = String.valueOf(elapsedTime);
		// durationStr holds the latest point's time, while durationSeconds holds the clock's
		// elapsed seconds.
		durationStr = String.valueOf(currPnt.time);
		trackIdStr = String.valueOf(trackInfos.id);
		startTimeStr = summary.strStartTime;
	}

	final void setStatus(String status) {
		statusText.setText(status);
	}

	/**
	 * The snapshot arrives later on SnapshotSaveCallback; with isAutoSave true that callback
	 * continues into saving the track, otherwise it only keeps the picture.
	 */
	private void takeSnapshot(String timestamp, boolean isAutoSave){
		mMap.snapshot(new SnapshotSaveCallback(this, isAutoSave));
	}

	/**
	 * The camera app writes straight into photoFile; onActivityResult with request 101 picks the
	 * file up if it exists.
	 */
	private void takePhoto(String timestamp) {
		photoFileName = getPhotoFileName();
		photoFile = new File(imgDir, photoFileName);
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		YetuLog.d(photoFile.toString());
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(photoFile));
		startActivityForResult(takePictureIntent, 101);
	}

	/**
	 * The poll icon is shown while the drawer is open and the normal icon while it is closed.
	 */
	private void updateModeIcon(boolean pollMode){
		if(pollMode){
			modeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_track_mode_poll));
		}else{
			modeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_track_mode_normal));
		}
	}

	/**
	 * Records a geofence id once the client confirms it was added; RemoveFenceListener takes ids
	 * out again.
	 */
	final void addStoreName(String name) {
		storeNames.add(name);
	}

	/**
	 * Order matters: the loading dialog sets gpsEnabled true before the start thread reads it; the
	 * clock handler exists here but its first tick is only sent on PREPARE_DATA_END.
	 */
	final void initTracking() {
		showLoadingDialog();
		timerHandler = new TimerHandler(this);
		startLoadTask();
	}

	/**
	 * The first call records the start city and address from the fix, replacing any taken from the
	 * launching intent; every call moves endLatLng to the fix, which onReceiveLocation then uses
	 * to frame the map.
	 */
	final synchronized void updateLocation() {
		if (!startLocated) {
			startLocated = true;
			startCity = currentBdLocation.getCity();
			startAddress = currentBdLocation.getAddrStr();
		}
		locLongitude = currentBdLocation.getLongitude();
		locLatitude = currentBdLocation.getLatitude();
		endLatLng = new LatLng(locLatitude, locLongitude);
	}

	/**
	 * Keeps the previous end city and address when the fix carries none, so a fix without an
	 * address does not blank them.
	 */
	final synchronized void saveLocation() {
		if (currentBdLocation.getCity() != null) {
			endCity = currentBdLocation.getCity();
		}
		if (currentBdLocation.getAddrStr() != null) {
			endAddress = currentBdLocation.getAddrStr();
		}
		savedLongitude = currentBdLocation.getLongitude();
        savedLatitude = currentBdLocation.getLatitude();
	}

	/**
	 * 重绘运动数据、历史轨迹和起点marker
	 */
	final void redrawTrack() {
		// mMap.clear() removes the planned route overlay as well, so it is added again first; the
		// start marker is drawn only for a new track, track mode 1.
		if (trackInfos != null) {
			mMap.clear();
			if (routeOverlay != null) {
				routeOverlay.addToMap();
			}
			// 显示当前跑步数据
			showSummary();
			
			drawHistoryLine();
			if (getTrackMode() == 1) {
				drawStartMarker();
			}
		}
	}

	/**
	 * 在地图上绘制历史轨迹
	 */
	private void drawHistoryLine() {
		// The points come from the service's static list; with fewer than 3 points, for instance
		// right after a start with 2 fixes, no line is drawn.
		List<LatLng> historyPoints = GPSListenerService.getPointList();
		if (historyPoints.size() >= 3) {
			if (YetuApplication.DEBUG)
				Log.d("ActivityTracking paintLine history count===",
						"" + historyPoints.size());
			PolylineOptions mOverlayOptions = new PolylineOptions().width(4)
					.color(0xFF81C7BD).points(historyPoints);
			mMap.addOverlay(mOverlayOptions);
		}
	}

	/**
	 * 显示运动数据
	 */
	private void showSummary() {
		// Both the summary and a latest point are needed, since updateSummary reads values from
		// each.
		if (trackInfos.getSummary() != null && trackInfos.getLastPnt() != null) {
			updateSummary(trackInfos.getSummary(), trackInfos.getPreNPnt(preNPoints), trackInfos.getLastPnt());
		}
	}

	/**
	 * Runs on every ON_GOOD message after LocationHandler has set trackInfos and
	 * currentBdLocation, which saveLocation needs; each redraw step has its own catch so a failure
	 * in one does not skip the rest, and unlike redrawTrack the start marker is drawn in every
	 * track mode.
	 */
	final void refreshTrack() {
		if (trackInfos != null) {
			saveLocation();
			try {
				updateSummary(trackInfos.getSummary(), trackInfos.getPreNPnt(preNPoints), trackInfos.getLastPnt());
			} catch (Exception e) {
				System.out.print(e.toString());
			}
			// clear() removes every overlay before the route, markers and line are redrawn.
			mMap.clear();
			if (routeOverlay != null) {
				routeOverlay.addToMap();
			}
			try {
				drawStartMarker();
			} catch (Exception e) {
				System.out.print(e.toString());
			}
			try {
				drawHistoryLine();
			} catch (Exception e) {
				System.out.print(e.toString());
			}
		}
	}

	private void drawStartMarker() {
		// The first track point marks the start; its latitude and longitude are stored as text and
		// parsed here, and with no points yet nothing is drawn.
		TrackInfos.Pnt startPnt = trackInfos.getFirstPnt();
		Log.d("ActivityTracking printStartMark:====", "" + startPnt);
		if (startPnt != null) {
			LatLng startLatLng = new LatLng(Double.valueOf(startPnt.lat),
					Double.valueOf(startPnt.lon));
			Log.d("ActivityTracking printStartMark:====begin print start latlng:/n", "" + startLatLng);
			MarkerOptions startOps = new MarkerOptions().position(startLatLng)
					.icon(endIcon).perspective(true).anchor(0.5f, 0.5f)
					.rotate((float) 0).zIndex(1);
			startMarker = (Marker) (mMap.addOverlay(startOps));
		}
	}
	
	private void drawEndMarker() {
		// The last track point gets the marker at zIndex 110, above the start marker's 1, so when
		// the two overlap this one stays on top.
		TrackInfos.Pnt endPnt = trackInfos.getLastPnt();
		Log.d("ActivityTracking printEndMark:====", "" + endPnt);
		if (endPnt != null) {
			LatLng endLatLng = new LatLng(Double.valueOf(endPnt.lat),
					Double.valueOf(endPnt.lon));
			Log.d("ActivityTracking printEndMark:====begin print start latlng:/n", "" + endLatLng);
			MarkerOptions endOps = new MarkerOptions().position(endLatLng)
					.icon(startIcon).perspective(true).anchor(0.5f, 0.5f)
					.rotate((float) 0).zIndex(110);
			endMarker = (Marker) (mMap.addOverlay(endOps));
		}
	}

	/**
	 * A new thread runs each check; StartTrackingRunnable posts its dialog work back to the main
	 * thread itself.
	 */
	private void startLoadTask() {
		new Thread(new StartTrackingRunnable(this)).start();
	}
	
	/**
	 * Not cancellable; it closes when the service reports PREPARE_DATA_END, or when
	 * StartTrackingRunnable finds GPS off and swaps in the GPS dialog.
	 */
	private void showLoadingDialog() {
		gpsEnabled = true;
		savingDialog = new Dialog(this, R.style.dialog);
		savingDialog.setContentView(R.layout.dialog_tracking_saving);
		savingDialog.setCancelable(false);
		savingDialog.show();
	}
	
	/**
	 * Asks what to do without GPS; its settings, continue and cancel buttons are handled in
	 * onClick.
	 */
	final void showEndDialog() {
		gpsEnabled = false;
		endDialog = new Dialog(this, R.style.dialog);
		endDialog.setContentView(R.layout.dialog_tracking_gps_end);
		gpsSettingsButton = (TextView) endDialog.findViewById(R.id.tracking_gps_settings);
		continueButton = (TextView) endDialog.findViewById(R.id.tracking_gps_continue);
		cancelButton = (TextView) endDialog.findViewById(R.id.tracking_gps_cancel);
		gpsSettingsButton.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		endDialog.setCancelable(false);
		endDialog.show();
	}

	final void dismissLoadingDialog() {
		gpsEnabled = false;
		if (savingDialog != null) {
			savingDialog.dismiss();
		}	
	}
	
	private void dismissEndDialog() {
		if (endDialog != null) {
			endDialog.dismiss();
		}
		gpsEnabled = false;
	}
	
	final void enableGps() {
		// Reads whether the "gps" provider is on into gpsEnabled and, when it is off, asks the
		// platform to switch it on.
		gpsEnabled = Settings.Secure.isLocationProviderEnabled(getContentResolver(), "gps");
		if(!gpsEnabled){
			Settings.Secure.setLocationProviderEnabled(getContentResolver(), "gps", true);
		}
	}

	/**
	 * Requires context to be set before it runs, since the geofence client and TrackSettings use
	 * it; the map is fetched before SearchButtonProcess clears it, and locationHandler is created
	 * at the very end before any service bind can happen.
	 */
	@SuppressLint("NewApi") 
	private void initViews() {
		
		setFirstTitle(0, getString(R.string.top_home));
		setCenterTitle(0, getString(R.string.track_index));
		backLabel = (TextView) findViewById(R.id.tracking_back);
		backLabel.setOnClickListener(this);
		
		startIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		endIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_markb);

		photoButton = (Button) findViewById(R.id.tracking_photo);
		photoButton.setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.tracking_save);
		saveButton.setOnClickListener(this);
		locateButton = (Button) findViewById(R.id.tracking_locate);
		locateButton.setOnClickListener(this);
		compassButton = (Button) findViewById(R.id.tracking_compass);
		compassButton.setOnClickListener(this);
		zoomInButton = (Button) findViewById(R.id.tracking_zoom_in);
		zoomInButton.setOnClickListener(this);
		zoomOutButton = (Button) findViewById(R.id.tracking_zoom_out);
		zoomOutButton.setOnClickListener(this);	
		
	    overlayLayout = (LinearLayout) findViewById(R.id.tracking_overlay);

		// init baidu MapView
	    mapView = (MapView) findViewById(R.id.tracking_map);
		mMap = mapView.getMap();
		// hide the built-in zoom controls
        int count = mapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
        // baidu map setting
		mMap.setMaxAndMinZoomLevel(3, 17);
		mMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		mMap.getUiSettings().setCompassEnabled(true);
		BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
		
		baiduMapOptions.scaleControlEnabled(true);
		
		baiduMapOptions.zoomControlsEnabled(false);
		// map
		mMap.setMyLocationEnabled(true);
		
		currentMode = LocationMode.NORMAL;
	    // This client is separate from the recording service and only drives the "my location"
	    // mark and the geofences: GPS is on, coordinates come back as bd09ll, a fix arrives every
	    // 10000 ms and each fix carries an address, which updateLocation and saveLocation read.
	    locationClient = new LocationClient(this);     //声明LocationClient类
	    locationClient.registerLocationListener( myListener );    //注册监听函数
	    LocationClientOption option = new LocationClientOption();
	    option.setOpenGps(true);
	    option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
	    int span=10000; //10 second
	    option.setScanSpan(span);//设置发起定位请求的间隔时间为10s
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();                   //调用此方法开始定位
	    mMap.setMyLocationConfigeration(new MyLocationConfigeration(currentMode, true, null));//是否允许显示方向信息

		// GeofenceClient
		mGeofenceClient = new GeofenceClient(context);
		ActivityTracking.Geofence geofenceListener = new ActivityTracking.Geofence(this);
		addGeofenceListener = new ActivityTracking.AddGeofenceListener(this);
		mGeofenceClient.registerGeofenceTriggerListener(geofenceListener);
		initOrientationListener();
		// 开启方向监听器
		mOrientationListener.start();
		
		// multi-direction drawer
		mDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.tracking_drawer);
		modeImage = (ImageView) findViewById(R.id.tracking_mode_image);
		
		mDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		mDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		
		timer = (Chronometer) findViewById(R.id.tracking_timer);
		//以下显示全程累计的数据
		durationText = (TextView) findViewById(R.id.tracking_duration);
		calorieText = (TextView) findViewById(R.id.tracking_calorie);
		gradeText = (TextView) findViewById(R.id.tracking_grade);
		
		maxSpeedText = (TextView) findViewById(R.id.tracking_max_speed);
		maxAltitudeText = (TextView) findViewById(R.id.tracking_max_altitude);
		altitudeText = (TextView) findViewById(R.id.tracking_altitude);
		
		avgSpeedText = (TextView) findViewById(R.id.tracking_avg_speed);
		speedText = (TextView) findViewById(R.id.tracking_speed);	
		// distance
		distanceText = (TextView) findViewById(R.id.tracking_distance);	
		// SeekBar
		seekBar = (SeekBar) findViewById(R.id.tracking_seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		statusText = (TextView) findViewById(R.id.tracking_status);
		
		Intent intent = getIntent();
		fromWhere = intent.getStringExtra("fromWhere");
		// From the route-setup screen the route type comes as a string extra, "1" for instance
		// giving riding, and is saved so a later launch from the main frame reads it back; unless
		// "ruteFunction" is "0", the start and end addresses from the intent are kept for the
		// route search.
		if (fromWhere.equals("initLocus")) {
			Bundle b = intent.getExtras();
			routeType = Integer.valueOf(b.getString("gooutfunction", "10"));
			TrackSettings.putInt(context, TrackSettings.RUTE_TYPE, routeType);
			if(!b.getString("ruteFunction", "").equals("0")){
				startAddress = b.getString("startAddress", "");
				endAddress = b.getString("endAddress", "");
				startShortAddress = b.getString("startShortAddress", "");
				endShortAddress = b.getString("endShortAddress", "");
				startCity = b.getString("startCity", "");
				endCity = b.getString("endCity", "");
			}
		} else if (fromWhere.equals("mainFrame")) {
			routeType = TrackSettings.getInt(context, TrackSettings.RUTE_TYPE, 0);
		}
		switch (routeType) {
		case 0:
			seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_icon_walk));
			seekBar.setThumbOffset(0);
			break;
		case 1:
			seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_icon_riding));
			seekBar.setThumbOffset(0);
			break;
		case 2:
			seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_icon_car));
			seekBar.setThumbOffset(0);
			break;

		default:
			break;
		}
		
		seekBackground = (RelativeLayout) findViewById(R.id.tracking_seek_background);
		
		// The search must exist before SearchButtonProcess runs, and its results come back to the
		// onGet...RouteResult methods of this class.
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
				
		SearchButtonProcess();
		initHandler();
	}

	/**
	 * Decides off the main thread whether an unfinished track exists; see InitTrackTask.
	 */
	private void loadInitData() {
		new InitTrackTask(this).execute(new String[]{});
	}
	
	private void clearMap() {
		// clear the map covers
		mapView.getMap().clear();
	}
	
	/**
	 * Puts the clock and every figure back to "00:00:00" or DEFAULT_TEXT after a save.
	 */
	private void resetLabels() {
		timer.setText("00:00:00");
		durationText.setText("00:00:00");
		calorieText.setText("" + DEFAULT_TEXT);
		gradeText.setText("" + DEFAULT_TEXT);
		
		maxSpeedText.setText("" + DEFAULT_TEXT);
		maxAltitudeText.setText("" + DEFAULT_TEXT);
		altitudeText.setText("" + DEFAULT_TEXT);
		
		distanceText.setText("" + DEFAULT_TEXT);
		avgSpeedText.setText("" + DEFAULT_TEXT);
		speedText.setText("" + DEFAULT_TEXT);	
	}

	/**
	 * Creates locationHandler first, then starts the thread that centres the map on the last saved
	 * position.
	 */
	private void initHandler() {
		locationHandler = new LocationHandler(this);
		startLoadThread();
	}

	private void startLoadThread() {
		new Thread(new LoadDataRunnable(this)).start();
	}

	/**
	 * 格式化时间
	 * @param miss Integer
	 * @return	String
	 */
	public String FormatMiss(int miss){
	        String hh=miss/3600>9?miss/3600+"":"0"+miss/3600;//Hour
			String mm=(miss%3600)/60>9?(miss%3600)/60+"":"0"+(miss%3600)/60;//Minute
	        String ss=(miss%3600)%60>9?(miss%3600)%60+"":"0"+(miss%3600)%60;//Second
	        return hh + ":" + mm + ":" + ss;
	}

	/*
	 * 轨迹中显示路线
	 */
	public void SearchButtonProcess() {
        //重置浏览节点的路线数据
        routeLine = null;
        mMap.clear();
        // 设置起点
    	PlanNode stNode = PlanNode.withCityNameAndPlaceName(startCity, startShortAddress);
        // 设置终点
    	PlanNode enNode = PlanNode.withCityNameAndPlaceName(endCity, endShortAddress);
		
    	if (routeType == 0 || routeType == 1 || routeType == 2) {
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode).to(enNode));
    	}
    	else if (routeType == 3) {
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
    	}
	}

	/**
	 * Both the back key and the back label end up in the exit choice dialog rather than closing
	 * the screen directly.
	 */
	protected void backToHome() {
		exitDialog();	
	}

    /**
     * Item indexes 0, 1 and 2 are handled by NewOrAppendListener as new track, take up the last
     * one, and cancel.
     */
    public void chooseNewOrAppend(long trackId){
		new AlertDialog.Builder(this)
		.setItems(new CharSequence[] {"重新开始", "继续上一次", "取消"}, new NewOrAppendListener(this))
		.show();
	}
	
	public void exitDialog() {
		new AlertDialog.Builder(this)
		.setItems(new CharSequence[] {"退出", "后台", "取消"}, new ExitDialogListener(this))
		.show();		
	}
	
    /**
     * Returns the largest value, or 0 for an empty list; for 3.2, 5.1 and 4.0 it returns 5.1.
     */
    public float fastSpeed(List<Float> speedList) {
        float maxSpeed = 0;
        for (float speed : speedList) {
            maxSpeed = maxSpeed > speed ? maxSpeed : speed;
        }
        return maxSpeed;
    }

	/**
	 * Joins path and name without adding a separator, so filePath must end with one;
	 * makeRootDirectory creates only the last folder of filePath.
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
	 * Called by InitTrackTask on its background thread, which keeps the database read off the main
	 * thread.
	 */
	public long getLastTrackId() {
		DBHelper dbHelper = new DBHelper(this);
        return dbHelper.getLastTrackRecordId();
	}
	
	/**
	 * The last known position is stored as JSON under LOC_INFO; a missing entry or text Gson
	 * cannot parse gives null.
	 */
	public LocInfo getLocInfo() {
		String locInfoStr = TrackSettings.getString(this, Constant.LOC_INFO);
		LocInfo locInfo = null;
		if (locInfoStr == null) {
			locInfo = null;
		} else {
			try {
				Gson gson = new Gson();
				locInfo  = gson.fromJson(locInfoStr, LocInfo.class);
			} catch (Exception e) {
				locInfo = null;
			}
		}
		return locInfo;
	}

	@SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
	    final SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

		String fileName = format.format(date);

		return (fileName + ".jpg");
	}

    protected String getRoadmapId() {
        return TrackSettings.getString(this, "CUR_ROADMAP_ID");
    }

    protected String getRoadmapType() {
        return TrackSettings.getString(this, "CUR_ROADMAP_TYPE");
    }

	/**
	 * The single place naming the recorder, used for starting and stopping it and for the running
	 * check.
	 */
	protected Class<? extends Service> getServiceClass() {
		return GPSListenerService.class;
	}

    /**
     * 1 means a new track and 2 a taken-up one, as written by InitTrackTask and
     * NewOrAppendListener.
     */
    protected int getTrackMode() {
        return TrackSettings.getInt(this, "TRACK_MODE");
    }

    /**
     * 服务方法 - 是否自由模式
     * 
     * @return 是/否
     */
    protected boolean isFreeMode() {
    	String roadmapid = TrackSettings.getString(this, "CUR_ROADMAP_ID");
    	if (roadmapid == null) {
    		return true;
    	}
        return false;
    }

    //判断服务是否开启
    public boolean isServiceRunning(String ServiceName) {

        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo serviceInfo : runningService) {

            if (serviceInfo.service.getClassName().equals(ServiceName)) {

                return true;

            }

        }
        return false;
    }	

    /**
     * GPS服务是否在工作
     * 
     * @return 是/否
     */
    public boolean isServiceStarted(Context context, String packageName) {
        boolean isWorking = false;
        try {
            ActivityManager myManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> runningService = myManager
                    .getRunningServices(1000);
            for (ActivityManager.RunningServiceInfo serviceInfo : runningService) {
                if (serviceInfo.service.getPackageName().compareTo(packageName) == 0) {
                    isWorking = true;
                    break;
                }
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        return isWorking;
    }

	/**
	 * Creates only the last folder of the path, since mkdir does not make parents; any failure is
	 * ignored.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// After the camera, request 101, the file exists only if a picture was actually taken, so
		// a cancelled capture goes no further; a taken picture goes to the crop screen as request
		// 103.
		if (requestCode == 101
				&& new File(photoFile.toString()).exists()) { // 获取拍照信息
			System.out.println("TAKE_PHOTO_CAMERA img path:"
					+ photoFile.getAbsoluteFile());
			Intent mintent = new Intent(this, ClipPictureActivity.class);
			mintent.putExtra("tempFile", photoFile.getAbsoluteFile()
					.toString());
			mintent.putExtra("picName", photoFileName);
			startActivityForResult(mintent, 103);
		}

		// The crop result only counts when it returns an Intent; resultCode is not checked in
		// either branch.
		if (requestCode == 103 && data != null) { // 获取裁切照片信息
			imgUrl = photoFile.getAbsolutePath();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		backToHome();
	}

	@Override
	public void onClick(View btn) {
		switch (btn.getId()) {
		case R.id.tracking_back:
			backToHome();
			break;	
		case R.id.tracking_compass:
			// Flips between normal and compass display of the location mark.
			switch (currentMode) {
			case NORMAL:
				currentMode = LocationMode.COMPASS;
				mMap.setMyLocationConfigeration(new MyLocationConfigeration(currentMode, true, compassIcon));
				break;
			case COMPASS:
				currentMode = LocationMode.NORMAL;
				mMap.setMyLocationConfigeration(new MyLocationConfigeration(currentMode, true, compassIcon));
				break;
			default:
				break;
			}
			break;
		case R.id.tracking_save:
			// Saves only a map picture: with autoSave false, SnapshotSaveCallback shows a toast
			// and no track is stored.
			takeSnapshot(startTimestamp, false);
			break;
		case R.id.tracking_zoom_in:
			zoomIn();
			break;
		case R.id.tracking_zoom_out:
			zoomOut();
			break;
		case R.id.tracking_locate:
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.requestLocation();
			}
			break;
		case R.id.tracking_photo:
			takePhoto(startTimestamp);
			break;
		case R.id.tracking_gps_cancel:
			dismissEndDialog();
			break;
		case R.id.tracking_gps_settings:
			dismissEndDialog();
			openLocationSettings();
			startLoadTask();
			break;
		case R.id.tracking_gps_continue:
			dismissEndDialog();
			// Set after dismissEndDialog because that call clears it; the relaunched check then
			// starts the service.
			gpsEnabled = true;
			startLoadTask();
			break;
		// The real save path: slider reset, name dialog closed, a progress dialog shown and kept
		// until SaveTrackTask finishes, then startTracking leads into the snapshot and the save.
		case R.id.tracking_save_confirm:
			seekBar.setProgress(0);
			saveDialog.dismiss();
			loadingDialog = CustomDialog.createLoadingDialog(this, getString(R.string.save_the_locus_ing), false);
			loadingDialog.show();
			startTracking();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tracking_baidu);
		context = this;
		initViews();
		loadInitData();
	}

	@Override
	protected void onDestroy() {
        if (timerHandler != null)
            timerHandler.removeCallbacksAndMessages(null);
        if (locationHandler != null)
            locationHandler.removeCallbacksAndMessages(null);
		// 退出时销毁定位
        locationClient.stop();
        routePlanSearch.destroy();
		mMap.setMyLocationEnabled(false);
		// 关闭方向感应监听
		mOrientationListener.stop();
		mapView.onDestroy();
		mapView = null;
		overlayLayout.removeAllViews();
        overlayLayout.removeAllViewsInLayout();
        
		super.onDestroy();
	}

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, R.string.route_plan_failed, Toast.LENGTH_SHORT).show();
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeIndex = -1;
            routeLine = result.getRouteLines().get(0);
            
            DrivingRouteOvelray overlay = new DrivingRouteOverlayImpl(this, mMap);
            routeOverlay = overlay;
            mMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, R.string.route_plan_failed, Toast.LENGTH_SHORT).show();
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeIndex = -1;
            routeLine = result.getRouteLines().get(0);
            
            TransitRouteOverlay overlay = new TransitRouteOverlayImpl(this, mMap);
            mMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(context, R.string.route_plan_failed, Toast.LENGTH_SHORT).show();
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeIndex = -1;
            routeLine = result.getRouteLines().get(0);
            
            WalkingRouteOverlay overlay = new WalkingRouteOverlayImpl(this, mMap);
            mMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		
		YetuApplication.activityTrackingState = 0;
		MobclickAgent.onPageEnd("轨迹记录页面");
		MobclickAgent.onPause(this);	
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (bar.getProgress() >= 50) {
			seekBackground.setBackgroundResource(R.drawable.seekbar_background_second);
		} else {
			seekBackground.setBackgroundResource(R.drawable.seekbar_background_first);
		}
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		
		YetuApplication.activityTrackingState = 1;
		MobclickAgent.onPageStart("轨迹记录页面");
		MobclickAgent.onResume(this);	
		super.onResume();
	}

	/**
	 * Runs on SAVE_TRACK_END from the service: the figures and the map are reset for the next
	 * track.
	 */
	public void onSaveDataEnd() {
		resetLabels();
		// clear the map data
		clearMap();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		if (hasLocationFix) {
			if (bar.getProgress() >= 50) {
				seekBackground.setBackgroundResource(R.drawable.seekbar_background_second);
				bar.setProgress(100);
				showSaveDialog();
			} else {
				seekBackground.setBackgroundResource(R.drawable.seekbar_background_first);
				bar.setProgress(0);
			}
		} else {
			bar.setProgress(0);
			Toast.makeText(context, R.string.track_no_location_fix, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes a map picture for sharing; SnapshotShareCallback writes it and shows where it went.
	 */
	public void publicCuteView() {
		mMap.snapshot(new SnapshotShareCallback(this));
	}

    /**
     * 服务方法 - 保存模式
     * 
     * @param mode
     */
    protected void putTrackMode(int mode) {
        TrackSettings.putInt(this, "TRACK_MODE", mode);
    }

	public void requestLocClick() {
		requestingLocation = true;
		locationClient.requestLocation();
		Toast.makeText(this, R.string.is_loaction_ing, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Started from SnapshotSaveCallback only when the snapshot was taken for a save.
	 */
	public void saveAsync() {
		new SaveTrackTask(this).execute(new Integer[]{});
	}

	/**
	 * FileWriter without append, so each call replaces trackinginfo.txt in the Tracking folder
	 * with the buffer's text.
	 */
	public void writeToFile(StringBuffer sb) throws IOException {
		FileWriter fw = new FileWriter(getFilePath(AppSettings.getInstance().getYeTuDIR("Tracking"), "trackinginfo.txt"));
		BufferedWriter bw = new BufferedWriter(fw);
		bw.write(sb.toString());
		bw.flush();
		bw.close();
	}

	/**
	 * Receives the compass azimuth in degrees.
	 */
	public interface OnOrientationListener
	{
	    public abstract void onOrientationChanged(float x);
	}

	/**
	 * Turns orientation-sensor events into azimuth callbacks, skipping small changes;
	 * setOnOrientationListener must be called before start, since events call the listener without
	 * a null check.
	 */
	public static class MyOrientationListener
	    implements SensorEventListener
	{

	    private OnOrientationListener listener;
	    private Context context;
	    private float lastAngle;
	    private Sensor sensor;
	    private SensorManager sensorManager;
	    final ActivityTracking outer;

	    public MyOrientationListener(ActivityTracking activity, Context context)
	    {
	    	super();
	    	outer = activity;
	        this.context = context;
	    }

	    public void onAccuracyChanged(Sensor sensor, int accuracy)
	    {
	    }

	    public void onSensorChanged(SensorEvent event)
	    {
	        // The orientation sensor is deprecated; values[0] is the azimuth in degrees.
	        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
	        {
	            float azimuth = event.values[0];
	            // lastAngle is updated on every event, so the threshold compares with the previous
	            // reading, not with the last one reported: 90.0 to 90.6 stays silent, then 90.6 to
	            // 92.0 reports 92.0.
	            if (Math.abs(azimuth - lastAngle) > 1.0D)
	            {
	                listener.onOrientationChanged(azimuth);
	            }
	            lastAngle = azimuth;
	        }
	    }

	    public void setOnOrientationListener(OnOrientationListener listener)
	    {
	        this.listener = listener;
	    }

	    /**
	     * Registers only when the device has an orientation sensor, at the UI delay rate; without
	     * one no headings arrive.
	     */
	    public void start()
	    {
	        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	        if (sensorManager != null)
	        {
	            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	        }
	        if (sensor != null)
	        {
	            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	        }
	    }

	    /**
	     * Needs start to have run first, since sensorManager is only assigned there.
	     */
	    public void stop()
	    {
	        sensorManager.unregisterListener(this);
	    }
	}

	/**
	 * Handles each fix from the 10-second LocationClient: it feeds the location mark, lays a new
	 * geofence around the rider, asks to drop the previous fence, pans the map and stores the fix
	 * for updateLocation.
	 */
	public static class MyLocationListenner
	    implements BDLocationListener
	{
		final ActivityTracking outer;
	    public MyLocationListenner(ActivityTracking activity)
	    {
	    	super();
	    	outer = activity;
	    }

	    public void onReceiveLocation(BDLocation location)
	    {
	        // onDestroy sets mapView to null, so fixes arriving after destruction are dropped
	        // here.
	        if (location == null || outer.mapView == null) {
	            return;
	        }
	        //构造定位数据
	        MyLocationData locationData = (new com.baidu.mapapi.map.MyLocationData.Builder())
	                .accuracy(location.getRadius())
	                .direction(outer.trackFlag).latitude(location.getLatitude())
	                .longitude(location.getLongitude()).build();
	        //设置定位数据
	        outer.direction = location.getRadius();
	        outer.mMap.setMyLocationData(locationData);
	        outer.currentLatLng = new LatLng(location.getLatitude(),
	        		location.getLongitude());
	        outer.lastLatitude = outer.currentLatLng.longitude;
	        outer.lastLongitude = outer.currentLatLng.latitude;

	        outer.trackCount = 0;
	        // The fence radius is the distance text read as an integer: "12" gives 12, while
	        // "0.00" or any decimal text fails to parse and gives 1.
	        try {
	        	outer.trackCount = Integer.valueOf(outer.distanceStr);
			} catch (Exception e) {
				//解析失败时的默认值
				outer.trackCount = 1;
			}

	        // Fence ids count up from 0 through itemCount, and the centre is taken from
	        // lastLatitude and lastLongitude as set above.
	        BDGeofence geofence = (new com.baidu.location.BDGeofence.Builder())
	        		.setGeofenceId(String.valueOf(outer.itemCount++)).setCircularRegion(
	        				outer.lastLatitude, outer.lastLongitude, outer.trackCount)
	                .setExpirationDruation(36000000L).setCoordType("bd09ll").build();
	        outer.mGeofenceClient.setInterval(199009999L);
	        outer.mGeofenceClient.addBDGeofence(geofence, outer.addGeofenceListener);

	        java.util.List removedIds = new ArrayList();
	        // Requests removal of the fence added by the previous fix, id itemCount - 2 after the
	        // increment.
	        removedIds.add(String.valueOf(outer.itemCount - 2));
	        outer.mGeofenceClient.removeBDGeofences(removedIds, new RemoveFenceListener(outer));

	        // Once an end point exists and the distance is over 0.2, the map pans to the centre of
	        // the box holding the current and end points; with "0.00" or no end point it pans to
	        // the current point.
	        if (outer.endLatLng != null && Float.valueOf(outer.distanceStr).
	                floatValue() > 0.2) {

	            com.baidu.mapapi.model.LatLngBounds.Builder builder = new com.baidu.mapapi.model.LatLngBounds.Builder();
	            builder.include(outer.currentLatLng);
	            builder.include(outer.endLatLng);
	            MapStatusUpdate statusUpdate = MapStatusUpdateFactory
	            		.newLatLng(builder.build().getCenter());
	            outer.mMap.animateMapStatus(statusUpdate);
	        } else {
	            MapStatusUpdate statusUpdate = MapStatusUpdateFactory
	            		.newLatLng(outer.currentLatLng);
	            outer.mMap.animateMapStatus(statusUpdate);
	        }
	        // Stored last, so a geofence "exit" handled later reads this fix in updateLocation.
	        outer.currentBdLocation = location;
	        location.getAddrStr();
	    }

	    public void onReceivePoi(BDLocation location)
	    {
	    }
	}

	/**
	 * Forwards fence events to MessageHandler: leaving a fence posts "exit" and entering posts
	 * "0".
	 */
	public static class Geofence
	        implements OnGeofenceTriggerListener {
	
		final ActivityTracking outer;
	    public Geofence(ActivityTracking activity)
	    {
	    	super();
	        outer = activity;
	    }

	    public void onGeofenceExit(String geofenceId)
	    {
	        Message message = outer.MessageHandler.obtainMessage();
	        Bundle bundle = new Bundle();
	        bundle.putString("msg", "exit");
	        message.setData(bundle);
	        outer.MessageHandler.sendMessage(message);
	    }

	    public void onGeofenceTrigger(String geofenceId)
	    {
	        Message message = outer.MessageHandler.obtainMessage();
	        Bundle bundle = new Bundle();
	        bundle.putString("msg", String.valueOf(0));
	        message.setData(bundle);
	        outer.MessageHandler.sendMessage(message);
	    }
	}

	/**
	 * On success, status 0, it posts "0", shows a toast with the fence id, records the id and
	 * starts the geofence client again; any other status is ignored.
	 */
	public static class AddGeofenceListener
	        implements OnAddBDGeofencesResultListener {
		final ActivityTracking outer;
	    public AddGeofenceListener(ActivityTracking activity)
	    {
	    	super();
	    	outer = activity;
	    }

	    public void onAddBDGeofencesResult(int statusCode, String geofenceId)
	    {
	        if (0 == statusCode) {
	            try {
	                Message message = outer.MessageHandler.obtainMessage();
	                Bundle bundle = new Bundle();
	                bundle.putString("msg", String.valueOf(0));
	                message.setData(bundle);
	                outer.MessageHandler.sendMessage(message);
	            	Toast.makeText(outer.context, String.format(outer.getString(R.string.geofene_set_check), geofenceId), Toast.LENGTH_SHORT).show();
	                if(null != outer.mGeofenceClient )
	                {
	                	outer.addStoreName(geofenceId);
	                    outer.mGeofenceClient.start();
	                }
	            } catch (Exception exception) {
	                exception.printStackTrace();
	            }
	        }
	    }
	}

	public static class RemoveFenceListener
	        implements OnRemoveBDGeofencesResultListener {
		final ActivityTracking outer;
	    public RemoveFenceListener(ActivityTracking activity)
	    {
	    	super();
	    	outer =activity;
	    }

	    /**
	     * On success it posts "1" and drops each removed id from storeNames; List.remove(Object)
	     * removes only the first match, and ids that were never recorded are skipped.
	     */
	    public void onRemoveBDGeofencesByRequestIdsResult(int statusCode, String geofenceIds[])
	    {
	        if (0 == statusCode) {
	            Message message = outer.MessageHandler.obtainMessage();
	            Bundle bundle = new Bundle();
	            bundle.putString("msg", String.valueOf(1));
	            message.setData(bundle);
	            outer.MessageHandler.sendMessage(message);
	            for (int i = 0; i < geofenceIds.length; i++) {
	                if (outer.storeNames.contains(geofenceIds[i])) {
	                    outer.storeNames.remove(geofenceIds[i]);
	                }
	            }
	        }
	    }
	}

	/** Binds the recorder: the service reports back through a Messenger on locationHandler. */
	static class TrackingServiceConnection implements ServiceConnection {
		final ActivityTracking activity;

		TrackingServiceConnection(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is the service's local binder, so the service must run in this process;
			// the answer to requestOneFix comes back as a ONE_FIX message.
			activity.gpsService = ((GPSListenerService.LocalBinder) service).getService();
			activity.gpsService.setMessenger(new Messenger(locationHandler));
			activity.gpsService.requestOneFix();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// The platform calls this when the service is lost unexpectedly, not on unbind;
			// LocationHandler then ignores further messages.
			activity.gpsService = null;
		}
	}

	/** A platform location fix only moves the "my location" mark. */
	static class LocationUpdateListener implements LocationListener {
		final ActivityTracking activity;

		LocationUpdateListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onLocationChanged(Location location) {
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

	/**
	 * Geofence news from the listeners: "0" a fence was set or reached, "1" one was removed, "exit"
	 * the rider left the fence around the last position, which then follows the rider.
	 */
	static class TrackingHandler extends Handler {
		final ActivityTracking activity;

		TrackingHandler(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			String what = msg.getData().getString("msg");
			// updateLocation dereferences currentBdLocation, so an exit before any fix is ignored
			// here.
			if ("exit".equals(what) && activity.currentBdLocation != null) {
				activity.updateLocation();
			}
		}
	}

	/** The compass heading goes to the "my location" mark. */
	static class OrientationChangeListener implements OnOrientationListener {
		final ActivityTracking activity;

		OrientationChangeListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onOrientationChanged(float x) {
			// updateMyLocation only redraws when a fix and the service are both present, so
			// headings before then are only stored.
			activity.trackFlag = x;
			activity.updateMyLocation();
		}
	}

	/** Closes the save dialog; the slider goes back to the start. */
	static class CancelSaveListener implements View.OnClickListener {
		final ActivityTracking activity;

		CancelSaveListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.saveDialog.dismiss();
			activity.seekBar.setProgress(0);
		}
	}

	/** Takes the typed name as the route name. */
	static class ConfirmSaveListener implements View.OnClickListener {
		final ActivityTracking activity;

		ConfirmSaveListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The typed name also replaces the time text in the dialog; SaveTrackTask uses
			// routeName and falls back to the last point's time when it is empty.
			activity.routeName = activity.nameEdit.getText().toString();
			activity.timeText.setText(activity.routeName);
		}
	}

	/**
	 * Keeps the map picture: the file becomes the route image; on a save the track is stored next,
	 * otherwise the user is told where the picture went.
	 */
	static class SnapshotSaveCallback implements BaiduMap.SnapshotReadyCallback {
		final ActivityTracking activity;
		final boolean autoSave;

		SnapshotSaveCallback(ActivityTracking activity, boolean autoSave) {
			this.activity = activity;
			this.autoSave = autoSave;
		}

		@Override
		public void onSnapshotReady(Bitmap bitmap) {
			activity.preparePhotoFile();
			boolean saved = writeBitmap(bitmap, activity.photoFile);
			if (saved) {
				imgUrl = activity.photoFile.getAbsolutePath();
			}
			// With autoSave the track is saved even when the picture could not be written; imgUrl
			// then keeps whatever value it already had.
			if (autoSave) {
				activity.saveAsync();
			} else if (saved) {
				Toast.makeText(activity, R.string.msg_map_screenshot_saved, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, activity.getString(R.string.image_save_failure, activity.photoFile.getAbsolutePath()), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** A picture of the map to share: saved, and its path shown. */
	static class SnapshotShareCallback implements BaiduMap.SnapshotReadyCallback {
		final ActivityTracking activity;

		SnapshotShareCallback(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onSnapshotReady(Bitmap bitmap) {
			activity.preparePhotoFile();
			// The toast shows the file path whether writing succeeded or failed.
			if (writeBitmap(bitmap, activity.photoFile)) {
				Toast.makeText(activity, activity.getString(R.string.capture_success_, activity.photoFile.getAbsolutePath()), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, activity.getString(R.string.image_save_failure, activity.photoFile.getAbsolutePath()), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A null bitmap gives false; otherwise it writes JPEG at quality 90, and any IOException,
	 * including a folder that cannot be opened, also gives false.
	 */
	static boolean writeBitmap(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The riding clock: one tick a second while a track is recorded. */
	static class TimerHandler extends Handler {
		final ActivityTracking activity;

		TimerHandler(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.elapsedTime++;
			String time = activity.FormatMiss((int) activity.elapsedTime);
			activity.timer.setText(time);
			activity.durationText.setText(time);
			sendEmptyMessageDelayed(0, 1000);
		}
	}

	/** Starts (or takes up) the recorder once the GPS is usable; otherwise asks about the GPS. */
	static class StartTrackingRunnable implements Runnable {
		final ActivityTracking activity;

		StartTrackingRunnable(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs on a background thread: the service is started with start_tracking true and
			// IS_TRACKING set to 1, while dialog work is posted back to the main thread because
			// dialogs may only be touched there.
			if (activity.gpsEnabled) {
				activity.startGpsService(activity.getTrackMode(), true);
				TrackSettings.putInt(activity, TrackSettings.IS_TRACKING, 1);
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activity.dismissLoadingDialog();
						activity.showEndDialog();
					}
				});
			}
		}
	}

	/** The drawer's handle shows whether the figures are open. */
	static class DrawerOpenListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener {
		final ActivityTracking activity;

		DrawerOpenListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerOpened() {
			activity.updateModeIcon(true);
		}
	}

	static class DrawerCloseListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener {
		final ActivityTracking activity;

		DrawerCloseListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onDrawerClosed() {
			activity.updateModeIcon(false);
		}
	}

	/**
	 * At start: a track left running (IS_TRACKING) is offered to be taken up again; otherwise a new
	 * one begins.
	 */
	static class InitTrackTask extends AsyncTask<String, Void, Long> {
		final ActivityTracking activity;

		InitTrackTask(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		protected Long doInBackground(String... params) {
			if (TrackSettings.getInt(activity, TrackSettings.IS_TRACKING) == 1) {
				return activity.getLastTrackId();
			}
			return -1L;
		}

		@Override
		protected void onPostExecute(Long trackId) {
			// A stored id above 0 leads to the new-or-take-up choice; -1 when IS_TRACKING is not
			// 1, or an id of 0, starts a new track with mode 1.
			if (trackId > 0) {
				activity.chooseNewOrAppend(trackId);
			} else {
				activity.putTrackMode(1);
				activity.initTracking();
			}
		}
	}

	/** The last position saved before centres the map while the first fix is awaited. */
	static class LoadDataRunnable implements Runnable {
		final ActivityTracking activity;

		LoadDataRunnable(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			final LocInfo locInfo = activity.getLocInfo();
			// Nothing happens without a stored position; the latitude and longitude text is parsed
			// on the main thread and the map is set without animation.
			if (locInfo == null || locInfo.lat == null || locInfo.lon == null) {
				return;
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.mMap != null) {
						activity.mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(
								new LatLng(Double.valueOf(locInfo.lat), Double.valueOf(locInfo.lon))));
					}
				}
			});
		}
	}

	/** What GPSListenerService reports through the Messenger. */
	static class LocationHandler extends Handler {
		final ActivityTracking activity;

		LocationHandler(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive before the bind completes or after the service is lost are
			// dropped, since every branch may read from the service.
			if (activity.gpsService == null) {
				return;
			}
			switch (msg.what) {
				case GPSListenerService.PREPARE_DATA_END:
					// Data ready: the waiting dialog closes, the whole track is drawn, and the
					// clock restarts from its current count.
					activity.trackInfos = activity.gpsService.getData();
					activity.dismissLoadingDialog();
					activity.redrawTrack();
					if (timerHandler != null) {
						timerHandler.removeCallbacksAndMessages(null);
						timerHandler.sendEmptyMessage(0);
					}
					break;
				case GPSListenerService.ON_GOOD:
					hasLocationFix = true;
					activity.trackInfos = activity.gpsService.getData();
					activity.currentBdLocation = activity.gpsService.getMyLoc();
					activity.refreshTrack();
					activity.setStatus("GPS信号良好");
					break;
				case GPSListenerService.ON_BAD:
				case GPSListenerService.OFF_BAD:
					activity.setStatus("GPS信号弱");
					break;
				case GPSListenerService.OFF_GOOD:
					activity.setStatus("GPS信号良好");
					break;
				case GPSListenerService.ONE_FIX:
					hasLocationFix = true;
					// Both location fields are set so that updateLocation has a fix and
					// updateMyLocation passes its null check.
					activity.currentLocation = activity.gpsService.getMyLoc();
					activity.currentBdLocation = activity.currentLocation;
					activity.updateLocation();
					activity.updateMyLocation();
					break;
				case GPSListenerService.SAVE_TRACK_END:
					activity.onSaveDataEnd();
					break;
				default:
					break;
			}
		}
	}

	/** "Start again", "take up the last one", "cancel". */
	static class NewOrAppendListener implements DialogInterface.OnClickListener {
		final ActivityTracking activity;

		NewOrAppendListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Item 0 starts a new track (mode 1) and item 1 takes up the previous one (mode 2),
			// both through initTracking; item 2 closes the screen.
			if (which == 0) {
				activity.putTrackMode(1);
				activity.initTracking();
			} else if (which == 1) {
				activity.putTrackMode(2);
				activity.initTracking();
			} else {
				activity.finish();
			}
		}
	}

	/** "Quit" ends the track, "background" leaves it recording, "cancel" stays. */
	static class ExitDialogListener implements DialogInterface.OnClickListener {
		final ActivityTracking activity;

		ExitDialogListener(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// "Quit" stops the service through exitTracking; "background" only unbinds, so the
			// started service keeps recording and IS_TRACKING stays 1, which makes the next launch
			// offer to take the track up.
			if (which == 0) {
				activity.exitTracking();
			} else if (which == 1) {
				activity.stopGpsBinding();
				activity.finish();
			} else {
				dialog.dismiss();
			}
		}
	}

	/** A planned route drawn with this screen's start and end marks. */
	static class DrivingRouteOverlayImpl extends DrivingRouteOvelray {
		final ActivityTracking activity;

		DrivingRouteOverlayImpl(ActivityTracking activity, BaiduMap baiduMap) {
			super(baiduMap);
			this.activity = activity;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// The planned route's start and end use this screen's two marker bitmaps, which
			// exitTracking recycles.
			return activity.startIcon;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return activity.endIcon;
		}
	}

	static class TransitRouteOverlayImpl extends TransitRouteOverlay {
		final ActivityTracking activity;

		TransitRouteOverlayImpl(ActivityTracking activity, BaiduMap baiduMap) {
			super(baiduMap);
			this.activity = activity;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return activity.startIcon;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return activity.endIcon;
		}
	}

	static class WalkingRouteOverlayImpl extends WalkingRouteOverlay {
		final ActivityTracking activity;

		WalkingRouteOverlayImpl(ActivityTracking activity, BaiduMap baiduMap) {
			super(baiduMap);
			this.activity = activity;
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return activity.startIcon;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return activity.endIcon;
		}
	}

	/**
	 * Stores the finished track: the service closes it in yetu.db, and its summary goes to the ride
	 * history (RuteHistory) with the map picture; then the screen ends the track.
	 */
	static class SaveTrackTask extends AsyncTask<Integer, Void, Boolean> {
		final ActivityTracking activity;

		SaveTrackTask(ActivityTracking activity) {
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			TrackInfos info = activity.trackInfos;
			// Without at least one point nothing is saved; false leads to the error toast and the
			// screen stays open.
			if (info == null || info.getLastPnt() == null) {
				return false;
			}
			try {
				RuteHistory history = new RuteHistory();
				history.setRoute_image_url(imgUrl);
				// An empty route name falls back to the last point's time as the title.
				history.setTitle("".equals(activity.routeName) ? "" + info.getLastPnt().getTime() : activity.routeName);
				history.setMovement_type(activity.routeType);
				history.setSource_type(activity.routeType);
				history.setuploader_nickname(YetuApplication.getCurrentUserAccount().getName());
				history.setRoute_start_address(activity.startAddress);
				history.setRoute_end_address(activity.endAddress);
				// Distance, maximum speed and highest altitude are parsed from the summary text; a
				// parse failure, or any other exception while building or writing the row, returns
				// false and skips the service save.
				history.setRoute_distance(Double.valueOf(info.s.strDistance));
				history.setRoute_time((int) activity.elapsedTime);
				history.setRoute_id("" + info.id);
				history.setRoute_appli_id("" + System.currentTimeMillis());
				history.setRoute_start_time(Long.valueOf(info.getStartTime()));
				history.setTemperature(AppSettings.getInstance().getString(activity, "TEMPERATURE"));
				history.setWeather(AppSettings.getInstance().getString(activity, "WEATHER"));
				history.setRoute_remark("");
				history.setMax_speed(Float.valueOf(info.s.strMaxSpeed));
				history.setHighest_altude(Float.valueOf(info.s.strMaxLevel));
				MyDatabase.getRuteHistoryDao().create(history);
			} catch (Exception e) {
				YetuLog.e(e.toString());
				return false;
			}
			// The service is asked to save only after the history row was written.
			if (activity.gpsService != null) {
				activity.gpsService.save(true);
			}
			imgUrl = "";
			return true;
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			// Closes the progress dialog opened on save confirm, shows the result, and on success
			// leaves through exitTracking, which stops the service.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, saved ? R.string.data_save_success : R.string.data_save_error, Toast.LENGTH_SHORT).show();
			if (saved) {
				activity.exitTracking();
			}
		}
	}
}
