/*
 * Runs as an Android service that records a track. On start it prepares a track record on a
 * background task: a new database row, the last stored track, or the track already in memory. It
 * then starts the Baidu location client and the platform GPS provider. Each Baidu fix goes through
 * an AsyncSql task, which adds a point to the shared static TrackInfos_2 and to the database when
 * the fix is good enough, then reports a status code through the bound client's Messenger. The
 * platform listener only supplies the altitude that is attached to those points. setMessenger
 * should be called first, because sendMsg on a null messenger only prints the exception.
 */
package com.renrebex.locus;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.locus.TrackInfos.Pnt;
import com.renrebex.locus.TrackInfos.RuteStoreImformation;
import com.renrebex.utils.Constant;
import com.renrebex.utils.YetuLog;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the GPS listener service
 */
public class GPSListenerService extends Service implements LocationListener, BDLocationListener
{
	// head all about gps functions
	private LocationManager locationManager;
	/**
	 * Last fix from the platform GPS provider; AsyncSql and onReceiveLocation only test it for
	 * null.
	 */
	private Location location;
	/**
	 * Name of the GPS provider, or null on a device without one; onReceiveLocation checks this
	 * before reading a last known location.
	 */
	private String currentProvider;

	// head location functions
	public DBHelper db = null;
	/**
	 * Newest Baidu fix, written in onReceiveLocation and read by AsyncSql on a background thread.
	 */
	private BDLocation locs = null;
	private final IBinder mBinder = new LocalBinder();
	public LocationClient mLocationClient = null;

	/**
	 * Status code of the last processed fix, which AsyncSql returns and sends; it is static, so
	 * every instance shares it.
	 */
	public static int signal = 7;

	public static String TAG = "GPSListenerService========:";
	/**
	 * The track being recorded, shared statically with the static getters; prepareData replaces it
	 * and onDestroy clears it.
	 */
	public static TrackInfos TrackInfos_2 = new TrackInfos();

	public synchronized TrackInfos getData() {
		return TrackInfos_2;
	}

	/**
	 * Adds the mark in memory, then starts RealTimeSaver with this track's id and the mark just
	 * added, so that service persists it.
	 */
	public synchronized void addMark(TrackInfos.Mark mark) {
		TrackInfos_2.addMark(mark);

		Intent intent = new Intent(this, RealTimeSaver.class).putExtra("id",
				TrackInfos_2.getId());
		intent.putExtra("mark", TrackInfos_2.getLastMark());
		startService(intent);
	}

	// get exercise mode from track settings
	protected synchronized int getExerciseMode() {
		return TrackSettings.getInt(this, "EXERCISE_MODE");
	}

	// map accuracy setting to power requirement
	protected synchronized int getPowerRequirement() {
		// Reverses the ACCURACY setting: 3 gives 1, 2 gives 2 and 1 gives 3; any other value
		// returns -1.
		int gpsAccuracy = TrackSettings.getInt(this, "ACCURACY");
		int accuracy = -1;
		switch (gpsAccuracy) {
		case 3:
			accuracy = 1;
			break;
		case 2:
			accuracy = 2;
			break;
		case 1:
			accuracy = 3;
			break;
		}
		return accuracy;
	}

	protected synchronized int getInterval() {
		// Reads GPS_INTERVAL in reverse order: accuracy 3 takes index 2, 2 takes index 1, and 1 or
		// any other value takes index 0.
		int gpsAccuracy = TrackSettings.getInt(this, "ACCURACY");
		int interval;
		switch (gpsAccuracy) {
		case 3:
			interval = Constant.GPS_INTERVAL[2];
			break;
		case 2:
			interval = Constant.GPS_INTERVAL[1];
			break;
		case 1:
			interval = Constant.GPS_INTERVAL[0];
			break;
		default:
			interval = Constant.GPS_INTERVAL[0];
		}
		return interval;
	}

	/**
	 * Called by the system when the service is first created.
	 */

	@Override
	public void onCreate() {
		// prepareData's background task uses this helper to insert or query the track, and
		// startGPS needs the LocationClient to exist so it can call isStarted.
		db = new DBHelper(this);
		super.onCreate();
		mLocationClient = new LocationClient(this);
	}

	/**
	 * The flow is like this. 1. The service is started and begins to prepare
	 * data. 2. After data is prepared, prepare data done is sent as message and
	 * GPS is started.
	 */
	@Override
	public int onStartCommand(Intent it, int flags, int startId) {
		// A missing TRACK_MODE extra means TRACKING_RESUME, which creates a new track.
		trackMode = it.getIntExtra(TRACK_MODE, -1);
		if (trackMode == -1)
			trackMode = TRACKING_RESUME;// set default trackmode
		assert (-1 != trackMode);

		switch (trackMode) {
		// Mode 1 starts a new track and mode 2 reloads the last stored one; TRACKING keeps the
		// track in memory. Any other mode, such as TRACKING_PAUSE, does nothing.
		case TRACKING_RESUME:// start mode
		case 2:// continue last track
			prepareData();
			break;
		case TRACKING:
			state = PREPARE_DATA_START;
			prepareData();
			break;

		}
		// If the process is killed, the system redelivers this intent, so the same mode runs
		// again.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Stamps the current time as the end time on a background thread, writes it together with the
	 * enable flag, and brackets the work with SAVE_TRACK_START and SAVE_TRACK_END.
	 */
	synchronized public void save(final boolean enable) {
		new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute() {
				sendMsg(SAVE_TRACK_START);
			};

			protected Void doInBackground(Void... params) {
				DBHelper db = new DBHelper(GPSListenerService.this);
				// The time is kept as a string in the summary and parsed back with Long.valueOf
				// for the database call.
				TrackInfos_2.s.setStrSportTime(System.currentTimeMillis() + "");
				db.updateEndTimeAndEnableFlag(TrackInfos_2.id, enable,
						Long.valueOf(TrackInfos_2.s.strSportTime));
				return null;
			};

			protected void onPostExecute(Void result) {
				saveDone();
			};
		}.execute();
	}

	private synchronized void prepareData() {
		new AsyncTask<Void, Void, TrackInfos>() {
			protected void onPreExecute() {
				sendMsg(PREPARE_DATA_START);
			};

			@Override
			protected TrackInfos doInBackground(Void... params) {
				TrackInfos ti = null;
				switch (trackMode) {
				case TRACKING_RESUME:
					ti = new TrackInfos();
					long now = System.currentTimeMillis();
					ti.setStartTime(now + "");
					ti.setEndTime(now + "");
					ti.setMode(TrackSettings.getInt(GPSListenerService.this,
							"TRACK_MODE") + "");
					ti.set(AppSettings.getInstance().getString(
							GPSListenerService.this,
							"WEATHER"));
					// The id returned here becomes the track id that every later insertPnt,
					// insertRuteStore and updateSummary call uses.
					ti.id = db.insertTrackSummary(ti.s);
					break;
				case 2:
					long id = db.getLastTrackRecordId();
					ti = db.queryTrack(id);
					break;
				case TRACKING:
					ti = TrackInfos_2;
					break;
				}
				return ti;
			};

			protected void onPostExecute(TrackInfos result) {
				// Runs on the main thread and swaps in the prepared track before startGPS, so the
				// first fix lands in this track.
				TrackInfos_2 = result;
				prepareDataDone();
				startGPS();
			};
		}.execute();
	}

	private synchronized void prepareDataDone() {
		sendMsg(PREPARE_DATA_END);
		// PREPARE_DATA_END equals TRACKING (3), so from this point AsyncSql records fixes instead
		// of only reporting OFF_GOOD or OFF_BAD.
		state = PREPARE_DATA_END;
	}

	static final public int PREPARE_DATA_START = 2, PREPARE_DATA_END = 3;
	static final public int SAVE_TRACK_START = 4, SAVE_TRACK_END = 5;

	private synchronized void saveDone() {
		sendMsg(SAVE_TRACK_END);
	}

	public synchronized void setMessenger(Messenger messenger) {
		this.messenger = messenger;
	}

	public synchronized BDLocation getMyLoc() {
		return myLoc;
	}

	/**
	 * Converts each stored point with Pnt.toGeoPointMine and returns an empty list when the track
	 * has been cleared.
	 */
	public static synchronized List<LatLng> getPointList() {

		List<LatLng> retList = new ArrayList<LatLng>();
		if (TrackInfos_2 == null) {
			return retList;
		}
		List<Pnt> list = TrackInfos_2.p;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			retList.add(Pnt.toGeoPointMine(list.get(i)));
		}
		return retList;
	}

	/**
	 * Returns "lon,lat" of the middle point, at index length/2: with 5 points that is index 2.
	 * With no points it returns an empty string.
	 */
	public static synchronized String getCenterPointList() {

		List<Pnt> list = TrackInfos_2.p;

		int length = list.size();
		if (length > 0) {
			int index = length / 2;
			return list.get(index).lon + "," + list.get(index).lat;
		}
		return "";
	}

	/**
	 * Builds "lon,lat;" pairs for at most 21 points. The step doubles until at most 20 samples
	 * fit, and the last point is then appended. For example, 450 points give step 20 and 22
	 * samples, too many, so the step becomes 40 and 11 samples are taken (indexes 0 to 400) plus
	 * index 449. With 20 points or fewer, every point is listed.
	 */
	public static synchronized String getPointListNew() {

		List<Pnt> list = TrackInfos_2.p;
		String ret = "";
		int minUnit = 20;
		int length = list.size();
		if (length > minUnit) {
			int times = (length - length % minUnit) / minUnit;
			while (times > 20) {
				minUnit = minUnit * 2;
				times = (length - length % minUnit) / minUnit;
			}
			times = minUnit * times;

			for (int i = 0; i < times; i = i + minUnit) {
				ret = ret + list.get(i).lon + "," + list.get(i).lat + ";";
			}
			ret = ret + list.get(length - 1).lon + ","
					+ list.get(length - 1).lat + ";";
		} else {
			for (int i = 0; i < length; i = i + 1) {
				ret = ret + list.get(i).lon + "," + list.get(i).lat + ";";
			}
		}
		return ret;
	}

	BDLocation myLoc = null;
	private double h = 0.0d;
	HeightPool hPool = new HeightPool();
	SpeedPool sPool = new SpeedPool();
	/**
	 * A fix counts as good only when its reported radius is below 100.
	 */
	public static final int RADIUS = 100;
	/**
	 * Static copy of the newest Baidu fix, set next to locs.
	 */
	public static BDLocation locsPublic = null;

	/**
	 * Hook called with each fix that was recorded; it does nothing here.
	 */
	protected void reportMyLoc(BDLocation loc) {
	};

	// locs listenerService binder
	public class LocalBinder extends Binder {
		/**
		 * Lets an in-process client reach the service to call setMessenger, addMark, save and so
		 * on.
		 */
		public GPSListenerService getService() {
			return GPSListenerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		// Returning true makes the system call onRebind when a client binds again.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	/**
	 * Called by the system to notify a Service that it is no longer used and is
	 * being removed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// removeUpdates is only called with the permission granted and after initLocalGPSData has
		// set the manager.
		if (permissionCheck == PackageManager.PERMISSION_GRANTED && locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}

		if (mLocationClient != null)
			mLocationClient.stop();
		stopGPS();
		// Clearing the static track means the static getters other than getPointList, which then
		// answers an empty list, throw if called after destroy.
		TrackInfos_2 = null;
		System.out.println("service onDestroy()");
	}

	public synchronized void requestOneFix() {
		// The flag makes the next processed fix report ONE_FIX instead of being recorded. The
		// request is only sent while the client runs; otherwise the flag waits for a later fix.
		oneFix = true;
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}
	}

	public synchronized LocationClientOption makeOption(boolean once, int seconds) {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");
		if (once == false) {
			int span = seconds * 1000;
			option.setScanSpan(span);
		}
		return option;
	}

	/**
	 * The platform listener is set up on every call, but the Baidu client is configured and
	 * started only once. It then asks for bd09ll fixes every 2000 ms, and the listener is
	 * registered after start.
	 */
	public synchronized void startGPS() {
		initLocalGPSData();
		if (!mLocationClient.isStarted()) {
			LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
			String sdk = "yetu";// 设置产品线名称
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setLocationMode(tempMode);
			option.setProdName(sdk);
			option.setScanSpan(2000);
			option.setIsNeedAddress(true);
			mLocationClient.setLocOption(option);
			mLocationClient.start();
			mLocationClient.requestLocation();
			mLocationClient.registerLocationListener(this);
		}
	}

	private synchronized void initLocalGPSData() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is looked up directly; getProvider returns null on a device without
		// one, and then no GPS updates are requested.
		LocationProvider gpsProvider = locationManager.getProvider(
				LocationManager.GPS_PROVIDER);
		if (gpsProvider == null) {
			currentProvider = null;
			return;
		}
		currentProvider = gpsProvider.getName();

		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION);

		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			// Getting the last known location
			location = locationManager.getLastKnownLocation(currentProvider);
			// Zero minimum time and distance request every update the provider delivers.
			locationManager.requestLocationUpdates(currentProvider, 0, 0,
					locationListener);
			location = locationManager.getLastKnownLocation(currentProvider);
		}
	}

	/**
	 * Starts as STOPPED (1); prepareDataDone sets it to 3 and stopTracking to 2.
	 */
	int state = STOPPED;
	double height = 0;
	private float speed = 0f;
	/**
	 * Set once, at the first accurate fix while tracking; later speed checks measure time from
	 * that moment.
	 */
	private long lastDateTime = 0;
	/**
	 * Distance from the previous point divided by milliseconds since lastDateTime; it is used as
	 * the filter for accepting points.
	 */
	private double jingdu = 0;

	/**
	 * 2 is not TRACKING, so later fixes only report OFF_GOOD or OFF_BAD.
	 */
	public synchronized void stopTracking() {
		state = 2;
	}

	public synchronized void stopGPS() {
		if (locationManager != null) {
			int permissionCheck = ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION);

			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				locationManager.removeUpdates(locationListener);
			}
		}
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}

	int trackMode = -1;
	Messenger messenger;

	/**
	 * The listener actually registered with the LocationManager; only the altitude is kept,
	 * rounded to 2 decimals, for the next point.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			height = Tools.roundDecimal(location.getAltitude(), 2);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	};

	@Override
	public void onLocationChanged(Location location) {
		height = Tools.roundDecimal(location.getAltitude(), 2);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// 协议
	static final public int STOPPED = 1, TRACKING = 3;
	static final public int SHOW_TIME = 11;
	static final public int TRACKING_PAUSE = 0, TRACKING_RESUME = 1;
	static final public String TRACK_MODE = "track_mode";
	static final public String START_TRACKING = "start_tracking";
	static final public String TAG_MSG_CONTENT = "tag_message_content";
	boolean oneFix = false;

	/**
	 * Some codes share values with other constants: LOCATE equals PREPARE_DATA_START (2), and
	 * ON_BAD equals the initial signal (7).
	 */
	static final public int OFF_GOOD = 8, OFF_BAD = 9;
	static final public int LOCATE = 2;
	static final public int ONE_FIX = 10;
	static final public int ON_BAD = 7;
	static final public int ON_GOOD = 6;

	/**
	 * Sends an empty message with the given code; a null messenger or a failed send is printed,
	 * not thrown.
	 */
	final synchronized void sendMsg(int what) {
		Message msg = Message.obtain(null, what, null);
		try {
			messenger.send(msg);
		} catch (Exception e) {
			System.out.print("GPSListenerService message exception:"
					+ e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Processes one Baidu fix per run; execute() queues these tasks, and they run one at a time on
	 * the platform's serial executor.
	 */
	private class AsyncSql extends AsyncTask<String, String, String> {

		protected String doInBackground(String... params) {
			try {

				if (location == null || locs == null) {
					h = 0.0d;
				}

				if (locs != null) {
					myLoc = locs;
					// A requested single fix takes priority over recording and is consumed once.
					if (oneFix) {
						oneFix = false;// always only one
						signal = ONE_FIX;
					} else if (TRACKING == state) {
						// Recording needs a radius under 100 and a longitude above 73; anything
						// else reports ON_BAD.
						if (locs.getRadius() < RADIUS && locs.getLongitude() > 73) {
							// Scales the Baidu speed by 1000/3600: 36 becomes 10.
							speed = locs.getSpeed() * 1000 / 3600;
							Pnt pprev = TrackInfos_2.getPreNPnt(3);

							Pnt prev = TrackInfos_2.getLastPnt();

							// slope between the last point and the third one before it
							float speedKmPerHour = 0;
							// Needs more than 3 points. The value is Tools.angle of the distance
							// and height change between the last point and the third point before
							// it, divided by 10; despite its name, the variable holds this value.
							// Any exception leaves 0.
							if (TrackInfos_2.p.size() > 3) {
								try {

									double h2 = TrackInfos.distance(pprev, prev);
									double h1 = prev.height - pprev.height;

									speedKmPerHour = (float) Tools.angle(h2, h1);
									speedKmPerHour = speedKmPerHour / 10;
								} catch (Exception e) {
								}
							}
							RuteStoreImformation rs = new RuteStoreImformation(
									TrackInfos_2.id, locs.getLongitude(),
									locs.getLatitude(), speed, Float.valueOf(
											String.valueOf(height)).floatValue(),
									Float.valueOf(
											Tools.cookCalorie(Tools
													.calculateCalorie(Double
															.valueOf(
																	TrackInfos_2.s
																			.strDistance)
															.doubleValue() / 1000.0D)))
											.floatValue(),

									Float.valueOf(TrackInfos_2.s.strDistance)
											.floatValue(), System
											.currentTimeMillis() + "",
									speedKmPerHour);

							Pnt tempHolder = new Pnt(
									locs.getLongitude(),
									locs.getLatitude(),
									System.currentTimeMillis(),
									height, speed);

							// On the first accurate fix jingdu keeps its old value (0 at first),
							// so the point is accepted.
							if (lastDateTime == 0) {
								lastDateTime = System.currentTimeMillis();
							} else {
								// For example, 50 over 2000 ms gives 0.025, which is under 100, so
								// the point is kept.
								double dis = TrackInfos.distance(prev, tempHolder);
								jingdu = dis
										/ (System.currentTimeMillis() - lastDateTime);
							}
							if (jingdu < 100d) {

								// The point is added in memory before getSummary is read, so the
								// stored summary includes it.
								TrackInfos_2.addPntAndUpdateSummary(tempHolder);
								TrackInfos_2.rute.add(rs);
								// update database
								db.insertRuteStore(TrackInfos_2.id, rs);
								db.insertPnt(TrackInfos_2.id, tempHolder);

								db.updateSummary(TrackInfos_2.id,
										TrackInfos_2.getSummary());

								signal = ON_GOOD;
								reportMyLoc(locs);
							} else {
								signal = ON_BAD;
							}
						} else {
							signal = ON_BAD;
						}

					} else {
						if (locs.getRadius() < RADIUS) {
							signal = OFF_GOOD;
						} else {
							signal = OFF_BAD;
						}
					}
				}

			} catch (Exception ex)

			{
				// After an error, signal keeps its previous value, and that value is still sent.
				YetuLog.e("轨迹记录服务出错了!" + ex.toString());
			}
			// The result is this fix's status, sent once the fix is stored.
			return String.valueOf(signal);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Sent on the main thread after doInBackground, so a screen that reads the track on
			// ON_GOOD sees this fix (sent before it, the figures depended on which thread ran first).
			sendMsg(Integer.valueOf(result));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	// 使用百度定位
	@Override
	public void onReceiveLocation(BDLocation location) {
		// While TRACKING_STATE is 2, fixes are ignored completely.
		if (TrackSettings.getInt(this, TrackSettings.TRACKING_STATE, 0) != 2) {
			// With no platform fix or a null Baidu fix, it tries the last known location and sends
			// OFF_BAD at once, then still goes on.
			if (this.location == null || location == null) {
				int permissionCheck = ContextCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_COARSE_LOCATION);

				if (permissionCheck == PackageManager.PERMISSION_GRANTED && currentProvider != null)

				{
					this.location = locationManager
							.getLastKnownLocation(currentProvider);
				}
				sendMsg(OFF_BAD);
			}

			// locs takes even a null fix; AsyncSql then skips processing and resends the previous
			// signal.
			locs = location;// 经纬度和高度
			locsPublic = location;
			try {

				new AsyncSql().execute();

			} catch (Exception ex) {

			}
		}

	}

	/**
	 * Waits 1 second on the thread that runs it, then sends SHOW_TIME; service must be set first,
	 * or the exception is swallowed.
	 */
	static class DelayedShowTimeTask implements Runnable {
		GPSListenerService service;

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				service.sendMsg(GPSListenerService.SHOW_TIME);
			} catch (Exception e) {
			}
		}

	}
}
