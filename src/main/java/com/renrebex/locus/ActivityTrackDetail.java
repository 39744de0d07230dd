/*
 * Shows one recorded ride. It loads the track's summary and GPX points from the local database and
 * files, or from the server, and draws the route on an AMap map with speed-coloured segments,
 * start and end markers and optional kilometre markers. It also fills the distance, speed and
 * elevation text, two line charts and a gradient pie chart. Startup runs onCreate, then initMap,
 * and the map-loaded callback calls initView, which binds views and picks the data source; a
 * missing GPX file is downloaded on a worker thread and passed back through mDowanLoadHandler
 * before initData and initMapData render it. With fromWhere "save", the first camera fit starts an
 * upload chain: map screenshot, image upload, GPX upload, then the metadata post. Map buttons
 * share one grow and shrink animation pair whose end listeners perform the action named in
 * animButton, and sharing reuses the screenshot path with isShare set.
 */
package com.renrebex.locus;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.FileUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.adapter.TrackDetailSuccessAdapter;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.entity.EventTrackFinish;
import com.renrebex.entity.EventTrackHideMap;
import com.renrebex.entity.LongPicSuccessEntity;
import com.renrebex.entity.MedalEntity;
import com.renrebex.entity.SaveTrackPicEntity;
import com.renrebex.entity.ShareTrackDataEntity;
import com.renrebex.entity.TrackTotalEntity;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.locus.util.TrackUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.ScreenShotListenManager;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.MyScrollView;
import com.renrebex.views.ViewPagerIndicators.ViewpagerDialog;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的轨迹详情
 */

public class ActivityTrackDetail extends ModelActivity implements View.OnClickListener, AMap.OnMapScreenShotListener {

    //视图
    private LineChart chartLevel, chartSpeed;
    private PieChart pieChatGradient;
    /**
     * Holds the latest map screenshot taken for sharing. It is assigned on the worker thread that
     * onMapScreenShot starts, not on the UI thread.
     */
    private Bitmap bitmapMap;
    private TextView tvTotalDistance, tvEndTime, tvAvgSpeed, tvFastSpeed, tvClimbing, tvMaxElevation, tvKcal, tvRidingTime, tvRidingTimeTip, tvPopRid, tvPopTotal
            , tvUpKM, tvUpPer, tvLevelKM, tvLevelPer, tvDownKM, tvDownPer, tvCompaleteCount, tvComplete, tvCompalete, tvGradient, tvGet, tvDone, tvGo, tvSOne, tvSTwo, tvSThree, tvSFour, tvSFive, tvSSix, tvSSeven, tvLOne, tvLTwo, tvLThree
            , tvLFour, tvLFive, tvLSix, tvLSeven, tvNothingNotice, tvMaptypeNight, tvMaptypeLight, tvSynTip, tvTrackSuccessTip;
    private ImageButton tvFirstTitle, tvBackNothing, tvRightFirst;
    /**
     * Loading dialog for the upload chain. uploadTrack, tvDone and submitOnlineTrack create it
     * before any request is sent, and the upload listeners dismiss it without a null check, so
     * they depend on that order.
     */
    private Dialog dialog;
    private InnerListView lvSuccess;
    private RelativeLayout rlPopOne, rlFastExceptionTip, rlCompalete, rlNothingContent;
    private RelativeLayout llOperation;
    private ImageView imgKm, imgEyes, imgLocation, imgRidingTimeTip, imgWrongful, imgMore, imgMapFull, imgMapType, imgCompaleteGodetail, imgSynMovement, imgMaptypeLight, imgMaptypeNight;//地图右上角按钮
    private LinearLayout llTrackSuccess, llUp, llUpload, llMapButtons, llMaptypeLight, llMaptypeNight, llMaptype;
    private View viewTop, viewSuccessDeliver, viewCompalete, viewUp, buttonSpace, viewMaptypeTip;//viewMaptypeTip占位mapview的一部分，保证llmaptype对齐
    //map对象
    private MapView mapView;
    private AMap aMap;
    private MyScrollView srlMap;
    private SelectPicPopupWindow sharePop;
    /**
     * Becomes true only when the metadata post succeeds. While it is false in save mode, both the
     * back button and the back key ask whether to discard the track instead of just closing the
     * screen.
     */
    private boolean hasUpload = false;
    /**
     * Flipped only when the resize animation in setMapFullOrHalf ends, so during the 300 ms
     * animation it still describes the layout the map is leaving.
     */
    private boolean isFullMap = false;//地图全屏

    //全局变量
    private String routeId = "";//轨迹id或者赛事id
    /**
     * The value "save" marks the screen opened right after a ride is recorded. It shows the upload
     * controls, hides sharing, and makes the first finished camera fit start the upload.
     */
    private String fromWhere = "";//来源 回调判断

    /**
     * Sync checkbox state, "1" checked and "0" unchecked. llUpload, tvSynTip and imgSynMovement
     * all toggle it, and uploadFile reports it in the save statistics.
     */
    private String strSyn = "1";//同步
    /**
     * Digit typeface loaded from assets in initMap. initView applies it to the large numbers, so
     * initMap must run first.
     */
    private Typeface textType;


    /**
     * Measured by a runnable posted in initView, after layout. setMapFullOrHalf animates viewTop
     * between this height and the display height.
     */
    private int viewTopHeight;
    /**
     * Measured by a runnable posted in onCreate. It is the map height that setMapFullOrHalf
     * returns to when leaving full screen.
     */
    private int mapViewHeight;
    /**
     * Collects the drawn points in initMapData. The locate and share buttons rebuild bounds from
     * it so the camera can fit the route again.
     */
    LatLngBounds.Builder boundsBuilder;
    LatLngBounds bounds;
    /**
     * isMapTyepShow tracks whether the map-type panel is open. isMyRoute comes from the intent; it
     * hides imgMapType for other users' routes and gates storing a fetched summary in the local
     * database.
     */
    private boolean isMapTyepShow, isMyRoute;
    /**
     * Empty string is treated like "0" by initMapType, which then writes back "0" or "1".
     */
    private String mapType;//maptype 0 为light,1为night
    /**
     * Filled from the server summary in getTrackDetail or from the upload response. A non-empty
     * list makes initData show the medal section and the list rows.
     */
    private List<MedalEntity> onlineArr = new ArrayList<>();//勋章列表
    /**
     * Summary values are numeric strings parsed with Double.valueOf and Long.valueOf throughout.
     * Distances are in metres and speeds in metres per second, as the /1000 and ×3.6 conversions
     * show, and times are in seconds.
     */
    private TrackInfosThree.Summary summary;
    private Context context;
    /**
     * Filled from the GPX file. initMapData thins it in place to fewer than 800 points, so later
     * users such as the kilometre markers, the cover circle and the share location see the thinned
     * list.
     */
    private ArrayList<TrackInfosThree.Pnt> pntList = new ArrayList<>();//点集合
    /**
     * These three chart series are built in initMapData with one entry per segment, so each holds
     * one item fewer than the thinned point list. kmList gives both line charts their x labels.
     */
    private ArrayList<String> kmList = new ArrayList<>();
    private ArrayList<String> speedList = new ArrayList<>();
    private ArrayList<String> levelList = new ArrayList<>();
    /**
     * Opened in initView and used for the local summary and list rows. getTrackDetail replaces it
     * with a fresh helper before inserting.
     */
    private DBHelperThree dbHelperThree;
    //参数
    private boolean hasInitMarker, hasCover;
    /**
     * isMoreButtonShow tracks whether the extra map-button panel is open. isFirstShowAnim is set
     * once the page scrolls away from the top, so returning to the top replays the button pulse
     * once.
     */
    private boolean isMoreButtonShow, isFirstShowAnim;
    /**
     * Opaque circle that hides the base map. addCover creates it only while it is null, and the
     * hide action removes it and sets it back to null so it can be created again.
     */
    private Circle mCircleCover;
    /**
     * Share inputs. initData fills title and content, the intent supplies the share URL, and the
     * image key comes from the image upload.
     */
    private String strTitle = "", strContent = "", strImgUrl = "", strImgName = "", strShareURL = "";//进行分享保存的参数
    private ShowShare showShare;
    /**
     * Built on the share worker thread in onMapScreenShot and read by handler when it starts
     * ActivityShareTrack.
     */
    private ShareTrackDataEntity shareTrackDataEntity;
    /**
     * Every kilometre marker that addDistanceMarker adds, kept so the km action and the upload
     * success can hide them.
     */
    private ArrayList<Marker> marks = new ArrayList<>();//公里标记图片
    /**
     * Local GPX path. getTrackDetail sets it before starting networkTask, which writes the
     * download to it.
     */
    private String routeFile = "";
    /**
     * Created in initView on the main thread, so the download worker's message is handled on the
     * UI thread.
     */
    private Handler mDowanLoadHandler;
    //动画
    private Animation scaleBig, scaleBig2, scaleSmall;
    /**
     * Main-thread handler for the delayed cover. onDestroy removes its callback so the cover is
     * not added after the screen is gone.
     */
    private Handler addCoverHandler = new Handler();
    /**
     * "1" means the map is hidden and "0" means it is shown. It starts from the "is_hide" extra
     * and is replaced by the server summary's value in getTrackDetail.
     */
    private String hide_map_tag = "0";
    /**
     * Names the button whose animation is running. The shared animation listeners switch on it
     * because scaleBig and scaleSmall are shared by all six map buttons.
     */
    private String animButton = "";
    private ScreenShotListenManager screenShotManager;
    /**
     * Scroll-view capture produced by saveLongImage.
     */
    private Bitmap bitmapChart;
    /**
     * Chooses the branch of onMapScreenShot: true shares, false saves and uploads. initMapData
     * sets it true once everything is drawn, and the upload paths set it false before taking their
     * screenshot.
     */
    private boolean isShare;
    /**
     * Created along with the activity on the main thread, so handleMessage runs on the UI thread
     * after the share worker has finished building shareTrackDataEntity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading dialog that the share button opened before the screenshot.
            YetuUtils.getInstance().cancelLoadingDialog();
            Intent intent = new Intent(ActivityTrackDetail.this, ActivityShareTrack.class);
            intent.putExtra("strShareURL", strShareURL);
            intent.putExtra("ShareTrackDataEntity", shareTrackDataEntity);
            startActivity(intent);
        }
    };

    /**
     * Posted one second late by setHideMap while the camera is still moving. It centres the cover
     * on the first point and does nothing when there are no points.
     */
    Runnable addCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (pntList != null && pntList.size() > 0) {
                addCover(pntList.get(0).getLngLat());
                mCircleCover.setVisible(true);
            }
        }
    };


    //网络任务
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // 在这里进行 http request.网络请求相关操作
            Message msg = new Message();
            // Runs on the worker thread started in getTrackDetail. downLoadGPX catches its own
            // exceptions, so the handler is signalled whether or not the download succeeded, and
            // it re-reads the file from disk.
            downLoadGPX(summary.route_file, routeFile);
            msg.what = 0;
            mDowanLoadHandler.sendMessage(msg);
        }
    };


    /**
     * 上传icon
     */
    IHttpListener uploadHttpListener = new IHttpListener() {
        // Result of the first upload step, the clipped map image. On success the returned "key"
        // becomes both the share image URL and the stored image name, and the GPX file is uploaded
        // next with uploadImageHttpListener as its listener.
        @Override
        public void onHttpSuccess(JSONObject object) {

            if (object != null) {
                try {
                    strImgUrl = object.getString("key");
                    strImgName = object.getString("key");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                YetuClient client = new YetuClient();
                // The GPX is uploaded under routeId + ".gpx", the same name that is later posted
                // as route_file.
                client.uploadTrackFileToQiNiu(uploadImageHttpListener, TrackUtil.initGPXFile(routeId + ".gpx").toString(), routeId + ".gpx");
            } else {
                // A null body goes through the string failure handler, so it gets the same status
                // reset, tip and exit as a real failure.
                onHttpFailure(-1, "上传失败");
            }

        }

        @Override
        public void onHttpFailure(int errorNo, String strMsg) {
            // Either failure at this step dismisses the loading dialog, stores
            // GaodeService.trackInfos.s for routeId with status 0 (not uploaded), shows the
            // failure tip and closes the screen.
            dialog.dismiss();
            //执行完毕后，更新轨迹上传状态
            GaodeService.db.updateSummary(routeId, GaodeService.trackInfos.s, 0);

            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            finish();
        }

        @Override
        public void onHttpFailure(int errorNo, Throwable t) {
            dialog.dismiss();
            //执行完毕后，更新轨迹上传状态
            GaodeService.db.updateSummary(routeId, GaodeService.trackInfos.s, 0);

            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            finish();
        }

        @Override
        public void onHttpSuccess(String responseBody) {
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }
    };

    /**
     * Result of the second upload step, the GPX file. On success it posts the summary fields with
     * type "82", adds event fields for event rides, and uses the response's medal list to update
     * the screen.
     */
    IHttpListener uploadImageHttpListener = new IHttpListener() {
        @Override
        public void onHttpSuccess(JSONObject object) {

            // A null body is sent to the failure handler before any summary field is read.
            if (object == null) {
                onHttpFailure(-1, "上传失败");
                return;
            }

            try {

                Map params2 = new HashMap<>();

                params2.put("type", "82");
                //总路线
                params2.put("route_app_id", summary.getRoute_id());//本地轨迹Id
                params2.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                params2.put("route_file", routeId + ".gpx");//服务端接受的参数名称
                params2.put("route_distance", summary.getRoute_distance());//里程
                params2.put("rid_time", summary.getRid_time());//骑行时间
                params2.put("total_time", summary.getTotal_time());//总时间
                params2.put("start_time", summary.getStart_time());//开始时间
                params2.put("end_time", summary.getEnd_time());//结束时间
                params2.put("ave_speed", summary.getAvg_speed());//平均速度
                params2.put("kcal", summary.getKcal());//热量
                params2.put("max_level", summary.getMax_level());//最大海拔
                params2.put("min_level", summary.getMin_level());//最小海拔
                params2.put("max_slope", summary.getMax_slope());//最大坡角
                params2.put("min_slope", summary.getMin_slope());//最小坡角
                params2.put("max_speed", summary.getFast_speed());//最大速度
                params2.put("climbing", summary.getClibing());//爬升
                params2.put("decline", summary.getDecline());//下降
                params2.put("is_hide_map", summary.getIsHideMap());//隐藏地图状态
                //判断是否是赛事轨迹
                String eventEndTime = TrackSettings.getString(context, TrackSettings.ONLINE_EVENT_END_TIME);
                String eventRidTime = TrackSettings.getString(context, TrackSettings.ONLINE_EVENT_RID_TIME);
                if (!("0").equals(eventEndTime)) {
                    params2.put("event_id", TrackSettings.getString(context, TrackSettings.EVENT_ID));
                    params2.put("finish_time", eventEndTime);
                    params2.put("online_time", eventRidTime);

                }
                //分享截图地址
                params2.put("route_image", strImgName);
                YetuClient yetuClient = new YetuClient();
                // The metadata post is the last step of the chain. Its success callback is the
                // only place in this screen that marks the track as uploaded.
                yetuClient.upLoadTrack(new BasicHttpListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {

                            // data.online_arr arrives as a JSON string and is parsed again by Gson
                            // into medal entities. A JSONException leaves onlineArr as it was.
                            JSONObject json = response.getJSONObject("data");
                            String str = json.getString("online_arr");
                            Gson gson = new Gson();
                            onlineArr = gson.fromJson(str.toString(), new TypeToken<List<MedalEntity>>() {
                            }.getType());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // initData runs again only when medals came back, which reveals the medal
                        // section and fills its list.
                        if (onlineArr.size() > 0) {
                            initData();
                        }
                        // Setting hasUpload stops the back button and back key from offering to
                        // discard this track.
                        hasUpload = true;
                        dialog.dismiss();
                        YetuUtils.showTip(getString(R.string.str_track_upload_success));
                        //执行完毕后，更新轨迹上传状态
                        GaodeService.db.updateSummary(routeId, summary, 1);
                        // After the summary is stored with status 1 (uploaded), the screen
                        // switches to its finished state: the back and more buttons and the
                        // map-button panel are hidden, and complete and tvGo are shown in place of
                        // tvDone.
                        tvFirstTitle.setVisibility(View.GONE);
                        imgMore.setVisibility(View.GONE);
                        llMapButtons.setVisibility(View.GONE);

                        tvComplete.setVisibility(View.VISIBLE);
                        tvDone.setVisibility(View.GONE);
                        tvGo.setVisibility(View.VISIBLE);

                        // Any visible kilometre markers are hidden and the km state is cleared, so
                        // the next km press adds markers again.
                        if (hasInitMarker) {
                            for (int i = 0; i < marks.size(); i++) {
                                marks.get(i).setVisible(false);
                            }
                            hasInitMarker = false;
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String msg) {
                        super.onFailure(statusCode, msg);
                        // A rejected metadata post shows the failure tip, closes the dialog and
                        // leaves the screen.
                        YetuUtils.showTip(getString(R.string.str_track_upload_failure));
                        dialog.dismiss();
                        finish();
                    }
                }, params2);


            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or sending the post goes to the Throwable failure
                // handler, which resets the upload status.
                onHttpFailure(-1, e);
            }
        }

        @Override
        public void onHttpFailure(int errorNo, String strMsg) {
            //执行完毕后，更新轨迹上传状态
            GaodeService.db.updateSummary(routeId, GaodeService.trackInfos.s, 0);

            // Shows the failure tip and closes the screen after the summary status has been reset
            // to 0.
            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            finish();
        }

        @Override
        public void onHttpFailure(int errorNo, Throwable t) {
            //执行完毕后，更新轨迹上传状态
            GaodeService.db.updateSummary(routeId, GaodeService.trackInfos.s, 0);

            YetuUtils.showCustomTip(getResources().getString(R.string.str_track_upload_failure), false);
            finish();
        }

        @Override
        public void onHttpSuccess(String responseBody) {

        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }
    };

    //隐藏HEAD
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the map is set up here. Views and data are bound later in initView, which runs from
        // the map-loaded callback that initMap registers, so view fields are still null when
        // onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);
        rlCompalete = (RelativeLayout) findViewById(R.id.rlCompalete);
        // Registered for saveLongImage and unregistered at the end of onDestroy.
        EventBus.getDefault().register(this);

        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView lifecycle calls must come before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        // Posted so the height is read after the first layout pass. Measuring inside onCreate
        // would give zero.
        mapView.post(new Runnable() {
            @Override
            public void run() {

                // 获取地图高度
                mapViewHeight = mapView.getMeasuredHeight();
            }
        });


        hideHead();
        // initMap also assigns context, which the statistics calls below need.
        initMap();
        // Starts with an empty medal list, so initData hides the medal section until server or
        // upload data fills it.
        onlineArr = new ArrayList<>();
        //轨迹增加统计
        StatisticsTrackUtil.simpleTrack(context, "我的-我的轨迹-轨迹详情");
        StatisticsTrackUtil.simpleTrackMob(context, "my_myTrack_detail");
    }

    /**
     * Runs once the map has loaded. It binds views and listeners, reads the intent, chooses
     * between local and server data, creates the download handler, and installs scroll, touch and
     * screenshot handling. Everything here depends on the map already existing.
     */
    private void initView() {

        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        llOperation = (RelativeLayout) findViewById(R.id.llOperation);
        tvRightFirst = (ImageButton) findViewById(R.id.tvRightFirst);
        tvRightFirst.setOnClickListener(this);
        tvFirstTitle = (ImageButton) findViewById(R.id.tvFirstTitleTT);
        tvComplete = (TextView) findViewById(R.id.tvComplete);
        tvBackNothing = (ImageButton) findViewById(R.id.tvBackNothing);

        tvFirstTitle.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvBackNothing.setOnClickListener(this);

        imgKm = (ImageView) findViewById(R.id.imgKm);
        imgEyes = (ImageView) findViewById(R.id.imgEyes);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);

        imgKm.setOnClickListener(this);
        imgEyes.setOnClickListener(this);
        imgLocation.setOnClickListener(this);

        llUp = (LinearLayout) findViewById(R.id.llUp);
        viewUp = findViewById(R.id.viewUp);

        llUp.setOnClickListener(this);
        viewUp.setOnClickListener(this);

        tvEndTime = (TextView) findViewById(R.id.tvEndtime);

        tvCompaleteCount = (TextView) findViewById(R.id.tvCompaleteCount);
        tvCompalete = (TextView) findViewById(R.id.tvCompalete);
        viewCompalete = findViewById(R.id.viewCompalete);
        imgCompaleteGodetail = (ImageView) findViewById(R.id.imgCompaleteGodetail);

        tvCompaleteCount.setOnClickListener(this);
        tvCompalete.setOnClickListener(this);
        viewCompalete.setOnClickListener(this);
        imgCompaleteGodetail.setOnClickListener(this);


        tvTotalDistance = (TextView) findViewById(R.id.tvTotalDistance);
        tvTotalDistance.setTypeface(textType);
        tvAvgSpeed = (TextView) findViewById(R.id.tvAvgSpeed);
        tvAvgSpeed.setTypeface(textType);
        tvRidingTime = (TextView) findViewById(R.id.tvRidingTime);
        tvRidingTime.setTypeface(textType);
        tvRidingTime.setOnClickListener(this);
        tvRidingTimeTip = (TextView) findViewById(R.id.tvRidingTimeTip);

        imgRidingTimeTip = (ImageView) findViewById(R.id.imgRidingTimeTip);
        imgRidingTimeTip.setOnClickListener(this);
        tvRidingTimeTip.setOnClickListener(this);
        rlPopOne = (RelativeLayout) findViewById(R.id.rlPopOne);
        tvPopRid = (TextView) findViewById(R.id.tvPopRid);
        tvPopTotal = (TextView) findViewById(R.id.tvPopTotal);
        tvPopRid.setOnClickListener(this);
        tvPopTotal.setOnClickListener(this);

        tvKcal = (TextView) findViewById(R.id.tvKcal);
        tvKcal.setTypeface(textType);
        tvFastSpeed = (TextView) findViewById(R.id.tvFastSpeed);

        chartSpeed = (LineChart) findViewById(R.id.chartSpeed);

        tvClimbing = (TextView) findViewById(R.id.tvClimbing);
        tvMaxElevation = (TextView) findViewById(R.id.tvMaxElevation);

        chartLevel = (LineChart) findViewById(R.id.chartLevel);

        viewSuccessDeliver = findViewById(R.id.viewSuccessDeliver);

        llTrackSuccess = (LinearLayout) findViewById(R.id.llTrackSuccess);
        tvTrackSuccessTip = (TextView) findViewById(R.id.tvTrackSuccessTip);

        lvSuccess = (InnerListView) findViewById(R.id.lvSuccess);


        tvGradient = (TextView) findViewById(R.id.tvGradient);

        tvUpKM = (TextView) findViewById(R.id.tvUpKM);
        tvUpPer = (TextView) findViewById(R.id.tvUpPer);

        tvLevelKM = (TextView) findViewById(R.id.tvLevelKM);
        tvLevelPer = (TextView) findViewById(R.id.tvLevelPer);

        tvDownKM = (TextView) findViewById(R.id.tvDownKM);
        tvDownPer = (TextView) findViewById(R.id.tvDownPer);

        pieChatGradient = (PieChart) findViewById(R.id.pieChatGradient);

        tvSOne = (TextView) findViewById(R.id.tvSOne);
        tvSTwo = (TextView) findViewById(R.id.tvSTwo);
        tvSThree = (TextView) findViewById(R.id.tvSThree);
        tvSFour = (TextView) findViewById(R.id.tvSFour);
        tvSFive = (TextView) findViewById(R.id.tvSFive);
        tvSSix = (TextView) findViewById(R.id.tvSSix);
        tvSSeven = (TextView) findViewById(R.id.tvSSeven);

        tvLOne = (TextView) findViewById(R.id.tvLOne);
        tvLTwo = (TextView) findViewById(R.id.tvLTwo);
        tvLThree = (TextView) findViewById(R.id.tvLThree);
        tvLFour = (TextView) findViewById(R.id.tvLFour);
        tvLFive = (TextView) findViewById(R.id.tvLFive);
        tvLSix = (TextView) findViewById(R.id.tvLSix);
        tvLSeven = (TextView) findViewById(R.id.tvLSeven);
        viewTop = findViewById(R.id.viewTop);
        // Header height is measured after layout for the full-screen animation. viewTop is also
        // disabled so it takes no clicks.
        viewTop.post(new Runnable() {
            @Override
            public void run() {
                // 获取HEAD 的高度
                viewTopHeight = viewTop.getMeasuredHeight();
            }
        });
        viewTop.setEnabled(false);

        rlFastExceptionTip = (RelativeLayout) findViewById(R.id.rlFastExceptionTip);
        tvGet = (TextView) findViewById(R.id.tvGet);
        rlFastExceptionTip.setOnClickListener(this);
        imgWrongful = (ImageView) findViewById(R.id.imgWrongful);
        tvGet.setOnClickListener(this);
        imgWrongful.setOnClickListener(this);

        llUpload = (LinearLayout) findViewById(R.id.llUpload);
        imgSynMovement = (ImageView) findViewById(R.id.imgSynMovement);
        tvSynTip = (TextView) findViewById(R.id.tvSynTip);
        tvDone = (TextView) findViewById(R.id.tvDone);
        tvGo = (TextView) findViewById(R.id.tvGo);
        llUpload.setOnClickListener(this);
        imgSynMovement.setOnClickListener(this);
        tvSynTip.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvGo.setOnClickListener(this);

        viewMaptypeTip = findViewById(R.id.viewMaptypeTip);
        viewMaptypeTip.setOnClickListener(this);
        llMaptype = (LinearLayout) findViewById(R.id.llMaptype);
        llMaptypeLight = (LinearLayout) findViewById(R.id.llMaptypeLight);
        llMaptypeNight = (LinearLayout) findViewById(R.id.llMaptypeNight);
        imgMaptypeLight = (ImageView) findViewById(R.id.imgMaptypeLight);
        imgMaptypeNight = (ImageView) findViewById(R.id.imgMaptypeNight);
        llMaptypeLight.setOnClickListener(this);
        llMaptypeNight.setOnClickListener(this);
        imgMaptypeLight.setOnClickListener(this);
        imgMaptypeNight.setOnClickListener(this);

        // Whenever the medal list changes size, the scroll view returns to the top so the map
        // stays in view.
        lvSuccess.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                srlMap.smoothScrollTo(0, 0);
            }
        });
        tvMaptypeLight = (TextView) findViewById(R.id.tvMaptypeLight);
        tvMaptypeNight = (TextView) findViewById(R.id.tvMaptypeNight);

        imgMapType = (ImageView) findViewById(R.id.imgMapType);
        imgMapType.setOnClickListener(this);
        llMapButtons = (LinearLayout) findViewById(R.id.llMapButtons);
        imgMore = (ImageView) findViewById(R.id.imgMore);
        imgMore.setOnClickListener(this);

        imgMapFull = (ImageView) findViewById(R.id.imgMapFull);
        imgMapFull.setOnClickListener(this);
        buttonSpace = findViewById(R.id.buttonSpace);


        //初始化各个动画
        initButtonAnim();


        //开始数据的操作
        fromWhere = getIntent().getStringExtra("fromWhere");
        // A missing "is_hide" extra falls back to "0", meaning the map is shown.
        hide_map_tag = getIntent().getStringExtra("is_hide");
        isMyRoute = getIntent().getBooleanExtra("isMyRoute", false);
        if (hide_map_tag == null)
            hide_map_tag = "0";
        // Save mode shows the upload row and the save-and-upload button, and hides sharing and
        // full screen. Other entries use the plain back icon and hide both upload buttons.
        if ("save".equals(fromWhere)) {
            buttonSpace.setVisibility(View.VISIBLE);
            tvRightFirst.setVisibility(View.GONE);
            tvDone.setVisibility(View.VISIBLE);//保存与上传
            tvGo.setVisibility(View.GONE);
            llUpload.setVisibility(View.VISIBLE);//选择同步运动功能
            imgMapFull.setVisibility(View.GONE);

            //地图切换控件的位置更新
            RelativeLayout.LayoutParams params001 = (RelativeLayout.LayoutParams) llMaptype.getLayoutParams();

            // In save mode the map-type panel sits at 363 dp. setMapFullOrHalf later moves it to
            // 318 or 348 dp.
            params001.topMargin = UIHelper.dip2px(context, 363);
            llMaptype.setLayoutParams(params001);
        } else {
            llUpload.setVisibility(View.GONE);
            tvFirstTitle.setBackgroundResource(R.drawable.icon_back_trackdetails);
            tvDone.setVisibility(View.GONE);//保存与上传
            tvGo.setVisibility(View.GONE);
        }
        // Loads the stored map type before initMapType applies it and highlights the matching
        // option.
        mapType = AppSettings.getInstance().getString(context, TrackSettings.MAP_TYPE);
        initMapType();

        routeId = getIntent().getStringExtra("route_id");

        //获取传过来的分享url
        strShareURL = getIntent().getStringExtra("share_url");

        // Empty summary until local or server data replaces it, so code that runs before that
        // point reads an object instead of null.
        summary = new TrackInfosThree.Summary();
        dbHelperThree = new DBHelperThree(this);
        try {
            // Data-source choice. If a local GPX exists, its points load now. Then: no local
            // summary leads to a server fetch; a local summary with enable "0" (saved but not
            // uploaded) is rendered straight away; any other summary is fetched from the server,
            // which reuses the local file. If there is no GPX, the server fetch also downloads it.
            if (fileIsExists(TrackUtil.initGPXFile(routeId + ".gpx").toString())) {
                File file = TrackUtil.initGPXFile(routeId + ".gpx");
                FileInputStream inputStream = new FileInputStream(file);
                pntList.clear();
                pntList.addAll(TrackUtil.readGPX(inputStream));

                if (dbHelperThree.querySummaryByRouteIDCount(routeId) == 0) {
                    getTrackDetail();
                } else {
                    summary = dbHelperThree.querySummaryByRouteID(routeId);
                    //如果是只存在于本地的(即保存后未上传的)
                    if (("0").equals(summary.getEnable())) {
                        //初始化界面数据
                        initData();
                        //加载地图数据
                        initMapData();
                    } else {
                        //从服务器拿数据
                        getTrackDetail();
                    }
                    if ("save".equals(fromWhere)) {
                        // avg_speed is in m/s and ×3.6 gives km/h, so the 70 km/h threshold is
                        // about 19.4 m/s. The warning panel appears only in save mode, while the
                        // red icon below appears in every mode.
                        if (Double.valueOf(summary.getAvg_speed()) * 3.6 >= 70) {
                            rlFastExceptionTip.setVisibility(View.VISIBLE);
                        } else {
                            rlFastExceptionTip.setVisibility(View.GONE);
                        }
                    }

                    if ((Double.valueOf(summary.getAvg_speed()) * 3.6) >= 70) {
                        imgWrongful.setVisibility(View.VISIBLE);
                    } else {
                        imgWrongful.setVisibility(View.INVISIBLE);
                    }


                    // Applies the hide flag from the intent on this local path. The server path
                    // first replaces it with the summary's value.
                    setHideMap();
                }
            } else {
                //不存在文件，从网络上获取
                getTrackDetail();
            }

        } catch (Exception e) {
            // Any failure reading the file or database is only logged. The screen then stays
            // without track data.
            YetuLog.e(e.toString());
        }

        // Receives the download worker's message on the UI thread. It re-reads the freshly written
        // file into pntList and renders it.
        mDowanLoadHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // UI界面的更新等相关操作
                FileInputStream inputStream = null;
                try {
                    File file = TrackUtil.initGPXFile(routeId + ".gpx");
                    inputStream = new FileInputStream(file);
                    pntList.clear();
                    pntList.addAll(TrackUtil.readGPX(inputStream));
                } catch (Exception e) {
                    // A failed read is only logged and rendering still runs. initMapData then
                    // meets an empty list and logs that too.
                    e.printStackTrace();
                }
                //初始化界面数据
                initData();
                //加载地图数据
                initMapData();
            }

        };

        // Lets map gestures work inside the scrolling page: the map sits inside srlMap, and the
        // scroll view would otherwise take every drag.
        srlMap.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // llUp's top edge on screen splits the page. Touches at or above it go to the map
                // and are consumed; touches below scroll the page.
                int[] listLoc = new int[2];
                llUp.getLocationOnScreen(listLoc);
                int listY = listLoc[1];

                if (motionEvent.getRawY() <= listY) {
                    // 如果Y坐标小于ListView 的值，就将事件交给地图处理
                    mapView.dispatchTouchEvent(motionEvent);
                    return true;
                }
                return false;
            }
        });
        // At the top of the page the map buttons are shown and pulse once. Any other scroll
        // position hides them and re-arms the pulse.
        srlMap.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY == 0.0) {
                    //全部显示
                    llOperation.setVisibility(View.VISIBLE);
                    // Uses scaleBig2, which has no listener, so these pulses never trigger a
                    // button action.
                    if (isFirstShowAnim) {
                        if (imgLocation.isShown()) {
                            imgLocation.startAnimation(scaleBig2);
                        }
                        if (imgMore.isShown()) {
                            imgMore.startAnimation(scaleBig2);
                        }
                        if (imgMapFull.isShown()) {
                            imgMapFull.startAnimation(scaleBig2);
                        }
                        if (imgMapType.isShown()) {
                            imgMapType.startAnimation(scaleBig2);
                        }
                        if (imgEyes.isShown()) {
                            imgEyes.startAnimation(scaleBig2);
                        }
                        if (imgKm.isShown()) {
                            imgKm.startAnimation(scaleBig2);
                        }
                        isFirstShowAnim = false;
                    }

                } else {
                    llOperation.setVisibility(View.GONE);
                    isFirstShowAnim = true;
                }
            }
        });


        // 实例化
        screenShotManager = ScreenShotListenManager.newInstance(context);
        // 90 为存储权限的请求码
        if (YetuUtils.checkStoragePermission(this, 90) == PackageManager.PERMISSION_GRANTED) {
            // 设置监听
            screenShotManager.setListener(
                    new ScreenShotListenManager.OnScreenShotListener() {
                        public void onShot(String imagePath) {
                        }
                    }
            );
            // Screenshot listening starts only when storage permission is already granted. The
            // request code 90 is matched in onRequestPermissionsResult, and the shot callback is
            // empty, so a detected screenshot has no effect here.
            screenShotManager.startListen();
        }

        // Only the owner's own routes keep the map-type button.
        if (!isMyRoute) {
            imgMapType.setVisibility(View.GONE);
        }
        // Shows the first-use tip under the share button once. The stored "trackTip" value keeps
        // it from appearing again.
        if (TextUtils.isEmpty(PreferencesUtils.getString(this, "trackTip"))) {
            SelectPicPopupWindow pop = new SelectPicPopupWindow();
            pop.showTipPopupWindow(this);
            pop.showAsDropDown(tvRightFirst);
            PreferencesUtils.putString(this, "trackTip", "trackTip");
        }
    }

    /**
     * 初始化地图以外的按钮和动画
     */
    private void initButtonAnim() {

        // Both scale-up animations load the same resource, but only scaleBig gets a listener.
        // scaleBig2 exists so decorative pulses stay separate from button actions.
        scaleBig = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        scaleBig2 = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        scaleSmall = AnimationUtils.loadAnimation(context, R.anim.scale_small);
        scaleBig.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Picks the icon from the state before the toggle, because the state flips later
                // in scaleSmall's end. For example, "more" with the panel closed shows the return
                // icon, since the panel is about to open.
                switch (animButton) {
                    case "location":
                        imgLocation.startAnimation(scaleSmall);
                        break;
                    case "more":
                        imgMore.setBackgroundResource(isMoreButtonShow ? R.drawable.nav_more_trackdetails : R.drawable.nav_return_trackdetails);
                        imgMore.startAnimation(scaleSmall);
                        break;
                    case "full":
                        imgMapFull.setBackgroundResource(isFullMap ? R.drawable.icon_enlarge_compeletriding : R.drawable.icon_narrow_compeletriding);
                        imgMapFull.startAnimation(scaleSmall);
                        break;
                    case "type": {
                        imgMapType.setBackgroundResource(isMapTyepShow ? R.drawable.icon_map_type_n : R.drawable.icon_map_type_p);
                        imgMapType.startAnimation(scaleSmall);
                        break;
                    }
                    case "hide": {
                        imgEyes.setBackgroundResource(hasCover ? R.drawable.map_eyes_open : R.drawable.map_eyes_close);
                        imgEyes.startAnimation(scaleSmall);
                        break;
                    }
                    case "km": {
                        imgKm.setBackgroundResource(hasInitMarker ? R.drawable.icon_km_p : R.drawable.icon_km_n);
                        imgKm.startAnimation(scaleSmall);
                        break;
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {//在动画开始前进行禁用点击事件，避免造成混乱

                // All six map buttons stay disabled until scaleSmall ends, so a second press
                // cannot start during the two-stage animation.
                imgLocation.setClickable(false);
                imgMore.setClickable(false);
                imgMapFull.setClickable(false);
                imgMapType.setClickable(false);
                imgEyes.setClickable(false);
                imgKm.setClickable(false);
            }

        });
        scaleSmall.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {

                // The real action of each map button runs here, after the shrink. The state flags
                // are flipped in this stage, which is why scaleBig's end read them unchanged.
                switch (animButton) {
                    case "location":
                        // The locate button hides itself after refitting the camera. The map-touch
                        // listener in initMap shows it again.
                        imgLocation.setVisibility(View.INVISIBLE);

                        break;
                    case "more":
                        // Closing the more panel also closes the map-type panel if it is open, so
                        // no sub-panel stays behind.
                        if (isMoreButtonShow) {
                            //点击时已经是显示则需要点击后关闭并同时关闭其他与之相关的弹框 并变回原图
                            llMapButtons.setVisibility(View.GONE);

                            //隐藏maptype弹框
                            if (isMapTyepShow) {
                                llMaptype.setVisibility(View.GONE);
                                viewMaptypeTip.setVisibility(View.GONE);
                                imgMapType.setBackgroundResource(R.drawable.icon_map_type_n);
                                isMapTyepShow = false;
                            }
                        } else {
                            llMapButtons.setVisibility(View.VISIBLE);//默认是隐藏所以是默认的

                        }

                        isMoreButtonShow = (!isMoreButtonShow);
                        break;
                    // Full screen also closes the map-type and more panels and resets their icons
                    // and flags, so nothing is left floating over the resized map.
                    case "full":

                        //统计埋点事件
                        StatisticsTrackUtil.simpleTrackMob(context, "trackDetail_fullScreen");
                        setMapFullOrHalf();

                        llMaptype.setVisibility(View.GONE);
                        viewMaptypeTip.setVisibility(View.GONE);

                        //还原默认隐藏的地图类型
                        imgMapType.setBackgroundResource(R.drawable.icon_map_type_n);
                        isMapTyepShow = false;

                        //隐藏更多额按钮弹框
                        llMapButtons.setVisibility(View.GONE);
                        imgMore.setBackgroundResource(R.drawable.nav_more_trackdetails);
                        isMoreButtonShow = false;
                        break;
                    // Opens or closes the map-type panel together with viewMaptypeTip. Tapping
                    // viewMaptypeTip closes the panel through onClick.
                    case "type": {

                        //盖住地图
                        if (isMapTyepShow) {
                            rightToLeft(llMaptype);
                            llMaptype.setVisibility(View.GONE);
                            viewMaptypeTip.setVisibility(View.GONE);
                        } else {
                            llMaptype.setVisibility(View.VISIBLE);
                            leftToRight(llMaptype);
                            viewMaptypeTip.setVisibility(View.VISIBLE);
                        }

                        isMapTyepShow = (!isMapTyepShow);

                        break;
                    }
                    // Hiding adds the cover circle (when there are points) and records "1".
                    // Showing removes the circle completely and records "0". The new flag is
                    // written to the database, sent to the server, and broadcast as
                    // EventTrackHideMap.
                    case "hide": {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        if (hasCover) {
                            //remove circle
                            if (mCircleCover != null) {
                                mCircleCover.setVisible(false);
                                mCircleCover.remove();
                                mCircleCover = null;
                            }
                            //显示地图
                            summary.setIsHideMap("0");
                            hasCover = false;
                            hide_map_tag = "0";
                            map.put("状态", "显示");
                        } else {
                            if (pntList != null && pntList.size() > 0) {
                                addCover(pntList.get(0).getLngLat());
                                mCircleCover.setVisible(true);
                            }
                            //隐藏地图
                            summary.setIsHideMap("1");
                            hasCover = true;
                            hide_map_tag = "1";
                            map.put("状态", "隐藏");
                        }

                        //更改数据库中的数据
                        setMapHideLocal(hide_map_tag);
                        //更改服务器中的数据
                        setMapHideServer(hide_map_tag);

                        EventTrackHideMap hideMapEntity = new EventTrackHideMap();
                        hideMapEntity.isHideMap = hide_map_tag;
                        EventBus.getDefault().post(hideMapEntity);

                        llMapButtons.setVisibility(View.GONE);
                        imgMore.setBackgroundResource(R.drawable.nav_more_trackdetails);
                        isMoreButtonShow = false;
                        StatisticsTrackUtil.trackMob(ActivityTrackDetail.this, "cycling_end_hide", map);
                        StatisticsTrackUtil.trackMob(ActivityTrackDetail.this, "trackDetail_hide", map);
                        break;
                    }
                    // Showing markers calls addMarkerList, which adds a fresh set to marks. Hiding
                    // only makes the existing markers invisible.
                    case "km": {

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        if (hasInitMarker) {
                            for (int i = 0; i < marks.size(); i++) {
                                marks.get(i).setVisible(false);
                            }
                            hasInitMarker = false;
                            map.put("状态", "关闭");

                        } else {

                            // The flag must be set before addMarkerList, which checks it before
                            // placing each marker.
                            hasInitMarker = true;
                            // init marker
                            addMarkerList();
                            map.put("状态", "关闭");
                        }
                        llMapButtons.setVisibility(View.GONE);
                        imgMore.setBackgroundResource(R.drawable.nav_more_trackdetails);
                        isMoreButtonShow = false;
                        StatisticsTrackUtil.trackMob(context, "cycling_end_KM", map);
                        StatisticsTrackUtil.trackMob(ActivityTrackDetail.this, "trackDetail_KM", map);
                        break;
                    }

                }

                // Re-enables the buttons that scaleBig's start disabled, which ends the press.
                imgLocation.setClickable(true);
                imgMore.setClickable(true);
                imgMapFull.setClickable(true);
                imgMapType.setClickable(true);
                imgEyes.setClickable(true);
                imgKm.setClickable(true);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
    }


    private void initMap() {
        // context is first assigned here. Everything later that uses it, including the statistics
        // calls in onCreate, must run after initMap.
        context = this;

        showShare = new ShowShare();

        textType = Typeface.createFromAsset(getAssets(), "DINEngschrift.otf");

        srlMap = (MyScrollView) findViewById(R.id.srlMap);

        // mapView.onCreate in onCreate has already run, so getMap can return the map.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Starts as a normal map. initView later applies the stored type, which may switch to
        // satellite.
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setTrafficEnabled(false);// 不显示实时交通状况
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.getUiSettings().setTiltGesturesEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏定位按钮

        // initView is deferred to this callback, so the view and data setup runs only after the
        // map has loaded.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                initView();

            }
        });

        // Any touch on the map brings back the locate button that the location action hides.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                imgLocation.setVisibility(View.VISIBLE);
            }
        });

    }

    //进行地图类型的加载
    private void initMapType() {
        // "0" or an empty string selects the normal map with the light option highlighted. Any
        // other value selects satellite and is rewritten as "1". Every call also logs the chosen
        // type, including the first call from initView.
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (mapType.equals("") || mapType.equals("0")) {
            mapType = "0";
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            imgMaptypeLight.setBackgroundResource(R.drawable.icon_maptype_light_p);
            imgMaptypeNight.setBackgroundResource(R.drawable.icon_maptype_night_n);
            tvMaptypeLight.setTextColor(getResources().getColor(R.color.greendeep));
            tvMaptypeNight.setTextColor(getResources().getColor(R.color.black_333333));
            map.put("类型", "平面地图");
        } else {
            mapType = "1";
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            imgMaptypeLight.setBackgroundResource(R.drawable.icon_maptype_light_n);
            imgMaptypeNight.setBackgroundResource(R.drawable.icon_maptype_night_p);
            tvMaptypeLight.setTextColor(getResources().getColor(R.color.black_333333));
            tvMaptypeNight.setTextColor(getResources().getColor(R.color.greendeep));
            map.put("类型", "卫星地图");
        }
        StatisticsTrackUtil.trackMob(ActivityTrackDetail.this, "cycling_end_mapType", map);
        StatisticsTrackUtil.trackMob(ActivityTrackDetail.this, "trackDetail_mapType", map);
    }


    /**
     * Fills the summary numbers and share text and shows or hides the medal section. Distance in
     * metres ÷1000 gives km; speeds in m/s ×3.6 give km/h (5 m/s shows 18.0); rid_time in seconds
     * ×1000 becomes milliseconds for Tools.cookDuration. It can run again after upload, when
     * medals arrive.
     */
    private void initData() {
        //设置总里程数
        tvTotalDistance.setText(Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000, 2));
        //设置轨迹结束时间
        tvEndTime.setText(DataUtils.getTrackTime(Long.valueOf(summary.getEnd_time())));
        //设置平均速度
        tvAvgSpeed.setText(Tools.roundStringDecimal(Double.valueOf(summary.getAvg_speed()) * 3.6, 1));//平均速度要乘以3.6
        //设置耗能
        tvKcal.setText(Tools.roundStringDecimal(Double.valueOf(summary.getKcal()), 0));
        //设置累计上升
        tvClimbing.setText(" " + Tools.roundStringDecimal(Double.valueOf(summary.getClibing()), 0) + " ");
        //设置坡度范围
        tvGradient.setText(" " + Tools.roundStringDecimal(Double.valueOf(summary.getMin_slope()), 1) + "~" + Tools.roundStringDecimal(Double.valueOf(summary.getMax_slope()), 1) + "%");
        //最高海拔
        tvMaxElevation.setText(" " + Tools.roundStringDecimal(Double.valueOf(summary.getMax_level()), 1) + " ");
        //最高速度
        tvFastSpeed.setText(" " + Tools.roundStringDecimal(Double.valueOf(summary.getFast_speed()) * 3.6, 1) + " ");
        //骑行时间
        tvRidingTime.setText(Tools.cookDuration(Long.valueOf(summary.getRid_time()) * 1000));
        //分享的筹备数据
        strTitle = getResources().getString(R.string.str_yetu_riding) + Tools.roundStringDecimal(Double.valueOf(summary.getRoute_distance()) / 1000, 1) + getResources().getString(R.string.str_km);
        // Share text is built from the same values as the screen. It shows climbing to one decimal
        // while the screen shows none.
        strContent = getResources().getString(R.string.str_cost_time) + Tools.cookDuration(Long.valueOf(summary.getRid_time()) * 1000) + ","
                + getResources().getString(R.string.str_avg_speed_detail) + Tools.roundStringDecimal(Double.valueOf(summary.getAvg_speed()) * 3.6, 1) + "km/h,"
                + getResources().getString(R.string.str_climbing_detail) + Tools.roundStringDecimal(Double.valueOf(summary.getClibing()), 1) + "m,"
                + getResources().getString(R.string.str_cost_detail) + Tools.roundStringDecimal(Double.valueOf(summary.getKcal()), 0) + "kCal";

        // An empty or missing medal list hides every medal view. Otherwise the count, list and
        // detail arrow are shown.
        if (onlineArr == null || onlineArr.size() == 0) {
            setMedalVisiable(View.GONE);
        } else {
            tvCompaleteCount.setVisibility(View.VISIBLE);
            findViewById(R.id.llMadel).setVisibility(View.VISIBLE);
            imgCompaleteGodetail.setVisibility(View.VISIBLE);
            setMedalVisiable(View.VISIBLE);
            tvCompaleteCount.setText("X" + (onlineArr.size()));

            TrackDetailSuccessAdapter adapter = new TrackDetailSuccessAdapter(ActivityTrackDetail.this, onlineArr);
            lvSuccess.setAdapter(adapter);
            // Each medal row opens its event page, passing the medal's h5 URL as both url and
            // eventDetailUrl.
            lvSuccess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    Intent intent = new Intent(context, ActivityOnlineEventWeb.class);
                    intent.putExtra("url", onlineArr.get(position).getOnline_h5_url());
                    intent.putExtra("eventDetailUrl", onlineArr.get(position).getOnline_h5_url());
                    intent.putExtra("eventTitle", onlineArr.get(position).getName());
                    intent.putExtra("imageUrl", onlineArr.get(position).getEvent_image_url());
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Applies one visibility to every medal-related view, so they always appear and disappear
     * together.
     */
    private void setMedalVisiable(int visibility) {
        viewCompalete.setVisibility(visibility);
        tvCompaleteCount.setVisibility(visibility);
        tvCompalete.setVisibility(visibility);
        imgCompaleteGodetail.setVisibility(visibility);
        llTrackSuccess.setVisibility(visibility);
        tvTrackSuccessTip.setVisibility(visibility);
    }

    /****
     * 加载轨迹数据到地图上
     *
     * 1. 画定位点（作为起点标记）
     *
     * 2. 画圆圈标注起点位置
     *
     * 3. 画终点（终点标记）
     *
     * 4. 速度等级颜色变化渐变
     *
     * 5. 划线描绘轨迹（以速度等级颜色描述）
     */
    private void initMapData() {
        //*****最大显示点的数量*****//
        int MAX_COUNT = 800;
        // An empty point list throws at get(0). The catch then skips all drawing and charts and
        // leaves isShare false, which keeps sharing blocked.
        try {
            int num = pntList.size();
            LatLng firstPoint = pntList.get(0).getLngLat();
            LatLng endPoint = pntList.get(pntList.size() - 1).getLngLat();
            double path = 0;
            double upLevel = 0;
            double downLevel = 0;
            // 设置底部距离
            int kmInt = Integer.valueOf(Tools.roundStringDecimal((Double.valueOf(summary.getRoute_distance()) / 1000), 0));
            // Below 1 km (after rounding), the axis shows two labels, half and full distance to
            // one decimal; 0.8 km gives 0.4 and 0.8. Kilometre markers are hidden because there is
            // no whole kilometre.
            if (kmInt < 1) {
                imgKm.setVisibility(View.GONE);
                tvSTwo.setText(Tools.roundStringDecimal((Double.valueOf(summary.getRoute_distance()) / 1000 / 2), 1));
                tvSThree.setText(Tools.roundStringDecimal((Double.valueOf(summary.getRoute_distance()) / 1000), 1));
                tvSFour.setVisibility(View.GONE);
                tvSFive.setVisibility(View.GONE);
                tvSSix.setVisibility(View.GONE);
                tvSSeven.setVisibility(View.GONE);

                tvLTwo.setText(Tools.roundStringDecimal((Double.valueOf(summary.getRoute_distance()) / 1000 / 2), 1));
                tvLThree.setText(Tools.roundStringDecimal((Double.valueOf(summary.getRoute_distance()) / 1000), 1));
                tvLFour.setVisibility(View.GONE);
                tvLFive.setVisibility(View.GONE);
                tvLSix.setVisibility(View.GONE);
                tvLSeven.setVisibility(View.GONE);

            } else if (kmInt >= 1 && kmInt < 4) {
                // For 1 to 3 km, none of 4, 5, 6 or 7 divides the value, so temp stays -1 and
                // setXAlis uses its default branch keyed on the kilometre count itself.
                float mod4 = kmInt % 4;
                float mod5 = kmInt % 5;
                float mod6 = kmInt % 6;
                float mod7 = kmInt % 7;
                int temp = -1;
                ArrayList<Float> modList = new ArrayList<Float>();
                modList.add(mod4);
                modList.add(mod5);
                modList.add(mod6);
                modList.add(mod7);
                for (float mod : modList) {
                    if (mod == 0) {
                        temp++;
                    }
                }
                setXAlis(temp, kmInt);
            } else if (kmInt >= 4) {

                int mod4 = kmInt % 4;
                int mod5 = kmInt % 5;
                int mod6 = kmInt % 6;
                int mod7 = kmInt % 7;
                int temp = -1;
                // Steps kmInt down at most three times until 4, 5, 6 or 7 divides it. Four
                // consecutive integers always contain a multiple of 4, so a divisor is always
                // found; 11 has none, 10 divides by 5, and the axis becomes 2, 4, 6, 8, 10.
                for (int i = 0; i < 3; i++) {
                    if (mod4 != 0 && mod5 != 0 && mod6 != 0 && mod7 != 0) {
                        kmInt = kmInt - 1;
                        mod4 = kmInt % 4;
                        mod5 = kmInt % 5;
                        mod6 = kmInt % 6;
                        mod7 = kmInt % 7;
                    } else {
                        break;
                    }
                }
                ArrayList<Integer> modList = new ArrayList<Integer>();
                modList.add(mod4);
                modList.add(mod5);
                modList.add(mod6);
                modList.add(mod7);
                // temp ends at the index of the last of 4, 5, 6 and 7 that divides kmInt, and
                // setXAlis uses it as a case index. For 20 (divisible by 4 and 5), temp is 1, so
                // fifths are used. For 12 (divisible by 4 and 6), temp is 2, so sixths are used.
                for (int j = 0; j < modList.size(); j++) {
                    if (modList.get(j) == 0) {
                        temp = j;
                    }
                }
                setXAlis(temp, kmInt);
            }

            //如果总数大于设置的点数则进行压缩，每轮都按最初的点数遍历
            int originalNum = num;
            // Each pass removes points at indices 1, 21, 41 and so on below originalNum − 21. Each
            // removal shifts later points left, and an index past the shrinking end throws and is
            // logged. A 1000-point list drops 49 points on the first pass to 951, and fewer on
            // each later pass, until under 800 remain.
            while (num >= MAX_COUNT) {
                for (int i = 1; i < originalNum - 21; i = i + 20) {

                    try {
                        pntList.remove(i);
                    } catch (Exception e) {
                        YetuLog.e(e.toString());
                    }
                }
                // num is refreshed after each pass, so the loop ends once the list is below
                // MAX_COUNT and the drawing loop uses the thinned size.
                num = pntList.size();
            }
            // add circle
            addCire(firstPoint);
            // add start point marker
            addStartMarker(firstPoint);
            //add end point marker
            addEndMarker(endPoint);

            // Each segment from point i to point i+1 adds its start point to the bounds, its
            // length to the running distance, its rise or drop to the climb totals, one value to
            // each chart series, and one polyline.
            boundsBuilder = LatLngBounds.builder();
            for (int i = 0; i < num - 1; i++) {//从gpx解析出的每个点的经纬度进行画线操作

                boundsBuilder.include(pntList.get(i).getLngLat());

                // path is the running distance in metres. Each kmList entry is that total ÷1000 to
                // one decimal, taken at the end of the segment.
                path += TrackInfosThree.distance(pntList.get(i), pntList.get(i + 1));

                // Rises are added to upLevel and drops to downLevel; equal levels add to neither.
                // Levels of 100, 104 and 101 give up 4 and down 3.
                if (pntList.get(i + 1).getLevel() - pntList.get(i).getLevel() > 0) {
                    upLevel += (pntList.get(i + 1).getLevel() - pntList.get(i).getLevel());
                } else if (pntList.get(i).getLevel() - pntList.get(i + 1).getLevel() > 0) {
                    downLevel += (pntList.get(i).getLevel() - pntList.get(i + 1).getLevel());
                }

                kmList.add(Tools.roundStringDecimal(path / 1000, 1));

                // Chart values come from the segment's start point: speed in km/h rounded to whole
                // numbers and elevation rounded to whole metres, so setSpeedOrLevelChart can parse
                // them as integers.
                speedList.add(Tools.roundStringDecimal(pntList.get(i).getSpeed() * 3.6, 0));
                levelList.add(Tools.roundStringDecimal(pntList.get(i).getLevel(), 0));

                // Segments shorter than 300 m are drawn solid in a speed colour. Longer jumps
                // between points are drawn as the grey dotted line below.
                if (AMapUtils.calculateLineDistance(pntList.get(i).getLngLat(), pntList.get(i + 1).getLngLat()) < 300) {

                    // add polyline
                    float speed = Float.valueOf(pntList.get(i + 1).getSpeed());
                    // range is the fastest minus the slowest summary speed. Red falls and green
                    // rises with the speed at the segment's end: with a range of 10 m/s and a
                    // speed of 5, red is 200 − 20×5 = 100, green is 25.5×5, truncated to 127, and
                    // blue is 50.
                    float summarySpeed = Float.valueOf(summary.getFast_speed()) - Float.valueOf(summary.getSlow_speed());

                    int red = (int) (200 - ((float) 200 / summarySpeed) * speed);
                    int green = (int) (255 / summarySpeed * speed);
                    int blue = 50;
                    float[] hsv = new float[3];
                    Color.RGBToHSV(red, green, blue, hsv);
                    // The colour goes through HSV and its value component is set to 10 before
                    // converting back.
                    hsv[2] = 10.0f;
                    // Solid segments are 5 dp wide above API 19 and 3 dp wide otherwise. zIndex
                    // 1001 keeps them above the cover circle at 1000.
                    if (Build.VERSION.SDK_INT > 19) {
                        aMap.addPolyline(
                                new PolylineOptions().
                                        aboveMaskLayer(true).
                                        zIndex(1001).
                                        add(pntList.get(i).getLngLat(), pntList.get(i + 1).getLngLat()).
                                        width(UIHelper.dip2px(getApplicationContext(), 5)).
                                        color(Color.HSVToColor(hsv)));

                    } else {
                        aMap.addPolyline(
                                new PolylineOptions().
                                        aboveMaskLayer(true).
                                        zIndex(1001).
                                        add(pntList.get(i).getLngLat(), pntList.get(i + 1).getLngLat()).
                                        width(UIHelper.dip2px(getApplicationContext(), 3)).
                                        color(Color.HSVToColor(hsv)));
                    }
                } else {

                    // Dotted gap lines are 16 px wide at zIndex 1002, above the solid segments.
                    aMap.addPolyline(new PolylineOptions().
                            setDottedLine(true).
                            aboveMaskLayer(true).
                            zIndex(1002).
                            add(pntList.get(i).getLngLat(), pntList.get(i + 1).getLngLat()).
                            color(Color.argb(255, 208, 208, 208)).width(16));
                }

            }
            bounds = boundsBuilder.build();//获取经纬度范围

            // Speed starts its axis at zero and elevation does not; both use kmList for the x
            // labels.
            setSpeedOrLevelChart(chartSpeed, speedList, kmList, "时速表", true);
            setSpeedOrLevelChart(chartLevel, levelList, kmList, "海拔表", false);
            setGradientChart(upLevel, downLevel);
            // Marks drawing as finished. The share button checks this before asking for a
            // screenshot.
            isShare = true;
            // Fits the camera to the route with 200 px padding. In save mode the upload starts
            // only when this animation finishes, so the screenshot taken next shows the fitted
            // route.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if ("save".equals(fromWhere)) {
                        uploadTrack();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            YetuLog.e(e.toString());
        }


    }

    /***
     * @param status 在底部显示的文字位置
     * @param km     公里
     */
    private void setXAlis(int status, int km) {
        // Status 0 to 3 splits km into quarters, fifths, sixths or sevenths using integer
        // division; km 12 with status 2 gives labels 2, 4, 6, 8, 10, 12. The speed labels (tvS)
        // and the elevation labels (tvL) always get the same values.
        switch (status) {
            case 0: {
                tvSTwo.setText(km / 4 * 1 + ".0");
                tvSThree.setText(km / 4 * 2 + ".0");
                tvSFour.setText(km / 4 * 3 + ".0");
                tvSFive.setText(km + ".0");
                tvSSix.setVisibility(View.GONE);
                tvSSeven.setVisibility(View.GONE);

                tvLTwo.setText(km / 4 * 1 + ".0");
                tvLThree.setText(km / 4 * 2 + ".0");
                tvLFour.setText(km / 4 * 3 + ".0");
                tvLFive.setText(km + ".0");
                tvLSix.setVisibility(View.GONE);
                tvLSeven.setVisibility(View.GONE);
                break;
            }
            case 1: {
                tvSTwo.setText(km / 5 * 1 + ".0");
                tvSThree.setText(km / 5 * 2 + ".0");
                tvSFour.setText(km / 5 * 3 + ".0");
                tvSFive.setText(km / 5 * 4 + ".0");
                tvSSix.setText(km + ".0");
                tvSSeven.setVisibility(View.GONE);

                tvLTwo.setText(km / 5 * 1 + ".0");
                tvLThree.setText(km / 5 * 2 + ".0");
                tvLFour.setText(km / 5 * 3 + ".0");
                tvLFive.setText(km / 5 * 4 + ".0");
                tvLSix.setText(km + ".0");
                tvLSeven.setVisibility(View.GONE);
                break;
            }
            case 2: {
                tvSTwo.setText(km / 6 * 1 + ".0");
                tvSThree.setText(km / 6 * 2 + ".0");
                tvSFour.setText(km / 6 * 3 + ".0");
                tvSFive.setText(km / 6 * 4 + ".0");
                tvSSix.setText(km / 6 * 5 + ".0");
                tvSSeven.setText(km + ".0");

                tvLTwo.setText(km / 6 * 1 + ".0");
                tvLThree.setText(km / 6 * 2 + ".0");
                tvLFour.setText(km / 6 * 3 + ".0");
                tvLFive.setText(km / 6 * 4 + ".0");
                tvLSix.setText(km / 6 * 5 + ".0");
                tvLSeven.setText(km + ".0");
                break;
            }
            case 3: {
                tvSTwo.setText(km / 7 * 1 + ".0");
                tvSThree.setText(km / 7 * 2 + ".0");
                tvSFour.setText(km / 7 * 3 + ".0");
                tvSFive.setText(km / 7 * 4 + ".0");
                tvSSix.setText(km / 7 * 5 + ".0");
                tvSSeven.setText(km / 7 * 6 + ".0");

                tvLTwo.setText(km / 7 * 1 + ".0");
                tvLThree.setText(km / 7 * 2 + ".0");
                tvLFour.setText(km / 7 * 3 + ".0");
                tvLFive.setText(km / 7 * 4 + ".0");
                tvLSix.setText(km / 7 * 5 + ".0");
                tvLSeven.setText(km / 7 * 6 + ".0");
                break;
            }
            default: {
                // Status -1 appears only for 1 to 3 km. The label count then equals km: one
                // right-aligned label, two labels, or three labels.
                switch (km) {
                    case 1: {
                        tvSTwo.setGravity(Gravity.RIGHT);
                        tvSTwo.setText(km + ".0");
                        tvSThree.setVisibility(View.GONE);
                        tvSFour.setVisibility(View.GONE);
                        tvSFive.setVisibility(View.GONE);
                        tvSSix.setVisibility(View.GONE);
                        tvSSeven.setVisibility(View.GONE);

                        tvLTwo.setGravity(Gravity.RIGHT);
                        tvLTwo.setText(km + ".0");
                        tvLThree.setVisibility(View.GONE);
                        tvLFour.setVisibility(View.GONE);
                        tvLFive.setVisibility(View.GONE);
                        tvLSix.setVisibility(View.GONE);
                        tvLSeven.setVisibility(View.GONE);

                        break;
                    }
                    case 2: {
                        tvSTwo.setGravity(Gravity.CENTER);
                        tvSThree.setGravity(Gravity.RIGHT);
                        tvSTwo.setText(km / 2 + ".0");
                        tvSThree.setText(km + ".0");
                        tvSFour.setVisibility(View.GONE);
                        tvSFive.setVisibility(View.GONE);
                        tvSSix.setVisibility(View.GONE);
                        tvSSeven.setVisibility(View.GONE);

                        tvLTwo.setGravity(Gravity.CENTER);
                        tvLThree.setGravity(Gravity.RIGHT);
                        tvLTwo.setText(km / 2 + ".0");
                        tvLThree.setText(km + ".0");
                        tvLFour.setVisibility(View.GONE);
                        tvLFive.setVisibility(View.GONE);
                        tvLSix.setVisibility(View.GONE);
                        tvLSeven.setVisibility(View.GONE);
                        break;
                    }
                    case 3: {
                        tvSTwo.setText(km / 3 + ".0");
                        tvSThree.setText(km / 3 * 2 + ".0");
                        tvSFour.setText(km + ".0");
                        tvSFive.setVisibility(View.GONE);
                        tvSSix.setVisibility(View.GONE);
                        tvSSeven.setVisibility(View.GONE);

                        tvLTwo.setText(km / 3 + ".0");
                        tvLThree.setText(km / 3 * 2 + ".0");
                        tvLFour.setText(km + ".0");
                        tvLFive.setVisibility(View.GONE);
                        tvLSix.setVisibility(View.GONE);
                        tvLSeven.setVisibility(View.GONE);
                        break;
                    }
                }
                break;
            }
        }

    }


    /**
     * Walks the segments adding up distance. Each time the total reaches the next whole kilometre,
     * a marker with that number is placed at the segment's start point. A segment crossing two
     * thresholds places only one marker, and the next one follows on a later segment. It stops
     * once the next kilometre exceeds the route distance.
     */
    private void addMarkerList() {

        try {
            int num = pntList.size();

            // calculate distance
            double counter = 0;//累计距离
            double currentDistance = 1000;//初始的公里数

            for (int i = 0; i < num - 1; i++) {
                TrackInfosThree.Pnt p1 = pntList.get(i);//开头的点
                TrackInfosThree.Pnt p2 = pntList.get(i + 1);//下一个点 //计算两点之间的长度间隔
                counter = counter + TrackInfosThree.distance(p1, p2);
                if (hasInitMarker && counter >= currentDistance) {//与此同时 进行距离计数

                    if (currentDistance > Double.valueOf(summary.getRoute_distance())) {//如果公里数大于路程 则为了保证点在线上则直接返回
                        return;
                    }

                    // Labels are whole kilometres: currentDistance 3000 gives marker "3". The
                    // threshold then moves up by 1000 m.
                    addDistanceMarker(p1.getLngLat(), (int) (currentDistance / 1000));
                    currentDistance += 1000;
                }
            }
        } catch (Exception e) {
            YetuLog.e(e.toString());
        }


    }

    /**
     * A translucent black circle with a 10,000 km radius at zIndex 1. It lightly dims the whole
     * base map under the track.
     */
    private void addCire(LatLng location) {
        // 画起点
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.strokeWidth(1);
        circleOptions.fillColor(Color.argb(19, 0, 0, 0));
        circleOptions.strokeColor(Color.argb(19, 0, 0, 0));
        circleOptions.center(location);
        circleOptions.radius(10000000);
        circleOptions.zIndex(1);
        aMap.addCircle(circleOptions);
    }


    /**
     * An opaque grey circle of the same size at zIndex 1000. It sits above the base map and the
     * dimming circle but below the polylines (1001 and 1002) and the end markers, so only the
     * route stays visible.
     */
    private void addCover(LatLng location) {
        if (mCircleCover != null) {//如果已经生成就直接返回即可
            return;
        }
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.strokeWidth(1);
        circleOptions.fillColor(Color.argb(255, 215, 215, 215));
        circleOptions.strokeColor(Color.argb(255, 215, 215, 215));
        circleOptions.center(location);
        circleOptions.radius(10000000);
        circleOptions.zIndex(1000);
        mCircleCover = aMap.addCircle(circleOptions);
    }

    /**
     * With "1", the closed-eye icon is set and the cover is queued one second later when there are
     * points. Any other value, including null from a summary, counts as shown: the cover is hidden
     * and the flag is normalised to "0".
     */
    private void setHideMap() {

        if (("1").equals(hide_map_tag)) {
            // add circle
            imgEyes.setBackgroundResource(R.drawable.map_eyes_close);
            if (pntList != null && pntList.size() > 0) {
                //地图缩放中，无法在此处直接调用。
                addCoverHandler.postDelayed(addCoverRunnable, 1000);
            }
            hasCover = true;
            hide_map_tag = "1";
        } else {
            imgEyes.setBackgroundResource(R.drawable.map_eyes_open);

            if (mCircleCover != null) {
                mCircleCover.setVisible(false);

            }
            hasCover = false;
            hide_map_tag = "0";
        }
    }


    /**
     * Returns false for a missing path and also when checking the path throws.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {

            return false;
        }

        return true;
    }


    /**
     * Requests the summary for routeId with type 81. An empty list shows the "deleted"
     * placeholder. Otherwise the summary and medals replace the current ones and rendering goes
     * ahead, either straight away or after the GPX download.
     */
    private void getTrackDetail() {
        Map<Object, Object> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("route_app_id", routeId);//本地轨迹Id
        params.put("type", 81);

        new YetuClient().submitOnlineTrackDetail(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {

                List<TrackInfosThree.Summary> list = null;
                try {

                    String str = response.getString("data");
                    Gson gson = new Gson();
                    list = gson.fromJson(str.toString(), new TypeToken<List<TrackInfosThree.Summary>>() {
                    }.getType());

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                // An empty data list means the server has no such track, so the placeholder with
                // its own back button covers the screen.
                if (list.size() == 0) {
                    rlNothingContent.setVisibility(View.VISIBLE);
                    tvBackNothing.setVisibility(View.VISIBLE);
                    tvNothingNotice.setText(getString(R.string.str_track_hasdel));
                } else {
                    summary = list.get(0);
                    onlineArr = summary.getOnline_arr();
                    // The server summary gets the local route id, so database lookups by routeId
                    // find it.
                    summary.setRoute_id(routeId);
                    //插入数据库
                    dbHelperThree = new DBHelperThree(context);
                    // Only the owner's route is stored, and only if it is not stored yet. It is
                    // stored with enable "1", so reopening it later goes back to the server for
                    // its summary.
                    if (dbHelperThree.querySummaryByRouteIDCount(routeId) == 0 && isMyRoute) {
                        summary.setEnable("1");
                        dbHelperThree.insertSummary(summary);
                    }

                    routeFile = TrackUtil.initGPXFile(routeId + ".gpx").toString();
                    if (!fileIsExists(routeFile)) {
                        // 再开启一个线程
                        Thread thread1 = new Thread(networkTask);
                        thread1.start();
                    } else {
                        //初始化界面数据
                        initData();
                        //加载地图数据
                        initMapData();
                    }

                    // Same speed check as the local path: over 70 km/h average shows the warning
                    // panel in save mode and the icon in every mode.
                    if ("save".equals(fromWhere)) {
                        if (Double.valueOf(summary.getAvg_speed()) * 3.6 >= 70) {
                            rlFastExceptionTip.setVisibility(View.VISIBLE);
                        } else {
                            rlFastExceptionTip.setVisibility(View.GONE);
                        }
                    }
                    if (Double.valueOf(summary.getAvg_speed()) * 3.6 >= 70) {
                        imgWrongful.setVisibility(View.VISIBLE);
                    } else {
                        imgWrongful.setVisibility(View.INVISIBLE);
                    }
                    // The server's hide flag replaces the intent's value before setHideMap applies
                    // it.
                    hide_map_tag = summary.getIsHideMap();
                    setHideMap();
                }


            }

            @Override
            public void onFailure(int statusCode, String msg) {
                super.onFailure(statusCode, msg);

                // Any failure to load the detail shows the message and closes the screen.
                YetuUtils.showCustomTip("获取轨迹详情失败" + msg.toString(), false);
                finish();
            }

        }, params);
    }


    /**
     * Submits the ride to the online event with type 122. On success it hides the upload row; on
     * failure it shows the returned message. Both paths close the loading dialog.
     */
    private void submitOnlineTrack() {
        dialog = CustomDialog.createLoadingDialog(context, getString(R.string.str_track_upload), false);
        dialog.show();
        Map<Object, Object> map3 = new HashMap<>();
        map3.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map3.put("route_app_id", routeId);
        map3.put("type", 122);
        YetuClient client3 = new YetuClient();
        client3.submitOnlineTrackAsyn(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject responseBody) {
                YetuUtils.showTip(getString(R.string.publish_report_success));

                llUpload.setVisibility(View.GONE);
                if (dialog != null)
                    dialog.cancel();
            }

            @Override
            public void onFailure(int statusCode, String errorResponse) {
                super.onFailure(statusCode, errorResponse);
                if (dialog != null)
                    dialog.cancel();
                YetuUtils.showTip(getString(R.string.publish_notice_faild) + errorResponse);
            }
        }, map3);
    }


    /**
     * Streams the URL body to filePath in 1 KB chunks. Errors are printed and not rethrown, so the
     * caller continues either way.
     */
    private void downLoadGPX(String fileUrl, String filePath) {
        try {
            URL url = new URL(fileUrl);
            URLConnection conn = url.openConnection();
            int contentLength = conn.getContentLength();
            System.out.println("长度 :" + contentLength);
            // 下载资源
            InputStream inStream = conn.getInputStream();

            byte[] buffer = new byte[1024];
            int len = 0;
            OutputStream outputStream = new FileOutputStream(filePath);
            while ((len = inStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();

            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start and end markers use the same layout with different backgrounds. The end marker's
     * zIndex 1003 puts it above the start marker's 1002 when a loop route ends where it began.
     */
    private void addStartMarker(LatLng ll) {

        View view = getLayoutInflater().inflate(R.layout.layout_track_detail_beginend_marker, null);
        TextView tvDistanceMarker = (TextView) view.findViewById(R.id.tvDistanceMarker);
        tvDistanceMarker.setBackgroundResource(R.drawable.icon_my_trajectory_riding_go);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        MarkerOptions options = new MarkerOptions();
        options.icon(bitmap);
        options.position(ll);
        options.zIndex(1002);
        aMap.addMarker(options);
    }


    private void addEndMarker(LatLng ll) {

        View view = getLayoutInflater().inflate(R.layout.layout_track_detail_beginend_marker, null);
        TextView tvDistanceMarker = (TextView) view.findViewById(R.id.tvDistanceMarker);
        tvDistanceMarker.setBackgroundResource(R.drawable.icon_my_trajectory_riding_end);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);

        MarkerOptions options = new MarkerOptions();
        options.icon(bitmap);
        options.position(ll);
        options.zIndex(1003);
        aMap.addMarker(options);
    }


    /**
     * 根据自定义的View设置Maker的图标
     */
    private void addDistanceMarker(LatLng ll, int position) {

        // Every distance marker is kept in marks so it can be hidden later.
        MarkerOptions options = new MarkerOptions();
        options.position(ll).icon(ImageNormal(position));
        Marker marker = aMap.addMarker(options);
        marks.add(marker);
    }

    /**
     * 普通的Icon
     */
    private BitmapDescriptor ImageNormal(int position) {

        // Renders the distance marker layout with the kilometre number as its text and turns the
        // view into the marker icon.
        View view = getLayoutInflater().inflate(R.layout.layout_track_detail_distance_marker, null);
        TextView tvDistanceMarker = (TextView) view.findViewById(R.id.tvDistanceMarker);
        tvDistanceMarker.setText(position + "");
        tvDistanceMarker.setTextColor(getResources().getColor(R.color.white));
        tvDistanceMarker.setPadding(2, 2, 2, 2);
        tvDistanceMarker.setHeight(10);
        tvDistanceMarker.setWidth(10);
        tvDistanceMarker.setBackgroundResource(R.drawable.icon_track_detail_distance_marker);
        return BitmapDescriptorFactory.fromView(view);

    }


    /**
     * Clearing isShare routes the coming screenshot to the save-and-upload branch of
     * onMapScreenShot. The dialog is created first because the upload listeners dismiss it.
     */
    private void uploadTrack() {

        isShare = false;
        dialog = CustomDialog.createLoadingDialog(context, getString(R.string.str_track_upload), false);
        dialog.show();

        getMapScreenShot();
    }

    /**
     * Map buttons only set animButton and start scaleBig here; their real actions run from the
     * animation listeners. Every other view acts directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLocation: {
                animButton = "location";
                imgLocation.startAnimation(scaleBig);
                // Rebuilds bounds from the builder when drawing has run, then refits the camera
                // with the same 200 px padding as the first fit.
                if (boundsBuilder != null)
                    bounds = boundsBuilder.build();//获取经纬度范围

                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
                StatisticsTrackUtil.simpleTrackMob(context, "cycling_end_locate");
                StatisticsTrackUtil.simpleTrackMob(context, "trackDetail_locate");
                break;
            }
            case R.id.llUp:
            case R.id.viewUp: {
                // Scrolls the page 320 dp down to bring the stats and charts up, and hides the map
                // buttons.
                srlMap.scrollTo(0, UIHelper.dip2px(context, 320));
                llOperation.setVisibility(View.GONE);
                break;
            }
            case R.id.imgMore: {
                animButton = "more";
                imgMore.startAnimation(scaleBig);
                break;
            }
            case R.id.imgMapFull: {

                animButton = "full";
                imgMapFull.startAnimation(scaleBig);
                break;
            }
            case R.id.imgMapType: {
                animButton = "type";
                imgMapType.startAnimation(scaleBig);
                break;
            }
            case R.id.llMaptypeLight:
            case R.id.imgMaptypeLight:
            case R.id.tvMaptypeLight: {
                //设置地图状态
                mapType = "0";
                initMapType();
                // The type panel and the more panel close 10 ms after the new map type is applied.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        llMaptype.setVisibility(View.GONE);
                        viewMaptypeTip.setVisibility(View.GONE);
                        imgMapType.setBackgroundResource(R.drawable.icon_map_type_n);
                        isMapTyepShow = false;

                        //隐藏更多按钮弹框
                        llMapButtons.setVisibility(View.GONE);
                        imgMore.setBackgroundResource(R.drawable.nav_more_trackdetails);
                        isMoreButtonShow = false;

                    }
                }, 10);
                break;
            }
            case R.id.llMaptypeNight:
            case R.id.imgMaptypeNight:
            case R.id.tvMaptypeNight: {
                //设置地图状态
                mapType = "1";
                initMapType();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        llMaptype.setVisibility(View.GONE);
                        viewMaptypeTip.setVisibility(View.GONE);
                        imgMapType.setBackgroundResource(R.drawable.icon_map_type_n);
                        isMapTyepShow = false;

                        //隐藏更多按钮弹框
                        llMapButtons.setVisibility(View.GONE);
                        imgMore.setBackgroundResource(R.drawable.nav_more_trackdetails);
                        isMoreButtonShow = false;

                    }
                }, 10);
                break;
            }
            case R.id.imgEyes: {
                animButton = "hide";
                imgEyes.startAnimation(scaleBig);
                break;
            }
            case R.id.imgKm: {
                animButton = "km";
                imgKm.startAnimation(scaleBig);
                break;
            }
            // Tapping the overlay next to the map-type panel closes that panel and the more panel
            // and resets both icons and flags.
            case R.id.viewMaptypeTip: {
                rightToLeft(llMaptype);
                llMaptype.setVisibility(View.GONE);
                viewMaptypeTip.setVisibility(View.GONE);
                imgMapType.setBackgroundResource(R.drawable.icon_map_type_n);
                isMapTyepShow = false;

                //隐藏更多按钮弹框
                llMapButtons.setVisibility(View.GONE);
                imgMore.setBackgroundResource(R.drawable.nav_more_trackdetails);
                isMoreButtonShow = false;

                break;
            }
            // Opens the small menu to choose between riding time and total time.
            case R.id.tvRidingTimeTip:
            case R.id.tvRidingTime:
            case R.id.imgRidingTimeTip: {

                rlPopOne.setVisibility(View.VISIBLE);

                break;
            }
            // Both choices format seconds ×1000 as milliseconds. Riding time uses rid_time and
            // total time uses total_time.
            case R.id.tvPopRid: {
                rlPopOne.setVisibility(View.GONE);

                tvRidingTimeTip.setText(getString(R.string.str_riding_time));
                tvRidingTime.setText(Tools.cookDuration(Long.valueOf(summary.getRid_time()) * 1000));
                break;
            }
            case R.id.tvPopTotal: {
                rlPopOne.setVisibility(View.GONE);

                tvRidingTimeTip.setText(getString(R.string.str_all_time));
                tvRidingTime.setText(Tools.cookDuration(Long.valueOf(summary.getTotal_time()) * 1000));
                break;
            }
            // Opens the medal dialog with the current list. Statistics are recorded only when the
            // intent carries an "isMy" source.
            case R.id.imgCompaleteGodetail:
            case R.id.viewCompalete:
            case R.id.tvCompaleteCount:
            case R.id.tvCompalete: {
                if (getIntent().getStringExtra("isMy") != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("来源", getIntent().getStringExtra("isMy"));
                    StatisticsTrackUtil.track(getApplicationContext(), "轨迹详情-完赛信息", map);
                    StatisticsTrackUtil.trackMob(getApplicationContext(), "trackDetail_achievement", map);
                }
                ViewpagerDialog dialog = new ViewpagerDialog();
                dialog.addDataList(onlineArr);
                dialog.show(getSupportFragmentManager(), "");
                break;
            }

            // The checkbox, its label and the whole upload row all toggle the same sync flag and
            // icon.
            case R.id.tvSynTip:
            case R.id.imgSynMovement: {
                if (strSyn.equals("1")) {
                    strSyn = "0";
                    imgSynMovement.setBackgroundResource(R.drawable.icon_check_n);
                } else {
                    imgSynMovement.setBackgroundResource(R.drawable.icon_check_p);
                    strSyn = "1";
                }
                break;
            }
            case R.id.llUpload: {
                if (strSyn.equals("1")) {
                    strSyn = "0";
                    imgSynMovement.setBackgroundResource(R.drawable.icon_check_n);
                } else {
                    imgSynMovement.setBackgroundResource(R.drawable.icon_check_p);
                    strSyn = "1";
                }
                break;
            }
            // For an online event track this submits the ride to the event. Otherwise it
            // broadcasts EventTrackFinish, hides itself, and opens the report screen with routeId
            // as eventId.
            case R.id.tvGo: {
                if (TrackSettings.getString(context, TrackSettings.IS_ONLINE_TRACK).equals("yes")) {
                    //提交赛事
                    submitOnlineTrack();
                } else {
                    EventBus.getDefault().post(new EventTrackFinish());
                    tvGo.setVisibility(View.GONE);
                    Intent intent = new Intent(context, ActivityReportEventNewsNew.class);
                    intent.putExtra("from", "trackDetail");
                    intent.putExtra("eventId", routeId);
                    startActivity(intent);
                }

                break;
            }
            // Manual save-and-upload. It runs the same steps as uploadTrack: isShare false,
            // loading dialog, then screenshot.
            case R.id.tvDone: {//上传到服务器
                isShare = false;
                dialog = CustomDialog.createLoadingDialog(context, getString(R.string.str_track_upload), false);
                dialog.show();

                getMapScreenShot();

                break;
            }
            case R.id.imgWrongful: {//跑偏、速度过快的提示
                rlFastExceptionTip.setVisibility(View.VISIBLE);
                break;
            }
            // In save mode without a finished upload, back asks before discarding the track.
            // Otherwise it simply closes.
            case R.id.tvFirstTitleTT: {
                tvFirstTitle.startAnimation(scaleBig2);//添加返回按钮点击
                if ("save".equals(fromWhere) && !hasUpload) {
                    delTrack();
                } else {
                    finish();
                }


                break;
            }
            case R.id.tvBackNothing: {
                finish();
                break;
            }
            case R.id.tvComplete: {
                finish();
                break;
            }
            case R.id.tvGet: {//关闭速度异常提示
                rlFastExceptionTip.setVisibility(View.GONE);
                break;
            }
            // Refits the camera, shows a loading dialog, then waits 300 ms before the screenshot
            // so the camera has started moving. The screenshot is taken only when a share URL
            // exists and isShare shows that drawing has finished.
            case R.id.tvRightFirst: {//分享
                StatisticsTrackUtil.simpleTrackMob(this, "trackDetail_clickShare");
                tvRightFirst.startAnimation(scaleBig2);
                imgLocation.startAnimation(scaleBig);
                if (boundsBuilder != null)
                    bounds = boundsBuilder.build();//获取经纬度范围

                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));

                YetuUtils.getInstance().showLoadingDialog(this, getString(R.string.waiting), true);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (strShareURL.equals("")) {
                            YetuUtils.showCustomTip(getString(R.string.str_share_no));
                        } else {
                            if (isShare) { //如果地图数据已经加载完成
                                getMapScreenShot();
                            } else {
                                YetuUtils.showCustomTip("正在加载数据，请稍候");
                            }
                        }
                    }
                }, 300);

                break;
            }

            // 分享页面的
            case R.id.btn_cancel: {//点击取消按钮
                sharePop.dismiss();
                break;
            }
            // Each share target closes sharePop, passes the prepared title, content, share URL and
            // image URL to the matching ShowShare method, and logs a share event. The share_sina
            // target instead gets the content and URL joined into one text.
            case R.id.share_weixin_friend: {//分享到微信好友

                sharePop.dismiss();

                showShare.showShareWeiXinFriend(context, false, strTitle, strContent, strShareURL, strImgUrl, false);

                shareGZEvent();

                break;
            }
            case R.id.share_weixin_friend_around: {

                sharePop.dismiss();

                showShare.showShareWeiXinFriendAround(context, false, strTitle, strContent, strShareURL, strImgUrl, false);

                shareGZEvent();

                break;
            }
            case R.id.share_qq: {

                sharePop.dismiss();

                showShare.showShareQQ(context, false, strTitle, strContent, strShareURL, strImgUrl, false);

                shareGZEvent();

                break;
            }
            case R.id.share_qzone: {

                sharePop.dismiss();

                showShare.showShareQQZone(context, false, strTitle, strContent, strShareURL, strImgUrl, false);

                shareGZEvent();
                break;
            }
            case R.id.share_sina: {

                sharePop.dismiss();

                showShare.showShareXinlangWeibo(ActivityTrackDetail.this, false, strContent + getString(R.string.goto_detail) + strShareURL, strImgUrl, false);

                shareGZEvent();

                break;
            }
            case R.id.share_twitter: {

                sharePop.dismiss();

                showShare.showShareTwitter(context, false, strTitle, strContent, strShareURL, strImgUrl, false);

                shareGZEvent();

                break;
            }

            case R.id.share_facebook: {

                sharePop.dismiss();

                showShare.showShareFacebook(context, false, strTitle, strContent, strShareURL, strImgUrl, false);

                shareGZEvent();
                break;
            }


        }
    }

    /**
     * Grows or shrinks the header spacer and the map together over 300 ms. The share button is
     * visible only when returning to half screen, and the map-type panel moves to 318 dp for half
     * screen or 348 dp for full screen.
     */
    private void setMapFullOrHalf() {
        //切换地图类型控件的位置更新
        final RelativeLayout.LayoutParams params001 = (RelativeLayout.LayoutParams) llMaptype.getLayoutParams();

        tvRightFirst.setVisibility(isFullMap ? View.VISIBLE : View.GONE);

        ValueAnimator animator;
        // isFullMap still holds the old state here. true animates 100 down to 0 (back to half),
        // and false animates 0 up to 100.
        if (isFullMap) {
            //地图类型定位
            params001.topMargin = UIHelper.dip2px(context, 318);
            animator = ValueAnimator.ofInt(100, 0);
        } else {
            //地图类型定位
            params001.topMargin = UIHelper.dip2px(context, 348);

            animator = ValueAnimator.ofInt(0, 100);
        }
        llMaptype.setLayoutParams(params001);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value ÷100 gives the fraction. With fraction 0.5, a 400 px header
                // and a 2000 px display, viewTop becomes 1200 px; the map height is interpolated
                // the same way from mapViewHeight.
                float fraction = (int) animator.getAnimatedValue() / 100.0f;
                IntEvaluator intEvaluator = new IntEvaluator();
                // 根据程序运行的比例来算出当前高度
                viewTop.getLayoutParams().height = intEvaluator.evaluate(fraction, viewTopHeight, UIHelper.getDisplayHeight(context));

                viewTop.requestLayout();

                ViewGroup.LayoutParams params1 = mapView.getLayoutParams();
                params1.height = intEvaluator.evaluate(fraction, mapViewHeight, UIHelper.getDisplayHeight(context));

                mapView.requestLayout();
            }

        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setTarget(viewTop);
        animator.setDuration(300).start();
        // The listener is added right after start(), before any frame runs, so the end callback
        // still arrives and flips isFullMap.
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isFullMap = !isFullMap;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

    }

    //当轨迹数据被保存至本地,或者地图的隐藏状态被更改时
    private void setMapHideLocal(String tag) {
        //更改数据库summary中的数据
        summary.setIsHideMap(tag);
        // Writes the new hide flag to the stored summary. The track-list row is updated only when
        // one exists for routeId.
        dbHelperThree.updateSummary(routeId, summary);
        //更新数据库列表中的数据
        TrackTotalEntity.TrackListItem item = new TrackTotalEntity.TrackListItem();
        if (dbHelperThree.queryTrackTotalEntityByRouteId(routeId, item) > 0) {
            item.setIsHideMap(tag);
            dbHelperThree.updateTrackListItem(routeId, item);
        }
    }

    //当轨迹被保存在服务器中或者地图的隐藏状态被更改时
    private void setMapHideServer(String tag) {

        // Sends the hide flag to the server with type 11. The response is not used, so the local
        // state stays as set even if the request fails.
        Map<Object, Object> map3 = new HashMap<>();
        map3.put("type", 11);
        map3.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map3.put("route_app_id", routeId);
        map3.put("is_hide_map", tag);
        new YetuClient().setMapHide(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject responseBody) {
            }
        }, map3);

    }

    /**
     * filePath is the clipped map screenshot. Without a network the save is logged as offline, a
     * tip is shown and the screen closes. With a network the image is uploaded under its file name
     * with a .png extension, which starts the listener chain.
     */
    void uploadFile(String filePath, String fileName) {
        if (!YetuUtils.isNetworkAvailable(context)) {

            //网络不可用
            HashMap<String, Object> map2 = new HashMap<String, Object>();
            if (strSyn == "0") {
                map2.put("同步", "否");
            } else {
                map2.put("同步", "是");
            }
            map2.put("网络", "断网");

            StatisticsTrackUtil.track(context, "骑行完成-保存并上传", map2);
            StatisticsTrackUtil.trackMob(context, "cycling_save", map2);
            //轨迹上传失败
            YetuUtils.showCustomTip(getResources().getString(R.string.str_nonet), false);

            finish();
        } else {
            YetuClient client = new YetuClient();
            client.uploadTrackFileToQiNiu(uploadHttpListener, filePath, FileUtils.getFileNameNoExtension(filePath) + ".png");

            HashMap<String, Object> map2 = new HashMap<String, Object>();
            if (strSyn == "0") {
                map2.put("同步", "否");
            } else {
                map2.put("同步", "是");
            }
            map2.put("网络", "联网");
        }
    }

    //放弃更新操作
    private void delTrack() {
        // Confirming deletes the track-list row, the summary and the stored points for routeId
        // from the database, logs the discard and closes the screen. Cancel leaves everything as
        // it is.
        YetuDialog.showBasicCancelSureDialog(context, getString(R.string.str_forgive_track), getString(R.string.str_forgive_track_content), getString(R.string.str_forgive), getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                DBHelperThree dbHelperThree = new DBHelperThree(context);
                dbHelperThree.delTrackList(routeId);
                dbHelperThree.delSummary(routeId);
                dbHelperThree.delPnts(routeId);//同时进行数据的删除操作

                //统计事件
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("操作", "放弃");
                StatisticsTrackUtil.track(context, "骑行完成-删除", map2);
                StatisticsTrackUtil.trackMob(context, "cycling_del", map2);
                finish();

            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                //统计事件
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("操作", "取消");
            }
        });
    }

    /**
     * 数据统计方法
     */
    private void shareGZEvent() {
        // Logs one share event with the track source after each share target.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("来源", "轨迹");
        StatisticsTrackUtil.trackMob(context, "share", map);
    }


    /**
     * Posts the screenshot request to the main thread's queue so it runs after the current click
     * or camera callback. The map delivers the result to onMapScreenShot with a status.
     */
    public void getMapScreenShot() {
        if (Build.VERSION.SDK_INT > 19) {
            new Handler().post(new Runnable() {
                public void run() {
                    aMap.getMapScreenShot(ActivityTrackDetail.this);
                }
            });
        } else {
            new Handler().post(new Runnable() {
                public void run() {
                    aMap.getMapScreenShot(ActivityTrackDetail.this);
                }
            });
        }
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        // The share branch builds the share data on a worker thread, reading the numbers shown on
        // screen, so initData must already have filled them. The map bitmap is saved under a
        // yyyyMMddHHmmss timestamp name before handler opens the share screen.
        if (isShare) {
            Thread nThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = sDateFormat.format(new java.util.Date());
                    bitmapMap = bitmap;
                    shareTrackDataEntity = new ShareTrackDataEntity();
                    shareTrackDataEntity.setAvgSpeed(tvAvgSpeed.getText().toString());
                    shareTrackDataEntity.setDay(summary.getDay() + "");
                    // The last point of the thinned list gives the share location. With no points,
                    // the location is left unset.
                    if (pntList != null && pntList.size() > 0) {
                        shareTrackDataEntity.setLat(pntList.get(pntList.size() - 1).getLngLat().latitude);
                        shareTrackDataEntity.setLon(pntList.get(pntList.size() - 1).getLngLat().longitude);
                    }
                    shareTrackDataEntity.setHeadUrl(YetuApplication.getCurrentUserAccount().getIconUrl());
                    shareTrackDataEntity.setNickName(YetuApplication.getCurrentUserAccount().getNickname());
                    shareTrackDataEntity.setKilocalorie(tvKcal.getText().toString());
                    shareTrackDataEntity.setTotalTime(tvRidingTime.getText().toString());
                    shareTrackDataEntity.setTrackDate(tvEndTime.getText().toString());
                    shareTrackDataEntity.setTotalDistance(tvTotalDistance.getText().toString());
                    shareTrackDataEntity.setMapUrl(YetuUtils.savePic(bitmap, date));

                    handler.sendEmptyMessage(0);
                }


            });
            nThread.start();
            // The header views are hidden 500 ms later; onResume shows them again when the user
            // returns from sharing.
            overridePendingTransition(R.anim.push_bottom_in, 0);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (viewTop != null) {
                        viewUp.setVisibility(View.GONE);
                        viewTop.setVisibility(View.GONE);
                    }

                }
            }, 500);
        } else {
            // The save branch records the image key, the cover state as the hide flag, and the
            // "wrongful" flag (average speed at or above 70 km/h). It stores the summary with
            // status 0, then clips the screenshot and uploads it.
            String routeFile = TrackUtil.initGPXFile(routeId + ".gpx").toString();
            summary.setJson(strImgUrl + "," + strImgName);
            if (hasCover) {
                summary.setIsHideMap("1");
            } else {
                summary.setIsHideMap("0");
            }
            //设置是否跑偏
            if (Double.valueOf(summary.getAvg_speed()) * 3.6 >= 70) {
                summary.setIsWrongful("1");
            } else {
                summary.setIsWrongful("0");
            }
            // Status 0 stays until the metadata post succeeds and writes 1.
            dbHelperThree.updateSummary(routeId, summary, 0);//保存摘要
            uploadFile(YetuUtils.mapClipping(bitmap, status, routeId), strImgName);
        }
    }

    /**
     * Draws one line chart from integer strings. isL chooses a zero-based axis (speed) or a free
     * one (elevation), and touch, zoom, markers and the legend are all disabled.
     */
    private void setSpeedOrLevelChart(LineChart chart, ArrayList<String> listTarget, ArrayList<String> values, String strTitle, boolean isL) {
        // no description text
        chart.clear();
        chart.setDrawGridBackground(false);
        chart.setDescription("");

        // disable touch gestures
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        //图表绘制开始的位置
        chart.setPadding(UIHelper.dip2px(context, 20), 40, UIHelper.dip2px(context, 15), 20);

        chart.setPinchZoom(false);
        //不通过label显示点的详细信息
        chart.setDrawMarkerViews(false);
        chart.setSpecialMarkerView(false);
        //设置chart没有摘要文字
        chart.setDescription("");

        //设置chart没有数据时显示的文字
        chart.setNoDataTextDescription(getString(R.string.you_no_data));

        // x-axis limit line
        LimitLine llXAxis = new LimitLine(10f, "Index 10");
        llXAxis.setLineWidth(4f);
        llXAxis.disableDashedLine();
        llXAxis.setLabelPosition(LimitLine.LimitLabelPosition.POS_RIGHT);
        llXAxis.setTextSize(10f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.white));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        // The axis maximum is the largest value plus 10: a top speed of 32 gives 42. Because the
        // search starts at 0, an elevation series that is entirely below zero gives a maximum of
        // 10.
        int maxLabelValue = 0;

        for (String strTmp : listTarget) {
            // Entries must be integer strings. initMapData rounds them to zero decimals before
            // they reach this method.
            int iTmp = Integer.valueOf(strTmp);
            if (maxLabelValue <= iTmp) {
                maxLabelValue = iTmp;
            }
        }
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMaxValue(maxLabelValue + 10);
        if (isL) {
            leftAxis.setStartAtZero(true);
        } else {
            leftAxis.setStartAtZero(false);
        }

        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(getResources().getColor(R.color.gray_999999));
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidthPix(1);
        leftAxis.setGridColor(getResources().getColor(R.color.gray_ececec));
        leftAxis.setEnabled(true);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                // Axis labels are rounded to whole numbers.
                String strTmp = Tools.roundStringDecimal(Double.valueOf("" + value), 0);
                return strTmp;

            }
        });

        // add data
        setData(chart, listTarget, values, strTitle);

        // Animates the line from left to right over 2.5 s.
        chart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        // The legend exists only after setData, so it is read and disabled here.
        l.setEnabled(false);

        l.setForm(Legend.LegendForm.LINE);
        l.setTextColor(getResources().getColor(R.color.gray_999999));
        l.setTextSize(10f);

        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setEnabled(true);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));

        /***
         * 拿到数据集
         */
        LineData data = chart.getData();

        // Applies the shared green line style and hides per-point values on every data set.
        List<LineDataSet> sets = data.getDataSets();

        for (LineDataSet set : sets) {
            set.setDrawValues(false);
            set.setValueTextSize(10);
            set.setColor(getResources().getColor(R.color.green_32c36f));
            set.setHighlightEnabled(true);
            set.setValueTextColor(getResources().getColor(R.color.green_32c36f));
        }

        chart.invalidate();
    }

    /**
     * up and down are the summed elevation changes in metres, divided by the route length in
     * metres; flat is the remainder. For 10000 m with 300 up and 200 down, the labels are 0.30,
     * 0.20 and 9.50 with 3.0%, 2.0% and 95.0%.
     */
    private void setGradientChart(double upLevel, double downLevel) {
        double summaryPercentUpLevel = upLevel / Double.valueOf(summary.getRoute_distance());
        double summaryPercentDownLevel = downLevel / Double.valueOf(summary.getRoute_distance());
        double levelLevel = Double.valueOf(summary.getRoute_distance()) - downLevel - upLevel;
        double summaryPercentLevel = levelLevel / Double.valueOf(summary.getRoute_distance());
        tvUpKM.setText(Tools.roundStringDecimal(upLevel / 1000, 2) + "公里");
        tvUpPer.setText(Tools.roundStringDecimal(summaryPercentUpLevel * 100, 1) + "%");
        tvDownKM.setText(Tools.roundStringDecimal(downLevel / 1000, 2) + "公里");
        tvDownPer.setText(Tools.roundStringDecimal(summaryPercentDownLevel * 100, 1) + "%");
        tvLevelKM.setText(Tools.roundStringDecimal(levelLevel / 1000, 2) + "公里");
        tvLevelPer.setText(Tools.roundStringDecimal(summaryPercentLevel * 100, 1) + "%");
        pieChatGradient.setUsePercentValues(true);
        pieChatGradient.setDescription("");
        pieChatGradient.setDrawHoleEnabled(true);

        pieChatGradient.setTransparentCircleRadius(53f);
        pieChatGradient.setHoleColor(getResources().getColor(R.color.white));
        pieChatGradient.setHoleRadius(53f);

        pieChatGradient.setDrawCenterText(false);

        pieChatGradient.setDrawSliceText(false);

        //是否可以转动旋转
        pieChatGradient.setRotationEnabled(true);
        ArrayList<Entry> entries = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        entries.add(new Entry((float) summaryPercentDownLevel, 0));
        entries.add(new Entry((float) summaryPercentLevel, 1));
        entries.add(new Entry((float) summaryPercentUpLevel, 2));
        xVals.add("");
        xVals.add("");
        xVals.add("");
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList();
        colors.add(context.getResources().getColor(R.color.green_62f39e));//向下的色值
        colors.add(context.getResources().getColor(R.color.green_5bde91));//平地的色值
        colors.add(context.getResources().getColor(R.color.green_32c36f));//向上的色值

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        // Value text size 0 keeps percentages off the slices; the shares are shown in the text
        // views instead.
        data.setValueTextSize(0f);

        data.setValueTextColor(Color.WHITE);
        pieChatGradient.setData(data);

        // undo all highlights
        pieChatGradient.highlightValues(null);
        pieChatGradient.invalidate();
        pieChatGradient.animateY(2000);

        Legend l = pieChatGradient.getLegend();
        l.setEnabled(false);
    }

    /**
     * Builds a single line data set: x labels are the cumulative kilometre strings, and y entries
     * take list positions as their x index.
     */
    private void setData(LineChart chart, List<String> listTarget, List<String> values, String label) {

        ArrayList<String> xVals = new ArrayList<String>();
        for (int j = 0; j < values.size(); j++) {
            xVals.add("" + values.get(j));
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < listTarget.size(); i++) {

            float iSpeed = Float.valueOf(listTarget.get(i));

            yVals.add(new Entry(iSpeed, i));
        }

        LineDataSet set1;
        // One data set with gradient fill and no circles. Its value formatter rounds to whole
        // numbers like the axis.
        set1 = new LineDataSet(yVals, label);
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String strTmp = Tools.roundStringDecimal(Double.valueOf("" + value), 0);
                return "" + strTmp;
            }
        });
        set1.setHighlightEnabled(false);

        //设置折线图填充
        set1.setDrawCubic(false);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);
        set1.setFillAlpha(150);
        set1.setFillColor(getResources().getColor(R.color.green_32c36f));

        //设置渐变的颜色
        set1.setDrawFillMiddleValueEnable(true);
        set1.setDrawFillMiddleValue(Float.MIN_VALUE);
        set1.setFillColorGradualChange(true);
        set1.setDrawCircles(false);

        int[] colorList = {0x00ffffff, 0x5532c36f, 0xa532c36f, 0xa532c36f};
        set1.setFillGradualColors(colorList);

        set1.setLineWidth(2f);
        set1.setColor(getResources().getColor(R.color.green_32c36f));
        set1.setDrawCubic(true);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data = new LineData(xVals, dataSets);
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String strTmp = Tools.roundStringDecimal(Double.valueOf("" + value), 0);
                return "" + strTmp;

            }
        });
        // set data
        chart.setData(data);
    }

    public void leftToRight(View view) {
    }

    public void rightToLeft(View view) {
    }

    /**
     * The single-argument screenshot callback is left empty. The flow runs through the overload
     * with a status.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 90 matches the storage request made in initView. A refusal shows a tip that screenshot
        // detection needs storage access.
        if (requestCode == 90) {
            if (grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                YetuUtils.showTip(R.string.no_storage_permission_screenshot);
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacting only to key up is why the dialog opens once. The event still passes to super
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // This runs only on key up, so the discard dialog is shown once.
            if ("save".equals(fromWhere) && !hasUpload) {
                delTrack();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the header views that the share flow or saveLongImage hid.
        if (viewTop != null) {
            viewUp.setVisibility(View.VISIBLE);
            viewTop.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs its state saved alongside the activity.
        mapView.onSaveInstanceState(outState);
    }


    /**
     * EventBus subscriber for saving the whole page as one long image. It runs on the thread that
     * posted the event.
     */
    @Subscribe
    public void saveLongImage(final SaveTrackPicEntity save) {
        // The header views are hidden so the capture starts at the content. The capture runs 1.5 s
        // later, after the layout has settled without them.
        viewUp.setVisibility(View.GONE);
        viewTop.setVisibility(View.GONE);
        if (viewTop.getVisibility() == View.GONE) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Captures the full scroll view, saves it under the name the event supplies,
                    // and posts the saved result as LongPicSuccessEntity.
                    bitmapChart = ImageUtil.getScrollViewBitmap(srlMap);
                    EventBus.getDefault().post(new LongPicSuccessEntity(YetuUtils.savePic(bitmapChart, save.getGoSave())));
                }
            }, 1500);

        } else {
            saveLongImage(save);
        }

    }

    @Override
    protected void onDestroy() {
        // Pending cover and download callbacks are removed first, so neither touches the map after
        // it is destroyed.
        if (addCoverHandler != null) {
            addCoverHandler.removeCallbacks(addCoverRunnable);
        }
        if (mDowanLoadHandler != null) {
            mDowanLoadHandler.removeCallbacksAndMessages(null);
        }
        if (screenShotManager != null) {
            // 注册和取消是一一对应的
            screenShotManager.stopListen();
        }
        if (viewUp != null) {
            viewUp.setVisibility(View.GONE);
        }
        if (viewTop != null) {
            viewTop.setVisibility(View.GONE);
        }
        // The map view is destroyed before its map is cleared and released.
        if (mapView != null) {
            mapView.onDestroy();
        }
        aMap.clear();
        aMap = null;
        super.onDestroy();
        // Unregistered last, matching the registration in onCreate.
        EventBus.getDefault().unregister(this);

    }
}
