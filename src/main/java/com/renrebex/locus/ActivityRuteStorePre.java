/*
 * Plans a route between two places passed in through the launching intent, draws it on a Baidu
 * map, and on submit stores it on the server together with a saved map image. initPage reads the
 * intent extras, starts periodic location updates and sends a walking or driving search. The
 * matching result callback draws the first route line and keeps it in routeLine. Pressing submit
 * shows a loading dialog and asks the map for a snapshot; onSnapshotReady then writes a PNG file
 * and builds the upload request. The upload listener dismisses the dialog and, when needBack is 1,
 * returns the route to the caller and finishes.
 */
package com.renrebex.locus;

import com.renrebex.appliction.R;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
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
import com.renrebex.applications.YetuApplication;
import com.renrebex.entity.RuteStoreCreate;
import com.renrebex.entity.RuteStoreInfo;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.applications.ModelActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import android.os.Environment;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.renrebex.applications.AppSettings;
import java.io.File;
import java.io.FileOutputStream;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.renrebex.utils.YetuUtils;
import org.json.JSONObject;

/**
 * 线路（规划的线路）信息的收藏相关信息
 */
public class ActivityRuteStorePre extends ModelActivity implements
        View.OnClickListener, BaiduMap.SnapshotReadyCallback,
        OnGetRoutePlanResultListener {

    private Button submitButton;
    Context context;
    MapView mapView;
    BaiduMap baiduMap;

    /**
     * Created with the field initializers, so it exists before initPage registers it; it writes
     * back into baiduMap and firstLocation of this activity.
     */
    public MyLocationListenner myListener = new MyLocationListenner(this);
    LocationClient locationClient;
    RoutePlanSearch routePlanSearch = null;
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = null;
    boolean locRequested = false;
    /**
     * Cleared by the first location fix, so the map recenters on the user only once and not on
     * every ten-second update.
     */
    boolean firstLocation = true;
    /**
     * 0, 1 and 2 plan a walking route and 3 a driving route; the value also picks the speed used
     * for route_time in uploadRouteStore.
     */
    private int moveType = 0; // 交通类型

    String startAddress;// 设定的起始地
    String endAddress;// 设定的目的地
    String startShortAddress; // 用于规划线路的起始地
    String endShortAddress;// 用于规划线路的目的地

    Button leftButton = null;
    Button rightButton = null;
    /**
     * Starts at -2 and is set to -1 by each successful route result.
     */
    int routeState = -2; // 地图规划线路的状态
    RouteLine routeLine = null;
    OverlayManager routeOverlay = null;
    boolean routeFlag = false;
    private TextView titleView = null;
    int needBack;
    private View contentView = null;

    /**
     * Unix time in seconds, set on each upload and reused as the request's title and start time;
     * it is also returned to the caller as the id.
     */
    String routeTitle; //骑行线路存储时的标题Id
    String startCity;//起始地所在的城市
    String endCity;//目的地所在的城市
    private String endLatString; //终点的纬度
    private LatLng startLatLng ;// 起点
    private LatLng  endLatLng;// 终点
    private String distance ;// 行驶距离
    private Bitmap snapshotBitmap;// 地图截图


    /**
     * A single entry reused on each upload: its fields are overwritten, and the list is cleared
     * before the entry is added again.
     */
    private RuteStoreInfo routeInfo; //单条线路信息
    private ArrayList<RuteStoreInfo> routeInfoList ;//线路信息list
    /**
     * Kept across uploads, so for a driving route with no route line found, the previous value (or
     * 0) is sent.
     */
    private double routeTime = 0;
    String routeIcon; //线路小图标
    private String latStart; //起点纬度
    private String lngStart;//起点经度
    private String lngEnd;
    /**
     * Holds this activity so the server reply can dismiss loadingDialog and finish with a result.
     */
    BasicHttpListener uploadListener = new RouteUploadListener(this);

    /**
     * Created on each submit click and dismissed by the upload listener on success or failure.
     */
    Dialog loadingDialog;

    /**
     * Must run after setContentView, since it looks up the submit button and map view in the
     * layout; it ends by starting the first route search.
     */
    private void initPage() {
        context = this;
        setFirstTitle(0, getString(R.string.title_back));
        setCenterTitle(0, getString(R.string.lp_route_store));
        getFirstButton(0, getString(R.string.title_store), 0);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        //初始化线路信息
        routeInfo = new RuteStoreInfo();
        //初始化线路info list
        routeInfoList = new ArrayList<RuteStoreInfo>();

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);// 打开定位图层

        // Hides the map's built-in zoom buttons by finding the first ZoomControls child of the
        // MapView.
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

        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a new fix every 10000 ms, that is every ten seconds, in bd09ll coordinates;
        // each fix goes to myListener.
        option.setScanSpan(10000);
        locationClient.setLocOption(option);
        locationClient.start();

        Intent intent = getIntent();
        // needBack defaults to 0 when absent; only 1 makes a successful upload return data and
        // close the screen.
        needBack = intent.getIntExtra("needBack", 0);
        startAddress = intent.getExtras().getString("startAddress");
        endAddress = intent.getExtras().getString("endAddress");
        startShortAddress = intent.getExtras().getString("startShortAddress");
        endShortAddress = intent.getExtras().getString("endShortAddress");
        moveType = intent.getExtras().getInt("moveType");
        lngStart = intent.getExtras().getString("lngStart");
        latStart = intent.getExtras().getString("latStart");

        lngEnd = intent.getExtras().getString("lngEnd");
        endLatString = intent.getExtras().getString("latEnd");
        startCity = intent.getExtras().getString("startCity");
        endCity = intent.getExtras().getString("endCity");
        distance = intent.getExtras().getString("distance");

        // The four coordinates arrive as decimal strings and must be present and numeric, or
        // Double.valueOf throws and the page does not open.
        startLatLng = new LatLng(Double.valueOf(latStart),Double.valueOf(lngStart));
        endLatLng = new LatLng(Double.valueOf(endLatString),Double.valueOf(lngEnd));

        // The search object must exist and be bound to this activity before SearchButtonProcess
        // sends the first request, because results come back through the
        // OnGetRoutePlanResultListener methods.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);

        SearchButtonProcess();
    }

    /**
     * 截屏保存地图上的线路
     *
     * @param name
     */
    private void saveSnapshot(String name) {
        // Requests a second snapshot whose callback writes the PNG file; the toast appears at
        // once, before that write finishes.
        baiduMap.snapshot(new SnapshotSaver(this, name));
        Toast.makeText(this, R.string.msg_map_screenshot_saved,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 上传骑行线路
     */
    private void uploadRouteStore() {
        RuteStoreCreate ruteStoreCreate = new RuteStoreCreate();
        // The stored entry carries the start point, the current time in milliseconds and the
        // distance; distance must parse as a float, or the upload throws before any request is
        // sent.
        routeInfo.setLng(Double.parseDouble(lngStart));
        routeInfo.setLat(Double.parseDouble(latStart));
        routeInfo.setCreate_time(String.valueOf(System.currentTimeMillis()));
        routeInfo.setDistance(Float.parseFloat(distance));
        routeInfoList.clear();
        routeInfoList.add(routeInfo); // 目前只有一条
        ruteStoreCreate.setRoute_info(routeInfoList);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "2");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        // route_appli_id is the time in milliseconds, while the title set next is the time in
        // seconds.
        map.put("route_appli_id",String.valueOf(System.currentTimeMillis()));
        routeTitle = (System.currentTimeMillis()/1000) + "" ;
        map.put("title", routeTitle);//自动生成
        map.put("movement_type", moveType);
        map.put("coor_type", 1);
        map.put("route_start_address",startAddress);
        map.put("route_end_address", endAddress);
        map.put("route_start_city", startCity);
        map.put("route_end_city", endCity);
        map.put("route_start_lng", lngStart);
        map.put("route_start_lat", latStart);
        map.put("route_end_lng", lngEnd);
        map.put("route_end_lat", endLatString);
        // 根据行进方式计算时间
        switch (moveType){
            case 0 :
                routeTime = new Double(distance)/3.6*3.6;
                break;
            case 1:
                routeTime = new Double(distance)/20.0*3.6;
                break;
            case 2:
                routeTime = new Double(distance)/40.0*3.6;
                break;
            case 3:
                if (routeLine != null) {
                    routeTime = routeLine.getDuration();
                }
                break;
        }
        map.put("route_time", routeTime);// 时间(s)
        map.put("route_distance", distance);// 线路的距离 单位m
        map.put("route_icon",routeIcon); //线路小图标
        map.put("route_remark",startCity + "TO" + endCity);
        map.put("route_start_time", routeTitle);// 行进开始时间（Unix 时间戳）
        map.put("source_type", 1);// 线路来源

        // The route info list is serialized to JSON with Gson, then every pair of consecutive
        // backslash characters is removed from the text before it is sent.
        map.put("route_info", new  Gson().toJson(ruteStoreCreate.getRoute_info()).replace("\\\\",""));
        // The reply arrives in uploadListener, which dismisses loadingDialog.
        new YetuClient().CreateRuteStore(uploadListener, map);
    }

    // 将位图压缩为PNG字节数组
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * 发起路线规划搜索
     */
    public void SearchButtonProcess() {
        // Clears routeLine and every overlay before searching, so a failed search leaves an empty
        // map and a null route line.
        routeLine = null;
        baiduMap.clear();
        PlanNode stNode = null;
        PlanNode enNode = null;
        // Nodes are built from the city plus the place name, not from the coordinates read in
        // initPage.
        stNode = PlanNode.withCityNameAndPlaceName(startCity,startShortAddress);
        enNode = PlanNode.withCityNameAndPlaceName(endCity,endShortAddress);
        // 按移动方式选择检索
        if(moveType == 0 || moveType == 1 ||moveType == 2){
            routePlanSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
        }else if(moveType == 3){
            routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
                    .from(stNode).to(enNode));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button: {
                loadingDialog = CustomDialog.createLoadingDialog(this,
                        getString(R.string.loading_submitting), false);
                loadingDialog.show();

                // The map calls onSnapshotReady on this activity with the image, and saving and
                // uploading start from there; the dialog stays up until the server replies.
                baiduMap.snapshot(this);

                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        // 注意该方法要再setContentView前实现
        SDKInitializer.initialize(getApplication());

        setContentView(R.layout.activity_rute_store_pre);

        initPage();

    }

    @Override
    protected void onDestroy() {

        // Location updates stop first; mapView is then set to null, which makes any later fix in
        // MyLocationListenner skip the map update.
        locationClient.stop();
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        routePlanSearch.destroy();
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.dk_route_result_onget_fail,
                    Toast.LENGTH_SHORT).show();
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeState =-1;
            routeLine = result.getRouteLines().get(0);
            DrivingRouteOvelray overlay = new RuteDrivingOverlay(this, baiduMap);
            routeOverlay = overlay;
            baiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.dk_route_result_onget_fail,
                    Toast.LENGTH_SHORT).show();
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeState =-1;
            routeLine = result.getRouteLines().get(0);
            TransitRouteOverlay overlay = new RuteTransitOverlay(this, baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, R.string.dk_route_result_onget_fail,
                    Toast.LENGTH_SHORT).show();
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeState =-1;
            routeLine = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new RuteWalkingOverlay(this, baiduMap);
            baiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    protected void onPause() {
        // The MapView must receive the activity's pause, resume and destroy calls to follow its
        // lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        snapshotBitmap = snapshot;
        saveSnapshot(String.valueOf(System.currentTimeMillis()/1000));
        uploadRouteStore();

    }

    /**
     * Asks the client for an immediate fix outside the ten-second cycle; the result arrives
     * through myListener like any other fix.
     */
    public void requestLocClick() {
        locRequested = true;
        locationClient.requestLocation();
        Toast.makeText(this, R.string.please_wait, Toast.LENGTH_SHORT).show();
    }

    /** Keeps the picture of the planned route under the given name in the app's image folder. */
    static class SnapshotSaver implements BaiduMap.SnapshotReadyCallback {
        final ActivityRuteStorePre activity;
        final String name;

        SnapshotSaver(ActivityRuteStorePre activity, String name) {
            this.activity = activity;
            this.name = name;
        }

        @Override
        public void onSnapshotReady(Bitmap bitmap) {
            // Uses the external-storage folder unless external storage is not mounted, in which
            // case it falls back to the internal folder; the chosen folder is created if absent.
            File dir = new File(AppSettings.IMG_FILE_SD);
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(AppSettings.IMG_FILE_DATA);
            }
            if (!dir.isDirectory()) {
                AppSettings.getInstance().mkdir(dir.toString());
            }
            try {
                FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
                // Written at full quality; any I/O error is only printed, so the activity is not
                // told that the file is missing.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The planned route with the route book's start and end marks. */
    static class RuteDrivingOverlay extends DrivingRouteOvelray {
        RuteDrivingOverlay(ActivityRuteStorePre activity, BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end);
        }
    }

    /**
     * Transit version of the overlay, using the same start and end icons.
     */
    static class RuteTransitOverlay extends TransitRouteOverlay {
        RuteTransitOverlay(ActivityRuteStorePre activity, BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end);
        }
    }

    /**
     * Walking version with the same icons, used for move types 0, 1 and 2.
     */
    static class RuteWalkingOverlay extends WalkingRouteOverlay {
        RuteWalkingOverlay(ActivityRuteStorePre activity, BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_route_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_route_end);
        }
    }

    /**
     * Receives each fix from locationClient and moves the my-location marker, using the fix's
     * accuracy radius and a fixed direction.
     */
    public static class MyLocationListenner implements BDLocationListener {
        final ActivityRuteStorePre activity;

        public MyLocationListenner(ActivityRuteStorePre activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && this.activity.mapView != null) {
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100.0f).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                this.activity.baiduMap.setMyLocationData(locData);
                // Only the first fix recenters the map, so later updates move the marker without
                // pulling the view back.
                if (this.activity.firstLocation) {
                    this.activity.firstLocation = false;
                    this.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    static class RouteUploadListener extends BasicHttpListener {
        final ActivityRuteStorePre activity;

        RouteUploadListener(ActivityRuteStorePre activityRuteStorePre) {
            super();
            this.activity = activityRuteStorePre;
        }

        @Override
        public void onSuccess(JSONObject json) {
            this.activity.loadingDialog.dismiss();
            Toast.makeText(this.activity.getApplicationContext(), R.string.create_route_success, Toast.LENGTH_LONG).show();
            if (1 == this.activity.needBack) {
                Intent data = new Intent();
                data.putExtra("id", this.activity.routeTitle);
                data.putExtra("startAdd", this.activity.startAddress);
                data.putExtra("endAdd", this.activity.endAddress);
                data.putExtra("startShortAddress", this.activity.startShortAddress);
                data.putExtra("endShortAddress", this.activity.endShortAddress);
                data.putExtra("startCity", this.activity.startCity);
                data.putExtra("endCity", this.activity.endCity);
                this.activity.setResult(999, data);
                this.activity.finish();
            }
        }

        @Override
        public void onFailure(int errorNo, String response) {
            // The server's response text is shown in an error dialog, and the screen stays open so
            // the user can submit again.
            this.activity.loadingDialog.dismiss();
            YetuUtils.dialogTip(this.activity.context, this.activity.getString(R.string.error), response, this.activity.getString(R.string.ok));
        }

        @Override
        public void onHttpSuccess(String response) {
        }
    }
}
