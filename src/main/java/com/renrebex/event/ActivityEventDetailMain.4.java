package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EventListEntity;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.utils.MatrixPxDipUtil;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.pulltozoom.PullToZoomListView;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件详情界面
 *
 */
@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements View.OnClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener {
    public static String eventid = "";
    private FaceRelativeLayout FaceRelativeLayout;
    private ImageView buttomLine;
    RelativeLayout content;
    private ActivityEventDetailMain context;
    private View declareDivider;
    private EditText etReply;
    private TextView eventAdd;
    private String eventId;
    private TextView eventName;
    private TextView eventPoster;
    private TextView eventRigsterTime;
    private TextView eventTime;
    private FrameLayout footViewHodler;
    private String fromWhere;
    AlphaAnimation hideAnimation;
    private ImageView iEventImg;
    private ImageView imgEvent;
    private ImageView imgFace;
    private ImageView imgGodecail;
    private ImageView imgPoster;
    private InputMethodManager imm;
    private int itemPosition;
    private ImageView ivCollect;
    private ImageView ivCollectResult;
    private ImageView ivEventHostInfo;
    private ImageView ivOnlineGo;
    ImageView ivPhotoNumBg;
    private ImageView ivShadow;
    private ImageView ivTop;
    private ImageView iv_Match;
    private ImageView iv_weather;
    private LinearLayout lin_weather;
    LinearLayout llAllTags;
    private LinearLayout llDeclare;
    private LinearLayout llEventCash;
    private LinearLayout llEventHistory;
    private LinearLayout llEventHost;
    private LinearLayout llEventIntroduction;
    private LinearLayout llEventPart;
    private LinearLayout llEventResults;
    private LinearLayout llMaskBottom;
    private LinearLayout llNonage;
    private LinearLayout llSend;
    private LinearLayout llStateHint;
    private LinearLayout llStateStop;
    LinearLayout llTags;
    LinearLayout llTitleTab;
    LinearLayout llTitleTab2;
    private RelativeLayout ll_facechoose;
    private RelativeLayout llbottom_1;
    LinearLayout llevent_detail;
    LinearLayout lloption;
    private ImageLoader loader;
    private LinearLayout ly_rl_Details;
    private LinearLayout ly_rl_Details2;
    private Dialog mDialog;
    private EventListEntity.EventContent mEventContent;
    private TextView noDianping;
    private LinearLayout progressBar1;
    private XLHRatingBar ratingBar;
    private RelativeLayout rlActivity;
    private RelativeLayout rlActivity2;
    private RelativeLayout rlAddress;
    private RelativeLayout rlCollect;
    private RelativeLayout rlComment;
    private RelativeLayout rlDynamic;
    private RelativeLayout rlHead;
    private RelativeLayout rlMask;
    private RelativeLayout rlNetErrorContent;
    RelativeLayout rlNothingToshow;
    private RelativeLayout rlPoster;
    private RelativeLayout rlReport;
    private RelativeLayout rlReport2;
    private RelativeLayout rlVideo;
    private RelativeLayout rlVideo2;
    private RelativeLayout rl_Details;
    private RelativeLayout rl_Details2;
    private RelativeLayout rl_input;
    private ShowShare showShare;
    RelativeLayout smallLoading;
    private SharedPreferences sp;
    private View space1;
    private String src;
    private TextView tvActivity;
    private TextView tvActivity2;
    private TextView tvActivityDeliver;
    private TextView tvActivityDeliver2;
    private TextView tvCenterTitle;
    private TextView tvCollect;
    private TextView tvCollectTip;
    private TextView tvCommentNum;
    private TextView tvEventHost;
    private TextView tvFirstTitle;
    private TextView tvMaskApply;
    private TextView tvNonage;
    private TextView tvNonageInfo;
    TextView tvNothingNotice;
    private TextView tvOnline;
    private TextView tvReloading;
    private TextView tvReport;
    private TextView tvReport2;
    private TextView tvReportDeliver;
    private TextView tvReportDeliver2;
    private TextView tvResult;
    private TextView tvRightFirst;
    private TextView tvScore;
    private TextView tvSendReply;
    private TextView tvState;
    private TextView tvStateHintInfo;
    private TextView tvStateStop;
    private TextView tvStateStopInfo;
    private TextView tvTotal;
    private TextView tvVideo;
    private TextView tvVideo2;
    private TextView tvVideoDeliver;
    private TextView tvVideoDeliver2;
    private TextView tv_Details;
    private TextView tv_Details2;
    private TextView tv_Match;
    private TextView tv_apply;
    private TextView tv_lineDetails;
    private TextView tv_lineDetails2;
    private TextView tv_online_apply;
    private TextView tv_weather;
    private PullToZoomListView zoomAll;
    private String type = "";
    private String eventLevel = "";
    AtomicInteger stateProgress = new AtomicInteger(0);
    public int screenHeight = 0;
    public int fullHeight = 0;
    public boolean hasSend = false;
    private boolean hasFail = false;

    /**
     * Looks up and wires every view of the detail screen and reads the launch extras. It must run
     * after the layout is set and after the context field is assigned, because the weather
     * tracking, the dip conversions and the input method lookup all read that field.
     */
    @SuppressLint("WrongViewCast")
    private void initUI() {
        hideHead();
        progressBar1 = (LinearLayout) findViewById(R.id.progressBar);// 进度条
        rlComment = (RelativeLayout) findViewById(R.id.rlComment);// 评论整体部分
        noDianping = (TextView) findViewById(R.id.noDianping);// 暂无点评
        ratingBar = (XLHRatingBar) findViewById(R.id.ratingbar);// 星级评价
        tvScore = (TextView) findViewById(R.id.tvScore);// 评价分数
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);// 总的评论数

        lin_weather = (LinearLayout) findViewById(R.id.lin_weather);
        iv_weather = (ImageView) findViewById(R.id.iv_weather);
        tv_weather = (TextView) findViewById(R.id.tv_weather);

        tvCollectTip = (TextView) findViewById(R.id.tvCollectTip);// 收藏时的提示
        lin_weather.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The statistics key depends on the event type. For cycling, a level of "19" is
                // tracked as pushbike and any other or empty level as bike. Any type other than 1,
                // 2 or 3 also falls back to the pushbike key.
                if ("1".equals(type)) {// 骑行
                    if (TextUtils.isEmpty(eventLevel)) {
                        StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_weather");
                    } else {
                        if (eventLevel.equals("19")) {
                            StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_weather");

                        } else {
                            StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_weather");

                        }
                    }

                } else if ("3".equals(type)) {// 跑步
                    StatisticsTrackUtil.simpleTrackMob(context, "running_detail_weather");

                } else if ("2".equals(type)) {// 铁三
                    StatisticsTrackUtil.simpleTrackMob(context, "triathlon_detail_weather");
                } else {
                    StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_weather");
                }
                // The weather screen only receives the event id. It gets no other event data from
                // here.
                Intent intent = new Intent(ActivityEventDetailMain.this, ActivityWeather.class);
                intent.putExtra("event_id", eventId);
                startActivity(intent);
            }
        });
        llStateHint = (LinearLayout) findViewById(R.id.llStateHint);// 报名状态提示
        tvStateHintInfo = (TextView) findViewById(R.id.tvStateHintInfo);// 报名状态的Info
        space1 = (View) findViewById(R.id.space1);// Tab 下面的线
        mDialog = new Dialog(this, R.style.loading_dialog);
        // The loading dialog can be dismissed with the back key.
        mDialog.setCancelable(true);
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        screenHeight = dm2.heightPixels;
        // This is the usable height under the top chrome: the screen height minus 162dp. For
        // example, 1920px minus 486px (162dp at density 3) leaves 1434px. The "nothing to show"
        // panel is sized to this further down, so it fills the list area.
        fullHeight = screenHeight - MatrixPxDipUtil.dip2px(context, 162.0f);
        // Mode 0 is the private mode, so only this app can read the preferences file.
        sp = getSharedPreferences("ActivityEventDetailMain", 0);
        zoomAll = (PullToZoomListView) findViewById(R.id.ZoomAll);
        zoomAll.setOnScrollListener(this);
        // Besides the footer added by addfootView, a FrameLayout holder wrapping the pull-down
        // item is added as a footer. Its content can then be swapped without removing the footer
        // from the list.
        addfootView();
        View emptyView = getLayoutInflater().inflate(R.layout.item_pull_down, null, false);
        footViewHodler = new FrameLayout(this);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        footViewHodler.addView(emptyView, flp);
        zoomAll.addFooterView(footViewHodler);
        imgEvent = (ImageView) findViewById(R.id.imgEvent);
        imgEvent.setOnClickListener(this);
        ivShadow = (ImageView) findViewById(R.id.ivShadow);
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) ivShadow.getLayoutParams();
        // The shadow spans half of whatever is left of 128dp after the toolbar height. For
        // example, a toolbarHeight of 48 gives (128 - 48) / 2 = 40dp.
        lp.height = UIHelper.dip2px(this, (128 - YetuApplication.toolbarHeight) / 2);
        ivShadow.setLayoutParams(lp);
        content = (RelativeLayout) findViewById(com.yalantis.ucrop.R.id.content);
        rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitles);// 返回键
        tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);// 标题
        tvRightFirst = (TextView) findViewById(R.id.tvRightFirst);// 转发键
        tvResult = (TextView) findViewById(R.id.tvResult);// 活动成绩
        ivCollectResult = (ImageView) findViewById(R.id.ivCollectResult);// 收藏成功或失败
        tvFirstTitle.setOnClickListener(this);
        tvRightFirst.setOnClickListener(this);
        rlCollect = (RelativeLayout) findViewById(R.id.rlCollect);
        rlCollect.setOnClickListener(this);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        tvCollect = (TextView) findViewById(R.id.tvCollect);
        ivTop = (ImageView) findViewById(R.id.event_detail_line_2);
        rlNothingToshow = (RelativeLayout) findViewById(R.id.rlNothingToshow);
        // The panel's height is set by hand from fullHeight rather than taken from the layout.
        ViewGroup.LayoutParams lps = rlNothingToshow.getLayoutParams();
        lps.height = fullHeight;
        rlNothingToshow.setLayoutParams(lps);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        llevent_detail = (LinearLayout) findViewById(R.id.llevent_detail);
        lloption = (LinearLayout) findViewById(R.id.lloption);

        tvActivity = (TextView) findViewById(R.id.tvActivity);
        tvReport = (TextView) findViewById(R.id.tvReport);
        tvVideo = (TextView) findViewById(R.id.tvVideo);
        tvActivityDeliver = (TextView) findViewById(R.id.tvActivityDeliver);
        tvReportDeliver = (TextView) findViewById(R.id.tvReportDeliver);
        tvVideoDeliver = (TextView) findViewById(R.id.tvVideoDeliver);
        rlActivity = (RelativeLayout) findViewById(R.id.rlActivity);
        rlReport = (RelativeLayout) findViewById(R.id.rlReport);
        rlVideo = (RelativeLayout) findViewById(R.id.rlVideo);

        tvActivity2 = (TextView) findViewById(R.id.tvActivity2);
        tvReport2 = (TextView) findViewById(R.id.tvReport2);
        tvVideo2 = (TextView) findViewById(R.id.tvVideo2);
        tvActivityDeliver2 = (TextView) findViewById(R.id.tvActivityDeliver2);
        tvReportDeliver2 = (TextView) findViewById(R.id.tvReportDeliver2);
        tvVideoDeliver2 = (TextView) findViewById(R.id.tvVideoDeliver2);
        rlActivity2 = (RelativeLayout) findViewById(R.id.rlActivity2);
        rlReport2 = (RelativeLayout) findViewById(R.id.rlReport2);
        rlVideo2 = (RelativeLayout) findViewById(R.id.rlVideo2);

        tvActivity.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvVideo.setOnClickListener(this);
        rlActivity.setOnClickListener(this);
        rlReport.setOnClickListener(this);
        rlVideo.setOnClickListener(this);

        tvActivity2.setOnClickListener(this);
        tvReport2.setOnClickListener(this);
        tvVideo2.setOnClickListener(this);
        rlActivity2.setOnClickListener(this);
        rlReport2.setOnClickListener(this);
        rlVideo2.setOnClickListener(this);
        eventName = (TextView) findViewById(R.id.eventName);
        eventTime = (TextView) findViewById(R.id.eventTime);
        eventRigsterTime = (TextView) findViewById(R.id.eventRigsterTime);
        eventAdd = (TextView) findViewById(R.id.eventAdd);
        rl_Details = (RelativeLayout) findViewById(R.id.rl_Details);
        rl_Details.setOnClickListener(this);

        rl_Details2 = (RelativeLayout) findViewById(R.id.rl_Details2);
        rl_Details2.setOnClickListener(this);

        ly_rl_Details = (LinearLayout) findViewById(R.id.ly_rl_Details);
        ly_rl_Details2 = (LinearLayout) findViewById(R.id.ly_rl_Details2);

        tv_Details = (TextView) findViewById(R.id.tv_Details);// 发布看点
        tv_Details2 = (TextView) findViewById(R.id.tv_Details2);// 发布攻略
        tv_lineDetails = (TextView) findViewById(R.id.tv_lineDetails);// 选中看点是底下的线
        tv_lineDetails2 = (TextView) findViewById(R.id.tv_lineDetails2);// 选中发布攻略底下的线

        eventPoster = (TextView) findViewById(R.id.eventPoster);// 比赛海报
        rlPoster = (RelativeLayout) findViewById(R.id.rlPoster);// 点击比赛海报
        rlPoster.setOnClickListener(this);
        imgPoster = (ImageView) findViewById(R.id.imgPoster);// 参加比赛的人
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);// 活动地点
        rlAddress.setOnClickListener(this);
        imgGodecail = (ImageView) findViewById(R.id.imgGodecail);
        rlDynamic = (RelativeLayout) findViewById(R.id.rlDynamic);// 赛事动态
        rlDynamic.setOnClickListener(this);
        llEventPart = (LinearLayout) findViewById(R.id.llEventPart);// 参赛选手
        llEventPart.setOnClickListener(this);
        llEventResults = (LinearLayout) findViewById(R.id.llEventResults);// 查看成绩
        llEventResults.setOnClickListener(this);
        llEventHistory = (LinearLayout) findViewById(R.id.llEventHistory);// 查看历届赛况
        llEventHistory.setOnClickListener(this);
        iv_Match = (ImageView) findViewById(R.id.iv_Match);
        tv_Match = (TextView) findViewById(R.id.tv_Match);
        llEventIntroduction = (LinearLayout) findViewById(R.id.llEventIntroduction);// 赛事介绍
        llEventIntroduction.setOnClickListener(this);
        llEventCash = (LinearLayout) findViewById(R.id.llEventCash);// 报名参赛
        iEventImg = (ImageView) findViewById(R.id.iEventImg);// 报名参赛图片
        tv_apply = (TextView) findViewById(R.id.tv_apply);// 报名参赛的按钮
        buttomLine = (ImageView) findViewById(R.id.buttomLine);// Tab下面的线
        tv_online_apply = (TextView) findViewById(R.id.tv_online_apply); // 我要上线的按钮
        tv_online_apply.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        llEventCash.setOnClickListener(this);

        // The header background starts fully transparent, and the centre title starts hidden.
        rlHead.getBackground().setAlpha(0);
        tvCenterTitle.setVisibility(View.GONE);
        llTitleTab = (LinearLayout) findViewById(R.id.llTitleTab);// 浮动的title
        llTitleTab2 = (LinearLayout) findViewById(R.id.llTitleTab2);
        // Only the first tab row is shown at first. The second row starts hidden.
        llTitleTab2.setVisibility(View.GONE);

        smallLoading = (RelativeLayout) findViewById(R.id.smallLoading);
        smallLoading.setVisibility(View.GONE);
        // 评论数据源
        new ArrayList<>();
        etReply = (EditText) findViewById(R.id.etReply);
        ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
        // The emoji panel and the reply input both start hidden.
        ll_facechoose.setVisibility(View.GONE);
        tvSendReply = (TextView) findViewById(R.id.tvSendReply);// 发送评论
        tvSendReply.setOnClickListener(this);
        imgFace = (ImageView) findViewById(R.id.imgFace);// 评论发送表情
        etReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reply box closes the emoji panel, so the panel and the keyboard do
                // not both show at once.
                ll_facechoose.setVisibility(View.GONE);
            }
        });
        FaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceBottom);
        // The emoji panel writes the chosen emoji into etReply. That is why it is linked to the
        // input field here.
        FaceRelativeLayout.setEditText(etReply);
        FaceRelativeLayout.setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {
            @Override
            public void onCorpusSelected(ChatEmoji emoji) {
            }

            @Override
            public void onCorpusDeleted() {
            }
        });
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        rl_input.setVisibility(View.GONE);// 评论布局
        imgFace.setOnClickListener(this);
        llSend = (LinearLayout) findViewById(R.id.llSend);// 发送评论的布局
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This fades the collect result icon out over 2 seconds. The view is set to GONE when the
        // fade ends; otherwise it would reappear at full alpha.
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(2000);
        // With fill-before, the icon starts the fade at full opacity.
        hideAnimation.setFillBefore(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCollectResult.setVisibility(View.GONE);
            }
        });
        tvTotal = (TextView) findViewById(R.id.tvTotal);// 照片张数
        tvTotal.bringToFront();
        ivPhotoNumBg = (ImageView) findViewById(R.id.ivPhotoNumBg);// 照片张数的背景
        ivPhotoNumBg.bringToFront();
        llbottom_1 = (RelativeLayout) findViewById(R.id.llbottom_1);
        tvEventHost = (TextView) findViewById(R.id.tvEventHost);
        tvEventHost.setOnClickListener(this);

        llEventHost = (LinearLayout) findViewById(R.id.llEventHost);
        llEventHost.setOnClickListener(this);
        ivEventHostInfo = (ImageView) findViewById(R.id.ivEventHostInfo);
        tvOnline = (TextView) findViewById(R.id.tvOnline);
        tvState = (TextView) findViewById(R.id.tvState);
        llDeclare = (LinearLayout) findViewById(R.id.llDeclare);
        llNonage = (LinearLayout) findViewById(R.id.llNonage);
        llStateStop = (LinearLayout) findViewById(R.id.llStateStop);
        declareDivider = (View) findViewById(R.id.declareDivider);
        tvNonage = (TextView) findViewById(R.id.tvNonage);
        tvNonageInfo = (TextView) findViewById(R.id.tvNonageInfo);
        tvStateStop = (TextView) findViewById(R.id.tvStateStop);
        tvStateStopInfo = (TextView) findViewById(R.id.tvStateStopInfo);
        ivOnlineGo = (ImageView) findViewById(R.id.ivOnlineGo);
        ivOnlineGo.setOnClickListener(this);
        llAllTags = (LinearLayout) findViewById(R.id.llAllTags);
        llTags = (LinearLayout) findViewById(R.id.llTags);
        loader = ImageLoader.getInstance();

        // The static eventid is shared by every instance of this screen, so opening another event
        // detail overwrites it for all of them. eventId keeps this instance's own copy.
        eventid = eventId = getIntent().getStringExtra("event_id");
        // When the launcher passes no "items" extra, 99998 is used as the position.
        itemPosition = getIntent().getIntExtra("items", 99998);
        fromWhere = getIntent().getStringExtra("fromWhere");
        src = getIntent().getStringExtra("src");
        // This may be null when the launcher passes no event content.
        mEventContent = (EventListEntity.EventContent) getIntent().getSerializableExtra("eventContent");

        // The zoom header is as wide as the phone with a height of width / 1.88, cut to an int.
        // For example, a width of 1080 gives 1080 / 1.88 = 574.47, so the height is 574.
        zoomAll.setHeaderViewSize(MatrixPxDipUtil.getPhoneWidth(context), (int) (MatrixPxDipUtil.getPhoneWidth(context) / 1.88));

        new ArrayList<>();
        new ArrayList<>();
        ImageLoader.getInstance();

        showShare = new ShowShare();
        // Until the data arrives, every action that needs event data is made unclickable, so taps
        // cannot act on empty content. Only the back key stays clickable, so the user can still
        // leave while it loads.
        progressBar1.setVisibility(View.VISIBLE);// 当进入的时候一直清除点击事件
        rlDynamic.setClickable(false);
        rlPoster.setClickable(false);
        tv_apply.setClickable(false);
        rlCollect.setClickable(false);
        tvRightFirst.setClickable(false);
        tvFirstTitle.setClickable(true);
        imgEvent.setClickable(false);
        llTitleTab.setClickable(false);
        llEventIntroduction.setClickable(false);
        llEventCash.setClickable(false);
        llEventPart.setClickable(false);
        llEventResults.setClickable(false);
        llEventHistory.setClickable(false);
        initTab();// 初始化
        rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                smallLoading.setVisibility(View.VISIBLE);
                Handler mHandler = new Handler();
                // The short delay lets the loading view show before the reload starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The failure flag, the sent flag and the progress counter are all reset
                        // before initData runs. If they kept the values from the failed attempt,
                        // the new load would start from stale state.
                        hasFail = false;
                        hasSend = false;
                        stateProgress.set(0);
                        initData();
                    }
                }, 100);
            }
        });
        rlMask = (RelativeLayout) findViewById(R.id.rlMask);
        llMaskBottom = (LinearLayout) findViewById(R.id.llMaskBottom);
        tvMaskApply = (TextView) findViewById(R.id.tvMaskApply);
        llMaskBottom.setOnClickListener(this);
        // The mask and its bottom bar take both clicks and touches. They are handled by this
        // activity's onClick and onTouch.
        llMaskBottom.setOnTouchListener(this);
        rlMask.setOnClickListener(this);
        rlMask.setOnTouchListener(this);
    }


}
