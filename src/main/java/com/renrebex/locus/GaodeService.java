/*
 * Runs as an Android started service that records a ride from AMap location fixes, stores each
 * accepted point and the ride summary through DBHelperThree, and publishes live figures over
 * EventBus. onStartCommand picks a mode from the TRACK_MODE extra. prepareData then creates or
 * reloads the ride summary off the main thread, and its completion sets state to TRACKING and
 * calls initLocalGPSData, which starts one-second fixes and a GnssStatus callback for satellite
 * counts. Each fix reaches onLocationChanged, which drops fixes with accuracy above 80 and runs an
 * AsyncSql task that filters by speed, debounces pauses and stores the point. The static
 * trackInfos, signal, db and per-kilometre lists are shared by the service, its tasks and the
 * static getters; onDestroy nulls trackInfos and stops location.
 */
package com.renrebex.locus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.renrebex.applications.AppSettings;
import com.renrebex.entity.EntityGPSCount;
import com.renrebex.entity.EntityTrackData;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GaodeService extends Service implements AMapLocationListener {


    public static final int LOCATE = 2;
    /**
     * Intent extra key read in onStartCommand: 1 starts a new ride, 2 resumes the last stored one,
     * and 4 begins tracking into an empty TrackInfosThree.
     */
    public static final String TRACK_MODE = "track_mode";


    public LocationManager locationManager;
    public final static int TRACKING = 3;
    public final static int STOPPED = 1;
    /**
     * Signal codes kept in signal and posted as the track state. ON_GOOD is set after a point is
     * stored, ON_BAD when a tracking fix fails the speed or longitude filter, OFF_GOOD or OFF_BAD
     * while not tracking, and ONE_FIX for the start position.
     */
    public final static int ON_GOOD = 6;
    public final static int ON_BAD = 7;
    public final static int OFF_GOOD = 8;
    public final static int OFF_BAD = 9;
    public final static int ONE_FIX = 10;
    private EntityTrackData entityTrackData;
    public static DBHelperThree db;
    public static final String TAG = "GaodeService========:";
    /**
     * Current ride, shared across threads and callers; it is replaced when prepareData completes
     * and set to null in onDestroy, which getPointList treats as having no points.
     */
    public static TrackInfosThree trackInfos = new TrackInfosThree();
    public static int signal = ON_BAD;
    public AMapLocationClient mlocationClient;
    private AMapLocation location;
    private double lastAltitude;
    private CoordinateConverter.CoordType mcoordtype;
    /**
     * Holds -1 until read from the intent. prepareData's background step switches mode 1 to 2, so
     * onPostExecute treats a new ride like a resumed one.
     */
    int trackMode = -1;
    /**
     * True only in mode 1 until the first accepted fix, which is used as the start position
     * instead of being stored as a point.
     */
    boolean oneFix = false;
    /**
     * Keeps its last value between points, because setData only recomputes it once the track holds
     * more than two points.
     */
    private String pointDistance = "0";

    double height = 0;
    /**
     * Copy of TrackSettings.TRACKING_STATE, read on each fix; the value 2 zeroes the distance of
     * the stored point.
     */
    private static int stateTrack = 0;
    int state = STOPPED;
    /**
     * Consecutive zero-speed and non-zero-speed counters for getTrackState; a null fix resets
     * both.
     */
    private volatile long zeroCount = 0, noZeroCount = 0;
    /**
     * Counts consecutive fixes whose GPS accuracy status is -1; any other status resets it.
     */
    private static int gpsCount = 0;
    private boolean destroyed = false;


    /**
     * Whole kilometres already handled, and the ride time in hours at which each was reached; both
     * are cleared when a new ride starts.
     */
    private static ArrayList<Integer> distanceList = new ArrayList<>();
    private static ArrayList<Float> ridTimeList = new ArrayList<>();

    HeightPool networkHeightPool = new HeightPool();
    SpeedPool netWorkSpeedPool = new SpeedPool();


    /**
     * Builds a fresh list by converting each stored point with toGeoPointMine, so callers can
     * change it without touching the track; it is synchronized on the class, like getData.
     */
    public static synchronized List<LatLng> getPointList() {
        List<LatLng> myList = new ArrayList<LatLng>();
        if (trackInfos == null) {
            return myList;
        }
        List<TrackInfosThree.Pnt> pnts = trackInfos.p;
        for (int i = 0; i < pnts.size(); i++) {
            myList.add(TrackInfosThree.Pnt.toGeoPointMine(pnts.get(i)));
        }
        return myList;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * 定位参数
     */

    public AMapLocationClientOption mLocationOption = null;


    private EntityGPSCount entityGPSCount = new EntityGPSCount();

    @Override
    public void onCreate() {
        db = new DBHelperThree(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The same EntityTrackData object is reused when the service receives later start
        // commands.
        if (entityTrackData == null) {
            entityTrackData = new EntityTrackData();
        }
        // A null intent, as on a system restart, throws here. The catch keeps trackMode at its
        // previous value, and -1 (never set, or a missing extra) falls back to mode 1.
        try {
            trackMode = intent.getIntExtra(TRACK_MODE, -1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (trackMode == -1) {

            trackMode = 1;

        }

        // Only modes 1, 2 and 4 start tracking; any other value leaves the service idle.
        switch (trackMode) {
            case 1:
                oneFix = true;
                prepareData();
                break;
            case 2:
                oneFix = false;
                prepareData();
                break;
            case 4:
                oneFix = false;
                prepareData();
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @SuppressLint("StaticFieldLeak")
    private synchronized void prepareData() {

        new AsyncTask<Void, Void, TrackInfosThree>() {
            @SuppressWarnings("ConstantConditions")
            @Override
            protected TrackInfosThree doInBackground(Void... voids) {
                TrackInfosThree trackInfos1 = new TrackInfosThree();
                String onlineTrack = TrackSettings.getString(getApplicationContext(), TrackSettings.IS_ONLINE_TRACK);
                switch (trackMode) {

                    case 1:// 1 开始骑行
                        // A new ride clears the stored last-ride time, the first-tracking flag and
                        // the per-kilometre lists, so kilometre handling restarts at 1 km.
                        AppSettings.getInstance().putString(getApplicationContext(), "lastRidTime", "");
                        TrackSettings.putInt(getApplicationContext(), TrackSettings.IS_FIRST_TRACKING, 0);
                        distanceList.clear();
                        ridTimeList.clear();
                        // Start and end times are Unix seconds stored as strings; the millisecond
                        // value only feeds the route id format.
                        long now = System.currentTimeMillis() / 1000;
                        long nowTime = System.currentTimeMillis();
                        trackInfos1.s.setStart_time(now + "");
                        trackInfos1.s.setEnd_time(now + "");
                        String wildId = AppSettings.getInstance().getString(getApplicationContext(), "wildto_id");
                        // The route id is wildto_id followed by the formatted start time, and it
                        // is also saved as now_route_id.
                        trackInfos1.s.setRoute_id(wildId + DataUtils.formatRouteIdDate(nowTime));
                        AppSettings.getInstance().putString(getApplicationContext(), "now_route_id", wildId + DataUtils.formatRouteIdDate(nowTime));
                        trackInfos1.s.setRoute_distance("0.00");
                        trackInfos1.s.setSubmite("0");
                        trackInfos1.s.setEnable("0");
                        // An empty or "no" IS_ONLINE_TRACK setting marks the ride offline ("0");
                        // any other value marks it online.
                        if ("".equals(onlineTrack) || "no".equals(onlineTrack)) {
                            trackInfos1.s.setOnline_track("0");
                        } else {
                            trackInfos1.s.setOnline_track("1");
                        }
                        trackInfos1.s.setWeather(AppSettings.getInstance().getString(GaodeService.this, "WEATHER"));

                        // A summary row is inserted only when the lookup by route id returns a
                        // summary with a different route id, so a repeated start with the same
                        // route id adds no duplicate row. The value insertSummary returns becomes
                        // the id that points are stored under.
                        if (!db.querySummaryByRouteID(trackInfos1.s.getRoute_id()).getRoute_id().equals(trackInfos1.s.getRoute_id())) {
                            trackInfos1.id = db.insertSummary(trackInfos1.s);
                        }

                        // Switching to mode 2 here makes onPostExecute publish the still-empty
                        // point list and distance, and it makes a later restart with a null intent
                        // resume this ride.
                        trackMode = 2;
                        TrackSettings.putInt(getApplicationContext(), TrackSettings.TRACKING_STATE, 1);
                        break;
                    case 2: // 2 继续骑行
                        // Resuming reloads the track with the highest primary id and writes the
                        // saved pause duration into its summary.
                        long last = db.getLastTrackPrimaryId();
                        trackInfos1 = db.queryTrack(last);
                        trackInfos1.s.setPause_time(TrackSettings.getLong(getApplicationContext(), TrackSettings.TRACKING_PAUSE_TIME_DURATION) + "");
                        break;
                }
                return trackInfos1;
            }

            @Override
            protected void onPostExecute(TrackInfosThree o) {
                super.onPostExecute(o);
                // If the service was destroyed while loading, nothing is done, so no location
                // client is created after stopGPS has run.
                if (destroyed) {
                    return;
                }
                state = TRACKING;
                trackInfos = o;
                // In resume mode the stored points and distance are posted so the existing track
                // can be redrawn, and the first stored point becomes the start position.
                if (trackMode == 2) {
                    EventBus.getDefault().post(o.getPnts());
                    if (trackInfos.getPnts().size() > 0) {
                        entityTrackData.setStartLatlng(trackInfos.getFirstPnt().getLngLat());
                    }
                    entityTrackData.setDistance(trackInfos.getSummary().getRoute_distance());
                }
                // TRACKING is posted before initLocalGPSData begins requesting fixes.
                entityTrackData.setTrackState(TRACKING);
                EventBus.getDefault().post(entityTrackData);
                initLocalGPSData();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();


    }

    /**
     * Returns the live shared object, not a copy; it is null after onDestroy.
     */
    public synchronized static TrackInfosThree getData() {
        return trackInfos;
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroyed flag blocks a pending prepareData completion, and trackInfos is cleared
        // before the location client stops.
        destroyed = true;
        trackInfos = null;
        stopGPS();
    }


    @SuppressLint("MissingPermission")
    private synchronized void initLocalGPSData() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // HTTPS is set on the static option before any client is created.
            AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            try {
                if (mlocationClient == null) {
                    //初始化定位
                    mlocationClient = new AMapLocationClient(this);
                    //初始化定位参数
                    mLocationOption = new AMapLocationClientOption();
                    mlocationClient.setLocationListener(this);
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    mLocationOption.setSensorEnable(true);
                    //设置是否返回地址信息
                    mLocationOption.setNeedAddress(true);
                    mLocationOption.setInterval(1000);
                    //定位场景：运动
                    mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
                    //允许模拟位置
                    mLocationOption.setMockEnable(true);
                    //设置定位请求超时时间
                    mLocationOption.setHttpTimeOut(20000);
                    // setLocationCacheEnable is called twice, and the later call, false, is the
                    // value in effect when the option is applied.
                    mLocationOption.setLocationCacheEnable(true);

                    mLocationOption.setWifiScan(true);
                    //关闭缓存
                    mLocationOption.setLocationCacheEnable(false);
                    // Puts the client in background mode with the notification from YetuUtils,
                    // using 20000 as its notification id; stopGPS removes it.
                    mlocationClient.enableBackgroundLocation(20000, YetuUtils.buildNotification(this));
                    //给定位客户端对象设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);
                    //启动定位
                    startGpsStatus();

                    mlocationClient.startLocation();
                } else {
                    if (!mlocationClient.isStarted()) {
                        mlocationClient.startLocation();
                    }
                }


            } catch (Exception e) {
                YetuLog.e(e.toString());
            }
        }

    }

    /**
     * Only unregisters the satellite callback; location fixes keep arriving.
     */
    public synchronized void resetLocStatus() {
        stopGpsStatus();
    }


    /**
     * Tears down in this order: leave background mode and drop its notification, stop and destroy
     * the client, then unregister the satellite callback. Setting mlocationClient to null makes a
     * later initLocalGPSData build a new client and makes a repeated call do nothing.
     */
    public synchronized void stopGPS() {
        if (mlocationClient != null) {
            mlocationClient.disableBackgroundLocation(true);
            YetuUtils.CancelNotice();
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
            stopGpsStatus();
        }

    }

    // The satellite count comes through GnssStatus: the GpsStatus listener API throws on Android 12
    // and later.
    public GnssStatus.Callback statusListener = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // Posts 0 satellites when fine location is not granted; otherwise posts the total
            // count in this status, which includes satellites not used in a fix.
            if (locationManager != null) {
                if (ContextCompat.checkSelfPermission(GaodeService.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    entityGPSCount.setGPSCount(0);
                    EventBus.getDefault().post(entityGPSCount);

                    return;
                }
                entityGPSCount.setGPSCount(status.getSatelliteCount());
                EventBus.getDefault().post(entityGPSCount);
            }
        }
    };

    /**
     * Needs coarse location permission. Because stopGpsStatus nulls both the manager and the
     * callback, this method recreates them: the manager lazily, and, when the callback is null, a
     * callback identical to the field initializer.
     */
    public synchronized void startGpsStatus() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (locationManager == null) {
                locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            }
            if (statusListener != null) {
                locationManager.registerGnssStatusCallback(statusListener);
            } else {
                statusListener = new GnssStatus.Callback() {
                    @Override
                    public void onSatelliteStatusChanged(GnssStatus status) {
                        if (locationManager != null) {
                            if (ContextCompat.checkSelfPermission(GaodeService.this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                entityGPSCount.setGPSCount(0);
                                EventBus.getDefault().post(entityGPSCount);

                                return;
                            }
                            entityGPSCount.setGPSCount(status.getSatelliteCount());
                            EventBus.getDefault().post(entityGPSCount);
                        }
                    }
                };
                locationManager.registerGnssStatusCallback(statusListener);
            }
        }

    }

    /**
     * Unregisters the callback and clears both fields; with locationManager null, a second call
     * does nothing.
     */
    public synchronized void stopGpsStatus() {
        if (locationManager != null) {
            locationManager.unregisterGnssStatusCallback(statusListener);
            locationManager = null;
            statusListener = null;
        }
    }


    /**
     * Counts the satellites in a GpsStatus by copying them into a list. It returns 0 unless the
     * status is non-null and the event is GPS_EVENT_SATELLITE_STATUS.
     */
    private int GetGPSStatus(int statusCode, GpsStatus gpsStatus) {
        int maxSatellites = 0;
        int count = 0;
        Iterable<GpsSatellite> allSatellites = null;
        Iterator<GpsSatellite> trackignIt = null;
        List<GpsSatellite> gsIt = new ArrayList<>(maxSatellites);


        if (gpsStatus != null && statusCode == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            maxSatellites = gpsStatus.getMaxSatellites();
            allSatellites = gpsStatus.getSatellites();
            trackignIt = allSatellites.iterator();
            gsIt.clear();
            while (trackignIt.hasNext() && maxSatellites >= 0) {
                GpsSatellite gs = trackignIt.next();
                gsIt.add(gs);
            }
            count = gsIt.size();
        }
        return count;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        location = amapLocation;
        if (location == null) {
            zeroCount = 0;
            noZeroCount = 0;
            return;
        }
        // Three or more consecutive fixes with accuracy status -1 re-register the satellite
        // callback. gpsCount is not reset there, so every further such fix repeats the
        // re-registration.
        if (location.getGpsAccuracyStatus() == -1) {
            gpsCount++;
        } else {
            gpsCount = 0;
        }
        if (gpsCount >= 3) {  //超过3次没有gps，就重启gps
            stopGpsStatus();
            startGpsStatus();

        }


        // Fixes reporting accuracy above 80 are dropped after the GPS counter update, so they
        // still count toward the restart but never reach the track.
        if (location.getAccuracy() > 80) {
            return;
        }
        // TRACKING_STATE is read on the main thread for each fix and is used by the AsyncSql task
        // started next; every accepted fix starts its own task.
        stateTrack = TrackSettings.getInt(this, TrackSettings.TRACKING_STATE, 0);
        new AsyncSql().execute();

    }


    //高德不需要转换
    private LatLng convert(LatLng latLng, CoordinateConverter.CoordType type) {
        return latLng;

    }


    /**
     * Handles one accepted fix. onPreExecute posts entityTrackData, then doInBackground classifies
     * the fix and, while tracking, stores it through setData. The string result is not used. When
     * started with execute(), these tasks run one at a time in start order.
     */
    private class AsyncSql extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {

            try {
                if (location == null) {
                    lastAltitude = 0;
                }

                if (location != null) {

                    // The coordinate type is set only once, and convert returns its input
                    // unchanged, so positions are never altered.
                    if (mcoordtype == null) {
                        mcoordtype = CoordinateConverter.CoordType.valueOf("GPS");
                    }


                    entityTrackData.setSpeed(location.getSpeed() + "");

                    // In mode 1, the first accepted fix only sets the start position and the
                    // ONE_FIX signal; no point is stored for it.
                    if (oneFix) {
                        oneFix = false;
                        entityTrackData.setStartLatlng(convert(new LatLng(location.getLatitude(), location.getLongitude()), mcoordtype));
                        signal = ONE_FIX;

                    } else if (TRACKING == state) {
                        // While tracking, a fix must report a speed below 40 and a longitude above
                        // 73 to be debounced and stored; otherwise signal becomes ON_BAD. Before
                        // prepareData completes, state is STOPPED and fixes only set OFF_GOOD or
                        // OFF_BAD.
                        if (location.hasSpeed() && location
                                .getSpeed() < (float) 40.00 &&  location.getLongitude()>73) {
                            getTrackState(location.getSpeed());
                            setData(location.getSpeed());
                        } else {
                            signal = ON_BAD;
                        }
                    } else {
                        if (location.hasSpeed() && location.hasAccuracy()) {
                            signal = OFF_GOOD;
                        } else {
                            signal = OFF_BAD;
                        }
                    }
                }

            } catch (Exception e) {


            }
            return signal + "";
        }



        /**
         * Stores one point and recomputes every live figure from the updated summary. Speeds of 0
         * or less, or of 40 or more, are ignored here, even though zero speeds still reach
         * getTrackState. Any exception, such as a summary string that fails to parse, silently
         * ends the update at that step; steps already done, including the database insert, stay
         * done.
         */
        private void setData(float speed) {
            try {
                if (speed >= 40 || speed <= 0) {
                    return;
                }
                // Altitude is rounded to two decimals and used for the point, the level and the
                // stats.
                height = Tools.roundDecimal(location.getAltitude(), 2);
                entityTrackData.setSpeed(speed + "");
                entityTrackData.setLevel(height + "");

                TrackInfosThree.Pnt lastPnt, preNPnt;
                // Both neighbours are read before the new point is added, so later steps still
                // refer to the points that came before it.
                preNPnt = trackInfos.getPreNPnt(2);
                lastPnt = trackInfos.getLastPnt();
                float lastLocationSlope = 0;

                // With more than two points, pointDistance is the distance between the last point
                // and the one getPreNPnt(2) returns, forced to 0 when TRACKING_STATE is 2. The
                // slope is Tools.angle of that distance and the height change, divided by 10, and
                // it falls back to 0 on any error.
                if (trackInfos.p.size() > 2) {
                    try {
                        pointDistance = TrackInfosThree.distance(lastPnt, preNPnt) + "";


                        if (stateTrack == 2) {
                            pointDistance = "0";//继续行程初次gps 准确位置 计算到上一条记录的值为0
                        }
                        float slopeAngle = (float) Tools.angle(TrackInfosThree.distance(preNPnt, lastPnt), lastPnt.getLevel() - preNPnt.getLevel());
                        lastLocationSlope = slopeAngle / 10;
                        entityTrackData.setSlope(lastLocationSlope + "%");
                        trackInfos.s.setSlope(lastLocationSlope + "%");
                    } catch (Exception e) {
                        entityTrackData.setSlope(0f + "%");
                        lastLocationSlope = 0;
                        trackInfos.s.setSlope(0f + "%");
                    }
                }

                TrackInfosThree.Pnt nera = new TrackInfosThree.Pnt(trackInfos.s.getRoute_id(), location.getLongitude(), location.getLatitude(), System.currentTimeMillis() / 1000, height, speed, lastLocationSlope, pointDistance);//加入组装轨迹点
                // With more than two points, outside a resumed ride, the new point's distance is
                // measured from the second-to-last stored point, not from the last one.
                if (trackInfos.p.size() > 2 && stateTrack != 2) {
                    nera.setDistance(TrackInfosThree.distance(trackInfos.p.get(trackInfos.p.size() - 2), nera) + "");
                }

                // The point row is inserted before the in-memory track and summary change; the
                // summary row is then rewritten from the updated summary.
                db.insertPnt(trackInfos.id, trackInfos.s.getRoute_id(), nera);
                trackInfos.addPntAndUpdateSummary(nera);
                db.updateSummary(trackInfos.id + "", trackInfos.s);
                signal = ON_GOOD;

                // The posted segment joins the two neighbours read before insertion, so it does
                // not end at the new point.
                if (trackInfos.p.size() >= 2) {
                    LatLng pre = new LatLng(preNPnt.getLat(), preNPnt.getLon());
                    LatLng las = new LatLng(lastPnt.getLat(), lastPnt.getLon());

                    entityTrackData.setPreLatlng(pre);
                    entityTrackData.setLastLatlng(las);
                }

                // The 3.6 factor turns metres per second into km/h. For example, a distance of
                // 1500 over a ride time of 300 gives 5, which is shown as 18.0. The current speed
                // uses the same factor.
                Double avg = (Double.valueOf(trackInfos.s.getRoute_distance()) / Double.valueOf(trackInfos.s.getRid_time())) * 3.6;
                entityTrackData.setAvgSpeed(avg + "");
                entityTrackData.setSpeed(speed * 3.6 + "");


                Double fast = Double.valueOf(trackInfos.s.getFast_speed()) * 3.6;
                entityTrackData.setFastSpeed(Tools.roundStringDecimal(fast, 2));

                entityTrackData.setLevel(Tools.roundStringDecimal(height, 2));
                entityTrackData.setDistance(Tools.roundStringDecimal(Double.valueOf(trackInfos.s.getRoute_distance()), 2));
                entityTrackData.setRidTime(Long.valueOf(trackInfos.s.getRid_time()));

                Double r_dis = new Double(trackInfos.s.getRoute_distance());
                Double ranDis = r_dis / 1000;

                // Whole kilometres come from truncating distance / 1000, so 2350 gives 2. Each
                // value of 1 or more is handled once, when first seen: its ride time in hours is
                // appended, and the last-kilometre time is the difference from the previous entry,
                // or the time itself for the first entry. For example, 0.05 h at 1 km and 0.09 h
                // at 2 km give 0.04 h, which is 25 km/h. A jump straight from 0 to 2 km records
                // only 2.
                Integer intDis = ranDis.intValue();
                if (intDis >= 1 && !distanceList.contains(intDis)) {
                    float t = Float.valueOf(trackInfos.s.getRid_time()) / 3600;
                    ridTimeList.add(t);
                    if (ridTimeList.size() > 1) {
                        entityTrackData.setLastRidTime(ridTimeList.get(ridTimeList.size() - 1) - ridTimeList.get(ridTimeList.size() - 2));
                    } else {
                        entityTrackData.setLastRidTime(ridTimeList.get(0));
                    }

                    distanceList.add(intDis);
                    // The per-kilometre average in km/h is 1 km divided by the last kilometre time
                    // in hours.
                    entityTrackData.setLastKmAvgSpeed(Tools.roundStringDecimal(1f / entityTrackData.getLastRidTime(), 2));
                    // The static needPlaySound flag is set for each newly reached kilometre.
                    EntityTrackData.needPlaySound = 1;
                }
                // Calories are computed from the overall average speed in km/h, the constant 60
                // and the ride time in hours.
                entityTrackData.setCkal(Tools.calculateCalorieThree(Double.valueOf(trackInfos.s.getRoute_distance()) / Double.valueOf(trackInfos.s.getRid_time()) * 3.6, 60, Float.valueOf(trackInfos.s.getRid_time()) / 3600) + "");
                // This replaces the "%"-suffixed slope set earlier with the bare number.
                entityTrackData.setSlope(lastLocationSlope + "");
                entityTrackData.setClimbing(trackInfos.s.getClibing());


            } catch (Exception e) {


            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background step, so the posted state is the
            // signal left by the previous fix, not by this one.
            if (entityTrackData == null) {
                entityTrackData = new EntityTrackData();
            }
            entityTrackData.setTrackState(signal);
            EventBus.getDefault().post(entityTrackData);
            super.onPreExecute();
        }


        /**
         * Each counter stops growing at 5. Three zero speeds in a row set the pause and reset the
         * non-zero counter, and three non-zero speeds clear the pause and reset the zero counter.
         * A single opposite reading does not reset a counter: speeds 0, 0, 5, 0 bring zeroCount to
         * 3 on the fourth fix and pause the ride.
         */
        private void getTrackState(float speed) {//去抖动
            if (speed == 0.0f) {
                if (zeroCount <= 4) {
                    zeroCount++;
                }
                if (zeroCount >= 3) {
                    entityTrackData.setIsPause(1);
                    noZeroCount = 0;
                }
            } else {
                if (noZeroCount <= 4) {
                    noZeroCount++;
                }
                if (noZeroCount >= 3) {
                    entityTrackData.setIsPause(0);
                    zeroCount = 0;
                }
            }
        }
    }
}
