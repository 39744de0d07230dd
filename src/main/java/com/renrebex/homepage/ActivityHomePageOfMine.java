/*
 * Shows a user's profile page with a collapsing header and a tabbed pager of sub-pages. onCreate
 * runs initView, which binds views and decides from targetId whether the page is the signed-in
 * user's own; it then calls getFriendOrMineInfo. On success, that callback parses the "data" JSON
 * into mFriendInfo, builds the tab-title list mList once and wires the pager through initViewPage,
 * then fills the header through setDetail. mFriendInfo and mList are shared by the tab listener,
 * setHeardUI, InfoAdapter and onClick, so most handlers return early until the first load
 * succeeds. addMember toggles following in place, the profile editor returns with request code
 * 5000 to trigger a reload, and back returns the current attent_flag.
 */
package com.renrebex.homepage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.ActivityHomePageEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.message.ChatActivity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityMyFans;
import com.renrebex.ofmy.ActivityMyFollow;
import com.renrebex.ofmy.ActivityUserDetail;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.PreferencesUtils;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHomePageOfMine extends AppCompatActivity implements View.OnClickListener {

    /**
     * Back control in the top bar; clicking it runs onBackPressed, and setHeardUI swaps its
     * background between the light and dark icon as the header collapses or expands.
     */
    private TextView tvFirstTitles;
    /**
     * tvFollow, tvFans and tvDynamic are bound to the R.id.tvDistance, R.id.tvScore and
     * R.id.tvDynamic views, so onClick matches on those ids. tvCenterOne and tvCenterTwo sit
     * inside llCenter and show the nickname plus a per-tab count while the header is collapsed.
     */
    private TextView tvCenterTitle, tvCenterOne, tvCenterTwo, tvUserName, tvSexOlder, tvFollow, tvProvince, tvCity, tvFans, tvDynamic, tvTiesan, tvTeam, tvDynamicNotice, tvScoreNotice, tvDistanceNotice;
    private TextView tvIntro, tvSendMessage, tvEdit, tvAddFriend;
    private RelativeLayout rlNothingToshow, rlBgImageUrl, rlTiesan, rlTeam;
    private LinearLayout llUser;
    private LinearLayout llTeamTiesan, llCenter;
    /**
     * Tab titles in display order. The adapter, the tab listener, setHeardUI and the dynamic-tab
     * lookups all find tabs by these exact Chinese strings, so a title changed in one place must
     * change in all of them. The list is filled once on the first load, then trimmed by the
     * profile flags.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private ImageView imgBg;
    /**
     * Id of the profile being shown; it is null when the intent had no "targetId" extra, which
     * initView treats as the user's own page. It is sent as target_id in both requests and put
     * into every tab fragment's arguments.
     */
    public String targetId;
    /**
     * True on the signed-in user's own page; the track, review, gear and medal tabs are then kept
     * even when empty, and the authentication prompt icon can show.
     */
    private boolean isMy;
    private TabLayout tabLayout;
    private TextView tvRightFirst;
    private ImageView iv_Vip;
    private YetuProgressBar progressLoading;
    //无网络或者网络不佳
    private ViewGroup rlNetErrorContent;
    /**
     * Share popup, created anew on each tap of tvRightFirst; the share and cancel cases in onClick
     * dismiss it, and those ids only arrive once this popup exists.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * Loading dialog shown while a follow or unfollow request is pending; both addMember callbacks
     * dismiss it.
     */
    private Dialog addFriendDialog;
    /**
     * Profile from the last successful load; null until the first success and replaced by each
     * refresh. addMember and setAttentRefresh update its flags in place.
     */
    private ActivityHomePageEntity mFriendInfo;

    /**
     * Value of the "from" extra; "聊天界面" makes the send-message button just close this page instead
     * of opening a new chat.
     */
    private String fromWhere;

    /**
     * Position of the selected tab. setHeardUI checks for 0 first, so before any tab listener
     * fires it never reads mList or mFriendInfo.
     */
    private int tabSelectIndex = 0;//默认成就
    /**
     * Cleared after the first successful load so the tab list and pager are built only once; later
     * loads only rerun setDetail.
     */
    private boolean isFirstLoad = true;
    private boolean isRefreshing;
    private boolean scrollToDynamicWhenLoad;//为true时，关注成功后切换到动态页

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Share helper created in initView and used by every share case in onClick.
     */
    private ShowShare showShare;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private AvatarImageView imgMine;
    /**
     * Set to this activity in initView; the listeners and analytics calls below use it as their
     * Context.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_ofmine_three);
        // initView must run before the request: it reads targetId and sets isMy, and both are used
        // by getFriendOrMineInfo and its callback.
        initView();
        // true shows the progress bar for the first load; refreshes and the editor's return pass
        // false.
        getFriendOrMineInfo(true);
    }

    private void initView() {
        // Assigned first because the listeners registered below and the later methods all read
        // context.
        context = this;
        showShare = new ShowShare();
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        fromWhere = getIntent().getStringExtra("from");
        getIntent().getStringExtra("nickName");
        // When the "scrollDynamic" extra is true, a successful follow or unfollow in addMember
        // selects the dynamic tab.
        scrollToDynamicWhenLoad = getIntent().getBooleanExtra("scrollDynamic", false);

        tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);
        llCenter = (LinearLayout)findViewById(R.id.llCenter);
        // The collapsed-bar block starts hidden; setHeardUI shows it only for a tab other than the
        // first while collapsed.
        llCenter.setVisibility(View.GONE);
        tvCenterOne = (TextView)findViewById(R.id.tvCenterTitleOne);
        tvCenterTwo = (TextView)findViewById(R.id.tvCenterTitleTwo);
        rlBgImageUrl = (RelativeLayout) findViewById(R.id.rlBgImageUrl);
        tvFirstTitles = (TextView) findViewById(R.id.tvFirstTitles);
        tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);
        iv_Vip = (ImageView) findViewById(R.id.iv_Vip);
        // Both top-bar controls route into onClick, which tells them apart by view id.
        tvFirstTitles.setOnClickListener(this);
        tvRightFirst.setOnClickListener(this);

        progressLoading = (YetuProgressBar) findViewById(R.id.progressBar1);
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        // Retry from the network-error panel hides the panel and reloads with the progress bar.
        // Because isFirstLoad is still true after a failed first attempt, the tabs get built on
        // this retry.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                getFriendOrMineInfo(true);
            }
        });
        rlNothingToshow = (RelativeLayout) findViewById(R.id.rlNothingToshow);
        imgBg = (ImageView) findViewById(R.id.imgBg);
        imgMine = (AvatarImageView) findViewById(R.id.imgMine);
        llUser = (LinearLayout) findViewById(R.id.llUser);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvSexOlder = (TextView) findViewById(R.id.tvSexOlder);
        tvFollow = (TextView) findViewById(R.id.tvDistance);//关注
        tvDistanceNotice = (TextView) findViewById(R.id.tvDistanceNotice);//关注

        imgMine.setOnClickListener(this);
        // Long press on the avatar opens the report confirmation; it returns false, so the long
        // press is reported as not consumed.
        imgMine.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showReport();
                return false;
            }
        });
        tvFollow.setOnClickListener(this);
        // The count and its label share each listener so a tap on either opens the same list.
        tvDistanceNotice.setOnClickListener(this);
        tvFans = (TextView) findViewById(R.id.tvScore); //粉丝
        tvDynamic = (TextView) findViewById(R.id.tvDynamic);//动态
        tvDynamicNotice = (TextView) findViewById(R.id.tvDynamicNotice);//动态
        tvScoreNotice = (TextView) findViewById(R.id.tvScoreNotice);

        tvFans.setOnClickListener(this);
        tvScoreNotice.setOnClickListener(this);
        tvDynamic.setOnClickListener(this);
        tvDynamicNotice.setOnClickListener(this);

        tvProvince = (TextView) findViewById(R.id.tv_province);//所在地
        tvCity = (TextView) findViewById(R.id.tv_city);//所在地
        tvIntro = (TextView) findViewById(R.id.tv_intro);//简介

        llTeamTiesan = (LinearLayout) findViewById(R.id.llTeamTiesan);
        rlTeam = (RelativeLayout) findViewById(R.id.rlTeam);
        rlTiesan = (RelativeLayout) findViewById(R.id.rlTiesan);
        rlTeam.setOnClickListener(this);
        rlTiesan.setOnClickListener(this);
        tvTeam = (TextView) findViewById(R.id.tvTeam);//团队
        tvTiesan = (TextView) findViewById(R.id.tvTiesan); //铁三


        tvSendMessage = (TextView) findViewById(R.id.tvSendMessage);
        tvEdit = (TextView) findViewById(R.id.tvEdit);
        tvAddFriend = (TextView) findViewById(R.id.tvAddFriend);
        tvAddFriend.setOnClickListener(this);
        tvSendMessage.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("飞萨");
        // Keeps the collapsed toolbar title centered rather than at the default start position.
        collapsingToolbar.setCollapsedTitleGravity(Gravity.CENTER);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Pull-to-refresh waits 1500 ms, reloads without the progress bar, then stops the spinner.
        // The spinner is stopped right after getFriendOrMineInfo returns, independent of when its
        // callback arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getFriendOrMineInfo(false);
                        // 设置为不刷新状态，结束下拉刷新样式
                        mSwipeRefreshLayout.setRefreshing(false);
                        isRefreshing = false;
                    }
                }, 1500);
            }
        });
        // Offsets are in pixels: the spinner starts 20 px above the top and rests 100 px down,
        // scaling as it appears.
        mSwipeRefreshLayout.setProgressViewOffset(true,-20,100);
        // All four scheme colors are the same green, so the spinner does not cycle colors.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.green_32c36f, R.color.green_32c36f,
                R.color.green_32c36f, R.color.green_32c36f);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0 or more).
        // Once it has collapsed by at least 220 passed through UIHelper.dip2px, setHeardUI
        // switches to the collapsed look; any smaller offset restores the expanded look. This runs
        // on every offset change during a scroll.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset >= 0){
                    // 滑动到顶部的时候，让SwipeRefreshLayout能够响应下拉刷新事件
                    mSwipeRefreshLayout.setEnabled(true);
                    setHeardUI(false);
                }else{
                    // 在appbarlayout 上下滑动时，让SwipeRefreshLayout不能响应刷新事件
                    mSwipeRefreshLayout.setEnabled(false);
                    if(Math.abs(verticalOffset) >= UIHelper.dip2px(getApplicationContext(), 220)){
                        // 滑动超过一定的距离改变tool bar 和 三个状态按钮和头像
                        setHeardUI(true);
                    }else{
                        setHeardUI(false);
                    }
                }
            }
        });

        // A missing targetId, or one equal to the signed-in user's id, marks the page as the
        // user's own: the edit button shows and isMy is set. setDetail can still hide tvEdit later
        // when friend_flag is not "2".
        if (targetId == null || targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())){
            tvEdit.setVisibility(View.VISIBLE);
            isMy = true;
        }else {
            tvEdit.setVisibility(View.GONE);
            isMy = false;
        }

        // The identify icon opens a centered authentication popup built into a local variable, so
        // the menuWindow field used by the share cases is left unchanged.
        iv_Vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //认证
                SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
                menuWindow.createAuthentication(ActivityHomePageOfMine.this);
                menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Report confirmation: confirming only shows a toast, and the cancel handler is empty, so it
     * just closes the dialog.
     */
    private void showReport() {
        new AlertDialog.Builder(this)
                .setTitle("举报")
                .setMessage("您确定要举报该用户嘛？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(ActivityHomePageOfMine.this, "举报成功", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create().show();
    }

    /**
     * Builds the pager and binds the tabs to it. It is called once, from the first successful
     * load, after mList has been trimmed, because the adapter reads mList for its page count and
     * titles.
     */
    private void initViewPage() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundResource(R.color.white);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green_32c32f));
        // When achieve_flag is "0", a programmatic click on the dynamic count selects the dynamic
        // tab through the onClick path. This happens before the tab listener below is attached.
        if ("0".equals(mFriendInfo.getAchieve_flag())){
            tvDynamic.performClick();
        }

        // While a finger drags the pager, pull-to-refresh is disabled so horizontal swipes are not
        // read as refresh gestures; lift or cancel re-enables it. Returning false leaves the touch
        // for the pager to handle.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.setEnabled(false);
                        break;
                }
                return false;
            }
        });
        // Each selection stores the position and sets the collapsed-bar subtitle by tab title. For
        // example, selecting "动态" with total_dynamic "12" shows "12 动态", and the achievements tab
        // clears the subtitle. Most branches also send one event to each analytics tracker.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSelectIndex = tab.getPosition();
                if (mList.get(tabSelectIndex).equals("成就")) {
                    StatisticsTrackUtil.simpleTrack(context, "Ta的主页-成就");
                    StatisticsTrackUtil.simpleTrackMob(context,"ta_profile_achivement");
                    tvCenterTwo.setText("");
                } else if (mList.get(tabSelectIndex).equals("历史")) {
                    tvCenterTwo.setText(mFriendInfo.getHistory_num() + " 次参赛");
                } else if (mList.get(tabSelectIndex).equals("动态")) {
                    StatisticsTrackUtil.simpleTrack(context, "TA的主页-动态");
                    StatisticsTrackUtil.simpleTrackMob(context,"ta_profile_feed");
                    tvCenterTwo.setText(mFriendInfo.getTotal_dynamic() + " 动态");
                } else if (mList.get(tabSelectIndex).equals("勋章")) {
                    // medalStatus writes the medal subtitle, for example "3 个勋章".
                    medalStatus(mFriendInfo.getMedal_num());
                } else if (mList.get(tabSelectIndex).equals("轨迹")) {
                    StatisticsTrackUtil.simpleTrack(context, "TA的主页-骑行记录");
                    StatisticsTrackUtil.simpleTrackMob(context,"ta_profile_track");
                    tvCenterTwo.setText(mFriendInfo.getRoute_num() + " 次骑行");
                } else if (mList.get(tabSelectIndex).equals("点评")) {
                    StatisticsTrackUtil.simpleTrack(context, "TA的主页-我的点评");
                    StatisticsTrackUtil.simpleTrackMob(context,"ta_profile_review");
                    tvCenterTwo.setText(mFriendInfo.getOpinion_num() + " 次点评");
                } else if (mList.get(tabSelectIndex).equals("装备")) {
                    tvCenterTwo.setText(mFriendInfo.getEquip_num() + " 装备");
                    StatisticsTrackUtil.simpleTrack(context,"TA的主页-我的装备");
                    StatisticsTrackUtil.simpleTrackMob(context,"ta_profile_gear");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * play true means the header is collapsed. It shows dark back and share icons plus either the
     * nickname title (first tab) or llCenter with the nickname and the current tab's count. false
     * restores the light icons and hides both titles. The first tab is tested by index, so
     * collapsing before the first load touches neither mList nor mFriendInfo.
     */
    private void setHeardUI(boolean play) {
        if(play) {
            tvFirstTitles.setBackgroundResource(R.drawable.btn_back_unpress_black);
            tvRightFirst.setBackgroundResource(R.drawable.nav_share_t);
            if (tabSelectIndex==0){
                tvCenterTitle.setVisibility(View.VISIBLE);
                llCenter.setVisibility(View.GONE);
            }else if (mList.get(tabSelectIndex).equals("历史")) {
                tvCenterTwo.setText(mFriendInfo.getHistory_num() + " 次参赛");
                tvCenterTitle.setVisibility(View.GONE);
                llCenter.setVisibility(View.VISIBLE);
            } else if (mList.get(tabSelectIndex).equals("动态")) {
                tvCenterTwo.setText(mFriendInfo.getTotal_dynamic() + " 动态");
                tvCenterTitle.setVisibility(View.GONE);
                llCenter.setVisibility(View.VISIBLE);
            } else if (mList.get(tabSelectIndex).equals("勋章")) {
                tvCenterTitle.setVisibility(View.GONE);
                llCenter.setVisibility(View.VISIBLE);
                medalStatus(mFriendInfo.getMedal_num());
            } else if (mList.get(tabSelectIndex).equals("轨迹")) {
                tvCenterTwo.setText(mFriendInfo.getRoute_num() + " 次骑行");
                tvCenterTitle.setVisibility(View.GONE);
                llCenter.setVisibility(View.VISIBLE);
            } else if (mList.get(tabSelectIndex).equals("点评")) {
                tvCenterTwo.setText(mFriendInfo.getOpinion_num() + " 次点评");
                tvCenterTitle.setVisibility(View.GONE);
                llCenter.setVisibility(View.VISIBLE);
            } else if (mList.get(tabSelectIndex).equals("装备")) {
                tvCenterTwo.setText(mFriendInfo.getEquip_num() + " 装备");
                tvCenterTitle.setVisibility(View.GONE);
                llCenter.setVisibility(View.VISIBLE);
            }
        }else {
            tvCenterTitle.setVisibility(View.GONE);
            llCenter.setVisibility(View.GONE);
            tvFirstTitles.setBackgroundResource(R.drawable.btn_back_white);
            tvRightFirst.setBackgroundResource(R.drawable.nav_share);
        }
    }

    /**
     * Requests the profile of targetId on behalf of the signed-in user, with type "82". Success
     * rebuilds the page state; failure shows the error panel, whose retry calls back in with true.
     */
    void getFriendOrMineInfo(final boolean isShowProgress) {
        if (isShowProgress) {
            progressLoading.setVisibility(View.VISIBLE);
        }
        Map<Object, Object> params = new HashMap<>();
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("type", "82");
        params.put("target_id", targetId);
        new YetuClient().getOtherUserInfo(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The progress bar is hidden on success whatever isShowProgress was; on failure it
                // is left as it was.
                progressLoading.setVisibility(View.GONE);
                String data = null;
                try {
                    // If "data" is missing, the exception is printed and data stays null; Gson
                    // then returns null for it and the empty-entity fallback below applies.
                    data = jsonObject.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mFriendInfo = new Gson().fromJson(data, ActivityHomePageEntity.class);
                if (mFriendInfo == null) {
                    mFriendInfo = new ActivityHomePageEntity();
                }
                // When the loaded profile is the signed-in user's, the raw data string is cached
                // under "my_homepage" in the user cache preferences.
                if (mFriendInfo.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())){
                    PersistentUtil.getUserCacheSP().edit().putString("my_homepage", data).apply();
                }
                // All seven titles are added, then trimmed. History is dropped when history_flag
                // is "0". Medals are dropped inside medalStatus for another user with zero medals.
                // Track, review and gear are dropped when their flags are "0" on someone else's
                // page. For example, another user with history_flag "0", medal_num 0 and the other
                // flags "1" gets 成就, 动态, 轨迹, 点评, 装备.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    mList.clear();
                    mList.add("成就");
                    mList.add("历史");
                    mList.add("动态");
                    mList.add("勋章");
                    mList.add("轨迹");
                    mList.add("点评");
                    mList.add("装备");
                    if ("0".equals(mFriendInfo.getHistory_flag())) {
                        mList.remove("历史");
                    }
                    // medalStatus must run after the list is filled because it may remove "勋章"; it
                    // also sets the medal subtitle.
                    medalStatus(mFriendInfo.getMedal_num());
                    if ("0".equals(mFriendInfo.getRoute_flag()) && !isMy) {
                        mList.remove("轨迹");
                    }
                    if ("0".equals(mFriendInfo.getOpinion_flag()) && !isMy) {
                        mList.remove("点评");
                    }
                    if ("0".equals(mFriendInfo.getEquip_flag()) && !isMy) {
                        mList.remove("装备");
                    }
                    // The adapter reads mList directly, so the list has to be in its final state
                    // before the pager is created here.
                    initViewPage();
                }
                // setDetail runs on every success, refreshes included; the centered title is then
                // hidden until the next app-bar offset change decides its visibility again.
                setDetail();
                tvCenterTitle.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, String error) {
                //无网络连接
                rlNetErrorContent.setVisibility(View.VISIBLE);
                YetuLog.e("获取该用户详情失败~:" + error, "yetulog");
            }
        }, params);
    }

    /**
     * Fills the header from mFriendInfo: images, badge, gender, follow button, name, location,
     * signature, counts and club rows. It runs after every successful load, so each branch must
     * also cope with values changed by a refresh.
     */
    @SuppressLint({"NewApi", "SetTextI18n"})
    private void setDetail() {
        ImageLoader imageLoader=ImageLoader.getInstance();
        // The same icon URL feeds both the avatar and the background image; the background uses a
        // grey placeholder for an empty URL, while loading and on failure.
        imageLoader.displayImage(mFriendInfo.getIcon_url(), imgMine, YetuApplication.optionsHomepageMine);
        DisplayImageOptions mOption=new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_dadada)
                .showImageOnFail(R.drawable.bg_dadada)
                .showImageOnLoading(R.drawable.bg_dadada)
                .build();
        imageLoader.displayImage(mFriendInfo.getIcon_url(), imgBg, mOption);

        // Authenticated users get the identified badge and no prompt. On an unauthenticated own
        // page the unidentified badge and the iv_Vip prompt show. Any other case shows no badge.
        if (mFriendInfo.isAuthentication()){
            imgMine.setShowBadge(true);
            imgMine.setBadgeDrawable(R.drawable.ic_identify_38);
            iv_Vip.setVisibility(View.GONE);
        }else if (isMy){
            imgMine.setShowBadge(true);
            imgMine.setBadgeDrawable(R.drawable.ic_identify_38n);
            iv_Vip.setVisibility(View.VISIBLE);
        }else {
            imgMine.setShowBadge(false);
            iv_Vip.setVisibility(View.GONE);
        }
        // sex "0" hides the gender view, while "1" and "2" choose the male or female background.
        // Other values leave the view as it was.
        String sex = mFriendInfo.getSex();
        if (sex.equals("0")) {
            tvSexOlder.setVisibility(View.GONE);
        } else if (sex.equals("1")) {
            tvSexOlder.setBackgroundResource(R.drawable.icon_match_register_gender_man);
        } else if (sex.equals("2")) {
            tvSexOlder.setBackgroundResource(R.drawable.icon_match_register_gender_woman);
        }

        // friend_flag "2" hides the follow and message buttons and leaves tvEdit as initView set
        // it. Any other value hides tvEdit and styles the follow button from attent_flag: "1"
        // followed, "2" mutual, anything else the green follow state.
        if ("2".equals(mFriendInfo.getFriend_flag())){
            tvAddFriend.setVisibility(View.GONE);
            tvSendMessage.setVisibility(View.GONE);
            EventBus.getDefault().isRegistered(this);
        }else {
            tvEdit.setVisibility(View.GONE);
            if ("1".equals(mFriendInfo.getAttent_flag())) {
                tvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                tvAddFriend.setText(getString(R.string.followd));
                tvAddFriend.setTextColor(getResources().getColor(R.color.greendeep));
            }else if ("2".equals(mFriendInfo.getAttent_flag())) {
                tvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                tvAddFriend.setText(getString(R.string.followd_each));
                tvAddFriend.setTextColor(getResources().getColor(R.color.greendeep));
            }else {
                tvAddFriend.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                tvAddFriend.setText(getString(R.string.follow));
                tvAddFriend.setTextColor(getResources().getColor(R.color.white));
            }
        }

        // The real name is added in parentheses when friend_flag is "2", or when
        // is_public_realname is "1", and user_name is non-empty. For example, nickname "abc" with
        // user_name "xyz" shows "abc(xyz)"; otherwise only the nickname shows.
        if (mFriendInfo.getFriend_flag().equals("2")) {
            if ("".equals(mFriendInfo.getUser_name()) || mFriendInfo.getUser_name() == null) {
                tvUserName.setText(mFriendInfo.getNickname());
            } else {
                tvUserName.setText(mFriendInfo.getNickname() + "(" + mFriendInfo.getUser_name() + ")");
            }
        } else {
            if (mFriendInfo.getIs_public_realname().equals("1")){
                if ("".equals(mFriendInfo.getUser_name()) || mFriendInfo.getUser_name() == null) {
                    tvUserName.setText(mFriendInfo.getNickname());
                } else {
                    tvUserName.setText(mFriendInfo.getNickname() + "(" + mFriendInfo.getUser_name() + ")");
                }
            }else {
                tvUserName.setText(mFriendInfo.getNickname());
            }
        }
        // Both collapsed-bar titles show the nickname; setHeardUI decides which one is visible.
        tvCenterTitle.setText(mFriendInfo.getNickname());
        tvCenterOne.setText(mFriendInfo.getNickname());
        // Uses the profile's province and city when both are non-empty. Otherwise it falls back to
        // the stored "province" and "city" preferences. When no province is stored, it shows 北京 as
        // the province, and as the city too when the profile city is empty. A stored province with
        // no stored city leaves the city view unchanged.
        if (mFriendInfo.getUser_province() != null && !"".equals(mFriendInfo.getUser_province()) && !"".equals(mFriendInfo.getUser_city()) && mFriendInfo.getUser_city() != null) {
            tvProvince.setText(mFriendInfo.getUser_province() + "， ");
            tvCity.setText(mFriendInfo.getUser_city());
        } else {
            if (TextUtils.isEmpty(PreferencesUtils.getString(this, "province"))) {
                tvProvince.setText("北京， ");
                tvCity.setText(TextUtils.isEmpty(mFriendInfo.getUser_city()) ? "北京" : mFriendInfo.getUser_city());
            } else {
                tvProvince.setText(PreferencesUtils.getString(this, "province") + "， ");
                if (!TextUtils.isEmpty(PreferencesUtils.getString(this, "city"))) {
                    tvCity.setText(PreferencesUtils.getString(this, "city"));
                }
            }
        }

        // An empty or null signature hides the intro line; otherwise it is shown as given.
        if (null == mFriendInfo.getSignature() || mFriendInfo.getSignature().length() == 0) {
            tvIntro.setVisibility(View.GONE);
        } else {
            tvIntro.setText(mFriendInfo.getSignature());
        }

        // Friend, fan and dynamic counts pass through setCount, which shortens long numeric
        // strings.
        setCount(tvFollow, mFriendInfo.getFriend_num());
        setCount(tvFans, mFriendInfo.getFans_num());
        setCount(tvDynamic, mFriendInfo.getTotal_dynamic());

        tvTeam.setText(mFriendInfo.getLeague());//团队名称
        tvTiesan.setText(mFriendInfo.getTriathlon());//铁三名称
        // Club rows: when both ids are "0", the whole block and its divider are hidden. When only
        // one id is "0", that row is hidden and the other row gets zero top and bottom margins.
        // Params built from the existing ones keep only their width and height. When both ids are
        // set, both rows show.
        if (!(mFriendInfo.getTriathlon_id().equals("0") && mFriendInfo.getLeague_id().equals("0"))) {
            if (mFriendInfo.getTriathlon_id().equals("0")) {
                rlTiesan.setVisibility(View.GONE);
                LinearLayout.LayoutParams lays = new LinearLayout.LayoutParams(rlTeam.getLayoutParams());
                lays.setMargins(0, UIHelper.dip2px(context, 0),0, UIHelper.dip2px(context, 0));
                rlTeam.setLayoutParams(lays);
            }else if (mFriendInfo.getLeague_id().equals("0")) {
                rlTeam.setVisibility(View.GONE);
                LinearLayout.LayoutParams lays = new LinearLayout.LayoutParams(rlTiesan.getLayoutParams());
                lays.setMargins(0, UIHelper.dip2px(context, 0),0, UIHelper.dip2px(context, 0));
                rlTiesan.setLayoutParams(lays);
            }
        }else {
            llTeamTiesan.setVisibility(View.GONE);
            findViewById(R.id.viewLineHead).setVisibility(View.GONE);
        }
    }

    /**
     * A count longer than four characters that YetuUtils.isNumber accepts is shown in thousands
     * with one decimal and a "k": "12345" becomes 12.345, shown as "12.3k", while "9999" stays as
     * is. The decimal separator follows the default locale, and count must be non-null.
     */
    private void setCount(TextView textView, String count) {
        if (count.length() > 4 && YetuUtils.isNumber(count)) {
            textView.setText(String.format("%1$.1fk", Float.parseFloat(count) / 1000));
        } else {
            textView.setText(count);
        }
    }

    /**
     * The adapter uses the activity's support fragment manager; its page count and titles come
     * from mList.
     */
    private void setupViewPager(ViewPager viewPager) {
        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5000 is the request code used when tvEdit opens the profile editor; any return from it,
        // whatever resultCode, triggers a quiet reload so edits show.
        if (requestCode == 5000) {
            getFriendOrMineInfo(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for the header controls and for the share popup's buttons, since
        // tvRightFirst passes this activity to the popup as its click listener.
        switch (v.getId()) {
            case R.id.share_weixin_friend:
                //微信好友
                menuWindow.dismiss();
                // Each share case dismisses the popup and passes ShowShare a title and subtitle
                // formatted with user_name, plus the share URL and icon URL; it then logs a share
                // event through shareGZEvent.
                showShare.showShareWeiXinFriend(context,true, getString(R.string.share_personal_title_,mFriendInfo.getUser_name()), getString(R.string.wechat_share_personal_subtitle_,mFriendInfo.getUser_name()), mFriendInfo.getShare_url(), mFriendInfo.getIcon_url(), false);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend_around:
                //微信朋友圈
                if (mFriendInfo == null) return;
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(context, false, getString(R.string.share_personal_title_, mFriendInfo.getUser_name()), getString(R.string.wechat_share_personal_subtitle_, mFriendInfo.getUser_name()), mFriendInfo.getShare_url(), mFriendInfo.getIcon_url(), false);
                shareGZEvent();
                break;
            case R.id.share_qq:
                //QQ
                if (mFriendInfo == null) return;
                menuWindow.dismiss();
                showShare.showShareQQ(context, false, getString(R.string.share_personal_title_,mFriendInfo.getUser_name()), getString(R.string.wechat_share_personal_subtitle_,mFriendInfo.getUser_name()), mFriendInfo.getShare_url(), mFriendInfo.getIcon_url(), false);
                shareGZEvent();
                break;
            case R.id.share_qzone:
                //QQ空间
                if (mFriendInfo == null) return;
                menuWindow.dismiss();
                showShare.showShareQQZone(context, false, getString(R.string.share_personal_title_,mFriendInfo.getUser_name()), getString(R.string.wechat_share_personal_subtitle_,mFriendInfo.getUser_name()), mFriendInfo.getShare_url(), mFriendInfo.getIcon_url(), false);
                shareGZEvent();
                break;
            case R.id.share_twitter:
                //推特
                if (mFriendInfo == null) return;
                menuWindow.dismiss();
                showShare.showShareTwitter(context, true, getString(R.string.share_personal_title_, mFriendInfo.getUser_name()), getString(R.string.wechat_share_personal_subtitle_, mFriendInfo.getUser_name()), mFriendInfo.getShare_url(), mFriendInfo.getIcon_url(), false);
                shareGZEvent();
                break;
            case R.id.share_facebook:
                if (mFriendInfo == null) return;
                menuWindow.dismiss();
                showShare.showShareFacebook(context, false, getString(R.string.share_personal_title_, mFriendInfo.getUser_name()), getString(R.string.wechat_share_personal_subtitle_, mFriendInfo.getUser_name()), mFriendInfo.getShare_url(), mFriendInfo.getIcon_url(), false);
                shareGZEvent();
                break;
            case R.id.share_sina:
                //新浪微博
                if (mFriendInfo == null) return;
                menuWindow.dismiss();
                // The Weibo share takes only the title and share URL, with no subtitle or image.
                showShare.showShareXinlangWeibo(this, false, getString(R.string.share_personal_title_, mFriendInfo.getUser_name()), mFriendInfo.getShare_url(), false);
                shareGZEvent();
                break;
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            case R.id.tvAddFriend:
                // A blocking wait dialog is shown here. addMember dismisses it in both callbacks.
                // Before the profile has loaded (mFriendInfo null) the tap does nothing.
                if (mFriendInfo == null) return;
                addFriendDialog = CustomDialog.createLoadingDialog(this, getString(R.string.waiting), false);
                addFriendDialog.show();
                addMember();
                break;
            // The avatar tap opens the photo viewer with a one-item list holding the icon URL, or
            // "" when absent. It uses a shared-element transition named "image" plus that URL.
            case R.id.imgMine:
                if (mFriendInfo == null) return;
                Intent intent = new Intent(context,ImagePagerActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("need_what_type", 1);
                ArrayList<UserPhotoDataEntity.PhotoData> list = new ArrayList<>();
                UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
                String icon_url = mFriendInfo != null && mFriendInfo.getIcon_url() != null ? mFriendInfo.getIcon_url() : "";
                photoData.setImage_url(icon_url);
                list.add(photoData);
                bundle.putSerializable("photo_detail", list);
                intent.putExtras(bundle);
                ShareActivityUilt.goShareActivity(ActivityHomePageOfMine.this, intent, imgMine, "image"+icon_url);
                break;
            // The follow count or its label opens the follow list. fromWhere is "me" when the
            // loaded profile belongs to the signed-in user, else "her"; user_id is targetId, which
            // is null on an own page opened without one.
            case R.id.tvDistance:
            case R.id.tvDistanceNotice:
                if (mFriendInfo == null) return;
                Intent intentFollow = new Intent(this, ActivityMyFollow.class);
                if (mFriendInfo.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    intentFollow.putExtra("fromWhere", "me");
                } else {
                    intentFollow.putExtra("fromWhere", "her");
                }
                intentFollow.putExtra("user_id", targetId);
                startActivity(intentFollow);
                StatisticsTrackUtil.simpleTrack(this, "TA的主页-关注列表");
                StatisticsTrackUtil.simpleTrackMob(this, "ta_profile_followList");
                break;
            // The fans count or its label opens the fans list, choosing "me" or "her" the same way
            // as the follow list.
            case R.id.tvScore:
            case R.id.tvScoreNotice:
                if (mFriendInfo == null) return;
                StatisticsTrackUtil.simpleTrack(this, "TA的主页-粉丝列表");
                StatisticsTrackUtil.simpleTrackMob(this, "ta_profile_fansList");
                Intent intentMyFans = new Intent(this, ActivityMyFans.class);
                if (mFriendInfo.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    intentMyFans.putExtra("fromWhere", "me");
                } else {
                    intentMyFans.putExtra("fromWhere", "her");
                }
                intentMyFans.putExtra("user_id", targetId);
                startActivity(intentMyFans);
                break;
            // Selects the dynamic tab by title, doing nothing before the tabs exist. The position
            // defaults to 0, and "动态" is never removed from mList.
            case R.id.tvDynamic:
            case R.id.tvDynamicNotice:
                if (tabLayout == null) return;
                int tabPosition = 0;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).equals("动态")) {
                        tabPosition = i;
                    }
                }
                tabLayout.getTabAt(tabPosition).select();
                break;
            case R.id.rlTeam:
                if (mFriendInfo == null) return;
                // Opens the team page with the league id and name, tagged with the source values
                // the team page reads.
                Intent intentTeam = new Intent(context, ActivityClubHome.class);
                intentTeam.putExtra("league_id", mFriendInfo.getLeague_id());
                intentTeam.putExtra("team_name", mFriendInfo.getLeague());
                intentTeam.putExtra("from", "车队排行主页");
                intentTeam.putExtra("zgsrc", "个人主页");
                StatisticsTrackUtil.simpleTrack(context, "TA的主页-我的车队");
                StatisticsTrackUtil.simpleTrackMob(context, "ta_profile_team");
                startActivity(intentTeam);
                break;
            case R.id.rlTiesan:
                if (mFriendInfo == null) return;
                // Opens the triathlon club page, passing the triathlon id under the "league_id"
                // key.
                Intent intentTiesan = new Intent(context, ActivityTiesanHome.class);
                intentTiesan.putExtra("league_id",mFriendInfo.getTriathlon_id());
                intentTiesan.putExtra("zgsrc", "个人主页");
                StatisticsTrackUtil.simpleTrack(context, "TA的主页-铁三俱乐部");
                StatisticsTrackUtil.simpleTrackMob(context, "ta_profile_club");
                startActivity(intentTiesan);
                break;
            // When this page was opened from the chat screen, sending a message just finishes back
            // to it. Otherwise it opens ChatActivity for this user, forwards the zgsrc extra and
            // finishes this page.
            case R.id.tvSendMessage:
                if(mFriendInfo == null) return;
                StatisticsTrackUtil.simpleTrack(context, "TA的主页-发消息");
                StatisticsTrackUtil.simpleTrackMob(context, "ta_profile_chat");
                if (fromWhere != null && fromWhere.equals("聊天界面")) {
                    finish();
                    break;
                }
                if (mFriendInfo != null) {
                    Intent intentChat = new Intent(this, ChatActivity.class);
                    intentChat.putExtra("fromWhere", "资料");
                    intentChat.putExtra("user_id", mFriendInfo.getUser_id());
                    intentChat.putExtra("nikeName", mFriendInfo.getNickname());
                    intentChat.putExtra("icon", mFriendInfo.getIcon_url());
                    intentChat.putExtra("vip_flag", mFriendInfo.getVip_flag());
                    intentChat.putExtra("targettype", "1");
                    intentChat.putExtra("zgtype", "我的关注");
                    intentChat.putExtra("zgsrc", getIntent().getStringExtra("zgsrc"));
                    startActivity(intentChat);
                    finish();
                }
                break;
            case R.id.tvEdit:
                StatisticsTrackUtil.simpleTrack(this, "我的-个人主页-修改资料");
                StatisticsTrackUtil.simpleTrackMob(this, "my_profile_modify");
                // Opens the profile editor for result code 5000, handled in onActivityResult.
                startActivityForResult(new Intent(context, ActivityUserDetail.class), 5000);
                break;
            case R.id.tvFirstTitles:
                onBackPressed();
                break;
            case R.id.tvRightFirst:
                if (mFriendInfo==null) return;
                // Share is offered only when friend_flag is "0" or "2". A fresh popup receives
                // this activity as its listener, so its buttons return to the share cases above.
                if ("0".equals(mFriendInfo.getFriend_flag()) || "2".equals(mFriendInfo.getFriend_flag())){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("src", "个人主页");
                    MobclickAgent.onEvent(context, "share", map);
                    menuWindow = new SelectPicPopupWindow();
                    menuWindow.CreateSharePopupWindow(this, this);
                    menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    /**
     * Sends the analytics event "share" with source 个人主页 after each share action.
     */
    private void shareGZEvent(){
        HashMap<String,String> map = new HashMap<>();
        map.put("来源", "个人主页");
        StatisticsTrackUtil.trackMob(context, "share",map);
    }
    /**
     * 关注用户
     */
    void addMember(){
        // Toggles following. A current attent_flag of "1" or "2" (followed or mutual) sends "0" to
        // unfollow; anything else sends "1" to follow, under request type "41".
        if (mFriendInfo==null) return;
        final String attent_flag;
        if ("1".equals(mFriendInfo.getAttent_flag())||"2".equals(mFriendInfo.getAttent_flag())){
            attent_flag = "0";
        }else {
            attent_flag = "1";
        }
        Map<Object, Object> params = new HashMap<>();
        params.put("type", "41");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("target_id", targetId);
        params.put("attent_flag", attent_flag);
        new YetuClient().UserAttention(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // After a follow, friend_flag becomes "1" and the server's attent_flag from "data"
                // sets the button: 0 follow, 1 followed, any other value mutual. If "data" or the
                // field is missing, flag stays 1 and the button shows followed.
                if (attent_flag.equals("1")) {
                    mFriendInfo.setFriend_flag("1");
                    int flag = 1;
                    try {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        flag = jsonObject1.getInt("attent_flag");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mFriendInfo.setAttent_flag(String.valueOf(flag));
                    if (flag == 0) {
                        tvAddFriend.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                        tvAddFriend.setText(getString(R.string.follow));
                        tvAddFriend.setTextColor(getResources().getColor(R.color.white));
                    } else if (flag == 1) {
                        tvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                        tvAddFriend.setText(getString(R.string.followd));
                        tvAddFriend.setTextColor(getResources().getColor(R.color.greendeep));
                    } else {
                        tvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                        tvAddFriend.setText(getString(R.string.followd_each));
                        tvAddFriend.setTextColor(getResources().getColor(R.color.greendeep));
                    }
                } else {
                    // After an unfollow both flags drop to "0" and the button returns to the green
                    // follow state.
                    mFriendInfo.setAttent_flag("0");
                    mFriendInfo.setFriend_flag("0");

                    tvAddFriend.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                    tvAddFriend.setText(getString(R.string.follow));
                    tvAddFriend.setTextColor(getResources().getColor(R.color.white));
                }
                // The wait dialog is dismissed only after the button reflects the new state.
                addFriendDialog.dismiss();

                HashMap<String, String> map = new HashMap<>();
                map.put("来源", "TA的主页");

                // With the "scrollDynamic" extra set, any successful follow or unfollow selects
                // the dynamic tab, found by title as in onClick.
                if (scrollToDynamicWhenLoad){
                    int tabPosition = 0;
                    for (int i=0;i<mList.size();i++){
                        if (mList.get(i).equals("动态")){
                            tabPosition=i;
                        }
                    }
                    tabLayout.getTabAt(tabPosition).select();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // On failure the server's error text is shown and mFriendInfo keeps its previous
                // flags.
                addFriendDialog.dismiss();
                YetuUtils.showCustomTip(error);
            }
        },params);
        // These analytics events fire as soon as the request is sent, before its result is known;
        // the extra track event is sent only for a follow.
        HashMap<String, String> map = new HashMap<>();
        map.put("src", "TA的主页");
        MobclickAgent.onEvent(context, "discovery_moment_followUser", map);
        if ("1".equals(attent_flag)){
            StatisticsTrackUtil.simpleTrack(this, "发现-骑行圈-关注", "来源", "TA的主页");
        }
    }

    /**
     * Pager adapter keyed by the titles in mList. Each title maps to one fragment type, created
     * with targetId in its arguments the first time getItem is asked for it and kept in the fields
     * below.
     */
    public class InfoAdapter extends FragmentPagerAdapter {

        public InfoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The page title is the tab string itself, so tab labels and lookups use the same
            // text.
            return mList.get(position).toString();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (mList.get(position).equals("成就")) {
                if (fragmentSuccess == null) {
                    fragmentSuccess = new FragmentSuccess();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", targetId);
                    bundle.putString("year", "1");
                    fragmentSuccess.setArguments(bundle);
                    return fragmentSuccess;
                }
            } else if (mList.get(position).equals("历史")) {
                if (fragmentHistory == null) {
                    fragmentHistory = new FragmentHistory();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", targetId);
                    fragmentHistory.setArguments(bundle);
                    return fragmentHistory;
                }
            } else if (mList.get(position).equals("动态")) {
                if (fragmentDynamic == null) {
                    fragmentDynamic = new FragmentDynamic();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", targetId);
                    fragmentDynamic.setArguments(bundle);
                    return fragmentDynamic;
                }
            } else if (mList.get(position).equals("勋章")) {
                if (fragmentMedal == null) {
                    fragmentMedal = new FragmentMedal();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", targetId);
                    bundle.putString("where", "home");
                    fragmentMedal.setArguments(bundle);
                    return fragmentMedal;
                }
            } else if (mList.get(position).equals("轨迹")) {
                // The 轨迹 tab is backed by FragmentTrackList, held in fragmentNewsEvent.
                if (fragmentNewsEvent == null) {
                    fragmentNewsEvent = new FragmentTrackList();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", targetId);
                    fragmentNewsEvent.setArguments(bundle);
                    return fragmentNewsEvent;
                }
            } else if (mList.get(position).equals("点评")) {
                if (fragmentOpinion == null) {
                    fragmentOpinion = new FragmentOpinion();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", targetId);
                    fragmentOpinion.setArguments(bundle);
                    return fragmentOpinion;
                }
            } else if (mList.get(position).equals("装备")) {
                if (fragmentEquipment == null) {
                    fragmentEquipment = new FragmentEquipment();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetId", targetId);
                    fragmentEquipment.setArguments(bundle);
                    return fragmentEquipment;
                }
            } else {
                // Titles not matched above get a fresh FragmentSuccess each time.
                return new FragmentSuccess();
            }

            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * One cached fragment per title, filled lazily by getItem.
         */
        FragmentDynamic fragmentDynamic;
        FragmentMedal fragmentMedal;
        FragmentTrackList fragmentNewsEvent;
        FragmentSuccess fragmentSuccess;
        FragmentHistory fragmentHistory;
        FragmentEquipment fragmentEquipment;
        FragmentOpinion fragmentOpinion;
    }

    /**
     * Adjusts each tab's margins and width by reading TabLayout's private mTabStrip field through
     * reflection. Each tab child gets zero padding, the given left and right margins and a fixed
     * width, replacing its previous layout params.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip, int width) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // dip values are converted with the system display metrics and truncated: 10 dp at density
        // 2.625 is 26.25, which becomes 26 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        int width1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = left;
            params.rightMargin = right;
            params.width = width1;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * 动态关注其他用户刷新。
     *
     * @param attent_flag 关注状态
     */
    public void setAttentRefresh(String attent_flag) {
        // Updates the cached attent_flag and the follow button only when the new value differs:
        // "0" not followed, "1" followed, anything else mutual. It needs mFriendInfo loaded and a
        // non-null argument.
        if (!attent_flag.equals(mFriendInfo.getAttent_flag())) {
            mFriendInfo.setAttent_flag(attent_flag);
            if ("0".equals(attent_flag)) {//未关注
                tvAddFriend.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                tvAddFriend.setText(getString(R.string.follow));
                tvAddFriend.setTextColor(getResources().getColor(R.color.white));

            } else if ("1".equals(attent_flag)) {//关注
                tvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                tvAddFriend.setText(getString(R.string.followd));
                tvAddFriend.setTextColor(getResources().getColor(R.color.greendeep));
            } else {//相互关注
                tvAddFriend.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                tvAddFriend.setText(getString(R.string.followd_each));
                tvAddFriend.setTextColor(getResources().getColor(R.color.greendeep));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Once the profile has loaded, the current attent_flag is returned under "isAttent" with
        // result code 901. It is set before super.onBackPressed finishes the activity, so the
        // caller receives it.
        if (mFriendInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("isAttent", mFriendInfo.getAttent_flag());
            setResult(901, intent);
        }
        super.onBackPressed();
    }

    /**
     * 根据勋章数设置标题，他人无勋章时移除勋章页
     * @param medal_num 勋章数
     */
    private void medalStatus(int medal_num) {
        // On the own page the subtitle always shows the count, so 0 gives "0 个勋章". On someone
        // else's page zero removes "勋章" from mList, otherwise the count shows. The text reads
        // mFriendInfo.getMedal_num(); every caller passes that same value as medal_num.
        if (isMy) {
            if (medal_num==0){
                tvCenterTwo.setText(mFriendInfo.getMedal_num() + " 个勋章");
            }else {
                tvCenterTwo.setText(mFriendInfo.getMedal_num() + " 个勋章");
            }
        }else {
            if (medal_num==0){
                mList.remove("勋章");
            }else {
                tvCenterTwo.setText(mFriendInfo.getMedal_num() + " 个勋章");
            }
        }
    }
}
