/*
 * Runs two location sources: the platform GPS provider, used only for altitude, and the Baidu
 * LocationClient, which gives a position every 3 seconds. Each Baidu fix starts a
 * LocationReportTask. While trackingState is TRACKING, that task turns fixes with a radius under
 * RADIUS into track points, kept in memory and written through DBHelper. It then reverse-geocodes
 * the position and posts it with the group id through YetuClient. A bound client gets this
 * instance from LocalBinder, must call setMessenger, and then receives the integer codes below as
 * Message.what; onStartCommand picks the track through LoadTrackTask, and save and stopTracking
 * end it.
 */
package com.renrebex.multitrack;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.renrebex.applications.YetuApplication;
import com.renrebex.locus.DBHelper;
import com.renrebex.locus.HeightPool;
import com.renrebex.locus.RealTimeSaver;
import com.renrebex.locus.SpeedPool;
import com.renrebex.locus.TrackInfos;
import com.renrebex.locus.TrackSettings;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.Constant;
import com.renrebex.widge.Tools;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.os.AsyncTask;

public class GPSMultiListenerService extends Service implements LocationListener,
        BDLocationListener, OnGetGeoCoderResultListener {

    public static final String START_TRACKING = "start_tracking";
    public static final String TRACK_MODE = "track_mode";
    public static final String TAG_MSG_CONTENT = "tag_message_content";

    public static final int TRACKING_PAUSE = 0;
    public static final int TRACKING_RESUME = 1;

    /**
     * Values of trackingState: STOPPED at creation, LOCATE set by stopTracking or by mode 3,
     * TRACKING set once a track is loaded; only TRACKING adds points.
     */
    public static final int STOPPED = 1;
    public static final int LOCATE = 2;
    public static final int TRACKING = 3;

    /**
     * Codes sent to the client as Message.what; they are a separate set from the tracking states,
     * so LOCATE and PREPARE_DATA_START both have the value 2.
     */
    public static final int PREPARE_DATA_START = 2;
    public static final int PREPARE_DATA_END = 3;
    public static final int SAVE_TRACK_START = 4;
    public static final int SAVE_TRACK_END = 5;
    /**
     * ON_* grade a fix while tracking and OFF_* one while not; GOOD means the fix passed the
     * radius check, plus the longitude check while tracking; ONE_FIX answers requestOneFix.
     */
    public static final int ON_GOOD = 6;
    public static final int ON_BAD = 7;
    public static final int OFF_GOOD = 8;
    public static final int OFF_BAD = 9;
    public static final int ONE_FIX = 10;
    public static final int SHOW_TIME = 11;

    DBHelper dbHelper;
    /**
     * Compared with BDLocation.getRadius using a strict less-than: a fix of radius 120 passes, one
     * of radius 300 does not.
     */
    public static final int RADIUS = 300;
    /**
     * Static, so it is shared by every instance and task; it starts at ON_BAD until the first fix
     * is graded.
     */
    public static int signal = ON_BAD;
    public static String TAG = "GPSMultiListenerService========:"; // for LOG
    BDLocation receivedLocation = null;
    double totalDistance;
    /**
     * Last GPS altitude, written by onLocationChanged and copied into each new track point; it
     * stays 0 until the platform GPS delivers a fix.
     */
    public static double height = 0;
    private List<TrackInfos.Pnt> pointList = new ArrayList<TrackInfos.Pnt>();
    private LocationManager locationManager;
    /**
     * Stays null on a device without a GPS provider or before its first fix.
     */
    Location lastLocation;
    private String providerName;
    /**
     * Set by the bound client; sendMessage needs it.
     */
    Messenger messenger;



    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
    }


    /**
     * Sends code as Message.what with no payload; if no messenger was set or the send fails, the
     * exception is only printed and the service goes on.
     */
    final void sendMessage(int code) {
        Message msg = Message.obtain(null, code, null);
        try {
            messenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new task, because an AsyncTask can be executed only once.
     */
    private void startLoadTask() {
        LoadTrackTask task = new LoadTrackTask(this);
        task.execute();
    }

    private void cancelLoadTask() {
        LoadTrackTask task = new LoadTrackTask(this);
        task.cancel(true);
    }

    public GPSMultiListenerService() {
    }

    /**
     * Builds a Baidu option in bd09ll coordinates with GPS and address on; interval is in seconds,
     * so 5 gives a scan span of 5000 ms, and oneFix leaves the scan span unset.
     */
    public LocationClientOption makeOption(boolean oneFix, int interval) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        if (!oneFix) {
            option.setScanSpan(interval * 1000);
        }
        return option;
    }

    /**
     * Called when a track has been loaded: the client hears the data is ready, and from then on
     * good fixes become points.
     */
    final void markTracking() {
        sendMessage(PREPARE_DATA_END);
        trackingState = TRACKING;
    }

    /**
     * Returning true makes the system call onRebind instead of onBind when a client binds again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");
        super.onUnbind(intent);
        return true;
    }

    /**
     * Lets a client in the same process reach this instance directly, for example to call
     * setMessenger, addMark or save.
     */
    public class LocalBinder extends Binder {
        public GPSMultiListenerService getService() {
            return GPSMultiListenerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    int sequence = 1;
    int locationCount = 0;
    /**
     * Runs for each Baidu fix. While no GPS location is known, or the fix is null, it rereads the
     * last GPS location and sends OFF_BAD; then it stores the fix, even a null one, and grades it
     * in a new LocationReportTask.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (lastLocation == null || location == null) {
            lastLocation = providerName == null ? null : locationManager.getLastKnownLocation(providerName);
            sendMessage(OFF_BAD);
        }
        receivedLocation = location;
        locationCount++;
		if (receivedLocation != null) {
			Log.e(TAG+"=========", "定位精度=======" +receivedLocation.getRadius());
		}
        new LocationReportTask(this).execute();
    }

    /**
     * Registers gpsListener on the platform GPS with no minimum time or distance, so every update
     * reaches it.
     */
    private void initGpsLocation() {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // getProvider returns null on a device without GPS; then no GPS updates are requested.
        LocationProvider gpsProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
        if (gpsProvider == null) {
            return;
        }
        providerName = gpsProvider.getName();

        lastLocation = locationManager.getLastKnownLocation(providerName);

        locationManager.requestLocationUpdates(providerName, 0, 0, gpsListener);

        lastLocation = locationManager.getLastKnownLocation(providerName);
    }

    public BDLocation getMyLoc() {
        return myLocation;
    }
    /**
     * Registered instead of this service itself, so platform GPS updates go through
     * GpsLocationListener.
     */
    private LocationListener gpsListener = new GpsLocationListener(this);
    /**
     * startGPSAndBaiduLocation needs mLocationClient, and every fix report uses geoCoder, so both
     * are created before locations start.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        dbHelper = new DBHelper(this);
        mLocationClient = new LocationClient(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        startGPSAndBaiduLocation();
    }
    /**
     * Taken from the start intent; it is -1 until onStartCommand runs.
     */
    int trackMode = -1;
    /**
     * Set by requestOneFix and cleared by the next graded fix, which is then not added to the
     * track.
     */
    boolean oneFixRequested = false;
    TrackInfos trackInfos = new TrackInfos();
    /**
     * Newest non-null fix; it is the position reported to the group.
     */
    BDLocation myLocation = null;

    /**
     * Adds the mark to the track in memory, then hands the track id and its last mark to
     * RealTimeSaver as the extras "id" and "mark".
     */
    public void addMark(TrackInfos.Mark mark) {
        trackInfos.addMark(mark);
        startService(new Intent(this, RealTimeSaver.class)
                .putExtra("id", trackInfos.getId())
                .putExtra("mark", trackInfos.getLastMark()));
    }

    public TrackInfos getData() {
        return trackInfos;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // A missing mode extra counts as mode 1, a new track.
        trackMode = intent.getIntExtra(TRACK_MODE, -1);
        if (trackMode == -1) trackMode = 1;
        assert trackMode != -1;
        // Modes 1 and 2 load a track. Mode 3 first sets LOCATE, but markTracking sets TRACKING
        // when the load ends, so all three end up tracking. Any other value stops the service.
        switch (trackMode) {
            case 1:
                startLoadTask();
                break;
            case 2:
                startLoadTask();
                break;
            case 3:
                trackingState = LOCATE;
                startLoadTask();
                break;
            default:
                stopSelf();
                break;
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }
    HeightPool heightPool = new HeightPool();
    SpeedPool speedPool = new SpeedPool();
    int trackingState = STOPPED;
    public LocationClient mLocationClient = null;

    @Override
    public void onLocationChanged(Location location) {
        // Only the altitude is kept, passed through Tools.roundDecimal with 2.
        height = Tools.roundDecimal(location.getAltitude(), 2);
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
    GeoCoder geoCoder = null;

    /**
     * Starts a reverse geocode of the fix; the answer arrives in onGetReverseGeoCodeResult.
     */
    protected void reportMyLoc(BDLocation location) {
        LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
        //发起反地理编码检索
        geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                .location(ptCenter));
    }

    /**
     * Only logs the outcome; a failed report is not sent again.
     */
    BasicHttpListener reportListener = new BasicHttpListener() {

        @Override
        public void onFailure(int statusCode, String content) {
            Log.d(TAG + ":", "reportMyLL failure:" + content);
        }

        @Override
        public void onHttpSuccess(String content) {
        }

        @Override
        public void onSuccess(JSONObject rsp) {
            Log.d(TAG + ":", "reportMyLL success");
        }
    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    /**
     * The posted lat and lng come from myLocation at callback time, which a newer fix may have
     * replaced since the geocode was asked; only the address comes from result.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        // A failed or empty geocode sends nothing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            System.out.print(TAG + ": no Address Result");
            return;
        }
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("coor_type", "1");// 百度地图坐标
        params.put("lat", myLocation.getLatitude());
        params.put("lng", myLocation.getLongitude());
        params.put("address", result.getAddress());
        String group_id;
        // If TrackSettings.getString throws, no report is sent for this fix.
        try {
            group_id = TrackSettings.getString(this, TrackSettings.GROUP_ID);
        } catch (Exception e) {
            return;
        }
        params.put("group_id", group_id);
        new YetuClient().updateLL(reportListener, params);
    }


    final void notifySaveEnd() {
        sendMessage(SAVE_TRACK_END);
    }

    protected int getExerciseMode() {
        return TrackSettings.getInt(this, "EXERCISE_MODE");
    }

    /**
     * Maps the ACCURACY setting onto Constant.GPS_INTERVAL: 1 to index 0, 2 to index 1, 3 to index
     * 2, and any other value to index 0.
     */
    protected int getInterval() {
        int accuracy = TrackSettings.getInt(this, "ACCURACY");
        int interval = Constant.GPS_INTERVAL[0];
        switch (accuracy) {
            case 1:
                interval = Constant.GPS_INTERVAL[0];
                break;
            case 2:
                interval = Constant.GPS_INTERVAL[1];
                break;
            case 3:
                interval = Constant.GPS_INTERVAL[2];
                break;
        }
        return interval;
    }

    /**
     * ACCURACY 1, 2 and 3 give 3, 2 and 1, the reverse order; any other value gives -1.
     */
    protected int getPowerRequirement() {
        int accuracy = TrackSettings.getInt(this, "ACCURACY");
        switch (accuracy) {
            case 1:
                return 3;
            case 2:
                return 2;
            case 3:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * initGpsLocation runs on every call, but the Baidu client is set up only once, because an
     * already started client returns early.
     */
    public void startGPSAndBaiduLocation() {

        initGpsLocation();

        if (mLocationClient.isStarted()) {
            return;
        }

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("trackapp");
        // Asks for a fix every 3000 ms; each one reaches onReceiveLocation.
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
        mLocationClient.requestLocation();
        mLocationClient.registerLocationListener(this);
        
    }
    
    /**
     * Stops both sources; no Baidu fix reaches onReceiveLocation again until
     * startGPSAndBaiduLocation registers the listener anew.
     */
    public void stopGPS() {

        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);// 注销掉监听
            mLocationClient.stop(); // 关闭定位服务
        }

    }

    /**
     * Releases both location sources and the geocoder.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(gpsListener);
        cancelLoadTask();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }

        stopGPS();
        
        Log.d(TAG, "onDestroy");
        System.out.println("service onDestroy()");

    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(GPSMultiListenerService.TAG, "onRebind");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind()");
        return binder;
    }

    /**
     * The next fix, asked for at once if the Baidu client is running, is graded ONE_FIX and not
     * stored; without a running client the flag waits for any later fix.
     */
    public void requestOneFix() {
        oneFixRequested = true;
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        }
    }

    /**
     * Points stop being added, but fixes keep coming and are graded OFF_GOOD or OFF_BAD; the track
     * stays open until save.
     */
    public void stopTracking() {
        trackingState = LOCATE;
    }

    /**
     * complete is stored with the end time; the client hears SAVE_TRACK_START, then
     * SAVE_TRACK_END.
     */
    public void save(boolean complete) {
        SaveTrackTask2 task = new SaveTrackTask2(this, complete);
        task.execute();
    }
    
    /**
     * Converts each point of the current track, in order, with TrackInfos.Pnt.toGeoPointMine; an
     * empty track gives an empty list, and the list is new, so changing it does not touch the
     * track.
     */
    public List<LatLng> getPointList(){
    	List<TrackInfos.Pnt> points=trackInfos.p;
    	List<LatLng> list = new ArrayList<LatLng>();
    	int len=points.size();
    	for (int i = 0; i < len; i++) {
			list.add(TrackInfos.Pnt.toGeoPointMine(points.get(i)));
		}
    	return list;
    }

    /**
     * Prepares the track: mode 1 opens a new one in yetu.db, 2 takes up the last stored one, 3 keeps
     * the one in memory; then the client hears that the data is ready and tracking starts.
     */
    static class LoadTrackTask extends AsyncTask<Void, Void, TrackInfos> {
        final GPSMultiListenerService service;

        LoadTrackTask(GPSMultiListenerService service) {
            this.service = service;
        }

        @Override
        protected void onPreExecute() {
            // The client hears PREPARE_DATA_START on the main thread before the load begins.
            service.sendMessage(PREPARE_DATA_START);
        }

        /**
         * Mode 1 stamps start and end with the same current milliseconds, takes its mode from the
         * TRACK_MODE setting rather than service.trackMode, and gets its id from the summary row
         * it inserts.
         */
        @Override
        protected TrackInfos doInBackground(Void... params) {
            TrackInfos track;
            switch (service.trackMode) {
                case 1:
                    track = new TrackInfos();
                    long now = System.currentTimeMillis();
                    track.setStartTime(now + "");
                    track.setEndTime(now + "");
                    track.setMode(TrackSettings.getInt(service, "TRACK_MODE") + "");
                    track.id = service.dbHelper.insertTrackSummary(track.s);
                    break;
                case 2:
                    // Mode 2 reopens the track whose id DBHelper reports as the last one.
                    track = service.dbHelper.queryTrack(service.dbHelper.getLastTrackRecordId());
                    break;
                default:
                    // Mode 3 keeps the current track as it is.
                    track = service.trackInfos;
                    break;
            }
            return track;
        }

        @Override
        protected void onPostExecute(TrackInfos track) {
            // Runs on the main thread: the track is replaced before markTracking, so the first
            // point after TRACKING goes to it.
            service.trackInfos = track;
            service.markTracking();
        }
    }

    /**
     * Each Baidu fix: a fix good enough while tracking becomes a point of the track (memory and
     * yetu.db) and the position is reported to the group; the client hears how the signal is.
     */
    static class LocationReportTask extends AsyncTask<Void, Void, Integer> {
        final GPSMultiListenerService service;

        LocationReportTask(GPSMultiListenerService service) {
            this.service = service;
        }

        @Override
        protected void onPreExecute() {
            // The signal of the fix before, as the recorder of the single ride does.
            service.sendMessage(signal);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Reads the newest stored fix, which may be newer than the fix that started this task.
            BDLocation location = service.receivedLocation;
            if (location == null) {
                return signal;
            }
            // Stored before grading, so even a rejected fix is reported to the group.
            service.myLocation = location;
            // A requested single fix takes precedence over tracking.
            if (service.oneFixRequested) {
                service.oneFixRequested = false;
                signal = ONE_FIX;
            } else if (service.trackingState == TRACKING) {
                // For example, radius 80 at longitude 116 gives ON_GOOD, while radius 300 gives
                // ON_BAD.
                if (location.getRadius() < RADIUS && location.getLongitude() > 73) {
                    // The Baidu speed is in km/h; the track keeps m/s.
                    float speed = location.getSpeed() * 1000 / 3600;
                    // At 36 km/h the speed is 36 * 1000 / 3600 = 10 m/s; the point also gets the
                    // current time and the last GPS altitude.
                    TrackInfos.Pnt pnt = new TrackInfos.Pnt(location.getLongitude(), location.getLatitude(),
                            System.currentTimeMillis(), height, speed);
                    // The summary is updated in memory first, so the row written next already
                    // counts this point.
                    service.trackInfos.addPntAndUpdateSummary(pnt);
                    service.dbHelper.insertPnt(service.trackInfos.id, pnt);
                    service.dbHelper.updateSummary(service.trackInfos.id, service.trackInfos.getSummary());
                    signal = ON_GOOD;
                } else {
                    signal = ON_BAD;
                }
            } else {
                // Only the radius is checked here, so radius 50 gives OFF_GOOD at any longitude.
                signal = location.getRadius() < RADIUS ? OFF_GOOD : OFF_BAD;
            }
            return signal;
        }

        /**
         * The result is not used; the position is reported after every fix once any fix has
         * arrived.
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (service.myLocation != null) {
                service.reportMyLoc(service.myLocation);
            }
        }
    }

    /** The platform GPS only gives the altitude. */
    static class GpsLocationListener implements LocationListener {
        final GPSMultiListenerService service;

        GpsLocationListener(GPSMultiListenerService service) {
            this.service = service;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Keeps the fix so onReceiveLocation sees a known GPS location, then lets the service
            // take the altitude.
            service.lastLocation = location;
            service.onLocationChanged(location);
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

    /** Closes the track in yetu.db (its end time, and whether it is complete), then tells the client. */
    static class SaveTrackTask2 extends AsyncTask<Void, Void, Void> {
        final GPSMultiListenerService service;
        final boolean complete;

        SaveTrackTask2(GPSMultiListenerService service, boolean complete) {
            this.service = service;
            this.complete = complete;
        }

        @Override
        protected void onPreExecute() {
            service.sendMessage(SAVE_TRACK_START);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The end time is the current time in milliseconds.
            service.dbHelper.updateEndTimeAndEnableFlag(service.trackInfos.id, complete, System.currentTimeMillis());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            service.notifySaveEnd();
        }
    }
}
