/*
 * Shows one event's detail page: a zooming header image, a block of event facts, and a single list
 * whose content switches between four tabs (posts, reports, pictures and a web page of notes).
 * onCreate sets up views and adapters, then initData sends four requests; each listener calls
 * notifyStateProgressChange on success or failure, and the fourth call posts message 1 to
 * mHandler, which makes the controls clickable and opens tab 3. tabSelected sets the tab highlight
 * and the paging footer, and showView swaps the list adapter and restores each tab's saved scroll
 * position. Each list pages in steps of 10 through its page_index and hasNext fields. onClick
 * handles collecting, commenting, publishing, sharing and opening other screens, and sticky
 * EventBus subscribers keep in-progress posts and photo collect flags in step with other screens.
 */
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
import android.app.SharedElementCallback;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.entity.EntityEventDetailReport;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.event.publish.PublishLocalEntityUtil;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.MySharedPreferences;
import com.renrebex.video.VideoUtil;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.widge.ImageLoaderListener;
import java.util.HashMap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.renrebex.message.ChatEmoji;
import android.Manifest;
import android.graphics.BitmapFactory;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.event.ImageBucket;
import com.renrebex.video.VideoHistoryActivity;
import com.renrebex.video.videolist.visibility.scroll.ListViewItemPositionGetter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import com.renrebex.board.ActivityBoardRule;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import androidx.core.content.FileProvider;
import com.renrebex.adapter.BaseDynamicAdapterListener;
import com.renrebex.event.publish.EntityPublishInfo;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.utils.Constant;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.YetuLog;
import java.io.File;
import java.util.LinkedList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.renrebex.utils.ShareActivityUilt;

/**
 * 
 * @description 活动详情页面的Activity
 * 赛事详情
 * 事件详情界面
 * 
 */
@SuppressLint("NewApi")
public class ActivityEventDetailMain extends ModelActivity implements
        View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener {
    /**
     * Background behind tvTotal; the detail listener hides both when the formatted count is "0".
     */
    ImageView ivPhotoNumBg;

    /**
     * Read from the "src" extra in initUI. It is forwarded to analytics maps and the sign-up
     * screen, and compared with the album-list label to pick the reported source.
     */
    private String src;
    /**
     * Assigned in onCreate before initUI runs, because initUI already uses it for the input method
     * service and for dip2px when sizing the empty placeholder.
     */
    private ActivityEventDetailMain context;
    private EditText etReply;   //	回复动态输入框
    private RelativeLayout llbottom_1;
    /**
     * Made visible in initUI and by each detail, comment and refresh request; hidden by the
     * listeners when they finish.
     */
    private LinearLayout progressBar1 = null; //	进度条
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
    /**
     * 收藏
     */
    private ImageView ivCollect;
    /**
     * ivCollectResult is hidden only when hideAnimation ends.
     */
    private ImageView ivTop, ivShadow, ivCollectResult;
    // 标签及其下方的高亮条
    private ArrayList<TextView> tabTitle,tabTitle2;
    /**
     * Posts still being published locally. Reloaded from PublishLocalEntityUtil on every
     * first-page share load and extended by onPublishStateChanged, so it is null until one of
     * those runs.
     */
    private List<EventShareListEntity> publishingEntity; //正在发布的项目
    //开始时间
    private String beginTime;
    private TextView tvTotal;
    private TextView tvCenterTitle;
    private TextView tvFirstTitle;
    private TextView tvCollectTip;
    private TextView tvActivityDeliver;
    private TextView tvReloading;
    private TextView tvSendReply;
    /**
     * Shown by message 1 when the detail request failed; tvReloading hides it and restarts the
     * four requests.
     */
    private RelativeLayout rlNetErrorContent; // 网络错误界面
    private RelativeLayout rlCollect;
    private LinearLayout llEventIntroduction, llEventHistory, llEventCash,
            llEventPart, llEventResults;
    LinearLayout llTitleTab, llTitleTab2;
    private TextView eventPoster, eventTime, tvMaskApply, tvNonageInfo, tvNonage;
 	/**
 	 * True only while the detail response carries weather flag "1". onScroll reads it to decide
 	 * whether the weather badge may reappear after it has slid out of view.
 	 */
 	boolean isShowWeather=false;

    /**
     * FrameLayout wrapping the pull-down item. It is added to or removed from zoomAll as the list
     * footer, depending on the current tab's hasNext flag.
     */
    private FrameLayout footViewHodler;
    LinearLayout llTags,llAllTags;
    LinearLayout llevent_detail;
    private TextView tvCollect, eventName, eventAdd, tvCommentNum, eventRigsterTime,
            tvResult, tv_weather,tvRightFirst;
    private ImageView iEventImg,imgFace;
    private ImageView imgEvent, imgGodecail;
    private ImageView buttomLine;
    private LinearLayout llSend;  //	回复动态包裹的父布局
    private TextView tvVideo,tvVideo2;
    private View declareDivider;// 申报须知上面的分割线
    private LinearLayout llStateStop;
    private LinearLayout llStateHint;// 最新动态时申报的提示
    private LinearLayout llEventHost;//赛事级别的布局
    private LinearLayout llDeclare;// 申报须知layout
    private TextView tvEventHost, tvScore,tvOnline;
    private RelativeLayout rlComment, rlVideo,rlVideo2, rlDynamic, rlAddress;
    LinearLayout lloption;
    private TextView tvStateHintInfo;// 申报提示文字
    private TextView tvState, tvStateStopInfo, tvStateStop,
    	tvActivityDeliver2,tvVideoDeliver,tvReportDeliver,tvReportDeliver2,tvVideoDeliver2;
    private RelativeLayout rlMask;
    private LinearLayout llMaskBottom;
    /**
     * The one list shared by all tabs; showView swaps its adapter, and the web view sits in its
     * footer area.
     */
    private PullToZoomListView zoomAll;
    private RelativeLayout rlHead;
    private LinearLayout lin_weather;
    private ImageView iv_weather;
    // listview header view
    private WebView webView;
    private LinearLayout llNonage;
    RelativeLayout content;
    RelativeLayout rlNothingToshow; // 无数据的时候提示
    TextView tvNothingNotice;
    RelativeLayout smallLoading;    // 底部pro
    private TextView noDianping;
    private XLHRatingBar ratingBar;
    /**
     * Bound to etReply in initUI, so picked items are written into the reply box.
     */
    private FaceRelativeLayout FaceRelativeLayout;
    /** 底部表情 */
    private RelativeLayout ll_facechoose;// 表情父布局
    private InputMethodManager imm;
    /**
     * Filled by onActivityReenter when the returning screen sends result code 1000. The
     * shared-element callback reads it once and then sets it back to null.
     */
    private Bundle bundle;
    //用于记录点击图片跳转时的Y轴和X轴
    private Point scrollState;
    /**
     * Built over mDynamicAdapter and zoomAll. It receives scroll events only while tab 0 is shown
     * and the adapter has more than one item.
     */
    private SingleListViewItemActiveCalculator mItemCalculator;

    /**
     * Set from "share_url" in the detail data; only the poster popup reads it, while the share
     * targets use the entity's own share URL.
     */
    private String shareUrl;// 分享链接地址
    /**
     * Reschedule or cancellation text from the detail response, shown again when the user taps the
     * tip views.
     */
    private String alert = "";
    /**
     * Sent back through CollectEventBus after a collect toggle, but only when the page was opened
     * with fromWhere "collet".
     */
    private EventListEntity.EventContent mEventContent;

    /**
     * Holds the event name string, not a view. It is passed to the publish, record and photo
     * screens.
     */
    public String tvEventName;
    // 赛事类型
    private String type = "";  //活动类型
    // 参与状态
    private String flag = "";
    // 分享的弹框
    private ShowShare showShare;
    /**
     * Only "1" and "2" make the detail listener and the tip click handler show the notice dialog.
     */
    private String alertFlag;
    /**
     * Private preferences file named after this class. It holds comma-wrapped id lists, so the
     * stop notice, reminder and collect tip each appear once per event or reminder.
     */
    private SharedPreferences sp;

    /**
	 * 功能描述：根据路径获取图片
	 */
    Bitmap bitmap;
    /**
     * Shared image loader, used for the header image and the online banner.
     */
    private ImageLoader loader;
    
    // 赛事级别
    private String eventLevel = "";
    private boolean canIntentToPhotos;
    /**
     * Preference key. onCreate writes false under it, and onActivityResult reloads the share list
     * when another screen has set it to true in the meantime.
     */
    public static final String ISPULL = "ISPULL";

    /**
     * Raw storage count, or a shortened "万" form for values from 10000 to 99999999; shown in
     * tvTotal.
     */
    private String watch_num = "0"; // 浏览次数
	/**
	 * The "items" extra, or 99998 when absent. It is posted with the new collect state so the
	 * caller can update the matching row.
	 */
	private int itemPosition;

    // 分页状态
    //分享
    boolean hasNextShare = false;
    /**
     * 动态分页处理
     * Share paging starts at 1, and the receiver above sets it back to 1 on every refresh.
     */
    int page_index_share = 1;
    //报名动态
    boolean hasNextReport = false;
    /**
     * 滚动事件报道分页
     * Report paging starts at page 1.
     */
    int page_index_report = 1;
    //赛事图片
    boolean hasNextPicture = false;
    /**
     * Picture paging, like the share and report counters above, starts at page 1; footer clicks
     * increment it, and the photo detail screen receives it to continue loading.
     */
    int page_index_picture = 1;

    /**
     * Both start true and turn false when a page comes back empty; showView reads them when it
     * shows a tab.
     */
    boolean hasShare = true, hasReport = true;
    boolean hasPicture = true;
    /**
     * Position of the row whose comment button was tapped last.
     */
    private int mPosition;
    /**
     * Static so other code can set it. Turned on when a publish returns (request 998, result 6757)
     * and cleared by the next successful share load.
     */
    public static boolean forResult;


    /**
     * Holds the JPEG bytes produced by the latest compressImage call.
     */
    ByteArrayOutputStream baos;
    /**
     * Counts finished initial requests, whether they succeeded or failed. Message 1 is sent when
     * it reaches exactly 4; only the reload button resets it to 0.
     */
    AtomicInteger stateProgress = new AtomicInteger(0);

    private DynamicAdapter mDynamicAdapter;// 转发适配器
    private EventDetailPictureAdapter mPictureAdapter; //	活动图集列表adapter
    private EventDetailReportAdapter mReportAdapter;     //	活动感言列表adapter

    // PopWindow
    SelectPicPopupWindow menuWindow;

    /** 页面显示的赛事ID */
    private String eventId;       //	活动Id

    /**
     * The "fromWhere" extra; the value "collet" turns on the CollectEventBus post after a collect
     * toggle.
     */
    private String fromWhere;
    /**
     * onResume reloads the detail once when this is set and clears it, so the rating shown
     * reflects a comment just written.
     */
    private boolean isGoToOpinion;//记录 是否是跳到了评论界面去
    /**
     * In practice 1 means collected: collectListener sets 1 after a collect and 0 after a cancel,
     * and collectEvent sends the opposite value as the action.
     */
    private int collectState;// 收藏状态 0:收藏，1：取消收藏

    /**
     * Null until the first detail response arrives; onClick ignores every tap while it is null.
     */
    private EventItemDetailEntity tempDetailEntity;   //	活动详情实体

    /**
     * Tab currently shown (0–3). It indexes locationRecorder, and only tab 0 drives the item
     * calculator in the scroll callbacks.
     */
    private int indexTab=0;

    /**
     * Row position recorded before opening a post's detail with request code 55.
     */
    private int clickPosition;
    /**
     * Screen height in pixels, from the default display metrics.
     */
    public int screenHeight=0;
    /**
     * Screen height minus 162 dp; used as the height of the empty-data placeholder.
     */
    public int fullHeight=0;
    public boolean clickMoving=false;
    public boolean clickReport=false;
    public boolean clickVideo=false;
    /**
     * Post that a reply is sent to; reply() sends it as dynamic_id.
     */
    private String personDynamicId; //	个人动态Id
    /**
     * Empty for a top-level comment; holds the comment id when the user replies to another
     * comment.
     */
    private String pinglunDynamicId;
    /**
     * Author of the comment being answered; set together with replyNickname.
     */
    private String replyUserId;
   
	/**
	 * Shown in the reply hint as the name being answered.
	 */
	private String replyNickname;
   
	/**
	 * Last scroll state seen while tab 0 has more than one item. onScroll passes it to the
	 * calculator and uses it to close the reply bar while the list moves.
	 */
	private int mScrollState;
    /**
     * Makes message 1 go out once per load cycle; the reload button clears it together with
     * stateProgress.
     */
    public boolean hasSend=false;
    /**
     * Set only by the detail listener's failure; message 1 then shows the network error view.
     * Failures of the other three lists do not set it.
     */
    private boolean hasFail=false;
	/**
	 * The "file_total" value from the picture response, forwarded to the photo detail screen when
	 * present.
	 */
	private String totalPictureCount;
	/**
	 * onScroll compares the tab bar's screen top with this value before closing the reply bar.
	 */
	int commentScrollY;
	/**
	 * Each flag blocks a second launch of the same screen from a double tap; the click sets it
	 * false, and onResume sets all of them back to true.
	 */
	private boolean jumpApply = true,// 报名
			jumpKnow = true,// 须知
			jumpCash = true,// 奖金
			jumpGroup = true,// 参赛组别
			jumpResult = true,// 成绩
			jumpAddress = true;// 地址
	/**
	 * Static; onResume sets it back to true.
	 */
	public  static boolean intentToPhotos=true;
	/**
	 * Highlight bars under the two tab rows, in the same index order as tabTitle and tabTitle2.
	 */
	private ArrayList<TextView> tabDeliver,tabDeliver2;
	/**
	 * Minimum member limit from the detail response. It stays 0 when the value is null or "0", and
	 * is passed to the sign-up screen.
	 */
	private int allPersonLimit=0;
	/**
	 * Set true after each successful share load.
	 */
	boolean refresh;
	/**
	 * Guards automatic paging: afterBindView sends the next share request only while this is
	 * false, and the share listener clears it on success or failure.
	 */
	boolean isloading;

    /**
     * Single-slot list. takePhoto puts the camera output path at index 0, and result 1001 replaces
     * it with the saved copy before it is handed on.
     */
    private ArrayList<String> picturePath;
    // 录制视频的保存路径
    private String pathUrl = null;
    /**
     * Question-mark icon beside the event level; shown only for levels 1–4 of types other than
     * "3".
     */
    private ImageView ivEventHostInfo;//赛事级别的问号
    /**
     * Loading-style dialog, cancelable by the user; the tvIno click dismisses it.
     */
    private Dialog mDialog;

    //审核标示
    private String auditFlag;
	/**
	 * Comment input row; hidden in initUI.
	 */
	private RelativeLayout rl_input;

    /**
     * Static copy of the current eventId, overwritten each time a detail page opens.
     */
    public static String eventid = "";// 赛事ID

    /**
	 * 广播接收者
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Going back to page 1 makes downLoadShareList clear the adapter before adding,
			// instead of appending to it.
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
					// The bottom action bar appears only once all four initial requests have
					// finished.
					llbottom_1.setVisibility(View.VISIBLE);
					// Tab 3 is the web-view tab; tabSelected runs before showView so the highlight
					// and footer match the content that showView puts in the list.
					tabSelected(3);
					showView(3);

                    // May override the default tab with the picture tab when the page was opened
                    // from the album list.
                    dofromWhere();//跳转到指定页面

                    // Only a failed detail request shows the error view; the other requests can
                    // fail without it.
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
     * There is one saved (first visible position, offset) pair per tab index 0–3. A slot stays
     * null until that tab has been left once while the second tab bar was shown.
     */
    private Point[] locationRecorder = new Point[4];



    /**
     * Also used as the Context for building tags in the detail listener. onDestroy sets it back to
     * null.
     */
    public static ActivityEventDetailMain activityEventDetailMain;//作为单例运用，每个这个页面finish要置为空引用，以保证下一次进来可以重新获取
    /**
     * Last tab passed to showView; onClick uses it to skip reopening tab 3 while it is already
     * shown.
     */
    public int number=0;
    /**
     * The first showView scrolls to position 0 with the current offset and skips the saved
     * positions; after that it is false.
     */
    public boolean isfirst=true;



    /**
     * Handles the collect or cancel request. The state flips only after the server confirms, so a
     * failure leaves the icon and text unchanged. Example: collectState 1 sends action 0, and
     * success sets it to 0 and shows the cancel tip.
     */
    BasicHttpListener collectListener = new BasicHttpListener() {

		@Override
		public void onSuccess(JSONObject respone) {
			if (collectState == 1) {
				collectState = 0;
				YetuUtils.showCustomTip("取消收藏成功");
	            tvCollect.setText(R.string.collect);
			} else {
				collectState = 1;
				YetuUtils.showCustomTip("收藏成功");
	            tvCollect.setText(R.string.has_collect);			}
			// The icon grows with scale_big, swaps its drawable when that animation ends, then
			// shrinks with scale_small, so the new state appears at the largest point.
			final Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_big);
			final Animation alphaAnimation2 = AnimationUtils.loadAnimation(context, R.anim.scale_small);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if (collectState == 1) {
						ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_p);
					} else {
						ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_n);
					}
					ivCollect.startAnimation(alphaAnimation2);
				}
			});
			ivCollect.startAnimation(alphaAnimation);
			// Only the collect list sends "collet", and it needs the new state plus the row
			// position to update its own item.
			if (fromWhere != null && fromWhere.equals("collet") && mEventContent != null) {
				EventBus.getDefault().post(new CollectEventBus(collectState,itemPosition,mEventContent));
			}

		}

		@Override
		public void onFailure(int code, String msg) {
			// collectState has not changed yet, so the failure tip names the action the user
			// tried.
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

	/**
	 * Last row passed through the adapter callbacks; onActivityResult for requests 55 and 56
	 * updates that row's follow flag.
	 */
	DynamicAdapter.DynamicViewHolder selectHodler;
	/**
	 * Two-second fade from opaque to clear; when it ends, ivCollectResult is hidden.
	 */
	AlphaAnimation hideAnimation;


	public ActivityEventDetailMain()
	{
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					mDynamicAdapter.notifyDataSetChanged();
					refresh = false;
				}
			}
		};
		// Automatic share paging starts unlocked.
		isloading = false;
	}
	

	/**
	 * The steps run in order: context is set before initUI, which uses it; initAdapter and
	 * initCalculator need zoomAll from initUI; initData comes last because its listeners write
	 * into those views and adapters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) //	Activity创建时调用的回调函数
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail_main);
		ActivityManagerMine.getInstance().addActivity(this);//	将Activity添加到Activity管理类中
		// Clears the flag first, so onActivityResult reloads shares only when another screen sets
		// it after this page opened.
		MySharedPreferences.WritBoolean(this, "ISPULL", "ISPULL", false);
		showShare= new ShowShare();
			context = this;
			activityEventDetailMain = this;
		initUI();
		initAdapter();
		initCalculator();
		initData();

		// The receiver listens for the "Refresh" action and reloads the first share page;
		// onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("Refresh");
		registerReceiver(refreshReceiver, filter);

						// Both subscribers are sticky, so the most recent publish state and photo
						// collect position posted before registration are delivered at once.
						EventBus.getDefault().register(this);
						if (Build.VERSION.SDK_INT >= 21) {
						    //如果API lv>=21 ，官方提供了setExitSharedElementCallback方法
							setExitSharedElementCallback(new SharedElementCallback() {
								// After returning from an image pager that moved to a different
								// item, maps the return transition onto the view tagged with the
								// new transition name, so the animation lands on the item that was
								// last shown.
								@Override
								public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) { //	共享相关列表元素
									if (bundle != null) {
										int start = bundle.getInt("StartPostion");//开始的id
										int now = bundle.getInt("Nowposition");//点击后退返回的id
										//getString(“newTransitionName”)这个字符串，可以点击回去一一对应，不然会混层
										String sharedElementName = bundle.getString("newTransitionName");
										//用该sharedElementName作为标签寻找需要返回的view
										View sharedElement = zoomAll.findViewWithTag(sharedElementName);

										// When start equals now, or no view carries that tag, the
										// default mapping is kept. Example: start 2, now 5 with a
										// matching view swaps in that view.
										if (start != now && sharedElement != null) {
											//重新设置共享元素
											names.clear();
											names.add(sharedElementName);
											sharedElements.clear();
											sharedElements.put(sharedElementName, sharedElement);
										}

										// Cleared after one use, so later transitions use the
										// default mapping.
										bundle = null;
									}
								}
							});
						}

		Log.e("dev>>>>>>>>>>>>>>>>:", "进来啦啦啦啦 ");
				
	}


	/**
	 * 添加webview
	 */
	private void addfootView() {
		// Builds the web view that zoomAll shows as a footer. initUI calls this before adding
		// footViewHodler, so the web view is the first footer. A URL is loaded here only if the
		// detail is already known; otherwise the detail listener loads it.
		View view = LayoutInflater.from(this).inflate(R.layout.adapter_webview, null);
		webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes JavascriptInterfaces to page script under the name "imagelistener", which makes
		// openImage callable from the page.
		webView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistener");
		webView.getSettings().setDomStorageEnabled(true);
		// The asset script is injected again on every resource load, so images that appear later
		// also get their click handlers.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				addImageClickListener();
			}
		});
		webView.setWebChromeClient(new WCC());
		if (tempDetailEntity != null) {
			webView.loadUrl(tempDetailEntity.getNote_url());
		}
		zoomAll.addFooterView(view);
	}


	/**
	 * 为WEBVIEW添加图片点击JS监听
	 */
	private void addImageClickListener() {
		// The script text is loaded as a URL; when the asset is missing or unreadable,
		// getFromAssets returns "" and nothing is injected.
		String jsStr = getFromAssets("imageload.js");
		if (!TextUtils.isEmpty(jsStr)) {
			webView.loadUrl(jsStr);
		}
	}
	/**
	 * 读取Assets文件夹中的文本文件
	 */
	private String getFromAssets(String fileName) {
		// Joins all lines with no separators, so the asset script has to work as a single line.
		// Any read error is printed and "" is returned.
		try {
			InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	//网页加载进度回调
	class WCC extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			super.onProgressChanged(view, newProgress);


		}

	}

	public class JavascriptInterfaces {
		private Context context;

		public JavascriptInterfaces(Context context) {
			this.context = context;
		}

		/**
		 * Splits a comma-separated URL list into photo entries and opens the image pager at the
		 * given index. Example: "a.jpg,b.jpg" with index 1 gives two entries and opens on the
		 * second.
		 */
		@JavascriptInterface
		public void openImage(String urls,int index) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			Bundle b = new Bundle();
			intent.putExtra("need_what_type", 2);
			intent.putExtra("image_index", index);
			List<UserPhotoDataEntity.PhotoData> listVo = new ArrayList<UserPhotoDataEntity.PhotoData>();
			for(String s:urls.split(","))
			{
				UserPhotoDataEntity.PhotoData photoData=new UserPhotoDataEntity.PhotoData();
				photoData.setImage_url(s);
				listVo.add(photoData);
			}

			b.putSerializable("photo_detail", (Serializable)listVo);
			intent.putExtras(b);

			startActivity(intent);
		}


	}

	
	/**
	 * Runs each time the page returns to the front: it unlocks the one-shot navigation buttons,
	 * restores the scroll position saved by onPause, and reloads the detail once after a comment
	 * screen.
	 */
	@Override
	public void onResume()//	Activity恢复到前台
	{
		super.onResume();
		jumpApply = true;
		jumpKnow = true;
		jumpCash = true;
		jumpGroup = true;
		jumpResult = true;
		jumpAddress = true;
		intentToPhotos = true;
		//取出点击图片是传入的位置，再让PullToZoomListView回到指定的位置
		if(scrollState!=null)
		{
			// x is the adapter position and y is the pixel offset from the list top.
			zoomAll.setSelectionFromTop(scrollState.x, scrollState.y);
		}

		if(isGoToOpinion)
		{
			isGoToOpinion = false;
			         getEventDetail();
		}
	}

	/**
	 * getChildAt(0) is null while the list has no rows; the catch then keeps the previously saved
	 * scroll position.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		try
		{
			scrollState = new Point(zoomAll.getFirstVisiblePosition(), zoomAll.getChildAt(0).getTop() + zoomAll.getPaddingTop());
		}catch(Exception e)
		{

		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}


	/**
	 * 通知handler发送协议更新数据
	 * 
	 * */
	private void notifyStateProgressChange() 
	{
		// The lock keeps the increment and the hasSend check together. Example: detail, shares and
		// reports succeed (3), then pictures fail (4), so message 1 is sent. Later page loads push
		// the count past 4, so it cannot fire again until the reload button resets it.
		synchronized (this){
			if (stateProgress.addAndGet(1) == (4) && !hasSend) {
				hasSend = true;
				mHandler.sendEmptyMessage(1);
			}
		}

	}
	
	/**
	 * Removes any pending message 1 so it cannot touch views after destruction, drops the static
	 * reference, and tears down the web view.
	 */
	@Override
	protected void onDestroy()//	Activity销毁前调用的回调函数
	{
		super.onDestroy();
		mHandler.removeMessages(1);
		unregisterReceiver(refreshReceiver);
		EventBus.getDefault().unregister(this);//解绑
		ActivityManagerMine.getInstance().removeActivity(this);//	从Activity管理类中将该Activity移除
		activityEventDetailMain = null;
		//把控件置为空
		webView.destroyDrawingCache();
		// Cache, clients and the view itself are released in this order before the field is set to
		// null.
		webView.clearCache(true);
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	
	/**
	 * Reads "src" as a CharSequence. When it equals the album-list label, the page switches to the
	 * picture tab.
	 */
	@SuppressLint("NewApi")
	private void dofromWhere() //	根据来源处理传过来的Intent
	{
		Intent intent = getIntent();
		CharSequence src = intent
				.getCharSequenceExtra("src");
		
		if (TextUtils.equals(src, "图集列表")) {
			 tabSelected(2);
			 showView(2);
			 // Posted so that the scroll runs after the list has laid out the adapter that
			 // showView just swapped in.
			 zoomAll.post(new Runnable()
			 {
				 @Override
				public void run()
				 {  //	智能感应滑动（快速）到ListItem为指定位置
                         zoomAll.smoothScrollToPosition(4);
				 }
			 });
		}
	}
	/**
	 * 接口回调部分
	 * */

	BasicHttpListener downLoadShareList = new BasicHttpListener() //	下载列表的监听器，监听后台传回的结果并显示在界面上
	{   
		// Share-list listener. It counts toward the four initial requests, parses the "data"
		// array, updates the footer and paging flags, and on page 1 rebuilds the list with local
		// in-progress posts first.
		private JSONArray jsonArray;

		@Override
		public void onSuccess(JSONObject response)
		{
			// Counted before parsing, so the initial load finishes even when the body turns out to
			// be empty.
			notifyStateProgressChange();
			smallLoading.setVisibility(View.GONE);
			refresh = true;
			isloading = false;
			try
			{
				jsonArray = response.getJSONArray("data");
			}catch(JSONException e)
			{
				e.printStackTrace();
			}

			// Gson maps each element of "data" onto EventShareListEntity.
			List<EventShareListEntity> eventlist = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<EventShareListEntity>>(){}.getType());

			// An empty page hides both "posts" tab entries only when the adapter is also empty, so
			// an empty later page keeps the tabs that already have rows.
			if (eventlist.size() == 0)
			{
				hasShare = false;//没有动态后最出口显示暂无动态
				if (mDynamicAdapter.getData() != null && mDynamicAdapter.getData().size() == 0)
				{
					rlActivity.setVisibility(View.GONE);
					rlActivity2.setVisibility(View.GONE);
				}
			}else
			{
				rlActivity.setVisibility(View.VISIBLE);
				rlActivity2.setVisibility(View.VISIBLE);
			}
			//判断是否还有更多，若有就添加底部HOLDER，去更新数据，并且把是否还有更多的标志传给adapter中处理

			hasNextShare = eventlist.size() >= 10;

			// A page with at least 10 items (the page_size sent) may have more. Example: 23 posts
			// come back as 10, 10 and 3, and the third page sets the flag to false.
			mDynamicAdapter.setHasMore(hasNextShare);

			// getFooterViewsCount also counts the web-view footer added in addfootView, so
			// footViewHodler is added here only when the list has no footer at all.
			if(!hasNextShare)
			{
				zoomAll.removeFooterView(footViewHodler);
			}
			else
			{
				if (zoomAll.getFooterViewsCount() == 0)
				{
					zoomAll.addFooterView(footViewHodler);
				}
			}

			//添加点击全文和收起标志False收起：真全文

			for(int i = 0;i <eventlist.size();i++)
			{
				// Every new post starts collapsed; the adapter toggles full text later.
				eventlist.get(i).setFull_text(false);
			}


			// 刷新的时候
			if (page_index_share == 1)
			{
				// Page 1 means a full refresh: the old rows are dropped, and the stored
				// in-progress posts for this event go in ahead of the server rows.
				mDynamicAdapter.clear();
				//如果包含发布列表，就要重新把这个数据在加进去
				publishingEntity = PublishLocalEntityUtil.loadByEventId(eventId);
				// Server rows are added after these, so unfinished posts stay at the top.
				mDynamicAdapter.addAll(publishingEntity);
			}
			//获取activity动态后添加数据
			mDynamicAdapter.addAll(eventlist);
			
			
			// Footer and empty-view state are settled before the adapter is notified.
			mDynamicAdapter.notifyDataSetChanged();
			hideTab();
			rlNetErrorContent.setVisibility(View.GONE);
			// Clears the empty placeholder only while the posts tab is the one shown.
			if (eventlist != null && eventlist.size() > 0) {
				hasShare = true;
				if (indexTab == 0) {
					rlNothingToshow.setVisibility(View.GONE);
				}
			}

			if(forResult) //	如果是刚发布完动态需要刷新界面
			{
				// Both branches hide the progress bar; only the publish case also clears
				// forResult.
				progressBar1.setVisibility(View.GONE);
				forResult = false;
			}else
			{
				progressBar1.setVisibility(View.GONE);
			}
		}
		
		
		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			// Unlocks automatic paging so a later bind can try again.
			isloading = false;
			notifyStateProgressChange();
		}
	};
	
	/**
	 * Report listener: same flow as the share listener, but without local entries and without
	 * footer handling.
	 */
	BasicHttpListener getReportListener = new BasicHttpListener()
	{
		@Override
		public void onHttpSuccess(String response)
		{
		}
		
		@Override
		public void onSuccess(JSONObject response)
		{
			// Counted before parsing, as in the other list listeners.
			notifyStateProgressChange();
			JSONArray reportArray = null;
			try
			{
				reportArray = response.getJSONArray("data");
			} catch (JSONException e)
			{
				e.printStackTrace();
				// A body without a "data" array is passed to onFailure, and parsing stops.
				onFailure(0, "解析出错");
				return ;
			}
			List < EntityEventDetailReport > eventlist =
			        new Gson().fromJson(reportArray.toString(),
			                YetuUtils.getListTypeFromType(EntityEventDetailReport.class));
			
			// Hides both report tab entries only when the first page is empty and the adapter
			// holds nothing.
			if( 0 == eventlist.size())
			{
				hasReport = false;
				if (mReportAdapter.getData() != null && mReportAdapter.getData().size() == 0)
				{
					rlReport.setVisibility(View.GONE);
					rlReport2.setVisibility(View.GONE);
				}

			}else
			{
				rlReport.setVisibility(View.VISIBLE);
				rlReport2.setVisibility(View.VISIBLE);
			}
			
			// Same rule as the other lists: 10 items, matching page_size, means another page may
			// exist.
			hasNextReport = eventlist.size() >= 10 ? true: false;
			
			mReportAdapter.setHasMore(hasNextReport);
			
			// Page 1 replaces the rows; later pages append.
			if(page_index_report == 1)
			{
				mReportAdapter.clear();
			}
			mReportAdapter.addAll(eventlist);

			mReportAdapter.notifyDataSetChanged();
			hideTab();
			
			
		}

		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			notifyStateProgressChange();
		
		}

	};
	
	/**
	 * Picture listener. The response nests the list under data.list and the total count under
	 * data.file_total.
	 */
	BasicHttpListener getPictureListener = new BasicHttpListener()
	{
		
		@Override
		public void onSuccess(JSONObject response)
		{
			// Starts as an empty array, so a parse error still processes an empty page.
			JSONArray PictureArray = new JSONArray();
			notifyStateProgressChange();
			try
			{
				JSONObject jsonObject = response.getJSONObject("data");
				PictureArray = jsonObject.getJSONArray("list");
				totalPictureCount = jsonObject.getString("file_total");
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			List < EntityEventPhotos > eventlist = new Gson().fromJson(PictureArray.toString(), YetuUtils.getListTypeFromType(EntityEventPhotos.class));
			// The picture tab entries are hidden only while both the adapter and the new page are
			// empty.
			if(mPictureAdapter.getCount() ==0 && eventlist.size() == 0)
			{
				hasPicture = false;
				if (mPictureAdapter.getData() != null && mPictureAdapter.getData().size() == 0) {
					rlVideo.setVisibility(View.GONE);
					rlVideo2.setVisibility(View.GONE);
				}
			}else
			{
				rlVideo.setVisibility(View.VISIBLE);
				rlVideo2.setVisibility(View.VISIBLE);
			}
			
			// Same 10-item rule as the other lists.
			hasNextPicture = eventlist.size() >= 10 ? true: false;
			
			mPictureAdapter.setHasMore(hasNextPicture);
			// Same footer handling as the share listener.
			if(!hasNextPicture)
			{
				zoomAll.removeFooterView(footViewHodler);
			}
			else
			{
				if ( zoomAll.getFooterViewsCount()==0 )
				{
					zoomAll.addFooterView(footViewHodler);
				}
			}
			
			// Page 1 replaces the rows; later pages append.
			if(page_index_picture == 1)
			{
				mPictureAdapter.clear();
			}
			mPictureAdapter.addAll(eventlist);

			mPictureAdapter.notifyDataSetChanged();
			hideTab();
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			notifyStateProgressChange();
		}
	};

	/**
	 * Listener for posting a comment. On success it closes the input UI, parses the returned
	 * comment and puts it at the top of the matching post.
	 */
	BasicHttpListener upDataUserInfoListen =  new BasicHttpListener()
	{
		
		@Override
		public void onHttpSuccess(String response)
		{
		
		}
		
		@Override
		public void onSuccess(JSONObject response)
		{
			// The input row and emoji panel close whether or not a comment object comes back.
			progressBar1.setVisibility(View.GONE);
			YetuUtils.showCustomTip(getResources().getString(
					R.string.str_activity_event_comment_success));
			llSend.setVisibility(View.GONE);
			ll_facechoose.setVisibility(View.GONE);
			hideKeyBoard();

			JSONObject jsonObject = null;
			try {
				jsonObject = response.getJSONObject("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Without a "data" object the list is not updated and the typed text is kept.
			if (null == jsonObject)
				return;
			EventShareListEntity.Comments result = new Gson().fromJson(jsonObject.toString(),
					EventShareListEntity.Comments.class);
			// Searches for the first row whose post id matches personDynamicId, inserts the
			// comment at index 0 and adds 1 to its count.
			for (int j = 0; j < mDynamicAdapter.getCount(); j++) {
				EventShareListEntity temp = mDynamicAdapter.getItem(j);
				if (temp.getDynamic_id().equals(personDynamicId)) {
					temp.getNews_comment_arr().add(0, result);
					temp.setComment_num(temp.getComment_num() + 1);
					break;
				}
			}
			mDynamicAdapter.notifyDataSetChanged();
			// The box is cleared only after the comment has been merged into the list.
			etReply.setText("");
			llbottom_1.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onFailure(int errorNo, String strMsg)
		{
			// The failure tip appends the server message to the fixed text.
			YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_faild) + strMsg);
			progressBar1.setVisibility(View.GONE);
			llSend.setVisibility(View.GONE);
			ll_facechoose.setVisibility(View.GONE);
			llbottom_1.setVisibility(View.VISIBLE);
			hideKeyBoard();
		}
		
	};



	/**
	 * Request 1053 comes from checkStoragePermission in the publish click and opens the publish
	 * menu. 1051 and 1052 are the camera requests from that menu, for taking a photo and recording
	 * a video.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request 1053 does nothing when permission is denied.
		if (requestCode == 1053)
		{
			// Checks only the first result, since each request asks for one permission.
			if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				showPublishDialog();
			}
		}
		else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
		{
			if (requestCode == 1051)
			{
				takePhoto();

			} else if (requestCode == 1052)
			{
				/** 视频录制：创建路径后传入录制页面 */
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

				// File name is "yetu_", then the 14-digit yyyyMMddHHmmss time, then ".mp4", in
				// external storage. The same path is read back when request 1031 returns.
				pathUrl = Environment.getExternalStorageDirectory() + "/yetu_" + format.format(new Date()) + ".mp4";

				VideoUtil.showRecordPage(pathUrl, this, 1031);
			}
		}
		else
		{
			// Denied camera requests show a tip that permission is needed.
			if (requestCode == 1051)
			{
				// 提示需要授权
				YetuUtils.tipNoPermission(this, R.string.hint_no_camera_permission);
				return;
			} else if (requestCode == 1052)
			{
				// 提示需要授权
				YetuUtils.tipNoPermission(this, R.string.hint_no_video_permission);
			}

		}
	}

    // 赛事详情返回
    BasicHttpListener getDetailListen = new BasicHttpListener() {

        // Keeps the "data" object of the last detail response.
        private JSONObject data;

        // Fills every detail view from one response. It counts toward the four initial requests,
        // then sets the weather, level, phase, alert, time, address, counts, collect state,
        // rating, tags and one-time dialogs in turn.
        @Override
        public void onSuccess(JSONObject result) {
            notifyStateProgressChange();
            // share_url and audit_flag are read directly from the JSON; the rest is mapped through
            // Gson.
            try {
                data = result.getJSONObject("data");
                shareUrl = data.getString("share_url");
                auditFlag=data.getString("audit_flag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // From here on the fields type, eventLevel, flag, alert and alertFlag come from this
            // entity, and the click handlers read them.
            tempDetailEntity = new Gson().fromJson(data.toString(), EventItemDetailEntity.class);
            if (tempDetailEntity!=null){
                // 加载详情webview
                webView.loadUrl(tempDetailEntity.getNote_url());
            }
            // 处理天气
            if (!TextUtils.isEmpty(tempDetailEntity.getIs_weather_flag())
                    && tempDetailEntity.getIs_weather_flag().equals("1")
                    && lin_weather.getVisibility() == View.GONE) {
                // Reached only when the weather flag is "1" and the badge is currently hidden;
                // otherwise the else branch hides it and clears isShowWeather.
                isShowWeather = true;
                lin_weather.setVisibility(View.VISIBLE);
                // 天气温度
                tv_weather.setText(tempDetailEntity.getWeather()
                        .getTemperature());
                try {
                    // The drawable is found by the name "weather" plus the code; if that fails,
                    // the exception is printed and the previous image stays.
                    iv_weather.setImageDrawable(getDrawable(YetuUtils
                            .getimages("weather"
                                    + tempDetailEntity.getWeather()
                                    .getWeather_code())));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                lin_weather.setVisibility(View.GONE);
                isShowWeather = false;
            }
            // A tag equal to the discount label stores a per-event true value under the key
            // eventId plus that label.
            for (EventItemDetailEntity.Tags tag : tempDetailEntity.getTags()) {
                if (tag.getTag().equals("优惠")) {
                    AppSettings.getInstance().putBool(ActivityEventDetailMain.this, eventId + "优惠", true);
                }
            }
            // A null event type becomes "", so later equals calls on type are safe.
            type = tempDetailEntity.getEvent_type() == null ? "" : tempDetailEntity.getEvent_type();
            eventLevel = tempDetailEntity.getEvent_level();
            flag = tempDetailEntity.getEvent_regist_flag();

            ArrayList<String> picUrls = tempDetailEntity.getImage_url_arr();

            // Only the first image URL is used as the header.
            if (picUrls != null && picUrls.size() != 0) {
                loader.displayImage(picUrls.get(0), imgEvent, YetuApplication.optionsVideo, new ImageLoaderListener());
            }

            // Online flag "1" relabels the apply button, shows the online badge and bottom line,
            // and hides the online apply button.
            if ("1".equals(tempDetailEntity.getOnline_flag())) {

                tv_apply.setText(R.string.str_activity_event_detial_apply_offline);
                tvOnline.setVisibility(View.VISIBLE);
                buttomLine.setVisibility(View.VISIBLE);
                tv_online_apply.setVisibility(View.GONE);
                // Banner width is 92% of the display width, and its height is 17.4% of that width,
                // each rounded with +0.5. Example: 1080 px gives 994 px wide and 173 px high.
                int width = (int) ((double) UIHelper.getDisplayWidth(context)
                        * 0.92 + 0.5);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivOnlineGo.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) ((double) width * 0.174 + 0.5);
                ivOnlineGo.setLayoutParams(layoutParams);
                ivOnlineGo.setVisibility(View.GONE);
                loader.displayImage(tempDetailEntity.getRelation_image_url(), ivOnlineGo,
                        YetuApplication.optionsVideo);

                // Online registration flag "0" switches the online button text to the view-details
                // label.
                if ("0".equals(tempDetailEntity.getOnline_regist_flag())) {
                    tv_online_apply.setText(R.string.look_online_event_detail);
                }

            }

            // 处理报名状态

            if (tempDetailEntity.getEvent_regist_flag().equals("0")) {// 未开始报名
                // Registration not yet open: the button is shown disabled with the not-started
                // label. The collect tip further down compares against this same label.
                tv_apply.setText(R.string.report_no_start);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }
            // Flag "4" disables the button with the full label.
            if (flag.equals("4")) {// 已报满
                tv_apply.setText(R.string.str_activity_full);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }

            // 赛事名称
            tvEventName = tempDetailEntity.getName();
            tvCenterTitle.setText(tvEventName);
            // A title that wraps to two lines is left-aligned.
            if (tvCenterTitle.getLineCount() == 2) {
                tvCenterTitle.setGravity(Gravity.LEFT);
                tvCenterTitle.setText(tvEventName);
            }
            eventName.setText(tvEventName);

            // 赛事级别
            if ("3".equals(type)) {
                // Type "3" has its own label set and hides the info icon for every level.
                ivEventHostInfo.setVisibility(View.GONE);
                if ("0".equals(eventLevel)) {
                    llEventHost.setVisibility(View.GONE);
                    tvEventHost.setVisibility(View.GONE);
                    tvEventHost.setText("");
                } else if ("1".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.just_run));
                } else if ("2".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.marathon));
                } else if ("3".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.cross_country));
                } else if ("4".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.on_foot));
                }
            } else {
                // For other types the info icon shows only for levels 1–4. This matches the level
                // click handler, which opens the rule screen only for levels 1–4 of types "1" and
                // "2".
                if ("0".equals(eventLevel)) {
                    llEventHost.setVisibility(View.GONE);
                    tvEventHost.setVisibility(View.GONE);
                    tvEventHost.setText("");
                } else if ("1".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.A_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("2".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.B_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("3".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.C_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("4".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.D_Level));
                    ivEventHostInfo.setVisibility(View.VISIBLE);
                } else if ("5".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.str_board_sj));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("6".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.str_board_xl));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("7".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.chuyou2));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("8".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.qipao));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("9".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.chuyou));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("11".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.challenge));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("19".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.balance_car));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("22".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.event_activity));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("23".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.type_other));
                    ivEventHostInfo.setVisibility(View.GONE);
                } else if ("24".equals(eventLevel)) {
                    tvEventHost.setVisibility(View.VISIBLE);
                    tvEventHost.setText(getString(R.string.type_round));
                    ivEventHostInfo.setVisibility(View.GONE);
                }
            }
            // 赛事状态//0未开始,1报名中,2报名截止，3进行中，4已结束
            if ("0".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事未开始
                tvState.setVisibility(View.VISIBLE);
                // Event phase sets the status chip and, for every phase except "1", disables the
                // apply button with a phase-specific label. The chip background differs when
                // eventLevel is "0", the case where the level layout was hidden above.
                tvState.setText(getResources().getString(R.string.event_no_start));
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                tv_apply.setText(R.string.report_no_start);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            } else if ("1".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事报名中
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getResources().getString(R.string.event_register_ing));
                tvState.setTextColor(getResources().getColor(R.color.greenolder));
                // Phase "1" leaves the apply button as earlier steps set it.
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_online:R.drawable.shape_icon_state_half_radius);
            } else if ("2".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事报名截止
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getResources().getString(R.string.event_register_end));
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);
                tv_apply.setText(R.string.has_report_end2);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            } else if ("3".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事进行中
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.event_doing);
                tvState.setTextColor(getResources().getColor(R.color.greenolder));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_online:R.drawable.shape_icon_state_half_radius);

                tv_apply.setText(R.string.str_doing_event);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            } else if ("4".equals(tempDetailEntity.getEvent_phase())) {
                // 赛事已结束
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.event_over);
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);

                tv_apply.setText(R.string.str_event_over);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }

            // 处理停办状态
            if ("0".equals(tempDetailEntity.getAlert_flag())) {// 正常举行
                // Alert flag "0" hides the notice row. "1" shows it with the reschedule label, and
                // "2" shows it with the stop label and also overrides the chip and apply button
                // set by the phase.
                llStateStop.setVisibility(View.GONE);
            } else if ("1".equals(tempDetailEntity.getAlert_flag())) {// 改期
                llStateStop.setVisibility(View.VISIBLE);
                tvStateStop.setText(R.string.str_change_date_single);
                tvStateStopInfo.setText(tempDetailEntity.getAlert());
            } else if ("2".equals(tempDetailEntity.getAlert_flag())) {// 停办
                llStateStop.setVisibility(View.VISIBLE);
                tvStateStop.setText(R.string.str_stop_event_single);
                tvStateStopInfo.setText(tempDetailEntity.getAlert());
                // 停办时修改报名按钮状态
                tvState.setVisibility(View.VISIBLE);
                // A stopped event shows the cancelled state whatever the phase was.
                tvState.setText(R.string.event_cancel);
                tvState.setTextColor(getResources().getColor(R.color.gray_999999));
                tvState.setBackgroundResource(("0".equals(eventLevel))?R.drawable.shape_icon_state_new_all_radius:R.drawable.shape_icon_state_new);

                tv_apply.setText(R.string.str_event_cancel);
                tv_apply.setBackgroundResource(R.color.green_6ed398);
                tv_apply.setTextColor(getResources().getColor(R.color.whitefourty));
                tv_apply.setEnabled(false);
            }

            // 处理未成年状态
            if ("0".equals(tempDetailEntity.getYoung_flag())) {
                // Both young-flag values hide this row; "1" also fills in its text.
                llNonage.setVisibility(View.GONE);
            } else if ("1".equals(tempDetailEntity.getYoung_flag())) {
                llNonage.setVisibility(View.GONE);
                tvNonageInfo.setText(tempDetailEntity.getYoung());
            }

            // 声明区域在两种情况下都隐藏
            if (llNonage.getVisibility() == View.GONE
                    && llStateStop.getVisibility() == View.GONE) {
                // Both branches hide the declare area; setTipLayout further down can show it again
                // when a reminder exists.
                llDeclare.setVisibility(View.GONE);
                declareDivider.setVisibility(View.GONE);
            } else {
                llDeclare.setVisibility(View.GONE);
                declareDivider.setVisibility(View.GONE);
            }

            // 处理有关赛事状态
            if (TextUtils.isEmpty(tempDetailEntity.getRemind_id())) {
                // 隐藏声明
                llStateHint.setVisibility(View.GONE);
            } else {
                // With a remind id present, only the text is set here; setTipLayout shows the row.
                if (!TextUtils.isEmpty(tempDetailEntity.getRemind_alert()))
                    tvStateHintInfo.setText(tempDetailEntity.getRemind_alert());
            }

            // 主办方
            eventPoster.setText(tempDetailEntity.getOrganizer());
            // 赛事时间

            beginTime = tempDetailEntity.getEvent_begin_time();
            // The time text is set here and set again below, once the pending flag has been
            // checked.
            eventTime.setText(DataUtils.getEventTime(
                    tempDetailEntity.getEvent_begin_time(),
                    tempDetailEntity.getEvent_end_time()));

            // 待定
            if (tempDetailEntity.getPending_flag() == 1) {
                // Pending flag 1 replaces the range with the to-be-decided text.
                eventTime.setText("时间待定");
            } else {
                eventTime.setText(DataUtils.getEventTime(
                        tempDetailEntity.getEvent_begin_time(),
                        tempDetailEntity.getEvent_end_time()));
            }
            // 报名时间
            eventRigsterTime.setText(DataUtils.getRegistTime(
                    tempDetailEntity.getApply_begin_time(),
                    tempDetailEntity.getApply_end_time()));
            // 比赛地址
            eventAdd.setText(tempDetailEntity.getAddress());
            // Address type "1" is a text-only place: the map arrow is hidden and the row cannot be
            // tapped.
            if ("1".equals(tempDetailEntity.getAddress_type())) {
                //地址有文字描述，不可点击
                imgGodecail.setVisibility(View.GONE);
                eventAdd.setEnabled(false);
                rlAddress.setEnabled(false);
            } else {
                imgGodecail.setVisibility(View.VISIBLE);
                eventAdd.setEnabled(true);
                rlAddress.setEnabled(true);
            }
            // 图片观看数
            watch_num = tempDetailEntity.getStorage_num();
            // 图片观看数等于万以上
            if (Integer.parseInt(tempDetailEntity.getStorage_num()) >= 10000
                    && Integer.parseInt(tempDetailEntity.getStorage_num()) <= 99999999) {
                // 满足四舍五入条件
                if ((Integer.parseInt(tempDetailEntity.getStorage_num()) % 1000) / 100 >= 5) {
                    // Counts from 10000 to 99999999 become X.Y followed by 万. The hundreds digit
                    // rounds the thousands digit. Example: 123456 has hundreds digit 4, so it
                    // shows 12.3; 127560 has hundreds digit 5, so it shows 12.8.
                    watch_num = (Integer.parseInt(tempDetailEntity
                            .getStorage_num())
                            / 10000 + "." + ((Integer
                            .parseInt(tempDetailEntity.getStorage_num()) % 10000) / 1000 + 1))
                            + "万";
                } else {
                    // Rounding down: the thousands digit is used as it is. Counts outside the
                    // range keep the raw string.
                    watch_num = (Integer.parseInt(tempDetailEntity
                            .getStorage_num())
                            / 10000 + "." + ((Integer
                            .parseInt(tempDetailEntity.getStorage_num()) % 10000) / 1000))
                            + "万";
                }
            }
            // The formatted count is shown here; a count of "0" also hides it further down.
            tvTotal.setText(watch_num);
            // 处理收藏状态
            collectState = tempDetailEntity.getIs_collected();
            // is_collected 0 shows the empty icon and collect text; any other value shows the
            // filled icon.
            if (collectState == 0) {
                ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_n);
                tvCollect.setText(R.string.collect);
            } else {
                ivCollect.setBackgroundResource(R.drawable.tab_collection_eventdeta_p);
                tvCollect.setText(R.string.has_collect);
            }


            // Start flag "0" disables the results entry and greys its text.
            if (tempDetailEntity.getEvent_start_flag().equals("0")) {
                iEventImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_score_search));
                llEventResults.setEnabled(false);
                tvResult.setTextColor(Color.parseColor("#d6d6d6"));
            } else {
                llEventResults.setEnabled(true);
                iEventImg.setImageDrawable(getResources().getDrawable(
                        R.drawable.can_use));
                tvResult.setTextColor(Color.parseColor("#333333"));
            }

            // Previous-event flag "1" shows history in normal colors; the click handler checks the
            // same flag before opening it.
            if ("1".equals(tempDetailEntity.getPrevious_event_flag())) {
                llEventHistory.setVisibility(View.VISIBLE);
                iv_Match.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_history_event));
                tv_Match.setTextColor(Color.parseColor("#333333"));
            } else {
                iv_Match.setImageDrawable(getResources().getDrawable(
                        R.drawable.icon_history_event_f));
                tv_Match.setTextColor(Color.parseColor("#d6d6d6"));
            }

            // A null min leaves the limit at its current value.
            String min = tempDetailEntity.getEvent_member_limit().getMin();
            if (min!=null){
                if (!min.equals("0")){
                    allPersonLimit =  Integer.valueOf(min);
                }
            }

            // 观看数为0时隐藏
            if ("0".equals(watch_num)) {
                // Hides both the count and its background for a zero count.
                tvTotal.setVisibility(View.GONE);
                ivPhotoNumBg.setVisibility(View.GONE);
            }

            //时间
            setTipLayout();


            //停办弹出框
            String eventids = sp.getString("eventid", "");
            // Saved so the tip click can show the same dialog again later.
            alertFlag = tempDetailEntity.getAlert_flag();
            alert = tempDetailEntity.getAlert();
            // Only reschedule ("1") and stop ("2") produce a dialog.
            if ("1".equals(alertFlag) || "2".equals(alertFlag)) {
                String title = "";
                if ("1".equals(alertFlag)) {
                    title = getString(R.string.str_change_event_tips);
                } else if ("2".equals(alertFlag)) {
                    title = getString(R.string.str_stop_event_tips);
                }

                // The stored list wraps each id in commas, so the dialog shows once per event.
                // Example: "" becomes ",42," after event 42, and event 7 then adds ",7,".
                if (!(eventids.contains(eventId + ",") && eventids
                        .contains("," + eventId))) {
                    new MaterialDialog.Builder(ActivityEventDetailMain.this.context)
                            .title(title)
                            .content(alert)
                            .positiveText(R.string.str_ino)
                            .positiveColor(Color.parseColor("#31c06c")).onPositive(null).show();


                    // The id is written right after the dialog is shown, so it stays hidden on
                    // later visits.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("eventid", eventids + "," + eventId + ",");
                    editor.commit();
                }
            }
            // Opinion flag "1" shows the rating row and the spacer under it.
            rlComment.setVisibility("1".equals(tempDetailEntity.getOpinion_flag()) ? View.VISIBLE : View.GONE);
            space1.setVisibility("1".equals(tempDetailEntity.getOpinion_flag()) ? View.VISIBLE : View.GONE);
            // A non-zero grade shows the stars and opens the review list; zero shows the empty
            // text and opens the write-comment screen. Both use request 1111 and set
            // isGoToOpinion.
            float score = Float.parseFloat(tempDetailEntity.getEvent_grade());

            // Exact comparison with 0.0 separates "no rating yet" from any real score.
            if (score != 0.0F) {
                ratingBar.setCountSelected(score);
                tvScore.setText("" + score);
                tvCommentNum.setText(getString(R.string.dianping_num, "" + tempDetailEntity.getOpinion_num()));
                noDianping.setVisibility(View.GONE);
                ratingBar.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.VISIBLE);

                // Listener set here because its target depends on whether a score exists.
                rlComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsTrackUtil.simpleTrack(context,
                                "赛事详情-点评列表");
                        StatisticsTrackUtil.simpleTrackMob(context, "eventDetail_reviewList");
                        Intent intent = new Intent(ActivityEventDetailMain.this, ActivityEventDianping.class);
                        intent.putExtra("id", eventId);
                        intent.putExtra("zgsrc", "赛事详情");
                        // Result 1111 with RESULT_OK reloads the detail in onActivityResult.
                        startActivityForResult(intent, 1111);
                        isGoToOpinion = true;
                    }
                });
            } else {
                ratingBar.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                tvCommentNum.setText("");
                noDianping.setVisibility(View.VISIBLE);
                rlComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActivityEventDetailMain.this, ActivityEventWriteComment.class);
                        intent.putExtra("id", eventId);
                        intent.putExtra("zgsrc", "赛事详情");
                        startActivityForResult(intent, 1111);
                        isGoToOpinion = true;
                    }
                });
            }

            // 友盟统计
            HashMap<String, String> map = new HashMap<String, String>();
            // Reports the entry source and whether the event has already ended.
            map.put("点击来源", src);
            // The end time is compared in seconds with the current time, so it is treated as a
            // Unix timestamp.
            if (System.currentTimeMillis() / 1000 > Double
                    .valueOf(tempDetailEntity.getEvent_end_time())) {
                map.put("是否历史", "历史");
            } else {
                map.put("是否历史", "非历史");
            }

            // Same key choice as the click handlers: type "1" with level "19" goes to the
            // push-bike key, type "3" to running, "2" to triathlon, and anything else to
            // push-bike.
            if ("1".equals(type)) {
                if (TextUtils.isEmpty(eventLevel)) {
                    MobclickAgent.onEvent(context, "bike_event_detail", map);
                } else {
                    if (eventLevel.equals("19")) {//平衡车赛事type1，然后eventLevel==19
                        MobclickAgent.onEvent(context, "pushbike_event_detail",
                                map);//所以要特殊统计一下
                    } else {
                        MobclickAgent.onEvent(context, "bike_event_detail", map);
                    }
                }
            } else if ("3".equals(type)) {
                MobclickAgent.onEvent(context, "running_event_detail", map);
            } else if ("2".equals(type)) {
                MobclickAgent.onEvent(context, "triathlon_event_detail", map);
            } else {
                MobclickAgent.onEvent(context, "pushbike_event_detail", map);
            }

            // The page is usable from here, even though the tag and collect-tip steps below still
            // run.
            progressBar1.setVisibility(View.GONE);

            // 赛事标签
            if (tempDetailEntity.getEvent_label() != null
                    && tempDetailEntity.getEvent_label().size() > 0) {
                // Room for tags is the full tag row minus the level and status widths and 30 dp.
                // Example: 1000 − 200 − 150 − 90 (30 dp at 3×) = 560 px. Views not yet laid out
                // report 0 width.
                int maxTagWidth = llAllTags.getWidth() - llEventHost.getWidth() - tvState.getWidth()
                        - UIHelper.dip2px(activityEventDetailMain, 30.0F);
                // measure(0, 0) asks for the natural size, so tvOnline can be measured even while
                // hidden.
                tvOnline.measure(0, 0);
                // The online badge's width is subtracted unless the online flag is "0".
                int onlineWidth = "0".equals(tempDetailEntity.getOnline_flag()) ? 0 : tvOnline.getMeasuredWidth();
                // One tag view is added per label number, named through numToLabelName.
                for (int i = 0; i < tempDetailEntity.getEvent_label().size(); i++) {
                    llTags.addView(UIHelper.creatTag(activityEventDetailMain,
                            YetuUtils.numToLabelName(activityEventDetailMain,
                                    tempDetailEntity.getEvent_label().get(i))));
                }
                // filterTag receives the natural width of all tags and trims them to fit
                // maxTagWidth.
                llTags.measure(0, 0);
                UIHelper.filterTag(llTags.getMeasuredWidth(), maxTagWidth, llTags, onlineWidth);
            }

            // 未开始报名时提示收藏
            if (tv_apply.getText().toString().equals(getString(R.string.report_no_start))) {
                // When registration has not opened, the collect hint shows once per event, tracked
                // with the same comma-wrapped id list as the stop notice.
                String collectIds = sp.getString("eventidCollect", "");
                if (!(collectIds.contains(eventId + ",") && collectIds
                        .contains("," + eventId))) {
                    // Characters 2 to 4 of the hint are colored green.
                    SpannableString tip = new SpannableString("点击收藏，报名开始后提醒我。");
                    tip.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_31c06c)), 2, 4, 33);
                    tvCollectTip.setText(tip);
                    tvCollectTip.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("eventidCollect", collectIds + "," + eventId + ",");
                    editor.commit();
                    // The hint disappears after 6000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvCollectTip.setVisibility(View.GONE);
                        }
                    }, 6000L);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, String error_msg) {
            // Marks the failure so message 1 shows the error view, and still counts toward the
            // four requests.
            hasFail = true;
            progressBar1.setVisibility(View.GONE);
            notifyStateProgressChange();
        }

    };

    /**
     * Finds and sets up every view, reads the intent extras, and makes most controls unclickable
     * until message 1. It calls addfootView before adding footViewHodler, so the web view is the
     * first list footer.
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
        // Reports a type-specific weather event, then opens the weather screen for this event.
        lin_weather.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
                Intent intent = new Intent(ActivityEventDetailMain.this, ActivityWeather.class);
                intent.putExtra("event_id", eventId);
                startActivity(intent);
            }
        });
        llStateHint = (LinearLayout) findViewById(R.id.llStateHint);// 报名状态提示
        tvStateHintInfo = (TextView) findViewById(R.id.tvStateHintInfo);// 报名状态的Info
        space1 = findViewById(R.id.space1);// Tab 下面的线
        // Loading-style dialog, created once here.
        mDialog = new Dialog(this, R.style.loading_dialog);
        mDialog.setCancelable(true);
        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        screenHeight = dm2.heightPixels;
        // Screen height minus 162 dp. Example: 1920 px at 3× density gives 1434 px for the empty
        // placeholder.
        fullHeight = screenHeight - UIHelper.dip2px(context, 162.0f);
        // Preferences for the once-only dialog and tip id lists.
        sp = getSharedPreferences("ActivityEventDetailMain", Context.MODE_PRIVATE);
        zoomAll = (PullToZoomListView) findViewById(R.id.ZoomAll);
        zoomAll.setOnScrollListener(this);
        addfootView();
        // The pull-down item is wrapped in footViewHodler, which can be added and removed as a
        // whole.
        View emptyView = getLayoutInflater().inflate(R.layout.item_pull_down, null, false);
        footViewHodler = new FrameLayout(this);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        footViewHodler.addView(emptyView, flp);
        zoomAll.addFooterView(footViewHodler);
        imgEvent = (ImageView) findViewById(R.id.imgEvent);
        imgEvent.setOnClickListener(this);
        ivShadow = (ImageView) findViewById(R.id.ivShadow);
        // Shadow height is (128 − toolbarHeight) / 2 in dp, using integer division. Example: a
        // toolbar height of 48 gives 40 dp.
        RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) ivShadow.getLayoutParams();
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

        // mutate gives this background its own state, so alpha changes here and in onScroll do not
        // reach other views that use the same drawable resource.
        rlHead.getBackground().mutate().setAlpha(0);
        tvCenterTitle.setVisibility(View.GONE);
        llTitleTab = (LinearLayout) findViewById(R.id.llTitleTab);// 浮动的title
        llTitleTab2 = (LinearLayout) findViewById(R.id.llTitleTab2);
        // The second tab bar appears only when onScroll pins it.
        llTitleTab2.setVisibility(View.GONE);

        smallLoading = (RelativeLayout) findViewById(R.id.smallLoading);
        smallLoading.setVisibility(View.GONE);
        // 评论数据源
        new ArrayList<>();
        etReply = (EditText) findViewById(R.id.etReply);
        ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
        ll_facechoose.setVisibility(View.GONE);
        tvSendReply = (TextView) findViewById(R.id.tvSendReply);// 发送评论
        tvSendReply.setOnClickListener(this);
        imgFace = (ImageView) findViewById(R.id.imgFace);// 评论发送表情
        // Tapping the input closes the emoji panel so the keyboard can take its place.
        etReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_facechoose.setVisibility(View.GONE);
            }
        });
        FaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceBottom);
        // The emoji panel writes into etReply.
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
        // Fades from fully opaque to clear over 2000 ms.
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(2000);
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
        declareDivider = findViewById(R.id.declareDivider);
        tvNonage = (TextView) findViewById(R.id.tvNonage);
        tvNonageInfo = (TextView) findViewById(R.id.tvNonageInfo);
        tvStateStop = (TextView) findViewById(R.id.tvStateStop);
        tvStateStopInfo = (TextView) findViewById(R.id.tvStateStopInfo);
        ivOnlineGo = (ImageView) findViewById(R.id.ivOnlineGo);
        ivOnlineGo.setOnClickListener(this);
        llAllTags = (LinearLayout) findViewById(R.id.llAllTags);
        llTags = (LinearLayout) findViewById(R.id.llTags);
        loader = ImageLoader.getInstance();

        // Also copied into the static eventid.
        eventid = eventId = getIntent().getStringExtra("event_id");
        // 99998 is used when the "items" extra is missing.
        itemPosition = getIntent().getIntExtra("items", 99998);
        fromWhere = getIntent().getStringExtra("fromWhere");
        src = getIntent().getStringExtra("src");
        mEventContent = (EventListEntity.EventContent) getIntent().getSerializableExtra("eventContent");

        // Header height is screen width / 1.88. Example: 1080 px wide gives 574 px high.
        zoomAll.setHeaderViewSize(UIHelper.getScreenWidth(context), (int) (UIHelper.getScreenWidth(context) / 1.88));

        new ArrayList<>();
        new ArrayList<>();
        ImageLoader.getInstance();

        showShare = new ShowShare();
        // Until message 1 arrives, only the back button stays clickable.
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
        // Needs the tab and highlight views found above.
        initTab();// 初始化
        rlNetErrorContent = (RelativeLayout) findViewById(R.id.rlNetErrorContent);
        tvReloading = (TextView) findViewById(R.id.tvReloading);
        // Hides the error view and, after 100 ms, resets the counter and both flags before sending
        // the four requests again, so message 1 can fire for this new cycle.
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNetErrorContent.setVisibility(View.GONE);
                smallLoading.setVisibility(View.VISIBLE);
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        // The touch listener hides the mask on the first touch, and the click listener does the
        // same on a click.
        llMaskBottom.setOnTouchListener(this);
        rlMask.setOnClickListener(this);
        rlMask.setOnTouchListener(this);
    }



	/**
	 * Must run after initAdapter and initUI, since it wraps mDynamicAdapter and zoomAll.
	 */
	private void initCalculator() {
		mItemCalculator = new SingleListViewItemActiveCalculator(
				mDynamicAdapter, new ListViewItemPositionGetter(zoomAll));
	}


	/**
	 * Creates the three tab adapters, attaches their callbacks, and starts the list on the posts
	 * adapter; showView swaps adapters later.
	 */
	private void initAdapter() {
		// 转发Adapter
		mDynamicAdapter = new DynamicAdapter(this);
		// Tells the posts adapter which page it is running in.
		mDynamicAdapter.src = "赛事详情";
		//关闭翻页
		mDynamicAdapter.setShowFooterView(false);
		// 赛事讨论Adapter
		mReportAdapter = new EventDetailReportAdapter(this);

		// 赛事相册Adapter
		mPictureAdapter = new EventDetailPictureAdapter(this);

		// 转发adapter回调
		mDynamicAdapter.setDynamicListener(createDynamicListener());

		// 赛事讨论adapter回调
		mReportAdapter.setReportListener(createReportListener());

		// 赛事相册adapter回调
		mPictureAdapter.setPictureListener(createPictureAdapterListner());

		// 首页不用显示赛事信息
		mDynamicAdapter.setShowEventName(false);
		// Posts adapter shown first, before any tab is chosen.
		zoomAll.setAdapter(mDynamicAdapter);
	}

	/**
	 * Sends the four requests whose callbacks count toward message 1. It uses whatever page
	 * indexes are current and does not reset them.
	 */
	private void initData() {
		// A fresh list, so takePhoto starts from an empty slot.
		picturePath = new ArrayList<String>();
		getEventDetail();// 赛事信息
		getShareList();// 赛事转发列表
		getEventReportList();// 赛事数据
		getEventPictureList();// 赛事相册

	}

	/**添加点击*/
	private void initTab() {
		// 初始化列表
		// 赛动 赛事 情报 声明
		tabTitle = new ArrayList<TextView>();
		// Index order 0 posts, 1 reports, 2 pictures, 3 details. The same numbers are used by
		// tabSelected, showView and locationRecorder.
		tabTitle.add(tvActivity);
		tabTitle.add(tvReport);
		tabTitle.add(tvVideo);
		tabTitle.add(tv_Details);
		for (int counter = 0; counter < tabTitle.size(); counter++) {
			tabTitle.get(counter).setOnClickListener(this);

		}

		// Highlight bars follow the same index order as the titles.
		tabDeliver = new ArrayList<TextView>();
		tabDeliver.add(tvActivityDeliver);
		tabDeliver.add(tvReportDeliver);
		tabDeliver.add(tvVideoDeliver);
		tabDeliver.add(tv_lineDetails);
		// 第二组标签
		tabTitle2 = new ArrayList<TextView>();
		// The second, pinned tab row uses the same index order.
		tabTitle2.add(tvActivity2);
		tabTitle2.add(tvReport2);
		tabTitle2.add(tvVideo2);
		tabTitle2.add(tv_Details2);
		for (int counter = 0; counter < tabTitle.size(); counter++) {
			tabTitle.get(counter).setOnClickListener(this);

		}

		// Highlight bars for the pinned row.
		tabDeliver2 = new ArrayList<TextView>();
		tabDeliver2.add(tvActivityDeliver2);
		tabDeliver2.add(tvReportDeliver2);
		tabDeliver2.add(tvVideoDeliver2);
		tabDeliver2.add(tv_lineDetails2);
	}

	/*** 更新标签高亮和列表底部的加载视图**/
	public void tabSelected(int number) {
		// 第一组标签
		for (int counter = 0; counter < tabTitle.size(); counter++) {
			// The selected index turns green, the rest turn grey, and only its highlight bar is
			// shown. Both rows are updated so they always match.
			if (counter == number) {
				tabTitle.get(counter).setTextColor(
						getResources().getColor(R.color.greenolder));
			} else {
				tabTitle.get(counter).setTextColor(
						getResources().getColor(R.color.gray_a0a0a0));

			}
		}
		// 第一组标签底下的高亮
		for (int counter = 0; counter < tabDeliver.size(); counter++) {
			if (counter == number) {
				tabDeliver.get(counter).setVisibility(View.VISIBLE);

			} else {
				tabDeliver.get(counter).setVisibility(View.INVISIBLE);
			}
		}
		// 第二组标签
		for (int counter = 0; counter < tabTitle2.size(); counter++) {
			if (counter == number) {
				tabTitle2.get(counter).setTextColor(
						getResources().getColor(R.color.greenolder));
			} else {
				tabTitle2.get(counter).setTextColor(
						getResources().getColor(R.color.gray_a0a0a0));

			}
		}
		// 底下的高亮
		for (int counter = 0; counter < tabDeliver2.size(); counter++) {
			if (counter == number) {
				tabDeliver2.get(counter).setVisibility(View.VISIBLE);

			} else {
				tabDeliver2.get(counter).setVisibility(View.INVISIBLE);
			}
		}

		// Picture tab: footer shown only while more pages exist.
		if (2 == number) {
			if (hasNextPicture) {
				zoomAll.addFooterView(footViewHodler);
			} else {
				zoomAll.removeFooterView(footViewHodler);
			}



		}


		// 列表函数体
		if (number == 0) {// 赛动
			// Posts tab: footer shown only while more pages exist.
			if (hasNextShare) {
				zoomAll.addFooterView(footViewHodler);
			} else {
				zoomAll.removeFooterView(footViewHodler);
			}
		}

		// The details tab has no paging, so the footer is always removed. Tab 1 leaves the footer
		// as it was.
		if (number == 3) {
			zoomAll.removeFooterView(footViewHodler);
		}

	}

	/*** 切换标签页内容，并恢复各标签页记录的滚动位置 */
	private void showView(int number) {
		// Remembered so onClick can skip reopening tab 3.
		this.number = number;
		// Offset of the first visible row, used both for saving and for restoring.
		View v = zoomAll.getChildAt(0);
		int itemPositionFromTopPadding = 0;// list 上方
		if (v == null) {
			itemPositionFromTopPadding = 0;
		} else {
			// Measured from the top padding, the same reference that setSelectionFromTop uses.
			itemPositionFromTopPadding = (v.getTop() - zoomAll.getPaddingTop());
		}

		boolean isRecord = false;
		// isShown is true only when the pinned tab row and all its parents are visible, meaning
		// the header has scrolled away; only then is the leaving tab's position saved.
		if (llTitleTab2.isShown()) {
			/**
			 * 记录当前显示的位置
			 */
			if (locationRecorder[indexTab] == null) {
				// Slot created the first time this tab is left while pinned.
				locationRecorder[indexTab] = new Point();
			}
			locationRecorder[indexTab].set(
					zoomAll.getFirstVisiblePosition(),
					itemPositionFromTopPadding);
			isRecord = true;

		}

		// From here on the new tab is current.
		indexTab = number;
		// 首页
		if (number == 0) {// 赛动
			if (webView != null) {
				webView.setVisibility(View.GONE);// 把webview给隐藏掉
			}
			if (zoomAll != null) {
				// Only the posts list has dividers, 0.5 dp converted to pixels.
				zoomAll.setDividerHeight(UIHelper.dip2px(this, 0.5f));// 0.5dp 换算成px
				tvNothingNotice.setText(getString(R.string.no_event_share));
				// Swapping the adapter resets the list, so the scroll position is restored below.
				zoomAll.setAdapter(mDynamicAdapter);
				if (hasShare) {
					clickMoving = true;
					rlNothingToshow.setVisibility(View.GONE);
				} else {
					rlNothingToshow.setVisibility(View.GONE);
				}
			}
		}

		if (number == 1) {// 赛事
			if (webView != null) {
				webView.setVisibility(View.GONE);// 把webview给隐藏掉
			}
			if (zoomAll != null) {
				zoomAll.setDividerHeight(0);
				tvNothingNotice.setText(getString(R.string.no_event_report));
				// The report list has no dividers.
				zoomAll.setAdapter(mReportAdapter);
				if (hasReport) {
					clickReport = true;
					rlNothingToshow.setVisibility(View.GONE);
				} else {
					rlNothingToshow.setVisibility(View.GONE);
				}
			}
		}

		if (number == 2) {// 情报
			if (webView != null) {
				webView.setVisibility(View.GONE);// 把webview给隐藏掉
			}
			if (zoomAll != null) {
				zoomAll.setDividerHeight(0);
				// The picture list has no dividers.
				zoomAll.setAdapter(mPictureAdapter);
			}
            if(tvNothingNotice!=null){
                tvNothingNotice.setText(getString(R.string.no_event_photo));
                if (hasPicture) {
                    clickVideo = true;
                    rlNothingToshow.setVisibility(View.GONE);
                } else {
                    rlNothingToshow.setVisibility(View.GONE);
                }
            }
		}

		if (number == 3) {// 声明
			if (webView != null) {
				zoomAll.setDividerHeight(0);
				// A null adapter leaves only the header and footers, so the web view footer is the
				// content of this tab.
				zoomAll.setAdapter(null);
				webView.setVisibility(View.VISIBLE);
				rlNothingToshow.setVisibility(View.GONE);
			}
		}

		// The first switch keeps the current offset and skips saved positions.
		if (isfirst) {
			zoomAll.setSelectionFromTop(0, itemPositionFromTopPadding);
			isfirst = false;
		} else {
			// Saved positions are used only when the previous tab was left while pinned.
			if (isRecord) {
				// 记忆不同的位置和偏移量
				if (locationRecorder[number] == null) {
					// A tab never saved yet starts at item 0 shifted up by the list height, which
					// keeps the header scrolled away and the tab row pinned.
					zoomAll.setSelectionFromTop(0, -zoomAll.getHeight());
				} else {
					// Restores the saved (position, offset) pair and makes the head bar fully
					// opaque, since the header is off screen.
					zoomAll.setSelectionFromTop(locationRecorder[number].x,
							locationRecorder[number].y);
					setHeadOpacity();

				}
			} else {
				zoomAll.setSelectionFromTop(0, itemPositionFromTopPadding);
			}
		}

		// Resets the tab rows; the next onScroll call decides again which one is visible.
		llTitleTab.setVisibility(View.VISIBLE);
		llTitleTab2.setVisibility(View.INVISIBLE);
		hideTitleTab();

	}

	/**
	 * 收藏赛事
	 */
	private void collectEvent() {
		// Sends the opposite of the current state as the action. Example: collectState 0 sends
		// action 1, which collects.
		Map<Object, Object> map = new HashMap<Object, Object>();
		int state = collectState == 1 ? 0 : 1;
		map.put("action", state);
		map.put("event_id", eventId);
		new YetuClient().collectEvent(this.collectListener, map);
	}

	/**
	 * 获取赛事详细
	 */
	private void getEventDetail() {
		// Shown here; the detail listener hides it.
		progressBar1.setVisibility(View.VISIBLE);
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		// Sends the current user id, a fixed type "2" and the event id.
		map.put("type", "2");
		map.put("event_id", eventId);
		new YetuClient().getEventDetail(getDetailListen, map);
	}

	/**
	 * 是否设置了提示
	 */
	private void setTipLayout() {
		// Does nothing without a remind id; otherwise it shows the declare area and hint, and
		// shows the reminder dialog once per remind id.
		if(TextUtils.isEmpty(tempDetailEntity.getRemind_id())){
			return;
		}
		llDeclare.setVisibility(View.VISIBLE);// 显示申报
		declareDivider.setVisibility(View.VISIBLE);// 显示分割线
		llStateHint.setVisibility(View.VISIBLE);
		tvStateHintInfo.setText(tempDetailEntity.getRemind_alert());
		String id = sp.getString("remind_id", "");
		// Same comma-wrapped list check as the stop notice, keyed by remind id under "remind_id".
		if ((!id.contains(tempDetailEntity.getRemind_id()+",")) && (!id.contains(","+tempDetailEntity.getRemind_id()))) {
			new MaterialDialog.Builder(context)
					.title("赛事提醒").content(tempDetailEntity.getRemind_alert())
					.positiveText(R.string.str_ino).positiveColor(Color.parseColor("#31c06c"))
					.onPositive(null).show();
			SharedPreferences.Editor editor = sp.edit();// 获取编辑器
			// Stored right after the dialog so it is not shown again.
			editor.putString("remind_id", id + "," + tempDetailEntity.getRemind_id() + ",");
			editor.commit();
		}
	}

	/**
	 * 获取赛事转发列表
	 */
	public void getShareList() {
		// Sends page_index as a string; the page size "10" matches the 10-item check in
		// downLoadShareList.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("type", "4");
		map.put("page_index",""+ page_index_share);
		map.put("page_size", "10");
		map.put("event_id", eventId);
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		new YetuClient().getEventShareList(downLoadShareList, map);
	}



	/**
	 * 获取赛事数据
	 */
	private void getEventReportList() {
		// Report and picture requests send page_index as an int, while the share request sends a
		// string.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", eventId);
		map.put("page_index", page_index_report);
		map.put("page_size", "10");
		new YetuClient().getEventReportList(getReportListener, map);
	}

	/**
	 * 获取赛事相册
	 */
	private void getEventPictureList() {
		// Picture paging also uses a page size of 10.
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("event_id", eventId);
		map.put("page_index", page_index_picture);
		map.put("page_size", "10");
		new YetuClient().getEventPictureList(getPictureListener, map);
	}


	// 选视频/拍照/选照片
	private void showPublishDialog() {
		// Reports the event name, then shows a three-item menu: 0 video, 1 photo, 2 album.
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("event", tempDetailEntity.getName());
		MobclickAgent.onEvent(context, "event_eventDetail_postFeed", mMap);
		new MaterialDialog.Builder(context)
				.items(R.array.publish_dynamic_items).itemsCallback(
				new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View v,
											int which, CharSequence ss) {
						switch (which) {
							case 0:
								// When recorded videos already exist, the history screen opens;
								// otherwise recording starts once camera permission is granted.
								boolean showCamera = VideoUtil.getFileCount() > 0;
								if (showCamera) {
									Intent intent = new Intent(
											ActivityEventDetailMain.this,
											VideoHistoryActivity.class);
									intent.putExtra("from", "event");
									intent.putExtra("eventId", eventId);
									intent.putExtra("eventName", tvEventName);
									intent.putExtra("src", "赛事详情");
									startActivity(intent);
								} else {
									// Granted: record straight away. Otherwise show a tip if a
									// rationale is due, or else ask with request 1052, which
									// onRequestPermissionsResult finishes.
									if (ContextCompat.checkSelfPermission(getApplicationContext(),
											Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
										SimpleDateFormat dateFormat = new SimpleDateFormat(
												"yyyyMMddHHmmss");
										pathUrl = Environment.getExternalStorageDirectory() + "/yetu_" + dateFormat.format(new Date()) + ".mp4";
										VideoUtil.showRecordPage(pathUrl,
												ActivityEventDetailMain.this,
												1031);
									} else {
										// The rationale branch only shows a tip and does not ask
										// again.
										if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityEventDetailMain.this,
												Manifest.permission.CAMERA)) {
											YetuUtils.tipNoPermission(ActivityEventDetailMain.this,
													R.string.hint_no_video_permission);
										} else {
											ActivityCompat.requestPermissions(ActivityEventDetailMain.this,
													new String[]{Manifest.permission.CAMERA}, 1052);//最后一个参数是requestcode
										}
									}
								}
								break;
							case 1:
								// Photo option: with permission it takes the photo at once;
								// otherwise it asks with request 1051, handled the same way.
								if (ContextCompat.checkSelfPermission(getApplicationContext(),
										Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
									takePhoto();
								} else {
									if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityEventDetailMain.this,
											Manifest.permission.CAMERA)) {
										YetuUtils.tipNoPermission(ActivityEventDetailMain.this,
												R.string.hint_no_camera_permission);
									} else {
										ActivityCompat.requestPermissions(ActivityEventDetailMain.this,
												new String[]{Manifest.permission.CAMERA}, 1051);//最后一个参数是requestcode
									}

								}

								break;
							case 2:
								// Album option: only the first image bucket is passed on, with its
								// name and image list.
								AlbumHelper helper = AlbumHelper.getHelper();
								helper.init(context.getApplicationContext());
								List<ImageBucket> imageBucketList = helper
										.getImagesBucketList(true);
								// No buckets means no images on the device, so a tip is shown
								// instead.
								if (imageBucketList.size() == 0) {
									YetuUtils.showTip("您的手机没有图片");
								} else {
									Intent intent = new Intent(context, ActivitySelectPicTwo.class);
									intent.putExtra("key", (Serializable) imageBucketList.get(0).imageList);
									intent.putExtra("state", 0);
									intent.putExtra("from", "MovingRound");
									intent.putExtra("eventId", eventId);
									intent.putExtra("bucketName", imageBucketList.get(0).bucketName);
									intent.putExtra("src", "赛事详情");
									startActivity(intent);

								}
								break;
						}
					}
				}).show();
	}
	/**
	 * Downloads the image on a new thread, stores it in bitmap and compresses it into baos. Errors
	 * are printed and otherwise ignored.
	 */
	public  void returnBitMap(final  String url){
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL myFileUrl = null;
				try {
					myFileUrl = new URL(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) myFileUrl
							.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					// Decoding and compression run on the download thread, away from the UI.
					bitmap = BitmapFactory.decodeStream(is);
					compressImage(bitmap);

					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Compresses to JPEG in baos until it is at most 128 KB. It first encodes at quality 100, then
	 * picks a lower quality from the size in KB, then drops the quality by 10 per pass.
	 */
	private void compressImage(Bitmap image) {
		baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		// Thresholds map size to quality: above 5000 KB uses 10, above 4000 uses 20, above 3000
		// uses 50, above 2000 uses 70.
		if (baos.toByteArray().length / 1024 > 5000) {  //图片大于5000KB时先大幅压缩
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 10, baos);//质量设为10,把压缩后的数据存放到baos中
		} else if (baos.toByteArray().length / 1024 > 4000) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 20, baos);
		} else if (baos.toByteArray().length / 1024 > 3000) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		} else if (baos.toByteArray().length / 1024 > 2000) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		}
		
		// The loop starts again at quality 90, whatever step was chosen above. Example: 300 KB
		// after the first step is encoded at 90, then 80, and so on until it fits.
		while (baos.toByteArray().length / 1024 > 128) {  //循环判断如果压缩后图片是否大于128kb,大于继续压缩
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//质量设为options，把压缩后的数据存放到baos中
			options -= 10;//每次都减少10
		}
		Log.e("yp>>>>>>>>>>>>>>size:", baos.toByteArray().length / 1024 + "");
	}

	@Override
	public void onClick(View v) {
		// Every tap, on any view, is ignored until the detail response has set tempDetailEntity.
		if (tempDetailEntity == null) {
			return;
		}

		Intent intent;
		HashMap<String, String> map;
		switch (v.getId()) {
		case R.id.tv_apply:
			// The flag stops a double tap from opening two sign-up screens; onResume sets it back.
			if (jumpApply) {
				jumpApply = false;
				map = new HashMap<String, String>();
				map.put("portal", "详情页");
				// The map built above is not passed on; the method records its own analytics.
				startActivitytoChoosePartTopay();
			}
			break;

		// Dismisses the loading-style dialog.
		case R.id.tvIno:
			mDialog.dismiss();
			break;

		case R.id.llEventIntroduction:
			if (jumpKnow) {

				// Type "1" reports under the bike key, or the push-bike key when the level is
				// "19". Type "2" reports triathlon, type "3" running, and anything else push-bike.
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_info");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "pushbike_detail_info");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_info");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_info");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "running_detail_info");
				} else {
					MobclickAgent.onEvent(context, "pushbike_detail_info");
				}
				jumpKnow = false;

				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				// Analytics type label is one label for "1" and another for every other type.
				map.put("type", "1".equals(type) ? "自行车" : "铁三");

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_information", map);

				intent = new Intent(ActivityEventDetailMain.this,
						ActivityEventJustInfo.class);
				intent.putExtra("title",
						getString(R.string.str_activity_event_detial_event_notice));
				intent.putExtra("event_id", eventId);
				intent.putExtra("fromWhere", "eventlist");

				intent.putExtra("url", tempDetailEntity.getNote_url());
				intent.putExtra("eventName", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				intent.putExtra("type", type);
				intent.putExtra("eventLevel", eventLevel);
				startActivity(intent);
			}
			break;

		case R.id.llEventPart:
			if (jumpGroup) {
				jumpGroup = false;

				// Same type and level key choice as the notes entry.
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_group");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "pushbike_detail_group");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_group");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_group");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "running_detail_group");
				} else {
					MobclickAgent.onEvent(context, "pushbike_detail_group");
				}

				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				try {
					map.put("type", "1".equals(type) ? "自行车" : "铁三");
				} catch (Exception e) {

				}

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_groupList", map);
				intent = new Intent(ActivityEventDetailMain.this,
						ActivityEventPartList.class);
				intent.putExtra("event_id", eventId);
				intent.putExtra("event_name", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				intent.putExtra("type", type);
				startActivity(intent);
			}
			break;

		case R.id.llEventResults:// 成绩
			if (jumpResult) {
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_result");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "running_detail_result");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_result");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_result");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "pushbike_detail_result");
				} else {
					MobclickAgent.onEvent(context, "running_detail_result");
				}

				jumpResult = false;
				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				try {
					map.put("type", "1".equals(type) ? "自行车" : "铁三");
				} catch (Exception e) {
				}

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_scoreList", map);

				intent = new Intent(ActivityEventDetailMain.this,
						ActivityScorePartList.class);
				intent.putExtra("event_type", type);
				intent.putExtra("event_id", eventId);
				intent.putExtra("event_level", eventLevel);
				intent.putExtra("event_name", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
			break;

		case R.id.llEventCash:// 奖金
			if (jumpCash) {

				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						MobclickAgent.onEvent(context, "bike_detail_bonus");
					} else if (eventLevel.equals("19")) {
						MobclickAgent.onEvent(context, "pushbike_detail_bonus");
					} else {
						MobclickAgent.onEvent(context, "bike_detail_bonus");
					}
				} else if ("2".equals(type)) {
					MobclickAgent.onEvent(context, "triathlon_detail_bonus");
				} else if ("3".equals(type)) {
					MobclickAgent.onEvent(context, "running_detail_bonus");
				} else {
					MobclickAgent.onEvent(context, "pushbike_detail_bonus");
				}

				jumpCash = false;
				map = new HashMap<String, String>();
				map.put("event", eventName.getText().toString());
				map.put("type", "1".equals(type) ? "自行车" : "铁三");

				MobclickAgent.onEvent(ActivityEventDetailMain.this,
						"event_award", map);

				intent = new Intent(ActivityEventDetailMain.this,
						ActivityEventCash.class);
				intent.putExtra("event_id", eventId);
				intent.putExtra("eventName", tempDetailEntity.getName());
				intent.putExtra("flag", flag);
				intent.putExtra("type", type);
				intent.putExtra("eventLevel", eventLevel);
				startActivity(intent);
			}
			break;

		case R.id.llEventHistory:
			// Opens history only when the previous-event flag is "1", the same flag that set its
			// colors.
			if (tempDetailEntity != null
					&& tempDetailEntity.getPrevious_event_flag() != null
					&& tempDetailEntity.getPrevious_event_flag().equals("1")) {
				intent = new Intent(context, ActivityHistoryEvent.class);
				intent.putExtra("event_id", eventId);
				intent.putExtra("type", type);
				intent.putExtra("eventLevel", eventLevel);
				startActivity(intent);
			}

			break;

		case R.id.llEventHost:
		case R.id.tvEventHost:
			// an empty level carries no board rule
			if (("1".equals(type) || "2".equals(type)) && !TextUtils.isEmpty(eventLevel)) {
				// Level strings in this branch are expected to be numeric.
				int level = Integer.parseInt(eventLevel);
				// Only levels 1–4 have a rule screen, matching the info icon shown in the detail
				// listener.
				if (level > 0 && level <= 4) {
					Intent intentWebView = new Intent(this,
							ActivityBoardRule.class);
					intentWebView.putExtra("eventType", type);
					intentWebView.putExtra("fromWhere", "eventDetail");
					startActivity(intentWebView);
				}
			}
			break;

		case R.id.tvActivity:
		case R.id.rlActivity:
		case R.id.tvActivity2:
		case R.id.rlActivity2:

			HashMap<String, String> mapactivity = new HashMap<>();
			mapactivity.put("操作", "点击");
			if (type.equals("1")) {
				if (!TextUtils.isEmpty(eventLevel)) {
					if (eventLevel.equals("19")) {

					} else {

					}
				}
			} else if (type.equals("2")) {

			} else if (type.equals("3")) {

			}

			// Highlight first, then content, as in message 1.
			tabSelected(0);
			showView(0);
			// Cleared whenever the user switches tab from a tab title.
			mDynamicAdapter.showFollowYes = false;
			break;

		case R.id.tvVideo:
		case R.id.rlVideo:
		case R.id.tvVideo2:
		case R.id.rlVideo2:

			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("操作", "点击");
			// The reported source is the album-list label when the page was opened from there, and
			// the detail-page label otherwise.
			map3.put("来源", "图集列表".equals(src) ? src : "赛事详情");

			if (type.equals("1")) {
				if (TextUtils.isEmpty(eventLevel)) {
					MobclickAgent.onEvent(context, "bike_detail_album", map3);
				} else if (eventLevel.equals("19")) {
					MobclickAgent
							.onEvent(context, "pushbike_detail_album", map3);
				} else {
					MobclickAgent.onEvent(context, "bike_detail_album", map3);
				}
			} else if (type.equals("2")) {
				MobclickAgent.onEvent(context, "triathlon_detail_album", map3);
			} else if (type.equals("3")) {
				MobclickAgent.onEvent(context, "running_detail_album", map3);
			} else {
				MobclickAgent.onEvent(context, "pushbike_detail_album", map3);
			}

			tabSelected(2);
			showView(2);
			mDynamicAdapter.showFollowYes = false;
			break;

		case R.id.tvSendReply:

			// An empty reply is rejected with a tip; otherwise the keyboard is hidden and the
			// reply is sent.
			if (etReply.getText().toString().equals("")) {
				YetuUtils.showCustomTip(getResources().getString(R.string.input_content), false);
			} else {
				hideKeyBoard();
				reply(personDynamicId, pinglunDynamicId);
			}
			break;

		case R.id.imgFace:
			// The emoji panel and the keyboard replace each other: opening one hides the other.
			if (ll_facechoose.getVisibility() == View.GONE) {
				hideKeyBoard();
				ll_facechoose.setVisibility(View.VISIBLE);

			} else {
				ll_facechoose.setVisibility(View.GONE);
				showKeyBoard();
			}

			break;

		// Closes whichever popup menuWindow holds.
		case R.id.btn_cancel:

			menuWindow.dismiss();

			break;

		case R.id.rlPoster:
			if (tempDetailEntity != null) {
				// A new popup is built from the event's contact data and shown at the bottom of
				// the window.
				menuWindow = new SelectPicPopupWindow();
				menuWindow.createContactPopupWindow(this, tempDetailEntity.getContact());
				menuWindow.showAtLocation((View) this.getWindow().findViewById(android.R.id.content),
						Gravity.BOTTOM
								| Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		case R.id.tv_Details:
		case R.id.tv_lineDetails:
		case R.id.rl_Details:
		case R.id.rl_Details2:
		case R.id.tv_Details2:
		case R.id.tv_lineDetails2:
			// Skips reloading the details tab while it is already shown.
			if (number != 3) {
				tabSelected(3);
				showView(3);
			}
			break;

		case R.id.tvReport:
		case R.id.rlReport:
		case R.id.tvReport2:
		case R.id.rlReport2:

			HashMap<String, String> mapReport = new HashMap<>();
			mapReport.put("操作", "点击");
			if (type.equals("1")) {
				if (TextUtils.isEmpty(eventLevel)) {
					MobclickAgent.onEvent(context, "bike_detail_news", mapReport);
				} else if (eventLevel.equals("19")) {
					MobclickAgent.onEvent(context, "pushbike_detail_news", mapReport);
				} else {
					MobclickAgent.onEvent(context, "bike_detail_news", mapReport);
				}
			} else if (type.equals("2")) {
				MobclickAgent.onEvent(context, "triathlon_detail_news", mapReport);
			} else if (type.equals("3")) {
				MobclickAgent.onEvent(context, "running_detail_news", mapReport);
			} else {
				MobclickAgent.onEvent(context, "pushbike_detail_news", mapReport);
			}
			tabSelected(1);
			showView(1);
			mDynamicAdapter.showFollowYes = false;
			break;

		case R.id.tvRightFirst:
			HashMap<String, String> mapShare = new HashMap<>();
			mapShare.put("src", "赛事详情");
			MobclickAgent.onEvent(context, "share", mapShare);
			// Opens the share popup; the share-target cases below dismiss it before sharing.
			menuWindow = new SelectPicPopupWindow();
			menuWindow.CreateSharePopupWindowTwo(this, this);
			menuWindow.showAtLocation((View) this.getWindow().findViewById(android.R.id.content),
					Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.share_weixin_friend_two:
			menuWindow.dismiss();
			// The share targets use the first image URL as the thumbnail, so the image list needs
			// at least one entry. Each share is also logged by shareZGEvent.
			showShare.showShareWeiXinFriend(context, false,
					tempDetailEntity.getName(), "",
					tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// 微信好友
			shareZGEvent();
			break;

		case R.id.share_weixin_friend_around_two:
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false,
					tempDetailEntity.getName(), "",
					tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// 微信朋友圈

			shareZGEvent();
			break;

		case R.id.share_sina_two:
			menuWindow.dismiss();
			// This target receives one text made of the name, a fixed label and the share URL.
			String sinaShareContent = tempDetailEntity.getName() + getString(R.string.goto_detail)
					+ tempDetailEntity.getShare_url();
			showShare.showShareXinlangWeibo(context, false, sinaShareContent,
					tempDetailEntity.getImage_url_arr().get(0), false);// 新浪微博

			shareZGEvent();
			break;

		case R.id.share_qq_two:
			menuWindow.dismiss();
			showShare.showShareQQ(context, true, "",
					tempDetailEntity.getName(), tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// qq分享

			shareZGEvent();
			break;

		case R.id.share_qzone_two:
			menuWindow.dismiss();
			showShare.showShareQQZone(context, false, "",
					tempDetailEntity.getName(), tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// qq朋友圈分享

			shareZGEvent();
			break;

		case R.id.share_qrcode_two:
			// Same type and level key choice, reported through the tracking utility.
			if ("1".equals(type)) {
				if (TextUtils.isEmpty(eventLevel)) {
					StatisticsTrackUtil.simpleTrackMob(
							ActivityEventDetailMain.this, "bike_detail_poster");
				} else if (eventLevel.equals("19")) {
					StatisticsTrackUtil.simpleTrackMob(
							ActivityEventDetailMain.this, "pushbike_detail_poster");
				} else {
					StatisticsTrackUtil.simpleTrackMob(
							ActivityEventDetailMain.this, "bike_detail_poster");
				}
			} else if ("3".equals(type)) {
				StatisticsTrackUtil.simpleTrackMob(
						ActivityEventDetailMain.this, "running_detail_poster");
			} else if ("2".equals(type)) {
				StatisticsTrackUtil.simpleTrackMob(
						ActivityEventDetailMain.this, "triathlon_detail_poster");
			} else {
				StatisticsTrackUtil.simpleTrackMob(
						ActivityEventDetailMain.this, "pushbike_detail_poster");
			}

			menuWindow.dismiss();

			// The poster popup uses the same menuWindow after dismissing the share menu, with the
			// event time as it is shown on screen.
			menuWindow.showPosterPopupWindow(type, getApplication(), this,
					tempDetailEntity.getImage_url_arr().get(0), tempDetailEntity.getName(),
					shareUrl, eventTime.getText().toString(), tempDetailEntity.getAddress());
			menuWindow.showAtLocation((View) this.getWindow().findViewById(android.R.id.content),
					Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.share_twitter_two:
			menuWindow.dismiss();
			showShare.showShareTwitter(context, true, "",
					tempDetailEntity.getName(), tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// twitter分享

			shareZGEvent();
			break;

		case R.id.share_facebook_two:
			menuWindow.dismiss();
			showShare.showShareFacebook(context, false, "",
					tempDetailEntity.getName(),
					tempDetailEntity.getShare_url(),
					tempDetailEntity.getImage_url_arr().get(0), false);// facebook分享

			shareZGEvent();
			break;

		case R.id.rlTip:
		case R.id.tvTipTitle:
		case R.id.tvTipContent:// 状态

			// Shows the reschedule or stop dialog again, without the once-per-event check.
			if ("1".equals(alertFlag) || "2".equals(alertFlag)) {
				String title = "";
				if ("1".equals(alertFlag)) {
					title = getString(R.string.str_change_event_tips);
				} else if ("2".equals(alertFlag)) {
					title = getString(R.string.str_stop_event_tips);
				}

				new MaterialDialog.Builder(context).title(title).content(alert)
						.positiveText(R.string.str_ino)
						.positiveColor(Color.parseColor("#31c06c"))
						.onPositive(null).show();
			}
			break;

		case R.id.ivOnlineGo:
		case R.id.tv_online_apply:
			if (tempDetailEntity != null) {
				intent = new Intent(ActivityEventDetailMain.this,
						ActivityOnlineEventWeb.class);
				// The online URL is sent under both "url" and "eventDetailUrl".
				intent.putExtra("url", tempDetailEntity.getOnline_url());
				intent.putExtra("eventDetailUrl", tempDetailEntity.getOnline_url());
				intent.putExtra("eventTitle", tempDetailEntity.getName());
				intent.putExtra("imageUrl", tempDetailEntity.getImage_url_arr()
						.get(0));
				startActivity(intent);
			}
			break;

		case R.id.tvFirstTitles:
			ActivityEventDetailMain.this.finish();
			break;

		case R.id.llMaskBottom:
		case R.id.rlMask:
			// The click path and the touch path both hide the mask.
			rlMask.setVisibility(View.GONE);
			llMaskBottom.setVisibility(View.GONE);
			break;

		case R.id.rlAddress:

			// The flag blocks a second map screen until onResume.
			if (jumpAddress) {
				jumpAddress = false;

				MobclickAgent.onEvent(context,
						"event_eventDetail_location");

				Intent intent1 = new Intent(this,
						ActivityEventLocationMap.class);
				intent1.putExtra("address", eventAdd.getText().toString().trim());
				intent1.putExtra("lng", tempDetailEntity.getLoaction().getLng());
				intent1.putExtra("lat", tempDetailEntity.getLoaction().getLat());

				// "zgsrc" is "1" for bike, "4" for push-bike (type "1" with level "19", or any
				// other type), "2" for triathlon and "3" for running.
				if ("1".equals(type)) {
					if (TextUtils.isEmpty(eventLevel)) {
						StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_spot");
						intent1.putExtra("zgsrc", "1");
					} else if (eventLevel.equals("19")) {
						StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_spot");
						intent1.putExtra("zgsrc", "4");
					} else {
						StatisticsTrackUtil.simpleTrackMob(context, "bike_detail_spot");
						intent1.putExtra("zgsrc", "1");
					}
				} else if ("2".equals(type)) {
					StatisticsTrackUtil.simpleTrackMob(context, "triathlon_detail_spot");
					intent1.putExtra("zgsrc", "2");
				} else if ("3".equals(type)) {
					StatisticsTrackUtil.simpleTrackMob(context, "running_detail_spot");
					intent1.putExtra("zgsrc", "3");
				} else {
					StatisticsTrackUtil.simpleTrackMob(context, "pushbike_detail_spot");
					intent1.putExtra("zgsrc", "4");
				}

				startActivity(intent1);
			}

			break;

		case R.id.rlCollect:
			HashMap<String, String> mapCollect1 = new HashMap<>();
			// Analytics record the action about to happen, based on the current state.
			mapCollect1.put("type", collectState == 1 ? "取消收藏" : "收藏");
			try {
				mapCollect1.put("class", "1".equals(type) ? "自行车" : "铁三");
			} catch (Exception e) {

			}

			HashMap<String, String> mappCollect1 = new HashMap<>();
			mappCollect1.put("操作", collectState == 1 ? "取消收藏" : "收藏");
			mappCollect1.put("类型", "1".equals(type) ? "自行车" : "铁三");
			StatisticsTrackUtil.trackMob(context, "event_collect",mappCollect1);

			MobclickAgent.onEvent(context, "event_collection", mapCollect1);


			// The state changes only inside collectListener.
			collectEvent();

			break;

		case R.id.rlDynamic:// 发布动态

			if (type.equals("1")) {
				if (TextUtils.isEmpty(eventLevel)) {
					MobclickAgent.onEvent(context, "bike_detail_postFeed");
				} else if (eventLevel.equals("19")) {
					MobclickAgent
							.onEvent(context, "pushbike_detail_postFeed");
				} else {
					MobclickAgent.onEvent(context, "bike_detail_postFeed");
				}
			} else if (type.equals("2")) {
				MobclickAgent.onEvent(context, "triathlon_detail_postFeed");
			} else if (type.equals("3")) {
				MobclickAgent.onEvent(context, "running_detail_postFeed");
			} else {
				MobclickAgent.onEvent(context, "pushbike_detail_postFeed");
			}

			// When storage permission is already granted (0), the publish screen opens directly.
			// Otherwise request 1053 follows, and once granted it opens the publish menu instead.
			if (YetuUtils.checkStoragePermission(this, 1053) == 0) {
				intent = new Intent(context,
						ActivityReportEventNewsNew.class);
				intent.putExtra("from", "MovingRound");
				intent.putExtra("eventId", eventId);
				intent.putExtra("eventName", tvEventName);
				intent.putExtra("src", "赛事详情");
				startActivity(intent);
			}

			break;
		}
	}

	/**
	 * Feeds the item calculator only on the posts tab with more than one row, and lets it pick the
	 * active row when scrolling stops.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (indexTab == 0 && mDynamicAdapter.getCount()>1) {
			mScrollState = scrollState;
			int itemCount = mDynamicAdapter.getCount();
			if (itemCount > 0 && scrollState == SCROLL_STATE_IDLE) {
				mItemCalculator.onScrollStateIdle();
			}
		}
	}

	/**
	 * Runs on every scroll frame. It drives the calculator, switches between the two tab rows,
	 * closes the reply bar while moving, fades the head bar in over the header image, and slides
	 * the weather badge out.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Exceptions from the calculator are printed so scrolling continues.
		if (indexTab == 0 && mDynamicAdapter.getCount()>1) {
			try {
				mItemCalculator.onScrolled(mScrollState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// One array is reused for each screen location read below.
		final int[] imgLoc = new int[2];
		imgEvent.getLocationOnScreen(imgLoc);
		int imageTop = imgLoc[1];

		llTitleTab.getLocationOnScreen(imgLoc);
		int tabTop = imgLoc[1];

		zoomAll.getLocationOnScreen(imgLoc);
		int listViewTop = imgLoc[1];

		llevent_detail.getLocationOnScreen(imgLoc);
		int tvDetailTop = imgLoc[1] - YetuApplication.toolbarHeight;

		int first = zoomAll.getFirstVisiblePosition();

		// How far the header image's top has moved above the list top. Example: image top 100 and
		// list top 150 give 50.
		int currentY = -(imageTop - listViewTop); // 图片滚动到顶部之后超出的距离

		// Positive once the tab row has moved under the head bar.
		int currentTitleY = -(tabTop - listViewTop)
				+ rlHead.getHeight();

		// The in-list tab row shows only while it is below the head bar and the first row is
		// visible; otherwise the pinned copy shows.
		if (currentTitleY <= 0 && first <= 0) {
			llTitleTab.setVisibility(View.VISIBLE);
			llTitleTab2.setVisibility(View.INVISIBLE);
		} else {
			llTitleTab.setVisibility(View.INVISIBLE);
			llTitleTab2.setVisibility(View.VISIBLE);
		}

		// Any movement while the reply bar is open closes it and brings back the bottom bar.
		if (mScrollState != SCROLL_STATE_IDLE) {
			if (tabTop != commentScrollY) {
				if (llSend.getVisibility() == View.VISIBLE) {
					hideKeyBoard();
					llSend.setVisibility(View.GONE);
					ll_facechoose.setVisibility(View.GONE);
					llbottom_1.setVisibility(View.VISIBLE);
				}
			}
		}

		// The image height sets the fade range.
		final int height = imgEvent.getHeight(); // 图片的总高度

		// Header still fully in view: the head bar is clear and the white icons are fully opaque.
		if (currentY <= 0 && first == 0) {

			rlHead.getBackground().setAlpha(0);
			tvCenterTitle.setVisibility(View.GONE);

			tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);
			tvRightFirst.setBackgroundResource(R.drawable.nav_share);

			tvFirstTitle.getBackground().setAlpha(255);
			tvRightFirst.getBackground().setAlpha(255);

		} else {
			// Partly scrolled: alpha rises linearly with the scroll. Example: height 600 and
			// currentY 300 give 127.
			if (currentY <= height && first == 0) {
				if (currentY <= height) {
					rlHead.getBackground().setAlpha(
							(int) ((double) 255 / height * currentY));

					// The title appears once the detail block reaches the head bar.
					if (tvDetailTop <= rlHead.getHeight()) {
						tvCenterTitle
								.setAlpha((int) (((double) 255 / height * currentY) * 4));
						tvCenterTitle.setVisibility(View.VISIBLE);
						if(tvCenterTitle.getLineCount() == 2) {
							tvCenterTitle.setGravity(Gravity.LEFT);
							tvCenterTitle.setText(tvEventName);
						}
					} else {
						tvCenterTitle.setVisibility(View.GONE);
					}

					// Icons fade with the same alpha as the head bar.
					tvFirstTitle.getBackground().setAlpha((int) ((double) 255 / height * currentY));
					tvFirstTitle.setBackgroundResource(R.drawable.btn_back_white);

					tvRightFirst.getBackground().setAlpha((int) ((double) 255  / height * currentY));
					tvRightFirst.setBackgroundResource(R.drawable.nav_share);

				}

			} else {
				// Past the image, or with the first row gone, the head bar is made fully opaque.
				setHeadOpacity();
			}

		}
		
		// The badge slides left in proportion to the scroll. Example: width 200, height 600 and
		// currentY 300 give left −100.
		int left = -(int)(((double)lin_weather.getMeasuredWidth()/height)*currentY);
		lin_weather.layout(left,UIHelper.dip2px(this, 40), left+lin_weather.getMeasuredWidth(),lin_weather.getMeasuredHeight()+UIHelper.dip2px(this, 40));
		// It is hidden once fully off screen, and comes back only if the detail allowed weather.
		if(Math.abs(left) >= lin_weather.getMeasuredWidth()){
			lin_weather.setVisibility(View.GONE);			
		}else if (lin_weather.getVisibility() == View.GONE && isShowWeather){
			lin_weather.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sticky main-thread subscriber. State 0 adds a new local post at the top, state 2 fills in
	 * the server id and share URL for the matching local id, and state 3 removes it. Other states
	 * are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
	public void onPublishStateChanged(EntityPublishInfo data){
		// Matching uses the local id, since the server id is not known until publishing succeeds.
		if(data.state == 2) {
			if (publishingEntity != null && publishingEntity.size() > 0) {
				for(EventShareListEntity entityListItem : publishingEntity){
					if (entityListItem.getLocalId() == data.id){
						entityListItem.setDynamic_id(data.getDynamicId());
						entityListItem.setShare_url(data.getShareUrl());
					}
				}
				mDynamicAdapter.notifyDataSetChanged();
			}
		} else if(data.state == 0) {
			// Created on demand when the first publish event arrives before any share load.
			if(publishingEntity == null){
				publishingEntity = new LinkedList<>();
			}
			// The new post goes both into the local list and into row 0 of the adapter, so a later
			// page-1 reload keeps it.
			EventShareListEntity entity = data.publishContent.convertToEventShareListEntity();
			publishingEntity.add(entity);
			mDynamicAdapter.add(0,entity);
			mDynamicAdapter.notifyDataSetChanged();
			if(rlNothingToshow.getVisibility() == View.VISIBLE){
				rlNothingToshow.setVisibility(View.GONE);
			}
		} else if(data.state == 3 && publishingEntity != null){
			// Removes the first match from the adapter and from the local list.
			EventShareListEntity entityShouldDelete = null;
			for(EventShareListEntity entityListItem : publishingEntity){
				if (entityListItem.getLocalId() == data.id){
					entityShouldDelete = entityListItem;
					break;
				}
			}
			if (entityShouldDelete != null) {
				mDynamicAdapter.remove(entityShouldDelete);
				publishingEntity.remove(entityShouldDelete);
			}
		}
	}
	
	/**
	 * Hides the mask on any touch. Returning false lets the click listener run too.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int vId = v.getId();
		if (vId == R.id.llMaskBottom || vId == R.id.rlMask) {
			rlMask.setVisibility(View.GONE);
			llMaskBottom.setVisibility(View.GONE);
		}
		return false;
	}

	/**
	 * Fully opaque head bar with the dark back and share icons; used once the header has scrolled
	 * past.
	 */
	private void setHeadOpacity() {
		rlHead.getBackground().setAlpha(255);

		tvCenterTitle.setVisibility(View.VISIBLE);
		tvCenterTitle.setAlpha(1f);

		tvFirstTitle.setBackgroundResource(R.drawable.btn_back_unpress_black);
		tvFirstTitle.getBackground().setAlpha(255);

		tvRightFirst.setBackgroundResource(R.drawable.nav_share_t);
		tvRightFirst.getBackground().setAlpha(255);

	}

	/**
	 * Handles every returning screen, then checks the ISPULL flag. Request 998 with 6757 reloads
	 * shares from page 1; 55 and 56 sync a follow flag; 1001 finishes a photo; 1031 a video; 1111
	 * reloads the detail.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 998:
			if (resultCode == 6757) {
				progressBar1.setVisibility(View.VISIBLE);
				forResult = true;
				// Empties the list at once and shows progress until page 1 returns.
				mDynamicAdapter.clear();
				mDynamicAdapter.notifyDataSetInvalidated();
				page_index_share = 1;
				getShareList();
			}
			break;
		case 55:
		case 56:
			// Result codes 900 and 901 carry "isAttent", the follow state for the last touched
			// row.
			if ((resultCode == 900 || resultCode == 901) && data != null) {
				if (mDynamicAdapter != null && mDynamicAdapter.getData() != null) {
					// The position is bounds-checked, since the list may have changed while the
					// other screen was open.
					if (selectHodler != null && mDynamicAdapter.getData().size() > selectHodler.position) {
						EventShareListEntity entity = mDynamicAdapter.getItem(selectHodler.position);
						String isAttent = data.getStringExtra("isAttent");
						// Redraws only when the flag actually changed.
						if (!isAttent.equals(entity.getAttent_flag())) {
							entity.setAttent_flag(isAttent);
							mDynamicAdapter.showFollowYes = false;
							mDynamicAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			break;
		case 1001:
			if (resultCode == RESULT_OK) {
				// Saves the photo at quality 40. If the decoded bitmap's byte count (in-memory
				// size, about width × height × 4) is over 204800, it is saved again at quality 99;
				// the final path is added to Bimp.drr and the publish screen opens.
				YetuLog.d("ccj=", picturePath.size());
				String path = ImageUtil.savePicToSdcard(picturePath.get(0),
						AppSettings.IMG_FILE_SD, getPhotoFileName(), 40).trim();
				picturePath.set(0, path);
				Bitmap cameraBitmap = BitmapFactory.decodeFile(path);
				// getByteCount is the pixel buffer size, not the file size. Example: 1000 × 1000
				// ARGB gives 4,000,000.
				int bytes = cameraBitmap.getByteCount();
				if(bytes>1024*200){
					String path2 = ImageUtil.savePicToSdcardParsent(cameraBitmap,
							AppSettings.IMG_FILE_SD, getPhotoFileName(), 99).trim();
					picturePath.set(0, path2);
				}
				// Paths are appended to Bimp.drr before the publish screen opens.
				Bimp.drr.addAll(picturePath);

				Intent itent = new Intent(context,
						ActivityReportEventNewsNew.class);
				itent.putExtra("from", "MovingRound");
				itent.putExtra("eventId", eventId);
				itent.putExtra("eventName", tvEventName);
				itent.putExtra("src", "赛事详情");
				startActivity(itent);
			}
			break;
		case 1031:
			if (resultCode == RESULT_OK) {
				// Uses the path chosen before recording started.
				startActivity(VideoUtil.handlerEditorResult(pathUrl,"event",eventId,tvEventName,"赛事详情"));
			}
			break;
		case 1111:
			// A review or rating was written, so the score and count are reloaded.
			if (resultCode == RESULT_OK) {
				progressBar1.setVisibility(View.VISIBLE);
				getEventDetail();
			}
			break;
		default:
			break;
		}
		// Another screen can ask for a share reload by setting this flag; it is cleared after one
		// reload.
		if(MySharedPreferences.ReadBoolean(this, "ISPULL", "ISPULL")){
			getShareList();
			MySharedPreferences.WritBoolean(this, "ISPULL", "ISPULL", false);
		}
	}

	/**
	 * Posts a comment on dynamic_id. An empty dynamic_comment_id makes it a top-level comment;
	 * otherwise it replies to that comment.
	 */
	public void reply(String dynamic_id,String dynamic_comment_id) {
		progressBar1.setVisibility(View.VISIBLE);
		HashMap<Object, Object> map = new HashMap<>();
		// Fixed type "0" and forwards flag "0" go with every comment.
		map.put("type", "0");
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("dynamic_comment_id", dynamic_comment_id);
		map.put("dynamic_id", dynamic_id);
		map.put("forwards_flag", "0");
		map.put("content", etReply.getText().toString());
		YetuClient yetuClient = new YetuClient();
		yetuClient.eventNewsComment(upDataUserInfoListen, map);
	}

	public void hideKeyBoard() {
		try {
			// getCurrentFocus can be null; the exception is printed and ignored.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示软键盘
	public void showKeyBoard() {
		// Toggles the keyboard and hides the bottom bar so the input row takes its place.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		llbottom_1.setVisibility(View.GONE);
	}

	private void shareZGEvent() {
		HashMap props = new HashMap<>();
		// Only "0" gets the first source label; every other type gets the second.
		if ("0".equals(type)) {
			props.put("来源", "自行车赛事详情");
		} else {
			props.put("来源", "铁三赛事详情");
		}

		StatisticsTrackUtil.trackMob(context, "share", props);
	}
	/**
	 * Starts the camera with an output file under Constant.PHOTO_DIR, records that path at index 0
	 * of picturePath, and waits for request 1001.
	 */
	private void takePhoto() {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", "takePhoto");
		MobclickAgent.onEvent(context, "discovery_moment_photo", map);

		// Closes the publish menu if one is open.
		if (menuWindow != null)
			menuWindow.dismiss();
		// Without mounted external storage, only a tip is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (!Constant.PHOTO_DIR.exists()) {
				Constant.PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}
			String fileName = getPhotoFileName();
			File out = new File(Constant.PHOTO_DIR, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			YetuLog.d(out.toString());
			Uri uri;
			// On API 21 and above the file is shared through the FileProvider with write
			// permission; older versions pass a file URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				uri = FileProvider.getUriForFile(ActivityEventDetailMain.this,
						"com.renrebex.appliction.fileProvider", out);
			} else {
				uri = Uri.fromFile(out);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Only the newest photo path is kept.
			picturePath.clear();
			picturePath.add(out.toString());
			startActivityForResult(intent, 1001);
		} else {
			YetuUtils.showCustomTip("No SDcard!", false);
		}
	}
	/**
	 * Delegates naming to YetuUtils.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		return YetuUtils.genPhotoFileName();
	}
	/**
	 * Callbacks from the posts adapter. They record the touched row, route comment taps, and
	 * request the next share page from the footer or when the last row is bound.
	 */
	private DynamicAdapter.DynamicListener createDynamicListener(){
		return new BaseDynamicAdapterListener(mDynamicAdapter, this) {

			// Posts still publishing cannot take comments. A post with comments opens its detail
			// with request 55; one without opens the inline reply box.
			@Override
			public void onCommentClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				// Checked after recording the holder, so the follow sync still points at this row.
				if (!isPublishSuccess(holder.entity)) {
					YetuUtils.showTip(R.string.dynamic_publishing_wait);
					return;
				}
				mPosition = holder.position;
				etReply.setHint(R.string.pinglun);
				// The detail screen is used only when there are comments to show.
				if (holder.entity.getComment_num() > 0) {

					Intent intent = new Intent(context,
							ActivityEventShareItemDetailNew.class);
					intent.putExtra("dynamic_id",
							holder.entity.getDynamic_id() + "");
					intent.putExtra("zgsrc", "赛事详情页");
					clickPosition = holder.position;
					startActivityForResult(intent, 55);

				} else {
					// Inline comment: empty pinglunDynamicId makes reply() post a top-level
					// comment.
					llSend.setVisibility(View.VISIBLE);
					etReply.requestFocus();
					showKeyBoard();
					personDynamicId = holder.entity.getDynamic_id();
					pinglunDynamicId = "";
				}
			}

			// Always opens the post detail with request 55.
			@Override
			public void onCommentNewClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				Intent intent = new Intent(context,
						ActivityEventShareItemDetailNew.class);
				intent.putExtra("dynamic_id",
						holder.entity.getDynamic_id() + "");
				clickPosition = holder.position;
				startActivityForResult(intent, 55);

			}

			@Override
			public void onCallBackViewHodler(DynamicAdapter.DynamicViewHolder holder) {
				selectHodler = holder;
			}

			// Reply to a comment: the post id, comment id and author go to reply(), and the hint
			// names the author.
			@Override
			public void otherUserComment(EventShareListEntity.Comments Comments) {
				etReply.requestFocus();
				llSend.setVisibility(View.VISIBLE);
				personDynamicId = Comments.getDynamic_id();
				pinglunDynamicId = Comments.getDynamic_comment_id();
				replyNickname = Comments.getNickname();
				replyUserId = Comments.getUser_id();
				etReply.setHint(getString(R.string.reply_, replyNickname));
				showKeyBoard();
			}

			// Manual paging: the footer switches to a spinner and the next page is requested.
			@Override
			public void onFooterClickListener(DynamicAdapter.DynamicViewHolder holder) {
				onCallBackViewHodler(holder);
				holder.footer.setVisibility(View.GONE);
				holder.shareLoading.setVisibility(View.VISIBLE);
				page_index_share++;
				getShareList();
			}

			// The adapter reports no posts; the placeholder stays hidden and hasShare becomes
			// false.
			@Override
			protected void onNothingToShow() {
				rlNothingToshow.setVisibility(View.GONE);
				hasShare = false;

			}

			// Binding the last row while more pages exist requests the next page once; isloading
			// blocks repeats until the response. Example: with 10 rows, binding position 9
			// requests page 2.
			@Override
			public void afterBindView(DynamicAdapter.DynamicViewHolder viewHolder, int pos) {
				onCallBackViewHodler(viewHolder);
				if (true == hasNextShare && pos == mDynamicAdapter.getCount() - 1
						&& footViewHodler != null && !isloading) {
					isloading = true;
					page_index_share++;
					getShareList();
				}
			}
		};
	}
	/**
	 * Callbacks from the report adapter: footer paging, and opening a report.
	 */
	private EventDetailReportAdapter.ReportListener createReportListener(){
		return new EventDetailReportAdapter.ReportListener() {
			// The footer hides, a spinner shows, and the next report page is requested.
			@Override
			public void onFooterClickListener(EventDetailReportAdapter.ReportViewHolder holder) {
				holder.footer.setVisibility(View.GONE);
				holder.reportLoading.setVisibility(View.VISIBLE);
				page_index_report++;
				getEventReportList();
			}

			// Entries of type 2 open the video screen; all other types open the news detail.
			@Override
			public void onContainerClickListener(EventDetailReportAdapter.ReportViewHolder holder) {
				EntityEventDetailReport.Data data = holder.entity.getData();
				if (holder.entity.getType() == 2) {
					HashMap map1 = new HashMap<>(2);
					map1.put("来源", "赛事详情");
					StatisticsTrackUtil.trackMob(context, "news_vedio_view", map1);
					Intent intentext = new Intent(context,
							ActivityEventDetailVideo.class);
					intentext.putExtra("url", data.getUrl());
					intentext.putExtra("shareUrl", data.getShare_url());
					intentext.putExtra("title", data.getTitle());
					intentext.putExtra("content", data.getContent());
					// The video id is used when present; otherwise the news id.
					intentext.putExtra("newId", data.getVideo_id() == null ? data.getNews_id() : data.getVideo_id());
					intentext.putExtra("image", data.getImage_url());
					startActivity(intentext);

				} else {
					Intent intent = new Intent(context,
							ActivityNewsInfoDetail.class);
					intent.putExtra("newsType", getString(R.string.event));
					intent.putExtra("news_id", data.getNews_id() + "");
					intent.putExtra("src", "赛事详情");
					intent.putExtra("category",data.getCategory());
					startActivity(intent);
				}
			}
		};
	}


	/**
	 * Callbacks from the picture adapter: opening the photo detail and paging.
	 */
	private EventDetailPictureAdapter.PictureListener createPictureAdapterListner() {
		return new EventDetailPictureAdapter.PictureListener() {

			// Opens the photo detail with a copy of all loaded pictures and the paging state, so
			// that screen can keep loading more itself.
			@Override
			public void onImgClick(View view,EventDetailPictureAdapter.VideoViewHolder holder, EntityEventPhotos data, String onceString) {


				Intent mIntent = new Intent(ActivityEventDetailMain.this, ActivityEventPhotoDetail.class);
				// A numeric seq is 1-based, so "5" opens at index 4; other values leave the start
				// index unset.
				if (data.getSeq() !=null && data.getSeq().matches("\\d+")) {
					mIntent.putExtra("currentCount", Integer.parseInt(data.getSeq()) - 1);
				}
				// A copy is passed, so the other screen works on its own list.
				ArrayList list = new ArrayList<>(mPictureAdapter.getData().size());
				list.addAll(mPictureAdapter.getData());
				mIntent.putExtra("list", list);
				// Current page index and size let the detail screen continue from here.
				mIntent.putExtra("page_index", page_index_picture);
				mIntent.putExtra("page_size", 10);
				mIntent.putExtra("event_id", eventId);
				mIntent.putExtra("where", "gllarys");
				mIntent.putExtra("zgsrc", "图集列表".equals(src) ? src : "赛事详情");
				// Total sent only when the picture response included it.
				if (totalPictureCount!=null)
				{
					mIntent.putExtra("totalCount", totalPictureCount);
				}
				HashMap<String,String> pictureMap = new HashMap<String, String>();
				HashMap<String,String> pictureMap1 = new HashMap<String, String>();
				pictureMap.put("来源",  "图集列表".equals(src) ? src : "赛事详情");
				pictureMap1.put("来源",  "图集列表".equals(src) ? src : "赛事详情");
				if(type.equals("1"))
				{

					if (TextUtils.isEmpty(eventLevel)){
						MobclickAgent.onEvent(context, "bike_detail_album_view",pictureMap1);
					}else if (eventLevel.equals("19")){
						MobclickAgent.onEvent(context, "pushbike_detail_album_view",pictureMap1);
					}else {
						MobclickAgent.onEvent(context, "bike_detail_album_view",pictureMap1);
					}
					// The "bikeortriathlon" extra is bike for "1", triathlon for "2", running for
					// "3", and pushbike otherwise.
					mIntent.putExtra("bikeortriathlon", "bike");
				}else if(type.equals("2"))
				{

					mIntent.putExtra("bikeortriathlon", "triathlon");

					MobclickAgent.onEvent(context, "triathlon_detail_album_view",pictureMap1);
				}else if(type.equals("3"))
				{

					mIntent.putExtra("bikeortriathlon", "running");

					MobclickAgent.onEvent(context, "running_detail_album_view",pictureMap1);
				}else
				{
					mIntent.putExtra("bikeortriathlon", "pushbike");
					MobclickAgent.onEvent(context, "pushbike_detail_album_view",pictureMap1);
				}
				ShareActivityUilt.goShareActivity(ActivityEventDetailMain.this, mIntent, view, "image");
			}

			// The footer hides and the next picture page is requested.
			@Override
			public void onFooterClickListener(EventDetailPictureAdapter.VideoViewHolder holder) {
				holder.footer.setVisibility(View.GONE);
				page_index_picture++;
				getEventPictureList();
			}
		};
	}


    /**
     * Sticky subscriber: flips is_collected (1 to 0, anything else to 1) for the picture at the
     * posted position, if that position is in range.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public  void photoCollectChange(Integer positon)
	{
			if(mPictureAdapter.getData().size()>positon.intValue())
			{
				if (mPictureAdapter.getData().get(positon).getIs_collected() == 1)
					mPictureAdapter.getData().get(positon).setIs_collected(0);
				else
					mPictureAdapter.getData().get(positon).setIs_collected(1);
}
	}


	/**
	 * Records a type-specific register event, then opens sign-up with the detail values it needs.
	 */
	public void startActivitytoChoosePartTopay() {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("来源", "赛事详情");
		if(type.equals("1"))
		{

			if (TextUtils.isEmpty(eventLevel)){
				StatisticsTrackUtil.trackMob(this, "bike_detail_register",map);
			}else if (eventLevel.equals("19")){
				StatisticsTrackUtil.trackMob(this, "pushbike_detail_register",map);
			}else{
				StatisticsTrackUtil.trackMob(this, "bike_detail_register",map);
			}
		}else if(type.equals("2"))
		{
			StatisticsTrackUtil.trackMob(this, "triathlon_detail_register",map);
		}else if(type.equals("3"))
		{
			StatisticsTrackUtil.trackMob(this, "running_detail_register",map);
		}else{
			StatisticsTrackUtil.trackMob(this, "pushbike_detail_register",map);
		}

		// Needs tempDetailEntity, which onClick already requires.
		Intent signUpIntent = new Intent(this, ActivityEventChoosePartToPay.class);
		signUpIntent.putExtra("event_id", eventId);
		signUpIntent.putExtra("eventName", tempDetailEntity.getName());
		signUpIntent.putExtra("allPersonLimit",allPersonLimit);
		signUpIntent.putExtra("flag",flag);
		signUpIntent.putExtra("type",type);
		signUpIntent.putExtra("eventLevel",eventLevel);
		signUpIntent.putExtra("src", src);
		signUpIntent.putExtra("tags", tempDetailEntity.getTags());
		signUpIntent.putExtra("auditFlag", auditFlag);
		signUpIntent.putExtra("beginTime", beginTime);
		signUpIntent.putExtra("Contact", tempDetailEntity.getContact());
		startActivity(signUpIntent);
	}

	/**
	 * Same sign-up launch without the analytics event.
	 */
	public void startActivitytoChoosePartTopayNoZhuge() {
		Intent signUpIntent = new Intent(this, ActivityEventChoosePartToPay.class);
		signUpIntent.putExtra("event_id", eventId);
		signUpIntent.putExtra("eventName", tempDetailEntity.getName());
		signUpIntent.putExtra("allPersonLimit",allPersonLimit);
		signUpIntent.putExtra("flag",flag);
		signUpIntent.putExtra("type",type);
		signUpIntent.putExtra("eventLevel",eventLevel);
		signUpIntent.putExtra("src", src);
		signUpIntent.putExtra("tags", tempDetailEntity.getTags());
		signUpIntent.putExtra("auditFlag", auditFlag);
		signUpIntent.putExtra("beginTime", beginTime);
		signUpIntent.putExtra("Contact", tempDetailEntity.getContact());
		startActivity(signUpIntent);
	}

	/*******
	 * 返回本页时保存回传的 bundle
	 **************/
	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		// Result code 1000 carries the pager's positions, copied here for the shared-element
		// callback in onCreate.
		super.onActivityReenter(resultCode, data);
		if (resultCode == 1000)
			bundle = new Bundle(data.getExtras());
	}

	private void hideTitleTab() {

	}

	public void hideTab() {

	}
}
