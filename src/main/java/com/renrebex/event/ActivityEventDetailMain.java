package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.adapter.DynamicAdapter;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.CollectEventBus;
import com.renrebex.entity.EventItemDetailEntity;
import com.renrebex.entity.EventListEntity;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.adapter.EventDetailPictureAdapter;
import com.renrebex.event.adapter.EventDetailReportAdapter;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.videolist.visibility.calculator.SingleListViewItemActiveCalculator;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.pulltozoom.PullToZoomListView;
import com.renrebex.widge.SelectPicPopupWindow;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener {
    ImageView ivPhotoNumBg;

    private String src;
    private ActivityEventDetailMain context;
    private EditText etReply;
    private RelativeLayout llbottom_1;
    private LinearLayout progressBar1;
    private LinearLayout ly_rl_Details;
    private LinearLayout ly_rl_Details2;
    private TextView tv_Details;
    private TextView tv_Details2;
    private TextView tv_lineDetails;
    private TextView tv_lineDetails2;
    private View space1;
    private RelativeLayout rl_Details;
    private RelativeLayout rl_Details2;
    private RelativeLayout rlPoster;
    private ImageView imgPoster;
    private TextView tvActivity;
    private RelativeLayout rlActivity;
    private TextView tvReport;
    private RelativeLayout rlReport;
    private TextView tvActivity2;
    private RelativeLayout rlActivity2;
    private TextView tvReport2;
    private RelativeLayout rlReport2;
    private ImageView iv_Match,ivOnlineGo;
    private TextView tv_Match;
    private TextView tv_apply,tv_online_apply;
    private ImageView ivCollect, ivTop, ivShadow, ivCollectResult;
    private ArrayList<TextView> tabTitle,tabTitle2;
    private List<EventShareListEntity> publishingEntity;
    private String beginTime;
    private TextView tvTotal;
    private TextView tvCenterTitle;
    private TextView tvFirstTitle;
    private TextView tvCollectTip;
    private TextView tvActivityDeliver;
    private TextView tvReloading;
    private TextView tvSendReply;
    private RelativeLayout rlNetErrorContent, rlCollect;
    private LinearLayout llEventIntroduction, llEventHistory, llEventCash,
            llEventPart, llEventResults;
    LinearLayout llTitleTab, llTitleTab2;
    private TextView eventPoster, eventTime, tvMaskApply, tvNonageInfo, tvNonage;
 	boolean isShowWeather=false;

    private FrameLayout footViewHodler;
    LinearLayout llTags,llAllTags;
    LinearLayout llevent_detail;
    private TextView tvCollect, eventName, eventAdd, tvCommentNum, eventRigsterTime,
            tvResult, tv_weather,tvRightFirst;
    private ImageView iEventImg,imgFace;
    private ImageView imgEvent, imgGodecail;
    private ImageView buttomLine;
    private LinearLayout llSend;
    private TextView tvVideo,tvVideo2;
    private View declareDivider;
    private LinearLayout llStateStop, llStateHint, llEventHost, llDeclare;
    private TextView tvEventHost, tvScore,tvOnline;
    private RelativeLayout rlComment, rlVideo,rlVideo2, rlDynamic, rlAddress;
    LinearLayout lloption;
    private TextView tvState, tvStateStopInfo, tvStateHintInfo, tvStateStop,
    	tvActivityDeliver2,tvVideoDeliver,tvReportDeliver,tvReportDeliver2,tvVideoDeliver2;
    private RelativeLayout rlMask;
    private LinearLayout llMaskBottom;
    private PullToZoomListView zoomAll;
    private RelativeLayout rlHead;
    private LinearLayout lin_weather;
    private ImageView iv_weather;
    private WebView webView;
    private LinearLayout llNonage;
    RelativeLayout content;
    RelativeLayout rlNothingToshow;
    TextView tvNothingNotice;
    RelativeLayout smallLoading;
    private TextView noDianping;
    private XLHRatingBar ratingBar;
    private FaceRelativeLayout FaceRelativeLayout;
    private RelativeLayout ll_facechoose;
    private InputMethodManager imm;
    private Bundle bundle;
    private Point scrollState;
    private SingleListViewItemActiveCalculator mItemCalculator;

    private String shareUrl;// 分享链接地址
    private String alert = "";
    private EventListEntity.EventContent mEventContent;

    public String tvEventName;
    private String type = "";
    private String flag = "";
    private ShowShare showShare;
    private String alertFlag;
    private SharedPreferences sp;

    Bitmap bitmap;
    private ImageLoader loader;
    
    private String eventLevel = "";
    private boolean canIntentToPhotos;
    public static final String ISPULL = "ISPULL";

    /**
     * watch_num starts as the string "0" until a value is assigned.
     */
    private String watch_num = "0"; // 浏览次数
	private int itemPosition;

    //分享
    boolean hasNextShare = false;
    /**
     * Share paging starts at 1, and the receiver above sets it back to 1 on every refresh.
     */
    int page_index_share = 1;
    //报名动态
    boolean hasNextReport = false;
    /**
     * Report paging starts at page 1.
     */
    int page_index_report = 1;
    //赛事图片
    boolean hasNextPicture = false;
    /**
     * Picture paging starts at page 1.
     */
    int page_index_picture = 1;

    /**
     * These start true and are separate from the hasNext flags above.
     */
    boolean hasShare = true, hasReport = true;
    boolean hasPicture = true;
    private int mPosition;
    /**
     * forResult is static, so its value is shared by all instances and is kept between launches
     * within the process.
     */
    public static boolean forResult;


    ByteArrayOutputStream baos;
    /**
     * stateProgress starts at 0 and is an AtomicInteger, so updates to it are atomic.
     */
    AtomicInteger stateProgress = new AtomicInteger(0);

    private DynamicAdapter mDynamicAdapter;
    private EventDetailPictureAdapter mPictureAdapter;
    private EventDetailReportAdapter mReportAdapter;

    // PopWindow
    SelectPicPopupWindow menuWindow;

    private String eventId;

    private String fromWhere;
    private boolean isGoToOpinion;
    /**
     * collectState uses 1 for collected and any other value for not collected, which is how the
     * listener reads it.
     */
    private int collectState;

    private EventItemDetailEntity tempDetailEntity;

    private int indexTab=0;

    private int clickPosition;
    public int screenHeight=0;
    public int fullHeight=0;
    public boolean clickMoving=false;
    public boolean clickReport=false;
    public boolean clickVideo=false;
    private String personDynamicId;
    private String pinglunDynamicId;
    private String replyUserId;
   
	private String replyNickname;
   
	private int mScrollState;
    public boolean hasSend=false;
    private boolean hasFail=false;
	private String totalPictureCount;
	int commentScrollY;
	private boolean jumpApply=true;
	private boolean jumpKnow=true;
	private boolean jumpCash=true;
	private boolean jumpGroup=true;
	private boolean jumpResult=true;
	private boolean jumpAddress=true;
	/**
	 * intentToPhotos is static and starts true, so a value set by one instance is seen by the
	 * next.
	 */
	public  static boolean intentToPhotos=true;
	private ArrayList<TextView> tabDeliver,tabDeliver2;
	private int allPersonLimit=0;
	boolean refresh;

    private ArrayList<String> picturePath;
    private String pathUrl = null;
    private ImageView ivEventHostInfo;
    private Dialog mDialog;

    private String auditFlag;
	private RelativeLayout rl_input;

    /**
     * eventid is static, so every instance of this activity shares it, and the last value written
     * wins.
     */
    public static String eventid = "";// 赛事ID

    /**
	 * 广播接收者
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The share list is reset to its first page before it is reloaded, so a refresh always
			// rebuilds from page 1 and never appends to old pages.
			page_index_share = 1;
			getShareList();
		}
	};

    // message 1: enables the page controls and shows the default tab
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
					// These controls are switched on only when message 1 arrives, so taps are not
					// handled until this point.
					canIntentToPhotos = true;
					rlDynamic.setClickable(true);
					rlPoster.setClickable(true);
					rlPoster.setBackgroundResource(R.drawable.select_pic_selector);
					rlCollect.setClickable(true);
					tv_apply.setClickable(true);
					tvRightFirst.setClickable(true);
					tvFirstTitle.setClickable(true);
					imgEvent.setClickable(true);
					llTitleTab.setClickable(true);

					llEventIntroduction.setClickable(true);
					llEventCash.setClickable(true);
					llEventPart.setClickable(true);
					llEventResults.setClickable(true);
					llEventHistory.setClickable(true);
					llbottom_1.setVisibility(View.VISIBLE);
					// The default tab 3 is set before dofromWhere(), so any page that
					// dofromWhere() opens replaces the default rather than being replaced by it.
					tabSelected(3);
					showView(3);

                    dofromWhere();//跳转到指定页面

                    // When hasFail is set, the error view is shown on top of the controls that
                    // were just enabled.
                    if (hasFail) {
                        rlNetErrorContent.setVisibility(View.VISIBLE);
                    } else {
                        EventItemDetailEntity entity = tempDetailEntity;
                    }
                    break;
                default:
                    break;

            }

            return true;
        }

    });

    /**
     * The four slots are null until they are assigned, so read each one only after it has been
     * set.
     */
    private Point[] locationRecorder = new Point[4];



    /**
     * This is a static reference, so it stays reachable after the activity is gone until it is
     * cleared.
     */
    public static ActivityEventDetailMain activityEventDetailMain;
    public int number=0;
    public boolean isfirst=true;



    BasicHttpListener collectListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject respone) {
			// Only a confirmed request flips collectState, where 1 means collected and 0 means
			// not, so the flag and the label never run ahead of the request.
			if (collectState == 1) {
				collectState = 0;
				YetuUtils.showCustomTip("取消收藏成功");
	            tvCollect.setText(R.string.collect);
			} else {
				collectState = 1;
				YetuUtils.showCustomTip("收藏成功");
	            tvCollect.setText(R.string.has_collect);			}
			// The icon swap is done between two animations: the first one plays, the drawable is
			// changed when it ends, then the second one plays. Keep that order so the new icon
			// never shows before the first animation has finished.
			final Animation alphaAnimation = AnimationUtils.loadAnimation(context, com.amap.api.navi.R.attr.amap_navi_img_add_passpoint);
			final Animation alphaAnimation2 = AnimationUtils.loadAnimation(context, com.amap.api.navi.R.attr.amap_navi_color_text_btn_commit);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					if (collectState == 1) {
						ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_p);
					} else {
						ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_n);
					}
					ivCollect.startAnimation(alphaAnimation2);
				}
			});
			ivCollect.startAnimation(alphaAnimation);
			// The change is posted only when the page was opened with fromWhere "collet" and
			// mEventContent is set. itemPosition goes with it so the subscriber can find the
			// matching row.
			if (fromWhere != null && fromWhere.equals("collet") && mEventContent != null) {
				EventBus.getDefault().post(new CollectEventBus(collectState,itemPosition,mEventContent));
			}

		}

		@Override
		public void onFailure(int arg0, String arg1) {
			// collectState is left unchanged on failure, so it still holds the state before the
			// request. A value of 1 therefore means a cancel was being tried, and the tip text
			// follows from that.
			progressBar1.setVisibility(View.GONE);
			if (collectState == 1) {
				YetuUtils.showCustomTip("取消收藏失败");
			} else {
				YetuUtils.showCustomTip("收藏失败");
			}

		}

		@Override
		public void onHttpSuccess(String respone) {
		}
	};

	DynamicAdapter.DynamicViewHolder selectHodler;
	AlphaAnimation hideAnimation;
}
