/*
 * Shows an event's location, passed in as address, lng and lat intent extras, on an AMap view
 * beside the device's own position, and hands off to an installed navigation app. Creation sets up
 * the map and starts a location client. Each fix arrives in locationListener, which stores the
 * device position in fromLat, fromLon and fromAddress, sets hasLocation, and places or moves two
 * markers through addLocationMarker. The isFirstLoc flag and the markers list together decide
 * whether a marker is created or moved, and which one. Clicks read the stored fix, lifecycle
 * callbacks forward to the MapView and the analytics agent, and destruction stops the location
 * client.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 赛事地点
 */
public class ActivityEventLocationMap extends ModelActivity implements View.OnClickListener {
    private TextView tvLocation;    //地址内容
    private TextView tvGoBacks;    //返回
    private ImageView imgNavigation;    //跳转导航app
    private ImageView imgLocation;    //我的位置
    /**
     * Created in initView and stopped and cleared in onDestroy, so it is non-null only between
     * those two calls.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private String lng;    //经度
    private String lat;    //纬度
    private String address; //地址
    private Context context;
    private AMap aMap;
    private MapView mapView;
    /**
     * Collects the options for the event marker and then the device marker until the first
     * successful fix ends. It is handed to addMarkers once.
     */
    private ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();
    /**
     * Null until the first successful fix. After that, index 0 is the event marker and index 1 is
     * the device marker, in the order their options were queued.
     */
    private ArrayList<Marker> markers;
    /**
     * True until the event marker's options have been built. After that, every marker call refers
     * to the device position.
     */
    boolean isFirstLoc = true;//是否定位第一次
    /**
     * Set by the location button and never cleared, so from then on each new fix also recentres
     * the camera on the device.
     */
    private boolean isLocationClick;
    private String zgsrc = "";  //打点来源	 1 骑行  2 铁三 3 跑步 其他 滑步车
    private String selectMapName = "";  //要打开的map名字
    /**
     * Labels of the installed map apps, rebuilt on each navigation click. The selection callback
     * indexes into it and compares entries with the same string resources to pick the launcher.
     */
    private ArrayList<String> strListMap = new ArrayList<String>();
    private String fromAddress = "";
    /**
     * These hold the last successful fix. They stay 0.0 and empty until hasLocation turns true,
     * and they are the start point of the Tencent route.
     */
    private Double fromLon = 0.0;   //经度
    private Double fromLat = 0.0;   //纬度
    private boolean hasLocation = false;    //是否成功获取本地经纬度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_location_map);
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive onCreate before getMap is called in initView, and it restores
        // itself from the saved bundle.
        mapView.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        hideHead();
        context = this;
        // The event coordinates arrive as strings and are parsed only when a fix comes in or a map
        // app is picked. Missing or empty values are handled in the location listener.
        address = getIntent().getStringExtra("address");
        lng = getIntent().getStringExtra("lng");
        lat = getIntent().getStringExtra("lat");
        zgsrc = getIntent().getStringExtra("zgsrc");
        //返回
        tvGoBacks = (TextView) findViewById(R.id.tvGoBacks);
        tvGoBacks.setOnClickListener(this);
        //内容
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvLocation.setText(address);
        imgNavigation = (ImageView) findViewById(R.id.imgNavigation);
        imgNavigation.setOnClickListener(this);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        imgLocation.setOnClickListener(this);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        //关闭显示交通路况
        aMap.setTrafficEnabled(false);
        //关闭放大缩小按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //关闭指南针 map 右上角N png
        aMap.getUiSettings().setCompassEnabled(false);
        //显示比例尺
        aMap.getUiSettings().setScaleControlsEnabled(true);
        //设置地图是否允许通过手势来倾斜地图
        aMap.getUiSettings().setTiltGesturesEnabled(true);
        //设置地图的缩放级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);

        //1. 定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //主动扫描wifi
        mLocationOption.setWifiActiveScan(true);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位模式，可选Battery_Saving（低功耗模式）、Device_Sensors（仅设备模式）、Hight_Accuracy（高精度模式）
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(10000);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // The listener is attached before startLocation. With the 10000 ms interval a callback,
        // either a fix or a failure tip, arrives about every ten seconds.
        mlocationClient.setLocationListener(locationListener);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 根据经纬度添加或移动标记点
     */
    private void addLocationMarker(LatLng locationLatLng) {

        // Markers exist only after the first successful fix has queued both options, so this
        // branch moves a marker instead of creating one.
        if (markers != null) {
            // In the shown calls isFirstLoc is already false whenever markers exist, so updates
            // land on index 1, the device marker.
            if (isFirstLoc) { //第一点
                markers.get(0).setPosition(locationLatLng);
            } else {
                markers.get(1).setPosition(locationLatLng);
            }
        } else {
            // 添加标记点
            MarkerOptions ooPoint = new MarkerOptions();
            ooPoint.position(locationLatLng);
            ooPoint.zIndex(110);
            // On the first fix, the event point comes in with isFirstLoc true, so the camera jumps
            // there at zoom 12 with the default pin. The device point follows with isFirstLoc
            // false and gets the arrow icon, giving options in the order event, device.
            if (isFirstLoc) {// 起点
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 12));
            } else {//自己
                // 画箭头
                ooPoint.icon(BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked));
            }
            // Options are only queued here. They become markers when the listener calls
            // addMarkers.
            markerOptionses.add(ooPoint);
        }
    }


    /**
     * aMap定位监听
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A fix counts only with error code 0 and a live map view. Any other result shows the
            // failure tip and clears hasLocation, so both buttons treat the position as unknown.
            if (aMapLocation != null && mapView != null && aMapLocation.getErrorCode() == 0) {
                // Without usable event coordinates nothing is drawn and hasLocation stays false,
                // which also blocks the location and navigation buttons.
                if (address == null || lng == null || lat == null || address.isEmpty() || lng.isEmpty() || lat.isEmpty()) {
                    YetuUtils.showCustomTip(R.string.get_race_location_failure, false);
                    hasLocation = false;
                    return;
                }

                // The fix is stored before the markers are touched, so the button handlers read
                // the latest device position.
                hasLocation = true;
                fromAddress = aMapLocation.getAddress();
                fromLat = aMapLocation.getLatitude();
                fromLon = aMapLocation.getLongitude();

                LatLng raceLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));//第一点：赛事地点
                // Only the first successful fix queues the event marker. Later fixes go straight
                // to the device marker.
                if (isFirstLoc) {
                    LatLng latLng = new LatLng(raceLatLng.latitude, raceLatLng.longitude);
                    addLocationMarker(latLng);//原始设置起点
                    isFirstLoc = false;
                }
                LatLng locationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                addLocationMarker(locationLatLng);//第二点：自己当前位置
                if (isLocationClick) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 12));
                }

                //添加标记点
                if (markers == null) {
                    // Both queued options become markers in one call. The false argument asks AMap
                    // not to move the camera to fit them.
                    markers = aMap.addMarkers(markerOptionses, false);
                }
            } else {
                YetuUtils.showCustomTip(R.string.get_location_failure, false);
                hasLocation = false;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGoBacks:  //返回
                this.finish();
                break;
            case R.id.imgLocation:  //我的位置
                isLocationClick = true;
                // Before the first successful fix fromLat and fromLon are still 0.0, so nothing
                // is centred or marked until then.
                if (!hasLocation) {
                    break;
                }
                LatLng locationLatLng = new LatLng(fromLat, fromLon);
                // The markers already exist here, so this only moves the device marker.
                addLocationMarker(locationLatLng);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 12));
                break;
            case R.id.imgNavigation: //跳转导航app
                MobclickAgent.onEvent(context, "event_eventDetail_location_navigation");
                if (!hasLocation) {
                    YetuUtils.showCustomTip(R.string.position_now, false);
                } else {

                    // Apps are checked in a fixed order, so with several installed the dialog
                    // lists Gaode, Baidu, Tencent and then Google, and preselects the first.
                    strListMap.clear();
                    if (isInstallPackage("com.autonavi.minimap")) {
                        strListMap.add(getString(R.string.gaode_map));
                    }
                    if (isInstallPackage("com.baidu.BaiduMap")) {
                        strListMap.add(getString(R.string.baidu_map));
                    }

                    if (isInstallPackage("com.tencent.map")) {
                        strListMap.add(getString(R.string.tencent_map));
                    }

                    if (isInstallPackage("com.google.android.apps.maps")) {
                        strListMap.add(getString(R.string.google_map));
                    }

                    // With none of the four apps installed, only a tip is shown and no dialog
                    // opens.
                    if (strListMap.size() == 0) {
                        YetuUtils.showCustomTip(R.string.no_found_map_app, false);
                    } else {
                        selectMapName = strListMap.get(0);
                        final String[] dataArr = new String[strListMap.size()];
                        for (int i = 0; i < strListMap.size(); i++) {
                            dataArr[i] = strListMap.get(i);
                        }

                        // cancelable(false) stops back presses and outside taps from closing the
                        // dialog, which leaves its two buttons as the way out.
                        new MaterialDialog.Builder(context).items(strListMap).listSelector(0).title(R.string.select_map).negativeColor(Color
                                .parseColor("#31c06c")).positiveColor(Color
                                .parseColor("#31c06c")).widgetColor(Color
                                .parseColor("#31c06c")).itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            // Returning true lets the dialog accept the chosen index. The label at
                            // that index drives both the analytics event and the app launch.
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                view.setBackgroundColor(getResources().getColor(R.color.gray));
                                selectMapName = strListMap.get(which);

                                HashMap<String, String> params = new HashMap<>();
                                params.put("地图", selectMapName);

                                // zgsrc selects the analytics event name: 1, 2 and 3 each have
                                // their own, and any other value, including null, falls to the
                                // last one. The chosen map label goes along as a parameter.
                                if ("1".equals(zgsrc)) {
                                    StatisticsTrackUtil.trackMob(context, "bike_detail_spot_nav", params);
                                } else if ("2".equals(zgsrc)) {
                                    StatisticsTrackUtil.trackMob(context, "triathlon_detail_spot_nav", params);
                                } else if ("3".equals(zgsrc)) {
                                    StatisticsTrackUtil.trackMob(context, "running_detail_spot_nav", params);
                                } else {
                                    StatisticsTrackUtil.trackMob(context, "pushbike_detail_spot_nav", params);
                                }

                                // The choice is matched by label text, so these resources must
                                // match the ones used to build the list. Coordinates are passed
                                // longitude first, matching the openers' parameter order.
                                if (selectMapName.equals(getString(R.string.gaode_map))) {
                                    openGaoDeMap(Double.valueOf(lng), Double.valueOf(lat), address);
                                } else if (selectMapName.equals(getString(R.string.baidu_map))) {
                                    openBaiduMap(Double.valueOf(lng), Double.valueOf(lat), address);
                                } else if (selectMapName.equals(getString(R.string.tencent_map))) {
                                    openTecentMap(Double.valueOf(lng), Double.valueOf(lat), address);
                                } else if (selectMapName.equals(getString(R.string.google_map))) {
                                    openGoogleMap(address);
                                }

                                return true;
                            }
                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        }).positiveText(context.getResources().getString(R.string.ok))
                                .negativeText(context.getResources().getString(R.string.cancel)).cancelable(false).show();
                    }
                }
                break;
        }
    }

    /**
     * Builds an intent URI aimed at the Baidu app's geocoder view at the event coordinates,
     * written lat,lon. Intent.getIntent parses the string, and a parse failure is caught and
     * printed.
     */
    private void openBaiduMap(double lon, double lat, String endAddress) {

        try {
            Intent i1 = Intent.getIntent("intent://map/geocoder?location=" + lat + "," + lon +
                    "&src=ExampleCorp|ExampleApp#Intent;" +
                    "scheme=bdapp;" +
                    "package=com.baidu.BaiduMap;" +
                    "end");

            // Starting only when the package is present avoids an ActivityNotFoundException.
            // Otherwise the call only logs.
            if (isInstallPackage("com.baidu.BaiduMap")) {
                startActivity(i1);
                YetuLog.e("GasStation", "百度地图客户端已经安装");
            } else {
                YetuLog.e("GasStation", "没有安装百度地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the Tencent app to plan a driving route from the stored device fix to the event.
     * Address texts are URI-encoded and coordinates are written lat,lon. Callers reach this only
     * after hasLocation is true, so the start point is a real fix, and any failure is caught and
     * printed.
     */
    private void openTecentMap(double lon, double lat, String endAddress) {

        try {
            // 路线规划
            String toMapUrl = "qqmap://map/routeplan?type=drive&from=" + Uri.encode(fromAddress) + "&fromcoord=" + fromLat + "," + fromLon + "&to=" + Uri.encode(endAddress) + "&tocoord=" + lat + "," + lon + "&policy=0&referer=exampleapp&debug=true";

            startActivity(Intent.getIntent(toMapUrl));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openGaoDeMap(double lon, double lat, String address) {
        try {
            //使用高德地图时，坐标需要转换成 gcj02
            double[] sourceLatLng = bdToGaoDe(lat, lon);
            lat = sourceLatLng[1];
            lon = sourceLatLng[0];
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("androidamap://navi?sourceApplication=ExampleApp&lat=" + lat + "&lon=" + lon + "&dev=1&style=2"));
            // Pinning the package keeps the navi URI from resolving to any other handler.
            intent.setPackage("com.autonavi.minimap");

            if (isInstallPackage("com.autonavi.minimap")) {
                startActivity(intent);
                YetuLog.e("GasStation", "高德地图客户端已经安装");
            } else {
                YetuLog.e("GasStation", "高德安装百度地图客户端");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGoogleMap(String address) {

        // Google Maps gets only the address text, so it locates the destination itself instead of
        // using lng and lat.
        Uri mUri = Uri.parse("google.navigation:" + address);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        mIntent.setPackage("com.google.android.apps.maps");
        // resolveActivity returns null when no activity handles the intent, so nothing starts and
        // no exception is thrown.
        if (mIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mIntent);
        }
    }

    //是否安装对应程序
    private boolean isInstallPackage(String packageName) {
        // Null or empty names return false without asking the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException means the package is absent. packageInfo then stays null and
            // the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 百度地图换算坐标系
     */
    private double[] bdToGaoDe(double bd_lat, double bd_lon) {

        // Subtracts a fixed offset from each axis, recomputes the distance from the origin and the
        // angle with small sine and cosine corrections, then turns that polar pair back into x at
        // index 0 and y at index 1.
        double[] gd_lat_lon = new double[2];
        //PI
        double PI = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to render and release its resources. The
        // page start here pairs with the page end in onPause for the analytics page timer.
        mapView.onResume();
        //友盟统计添加页面
        MobclickAgent.onPageStart("赛事地点地图页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();

        //友盟统计添加页面
        MobclickAgent.onPageEnd("赛事地点地图页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle it reads back in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Updates are stopped before the reference is cleared, so the client no longer drives the
        // listener once the map view is destroyed.
        mlocationClient.stopLocation();
        //定位结束 置空
        mlocationClient = null;
        mLocationOption = null;
        mapView.onDestroy();
        super.onDestroy();
    }

}
