/*
 * Shows one posted item in full (author, time, text, photo grid, like count and comments) and lets
 * the viewer like it, comment, reply, share or delete it. onCreate reads the intent extras into
 * fields before initUI builds the views and adapters. Each onStart reloads the item through
 * YetuClient, with downLoadNewsList as the callback. That callback fills newsDetailEntity, refills
 * imageUrls and newsCommentList (the same list objects the grid and comment adapters hold) and
 * notifies both adapters. Clicks from the screen and from its popups go through onClick, and a
 * like toggle updates the screen at once before sending the new status.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserNewsDetailEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.message.FaceConversionUtil;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserShareItemDetail extends ModelActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Id of the shown item, read from the "UserNewsId" extra; it is sent as dynamic_id by the
     * load, like and delete requests and passed on to the comment and reply screens.
     */
    private String userNewsId;
    private SelectPicPopupWindow exitLogin;

    private TextView mTvTime;

    private ImageView mImaUserIcon;
    private TextView mTvUserName;
    private TextView mTvShareDetail;

    private InnerListView mListView_comment;

    private TextView tvZanNum;
    private ImageView imgLike;

    private InnerGridView mGridView_photo;

    private ActivityUserShareItemDetail context;
    private LinearLayout llComment;
    private LinearLayout llLike;
    /**
     * Like count shown in tvZanNum; it starts from the "ZanNum" extra and afterwards changes only
     * through the local like toggle, never from the loaded detail.
     */
    private int zanNum;
    /**
     * 0 while the viewer has not liked the item, 1 once liked; it starts from the "ZanFlag" extra
     * and is also the status value that likeShare sends.
     */
    private int zanFlag;

    private YetuProgressBar progressBar1;

    private LinearLayout llSKL;

    private UserNewsDetailEntity newsDetailEntity;
    private List<UserNewsDetailEntity.newsCommentArr> newsCommentList;
    private AdapterUserShareDetailComment commnetArrAdapter;

    private AdapterUserShareImageGridItem imageGridAdapter;

    /**
     * Photo URLs shown by imageGridAdapter, which is built on this same list object, so
     * downLoadNewsList clears and refills it in place instead of replacing it.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    private SelectPicPopupWindow menuWindow;
    /**
     * Author id from the "userId" extra; it may be null, in which case the load queries the
     * current account and the delete button stays hidden.
     */
    private String userId;

    private ShowShare showShare;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_share_item_detail);
        showShare = new ShowShare();
        context = ActivityUserShareItemDetail.this;
        newsCommentList = new ArrayList<UserNewsDetailEntity.newsCommentArr>();
        // initData must run first, because initUI reads userId and zanNum to decide on the delete
        // button and the initial like display.
        initData();
        initUI();
    }

    private void initData() {

        Intent intent = getIntent();
        userNewsId = intent.getStringExtra("UserNewsId");
        userId = intent.getStringExtra("userId");
        zanNum = intent.getIntExtra("ZanNum", 0);
        zanFlag = intent.getIntExtra("ZanFlag", 0);
    }

    /**
     * Shows the spinner and requests the item detail with all its comments as one page of up to
     * 9999 entries; downLoadNewsList handles the reply. It uses progressBar1, so it can only run
     * after initUI.
     */
    private void getUserCommentDetail() {
        progressBar1.setVisibility(View.VISIBLE);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "16");
        // With no author id in the intent, the logged-in account's id is sent instead.
        if (userId == null) {
            map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());

        } else {
            map.put("user_id", userId);
        }
        map.put("dynamic_id", userNewsId);
        map.put("page_index", "1");
        map.put("page_size", "9999");
        new YetuClient().getUserNewsDetail(downLoadNewsList, map);

    }

    /**
     * Sets the title bar, binds views and click handlers, shows the like state passed in the
     * intent and attaches both adapters to still-empty lists; the content arrives later in
     * downLoadNewsList.
     */
    private void initUI() {
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0, getString(R.string.str_activity_event_trends_text));
        Button btnDetele = getFirstButton(R.color.green, getString(R.string.delete), 0);
        btnDetele.setOnClickListener(this);
        // Delete is offered only when the intent's author id equals the logged-in account's id; a
        // null userId hides it as well.
        if (userId == null
                || !userId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
            btnDetele.setVisibility(View.GONE);
        }
        mImaUserIcon = (ImageView) findViewById(R.id.image_user_icon);
        mImaUserIcon.setOnClickListener(this);

        mTvTime = (TextView) findViewById(R.id.text_time);
        mTvUserName = (TextView) findViewById(R.id.text_user_name);
        mTvShareDetail = (TextView) findViewById(R.id.text_share_detail);
        tvZanNum = (TextView) findViewById(R.id.tvZanNum);
        imgLike = (ImageView) findViewById(R.id.imgLike);
        mListView_comment = (InnerListView) findViewById(R.id.listview_comment);
        llSKL = (LinearLayout) findViewById(R.id.llSKL);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        llComment.setOnClickListener(this);

        llLike = (LinearLayout) findViewById(R.id.llLike);
        llLike.setOnClickListener(this);
        // A count of zero shows the placeholder praise text and the unliked icon instead of the
        // number 0; any other count shows the number with the liked icon.
        if (zanNum == 0) {
            tvZanNum.setText(R.string.str_activity_event_share_preview_praise);
            imgLike.setImageResource(R.drawable.icon_event_detail_like_no_white);
        } else {
            tvZanNum.setText(zanNum + "");
            imgLike.setImageResource(R.drawable.icon_event_detail_like_yes);
        }

        findViewById(R.id.llComment).setOnClickListener(this);

        mGridView_photo = (InnerGridView) findViewById(R.id.gridview_photo);
        imageGridAdapter = new AdapterUserShareImageGridItem(this, imageUrls);
        mGridView_photo.setAdapter(imageGridAdapter);

        commnetArrAdapter = new AdapterUserShareDetailComment(this, newsCommentList);
        mListView_comment.setAdapter(commnetArrAdapter);
        mListView_comment.setOnItemClickListener(this);
        progressBar1 = (YetuProgressBar) findViewById(R.id.progressBar1);

    }

    /**
     * Reloading here, each time the screen becomes visible, is what refreshes the comments after
     * the comment or reply screen closes, since onActivityResult has an empty body.
     */
    @Override
    protected void onStart() {
        getUserCommentDetail();
        super.onStart();
    }

    /**
     * Sends the like status for this item: 1 to like and 0 to unlike, as set by the llLike case of
     * onClick.
     */
    private void likeShare(int state) {
        Map<Object, Object> params = new HashMap<>();
        params.put("dynamic_id", userNewsId);
        params.put("status", state);
        new YetuClient().likeUserShare(likeListen, params);

    }

    /**
     * The counter and icon are updated before this request is sent, so success needs no handling;
     * on failure only a tip is shown and the local state stays as set.
     */
    BasicHttpListener likeListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {

        }

        @Override
        public void onHttpSuccess(String json) {
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // Server error codes come with a message that is shown as is; any other failure shows
            // the generic praise error text.
            if (YetuUtils.isServerErrorCode(errorCode)) {
                YetuUtils.showTip(msg);
            } else {
                YetuUtils.showTip(R.string.praise_error);
            }
        }
    };

    /**
     * Handles the detail load: it parses the "data" object into newsDetailEntity, fills the header
     * views, refreshes both shared lists and then swaps the spinner for the content layout llSKL.
     */
    BasicHttpListener downLoadNewsList = new BasicHttpListener() {
        private UserNewsDetailEntity.newsCommentArr[] news_comment_arrs;

        @Override
        public void onSuccess(JSONObject response) {
            JSONObject data = null;
            try {

                data = response.getJSONObject("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Gson maps the "data" object onto UserNewsDetailEntity; the onClick cases and
            // onItemClick later read this field.
            newsDetailEntity = new Gson().fromJson(data.toString(), UserNewsDetailEntity.class);
            ImageLoader.getInstance().displayImage(newsDetailEntity.getIcon_url(),
                    mImaUserIcon, YetuApplication.optionsBoard);
            mTvUserName.setText(newsDetailEntity.getNickname());
            mTvTime.setText(ShareItemTimeUitls.format(newsDetailEntity.getCreate_time() + "",
                    context));
            // The content text goes through FaceConversionUtil and is shown as the styled
            // SpannableString it returns.
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
                    ActivityUserShareItemDetail.this, newsDetailEntity.getContent());
            mTvShareDetail.setText(spannableString);

            // Clearing first keeps a reload from adding duplicates; the full-size URLs go into
            // imageUrls, while the thumbnail array is handed to the adapter separately.
            imageUrls.clear();
            String[] file_url = newsDetailEntity.getFile_url();

            for (int i = 0; i < file_url.length; i++) {
                imageUrls.add(file_url[i]);
            }

            imageGridAdapter.setImageUrlThumb(newsDetailEntity.getFile_url_thumb());
            imageGridAdapter.notifyDataSetChanged();

            news_comment_arrs = newsDetailEntity.getNews_comment_arr();
            // The comments are cleared and copied the same way, in server order, so a list
            // position also indexes getNews_comment_arr() in onItemClick.
            newsCommentList.clear();
            for (int i = 0; i < news_comment_arrs.length; i++) {
                newsCommentList.add(news_comment_arrs[i]);
            }

            commnetArrAdapter.notifyDataSetChanged();

            progressBar1.setVisibility(View.GONE);
            // llSKL is shown only after a successful load; on failure the spinner stays up and
            // only a log line is written.
            llSKL.setVisibility(View.VISIBLE);

        }

        @Override
        public void onHttpSuccess(String json) {

        }

        @Override
        public void onFailure(int errorCode, String msg) {
            YetuLog.e("动态详情下载失败");
        }

    };
    /**
     * Handles the reply to the delete request sent from the btn_exit_login case; both outcomes
     * close the confirmation popup exitLogin.
     */
    BasicHttpListener deleteListener = new BasicHttpListener() {

        @Override
        public void onHttpSuccess(String json) {
        }

        @Override
        public void onSuccess(JSONObject response) {
            exitLogin.dismiss();
            YetuUtils.showCustomTip(R.string.delete_success, false);
            Intent intent = new Intent();
            // Result code 555 tells the starting activity that the item was deleted, before this
            // screen closes.
            setResult(555, intent);
            finish();
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            exitLogin.dismiss();
            YetuUtils.showCustomTip(R.string.delete_no_success, false);
        }
    };

    @Override
    public void onClick(View view) {
        // Read before the switch; it stays null until the detail load completes.
        final String content = newsDetailEntity == null ? null : newsDetailEntity.getContent();
        switch (view.getId()) {
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            // Confirmed delete: the same getUserNewsDetail call as the load, but with type "18"
            // and the logged-in account's id; deleteListener handles the reply.
            case R.id.btn_exit_login:
                HashMap<Object, Object> map = new HashMap<Object, Object>();
                map.put("type", "18");
                map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                map.put("dynamic_id", userNewsId);
                new YetuClient().getUserNewsDetail(deleteListener, map);

                break;
            // The title-bar delete button shows the confirmation popup at the bottom of the
            // content view, built with this activity; the confirming R.id.btn_exit_login click is
            // handled by the case above.
            case R.id.btnInfoOne:
                exitLogin = new SelectPicPopupWindow();
                exitLogin.exitLoginPopupWindow(this, this, "", getString(R.string.ok));
                View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
                exitLogin.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.image_user_icon:
                // The author's home page needs the loaded entity, so until the first load finishes
                // a tap on the icon does nothing.
                if (newsDetailEntity == null) {
                    break;
                }
                Intent intent = new Intent(this, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", newsDetailEntity.getUser_id());
                // The "from" extra is "me" when the author is the logged-in user and "her"
                // otherwise.
                if (newsDetailEntity.getUser_id().equals(
                        YetuApplication.getCurrentUserAccount().getUseId())) {
                    intent.putExtra("from", "me");
                } else {
                    intent.putExtra("from", "her");
                }
                intent.putExtra("zgsrc", "动态详情");
                startActivity(intent);
                break;
            // Opens the comment editor for a result with request code 100; the new comment shows
            // up when onStart reloads after this screen returns.
            case R.id.llComment:

                Intent intentTo = new Intent(this, ActivityUserComment.class);
                intentTo.putExtra("userNewsId", userNewsId + "");
                startActivityForResult(intentTo, 100);

                break;
            // The toggle updates the screen before the request. For example, zanNum 3 with zanFlag
            // 0 becomes 4 and sends status 1; tapping again gives 3 and sends status 0.
            case R.id.llLike:
                if (zanFlag == 0) {
                    zanNum++;
                    zanFlag = 1;
                    tvZanNum.setText(zanNum + "");
                    imgLike.setImageResource(R.drawable.icon_event_detail_like_yes);
                    likeShare(zanFlag);

                } else {
                    zanFlag = 0;
                    zanNum--;
                    imgLike.setImageResource(R.drawable.icon_event_detail_like_no_white);
                    tvZanNum.setText(zanNum + "");
                    likeShare(zanFlag);
                    // Clamps at zero and shows the placeholder text, so an unlike from a count of
                    // 0 ends on the placeholder rather than -1.
                    if (zanNum <= 0) {
                        zanNum = 0;
                        tvZanNum.setText(R.string.str_activity_event_share_preview_praise);
                    }

                }

                break;

            // The share button opens the share popup; the share_* cases below handle its choices
            // and each one dismisses the popup first.
            case R.id.llShare:
                menuWindow = new SelectPicPopupWindow();
                menuWindow.CreateSharePopupWindow(this, this);
                menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                        0, 0);
                break;
            // Each share case sends the item text, its share URL and the first photo URL, or null
            // when there are no photos; all of them read newsDetailEntity, so they depend on the
            // detail having loaded.
            case R.id.share_qq:
                menuWindow.dismiss();
                showShare.showShareQQ(this, true, getString(R.string.my_dynamic),
                        content,
                        newsDetailEntity.getShare_url(), (newsDetailEntity.getFile_url().length > 0 ? newsDetailEntity.getFile_url()[0] : null), false);
                break;

            case R.id.share_qzone:
                menuWindow.dismiss();
                showShare
                        .showShareQQZone(this, true, getString(R.string.my_dynamic),
                                content, newsDetailEntity.getShare_url(),
                                (newsDetailEntity.getFile_url().length > 0 ? newsDetailEntity.getFile_url()[0] : null), false);
                break;
            case R.id.share_sina:
                menuWindow.dismiss();
                // For Weibo, the content and share URL are merged into one text through the
                // weibo_share_text_ format string, and no separate title or URL is passed.
                String text = getString(R.string.weibo_share_text_, content, newsDetailEntity.getShare_url());
                showShare.showShareXinlangWeibo(this, false, text,
                        (newsDetailEntity.getFile_url().length > 0 ? newsDetailEntity.getFile_url()[0] : null), false);
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();
                showShare.showShareTwitter(
                        this, true, getString(R.string.my_dynamic),
                        content,
                        newsDetailEntity.getShare_url(),
                        (newsDetailEntity.getFile_url().length > 0 ? newsDetailEntity.getFile_url()[0] : null),
                        false);
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();
                showShare.showShareFacebook(
                        this, true, getString(R.string.my_dynamic), content,
                        newsDetailEntity.getShare_url(),
                        (newsDetailEntity.getFile_url().length > 0 ? newsDetailEntity.getFile_url()[0] : null),
                        false);
                break;
            case R.id.share_weixin_friend:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriend(
                        this, false, getString(R.string.my_dynamic),
                        content,
                        newsDetailEntity.getShare_url(),
                        (newsDetailEntity.getFile_url().length > 0 ? newsDetailEntity.getFile_url()[0] : null),
                        false);
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(
                        this, false, getString(R.string.my_dynamic),
                        content,
                        newsDetailEntity.getShare_url(),
                        (newsDetailEntity.getFile_url().length > 0 ? newsDetailEntity.getFile_url()[0] : null),
                        false);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Tapping a comment opens the reply screen for result with request code 100, passing the item
     * id, the tapped comment's id and the commenter's nickname as the reply target.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(this, ActivityUserReply.class);
        intent.putExtra("userNewsId", userNewsId);
        intent.putExtra("user_news_comment_id", newsDetailEntity.getNews_comment_arr()[position].getUser_news_comment_id() + "");
        intent.putExtra("toWho", newsDetailEntity.getNews_comment_arr()[position].getNickname());
        startActivityForResult(intent, 100);
    }

    /**
     * Umeng page timing: onPageStart here pairs with onPageEnd in onPause under the same page
     * name, followed by the session resume and pause calls.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的动态正文");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的动态正文");
        MobclickAgent.onPause(this);
    }

}
