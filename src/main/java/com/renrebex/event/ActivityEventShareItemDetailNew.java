/*
 * Shows one feed post with its comment thread and handles likes, comments, replies, deletion,
 * reporting, sharing and playing its video. onCreate builds the views, reads the intent extras and
 * requests page 1 through getEventShareDetail. The downLoadNewsList listener turns the response
 * into dynamic_entity, fills the header view only when mPage_index is 1, and adds comments to
 * news_comment_arrs, the list the RecyclerView adapter shows. mPage_index is shared state:
 * load-more raises it and pull-to-refresh sets it back to 1. New replies go in at index 0 before
 * the server answers; upDataUserInfoListen then replaces or removes them using the localNum
 * counter. Video posts register a download listener that onResume and onPause add and remove.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.adapterinterface.OnEventShareItemClickListener;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityPraiseUser;
import com.renrebex.discover.ActivitySafe;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.event.adapter.EventShareItemAdapter;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.locus.ActivityTrackDetail;
import com.renrebex.message.ChatEmoji;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.message.FaceRelativeLayout;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.AdapterUserShareImageGridItem;
import com.renrebex.ofmy.ActivityUserReply;
import com.renrebex.ofmy.InnerGridView;
import com.renrebex.ofmy.util.FollowUserUtil;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.MySharedPreferences;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.SpannableUtil;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YeTuTimeFormater;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoDownloadManager;
import com.renrebex.video.VideoPlayActivity;
import com.renrebex.video.videolist.widget.TextureVideoView;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.ChatTextView;
import com.renrebex.views.ColorText;
import com.renrebex.views.RoundProgressBar;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header and bottom-bar views (onClick switches on view id)
 * and for the share popup buttons, whose ids are handled in the same switch. It also receives name
 * clicks from ChatTextView in onTextClick and list item clicks in onItemClick; both read
 * news_comment_arrs by position.
 */
public class ActivityEventShareItemDetailNew extends ModelActivity implements ChatTextView.OnTextClickListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used as both the preference file name and the key in MySharedPreferences; it is written true
     * after any successful delete of the post or of a comment.
     */
    public static final String ISPULL = "ISPULL";
    /**
     * Set by onActivityResult when a child screen returns result code 1; if set, the tvModelBack
     * click returns result code 997 before finishing.
     */
    private boolean isReport = false;
    /**
     * Backs the comment adapter and is the same list the adapter receives. Page 1 replaces its
     * contents, later pages append, and pending replies sit at the front until the server answers.
     */
    ArrayList<EventShareListEntity.Comments> news_comment_arrs = new ArrayList<>();
    private String from = "";
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private AvatarImageView imgUserIcon;//用户头像
    private TextView tvUserName;// 用户名
    private ImageView IvChoiceness;
    private TextView txtTime;
    private TextView txtShareDetail;
    private TextView tvTrackDetail;
    private TextView eventName, tvShareNum, tvCommentNum, tvZanCount;
    Button firstButton;
    private TextView tvSendReply;// 发送回复

    private ImageView imgForward;

    // 动态大讨论所用到的变量
    private LinearLayout mCommentLay, mLikeLay, llSend;
    private ImageView mIvLike;
    private TextView mTvCommentClick;// 点击评论
    private LinearLayout mRlComment, mShareLay;
    private TextView tvScore;
    private TextView tvPeopleCount;
    private EditText etReply;// 内容
    private InputMethodManager imm;
    /**
     * Set to dynamic_entity when the share popup opens, then passed to ShowShare by whichever
     * share button is clicked.
     */
    EventShareListEntity mShareOne;
    /**
     * The comment whose menu is open in the llComment callback; the menu's reply and delete
     * branches read it instead of the callback argument.
     */
    public EventShareListEntity.Comments targetCmm;
    private ImageView ivbback;
    private ImageButton btnDelete;
    private TextView tvOpertion;
    private RecyclerView rv_comment;
    private View headView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EventShareItemAdapter itemAdapter;
    private ViewGroup rlNetErrorContent;
    private View llCommentTitle;
    private YetuProgressBar progressBar1;
    private TextView commentTitle2;
    private TextView commentTitle, tvComment;
    private LinearLayout content2, llComment;// 详情
    private View containerAdFlag;
    private RelativeLayout rlVideo;
    private TextureVideoView tvvVideo;
    private ImageView ivMask, ivVideoThumb;
    private RoundProgressBar pbVideo;

    MaterialDialog dialog1;
    MaterialDialog dialog2;
    View includeTrackLayout;
    View includeEventLayout;
    private View llCmm;
    private XLHRatingBar ratingBar;
    private ImageView ivEventThumb;
    private ImageView ivTrackMap;
    private TextView tvEventTitle;
    private RelativeLayout rlZ;
    private LinearLayout llZanIconTwo;
    private InnerGridView gridviewPhoto;
    // 要回复的动态id
    private String pinglunDynamicId;
    // 要回复的用户的名字
    private String replyNickname;
    // 要回复的内容
    private String replyContent;
    /**
     * Set in onCreate from the screen width; RefreshZan uses it to cap how many liker icons fit in
     * one row.
     */
    private int maxZanIconCount;

    // 动态
    private EventShareListEntity dynamic_entity;

    // 装的是点赞用户
    private ArrayList<EventShareListEntity.likeEntity> likeEntityList;
    // 点赞
    private String wildToId;
    private String wildtoIconURL = "";
    private String wildtoNickName = "";
    private String target_type;

    /**
     * Empty intent sent back with result code 666 when a child screen returns result code 1.
     */
    private Intent dataIntent;

    /**
     * Filled only by onActivityReenter for result code 1000; the exit shared-element callback
     * reads it once and then sets it back to null.
     */
    private Bundle bundle;

    private SelectPicPopupWindow menuWindow;
    private RelativeLayout ll_facechoose;// 动态大讨论的表情布局
    private FaceRelativeLayout FaceRelativeLayout;
    private RelativeLayout rl_input;//输入框
    private FrameLayout mProgressbar;
    /**
     * Last touch position on txtShareDetail, recorded by its touch listener and used to place the
     * copy popup opened by a long press.
     */
    private int eventX;
    private int eventY;

    private ImageView imgFace;// 表情按钮
    private TextView tvReloading;
    private ActivityEventShareItemDetailNew context;
    private String dynamicId;
    private String zgsrc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has to run before initData and initUI because initUI uses headView and the
        // views it found. initData has to run before getEventShareDetail, which sends the
        // dynamicId it reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_item);
        this.context = this;
        initView();
        initData();
        initUI();
        Button button = (Button) findViewById(R.id.btnInfoOne);
        button.setBackgroundResource(R.drawable.nav_icon_more);
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        layoutParams.width = UIHelper.dip2px(this, 20);
        layoutParams.height = UIHelper.dip2px(this, 20);
        button.setLayoutParams(layoutParams);
        button.setText(" ");
        getEventShareDetail(false);
        // Number of 30 dp liker icons that fit across the screen after 16 dp of margin on each
        // side, less one. Example at 3 px per dp on a 1080 px screen: (1080 - 96) / 90 = 10 with
        // integer division, then 9.
        maxZanIconCount = (UIHelper.getScreenWidth(this) - UIHelper.dip2px(this, 16 + 16)) / UIHelper.dip2px(this, 30);
        maxZanIconCount--;

        if (Build.VERSION.SDK_INT >= 21) {
            // On returning from a photo viewer, if the user paged to a different photo, the
            // shared-element mapping is pointed at the grid cell tagged with the new transition
            // name, so the return transition lands on that cell. Clearing bundle makes the remap
            // happen only once per return.
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    if (bundle != null) {
                        int StartPostion = bundle.getInt("StartPostion");
                        int Nowposition = bundle.getInt("Nowposition");
                        String newTransitionName = bundle.getString("newTransitionName");
                        View mSharedElement = gridviewPhoto.findViewWithTag(newTransitionName);
                        // Remaps only when the position changed and a grid cell with that tag
                        // exists; otherwise the default mapping stays.
                        if (StartPostion != Nowposition && mSharedElement != null) {
                            names.clear();
                            names.add(newTransitionName);
                            sharedElements.clear();
                            sharedElements.put(newTransitionName, mSharedElement);
                        }
                        bundle = null;
                    }
                }
            });
        }
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Finds the bottom-bar views in the activity layout and the post views inside headView. Wires
     * the click listeners that onClick dispatches, and the touch and long-press handlers for the
     * post text.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        llSend = (LinearLayout) findViewById(R.id.llSend);
        llSend.setVisibility(View.GONE);
        mCommentLay = (LinearLayout) findViewById(R.id.lay_comment);
        mIvLike = (ImageView) findViewById(R.id.ivLike);
        mLikeLay = (LinearLayout) findViewById(R.id.lay_Like);
        mRlComment = (LinearLayout) findViewById(R.id.rlComment);
        tvShareNum = (TextView) findViewById(R.id.tvShareNum);
        mShareLay = (LinearLayout) findViewById(R.id.lay_share);
        mTvCommentClick = (TextView) findViewById(R.id.tvCommentClick);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tvComment = (TextView) findViewById(R.id.tvComment);
        rv_comment = (RecyclerView) findViewById(R.id.rv_comment);
        ivbback = (ImageView) findViewById(R.id.ivbback);
        ivbback.setVisibility(View.GONE);
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        llCommentTitle = findViewById(R.id.llCommentTitle);
        progressBar1 = (YetuProgressBar) findViewById(R.id.progressBar1);
        commentTitle2 = (TextView) findViewById(R.id.commentTitle2);

        // Inflated without a parent; initUI attaches it as the adapter's header view, so its
        // children are found through headView rather than the activity.
        headView = context.getLayoutInflater().inflate(R.layout.head_share_items, null);
        llCmm = headView.findViewById(R.id.llCmm);
        IvChoiceness = (ImageView) headView.findViewById(R.id.IvChoiceness);
        containerAdFlag = headView.findViewById(R.id.container_ad_flag);
        commentTitle = (TextView) headView.findViewById(R.id.commentTitle);
        rlVideo = (RelativeLayout) headView.findViewById(R.id.rlVideo);
        tvvVideo = (TextureVideoView) headView.findViewById(R.id.tvvVideo);
        ivMask = (ImageView) headView.findViewById(R.id.ivMask);
        pbVideo = (RoundProgressBar) headView.findViewById(R.id.pbVideo);
        ivVideoThumb = (ImageView) headView.findViewById(R.id.ivVideoThumb);
        etReply = (EditText) findViewById(R.id.etReply);
        mIvLike.setImageResource(R.drawable.icon_fabulous_dynamicdetails);
        mCommentLay.setVisibility(View.GONE);
        mTvCommentClick.setVisibility(View.VISIBLE);
        imgForward = (ImageView) headView.findViewById(R.id.imgForward);
        // Looked up with an id from the com.yalantis.ucrop R class; it stays hidden until the
        // first successful load makes it visible.
        content2 = (LinearLayout) headView.findViewById(com.yalantis.ucrop.R.id.content);
        content2.setVisibility(View.GONE);
        imgUserIcon = (AvatarImageView) headView.findViewById(R.id.imgUserIcon);
        imgUserIcon.setOnClickListener(this);
        tvUserName = (TextView) headView.findViewById(R.id.tvUserName);
        mProgressbar = (FrameLayout) findViewById(R.id.mProgressbar);

        // Kept for showKeyBoard and hideKeyBoard, which all input-bar toggles use.
        imm = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
        txtTime = (TextView) headView.findViewById(R.id.txtTime);
        tvOpertion = (TextView) headView.findViewById(R.id.tvOpertion);
        btnDelete = (ImageButton) headView.findViewById(R.id.btnDelete);
        eventName = (TextView) headView.findViewById(R.id.eventName);
        txtShareDetail = (TextView) headView.findViewById(R.id.txtShareDetail);
        tvCommentNum = (TextView) headView.findViewById(R.id.txtCommentNum);
        tvZanCount = (TextView) headView.findViewById(R.id.tvZanCount);
        tvZanCount.setOnClickListener(this);
        llComment = (LinearLayout) headView.findViewById(R.id.llComment);
        tvSendReply = (TextView) findViewById(R.id.tvSendReply);
        tvSendReply.setOnClickListener(this);
        mTvCommentClick.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        ivMask.setOnClickListener(this);
        rlVideo.setOnClickListener(this);

        // Opens a copy-text popup for the post text at the last recorded touch point and clears
        // the pressed highlight; returning false leaves the long press unconsumed.
        txtShareDetail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                SelectPicPopupWindow window = new SelectPicPopupWindow();
                window.selectCopyText(ActivityEventShareItemDetailNew.this, txtShareDetail.getText().toString());
                window.showAsDropDown(txtShareDetail, eventX, eventY);
                txtShareDetail.setBackgroundResource(R.color.transparent);
                return false;
            }
        });
        // Records the touch position for the long-press popup and shows a gray highlight between
        // down and up; returning false lets the text view go on handling the touch and the long
        // press.
        txtShareDetail.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                eventX = (int) event.getX();
                eventY = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        txtShareDetail.setBackgroundResource(R.color.gray_e4e4e4);
                        break;
                    case MotionEvent.ACTION_UP:
                        txtShareDetail.setBackgroundResource(R.color.transparent);

                        break;
                }
                return false;
            }

        });
    }

    private void initData() {
        Intent intent = this.getIntent();
        dynamicId = intent.getStringExtra("dynamic_id");
        from = intent.getStringExtra("from");
        zgsrc = intent.getStringExtra("zgsrc");
        // Sends a "dis_feed_detail" analytics event with the zgsrc extra as its source value.
        HashMap<String, Object> map = new HashMap<>();
        map.put("来源", zgsrc);
        StatisticsTrackUtil.trackMob(this, "dis_feed_detail", map);
        dataIntent = new Intent();
        new ShowShare();
        likeEntityList = new ArrayList<>();
        // These three preference values are used when a like adds or removes the current user's
        // entry in likeEntityList.
        SharedPreferences mPreferences = getSharedPreferences("wildToId", MODE_PRIVATE);
        wildToId = mPreferences.getString("WILDTOID", "d");
        wildtoIconURL = mPreferences.getString("WILDTOICON", "d");
        wildtoNickName = mPreferences.getString("WILDTONICKNAME", "d");
    }

    /**
     * Builds the page request from dynamicId and mPage_index with a page size of 10 and sends it;
     * downLoadNewsList handles both success and failure.
     */
    private void getEventShareDetail(boolean isShowProgress) {

        if (isShowProgress) {
            progressBar1.setVisibility(View.VISIBLE);
        }
        HashMap map = new HashMap<>();
        map.put("type", "14");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("dynamic_id", dynamicId);

        // mPage_index is 1 for the first load and after a refresh, and goes up by one for each
        // load-more request.
        map.put("page_index", mPage_index + "");
        map.put("page_size", "10");
        YetuClient client = new YetuClient();
        client.getEventShareDetail(downLoadNewsList, map);
    }

    /**
     * Sets up the comment list, which contains adapter callbacks, load-more, refresh, the floating
     * title and the reply box, plus the header widgets, the emoji panel and the reload button.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initUI() {
        rv_comment.setLayoutManager(new LinearLayoutManager(this));
        // Each callback below is invoked by the adapter for one comment row; the row views it
        // passes, such as the like icon and count, are changed here directly.
        itemAdapter = new EventShareItemAdapter(news_comment_arrs, imageLoader, new OnEventShareItemClickListener() {
            @Override
            public void originalCmm(EventShareListEntity.Comments newsComment) {
                YetuUtils.showTip(R.string.deleted);
            }

            @Override
            public void IvZan(EventShareListEntity.Comments newsComment, ImageView IvZan,
                              TextView tvZanCount) {

                // The like icon's selected state decides the action: selected means unlike,
                // sending like type 0 and lowering the count; otherwise it sends 1 and raises it.
                // The count view hides when the comment's like_num reaches 0.
                if (IvZan.isSelected()) {
                    IvZan.setSelected(false);
                    likeCommment(newsComment.getDynamic_comment_id(), 0);
                    // The shown number is parsed from the TextView text, so that text has to be
                    // digits. Example: "3" becomes "2" on unlike or "4" on like.
                    int localcount = Integer.parseInt(tvZanCount.getText() + "") - 1;
                    tvZanCount.setText(localcount + "");
                    tvZanCount.setTextColor(getResources().getColor(R.color.gray_666666));


                    newsComment.setLike_num(newsComment.getLike_num() - 1);
                    if (newsComment.getLike_num() == 0) {
                        tvZanCount.setVisibility(View.GONE);
                    } else {
                        tvZanCount.setVisibility(View.VISIBLE);
                    }
                } else {
                    newsComment.setLike_num(newsComment.getLike_num() + 1);
                    likeCommment(newsComment.getDynamic_comment_id(), 1);
                    IvZan.setSelected(true);
                    int localcount = Integer.parseInt(tvZanCount.getText() + "") + 1;
                    tvZanCount.setText(localcount + "");
                    tvZanCount.setTextColor(getResources().getColor(R.color.green_7ec84a));
                    if (newsComment != null && newsComment.getLike_num() == 0) {
                        tvZanCount.setVisibility(View.GONE);
                    } else {
                        tvZanCount.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void llComment(EventShareListEntity.Comments newsComment) {
                // Comments by the current user open the comment_own_menu_items menu, with reply at
                // 0 and delete at 1. Other comments open comment_menu_items, where item 0 replies
                // and item 1 only dismisses.
                targetCmm = newsComment;

                if (newsComment != null && YetuApplication.getCurrentUserAccount() != null
                        && newsComment.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    dialog1 = null;
                    if (null == dialog1) {
                        dialog1 = new MaterialDialog.Builder(ActivityEventShareItemDetailNew.this)
                                .items(R.array.comment_own_menu_items)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which,
                                                            CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                dialog1.dismiss();
                                                replyContent = targetCmm.getReply_content();
                                                replyNickname = targetCmm.getNickname();
                                                pinglunDynamicId = targetCmm.getDynamic_comment_id();
                                                etReply.setHint(getString(R.string.reply) + " " + replyNickname);
                                                // The input bar is swapped in and the keyboard
                                                // requested 300 ms later, after the menu has already
                                                // been dismissed above.
                                                etReply.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mRlComment.setVisibility(View.GONE);
                                                        llSend.setVisibility(View.VISIBLE);
                                                        etReply.requestFocus();
                                                        showKeyBoard();
                                                    }
                                                }, 300);
                                                HashMap<String, Object> map = new HashMap<>();
                                                map.put("来源", "动态详情");
                                                StatisticsTrackUtil.trackMob(context, "feedDetail_comment_reply", map);
                                                break;
                                            case 1:
                                                dialog1.dismiss();
                                                // The delete request is sent and the comment is
                                                // removed locally at once, without waiting for the
                                                // server's answer. The comment count, both titles
                                                // and the header visibility are updated from the new
                                                // list size.
                                                delDongtaiOrPinglun("2", targetCmm.getDynamic_comment_id());
                                                for (int i = 0; i < news_comment_arrs
                                                        .size(); i++) {

                                                    if (dynamic_entity.getDynamic_id().equals(targetCmm.getDynamic_id())) {

                                                        for (EventShareListEntity.Comments comments : news_comment_arrs) {
                                                            if (comments.getDynamic_comment_id()
                                                                    .equals(targetCmm.getDynamic_comment_id())) {
                                                                // The break right after remove stops the for-each
                                                                // before its iterator advances over the changed
                                                                // list; later passes of the outer loop no longer
                                                                // find the removed id.
                                                                news_comment_arrs.remove(comments);
                                                                int count = news_comment_arrs.size();
                                                                dynamic_entity.setComment_num(count);
                                                                if (news_comment_arrs.size() > 0) {
                                                                    tvCommentNum.setText(count + "");
                                                                } else {
                                                                    tvCommentNum
                                                                            .setText(R.string.str_activity_event_share_preview_comment);
                                                                }
                                                                commentTitle.setText(
                                                                        getString(R.string.all_comment, count + ""));
                                                                llCmm.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                                                                commentTitle2.setText(
                                                                        getString(R.string.all_comment, count + ""));
                                                                itemAdapter.notifyDataSetChanged();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                break;

                                        }

                                    }
                                }).show();
                    } else {
                        dialog1.show();
                    }
                } else {
                    dialog2 = null;
                    if (null == dialog2) {
                        dialog2 = new MaterialDialog.Builder(ActivityEventShareItemDetailNew.this)
                                .items(R.array.comment_menu_items)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which,
                                                            CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                dialog2.dismiss();
                                                replyContent = targetCmm.getReply_content();
                                                pinglunDynamicId = targetCmm.getDynamic_comment_id();
                                                replyNickname = targetCmm.getNickname();
                                                etReply.setHint(getString(R.string.reply_, " " + replyNickname));

                                                etReply.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mRlComment.setVisibility(View.GONE);
                                                        llSend.setVisibility(View.VISIBLE);
                                                        etReply.requestFocus();
                                                        showKeyBoard();
                                                    }
                                                }, 300);
                                                break;
                                            case 1:
                                                dialog2.dismiss();
                                                break;
                                        }

                                    }
                                }).show();
                    } else {
                        dialog2.show();
                    }
                }
            }

            @Override
            public void tvReplyCmm(EventShareListEntity.Comments newsComment) {
                // A quoted reply with delete flag "1" only shows the deleted tip. Otherwise
                // replying targets the quoted reply's own id and author, not the outer comment's.
                if ("1".equals(newsComment.getReply_content_del_flag())) {
                    YetuUtils.showTip(R.string.deleted);
                } else {
                    dialog2 = null;
                    if (null == dialog2) {
                        dialog2 = new MaterialDialog.Builder(ActivityEventShareItemDetailNew.this)
                                .items(R.array.comment_menu_items)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog materialDialog, View view, int which,
                                                            CharSequence text) {
                                        switch (which) {
                                            case 0:
                                                replyContent = newsComment.getReply_content();
                                                pinglunDynamicId = newsComment.getDynamic_reply_comment_id();
                                                replyNickname = newsComment.getReply_nickname();
                                                etReply.setHint(getString(R.string.reply_, " " + replyNickname));
                                                etReply.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mRlComment.setVisibility(View.GONE);
                                                        llSend.setVisibility(View.VISIBLE);
                                                        etReply.requestFocus();
                                                        showKeyBoard();
                                                    }
                                                }, 300);
                                                dialog2.dismiss();
                                                break;
                                            case 1:
                                                dialog2.dismiss();
                                                break;
                                        }

                                    }
                                }).show();
                    } else {
                        dialog2.show();
                    }
                }
            }

            @Override
            public void rlComment(final EventShareListEntity.Comments newsComment) {
                etReply.requestFocus();
                // The user's own comment gets a confirm dialog that deletes it; anyone else's
                // opens the reply bar at once without the 300 ms delay.
                if (newsComment.getUser_id().equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    final Dialog mDialog = new Dialog(context, R.style.loading_dialog);
                    mDialog.setCancelable(true);
                    View view = getLayoutInflater().inflate(R.layout.dialog_of_confirm, null);
                    TextView confirmTxt = (TextView) view.findViewById(R.id.confirmTxt);
                    TextView confirmOk = (TextView) view.findViewById(R.id.confirmOk);
                    TextView confirmCancle = (TextView) view.findViewById(R.id.confirmCancle);
                    ImageView confirmIcon = (ImageView) view.findViewById(R.id.confirmIcon);
                    confirmIcon.setImageResource(R.drawable.icon_warn);
                    confirmOk.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                            delDongtaiOrPinglun("2", newsComment.getDynamic_comment_id());
                            for (int i = 0; i < news_comment_arrs
                                    .size(); i++) {
                                if (dynamic_entity.getDynamic_id().equals(newsComment.getDynamic_id())) {

                                    for (EventShareListEntity.Comments comments : news_comment_arrs) {
                                        // Matches by object identity with the row's comment
                                        // object, not by id as the menu delete does.
                                        if (comments == newsComment) {
                                            news_comment_arrs.remove(comments);
                                            int count = news_comment_arrs.size();
                                            dynamic_entity.setComment_num(count);
                                            if (news_comment_arrs.size() > 0) {
                                                tvCommentNum.setText(count + "");
                                            } else {
                                                tvCommentNum.setText(R.string.str_activity_event_share_preview_comment);
                                            }
                                            itemAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    });
                    confirmOk.setVisibility(View.VISIBLE);
                    confirmCancle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.cancel();
                        }
                    });
                    confirmCancle.setVisibility(View.VISIBLE);
                    confirmTxt.setText(R.string.del_pinglun);
                    mDialog.setContentView(view);
                    mDialog.show();
                } else {
                    // The hint is built from the reply_ format string with the nickname passed as
                    // its argument.
                    llSend.setVisibility(View.VISIBLE);
                    showKeyBoard();
                    pinglunDynamicId = newsComment.getDynamic_comment_id();
                    replyNickname = newsComment.getNickname();
                    etReply.setHint(getString(R.string.reply_, replyNickname));
                }

            }

            @Override
            public void goActivityHomePageOfMine(EventShareListEntity.Comments item, boolean isFirstComment) {
                if (isFirstComment) {
                    Map<Object, Object> map = new HashMap<>();
                    map.put("src", "动态详情");
                }
                Intent mIntent = new Intent(context, ActivityHomePageOfMine.class);
                // isFirstComment chooses the comment author's id; otherwise the id of the user
                // being replied to is sent. The profile opens with request code 56.
                mIntent.putExtra("targetId", isFirstComment ? item.getUser_id() : item.getReply_user_id());
                mIntent.putExtra("from", "赛事主动态");
                mIntent.putExtra("zgsrc", "动态详情");
                startActivityForResult(mIntent, 56);
            }
        }, this);
        rv_comment.setAdapter(itemAdapter);
        // The header is added after the adapter is set, so headView appears above the comment
        // rows.
        itemAdapter.addHeaderView(headView);
        // 自定义loadmoreview
        View loadMorview = View.inflate(this, R.layout.item_pull_down, null);
        itemAdapter.setLoadingView(loadMorview);
        // Load-more is wired to mPage_index: each request raises the page and asks again, and
        // onSuccess appends the new comments.
        itemAdapter.openLoadMore(mPage_index, true);
        itemAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPage_index++;
                getEventShareDetail(false);
            }
        });
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setColorSchemeResources(R.color.greenolder, R.color.greenolder, R.color.greenolder,
                R.color.greenolder);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting the page to 1 makes onSuccess clear the list before adding, and makes
                // the header be bound again.
                mPage_index = 1;
                itemAdapter.notifyDataChangedAfterLoadMore(false);

                getEventShareDetail(false);
            }
        });

        rv_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int[] loc = new int[2];
            int[] loc2 = new int[2];
            int height;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Runs only while the header is still the first visible item; child 1 is then the
                // first comment row below it.
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (mLayoutManager.getChildAt(1) != null) {
                        // The floating llCommentTitle shows once the first comment row's top in
                        // the window is above commentTitle2's top plus the header title height.
                        // Example: commentTitle2 at y 200 and a title 40 px high show it when the
                        // row's top is above 240.
                        height = commentTitle.getHeight();
                        commentTitle2.getLocationInWindow(loc2);
                        mLayoutManager.getChildAt(1).getLocationInWindow(loc);

                        // 评论标题滚到顶部时显示悬浮的评论标题
                        if (loc[1] < (loc2[1] + height)) {
                            llCommentTitle.setVisibility(View.VISIBLE);
                        } else {
                            llCommentTitle.setVisibility(View.GONE);
                        }
                    }

                }

            }
        });
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getResources().getString(R.string.str_activity_event_trends_text));
        setBackLinearLayoutListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Stays unclickable until a page loads; downLoadNewsList enables it on success and
        // disables it again on failure.
        firstButton = getFirstButton(R.color.green, getResources().getString(R.string.more), 0);
        firstButton.setClickable(false);
        firstButton.setOnClickListener(this);
        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is mirrored into tvHint. Send is enabled when the trimmed text
                // is not empty and the raw text is at most 500 characters.
                String content = etReply.getText().toString().trim();// 内容
                TextView tvHint = (TextView) findViewById(R.id.tvHint);
                tvHint.setText(content);
                if ((content.length() > 0) && (etReply.getText().toString().length() <= 500)) {
                    tvSendReply.setSelected(true);
                } else {
                    // Over 500 trimmed characters shows a toast and disables send; an empty box
                    // disables it and restores the placeholder. When only surrounding spaces push
                    // the raw length past 500, neither branch runs and send keeps its previous
                    // state.
                    if (content.length() > 500) {
                        Tools.showToast(context, getString(R.string.str_activity_event_comment_over));
                        tvSendReply.setSelected(false);
                    } else if (content.length() == 0) {
                        tvSendReply.setSelected(false);
                        tvHint.setText("说点什么吧...");
                    }
                }

            }
        });
        gridviewPhoto = (InnerGridView) headView.findViewById(R.id.gridview_photo);
        rlZ = (RelativeLayout) headView.findViewById(R.id.rlZ);
        rlZ.setOnClickListener(this);
        rlZ.setVisibility(View.GONE);
        llZanIconTwo = (LinearLayout) headView.findViewById(R.id.llZanIconTwo);
        ratingBar = (XLHRatingBar) headView.findViewById(R.id.ratingbar);
        ivEventThumb = (ImageView) headView.findViewById(R.id.ivEventThumb);
        tvEventTitle = (TextView) headView.findViewById(R.id.tvEventTitle);
        tvScore = (TextView) headView.findViewById(R.id.tvScore);
        tvPeopleCount = (TextView) headView.findViewById(R.id.tvPeopleCount);
        tvTrackDetail = (TextView) headView.findViewById(R.id.tvTrackDetail);
        ivTrackMap = (ImageView) headView.findViewById(R.id.ivTrackMap);
        includeTrackLayout = headView.findViewById(R.id.include_track_layout);
        includeEventLayout = headView.findViewById(R.id.include_event_layout);
        llZanIconTwo.setOnClickListener(this);
        imgFace = (ImageView) findViewById(R.id.imgFace);
        imgFace.setOnClickListener(this);
        imgFace.setVisibility(View.VISIBLE);
        ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
        ll_facechoose.setVisibility(View.GONE);
        etReply.setOnClickListener(this);
        // 初始化底部表情布局
        FaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.faceBottom);
        FaceRelativeLayout.setEditText(etReply);
        FaceRelativeLayout
                .setOnCorpusSelectedListener(new FaceRelativeLayout.OnCorpusSelectedListener() {

                    @Override
                    public void onCorpusSelected(ChatEmoji emoji) {

                    }

                    @Override
                    public void onCorpusDeleted() {

                    }
                });
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        rl_input.setVisibility(View.GONE);

        rv_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the comment list closes the reply bar, emoji panel and keyboard and
                // brings back the plain comment bar; returning false lets the list still scroll.
                if (llSend.getVisibility() == View.VISIBLE) {
                    mRlComment.setVisibility(View.VISIBLE);
                    llSend.setVisibility(View.GONE);
                    ll_facechoose.setVisibility(View.GONE);
                    hideKeyBoard();
                }
                return false;
            }
        });
        // Runs the emoji-loading step after the face layout is bound to etReply.
        initFace();

        tvReloading = (TextView) findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button hides the error panel and requests the current page again with
                // the progress indicator shown.
                rlNetErrorContent.setVisibility(View.GONE);
                mProgressbar.setVisibility(View.VISIBLE);
                getEventShareDetail(true);
            }
        });

        listenerKeyBoard();
    }

    /**
     * 监听键盘高度
     */
    private void listenerKeyBoard() {
        /** 设置键盘监听 */
        final int keyheigh = getWindowManager().getDefaultDisplay().getHeight() / 3;
        // Uses a third of the display height as the threshold for telling a keyboard show or hide
        // from other layout changes. Example: 1920 px tall gives 640. The root shrinking by more
        // than that is ignored. Growing by more than that, while the emoji panel is hidden and the
        // reply bar is shown, swaps back to the comment bar.
        getWindow().getDecorView().findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyheigh)) {
                    return;
                }
                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyheigh)) {
                    if ((ll_facechoose.getVisibility() == View.GONE) && (llSend.getVisibility() == View.VISIBLE)) {
                        mRlComment.setVisibility(View.VISIBLE);
                        llSend.setVisibility(View.GONE);
                    } else {
                        return;
                    }
                }
            }
        });
    }

    /**
     * The emoji text resources are loaded on a new background thread only when FaceConversionUtil
     * reports it holds none yet.
     */
    private void initFace() {
        if (FaceConversionUtil.isNull()) {
            initFaceIcon();
        }
    }

    // 初始化表情Icon
    private void initFaceIcon() {
        // 开辟子线程加载所有表情Icon资源
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 表情相关
                FaceConversionUtil.getInstace().getFileText(context);
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoOne:
                showMoreMenu();
                break;
            case R.id.tvSendReply:
                hideKeyBoard();
                // An empty reply box sends nothing. Otherwise pinglunDynamicId picks the target:
                // empty means a top-level comment, and a comment id means a reply to that comment.
                if (TextUtils.isEmpty(etReply.getText().toString())) {
                } else {
                    reply(dynamicId, pinglunDynamicId);
                    StatisticsTrackUtil.simpleTrackMob(this, "feedDetail_comment_send");
                }
                break;
            case R.id.llLike: {

                // Flips like_flag and moves like_num by one, then sends the matching status.
                // Example: liked with 5 likes becomes unliked with 4; at 0 only the bare praise
                // label is shown.
                int isLike = dynamic_entity.getLike_flag();
                int eventCount = dynamic_entity.getLike_num();
                if (isLike == 1) {
                    dynamic_entity.setLike_flag(0);
                    likeEventShare(dynamic_entity.getDynamic_id(), 0);
                    dynamic_entity.setLike_num(eventCount - 1);
                    if ((eventCount - 1) == 0) {
                        tvShareNum.setText(R.string.str_activity_event_share_preview_praise);
                    } else {
                        tvShareNum.setText(getString(R.string.str_activity_event_share_preview_praise) + " " + dynamic_entity.getLike_num());
                    }
                } else {
                    dynamic_entity.setLike_flag(1);
                    likeEventShare(dynamic_entity.getDynamic_id(), 1);
                    dynamic_entity.setLike_num(eventCount + 1);
                    tvShareNum.setText(getString(R.string.str_activity_event_share_preview_praise) + " " + dynamic_entity.getLike_num());
                }
                break;
            }
            case R.id.share_facebook:
            case R.id.share_facebook_two:
                // Each share button dismisses and drops the popup, then passes mShareOne with a
                // channel number fixed per button to ShowShare and records a share event. Cancel
                // below dismisses without dropping the popup.
                menuWindow.dismiss();
                menuWindow = null;
                ShowShare mShowShare = new ShowShare();
                mShowShare.showShareEvent(this, mShareOne, (short) 6);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend:
                menuWindow.dismiss();
                menuWindow = null;
                ShowShare mShowShare2 = new ShowShare();
                mShowShare2.showShareEvent(this, mShareOne, (short) 3);
                shareGZEvent();
                break;

            case R.id.share_qq:
                menuWindow.dismiss();
                menuWindow = null;
                ShowShare mShowShare3 = new ShowShare();
                mShowShare3.showShareEvent(this, mShareOne, (short) 1);
                shareGZEvent();
                break;
            case R.id.share_twitter:
            case R.id.share_twitter_two:
                menuWindow.dismiss();
                menuWindow = null;
                ShowShare mShowShare4 = new ShowShare();
                mShowShare4.showShareEvent(this, mShareOne, (short) 7);
                shareGZEvent();
                break;
            case R.id.share_qzone:
                menuWindow.dismiss();
                menuWindow = null;
                ShowShare mShowShare5 = new ShowShare();
                mShowShare5.showShareEvent(this, mShareOne, (short) 2);
                shareGZEvent();
                break;
            case R.id.share_sina:
                menuWindow.dismiss();
                menuWindow = null;
                ShowShare mShowShare6 = new ShowShare();
                mShowShare6.showShareEvent(this, mShareOne, (short) 5);
                shareGZEvent();
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();
                menuWindow = null;
                ShowShare mShowShare7 = new ShowShare();
                mShowShare7.showShareEvent(this, mShareOne, (short) 4);
                shareGZEvent();
                break;
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            case R.id.etReply:
                ll_facechoose.setVisibility(View.GONE);
                break;
            case R.id.tvModelBack:
                // This sets result 997 only if a child reported result code 1; the activity then
                // finishes.
                if (isReport) {
                    setResult(997);
                }
                finish();
                break;
            case R.id.tvComment:
                mRlComment.setVisibility(View.GONE);
                llSend.setVisibility(View.VISIBLE);
                etReply.requestFocus();
                showKeyBoard();
                break;
            case R.id.rlZ:
                Intent intent = new Intent(context, ActivityPraiseUser.class);
                intent.putExtra("from", "MovingRound");
                intent.putExtra("dynamic_id", dynamic_entity.getDynamic_id());
                startActivity(intent);
                StatisticsTrackUtil.simpleTrackMob(this, "feedDetail_like_list");
                break;
            case R.id.imgUserIcon: {
                Map<Object, Object> map = new HashMap<>();
                map.put("src", "动态详情");
                Intent mIntent = new Intent(context, ActivityHomePageOfMine.class);
                mIntent.putExtra("from", "赛事动态正文");
                // When the post's nickname equals the current user's, targetId is set but no
                // screen is started. Only another author's profile opens, with request code 56.
                if (dynamic_entity != null && dynamic_entity.getNickname() != null) {
                    if (dynamic_entity.getNickname()
                            .equals(YetuApplication.getCurrentUserAccount().getNickname())) {
                        mIntent.putExtra("targetId", YetuApplication.getCurrentUserAccount().getUseId());

                    } else {
                        mIntent.putExtra("targetId", dynamic_entity.getUser_id());
                        mIntent.putExtra("zgsrc", "动态详情");
                        startActivityForResult(mIntent, 56);
                    }
                }
                break;

            }
            case R.id.tvCommentClick:// 点击评论
            case R.id.imgFace:
                mRlComment.setVisibility(View.GONE);
                llSend.setVisibility(View.VISIBLE);
                // The comment-bar text and the face button toggle between the emoji panel and the
                // keyboard. Opening the panel hides the keyboard, and closing it shows the
                // keyboard again.
                if (ll_facechoose.getVisibility() == View.GONE) {
                    // 隐藏软键盘
                    hideKeyBoard();
                    FaceRelativeLayout.setVisibility(View.VISIBLE);
                    ll_facechoose.setVisibility(View.VISIBLE);
                } else {
                    FaceRelativeLayout.setVisibility(View.GONE);
                    ll_facechoose.setVisibility(View.GONE);
                    // 开启软键盘
                    showKeyBoard();
                }
                break;
            case R.id.ivMask:// 视频动态
                downloadAndPlayVideo();
                break;
            case R.id.rlVideo:
                List<String> fileUrl = dynamic_entity.getFile_url();
                // The full-screen player opens only when the first file URL already has a cached
                // download.
                if (fileUrl.size() > 0) {
                    File videoCache = VideoDownloadManager.getCacheFile(fileUrl.get(0));
                    if(videoCache != null){
                        VideoPlayActivity.start(this,videoCache.getAbsolutePath());
                    }
                }
                break;
            case R.id.llComment: {// 评论
                Intent mIntent = new Intent(this, ActivityEventComment.class);
                mIntent.putExtra("userNewsId", dynamicId + "");
                mIntent.putExtra("forward", dynamic_entity.getForward_flag() + "");
                startActivityForResult(mIntent, 100);
                break;
            }
        }
        if (dynamic_entity == null || dynamic_entity.getFile_url() == null) {

        } else {
            if (isVideoDynamic()) {// 视频动态
                List<String> thumbs = dynamic_entity.getFile_url_thumb();
                if (thumbs.size() > 0) {
                    String thumb = thumbs.get(0);
                }
            } else {
                List<String> list = dynamic_entity.getFile_url();
                if (list.size() > 0) {
                    String share_url = list.get(0);
                }

            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first closes the reply bar and emoji panel if they are open; only when the bar is
        // hidden does it go through onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (llSend.getVisibility() == View.VISIBLE)) {
            mRlComment.setVisibility(View.VISIBLE);
            llSend.setVisibility(View.GONE);
            FaceRelativeLayout.setVisibility(View.GONE);
            ll_facechoose.setVisibility(View.GONE);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }

        // Returns false in every case, so the key event also reaches other handlers.
        return false;

    }

    private void shareGZEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("来源", "动态");
        StatisticsTrackUtil.trackMob(context, "share", map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from a child marks the post as reported: it sets result 666 for the caller
        // and arms the 997 result on tvModelBack.
        if (resultCode == 1) {
            setResult(666, dataIntent);
            isReport = true;
        }

        // Result 901 carries a new follow state from the author's profile. It is applied only to
        // posts by others and only when it differs. "1" and "2" hide the follow button, and any
        // other value shows it.
        if (901 == resultCode && data != null) {
            String attentflag = data.getStringExtra("isAttent");
            if ("0".equals(dynamic_entity.getSelf_flag()) && !attentflag.equals(dynamic_entity.getAttent_flag())) {
                dynamic_entity.setAttent_flag(attentflag);
                if ("1".equals(attentflag)) {
                    tvOpertion.setVisibility(View.GONE);
                } else if ("2".equals(attentflag)) {
                    tvOpertion.setVisibility(View.GONE);
                } else {
                    tvOpertion.setVisibility(View.VISIBLE);
                    tvOpertion.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                    tvOpertion.setText(getString(R.string.follow));
                    tvOpertion.setTextColor(getResources().getColor(R.color.white));
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent mIntent = new Intent(this,
                ActivityUserReply.class);
        mIntent.putExtra("userNewsId", dynamicId);
        // The position indexes news_comment_arrs directly; the reply screen opens with request
        // code 100.
        mIntent.putExtra("user_news_comment_id", news_comment_arrs.get(position).getDynamic_comment_id() + "");
        mIntent.putExtra("toWho", news_comment_arrs.get(position).getNickname());
        startActivityForResult(mIntent, 100);
    }

    // 控制加载更多的标志位
    private int mPage_index = 1;

    /**
     * Handles every page response. It stops the refresh indicator, reads comment_num for the
     * titles, and parses the whole data object into dynamic_entity. It then merges comments by
     * page and decides whether load-more stays open. Page 1 also binds the header and wires its
     * listeners. At the end it enables the more button, starts a video post's download, and shows
     * the extra card for the item type.
     */
    BasicHttpListener downLoadNewsList = new BasicHttpListener() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(JSONObject result) {
            swipeRefreshLayout.setRefreshing(false);
            content2.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.GONE);
            JSONObject mObject = null;
            int commentCount = 0;
            try {
                // The total for the titles comes from the response's comment_num, not from the
                // list size.
                mObject = result.getJSONObject("data");
                commentCount = mObject.getInt("comment_num");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressBar1.setVisibility(View.GONE);
            commentTitle.setText(getString(R.string.all_comment, commentCount + ""));
            llCmm.setVisibility(commentCount == 0 ? View.GONE : View.VISIBLE);
            commentTitle2.setText(getString(R.string.all_comment, commentCount + ""));

            Gson gson = new Gson();
            // dynamic_entity is replaced on every page, so the header listeners bound on page 1
            // read the latest object.
            dynamic_entity = gson.fromJson(mObject.toString(),
                    EventShareListEntity.class);

            if ("1".equals(dynamic_entity.getAd_flag())) {
                containerAdFlag.setVisibility(View.VISIBLE);
                txtTime.setVisibility(View.GONE);
            } else {
                containerAdFlag.setVisibility(View.GONE);
                txtTime.setVisibility(View.VISIBLE);
            }
            IvChoiceness.setVisibility("1".equals(dynamic_entity.getChoiceness_flag()) ? View.VISIBLE : View.GONE);
            ArrayList<EventShareListEntity.Comments> commentList = dynamic_entity.getNews_comment_arr();
            // Page 1 replaces the list and later pages append. Pending replies at the front are
            // dropped by a page-1 refresh.
            if (mPage_index == 1) {
                news_comment_arrs.clear();
                news_comment_arrs.addAll(commentList);
            } else {
                news_comment_arrs.addAll(commentList);
            }
            // The adapter is handed the same list object it already holds.
            itemAdapter.setNewData(news_comment_arrs);
            // Opened with from "eventDetial", the reply box gets focus and the keyboard as soon as
            // data arrives.
            if (from != null && from.equals("eventDetial")) {
                etReply.requestFocus();
                showKeyBoard();
            }

            int dataCount = commentList.size();

            // A full page of 10 leaves load-more open; fewer means there are no more pages.
            // Example: 7 comments closes it.
            if ((dataCount == 10) && (dataCount != 0)) {
                itemAdapter.notifyDataChangedAfterLoadMore(true);
            } else {
                itemAdapter.notifyDataChangedAfterLoadMore(false);
            }
            if (mPage_index == 1) {

                imageLoader.displayImage(dynamic_entity.getIcon_url(), imgUserIcon,
                        YetuApplication.optionsBoard);
                imgUserIcon.setShowBadge(dynamic_entity.isAuthentication());
                tvUserName.setText(dynamic_entity.getNickname());
                txtTime.setText(ShareItemTimeUitls.format(dynamic_entity.getCreate_time() + "", context));// 发布时间

                // 活动名字
                String event = dynamic_entity.getEvent_name();
                // An empty event name hides the label. Clicking it opens ActivityEventDetailMain
                // for type "1" and ActivityEventActivitiesDetail for every other type.
                if (event.equals("")) {
                    eventName.setVisibility(View.GONE);
                } else {
                    eventName.setVisibility(View.VISIBLE);
                    eventName.setText(event);
                }
                eventName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dynamic_entity.getType().equals("1")) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("来源", "动态详情");
                            StatisticsTrackUtil.track(getApplicationContext(), "线上赛-赛事详情", map);
                            StatisticsTrackUtil.trackMob(getApplicationContext(), "onlineEvent_detail", map);
                            Intent intent = new Intent(context, ActivityEventDetailMain.class);
                            intent.putExtra("event_id", dynamic_entity.getEvent_id());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ActivityEventActivitiesDetail.class);
                            intent.putExtra("event_id", dynamic_entity.getEvent_id());
                            intent.putExtra("alert", "");
                            intent.putExtra("alertflag", "");
                            intent.putExtra("src", "首页列表");
                            startActivity(intent);
                        }
                    }
                });

                if (TextUtils.isEmpty(dynamic_entity.getContent())) {
                    txtShareDetail.setVisibility(View.GONE);
                } else {
                    txtShareDetail.setVisibility(View.VISIBLE);
                }
                txtShareDetail.setText(dynamic_entity.getContent());
                // Text containing "http" goes through addLinkFace and changeLink, anything else
                // through addLinkFaceNoCustom and changeLinkNoCustom. In both, the list's last
                // element is used as the text to render with emoji and the rest as link URLs in
                // order.
                if (txtShareDetail.getText().toString().contains("http")) {
                    List<String> mStrings = SpannableUtil.addLinkFace(txtShareDetail.getText());
                    SpannableString spannable = FaceConversionUtil.getInstace().getLinkExpressionString(ActivityEventShareItemDetailNew.this, mStrings.remove(mStrings.size() - 1));
                    txtShareDetail.setText(changeLink(spannable, mStrings));
                } else {
                    List<String> mStrings = SpannableUtil.addLinkFaceNoCustom(txtShareDetail.getText());
                    SpannableString spannable = FaceConversionUtil.getInstace().getLinkExpressionString(ActivityEventShareItemDetailNew.this, mStrings
                            .remove(mStrings.size() - 1));
                    txtShareDetail.setText(changeLinkNoCustom(spannable, mStrings));
                }

                // 评论数

                int commenCount = dynamic_entity.getComment_num();
                // Zero comments shows the comment label instead of a number; zero likes shows the
                // praise label with no count.
                if (commenCount == 0) {
                    tvCommentNum.setText(R.string.str_activity_event_share_preview_comment);
                } else {
                    tvCommentNum.setText(String.valueOf(commenCount));
                }

                int likeCount = dynamic_entity.getLike_num();
                if (likeCount == 0) {
                    tvShareNum.setText(R.string.str_activity_event_share_preview_praise);
                } else {
                    tvShareNum.setText(getString(R.string.str_activity_event_share_preview_praise) + " " + String.valueOf(likeCount));
                }
                // likeEntityList is pointed at the server's liker list and RefreshZan draws it;
                // the like handler below changes this same list.
                likeEntityList.clear();
                likeEntityList = dynamic_entity.getLike_member();
                RefreshZan();
                mLikeLay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Unlike sets like_num to the list size minus one. It removes entries
                        // whose id matches the account id or wildToId. Example: four likers
                        // including the user gives 3. Like adds one to like_num and puts the user
                        // first unless wildToId is already listed.
                        int isLike = dynamic_entity.getLike_flag();

                        boolean hasMy = false;
                        // On unlike the request with status 0 is sent here; on like, status 1 is
                        // sent only when the user's entry is added.
                        if (1 == isLike) {
                            dynamic_entity.setLike_flag(0);
                            likeEventShare(dynamic_entity.getDynamic_id(), 0);
                            dynamic_entity.setLike_num(likeEntityList.size() - 1);
                            for (int i = 0; i < likeEntityList.size(); i++) {
                                if (likeEntityList.get(i).getUsre_id().equals(
                                        YetuApplication.getCurrentUserAccount()
                                                .getUseId())
                                        || likeEntityList
                                        .get(i)
                                        .getUsre_id()
                                        .equals(wildToId)) {
                                    likeEntityList.remove(i);
                                }
                            }
                            if (dynamic_entity.getLike_num() > 0) {
                                tvShareNum.setText(getString(R.string.str_activity_event_share_preview_praise) + " " + dynamic_entity.getLike_num());
                            } else {
                                tvShareNum.setText(R.string.str_activity_event_share_preview_praise);
                            }

                            RefreshZan();
                        } else {
                            dynamic_entity.setLike_flag(1);
                            dynamic_entity.setLike_num(dynamic_entity.getLike_num() + 1);
                            tvShareNum.setText(getString(R.string.str_activity_event_share_preview_praise) + " " + dynamic_entity.getLike_num());
                            for (int i = 0; i < likeEntityList.size(); i++) {
                                if (likeEntityList.get(i).getUsre_id().equals(wildToId)) {
                                    hasMy = true;
                                }
                            }
                            if (!hasMy) {
                                EventShareListEntity.likeEntity my = new EventShareListEntity.likeEntity();
                                my.setAttent_flag("0");
                                my.setIcon(wildtoIconURL);
                                my.setName(wildtoNickName);
                                my.setTime(System.currentTimeMillis() / 1000 + "");
                                my.setUsre_id(wildToId);
                                likeEventShare(dynamic_entity.getDynamic_id(), 1);
                                likeEntityList.add(0, my);
                                RefreshZan();

                            }
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("来源", "动态详情");
                            StatisticsTrackUtil.trackMob(ActivityEventShareItemDetailNew.this, "feedDetail_like", map);
                        }
                        // The icon grows with scale_big, switches to the liked or unliked image
                        // when that ends, then shrinks with scale_small.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_big);
                        final Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.scale_small);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (1 == dynamic_entity.getLike_flag()
                                        ) {
                                    mIvLike.setImageResource(R.drawable.icon_fabulous_dynamicdetails_p);
                                } else {
                                    mIvLike.setImageResource(R.drawable.icon_fabulous_dynamicdetails);

                                }
                                mIvLike.startAnimation(animation2);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        mIvLike.startAnimation(animation);
                    }
                });
                llComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the comment area starts a top-level comment: it clears the reply
                        // target so reply sends no comment id.
                        etReply.requestFocus();
                        llSend.setVisibility(View.VISIBLE);
                        showKeyBoard();
                        etReply.setHint(R.string.say_something);
                        pinglunDynamicId = "";
                        replyNickname = "";
                        StatisticsTrackUtil.simpleTrackMob(ActivityEventShareItemDetailNew.this, "feedDetail_comment");
                    }
                });
                if (1 == dynamic_entity.getLike_flag()) {

                    mIvLike.setImageResource(R.drawable.icon_fabulous_dynamicdetails_p);
                } else if (dynamic_entity.getLike_flag() == 0) {

                    mIvLike.setImageResource(R.drawable.icon_fabulous_dynamicdetails);
                }
                mShareLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new share popup is created on each tap, with this activity as its
                        // click listener; onClick then handles its buttons.
                        menuWindow = new SelectPicPopupWindow();
                        menuWindow.CreateSharePopupWindow(
                                ActivityEventShareItemDetailNew.this,
                                ActivityEventShareItemDetailNew.this);
                        menuWindow.showAtLocation((View) context.getWindow()
                                .findViewById(android.R.id.content), Gravity.BOTTOM
                                | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                        mShareOne = dynamic_entity;
                    }
                });
                ArrayList<String> fileUrl = dynamic_entity
                        .getFile_url();
                // Posts with no files hide the photo grid; the item-type checks below may hide it
                // as well.
                if (fileUrl.size() == 0) {
                    gridviewPhoto.setVisibility(View.GONE);
                }
                // 用户动态图片
                if ("1".equals(dynamic_entity.getItem_type()) || "3".equals(dynamic_entity.getItem_type())
                        || "5".equals(dynamic_entity.getItem_type())) {
                    // Item types "1", "3" and "5" show media: a video post shows the video box
                    // with its first thumbnail, and other posts show the photo grid.
                    if (isVideoDynamic()) {// 视频动态
                        rlVideo.setVisibility(View.VISIBLE);
                        gridviewPhoto.setVisibility(View.GONE);
                        List<String> thumbs = dynamic_entity.getFile_url_thumb();
                        if (thumbs != null && !thumbs.isEmpty()) {
                            String thumb = thumbs.get(0);
                            ImageLoader.getInstance().displayImage(thumb, ivVideoThumb, YetuApplication.options);
                        }
                    } else {
                        AdapterUserShareImageGridItem adapter2 = new AdapterUserShareImageGridItem(
                                context, fileUrl);

                        ArrayList<String> thumb = dynamic_entity
                                .getFile_url_thumb();
                        // With exactly one thumbnail the grid uses one column and full-size URLs.
                        // image_width and image_height are parsed as integers to size that single
                        // image.
                        if (dynamic_entity.getFile_url_thumb()
                                .size() == 1) {
                            gridviewPhoto.setNumColumns(1);
                            adapter2.setImageUrlThumb(fileUrl);
                            adapter2.setWH(
                                    Integer.parseInt(dynamic_entity.getImage_width()),
                                    Integer.parseInt(dynamic_entity.getImage_height()));
                        }
                        gridviewPhoto.setAdapter(adapter2);
                        gridviewPhoto.setOnTouchBlankPositionListener(new InnerGridView.OnTouchBlankPositionListener() {
                            @Override
                            public boolean onTouchBlankPosition() {
                                return false;
                            }
                        });
                    }


                }
                // The follow button is hidden on the user's own posts and when attent_flag is "1"
                // or "2"; any other flag shows the green Follow button.
                if ("1".equals(dynamic_entity.getSelf_flag())) {
                    // 自主发布的动态不能被关注
                    btnDelete.setVisibility(View.GONE);
                    tvOpertion.setVisibility(View.GONE);
                } else {
                    if ("1".equals(dynamic_entity.getAttent_flag())) {

                        tvOpertion.setVisibility(View.GONE);

                    } else if ("2".equals(dynamic_entity.getAttent_flag())) {

                        tvOpertion.setVisibility(View.GONE);
                    } else {
                        tvOpertion.setVisibility(View.VISIBLE);
                        tvOpertion.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                        tvOpertion.setText(getString(R.string.follow));
                        tvOpertion.setTextColor(getResources().getColor(R.color.white));
                    }
                }
                btnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        YetuDialog.showAlertWithCancel(ActivityEventShareItemDetailNew.this,
                                getString(R.string.del_moving),
                                getString(R.string.app_ok),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        delDongtaiOrPinglun("1", dynamic_entity.getDynamic_id());
                                    }
                                }
                        );
                    }
                });
                tvOpertion.setOnClickListener(new View.OnClickListener() {// 关注
                    @Override
                    public void onClick(View v) {
                        // A loading dialog covers the request; the new flag is read from the
                        // response and sets the button text. Both success and failure dismiss the
                        // dialog.
                        final Dialog mLoadingDialog = CustomDialog.createLoadingDialog(context, null, false);
                        mLoadingDialog.setCanceledOnTouchOutside(true);
                        mLoadingDialog.show();
                        FollowUserUtil.attentionUser(context, dynamic_entity.getUser_id(),
                                dynamic_entity.getAttent_flag(), new BasicHttpListener() {

                                    @Override
                                    public void onSuccess(JSONObject data) {
                                        dynamic_entity.setAttent_flag(String.valueOf(FollowUserUtil
                                                .getAttentFlag(data)));

                                        // "1" and "2" each show an outlined button with their own
                                        // string; any other value goes back to Follow.
                                        if ("1".equals(dynamic_entity
                                                .getAttent_flag())) {
                                            tvOpertion.setVisibility(View.VISIBLE);
                                            tvOpertion.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                                            tvOpertion.setText(getString(R.string.followd));
                                            tvOpertion.setTextColor(getResources().getColor(R.color.greendeep));
                                        } else if ("2".equals(dynamic_entity.getAttent_flag())) {
                                            tvOpertion.setVisibility(View.VISIBLE);
                                            tvOpertion.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                                            tvOpertion.setText(getString(R.string.followd_each));
                                            tvOpertion.setTextColor(getResources().getColor(R.color.greendeep));
                                        } else {
                                            tvOpertion.setVisibility(View.VISIBLE);
                                            tvOpertion.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                                            tvOpertion.setText(getString(R.string.follow));
                                            tvOpertion.setTextColor(getResources().getColor(R.color.white));
                                        }
                                        mLoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(int errortype, String errorMessage) {
                                        mLoadingDialog.dismiss();
                                        if (YetuUtils.isServerErrorCode(errortype)) {
                                            YetuUtils.showTip(errorMessage);
                                        } else {
                                            YetuUtils.showTip(R.string.network_invalid);
                                        }
                                    }
                                });
                    }
                });
            }
            // The more menu becomes usable only after dynamic_entity exists, since showMoreMenu
            // reads it.
            firstButton.setClickable(true);
            // For video posts a fresh download listener is registered for the first file URL
            // before the automatic download, so progress and completion reach this screen.
            if (isVideoDynamic()) {
                mDownloadListener = createDownloadListener();
                VideoDownloadManager.registerListener(getVideoPath(), mDownloadListener);
                downloadAndPlayVideoAuto();
            }
            // 按动态类型显示赛事、轨迹等附加内容
            String itemType = dynamic_entity.getItem_type();
            // Item type picks the extra card. "1" shows none. "2" shows the rating bar and the
            // event card. "3" and "5" show the track card. "4" shows the online event card.
            switch (itemType) {
                case "1":
                    ratingBar.setVisibility(View.GONE);
                    includeTrackLayout.setVisibility(View.GONE);
                    includeEventLayout.setVisibility(View.GONE);
                    break;
                case "2":
                    // The rating bar reads user_grade as a float, so that field must be numeric
                    // for type "2".
                    ratingBar.setVisibility(View.VISIBLE);
                    eventName.setVisibility(View.GONE);
                    gridviewPhoto.setVisibility(View.GONE);
                    ratingBar.setCountSelected(Float.parseFloat(dynamic_entity.getUser_grade()));
                    txtShareDetail.setVisibility(View.VISIBLE);
                    includeTrackLayout.setVisibility(View.GONE);
                    includeEventLayout.setVisibility(View.VISIBLE);
                    includeEventLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.equals(dynamic_entity.getType(), "2")
                                    && !TextUtils.isEmpty(dynamic_entity.getEvent_id())) {
                                Intent intent = new Intent(ActivityEventShareItemDetailNew.this,
                                        ActivityEventActivitiesDetail.class);
                                intent.putExtra("event_id", dynamic_entity.getEvent_id());
                                startActivity(intent);
                            }
                            if (TextUtils.equals(dynamic_entity.getType(), "1")
                                    && !TextUtils.isEmpty(dynamic_entity.getEvent_id())) {
                                Intent intent = new Intent(ActivityEventShareItemDetailNew.this,
                                        ActivityEventDetailMain.class);
                                intent.putExtra("event_id", dynamic_entity.getEvent_id());
                                startActivity(intent);
                            }
                        }
                    });
                    // Types "2" and "4" load the card image from the first thumbnail, so they need
                    // at least one.
                    ImageLoader.getInstance().displayImage(dynamic_entity.getFile_url_thumb().get(0), ivEventThumb,
                            YetuApplication.optionsEvent);
                    tvEventTitle.setText(dynamic_entity.getEvent_name());
                    tvScore.setText(getString(R.string.score_num, dynamic_entity.getEvent_grade()));
                    tvPeopleCount.setText(getString(R.string.dianping_num, dynamic_entity.getOpinion_num()));
                    break;
                case "3":
                case "5":
                    // Track posts show the route text and map image; tapping opens
                    // ActivityTrackDetail with the route id, share URL and whether the post is the
                    // user's.
                    ratingBar.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(dynamic_entity.getContent())) {
                        txtShareDetail.setVisibility(View.GONE);
                    } else {
                        txtShareDetail.setVisibility(View.VISIBLE);
                    }
                    tvTrackDetail.setText(dynamic_entity.getRoute_content());
                    ImageLoader.getInstance().displayImage(dynamic_entity.getRoute_image(), ivTrackMap,
                            YetuApplication.optionsEvent, new ImageLoaderCenterListener());
                    includeTrackLayout.setVisibility(View.VISIBLE);
                    includeEventLayout.setVisibility(View.GONE);
                    includeTrackLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ActivityEventShareItemDetailNew.this, ActivityTrackDetail.class);
                            intent.putExtra("route_id", dynamic_entity.getRoute_app_id());
                            intent.putExtra("fromWhere", ActivityEventShareItemDetailNew.this.getClass().getSimpleName());
                            intent.putExtra("share_url", dynamic_entity.getRoute_share_url());
                            intent.putExtra("isMyRoute", "1".equals(dynamic_entity.getSelf_flag()));
                            startActivity(intent);
                        }
                    });
                    break;
                // Online event cards open ActivityOnlineEventWeb only when online_url is set and
                // pass the first thumbnail if present.
                case "4":
                    eventName.setVisibility(View.GONE);
                    gridviewPhoto.setVisibility(View.GONE);
                    txtShareDetail.setVisibility(View.VISIBLE);
                    includeTrackLayout.setVisibility(View.GONE);
                    includeEventLayout.setVisibility(View.VISIBLE);
                    includeEventLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(dynamic_entity.getOnline_url())) {
                                Intent intent = new Intent(ActivityEventShareItemDetailNew.this,
                                        ActivityOnlineEventWeb.class);
                                intent.putExtra("url", dynamic_entity.getOnline_url());
                                intent.putExtra("eventDetailUrl", dynamic_entity.getOnline_url());
                                intent.putExtra("eventTitle", dynamic_entity.getEvent_name());
                                if (dynamic_entity.getFile_url_thumb() != null
                                        && dynamic_entity.getFile_url_thumb().size() != 0) {
                                    intent.putExtra("imageUrl", dynamic_entity.getFile_url_thumb().get(0));
                                }
                                startActivity(intent);
                            }
                        }
                    });
                    ImageLoader.getInstance().displayImage(dynamic_entity.getFile_url_thumb().get(0), ivEventThumb,
                            YetuApplication.optionsEvent);
                    tvEventTitle.setText(dynamic_entity.getEvent_name());
                    // The subtitle shows the start and end dates of the online event through
                    // formatYMD.
                    tvScore.setText("赛事时间："
                            + YeTuTimeFormater.formatYMD(dynamic_entity.getOnline_begin_time())
                            + "-"
                            + YeTuTimeFormater.formatYMD(dynamic_entity.getOnline_end_time()));
                    tvPeopleCount.setText("");
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onHttpSuccess(String result) {
        }

        // 点赞
        private void RefreshZan() {
            // Rebuilds the liker icon row. Up to maxZanIconCount + 1 likers are all shown. Beyond
            // that only maxZanIconCount icons appear and the extra count view shows. Example with
            // 9: 10 likers shows 10 icons, 11 likers shows 9 plus the count.
            llZanIconTwo.removeAllViews();

            int tempC = likeEntityList.size();
            if (tempC > maxZanIconCount + 1) {
                tvZanCount.setVisibility(View.VISIBLE);
                tempC = maxZanIconCount;
            } else {
                tvZanCount.setVisibility(View.GONE);
            }
            if (tempC > 0) {
                rlZ.setVisibility(View.VISIBLE);
            } else {
                rlZ.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < tempC; i++) {// 控制显示的点赞数量
                ImageView mImageView = new ImageView(context);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    // 进入点赞用户的
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ActivityPraiseUser.class);
                        intent.putExtra("from", "MovingRound");
                        intent.putExtra("dynamic_id", dynamic_entity.getDynamic_id());
                        startActivity(intent);
                    }
                });
                mImageView.setLayoutParams(new ViewGroup.LayoutParams(
                        UIHelper.dip2px(context, 30),
                        UIHelper.dip2px(context, 30)));
                // Each icon is 30 dp square with 6 px padding and the liker's id as its tag;
                // tapping any icon opens the full liker list.
                mImageView.setPadding(6, 6, 6, 6);
                imageLoader.displayImage(likeEntityList.get(i).getIcon(), mImageView,
                        YetuApplication.optionsMessage);
                mImageView.setTag(likeEntityList.get(i).getUsre_id());
                llZanIconTwo.addView(mImageView);
            }
        }

        // 图文混排
        public SpannableStringBuilder changeLinkNoCustom(SpannableString spannable, List<String> link) {
            // Each "[]" marker in the text is matched to the link at the same position in the
            // list, in order. The span covers the marker and its link, and the two marker
            // characters are removed, so it covers the link.
            SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
            if (link.size() == 0) {
                return builder;
            }
            // Example: a marker at 4 and a URL of 10 characters gives a span over 4 to 16;
            // removing the two marker characters leaves it over 4 to 14.
            int i = 0;
            int indexhttp = 0;
            String tempString = spannable.toString();
            while (true) {
                // The search restarts one before the last marker position in the rebuilt text; on
                // the first pass indexhttp is 0, so it starts from the beginning.
                indexhttp = tempString.indexOf("[]", indexhttp - 1) + 1;
                String url = link.get(i);
                IntentSpan mIntentSpan = new IntentSpan(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The click opens ActivitySafe with this link's URL 100 ms later on a new
                        // Handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(context, ActivitySafe.class);
                                intent.putExtra("url", url);
                                context.startActivity(intent);
                            }
                        }, 100);
                    }
                });
                builder.setSpan(mIntentSpan, indexhttp - 1, indexhttp + 1 + url.length(), 0);
                builder.delete(indexhttp - 1, indexhttp + 1);
                tempString = builder.toString();
                i++;
                if (i == link.size()) {
                    break;
                }
            }
            return builder;
        }

        // 图文混排，点击链接
        public SpannableStringBuilder changeLink(SpannableString spannable, List<String> link) {
            // The text is not changed here; each "网页链接" placeholder gets a span that opens the URL
            // at the same position in the list.
            SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
            if (link.size() == 0) {
                return builder;
            }
            int i = 0;
            int indexhttp = 0;
            String tempString = spannable.toString();
            while (true) {
                // The search continues from one past the previous match. Example: a match at 10
                // sets indexhttp to 11 and spans characters 10 to 14, and the next search starts
                // at 11.
                indexhttp = tempString.indexOf("网页链接", indexhttp) + 1;
                String url = link.get(i);
                builder.setSpan(new IntentSpan(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClass(context, ActivitySafe.class);
                                intent.putExtra("url", url);
                                context.startActivity(intent);
                            }
                        }, 100);
                    }
                }), indexhttp - 1, indexhttp - 1 + 4, 0);
                i++;
                if (i == link.size()) {
                    break;
                }
            }
            return builder;
        }

        // Clickable span that draws link text in gray_5b6c9d without underline and passes clicks
        // to the given listener.
        class IntentSpan extends ClickableSpan {
            private final View.OnClickListener listener;

            public IntentSpan(View.OnClickListener l) {
                listener = l;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.gray_5b6c9d));
                ds.setUnderlineText(false); // 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            // On failure it hides both progress views and disables the more button. It shows the
            // error panel, whose reload button asks again, and stops the refresh. Each view is
            // null-checked first.
            if (progressBar1 != null) {
                progressBar1.setVisibility(View.GONE);
            }
            if (firstButton != null)
                firstButton.setClickable(false);
            if (mProgressbar != null) {
                mProgressbar.setVisibility(View.GONE);
            }
            if (rlNetErrorContent != null) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            if (itemAdapter != null)
                itemAdapter.notifyDataChangedAfterLoadMore(true);
        }
    };

    void likeEventShare(String dynamicid, int likeType) {
        // 当前操作为点赞 喜欢
        Map<Object, Object> map = new HashMap<>();
        // Sends the post like with status 1 for like or 0 for unlike; likeListen handles the
        // answer.
        map.put("type", "15");
        map.put("status", likeType);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("dynamic_id", dynamicid);
        YetuClient yetuClient = new YetuClient();
        yetuClient.likeEventShare(likeListen, map);
    }

    BasicHttpListener likeListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject data) {
            Log.d("点赞成功", "success");
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            progressBar1.setVisibility(View.GONE);
            // The failure tip puts the server message after the "failed to praise" string.
            YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_fall_to_praise) + errorMessage);
        }

        @Override
        public void onHttpSuccess(String result) {
        }
    };

    // 点赞
    YetuClient client = new YetuClient();

    public void likeCommment(String dynamic_comment_id, int likeType) {
        // 当前操作为点赞 喜欢
        Map<Object, Object> map = new HashMap<>();
        // Uses the shared client field; the like type is 1 for like and 0 for unlike, and the
        // analytics label follows it.
        map.put("dynamic_comment_id", dynamic_comment_id);
        map.put("like_type", likeType);
        client.dymicCommentZan(zanListener, map);
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("操作", 1 == likeType ? "赞" : "取消赞");
        StatisticsTrackUtil.trackMob(this, "feedDetail_comment_like", map1);
    }

    BasicHttpListener zanListener = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject data) {
            Log.e("result", data.toString());
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            super.onFailure(errorType, errorMessage);
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        // The download listener is registered while the screen is visible and removed in onPause.
        // The video is restarted if a URI was already set.
        if (isVideoDynamic() && mDownloadListener != null) {
            String videoPath = getVideoPath();
            if (videoPath != null) {
                VideoDownloadManager.registerListener(videoPath, mDownloadListener);
            }
            if (tvvVideo.getVideoURI() != null) {
                tvvVideo.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isVideoDynamic() && mDownloadListener != null) {
            String videoPath = getVideoPath();
            if (videoPath != null) {
                VideoDownloadManager.unregisterListener(videoPath, mDownloadListener);
            }
            if (tvvVideo.isPlaying()) {
                tvvVideo.stop();
            }
        }
    }

    /**
     * Number of replies shown at the front of the list but not yet answered. reply adds one; each
     * answer takes one off and uses the result as the list index.
     */
    int localNum = 0;

    // 评论回复
    BasicHttpListener upDataUserInfoListen = new BasicHttpListener() {
        private JSONObject data;

        @Override
        public void onSuccess(JSONObject result) {
            // An empty pinglunDynamicId means it was a top-level comment; otherwise it was a
            // reply.
            if (TextUtils.isEmpty(pinglunDynamicId)) {
                YetuUtils.showCustomTip(getResources().getString(R.string.comment_success));
            } else {
                YetuUtils.showCustomTip(getResources().getString(R.string.reply_success));
            }
            ll_facechoose.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            try {
                data = result.getJSONObject("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Example with one pending reply: reply set this to 1, and here it drops to 0, so
            // index 0, the pending item, is replaced by the server's comment.
            localNum--;

            Gson gson = new Gson();
            EventShareListEntity.Comments nomcomment = gson.fromJson(data.toString(), EventShareListEntity.Comments.class);

            news_comment_arrs.remove(localNum);
            news_comment_arrs.add(localNum, nomcomment);
            tvCommentNum.setText(news_comment_arrs.size() + "");

            commentTitle.setText(getString(R.string.all_comment, news_comment_arrs.size() + ""));
            llCmm.setVisibility(news_comment_arrs.size() == 0 ? View.GONE : View.VISIBLE);
            commentTitle2.setText(getString(R.string.all_comment, news_comment_arrs.size() + ""));
            itemAdapter.notifyDataSetChanged();
            etReply.setText("");
            pinglunDynamicId = "";
            replyNickname = "";
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            progressBar1.setVisibility(View.GONE);
            YetuUtils.showCustomTip(getResources().getString(R.string.str_activity_event_comment_faild) + errorMessage);
            // On failure the pending item is removed and its text is put back in the box. The
            // reply bar is reopened so the text can be sent again.
            localNum--;
            etReply.setText(news_comment_arrs.remove(localNum).getContent());
            itemAdapter.notifyDataSetChanged();
            llSend.setVisibility(View.VISIBLE);
            ll_facechoose.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
            hideKeyBoard();
        }

        @Override
        public void onHttpSuccess(String result) {
        }
    };

    // 显示键盘
    public void showKeyBoard() {
        // toggleSoftInput shows the keyboard if hidden and hides it if shown, so callers use it
        // only when it is expected to be hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /***
     * 评论回复请求
     */
    public void reply(String dynamicid, String commentid) {

        // The reply shows immediately: a local comment with the typed text and reply target is put
        // at index 0 before the request.
        localNum++;

        final EventShareListEntity.Comments nomcomment = new EventShareListEntity.Comments();
        nomcomment.setContent(etReply.getText().toString());
        nomcomment.setDynamic_id(dynamicid);
        nomcomment.setNickname(YetuApplication.getCurrentUserAccount().getNickname());
        if (!TextUtils.isEmpty(commentid)) {
            nomcomment.setDynamic_comment_id(commentid);
            nomcomment.setReply_nickname(replyNickname);
            nomcomment.setReply_content(replyContent);
            HashMap<String, Object> map = new HashMap<>();
            map.put("来源", "动态详情");
            StatisticsTrackUtil.trackMob(context, "feedDetail_comment_reply_send", map);
        }

        // Put at the front so the response listener can find it by localNum.
        news_comment_arrs.add(0, nomcomment);
        itemAdapter.notifyDataSetChanged();

        HashMap<Object, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("dynamic_comment_id", commentid);
        map.put("dynamic_id", dynamicid);
        map.put("forwards_flag", "0");
        // The content is read again from the box here, so the box is cleared only after the
        // request has been built.
        map.put("content", etReply.getText().toString());
        YetuClient yetuClient = new YetuClient();
        yetuClient.eventNewsComment(upDataUserInfoListen, map);
        etReply.setText("");
    }

    // 隐藏键盘
    public void hideKeyBoard() {
        try {
            // getCurrentFocus can return null when no view has focus; the catch keeps that from
            // crashing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delDongtaiOrPinglun(String type, String mTarget_id) {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "47");
        map.put("target_type", type);
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", mTarget_id);
        // Saved so the shared listener knows what was deleted: "1" is sent for the post itself and
        // "2" for a comment.
        target_type = type;
        YetuClient client2 = new YetuClient();
        client2.delMovingOrPinglun(delDongtaiOrPinglunListen, map);
    }

    // 删除评论回复
    BasicHttpListener delDongtaiOrPinglunListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject result) {
            mProgressbar.setVisibility(View.GONE);
            // A comment delete only updates the empty label and the tip, since the list was
            // already changed. A post delete returns result 998 with the caller's "position" extra
            // (10000 if missing) and finishes.
            if (target_type.equals("2")) {
                if (news_comment_arrs.size() < 0 || news_comment_arrs.size() == 0) {
                    tvCommentNum.setText(R.string.str_activity_event_share_preview_comment);
                }
                YetuUtils.showCustomTip(R.string.delete_comment_success, false);
                pinglunDynamicId = "";
                MySharedPreferences.WritBoolean(ActivityEventShareItemDetailNew.this, ISPULL, ISPULL, true);
            } else {
                MySharedPreferences.WritBoolean(ActivityEventShareItemDetailNew.this, ISPULL, ISPULL, true);
                YetuUtils.showCustomTip(R.string.delete_success, false);
                Intent intent = new Intent();
                intent.putExtra("position", getIntent().getIntExtra("position", 10000));
                setResult(998, intent);
                finish();
            }
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            mProgressbar.setVisibility(View.GONE);
            if (target_type.equals("2")) {
                YetuUtils.showCustomTip(R.string.delete_comment_failure, false);
                pinglunDynamicId = "";
            } else {
                YetuUtils.showCustomTip(R.string.delete_no_success, false);
            }
        }

        @Override
        public void onHttpSuccess(String result) {
        }
    };

    private VideoDownloadManager.DownloadListener createDownloadListener() {
        return new VideoDownloadManager.DownloadListener() {
            @Override
            public void onStart(String url) {
                ivMask.setVisibility(View.GONE);
                pbVideo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(String url, long finished, long total) {
                // Progress is shown in percent. Example: 512000 of 2048000 bytes is 25.
                if (pbVideo.getMax() != 100) {
                    pbVideo.setMax(100);
                }
                pbVideo.setProgress((int) (finished * 100 / total));
            }

            @Override
            public void onFinish(String url, File file) {
                play(file);
            }

            @Override
            public void onFailure(String url, Throwable error) {
                ivMask.setVisibility(View.VISIBLE);
                pbVideo.setVisibility(View.GONE);
            }
        };
    }

    private boolean isVideoDynamic() {
        if (dynamic_entity == null) {
            return false;
        }
        return dynamic_entity.isVideoDynamic();
    }

    private VideoDownloadManager.DownloadListener mDownloadListener;


    private String getVideoPath() {
        if (dynamic_entity == null) {
            return null;
        }
        List<String> fileUrls = dynamic_entity.getFile_url();
        if (fileUrls != null && fileUrls.size() > 0) {
            return fileUrls.get(0);
        }
        return null;
    }


    private void downloadAndPlayVideoAuto() {
        if (isVideoDynamic()) {
            String videoUrl = dynamic_entity.getFile_url().get(0);
            if (videoUrl == null) {
                return;
            }
            File videoCache = VideoDownloadManager.getCacheFile(videoUrl);
            // With no cached file it downloads only when the account's netType is 0, or it is 1
            // and the current network is "wifi"; a cached file plays right away.
            if (videoCache == null) {
                int netType = YetuApplication.getCurrentUserAccount().getNetType();
                String currentType = YetuUtils.getCurrentNetType(this);
                if (netType == 0 || (netType == 1 && "wifi".equals(currentType))) {
                    downloadAndPlayVideo();
                }
            } else {
                play(videoCache);
            }
        }
    }

    private void downloadAndPlayVideo() {
        List<String> fileUrls = dynamic_entity.getFile_url();
        if (fileUrls != null && fileUrls.size() > 0) {
            File videoCache = VideoDownloadManager.getCacheFile(fileUrls.get(0));
            if (videoCache != null) {
                play(videoCache);
            } else {
                // A tap downloads whatever the network type; completion reaches the listener
                // registered for this URL, which calls play.
                VideoDownloadManager.download(this.getApplicationContext(), fileUrls.get(0));
            }
        }
    }

    private void play(File videoCache) {
        ivVideoThumb.setVisibility(View.GONE);
        ivMask.setVisibility(View.GONE);
        pbVideo.setVisibility(View.GONE);
        if (videoCache != null && videoCache != null) {
            tvvVideo.setVideoPath(videoCache.getAbsolutePath());
            // Plays the cached file in the header muted; the thumbnail, play mask and progress are
            // hidden first.
            tvvVideo.mute();
            tvvVideo.start();
        }
    }

    @Override
    public void onBackPressed() {
        // When the post loaded, back returns result 900 with the current like flag and follow
        // flag.
        if (dynamic_entity != null) {
            Intent intent = new Intent();
            intent.putExtra("IsLike", dynamic_entity.getLike_flag());
            intent.putExtra("isAttent", dynamic_entity.getAttent_flag());
            setResult(900, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Only result code 1000 saves the returned extras, which the exit shared-element callback
        // then uses.
        if (resultCode == 1000) {
            bundle = new Bundle(data.getExtras());
        }
    }

    @Override
    public void onTextClick(ChatTextView textView, int indext, CharSequence textChar) {
        if (indext == 1) {// 人名
            Map<Object, Object> map = new HashMap<>();
            map.put("src", "动态详情");
            Intent mIntent = new Intent(context, ActivityHomePageOfMine.class);
            // Only a name click (index 1) acts. The ColorText at index 1 gives the comment
            // position used to find the replied-to user, whose profile opens with request code 56.
            ColorText cText = textView.getmColorTexts().get(1);
            mIntent.putExtra("targetId",
                    news_comment_arrs.get(cText.getPostion()).getReply_user_id());
            mIntent.putExtra("from", "赛事主动态");
            mIntent.putExtra("zgsrc", "动态详情");
            startActivityForResult(mIntent, 56);
        }
    }

    private void showMoreMenu() {
        if (dynamic_entity != null) {
            // One menu item: delete on the user's own post, report otherwise. Delete asks for
            // confirmation before sending type "1". Report offers four reasons, and the chosen
            // reason text is sent with the post id.
            String[] items = new String[1];
            if ("1".equals(dynamic_entity.getSelf_flag())) {
                items[0] = this.getString(R.string.delete);
            } else {
                items[0] = this.getString(R.string.inform);
            }
            YetuDialog.showListDialog(this, items, new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, int which,
                                        CharSequence text) {
                    if ("1".equals(dynamic_entity.getSelf_flag())) {
                        YetuDialog.showAlertWithCancel(ActivityEventShareItemDetailNew.this, getString(R.string.del_moving),
                                getString(R.string.delete), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        delDongtaiOrPinglun("1", dynamic_entity
                                                .getDynamic_id());
                                    }
                                });
                    } else {
                        StatisticsTrackUtil.simpleTrackMob(ActivityEventShareItemDetailNew.this, "feedDetail_accusation");
                        final String[] inform = {getString(R.string.inform_content_one),
                                getString(R.string.inform_content_two),
                                getString(R.string.inform_content_three),
                                getString(R.string.inform_content_four)};

                        YetuDialog.showListDialog(ActivityEventShareItemDetailNew.this, inform, new MaterialDialog.ListCallback() {

                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position,
                                                    CharSequence text) {
                                Map<Object, Object> map = new HashMap<>();
                                map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                map.put("dynamic_id", dynamic_entity.getDynamic_id());
                                map.put("reason", inform[position]);
                                YetuClient yetuClient = new YetuClient();
                                yetuClient.Inform(new BasicHttpListener() {

                                    @Override
                                    public void onSuccess(JSONObject data) {
                                        YetuUtils.showCustomTip(getString(R.string.infrom_success));
                                    }

                                    @Override
                                    public void onFailure(int errorType, String errorMessage) {
                                        super.onFailure(errorType, errorMessage);
                                    }
                                }, map);
                            }
                        });
                    }
                }
            });
        }
    }
}
