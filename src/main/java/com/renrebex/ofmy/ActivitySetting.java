/*
 * Runs the settings screen: switches for voice, vibration, track backup and public real name,
 * clearing of cached images and offline maps, identity verification, sharing, logout and update
 * checks. onCreate calls initData first, which reads the account flags and stored settings and
 * walks the cache folders to sum file sizes, and then initUI, which paints labels and switch icons
 * from those values. The offline map is set up after a permission check, and the rows, switches,
 * share popup and confirm dialogs all route their taps into onClick by view id. The update check
 * goes from getServerVersion to versionListener, built in the constructor, then to updateApp, an
 * optional install-permission detour through onActivityResult, and finally goDownloadApp; each of
 * these reads serVersionMsgData.
 */
package com.renrebex.ofmy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.ACache;
import com.renrebex.database.DefaultFileDao;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EntityBindAccount;
import com.renrebex.entity.UserAccount;
import com.renrebex.entity.UserHomeEntityNew;
import com.renrebex.entity.VersionMsg;
import com.renrebex.login.ActivityRegisterOrLogin;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.NotificationDownloadService;
import com.renrebex.network.ParseHttpRetrunHandler;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.teamapply.ActivityChoosePerson;
import com.renrebex.utils.ConfirmDialog;
import com.renrebex.utils.ImageFilterUtil;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySetting extends ModelActivity implements View.OnClickListener, MKOfflineMapListener {

    /**
     * Request code for the system screen that lets this app install packages; updateApp sends it
     * and onActivityResult matches it before starting the download.
     */
    private static int INSTALL_PERMISS_CODE = 1034;
    Dialog mDialog;
    /**
     * Set to true when the user cancels mDialog.
     */
    boolean stopFlag;
    private TextView tvAuthenticationState;
    private RelativeLayout rlAuthenticationRealName;
    private RelativeLayout rlBindAccount;
    private RelativeLayout rlExit;
    private RelativeLayout rlModifyDocument;
    private RelativeLayout rlRecommend;
    private RelativeLayout rlSmallVideo;
    private RelativeLayout rlGister;
    private RelativeLayout rlGiveScore;
    private RelativeLayout rlMap;
    private ImageView imgHasVoice;
    private ImageView imgHasShake;
    private UserAccount mUserAccount;
    /**
     * 0 means on and 1 means off: changeVoiceBtn shows the "true" icon for an even value, and each
     * tap flips the value with ++x % 2.
     */
    private int hasVoice;
    /**
     * Same encoding as hasVoice (0 on, 1 off), painted by changeShakeBtn.
     */
    private int hasShake;
    private ImageView imgHasLocusBackup;
    /**
     * Stored under "HAS_LOCUS_BACKUP" with the same rule that an even value means on; initData
     * maps a stored -1 to 0.
     */
    private int hasLocusBackup;
    private String valueVoice;
    private String valueShake;
    /**
     * Holds "1" or "0" as a string. It is filled from homeEntity, with "1" used when the entity
     * has no value, and the real-name dialogs set it.
     */
    private String hasName;
    private TextView txtVersion;
    private TextView tvMapDownloadSize;
    private TextView txtImageCacheSize;
    /**
     * doClearCache branches on this id; -1 matches none of its cases.
     */
    private int clickViewId = -1;
    /**
     * Byte total of every file collected by getAllPicFilePath and getAllFilePath; initUI turns it
     * into the megabyte label.
     */
    private long imageCacheSize;
    /**
     * Static, so every instance shares it; each initData replaces it with the intent's
     * "homeentity" extra, and the share cases read its download URL from it.
     */
    private static UserHomeEntityNew homeEntity;
    private String imageUrl = "http://static.app.example/images/logo2.png";
    private SelectPicPopupWindow sharePop;
    private ShowShare showShare;
    /**
     * Reused for every share event: each share case overwrites the single key "方式" before
     * tracking, so each event carries only the method just chosen.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    /**
     * Every file found by the two folder walks; clearing the image cache deletes each entry, but
     * the list itself is not emptied.
     */
    private ArrayList<File> mArrayListImgPaths;
    private RelativeLayout rl_public_name;
    private ImageView img_public_name;
    private ImageView imgName;
    /**
     * Offline city maps reported by mOffline; it is never null once initOffLineMapNum has run,
     * because a null result is replaced by an empty list.
     */
    private ArrayList<MKOLUpdateElement> localMapList;
    /**
     * Set by versionListener when a version check succeeds; goDownloadApp reads its Path, so a
     * download must come after a check.
     */
    private VersionMsg serVersionMsgData;
    private BasicHttpListener versionListener;
    private String localVersionName;
    private Context context;
    Dialog mCloseLocusBackupDialog;
    private TextView txtOfflineMapNum;
    /**
     * ditu 所有功能类
     */
    private MKOfflineMap mOffline;
    /**
     * Verification state from 0 to 3, following the case labels in authenticationRealName (not
     * verified, in progress, failed, succeeded); onResume refreshes it from settings.
     */
    private int authState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initData has to run before initUI, because the cache-size label and the switch icons
        // read the values it loads.
        initData();
        initUI();
        // On M and later the permission check waits 1000 ms, so any permission prompt appears
        // after the screen is already shown. Before M the permissions were granted at install,
        // so the map setup runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showContacts();
                }
            }, 1000);
        } else {
            initLineMap();
            initOffLineMapNum();
        }

        // The "bindWeChat" preference acts as a one-time flag. It is written before the dialog is
        // requested, so later launches find a value and skip the prompt.
        if (TextUtils.isEmpty(PreferencesUtils.getString(context, "bindWeChat", ""))) {
            PreferencesUtils.putString(context, "bindWeChat", "bindWeChat");
            showWechatBindDialog();
        }

    }

    private void initData() {

        context = ActivitySetting.this;
        // The extra can be absent; hasName is then left unset.
        homeEntity = (UserHomeEntityNew) this.getIntent().getSerializableExtra("homeentity");
        showShare = new ShowShare();
        mUserAccount = YetuApplication.getCurrentUserAccount();
        hasVoice = mUserAccount.getHasVoice();
        hasShake = mUserAccount.getHasShake();
        if (homeEntity != null) {
            hasName = homeEntity.getIs_public_realname() == null ? "1" : homeEntity.getIs_public_realname();
        }
        hasLocusBackup = AppSettings.getInstance().getInt(context, "HAS_LOCUS_BACKUP");
        // A stored -1 becomes 0, so the track-backup switch shows as on.
        if (hasLocusBackup == -1) {
            hasLocusBackup = hasLocusBackup + 1;
        }
        mArrayListImgPaths = new ArrayList<File>();
        // Both walks append to mArrayListImgPaths and add to imageCacheSize. This one keeps only
        // what ImageFilterUtil accepts, and the next lists every file under the image-loader
        // folder.
        getAllPicFilePath(YetuApplication.imageLocalFile.getAbsolutePath());
        getAllFilePath(new DefaultFileDao(getApplicationContext()).getRootPath() + "/yetu/res/ImageLoader");
        // If reading the version fails, localVersionName stays null and the version label ends in
        // "null".
        try {
            localVersionName = getVersionName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map setup runs here when all five permissions are already granted; otherwise it waits for
     * onRequestPermissionsResult with request code 1.
     */
    public void showContacts() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS)
                != PackageManager.PERMISSION_GRANTED) {
            // 缺少权限，进行权限申请
            requestContactsPermissions();
        } else {
            initLineMap();
            initOffLineMapNum();
        }
    }

    private void requestContactsPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {

            // The request carries code 1, which onRequestPermissionsResult matches to continue map
            // setup.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_SETTINGS},
                    1);
        } else {
            ActivityCompat
                    .requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_SETTINGS},
                            1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Code 1 continues map setup whatever the user chose, so the offline map is created even
        // after a refusal.
        if (requestCode == 1) {
            initLineMap();
            initOffLineMapNum();
        } else if (requestCode == 91) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                // 权限授予成功
                updateApp();
            } else {
                // 权限被拒绝
                YetuUtils.showTip(R.string.no_storage_permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initUI() {
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0, getString(R.string.setting));
        // mDialog records a cancel in stopFlag; the confirmOk and confirmCancle cases in onClick
        // dismiss it.
        mDialog = new Dialog(this, R.style.loading_dialog);
        Dialog mCloseLocusBackupDialog = new Dialog(this, R.style.loading_dialog);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopFlag = true;
            }
        });
        RelativeLayout rlChangePwd = (RelativeLayout) this.findViewById(R.id.rlChangePwd);
        rlExit = (RelativeLayout) findViewById(R.id.rlExit);
        rlExit.setOnClickListener(this);
        rlAuthenticationRealName = (RelativeLayout) this.findViewById(R.id.rlAuthenticationRealName);
        rlAuthenticationRealName.setOnClickListener(this);
        rl_public_name = (RelativeLayout) this.findViewById(R.id.rl_public_name);
        img_public_name = (ImageView) this.findViewById(R.id.img_public_name);
        rlRecommend = (RelativeLayout) this.findViewById(R.id.rlRecommend);
        rlRecommend.setOnClickListener(this);
        tvAuthenticationState = (TextView) rlAuthenticationRealName.findViewById(R.id.tvAuthenticationState);
        rlBindAccount = (RelativeLayout) findViewById(R.id.rlBindAccount);
        rlGister = (RelativeLayout) findViewById(R.id.rlGister);
        rlBindAccount.setOnClickListener(this);
        rlGister.setOnClickListener(this);
        rlModifyDocument = (RelativeLayout) findViewById(R.id.rlModifyDocument);
        rlModifyDocument.setOnClickListener(this);
        rlMap = (RelativeLayout) findViewById(R.id.rlMap);
        rlMap.setOnClickListener(this);
        rlGiveScore = (RelativeLayout) findViewById(R.id.rlGiveScore);
        rlGiveScore.setOnClickListener(this);
        rlSmallVideo = (RelativeLayout) findViewById(R.id.rlSmallVideo);
        rlSmallVideo.setOnClickListener(this);
        rlChangePwd.setOnClickListener(this);
        if (YetuApplication.getCurrentUserAccount().getLoginType() != 0) {
            rlChangePwd.setVisibility(View.GONE);
        } else {
            rlChangePwd.setVisibility(View.GONE);
        }
        imgHasVoice = (ImageView) this.findViewById(R.id.imgHasVoice);
        imgHasVoice.setOnClickListener(this);
        imgName = (ImageView) this.findViewById(R.id.imgName);
        imgName.setOnClickListener(this);
        // With false, changeNameBtn only repaints imgName from hasName; no dialog or network call
        // happens.
        changeNameBtn(false);
        changeVoiceBtn();
        imgHasShake = (ImageView) this.findViewById(R.id.imgHasShake);
        imgHasShake.setOnClickListener(this);
        changeShakeBtn();
        imgHasLocusBackup = (ImageView) findViewById(R.id.imgHasLocusBackup);
        imgHasLocusBackup.setOnClickListener(this);
        changeLocusBackupBtn();
        txtImageCacheSize = (TextView) this.findViewById(R.id.txtImageCacheSize);
        /** 图片缓存大小 **/
        long cacheSize = ACache.get(context).getFileSize();
        DecimalFormat df = new DecimalFormat("#.#");
        // The scanned bytes are cut to whole kilobytes by integer division, the ACache size is
        // added as it is, and the sum is divided by 1024.0 to give megabytes. For example,
        // 3,145,728 bytes give 3072; adding a cache size of 1024 gives 4096, which is shown as
        // "4M" with at most one decimal place.
        txtImageCacheSize.setText(df.format((imageCacheSize / 1024 + cacheSize) / 1024.0) + "M");

        MyDatabase.getCacheDao();
        RelativeLayout rlClearCache = (RelativeLayout) this.findViewById(R.id.rlClearCache);
        rlClearCache.setOnClickListener(this);
        RelativeLayout rlOfflineMapNum = (RelativeLayout) this.findViewById(R.id.rlOfflineMapNum);
        rlOfflineMapNum.setOnClickListener(this);
        txtVersion = (TextView) this.findViewById(R.id.TxtVersion);
        tvMapDownloadSize = (TextView) this.findViewById(R.id.tvMapDownLoadSize);
        // Both fields point to the same TextView, so the offline-map count and the download-size
        // label are one view.
        txtOfflineMapNum = tvMapDownloadSize;
        txtVersion.setText(getString(R.string.current_version) + localVersionName);
        RelativeLayout rlVersion = (RelativeLayout) findViewById(R.id.rlVersion);
        rlVersion.setOnClickListener(this);
        RelativeLayout rlFeedBack = (RelativeLayout) findViewById(R.id.rlFeedBack);
        rlFeedBack.setOnClickListener(this);
        RelativeLayout rlAboutYetu = (RelativeLayout) findViewById(R.id.rlAboutYetu);
        rlAboutYetu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by several cases; each case that uses it creates its own Intent first.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rlVersion:
                // Only starts the request; the reply is handled by versionListener.
                getServerVersion();
                break;
            case R.id.rlMap:
                startActivity(new Intent(ActivitySetting.this, ActivityUserOfflineMap.class));
                break;
            case R.id.rlClearCache:
                clearCache();
                break;
            case R.id.rlOfflineMapNum:
                clearOfflineMap();
                break;
            case R.id.rlFeedBack:
                StatisticsTrackUtil.simpleTrack(context, "我的-设置-常用问题与反馈");
                StatisticsTrackUtil.simpleTrackMob(context, "my_setting_faq");
                startActivity(new Intent(ActivitySetting.this, ActivityFAQ.class));
                break;
            case R.id.rlAboutYetu:
                startActivity(new Intent(ActivitySetting.this, ActivityAboutYetu.class));
                break;
            case R.id.rlExit:
                // Exit asks for confirmation first. On confirm it records the event, logs out on
                // the server through YetuUtils.logoutFromNet, and then clears local state in
                // logout().
                YetuDialog
                        .showBasicDialog(context, "", getString(R.string.str_sure_exit_wildto), getString(R.string.exit),
                                getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        StatisticsTrackUtil.simpleTrack(context, "my_setting_quit");
                                        YetuUtils.logoutFromNet();
                                        logout();
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                });
                break;
            case R.id.rlBindAccount:
                StatisticsTrackUtil.simpleTrack(context, "我的-设置-帐号绑定");
                StatisticsTrackUtil.simpleTrackMob(context, "my_setting_bind");
                intent = new Intent(ActivitySetting.this, ActivityBindAccount.class);
                startActivity(intent);
                break;
            case R.id.rlChangePwd:
                Intent intent2 = new Intent(ActivitySetting.this, ActivitySettingChanggePwd.class);
                startActivity(intent2);
                break;
            case R.id.rlAuthenticationRealName:
                authenticationRealName();

                break;
            case R.id.rlModifyDocument:
                Intent in2 = new Intent(ActivitySetting.this, ActivityUserDetail.class);
                startActivity(in2);
                StatisticsTrackUtil.simpleTrackMob(context, "my_setting_modifyProfile");
                break;
            case R.id.imgHasVoice:
                // ++hasVoice % 2 turns 0 into 1 and 1 into 0; the new value 0 is tracked as "开"
                // and paints the on icon.
                hasVoice = ++hasVoice % 2;
                if (hasVoice == 0) {
                    valueVoice = "开";
                } else {
                    valueVoice = "关";
                }
                Map<String, String> eventValueMy10 = new HashMap<String, String>();
                eventValueMy10.put("value", valueVoice);

                HashMap<String, String> hashMap4 = new HashMap<String, String>();
                hashMap4.put("状态", valueVoice);
                StatisticsTrackUtil.trackMob(context, "my_setting_voice", hashMap4);

                // The flag is written into the current account, and the same object is handed back
                // to setCurrentUserAccount so the application holds the change.
                YetuApplication.getCurrentUserAccount().setHasVoice(hasVoice);
                YetuApplication.setCurrentUserAccount(YetuApplication.getCurrentUserAccount());
                changeVoiceBtn();
                break;
            case R.id.imgName:
                changeNameBtn(true);
                break;
            case R.id.imgHasShake:
                // Same flip as for voice: 1 becomes 0 (tracked as "开") and 0 becomes 1 (tracked as
                // "关").
                hasShake = ++hasShake % 2;
                if (hasShake == 0) {
                    valueShake = "开";
                } else {
                    valueShake = "关";
                }
                Map<String, String> eventValueMy1 = new HashMap<String, String>();
                eventValueMy1.put("value", valueShake);

                HashMap<String, String> hashMap2 = new HashMap<String, String>();
                hashMap2.put("状态", valueShake);
                StatisticsTrackUtil.trackMob(context, "my_setting_vibrate", hashMap2);

                YetuApplication.getCurrentUserAccount().setHasShake(hasShake);
                YetuApplication.setCurrentUserAccount(YetuApplication.getCurrentUserAccount());
                changeShakeBtn();
                break;
            case R.id.rlRecommend:
                // A new popup is built on each tap with this activity passed in. The btn_cancel
                // and share cases below dismiss whichever popup was built last.
                sharePop = new SelectPicPopupWindow();
                sharePop.CreateSharePopupWindow(this, this);
                sharePop.showAtLocation((View) getWindow().findViewById(android.R.id.content),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.rlGister:
                Intent intent1 = new Intent();
                intent1.putExtra("tabFive", "tabFive");
                intent1.putExtra("eventType", "tabFive");
                intent1.setClass(context, ActivityChoosePerson.class);
                startActivity(intent1);
                StatisticsTrackUtil.simpleTrackMob(context, "my_freqRegister");
                break;
            case R.id.rlGiveScore:
                intent = new Intent(this, ActivityUserComment.class);
                startActivity(intent);
                break;
            case R.id.rlSmallVideo:
                StatisticsTrackUtil.simpleTrackMob(context, "my_setting_autoplay");
                intent = new Intent(this, ActivitySmallVideoAutoPlay.class);
                startActivity(intent);
                break;
            case R.id.confirmOk:
                doClearCache();
                break;
            case R.id.confirmCancle:
                mDialog.dismiss();
                break;
            case R.id.btn_cancel:
                sharePop.dismiss();
                break;
            // Same logout path as the exit dialog, but without a confirmation step.
            case R.id.btn_exit_login:
                YetuUtils.logoutFromNet();
                logout();
                break;
            case R.id.share_sina:
                // Each share case records the method, dismisses the popup and passes the download
                // URL from homeEntity, with imageUrl as the picture.
                hashMap.put("方式", "微博");
                StatisticsTrackUtil.trackMob(this, "my_setting_recommend", hashMap);

                sharePop.dismiss();
                showShare.showShareXinlangWeibo(this, false,
                        getString(R.string.str_recommend_wildto_to_you) + getString(R.string.goto_detail) + homeEntity
                                .getShare_download_url(), imageUrl, false);
                break;
            case R.id.share_twitter:

                sharePop.dismiss();
                showShare.showShareTwitter(this, false, getString(R.string.str_recommend_text),
                        getString(R.string.str_recommend_wildto_to_you), homeEntity.getShare_download_url(), imageUrl,
                        false);
                break;
            case R.id.share_weixin_friend:
                hashMap.put("方式", "微信好友");
                StatisticsTrackUtil.trackMob(this, "my_setting_recommend", hashMap);

                sharePop.dismiss();
                showShare.showShareWeiXinFriend(this, false, getString(R.string.str_recommend_wildto_to_you),
                        getString(R.string.str_recommend_text), homeEntity.getShare_download_url(), imageUrl, false);
                break;
            case R.id.share_weixin_friend_around:
                hashMap.put("方式", "朋友圈");
                StatisticsTrackUtil.trackMob(this, "my_setting_recommend", hashMap);

                sharePop.dismiss();
                showShare.showShareWeiXinFriendAround(context, false,
                        getString(R.string.str_recommend_wildto_to_you), getString(R.string.str_recommend_text),
                        homeEntity.getShare_download_url(), imageUrl, false);
                break;
            case R.id.share_qq:
                hashMap.put("方式", "QQ");
                StatisticsTrackUtil.trackMob(this, "my_setting_recommend", hashMap);
                sharePop.dismiss();
                showShare.showShareQQ(this, false, getString(R.string.str_recommend_text),
                        getString(R.string.str_recommend_wildto_to_you), homeEntity.getShare_download_url(), imageUrl,
                        false);
                break;
            case R.id.share_qzone:
                hashMap.put("方式", "QQ空间");
                StatisticsTrackUtil.trackMob(this, "my_setting_recommend", hashMap);

                sharePop.dismiss();
                showShare.showShareQQZone(this, false, getString(R.string.str_recommend_text),
                        getString(R.string.str_recommend_wildto_to_you), homeEntity.getShare_download_url(), imageUrl,
                        false);
                break;
            case R.id.share_facebook:
                hashMap.put("方式", "FackBook");
                StatisticsTrackUtil.trackMob(this, "my_setting_recommend", hashMap);
                sharePop.dismiss();
                showShare.showShareFacebook(this, false, getString(R.string.str_recommend_text),
                        getString(R.string.str_recommend_wildto_to_you), homeEntity.getShare_download_url(), imageUrl,
                        false);
                break;
            case R.id.imgHasLocusBackup:
                onBackupTrackClick();
                break;
            // Ids from the track-backup dialog. Confirm repaints the switch from hasLocusBackup,
            // whose new value is already set by then.
            case R.id.tvSureDialogOne:

                Map<String, String> eventValue11 = new HashMap<String, String>();
                eventValue11.put("value", "关");
                mCloseLocusBackupDialog.dismiss();
                changeLocusBackupBtn();
                break;
            case R.id.tvCancelDialogOne:
                mCloseLocusBackupDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void authenticationRealName() {
        Intent intent = null;
        // Picks the screen from authState: 3 opens the success page, 1 and 2 open the not-success
        // screen built with the state, and 0 opens the verification form. Any other value starts
        // nothing, and each screen that is started receives "zgsrc".
        switch (authState) {
            case 3:// 认证成功状态
                intent = new Intent(ActivitySetting.this, ActivityAuthenticationSuccess.class);
                break;
            case 2:// 认证失败状态
            case 1:// 认证中状态
                intent = ActivityAuthenticationNoSuccess.createIntent(authState);
                break;
            case 0:// 未认证状态
                intent = new Intent(ActivitySetting.this, ActivityAuthentication.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            intent.putExtra("zgsrc", "设置");
            startActivity(intent);
        }
    }

    private void clearCache() {
        // On confirm it deletes every scanned file, clears the image loader's disk cache and the
        // local MyDatabase, and resets the label to "0KB" without scanning again; cancel does
        // nothing.
        YetuDialog.showBasicDialog(context, "", getString(R.string.clear_pic_cache_wram),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        for (int i = 0; i < mArrayListImgPaths.size(); i++) {
                            File file = mArrayListImgPaths.get(i);
                            file.delete();
                        }
                        ImageLoader.getInstance().clearDiscCache();
                        txtImageCacheSize.setText("0KB");
                        YetuUtils.showCustomTip(R.string.clean_img_cache);
                        new MyDatabase(context).clear();

                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
    }

    private void clearOfflineMap() {
        // On confirm it removes each offline city from mOffline by its cityID, sets the count
        // label to 0 and stores 0 under "map" in the "offlineMapNum" preferences. It needs
        // localMapList and mOffline, which are set by map setup.
        YetuDialog.showBasicDialog(context, "", getString(R.string.clear_map_cache_wram),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        for (int i = 0; i < localMapList.size(); i++) {
                            MKOLUpdateElement e = localMapList.get(i);
                            mOffline.remove(e.cityID);
                        }
                        txtOfflineMapNum.setText(String.format(getString(R.string.many_of_has_download), "0"));
                        YetuUtils.showCustomTip(R.string.clean_offline_maps);
                        SharedPreferences sp =
                                getSharedPreferences("offlineMapNum", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("map", 0);
                        // commit() writes synchronously, so the zero count is stored before the
                        // callback returns.
                        editor.commit();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                });
    }

    private void doClearCache() {
        // Does the same clearing as the dialog versions, chosen by clickViewId, but confirms with
        // a ConfirmDialog shown for 2000 ms. mDialog is dismissed after any branch.
        switch (clickViewId) {
            case R.id.rlClearCache:
                for (int i = 0; i < mArrayListImgPaths.size(); i++) {
                    File file = mArrayListImgPaths.get(i);
                    file.delete();
                }
                ImageLoader.getInstance().clearDiscCache();
                txtImageCacheSize.setText("0KB");
                ConfirmDialog
                        .mDialogTime(this, R.drawable.check, getString(R.string.clean_img_cache), true,
                                2000L, false);
                new MyDatabase(context).clear();
                StatisticsTrackUtil.simpleTrack(context, "my_setting_clearCache");
                break;
            case R.id.rlOfflineMapNum:
                for (int i = 0; i < localMapList.size(); i++) {
                    MKOLUpdateElement e = localMapList.get(i);
                    mOffline.remove(e.cityID);
                }
                txtOfflineMapNum.setText(String.format(getString(R.string.many_of_has_download), "0"));
                ConfirmDialog
                        .mDialogTime(this, R.drawable.check, getString(R.string.clean_offline_maps), true, 2000L,
                                false);
                SharedPreferences sp =
                        getSharedPreferences("offlineMapNum", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("map", 0);
                editor.commit();
                break;
        }
        mDialog.dismiss();
    }


    private void onBackupTrackClick() {
        // The value is flipped and saved at once. Switching off (the new value is 1) asks for
        // confirmation and repaints only on confirm; switching on repaints immediately. For
        // example, a stored 0 becomes 1 and the close dialog appears.
        hasLocusBackup = ++hasLocusBackup % 2;
        Log.d("locus", "hasLocusBackup:" + hasLocusBackup);
        if (hasLocusBackup == 0) {
            Map<String, String> eventValue12 = new HashMap<String, String>();
            eventValue12.put("value", "开");
        }
        AppSettings
                .getInstance().putInt(context, "HAS_LOCUS_BACKUP", hasLocusBackup);
        if (hasLocusBackup % 2 != 0) {
            YetuDialog.showBasicDialog(context, "", getString(R.string.str_ofmy_close_locusbackup),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Map<String, String> eventValue12 = new HashMap<String, String>();
                            eventValue12.put("value", "关");
                            changeLocusBackupBtn();
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
        } else {
            changeLocusBackupBtn();
        }
    }

    private void logout() {
        // YetuUtils.logout runs on a background thread. onPostExecute then runs on the main
        // thread, opens the login screen with "extraClearTask" and finishes this screen, so the
        // screen closes only after the local logout is done.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                YetuUtils.logout(ActivitySetting.this);
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                Intent intent = new Intent(context, ActivityRegisterOrLogin.class);
                intent.putExtra("extraClearTask", true);
                startActivity(intent);
                finish();
            }
        }.execute();

    }

    private void initLineMap() {
        // init registers this activity as the MKOfflineMapListener. This must run before
        // initOffLineMapNum, which reads from mOffline.
        mOffline = new MKOfflineMap();
        mOffline.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the install-sources screen starts the download.
        if (resultCode == RESULT_OK && requestCode == INSTALL_PERMISS_CODE) {
            goDownloadApp();
        }
    }

    void getServerVersion() {
        // Sends a GET to the update URL with an empty parameter map; the reply goes to
        // versionListener.
        new ParseHttpRetrunHandler(YetuUrl.Update.update, null, new HashMap<Object, Object>(), versionListener,
                ParseHttpRetrunHandler.RequestType.GET);
    }

    private void updateApp() {
        // From Android O the app needs permission to install packages. If it is missing, the user
        // is sent to the system screen for it with INSTALL_PERMISS_CODE, and onActivityResult
        // resumes from there; older versions download at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = YetuApplication.getInstance().getPackageManager().canRequestPackageInstalls();
            if (!b) {
                YetuDialog.showAlert(this, "请前往开启安装权限", "去开启",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Uri packageUri = Uri.parse("package:"
                                        + YetuApplication.getInstance().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                        packageUri);
                                startActivityForResult(intent, INSTALL_PERMISS_CODE);
                            }
                        });
            } else {
                goDownloadApp();
            }
        } else {
            goDownloadApp();
        }
    }

    private void goDownloadApp() {
        // Hands the server's package path to NotificationDownloadService with id 0.
        Intent in = new Intent(context, NotificationDownloadService.class);
        in.putExtra("url", serVersionMsgData.Path);
        in.putExtra("id", 0);
        startService(in);
    }

    private void changeShakeBtn() {
        // An even value shows the on icon, matching the 0 = on encoding used by the tap handlers.
        if (hasShake % 2 == 0) {
            imgHasShake.setImageResource(R.drawable.icon_toggole_btn_true);
        } else {
            imgHasShake.setImageResource(R.drawable.icon_toggole_btn_false);
        }
    }

    private void changeVoiceBtn() {
        if (hasVoice % 2 == 0) {
            imgHasVoice.setImageResource(R.drawable.icon_toggole_btn_true);
        } else {
            imgHasVoice.setImageResource(R.drawable.icon_toggole_btn_false);
        }
    }

    private void changeNameBtn(boolean isOnclick) {
        // When it comes from a tap, it asks to confirm the opposite of the current hasName and
        // sets the new value before the request. getNetNameChange then paints the icon or reverts
        // the change.
        if (isOnclick) {
            if (hasName != null && hasName.equals("1")) {
                YetuDialog.showBasicDialog(context, "", "关闭后，您的个人主页将不显示真实姓名", "确认关闭", "取消",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                hasName = "0";
                                getNetNameChange();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            } else {
                YetuDialog.showBasicDialog(context, "", "开启后，相关页面将显示您的真实姓名，包括个人主页等", "确认开启", "取消",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                hasName = "1";
                                getNetNameChange();
                            }
                        }, new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        });
            }
        } else if (hasName.equals("1")) {
            imgName.setImageResource(R.drawable.icon_toggole_btn_true);
        } else {
            imgName.setImageResource(R.drawable.icon_toggole_btn_false);
        }
    }

    private void getNetNameChange() {
        // Sends the user id and the new hasName. On success the icon is painted from hasName; on
        // failure a network tip is shown and hasName is flipped back, so value and icon return to
        // their state before the dialog.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", mUserAccount.getUseId());
        map.put("is_public_realname", hasName);
        YetuClient client = new YetuClient();
        client.changePublicName(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                if (hasName.equals("1")) {
                    imgName.setImageResource(R.drawable.icon_toggole_btn_true);
                } else {
                    imgName.setImageResource(R.drawable.icon_toggole_btn_false);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                YetuUtils.showCustomTip(R.string.code_net_error);
                if (hasName.equals("1")) {
                    hasName = "0";
                    imgName.setImageResource(R.drawable.icon_toggole_btn_false);
                } else {
                    hasName = "1";
                    imgName.setImageResource(R.drawable.icon_toggole_btn_true);
                }
            }
        }, map);
    }

    private static int compareVersion(String a, String b) {
        // Splits on dots and compares the parts as numbers, padding the shorter version with 0.
        // For example, "1.10" against "1.9" gives 1 (10 > 9), and "2.0" against "2" gives 0; a
        // non-numeric part throws NumberFormatException to the caller.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private void changeLocusBackupBtn() {
        if (hasLocusBackup % 2 == 0) {
            imgHasLocusBackup.setImageResource(R.drawable.icon_toggole_btn_true);
        } else {
            imgHasLocusBackup.setImageResource(R.drawable.icon_toggole_btn_false);
        }
    }

    public void getAllPicFilePath(String path) {

        // Recurses into the directories the filter returns and adds each other entry and its
        // length to the shared list and total.
        File file = new File(path);
        File[] array = file.listFiles(new ImageFilterUtil());
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i].isDirectory()) {
                    getAllPicFilePath(array[i].getPath());
                } else {
                    mArrayListImgPaths.add(array[i]);
                    imageCacheSize = imageCacheSize + array[i].length();
                }
            }
        }
    }

    /**
     * 获取所有file文件。
     */
    public void getAllFilePath(String path) {
        // Walks the tree like getAllPicFilePath but with no filter, and prints each file path to
        // standard output.
        File file = new File(path);
        File[] array = file.listFiles();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i].isDirectory()) {
                    getAllFilePath(array[i].getPath());
                } else {
                    mArrayListImgPaths.add(array[i]);
                    imageCacheSize = imageCacheSize + array[i].length();
                    System.out.println(array[i].getPath());
                }
            }
        }
    }

    private String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 按当前包名查询包信息
        PackageInfo packInfo = new PackageInfo();
        try {
            // On NameNotFoundException the empty PackageInfo is kept, and its versionName is null.
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    protected void installApk(File pfile) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The file is exposed through FileProvider with this authority, and the read grant below
        // lets the package installer open the content URI.
        Uri uri = FileProvider.getUriForFile(context, "com.renrebex.appliction.fileProvider", pfile);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only an all-digit string updates authState; anything else keeps the previous value.
        String authStateStr =
                AppSettings.getInstance().getString(getApplicationContext(), "auth_state");
        if (null != authStateStr && authStateStr.matches("\\d+")) {
            authState = Integer.parseInt(authStateStr);
        }
        int[] stateStr =
                { R.string.authentication_no, R.string.authentication_doing,
                        R.string.authentication_failure, R.string.authentication_success };

        int i = authState;
        // Values outside 0 to 3 fall back to 0 so the index into stateStr stays valid. For
        // example, a stored "7" becomes 0 and shows the first label.
        if (i < 0 || i >= 4) {
            authState = 0;
        }
        tvAuthenticationState.setText(stateStr[authState]);
        if (authState == 1 || authState == 3) {
            // 当前处于认证中或认证成功状态，则设置字体灰色
            tvAuthenticationState.setTextColor(Color.parseColor("#ff999999"));
        } else {
            // States 0 and 2 use this second color.
            tvAuthenticationState.setTextColor(Color.parseColor("#ff4b59"));
        }
        // 认证状态为空或非数字时解析会抛异常，此时隐藏实名开关
        try {
            // This parses the raw stored string, not the clamped authState, so the real-name row
            // is shown only when the stored value parses to exactly 3.
            if (Integer.parseInt(authStateStr) == 3) {
                rl_public_name.setVisibility(View.VISIBLE);
                img_public_name.setVisibility(View.VISIBLE);
                changeNameBtn(false);
            } else {
                rl_public_name.setVisibility(View.GONE);
                img_public_name.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            rl_public_name.setVisibility(View.GONE);
            img_public_name.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 弹出对话框微信绑定
     */
    private void showWechatBindDialog() {
        // Fetches the bound accounts and, when the returned wechat field is empty, shows the bind
        // popup after 200 ms, writing the flag again. A JSONException is passed on to onFailure
        // with code 0.
        new YetuClient().getMyBindAccount(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Gson gson = new Gson();
                try {
                    EntityBindAccount entityObject =
                            gson.fromJson(data.getJSONObject("data").toString(), EntityBindAccount.class);
                    if (null != entityObject) {
                        if (TextUtils.isEmpty(entityObject.getWechat())) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    PreferencesUtils.putString(context, "bindWeChat", "bindWeChat");
                                    SelectPicPopupWindow sharePop;
                                    sharePop = new SelectPicPopupWindow();
                                    sharePop.bindWeChatDialog(ActivitySetting.this);
                                    sharePop.showAtLocation((View) getWindow().findViewById(android.R.id.content),
                                            Gravity.CENTER, 0, 0);
                                }
                            }, 200);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(0, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Builds the listener for the version-check response, which getServerVersion hands to the
     * request.
     */
    public ActivitySetting() {
        // The callbacks read context and the other fields only when a reply arrives, which is
        // after onCreate has set them.
        versionListener = new BasicHttpListener() {

            JSONObject data;

            @Override
            public void onSuccess(JSONObject jsonObj) {

                try {
                    // If "data" is missing, the exception is only printed and data keeps its
                    // previous value.
                    data = jsonObj.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                serVersionMsgData = gson.fromJson(data.toString(), VersionMsg.class);
                String localVersion = getVersionName();
                // An exact string match counts as up to date without any parsing.
                if (serVersionMsgData.Version.equals(localVersion)) {
                    Tools.toast(context, "已是最新版本");
                } else {
                    try {
                        // Versions are compared part by part as numbers. For example, "2.4.0"
                        // against "2.3.1" gives a positive result, which offers the update. A
                        // result of zero also offers it.
                        if (compareVersion(serVersionMsgData.Version, localVersion) >= 0) {
                            // For the channel "wildto_baidu" the update starts without a prompt
                            // once checkStoragePermission returns 0. Other channels first show the
                            // server's change log with update-now and later buttons.
                            if ("wildto_baidu".equals(MainActivity.getChannelName(ActivitySetting.this))) {
                                if (YetuUtils.checkStoragePermission(ActivitySetting.this, 91) == 0) {
                                    updateApp();
                                }
                            } else {
                                YetuDialog.showBasicCancelSureDialog(context, getString(R.string.has_new_version03),
                                        serVersionMsgData.log, getString(R.string.str_update_immediately),
                                        getString(R.string.str_then), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                if (YetuUtils.checkStoragePermission(ActivitySetting.this, 91) == 0) {
                                                    updateApp();
                                                }
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            }
                                        });
                            }
                        } else {
                            Tools.toast(context, "已是最新版本");
                        }
                    } catch (Exception e) {
                        // Any exception during the comparison, such as a non-numeric version part,
                        // leads to the same update offer as a newer version.
                        e.printStackTrace();
                        if ("wildto_baidu".equals(MainActivity.getChannelName(ActivitySetting.this))) {
                            if (YetuUtils.checkStoragePermission(ActivitySetting.this, 91) == 0) {
                                updateApp();
                            }
                        } else {
                            YetuDialog.showBasicCancelSureDialog(context, getString(R.string.has_new_version03),
                                    serVersionMsgData.log, getString(R.string.str_update_immediately),
                                    getString(R.string.str_then), new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            if (YetuUtils.checkStoragePermission(ActivitySetting.this, 91) == 0) {
                                                updateApp();
                                            }
                                        }
                                    }, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        }
                                    });
                        }
                    }
                }

            }

            @Override
            public void onHttpSuccess(String outString) {

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

                // Failures are only logged; the user sees no message.
                YetuLog.d(errorMsg);
            }

        };
    }

    @Override
    public void onGetOfflineMapState(int state, int progress) {
    }

    private void initOffLineMapNum() {
        // The count label shows localMapList.size() through the many_of_has_download format, so an
        // empty or null result shows 0.
        localMapList = mOffline.getAllUpdateInfo();
        if (localMapList == null) {
            localMapList = new ArrayList<MKOLUpdateElement>();
        }
        txtOfflineMapNum.setText(String.format(getString(R.string.many_of_has_download), "" + localMapList.size()));
    }
}
