/*
 * Runs the current user's "mine" tab: it shows profile counters, a message badge and shortcut
 * rows, and opens a screen for each row tapped. At creation it registers an EventBus subscriber
 * and a "HasNewMessage" broadcast receiver, and fills the header from profile JSON cached in
 * AppSettings. After a 500 ms delay it prepares a photo folder on a background task and requests
 * the profile from the server. onResume requests both the profile and the system message counts
 * again. Server results land in the shared homeEntity and infoEntity fields, which the click
 * handlers and EventBus handlers read and patch. Message totals add server counts to the badge
 * values of local User rows, and they drive both the tab dot and the message badge.
 */
package com.renrebex.mainframe;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.Constans;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.database.User;
import com.renrebex.discover.ActivitySafe;
import com.renrebex.entity.ClubChoiceEventBus;
import com.renrebex.entity.DynamicDelOrPublish;
import com.renrebex.entity.EntitySystems;
import com.renrebex.entity.MessageListEntity;
import com.renrebex.entity.UserHomeEntityNew;
import com.renrebex.entity.UserInfoEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.homepage.ActivityMedal;
import com.renrebex.homepage.ActivitySponsorMine;
import com.renrebex.locus.ActivityTrackList;
import com.renrebex.message.ActivityMessageHome;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityAuthentication;
import com.renrebex.ofmy.ActivityFAQNew;
import com.renrebex.ofmy.ActivityMineCollctions;
import com.renrebex.ofmy.ActivityMyAchievement;
import com.renrebex.ofmy.ActivityMyApplyNew2;
import com.renrebex.ofmy.ActivityOpinion;
import com.renrebex.ofmy.ActivitySeenMe;
import com.renrebex.ofmy.ActivitySetting;
import com.renrebex.ofmy.equipment.ActivityMyEquipment;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.team.ActivityClubList;
import com.renrebex.ofmy.team.ActivityUserAssociation;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.ofmy.tiesan.ActivityTriathlonNoCreate;
import com.renrebex.teamapply.ActivityChoosePerson;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.BounceScrollView;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTabFiveNew extends Fragment implements View.OnClickListener {

    /**
     * Static, so a switch to AppSettings.IMG_FILE_DATA made in initTakePicData when external
     * storage is not mounted stays in place for every later instance in the same process.
     */
    private static File PHOTO_DIR = new File(AppSettings.IMG_FILE_SD);
    public static FragmentTabFiveNew tabFive;
    private View view;
    private String picName;
    /**
     * Per-category message counters sent as extras to the message screen; setMsgCount sets
     * msg_order, msg_gallery and msg_team_apply back to 0 on each refresh.
     */
    private int msg_order = 0, msg_gallery = 0, msg_score = 0, msg_team_apply = 0;
    /**
     * Last total shown on the message badge, written by paintCountOfMessage and sent as the
     * "total_msg" extra.
     */
    private int message_num;

    private int msgCount = 0;
    /**
     * While this is above 0, a successful profile fetch skips reloading the avatar and lowers the
     * count by one instead, so a freshly uploaded head image is not overwritten.
     */
    private int hasNewHead = 0;
    private int msg_num = 0;

    /**
     * 更新标记
     **/
    private boolean userDataOk = false;
    /**
     * The profile loading overlay is hidden only once both this and userDataOk are true; the
     * success listener sets both.
     */
    private boolean backDataOk = false;

    /***************************************
     * UI
     **********************/
    private ImageView mBtnInfoOne;
    private TextView mTvMessage;
    private TextView mTvTittle;
    private ImageView mBtnInfoTwo;
    private AvatarImageView mImgMine;
    private TextView mTvUserName;
    private TextView mTvUserId;
    private TextView mTvFollowTip;
    private TextView mTvFollow;
    private TextView mTvFansTip;
    private TextView mTvFans;
    private TextView mTvDongtaiTip;
    private TextView mTvDongtai;
    private RelativeLayout mRlPersonDetail;
    private RelativeLayout mAllPayRl;
    private TextView mWaitPayTvMessage;
    private RelativeLayout mWaitPayRl;
    private RelativeLayout mWaitJoinRl;
    private TextView mWaitJoinTvMessage;
    private RelativeLayout mWaitSayRl;
    private ImageView mImgSuccess;
    private RelativeLayout mRlSuccess;
    private RelativeLayout mRlTrack;
    private RelativeLayout mRlGister;
    private TextView mWatchTvMessage;
    private RelativeLayout mRlSeenMe;
    private RelativeLayout mLlCollect;
    private RelativeLayout mLlService;
    private RelativeLayout mLlClub;
    private RelativeLayout mRlTiesan;
    private RelativeLayout mRlEquipment;
    private RelativeLayout mLlMedal;
    private RelativeLayout mRlOpinion;
    private RelativeLayout mRlInsurance;
    private BounceScrollView mScrollviewBounce;
    private ImageView mCloseIm;
    private LinearLayout mTopLay;
    private TextView mTipTv;
    private TextView mBtnClaim;
    private TextView mTvSuccessTipRed;
    private RelativeLayout mRlProgressBarMy;
    private RelativeLayout mLastRl;
    private TextView mTrackHisTv;
    /**
     * onFailure checks this for null before showing it.
     */
    private RelativeLayout rlAll;

    private RelativeLayout mLlSponsor;
    private TextView tvMessage_Pponsor;

    private UserHomeEntityNew homeEntity;
    private UserInfoEntity infoEntity;
    private BroadcastReceiver mReceiver;

    /**
     * Icon URL most recently loaded by the success listener; bindUserInfo reloads the avatar only
     * when this is non-empty and differs from the entity's icon URL.
     */
    private String lastTimeIconUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_five_news_new, container, false);
        initView(view);
        // The ShowShare instance is created and not kept.
        new ShowShare();
        // Broadcasts must carry a "systemMsg" extra holding a JSON array string; broadcasts
        // without it are ignored, and the others take the same counting path as the server poll in
        // getOrderAndGllaryMsg.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String systemPrefrences = intent.getStringExtra("systemMsg");
                if (systemPrefrences != null) {
                    setMsgCount(systemPrefrences);
                }
            }
        };
        IntentFilter filter = new IntentFilter("HasNewMessage");
        // Registered on the host activity rather than on the fragment, so onDestroy has to
        // unregister it from getActivity().
        getActivity().registerReceiver(mReceiver, filter);

        // The cache is the raw "data" object that the success listener saves under "UserHomeInfo",
        // so the header can show a name and counters before the network answers.
        String localInfo = AppSettings.getInstance().getString(getContext().getApplicationContext(), "UserHomeInfo");
        if (localInfo != null && localInfo.length() > 0) {
            // This local variable shadows the field, so rendering from the cache leaves the field
            // homeEntity untouched; click handlers still see it as unloaded.
            UserHomeEntityNew homeEntity = new Gson().fromJson(localInfo, UserHomeEntityNew.class);
            // A cached entity that fails to bind is ignored; the name and ID are still set below
            // from the same parsed object.
            try {
                bindUserInfo(homeEntity);
            } catch (Exception e) {
            }
            mTvUserName.setText(homeEntity.getNickname());
            mTvUserId.setText("ID: " + homeEntity.getUser_account());
        }

        // The Handler is created on the main thread, so the delayed runnable runs there after 500
        // ms, once the view has been returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The task replaces both entity fields with new empty objects on a worker thread
                // and creates the photo directory.
                new AsyncTaskInitDir().execute(0);

                initAcount();
                // Starts the profile request; the result reaches downLoadUserInfoListen.
                userInfoGetSet();
            }
        }, 500);
        return view;
    }

    /**
     * Registers this fragment with EventBus unless it is already registered. onDestroy
     * unregisters it.
     */
    private void initView(@NonNull View view) {
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mBtnInfoOne = (ImageView) view.findViewById(R.id.btnInfoOne);
        mTvMessage = (TextView) view.findViewById(R.id.tvMessage);
        mTvTittle = (TextView) view.findViewById(R.id.tvTittle);
        mBtnInfoTwo = (ImageView) view.findViewById(R.id.btnInfoTwo);
        mImgMine = (AvatarImageView) view.findViewById(R.id.imgMine);
        mTvUserName = (TextView) view.findViewById(R.id.tvUserName);
        mTvUserId = (TextView) view.findViewById(R.id.tvUserId);
        mTvFollowTip = (TextView) view.findViewById(R.id.tvFollowTip);
        mTvFollow = (TextView) view.findViewById(R.id.tvFollow);
        mTvFansTip = (TextView) view.findViewById(R.id.tvFansTip);
        mTvFans = (TextView) view.findViewById(R.id.tvFans);
        mTvDongtaiTip = (TextView) view.findViewById(R.id.tvDongtaiTip);
        mTvDongtai = (TextView) view.findViewById(R.id.tvDongtai);
        mBtnClaim = (TextView) view.findViewById(R.id.btnClaim);
        tvMessage_Pponsor = (TextView) view.findViewById(R.id.tvMessage_Pponsor);
        mRlPersonDetail = (RelativeLayout) view.findViewById(R.id.rlPersonDetail);
        mAllPayRl = (RelativeLayout) view.findViewById(R.id.rl_all_pay);
        mWaitPayTvMessage = (TextView) view.findViewById(R.id.tvMessage_wait_pay);
        mWaitPayRl = (RelativeLayout) view.findViewById(R.id.rl_wait_pay);
        mTvMessage = (TextView) view.findViewById(R.id.tvMessage);
        mWaitJoinTvMessage = (TextView) view.findViewById(R.id.tvMessage_wait_join);
        mWaitJoinRl = (RelativeLayout) view.findViewById(R.id.rl_wait_join);
        mWaitSayRl = (RelativeLayout) view.findViewById(R.id.rl_wait_say);
        mImgSuccess = (ImageView) view.findViewById(R.id.imgSuccess);
        mRlSuccess = (RelativeLayout) view.findViewById(R.id.rlSuccess);
        mRlTrack = (RelativeLayout) view.findViewById(R.id.rlTrack);
        mRlGister = (RelativeLayout) view.findViewById(R.id.rlGister);
        mWatchTvMessage = (TextView) view.findViewById(R.id.tvMessage_watch);
        mRlSeenMe = (RelativeLayout) view.findViewById(R.id.rlSeenMe);
        mLlCollect = (RelativeLayout) view.findViewById(R.id.llCollect);
        mLlService = (RelativeLayout) view.findViewById(R.id.llService);
        mLlClub = (RelativeLayout) view.findViewById(R.id.llClub);
        mRlTiesan = (RelativeLayout) view.findViewById(R.id.rlTiesan);
        mRlEquipment = (RelativeLayout) view.findViewById(R.id.rlEquipment);
        mLlMedal = (RelativeLayout) view.findViewById(R.id.llMedal);
        mRlOpinion = (RelativeLayout) view.findViewById(R.id.rlOpinion);
        mRlInsurance = (RelativeLayout) view.findViewById(R.id.rlInsurance);

        // The formatted string is only tested for null below; the visibility decision uses the
        // Calendar fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String currenttime = sdf.format(new Date(System.currentTimeMillis()));
        Calendar c = Calendar.getInstance();
        int Year = c.get(Calendar.YEAR);//设置的当年

        // Calendar.MONTH counts from 0, so January reads 0 here and becomes 1 after the increment,
        // which matches the check below.
        int Month = c.get(Calendar.MONTH);
        Month += 1;//设置的月份
        int getDate = c.get(Calendar.DATE);//时间
        int getHours = c.get(Calendar.HOUR_OF_DAY);
        int getMunite = c.get(Calendar.MINUTE);
        int getSeconds = c.get(Calendar.SECOND);
        if (currenttime != null) {
            Log.e(">>>>>>>>>", "YP>>>>>>>>>>>Year:" + Year);
            Log.e(">>>>>>>>>", "YP>>>>>>>>>>>Month:" + Month);
            Log.e(">>>>>>>>>", "YP>>>>>>>>>>>getDate:" + getDate);
            // 2024年1月12日之前隐藏保险入口
            if (Year == 2024 && Month == 1 && getDate < 12) {
                // INVISIBLE keeps the row's layout space, unlike GONE, so the rows below do not
                // shift while the entry is hidden.
                mRlInsurance.setVisibility(View.INVISIBLE);
            } else {
                mRlInsurance.setVisibility(View.VISIBLE);
            }
        } else {
            mRlInsurance.setVisibility(View.VISIBLE);
        }


        mScrollviewBounce = (BounceScrollView) view.findViewById(R.id.bounce_scrollview);
        mCloseIm = (ImageView) view.findViewById(R.id.im_close);
        mTopLay = (LinearLayout) view.findViewById(R.id.lay_top);
        mRlEquipment.setOnClickListener(this);
        mLlMedal.setOnClickListener(this);
        mRlOpinion.setOnClickListener(this);
        mRlInsurance.setOnClickListener(this);
        mBtnInfoOne.setOnClickListener(this);
        mBtnInfoTwo.setOnClickListener(this);
        mRlPersonDetail.setOnClickListener(this);
        mAllPayRl.setOnClickListener(this);
        mWaitPayRl.setOnClickListener(this);
        mWaitJoinRl.setOnClickListener(this);
        mWaitSayRl.setOnClickListener(this);
        mRlSuccess.setOnClickListener(this);
        mRlTrack.setOnClickListener(this);
        mRlGister.setOnClickListener(this);
        mRlSeenMe.setOnClickListener(this);
        mLlCollect.setOnClickListener(this);
        mLlService.setOnClickListener(this);
        mLlClub.setOnClickListener(this);
        mRlTiesan.setOnClickListener(this);

        mCloseIm.setOnClickListener(this);
        mTipTv = (TextView) view.findViewById(R.id.tv_tip);
        mTipTv.setOnClickListener(this);
        // The title bar shows the user name only after the scroll passes the header height, and
        // the name is copied on each scroll event so it follows later renames.
        mScrollviewBounce.setonScrollListener(new BounceScrollView.ScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // The 44 threshold is turned into pixels by UIHelper.dip2px for the current
                // activity before it is compared with the scroll offset.
                if (y > UIHelper.dip2px(getActivity(), 44.0F)) {
                    mTvTittle.setVisibility(View.VISIBLE);
                    mTvTittle.setText(mTvUserName.getText());
                } else {
                    mTvTittle.setVisibility(View.GONE);
                }
            }
        });
        mTvSuccessTipRed = (TextView) view.findViewById(R.id.tvSuccessTipRed);
        mRlProgressBarMy = (RelativeLayout) view.findViewById(R.id.rlProgressBarMy);
        mLastRl = (RelativeLayout) view.findViewById(R.id.rl_last);
        mTrackHisTv = (TextView) view.findViewById(R.id.tv_track_his);

        mLlSponsor = (RelativeLayout) view.findViewById(R.id.llSponsor);
        mLlSponsor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tip:
                Intent realuser = new Intent(getActivity(), ActivityAuthentication.class);
                realuser.putExtra("zgsrc", "bjzl");
                startActivity(realuser);
                break;

            // Sends the per-category counters to the message screen and starts it with request
            // code 0x10, which onActivityResult uses to restore the badge from the count that
            // comes back.
            case R.id.btnInfoOne:
                StatisticsTrackUtil.simpleTrackMob(getContext(), "my_msg");
                Intent intent = new Intent(getActivity(), ActivityMessageHome.class);
                intent.putExtra("order_msg", msg_order + "");
                intent.putExtra("gallery_msg", msg_gallery + "");
                intent.putExtra("team_apply_msg", msg_team_apply);
                intent.putExtra("total_msg", message_num + "");

                if (mTvMessage.getText().toString().length() > 0) {
                    // Integer.valueOf throws on text that is not a number; the badge text is only
                    // ever set from integers in this class.
                    intent.putExtra("message_num", Integer.valueOf(mTvMessage.getText().toString()));
                    mTvMessage.setVisibility(View.GONE);
                } else {
                    intent.putExtra("message_num", 0);
                }
                intent.putExtra("homeEntity", homeEntity);
                YetuLog.d("message_num=", message_num);
                MobclickAgent.onEvent(getActivity(), "my_message");
                startActivityForResult(intent, 0X10);
                // After the badge is set to "0", a second tap before any refresh sends message_num
                // 0, because "0" has length 1 and parses to 0.
                mTvMessage.setText("0");
                break;
            case R.id.btnInfoTwo:
                StatisticsTrackUtil.simpleTrack(getContext(), "我的-设置");
                StatisticsTrackUtil.simpleTrackMob(getContext(), "my_setting");
                intent = new Intent(getActivity(), ActivitySetting.class);
                intent.putExtra("homeentity", homeEntity);
                startActivity(intent);
                break;
            case R.id.rlPersonDetail:
                intent = new Intent(getActivity(), ActivityHomePageOfMine.class);
                intent.putExtra("targetId", YetuApplication.getCurrentUserAccount().getUseId());
                intent.putExtra("from", "me");
                intent.putExtra("zgsrc", "我的");
                intent.putExtra("scrollDynamic", true);
                MobclickAgent.onEvent(getActivity(), "my_profile");
                startActivity(intent);
                break;

            case R.id.rl_all_pay:
                MobclickAgent.onEvent(getActivity(), "my_myOrder");
                intent = new Intent(getActivity(), ActivityMyApplyNew2.class);
                intent.putExtra("src", "我的");
                // The "pos" extra changes per order row: 0 for all orders, 1 for awaiting payment,
                // 3 for awaiting entry, 4 for awaiting review.
                intent.putExtra("pos", 0);
                startActivity(intent);
                break;

            case R.id.rl_wait_pay:
                MobclickAgent.onEvent(getActivity(), "my_myOrder"); //点击我的-等待付款计数统计
                intent = new Intent(getActivity(), ActivityMyApplyNew2.class);
                intent.putExtra("src", "我的");
                intent.putExtra("pos", 1);
                startActivity(intent);
                break;

            case R.id.rl_wait_join:
                MobclickAgent.onEvent(getActivity(), "my_myOrder"); //点击我的-等待入场计数统计
                intent = new Intent(getActivity(), ActivityMyApplyNew2.class);
                intent.putExtra("src", "我的");
                intent.putExtra("pos", 3);
                startActivity(intent);
                break;
            case R.id.rl_wait_say:
                MobclickAgent.onEvent(getActivity(), "my_myOrder"); //点击我的-等待点评计数统计
                intent = new Intent(getActivity(), ActivityMyApplyNew2.class);
                intent.putExtra("src", "我的");
                intent.putExtra("pos", 4);
                startActivity(intent);
                break;
            case R.id.rlSuccess:
                MobclickAgent.onEvent(getActivity(), "my_eventHis");
                intent = new Intent(getActivity(), ActivityMyAchievement.class);
                intent.putExtra("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                intent.putExtra("fromWhere", "我的");
                startActivity(intent);
                break;
            case R.id.rlTrack:
                StatisticsTrackUtil.simpleTrack(getActivity(), "我的-我的轨迹");
                StatisticsTrackUtil.simpleTrackMob(getActivity(), "my_myTrack");
                // Request code 90 ties this storage check to onRequestPermissionsResult; the track
                // list opens only if permission is already granted when tapped.
                if (YetuUtils.checkStoragePermission(getActivity(), 90) == PackageManager.PERMISSION_GRANTED) {
                    intent = new Intent(getActivity(), ActivityTrackList.class);
                    intent.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
                    startActivity(intent);
                }
                break;
            case R.id.rlGister:
                MobclickAgent.onEvent(getActivity(), "my_freqRegisters");
                Intent intentChoosePerson = new Intent();
                intentChoosePerson.putExtra("tabFive", "tabFive");
                intentChoosePerson.putExtra("eventType", "tabFive");
                intentChoosePerson.setClass(getActivity(), ActivityChoosePerson.class);
                startActivity(intentChoosePerson);
                StatisticsTrackUtil.simpleTrackMob(getActivity(), "my_freqRegister");
                break;
            case R.id.rlSeenMe:
                MobclickAgent.onEvent(getActivity(), "my_whoSeeMe");
                intent = new Intent(getActivity(), ActivitySeenMe.class);
                startActivity(intent);
                break;
            case R.id.llService:
                // The service URL exists only after a successful profile fetch; until then a retry
                // tip is shown.
                if (homeEntity != null && homeEntity.getService_url() != null) {
                    StatisticsTrackUtil.simpleTrackMob(getActivity(), "my_customService");
                    intent = new Intent(getActivity(), ActivityFAQNew.class);
                    intent.putExtra("url", homeEntity.getService_url());
                    startActivity(intent);
                } else YetuUtils.showCustomTip(getString(R.string.str_retry));
                break;
            case R.id.llCollect:
                StatisticsTrackUtil.simpleTrack(getActivity(), "我的-我的收藏");
                StatisticsTrackUtil.simpleTrackMob(getActivity(), "my_myFavorite");
                intent = new Intent(getActivity(), ActivityMineCollctions.class);
                startActivity(intent);
                break;
            case R.id.llClub:
                // A persistent "club_click" flag is written as "1" on the first tap and left as it
                // is afterwards.
                if (!"1".equals(AppSettings.getInstance().getString(getActivity(), "club_click"))) {
                    AppSettings.getInstance().putString(getActivity(), "club_click", "1");
                }

                MobclickAgent.onEvent(getActivity(), "my_myTeam");
                // Routing depends on league_num. Above 1 it opens the club list. At exactly 1 with
                // a league_id it opens that club for result 0x3f1. Below 1 it opens the
                // association screen. For example, league_num 1 with a null league_id matches none
                // of these and shows the retry tip.
                if (homeEntity != null) {
                    if (1 < homeEntity.getLeague_num()) {
                        intent = new Intent(getActivity(), ActivityClubList.class);
                        startActivity(intent);
                    } else if (1 == homeEntity.getLeague_num() && homeEntity.getLeague_id() != null) {
                        Intent intentClubHome = new Intent(getActivity(), ActivityClubHome.class);
                        intentClubHome.putExtra("league_id", homeEntity.getLeague_id());
                        intentClubHome.putExtra("zgsrc", "车队俱乐部");
                        startActivityForResult(intentClubHome, 0x3f1);
                    } else if (1 > homeEntity.getLeague_num()) {
                        Intent intentUnions = new Intent(getActivity(), ActivityUserAssociation.class);
                        intentUnions.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
                        intentUnions.putExtra("province", homeEntity.getUser_province());
                        intentUnions.putExtra("city", homeEntity.getUser_city());
                        startActivity(intentUnions);
                    } else {
                        YetuUtils.showCustomTip(getString(R.string.str_retry));
                    }
                } else {
                    YetuUtils.showCustomTip(getString(R.string.str_retry));
                }
                break;

            case R.id.rlTiesan:
                // The "tiesan_click" flag is handled the same way as "club_click": written once as
                // "1".
                if (!"1".equals(AppSettings.getInstance().getString(getActivity(), "tiesan_click"))) {
                    AppSettings.getInstance().putString(getActivity(), "tiesan_click", "1");
                }

                if (homeEntity != null) {
                    // A triathlon id that is non-null, non-empty and not "0" opens that club's
                    // home for result 0x3f1.
                    if (!"0".equals(homeEntity.getTriathlon_id()) && (homeEntity.getTriathlon_id() != null && !"".equals(homeEntity.getTriathlon_id()))) {
                        Intent intentTiesanHome = new Intent(getActivity(), ActivityTiesanHome.class);
                        intentTiesanHome.putExtra("league_id", homeEntity.getTriathlon_id());
                        intentTiesanHome.putExtra("zgsrc", "铁三俱乐部");
                        startActivityForResult(intentTiesanHome, 0x3f1);
                    } else if (("0".equals(homeEntity.getTriathlon_id()) && homeEntity.getTriathlon_id() != null) || (homeEntity.getTriathlon_id() != "")) {
                        Intent intentUnions = new Intent(getActivity(), ActivityTriathlonNoCreate.class);
                        intentUnions.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
                        intentUnions.putExtra("province", homeEntity.getUser_province());
                        intentUnions.putExtra("city", homeEntity.getUser_city());
                        startActivity(intentUnions);
                    } else {
                        YetuUtils.showCustomTip(getString(R.string.str_retry));
                    }

                } else {
                    YetuUtils.showCustomTip(getString(R.string.str_retry));
                }
                break;

            case R.id.rlEquipment:
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("来源", "我的");
                StatisticsTrackUtil.track(getContext(), "我的-我的装备", map);
                StatisticsTrackUtil.trackMob(getContext(), "my_gear", map);
                // Constans.isMe is a static value shared with the equipment screen and is set
                // before that screen starts.
                Constans.isMe = "ME";//为了区分这是我的装备还是别人的装备
                Intent intentEquipment = new Intent(getActivity(), ActivityMyEquipment.class);
                intentEquipment.putExtra("fromWhere", "me");
                intentEquipment.putExtra("src", "我的");
                intentEquipment.putExtra("targetId", YetuApplication.getCurrentUserAccount().getUseId());
                startActivity(intentEquipment);
                break;

            case R.id.llMedal:
                StatisticsTrackUtil.simpleTrackMob(getActivity(), "my_medal");
                Intent intentMedal = new Intent(getActivity(), ActivityMedal.class);
                intentMedal.putExtra("fromWhere", "me");
                intentMedal.putExtra("targetId", YetuApplication.getCurrentUserAccount().getUseId());
                startActivity(intentMedal);
                break;

            case R.id.rlOpinion:
                StatisticsTrackUtil.simpleTrack(getContext(), "我的-我的点评");
                StatisticsTrackUtil.simpleTrackMob(getContext(), "my_reviews");
                intent = new Intent(getActivity(), ActivityOpinion.class);
                intent.putExtra("id", YetuApplication.getCurrentUserAccount().getUseId());
                startActivity(intent);
                break;
            case R.id.rlInsurance:
                // The insurance URL comes from infoEntity, which is filled only by a successful
                // profile fetch.
                if (infoEntity != null && infoEntity.getData() != null) {
                    StatisticsTrackUtil.simpleTrack(getContext(), "my_insurance");
                    Intent safeIntent = new Intent(getActivity(), ActivitySafe.class);
                    safeIntent.putExtra("url", infoEntity.getData().getInsurance_url());
                    startActivity(safeIntent);
                } else YetuUtils.showCustomTip(getString(R.string.str_retry));
                break;
            case R.id.im_close:
                // Storing "Vip_flag" makes the dismissal last: the success listener shows the
                // verification banner only while that preference is empty.
                mTopLay.setVisibility(View.GONE);
                PreferencesUtils.putString(getActivity(), "Vip_flag", "click");
                break;
            case R.id.llSponsor:
                Intent intent_sponsor = new Intent(getActivity(), ActivitySponsorMine.class);
                startActivity(intent_sponsor);
                break;
        }
    }

    /**
     * doInBackground runs on a worker thread. It resets both entity fields to empty objects and
     * prepares the photo directory. The pre- and post-execute hooks do nothing.
     */
    public class AsyncTaskInitDir extends AsyncTask<Integer, Integer, String> {
        @Override
        protected String doInBackground(Integer... params) {
            infoEntity = new UserInfoEntity();
            homeEntity = new UserHomeEntityNew();
            initTakePicData();
            return "";
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Handles the profile request. The "data" object becomes homeEntity and is cached for the next
     * start. The whole response becomes infoEntity, which supplies the name, icon, verification
     * badge and banner.
     */
    BasicHttpListener downLoadUserInfoListen = new BasicHttpListener() {

        private JSONObject data;


        @Override
        public void onSuccess(JSONObject information) {
            // backDataOk is set before bindUserInfo runs but userDataOk only after it. On the
            // first success the check inside bindUserInfo therefore fails, and the overlay is
            // hidden by the check further down.
            backDataOk = true;
            try {
                data = information.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            homeEntity = (new Gson()).fromJson(data.toString(), UserHomeEntityNew.class);
            // The auth state, the raw data JSON and the user id are saved so that other code and
            // the next onCreateView can read them without a request.
            AppSettings.getInstance().putString(getContext().getApplicationContext(), "auth_state", homeEntity.getAuth_state());
            AppSettings.getInstance().putString(getContext().getApplicationContext(), "UserHomeInfo", data.toString());
            YetuPreferenceManager.saveUserId(homeEntity.getUser_id());
            bindUserInfo(homeEntity);
            userDataOk = true;

            infoEntity = (new Gson()).fromJson(information.toString(), UserInfoEntity.class);
            mTvUserName.setText(infoEntity.getData().getNickname());

            AppSettings.getInstance().putString(getActivity(), "wildto_id", infoEntity.getData().getUser_id());

            // The chained assignment publishes the icon URL to YetuApplication.heardIconFile and
            // keeps it locally for the avatar update.
            String url = YetuApplication.heardIconFile = infoEntity.getData().getIcon_url();
            //自己上传头像成功后,这里返回的头像和界面显示的不符,取消设置
            // 加标记，更换完成后，执行一次
            if (hasNewHead > 0) {
                hasNewHead--; //更新标记数-1

            } else {
                lastTimeIconUrl = url;
                ImageLoader.getInstance().displayImage(lastTimeIconUrl, mImgMine, YetuApplication.optionsBoard);
            }

            // The avatar badge follows the verification state in infoEntity on every successful
            // fetch.
            mImgMine.setShowBadge(infoEntity.isAuthentication());

            // On a first success both flags are true by now, so this is where the overlay
            // disappears.
            if (backDataOk && userDataOk) {
                mRlProgressBarMy.setVisibility(View.GONE);
            }


            //展示实名认证弹窗
            if (!infoEntity.isAuthentication() && TextUtils.isEmpty(PreferencesUtils.getString(getActivity(), "Vip_flag")) && infoEntity.getData().getEntry_flag().equals("1")) {
                // The banner shows only when the user is unverified, has not closed it with
                // im_close, and entry_flag is "1"; in any other case it is hidden.
                mTopLay.setVisibility(View.VISIBLE);
            } else {
                mTopLay.setVisibility(View.GONE);
            }

        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // On failure the overlay is dropped so the page does not stay stuck behind it; both
            // views are checked for null first.
            if (mRlProgressBarMy != null)
                mRlProgressBarMy.setVisibility(View.GONE);
            if (rlAll != null)
                rlAll.setVisibility(View.VISIBLE);
        }
    };

    private void userInfoGetSet() {
        // Request type "20" with the current account's user id; the answer goes to
        // downLoadUserInfoListen, both from the delayed start and from every onResume.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "20");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());//这是你要访问的用户。
        new YetuClient().getUserInfoHome(downLoadUserInfoListen, map);
    }

    @SuppressLint("SetTextI18n")
    private void bindUserInfo(UserHomeEntityNew homeEntity) {
        // A null entity leaves the views as they are.
        if (homeEntity == null) return;

        ImageLoader.getInstance().displayImage(homeEntity.getIcon_url(), mImgMine, YetuApplication.optionsBoard);

        mTvUserId.setText("ID: " + homeEntity.getUser_account());
        mTvUserName.setText(homeEntity.getNickname());
        mTvDongtai.setText("" + homeEntity.getUser_news_num());
        mTvFollow.setText("" + homeEntity.getFriend_num());
        mTvFans.setText("" + homeEntity.getFans_num());

        // Each counter badge is hidden when its value is empty or "0" and otherwise shows the
        // value as text.
        if (TextUtils.isEmpty(homeEntity.getSum_organizers_event())) {
            tvMessage_Pponsor.setVisibility(View.GONE);
        } else if (homeEntity.getSum_organizers_event().equals("0")) {
            tvMessage_Pponsor.setVisibility(View.GONE);
        } else {
            tvMessage_Pponsor.setVisibility(View.VISIBLE);
            tvMessage_Pponsor.setText(homeEntity.getSum_organizers_event());
        }

        if (TextUtils.isEmpty(homeEntity.getUnpaid_num()) || homeEntity.getUnpaid_num().equals("0")) {
            mWaitPayTvMessage.setVisibility(View.GONE);
        } else {
            mWaitPayTvMessage.setVisibility(View.VISIBLE);
            mWaitPayTvMessage.setText(homeEntity.getUnpaid_num());
        }
        if (TextUtils.isEmpty(homeEntity.getUnjoined_num()) || homeEntity.getUnjoined_num().equals("0")) {
            mWaitJoinTvMessage.setVisibility(View.GONE);
        } else {
            mWaitJoinTvMessage.setVisibility(View.VISIBLE);
            mWaitJoinTvMessage.setText(homeEntity.getUnjoined_num());
        }


        // Seen-me is numeric, so only 0 hides it; any other value is shown as a number.
        if (homeEntity.getSeen_me_num() == 0) {
            mWatchTvMessage.setVisibility(View.GONE);
        } else {
            mWatchTvMessage.setVisibility(View.VISIBLE);
            mWatchTvMessage.setText("" + homeEntity.getSeen_me_num());
        }

        // This check passes only on a second or later bind after a fetch, because userDataOk
        // becomes true after the first bind.
        if (backDataOk && userDataOk) {
            mRlProgressBarMy.setVisibility(View.GONE);
        }


        // Only an exact empty string hides the achievement tip. A null new_achi fails "".equals
        // and shows the tip, for example "3次" when entry_times is 3.
        if ("".equals(homeEntity.getNew_achi())) {
            mTvSuccessTipRed.setVisibility(View.GONE);
        } else {
            mTvSuccessTipRed.setVisibility(View.VISIBLE);
            mTvSuccessTipRed.setText(homeEntity.getEntry_times() + "次");
        }

        // Distance follows the same empty-or-"0" rule and gets a "公里" suffix, so "12.5" shows as
        // "12.5公里".
        if (TextUtils.isEmpty(homeEntity.getSum_distance()) || homeEntity.getSum_distance().equals("0")) {
            mTrackHisTv.setVisibility(View.GONE);
        } else {
            mTrackHisTv.setVisibility(View.VISIBLE);
            mTrackHisTv.setText(homeEntity.getSum_distance() + "公里");
        }
        //历史战绩item 判断是否显示
        if (!"0".equals(homeEntity.getAchieve_flag()) && homeEntity.getAchieve_flag() != null) {
            mRlSuccess.setVisibility(View.VISIBLE);
        } else mRlSuccess.setVisibility(View.GONE);

        //添加我的点评item 判断是否显示
        if ("1".equals(homeEntity.getOpinion_flag())) {
            mRlOpinion.setVisibility(View.VISIBLE);
            mLastRl.setVisibility(View.GONE);
        } else {
            mRlOpinion.setVisibility(View.GONE);
            mLastRl.setVisibility(View.VISIBLE);
        }

        // The check compares against the URL the success listener loaded last. Before any fetch
        // lastTimeIconUrl is null, so only the unconditional load at the top of this method runs.
        if (!TextUtils.isEmpty(lastTimeIconUrl) && !lastTimeIconUrl.equals(homeEntity.getIcon_url())) {
            lastTimeIconUrl = homeEntity.getIcon_url();
            ImageLoader.getInstance().displayImage(homeEntity.getIcon_url(), mImgMine, YetuApplication.optionsBoard);
        }
    }

    /**
     * Requests the system message summary (type "5") and passes the "data.system" array to
     * setMsgCount, the same path the broadcast receiver uses. A missing key is logged and the
     * badges stay as they are.
     */
    private void getOrderAndGllaryMsg() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("type", "5");
        YetuClient yetuClient = new YetuClient();
        yetuClient.getOrderGallery(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    JSONObject systemJSONObject = object.getJSONObject("data");
                    JSONArray mArrayList = systemJSONObject.getJSONArray("system");

                    setMsgCount(mArrayList.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }
        }, map);
    }

    /**
     * Takes a JSON array of EntitySystems, sums their msg_num strings and repaints both the tab
     * dot and the message badge. For example, items with "2" and "3" give 5. An empty or null list
     * paints 0. Integer.parseInt throws if any msg_num is not an integer.
     */
    private void setMsgCount(String systemPrefrences) {
        // The category counters go back to zero first, so repeated broadcasts and polls do not
        // pile up.
        msg_order = 0;
        msg_num=0;
        msg_gallery = 0;
        msg_team_apply = 0;
        Gson gson = new Gson();
        ArrayList<EntitySystems> mArrayList = gson.fromJson(systemPrefrences, new TypeToken<ArrayList<EntitySystems>>() {
        }.getType());
        if (mArrayList != null && mArrayList.size() > 0) {
            for (EntitySystems item : mArrayList) {
                msg_num+=Integer.parseInt(item.getMsg_num());
            }
            msg_num= msg_num+msg_order+msg_gallery+msg_score+msg_team_apply;
            paintBadgeOfWodeNew(msg_num );
            paintCountOfMessage(msg_num );
        } else {
            paintBadgeOfWodeNew(0);
            paintCountOfMessage(0);
        }
    }

    /**
     * 更新各个Parent业务的条目汇总
     */
    private synchronized void paintBadgeOfWodeNew(int msg_num) {
        int message_count = 0; //即时消息
        try {
            List<User> users = MyDatabase.getUserDao().queryBuilder().where().eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId())
                    .query();
            for (int i = 0; i < users.size(); i++) {
                User user1 = users.get(i);
                message_count += user1.getBadge();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        int sum = Integer.valueOf(msg_num) + Integer.valueOf(message_count);
        if (sum > 0) getActivity().findViewById(R.id.tvWode).setVisibility(View.VISIBLE);
        else getActivity().findViewById(R.id.tvWode).setVisibility(View.GONE);
    }

    /**
     * Recomputes the local badge sum from the database and shows msg_num plus that sum on the
     * message badge. For example, msg_num 5 with local badges 2 and 0 shows "7", and a total of 0
     * hides the badge. The total is also kept in message_num.
     */
    public synchronized void paintCountOfMessage(int msg_num) {
        msgCount = 0;
        try {
            List<User> users = MyDatabase.getUserDao().queryBuilder().where().eq("belongTo", YetuApplication.getCurrentUserAccount().getUseId())
                    .query();
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                msgCount += user.getBadge();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (mTvMessage != null) {
            message_num = (msg_num + msgCount);
            if ((msg_num + msgCount) == 0) {
                mTvMessage.setVisibility(View.GONE);
            } else {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(String.valueOf((msg_num + msgCount)));
            }
        }
    }

    private void initAcount() {
        ArrayList<Platform> accounts = new ArrayList<Platform>();
        Platform wechat = new Wechat();//微信好友
        accounts.add(wechat);
        Platform qzone = new QZone(); //QQ空间
        accounts.add(qzone);
        Platform sina = new SinaWeibo(); //新浪微博
        accounts.add(sina);
    }

    // ---------------------------------- 相机相册 ---------------------------------- //

    // 初始化图片
    private void initTakePicData() {
        // Runs on the AsyncTask worker thread. The file name is stamped at call time, and the
        // directory falls back to internal data storage when external storage is not mounted.
        picName = getPhotoFileName();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            PHOTO_DIR = new File(AppSettings.IMG_FILE_DATA);
        }
        // The directory is created only when it is not already a directory.
        if (!PHOTO_DIR.isDirectory()) {
            AppSettings.getInstance().mkdir(PHOTO_DIR.toString());
        }
        File cameraFile = new File(PHOTO_DIR, picName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers only the visible
        // period.
        MobclickAgent.onPageEnd("我的页面");
    }

    /**
     * 用当前时间给取得的图片命名
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes make IMG a literal. A capture at 14:05:09 gives "IMG_<yyyyMMdd>_140509.jpg",
        // and two calls within the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("我的页面");
        // Both requests are sent again on every resume, so counts changed on other screens show up
        // when the user returns.
        getOrderAndGllaryMsg();
        userInfoGetSet();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus注销注册
        EventBus.getDefault().unregister(this);

        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The message screen returns its remaining count as a string extra "msgCount", which
        // Integer.valueOf requires to be numeric. A count of 1 or more shows both the tab dot and
        // the badge; 0 hides both.
        if (requestCode == 0X10 && result != null) {
            int msgCount = Integer.valueOf(result.getStringExtra("msgCount"));

            if (msgCount >= 1) {
                getActivity().findViewById(R.id.tvWode).setVisibility(View.VISIBLE);
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText("" + msgCount);
            } else {
                getActivity().findViewById(R.id.tvWode).setVisibility(View.GONE);
                mTvMessage.setVisibility(View.GONE);
            }
        } else if (requestCode == Constans.REQUEST_DELETE_TEAM) {
            // Clears the club id in memory and opens the association screen; homeEntity must be
            // non-null here.
            homeEntity.setLeague_id("0");

            Intent intentUnions = new Intent(getActivity(), ActivityUserAssociation.class);
            intentUnions.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
            intentUnions.putExtra("province", homeEntity.getUser_province());
            intentUnions.putExtra("city", homeEntity.getUser_city());
            startActivity(intentUnions);
        } else if (requestCode == Constans.REQUEST_DELETE_TIESAN) {
            // Same as the team case, for the triathlon club id.
            homeEntity.setTriathlon_id("0");
            Intent intentTriathlon = new Intent(getActivity(), ActivityTriathlonNoCreate.class);
            intentTriathlon.putExtra("userId", YetuApplication.getCurrentUserAccount().getUseId());
            intentTriathlon.putExtra("province", homeEntity.getUser_province());
            intentTriathlon.putExtra("city", homeEntity.getUser_city());
            startActivity(intentTriathlon);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 90 matches the storage check on the track row. A denied or empty result, for
        // example from a cancelled dialog, shows the storage tip.
        if (requestCode == 90 && (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) { // 权限请求失败
            YetuUtils.showTip(R.string.no_storage_permission_track);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageListEntity messageListEntity) {
        if (homeEntity == null) return;
        String fowardType = messageListEntity.getFoward_type();
        if ("14".equals(fowardType)) {
            homeEntity.setLeague_id(messageListEntity.getFoward_id());
        } else if ("15".equals(fowardType)) {
            homeEntity.setLeague_id("0");
        } else if ("16".equals(fowardType)) {
            homeEntity.setLeague_id(messageListEntity.getFoward_id());
        } else if ("17".equals(fowardType)) {
            homeEntity.setLeague_id("0");
        } else if ("18".equals(fowardType)) {
        } else if ("19".equals(fowardType)) {
            homeEntity.setLeague_id("0");
        }
    }

    @Subscribe
    public void onEventMainThread(ClubChoiceEventBus clubChoiceEventBus) {
        homeEntity.setLeague_id(clubChoiceEventBus.getLeague_id() + "");
        homeEntity.setLeague_num(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDelOrPub(DynamicDelOrPublish dynamicDelOrPublish) {
        String dynamicDetailNumStr = mTvDongtai.getText().toString();
        int dynamicDetailNum = 0;
        if (dynamicDetailNumStr.matches("\\d+")) dynamicDetailNum = Integer.parseInt(dynamicDetailNumStr);
        switch (dynamicDelOrPublish.action) {
            case 1: // 发布

                mTvDongtai.setText(String.valueOf(++dynamicDetailNum));
                break;
            case 2: // 删除
                mTvDongtai.setText(String.valueOf(--dynamicDetailNum));
                break;
        }
    }
}
