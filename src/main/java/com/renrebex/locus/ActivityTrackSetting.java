/*
 * Shows and edits the cycling-track settings: the screen-on and auto-foreground toggles, the voice
 * report interval, the map type and the ride mode, plus the offline-map count and a way to clear
 * it. onCreate builds the views and reads each value as a string from AppSettings, and the init
 * methods normalize those strings, update the labels or toggle icons and send analytics events.
 * Clicks and list-dialog choices write the new string back to AppSettings, update the matching
 * field, then call the same init method again, so the field, the stored value and the label stay
 * in step. onResume recounts the downloaded offline map files under path, and onDestroy releases
 * the OfflineMapManager.
 */
package com.renrebex.locus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.event.FileUtils;
import com.renrebex.locus.offlinemap.ActivityOffLineMap;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

/**
 * @desc: 骑行设置
 */

public class ActivityTrackSetting extends ModelActivity implements View.OnClickListener, OfflineMapManager.OfflineMapDownloadListener {
    private RelativeLayout rlOffLineMap, rlMapType, rlRidModel;
    private ImageView imgLight,  imgFore;
    private RelativeLayout rlOfflineMapNum;
    private RelativeLayout rlSoundDivider;
    private RelativeLayout rlTrackIncomplete;
    /**
     * Raw setting strings as read from AppSettings; the init methods normalize them, and the click
     * and dialog handlers replace them before calling those methods again.
     */
    private String lightTurn, foreTurn, settingSound, settingSoundDivider, mapType, ridModel;
    private AppSettings settings;
    private TextView checkTxt3;
    private TextView offlineMapNum;
    private TextView tvSounddivider;
    private TextView tvMapType;
    private TextView tvRidModel;
    /**
     * Created in initView with this activity as its download listener, whose callbacks are all
     * empty; released in onDestroy.
     */
    private OfflineMapManager amapManager = null;// 离线地图下载控制器
    /**
     * Offline map data directory on external storage; the count in getDownLoadedCitiesSize and the
     * delete in the clear dialog both use this same path.
     */
    String path = Environment.getExternalStorageDirectory() + "/amap/data/vmap";

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_setting);
        // context must be set before initView, which passes it to the map manager, AppSettings and
        // every analytics call.
        context = this;
        initView();
    }

    private void initView() {
        amapManager = new OfflineMapManager(context, this);

        rlOffLineMap = (RelativeLayout) findViewById(R.id.rlOffLineMap);
        checkTxt3 = (TextView) findViewById(R.id.checkTxt3);
        offlineMapNum = (TextView) findViewById(R.id.offlineMapNum);
        rlOfflineMapNum = (RelativeLayout) findViewById(R.id.rlOfflineMapNum);
        imgLight = (ImageView) findViewById(R.id.imgLight);
        rlSoundDivider = (RelativeLayout) findViewById(R.id.rlSoundDivider);
        rlMapType = (RelativeLayout) findViewById(R.id.rlMapType);
        rlRidModel = (RelativeLayout) findViewById(R.id.rlRidModel);

        rlSoundDivider.setOnClickListener(this);
        rlMapType.setOnClickListener(this);
        rlRidModel.setOnClickListener(this);


        tvSounddivider = (TextView) findViewById(R.id.tvSoundDivider);
        tvMapType = (TextView) findViewById(R.id.tvMapType);
        tvRidModel = (TextView) findViewById(R.id.tvRidModel);


        imgFore = (ImageView) findViewById(R.id.imgFore);

        imgLight.setOnClickListener(this);
        imgFore.setOnClickListener(this);
        rlTrackIncomplete = (RelativeLayout) findViewById(R.id.rlTrackIncomplete);

        rlOffLineMap.setOnClickListener(this);
        rlOfflineMapNum.setOnClickListener(this);
        rlTrackIncomplete.setOnClickListener(this);

        setCenterTitle(0, R.string.str_track_setting);


        // The init methods below call equals on these strings and treat an empty string as the
        // default, so getString must return non-null values.
        settings = AppSettings.getInstance();
        // 运动中屏幕常亮、运动中开屏自动回到前台
        lightTurn = settings.getString(context, "lightTurn");
        foreTurn = settings.getString(context, "foreTurn");
        // 运动中语音播报 0  关闭  1 开启
        settingSound = settings.getString(context, TrackSettings.SOUND_SETTING);
        settingSoundDivider = settings.getString(context, TrackSettings.SOUND_DIVIDER);
        mapType = settings.getString(context, TrackSettings.MAP_TYPE);
        ridModel = settings.getString(context, TrackSettings.RID_MODEL);

        // Each init method reads the fields loaded just above and sends its own analytics event,
        // so opening the screen sends several events at once.
        initCheckButton();
        initSettingSoundDivider();
        initMapType();
        initRidModel();
    }

    private void initCheckButton() {
        // 运动中开屏自动回到前台
        if (foreTurn.equals("")) {
            imgFore.setImageResource(R.drawable.icon_toggole_btn_true);
        } else {
            imgFore.setImageResource(R.drawable.icon_toggole_btn_false);
        }
        // These events are sent on every call, including after each toggle click, not only when
        // the screen opens.
        StatisticsTrackUtil.simpleTrack(context, "骑行-设置-锁屏显示运动数据");
        StatisticsTrackUtil.simpleTrackMob(context, "cycling_lockData");

        // 运动中屏幕常亮
        if (lightTurn.equals("1")) {
            imgLight.setImageResource(R.drawable.icon_toggole_btn_true);
        } else {
            imgLight.setImageResource(R.drawable.icon_toggole_btn_false);
        }
    }

    /**
     * 运动语音播报设置
     */
    private void initSettingSoundDivider() {

        // An empty or "0" interval is normalized to "0" and labeled as off; otherwise the label is
        // the value plus the kilometre unit, e.g. "5" becomes "5公里".
        if (settingSoundDivider.equals("") || settingSoundDivider.equals("0")) {
            settingSoundDivider = "0";
            tvSounddivider.setText("关闭");
        } else {
            tvSounddivider.setText(settingSoundDivider + "公里");
        }

        // settingSound is normalized the same way, so the check below reports the voice state as
        // on only for exactly "1".
        if (settingSound.equals("") || settingSound.equals("0")) {

            settingSound = "0";
        }

        if (settingSound.equals("1")) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("状态", "打开");
            StatisticsTrackUtil.track(context, "骑行-设置-语音播报", map);
            StatisticsTrackUtil.trackMob(context, "cycling_report", map);

        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("状态", "关闭");
            StatisticsTrackUtil.track(context, "骑行-设置-语音播报", map);
            StatisticsTrackUtil.trackMob(context, "cycling_report", map);
        }
        // The frequency event uses the normalized interval, so an off setting is reported as
        // "0公里".
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("频率", settingSoundDivider + "公里");
        StatisticsTrackUtil.track(context, "骑行-设置-播报频率", map);
        StatisticsTrackUtil.trackMob(context, "cycling_reportInterval", map);
    }

    private void initMapType() {
        // An empty value or "0" becomes the flat map and is written back so the default is stored;
        // any other stored value, e.g. "2", is forced to "1" (satellite) and also written back.
        if (mapType.equals("") || mapType.equals("0")) {
            mapType = "0";
            settings.putString(context, TrackSettings.MAP_TYPE, "0");
            tvMapType.setText("平面地图");
        } else {
            // 显示卫星地图
            mapType = "1";
            settings.putString(context, TrackSettings.MAP_TYPE, mapType);
            tvMapType.setText("卫星地图");
        }

    }

    private void initRidModel() {
        // An empty value or "0" falls back to auto mode and is stored; "1" and "2" set the day or
        // night label without writing anything back.
        if (ridModel.equals("") || ridModel.equals("0")) {
            ridModel = "0";
            settings.putString(context, TrackSettings.RID_MODEL, "0");
            tvRidModel.setText("自动模式");
        } else {
            // A value other than "1" or "2" changes neither ridModel nor the label, so the label
            // keeps whatever text it already had.
            if (ridModel.equals("1")) {
                ridModel = "1";
                tvRidModel.setText("白天模式");
            } else if (ridModel.equals("2")) {
                ridModel = "2";
                tvRidModel.setText("夜间模式");
            }
        }

        // The event value is the label with its 模式 suffix removed, e.g. 白天模式 gives 白天.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("模式", tvRidModel.getText().toString().replace("模式", ""));
        StatisticsTrackUtil.track(context, "骑行-设置-骑行模式", map);
        StatisticsTrackUtil.trackMob(context, "cycling_mode", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFore:
                /*用户可以通过该字段决定是否在骑行轨迹的骑行中开屏自动回到前台*/
                if (foreTurn.equals("")) {
                    foreTurn = "1";
                } else {
                    foreTurn = "";
                }
                // Both maps carry the same state: one has String values for MobclickAgent and the
                // other has Object values for ZhugeSDK.
                HashMap<String, String> map = new HashMap<String, String>();
                HashMap<String, Object> mapzg = new HashMap<String, Object>();
                if (foreTurn == "1") {

                    map.put("status", "打开");
                    mapzg.put("状态", "打开");
                } else {

                    map.put("status", "关闭");
                    mapzg.put("状态", "关闭");
                }
                ZhugeSDK.getInstance().track(context, "骑行-设置-运动中开屏自动回到前台", mapzg);
                MobclickAgent.onEvent(context, "cycling_setting_autoFront", map);
                // Stored before initCheckButton runs, so the redrawn icon and the persisted value
                // agree.
                settings.putString(context, "foreTurn", foreTurn);
                initCheckButton();
                break;

            case R.id.imgLight:
                /*1:开启屏幕常亮 0:关闭屏幕常亮*/
                if (lightTurn.equals("1")) {
                    lightTurn = "0";
                } else {
                    lightTurn = "1";
                }
                HashMap<String, String> mapLight = new HashMap<String, String>();
                HashMap<String, Object> mapzg1 = new HashMap<String, Object>();
                if (lightTurn == "1") {
                    mapLight.put("status", "打开");
                    mapzg1.put("状态", "打开");
                } else {
                    mapLight.put("status", "关闭");
                    mapzg1.put("状态", "关闭");
                }
                ZhugeSDK.getInstance().track(context, "骑行-设置-运动中屏幕常亮", mapzg1);
                MobclickAgent.onEvent(context, "cycling_setting_allLight", mapLight);
                settings.putString(context, "lightTurn", lightTurn);
                initCheckButton();
                // The cases below cover map-related rows and the track explanation page.
                break/*************** 以下为地图相关 ***********************/;

            // 离线地图
            case R.id.rlOffLineMap:
                MobclickAgent.onEvent(context, "cycling_setting_offlineMap");
                toOffLineMaps();
                ZhugeSDK.getInstance().track(context, "骑行-设置-离线地图");
                break;
            case R.id.rlOfflineMapNum:
                MobclickAgent.onEvent(context, "cycling_setting_clearOfflineMap");
                // The confirm callback deletes the offline data and resets both the shown count
                // and the stored counter; the cancel callback does nothing.
                YetuDialog.showBasicDialog(context, "", getString(R.string.clear_map_cache_wram), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ZhugeSDK.getInstance().track(context, "骑行-设置-清除离线地图");
                        StatisticsTrackUtil.simpleTrackMob(context, "cycling_setting_clearMap");
                        FileUtils.deleteOffLineMapCount(path, true);
                        offlineMapNum.setText(String.format(getString(R.string.many_of_has_download), "0"));

                        YetuUtils.showCustomTip(R.string.clean_offline_maps);
                        // Resets the "map" counter in the offlineMapNum preferences to 0; commit
                        // writes the change synchronously.
                        SharedPreferences sp = getSharedPreferences("offlineMapNum", context.MODE_PRIVATE);
                        SharedPreferences.Editor edits = sp.edit();
                        edits.putInt("map", 0);
                        edits.commit();

                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                });
                /*清除离线地图计数*/
                break;
            case R.id.rlRidModel:
                setRidModelDialog();
                break;
            case R.id.rlSoundDivider:
                setSoundDividerDialog();
                break;

            case R.id.rlMapType:
                setMapTypeDialog();
                break;

            // 轨迹不完整
            case R.id.rlTrackIncomplete:
                StatisticsTrackUtil.simpleTrack(context, "骑行-设置-防被杀设置");
                StatisticsTrackUtil.simpleTrackMob(context, "cycling_trackErrorDesc");
                // Opens an explanation page in ActivityTrackIncomplete; the extras supply its
                // title, a source tag, the page address and a flag value.
                Intent intent2detail = new Intent(this, ActivityTrackIncomplete.class);
                intent2detail.putExtra("title", "轨迹不完整说明");
                intent2detail.putExtra("fromWhere", "activity");
                intent2detail.putExtra("url", "http://203.0.113.10:9000/share/track_explain.html");
                intent2detail.putExtra("flag", "0");
                startActivity(intent2detail);
                break;

            default:
                break;
        }
    }

    private void setSoundDividerDialog() {
        // List positions 0 to 3 map to intervals of 1, 2, 5 and 10 km with voice on, and position
        // 4 maps to interval "0" with voice off.
        YetuDialog.showListDialog(context, new String[]{"每公里播报", "每2公里播报", "每5公里播报", "每10公里播报", "关闭"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        // Both keys are written before the field is updated, so
                        // initSettingSoundDivider labels and reports the new interval.
                        settings.putString(context, TrackSettings.SOUND_DIVIDER, "1");
                        settings.putString(context, TrackSettings.SOUND_SETTING, "1");
                        settingSoundDivider = "1";
                        initSettingSoundDivider();
                        break;
                    case 1:
                        settings.putString(context, TrackSettings.SOUND_DIVIDER, "2");
                        settings.putString(context, TrackSettings.SOUND_SETTING, "1");
                        settingSoundDivider = "2";
                        initSettingSoundDivider();
                        break;
                    case 2:
                        settings.putString(context, TrackSettings.SOUND_DIVIDER, "5");
                        settings.putString(context, TrackSettings.SOUND_SETTING, "1");
                        settingSoundDivider = "5";
                        initSettingSoundDivider();
                        break;
                    case 3:
                        settings.putString(context, TrackSettings.SOUND_DIVIDER, "10");
                        settings.putString(context, TrackSettings.SOUND_SETTING, "1");
                        settingSoundDivider = "10";
                        initSettingSoundDivider();
                        break;
                    case 4:
                        settings.putString(context, TrackSettings.SOUND_DIVIDER, "0");
                        settings.putString(context, TrackSettings.SOUND_SETTING, "0");
                        settingSoundDivider = "0";
                        initSettingSoundDivider();
                        break;
                }
            }
        });
    }

    private void setMapTypeDialog() {

        // Position 0 stores "0" (flat) and position 1 stores "1" (satellite); initMapType then
        // relabels the row and writes the same value again.
        YetuDialog.showListDialog(context, new String[]{"平面地图", "卫星地图"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        settings.putString(context, TrackSettings.MAP_TYPE, "0");
                        mapType = "0";
                        initMapType();
                        break;
                    case 1:
                        settings.putString(context, TrackSettings.MAP_TYPE, "1");
                        mapType = "1";
                        initMapType();
                        break;

                }
            }
        });
    }

    private void setRidModelDialog() {
        // Positions 0, 1 and 2 store ridModel "0", "1" and "2", which match the labels
        // initRidModel shows for auto, day and night.
        YetuDialog.showListDialog(context, new String[]{"自动模式", "白天模式", "夜间模式"}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        settings.putString(context, TrackSettings.RID_MODEL, "0");
                        ridModel = "0";
                        initRidModel();
                        break;
                    case 1:
                        settings.putString(context, TrackSettings.RID_MODEL, "1");
                        ridModel = "1";
                        initRidModel();
                        break;
                    case 2:
                        settings.putString(context, TrackSettings.RID_MODEL, "2");
                        ridModel = "2";
                        initRidModel();
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume, so returning from ActivityOffLineMap after a download shows
        // the new count.
        getDownLoadedCitiesSize();
    }

    // 跳转离线地图
    private void toOffLineMaps() {
        Intent intent = new Intent(context, ActivityOffLineMap.class);
        startActivity(intent);
    }

    /**
     * The download, update-check and remove callbacks are empty; the shown count is refreshed from
     * the files in onResume instead.
     */
    @Override
    public void onDownload(int i, int i1, String s) {

    }

    @Override
    public void onCheckUpdate(boolean b, String s) {

    }

    @Override
    public void onRemove(boolean b, String s, String s1) {

    }

    /**
     * Formats the number of files under path into the download-count string; if counting throws
     * any exception, 0 is shown instead.
     */
    public void getDownLoadedCitiesSize() {
        try {
            offlineMapNum.setText(String.format(getString(R.string.many_of_has_download), "" + FileUtils.getOfflineMapCount(path)));
        } catch (Exception e) {
            offlineMapNum.setText(String.format(getString(R.string.many_of_has_download), "0"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is created in initView during onCreate; the null check covers the field's
        // initial null value.
        if (amapManager != null) {
            amapManager.destroy();
        }
    }


}
