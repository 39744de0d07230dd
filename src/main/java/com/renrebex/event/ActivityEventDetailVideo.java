/*
 * Shows a video detail page: the id and share text come from the launching intent, a server
 * request fills the comment count, collect state and share data, and its h5 url is then loaded
 * into a WebView that plays the video. The bottom bar switches between a collapsed comment row
 * (mRlComment) and a text input row (mLlSend); tapping the comment label opens the input row, and
 * a keyboard hide, a touch on the WebView or the back key collapses it. Collecting goes through
 * collectVideo and collectListener, which flip is_collect only after the server succeeds.
 * Full-screen video is handled by myWebChromeClient, which moves the player view into
 * video_fullView and forces landscape, while onConfigurationChanged hides the bars in landscape
 * and restores them in portrait.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.information.ActivityVideoComment;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEventDetailVideo extends ModelActivity implements OnClickListener {
	private WebView webView;
	private SelectPicPopupWindow menuWindow;
	private ShowShare showShare;// 调用分享
	/**
	 * Share and page data filled by getVideoDetail; content alone comes from the intent, and url
	 * is the page the WebView loads after a successful detail request.
	 */
	private String shareUrl, url, imageUrl, title,content;
	private String newsId;// 新闻id
	private Button shareButton,btnShare;// 分享按钮
	private ViewGroup rlNetErrorContent;
	private ImageView mIvShare, mIvComment, mIvLike,imgLoading;
	private TextView mTvComment,mTvShareNum, mTvCommentClick, mTvSendReply, mTvLikeNum, mTvCommentNum,mTvHint, tvModelBack;
	private LinearLayout mLlSend, mRlComment;
	private LinearLayout mCommentLay, mLikeLay, mShareLay;
	/**
	 * Holds this activity; it is set in onCreate before initUI so the listeners created there can
	 * use it for toasts, intents and animations.
	 */
	private ActivityEventDetailVideo context;
	private ProgressBar webProgressBar;
	private RelativeLayout rlwebview,rlProgressBar;
	private EditText mEtReply;
	/**
	 * Comment count kept as the server's string; sendMsgListen adds one after each posted comment.
	 */
	private String comment_num = "";
	/**
	 * "1" means collected and any other value means not collected; is_old_coolect keeps the value
	 * loaded from the server so a change can be reported only when the net state differs.
	 */
	private String is_collect = "0";
	private String is_old_coolect = "0";
	//视频全屏参数
    private View xCustomView;
    private myWebChromeClient xwebchromeclient;
    private FrameLayout video_fullView;//全屏时视频加载view
    /**
     * isFirst and isTwo record whether the input row and comment row were visible before
     * landscape, so portrait can restore them.
     */
    boolean isFirst, isTwo;
    /**
     * Set together with xCustomView while a video is full screen; a non-null xCustomView is what
     * inCustomView reports.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		content = getIntent().getStringExtra("content");
		// The intent extra "newId" is used as the video id in the detail, collect and comment
		// requests.
		newsId = getIntent().getStringExtra("newId");
		// initView must run before initUI, because initUI attaches a text watcher to mEtReply and
		// touch handling that reads mLlSend.
		initView();
		context = this;
		initUI();
		findViewById(R.id.ivbback).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Looks up the comment and collect controls and routes their clicks to onClick; the input row
	 * starts hidden so the collapsed comment row shows first.
	 */
	private void initView(){
		mEtReply = (EditText) findViewById(R.id.etReply);
		mTvSendReply = (TextView) findViewById(R.id.tvSendReply);
		mLlSend = (LinearLayout) findViewById(R.id.llSend);
		mTvComment = (TextView) findViewById(R.id.tvComment);
		mTvCommentClick = (TextView) findViewById(R.id.tvCommentClick);
		mTvHint = (TextView) findViewById(R.id.tvHint);
		mIvComment = (ImageView) findViewById(R.id.ivComment);

		mTvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
		mCommentLay = (LinearLayout) findViewById(R.id.lay_comment);
		mIvLike = (ImageView) findViewById(R.id.ivLike);
		mTvShareNum = (TextView) findViewById(R.id.tvShareNum);
		mLikeLay = (LinearLayout) findViewById(R.id.lay_Like);
		mIvShare = (ImageView) findViewById(R.id.ivShare);
		mTvLikeNum = (TextView) findViewById(R.id.tvLikeNum);
		mShareLay = (LinearLayout) findViewById(R.id.lay_share);
		mRlComment = (LinearLayout) findViewById(R.id.rlComment);
		mTvSendReply.setOnClickListener(this);
		mCommentLay.setOnClickListener(this);
		mShareLay.setOnClickListener(this);
		mLikeLay.setOnClickListener(this);
		mTvComment.setOnClickListener(this);
		mLlSend.setVisibility(View.GONE);
	}
    /**
     * Landscape hides the top line, the input row and the comment row, recording in isFirst and
     * isTwo which of the two rows had been visible; portrait shows the top line and restores each
     * row from its flag. Example: input row visible, rotate to landscape, the row hides and
     * isFirst becomes true; rotate back and it shows again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View view = findViewById(R.id.top_line);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//切换成竖屏
            view.setVisibility(View.VISIBLE);
            if (isFirst) {
                mLlSend.setVisibility(View.VISIBLE);
            } else {
                mLlSend.setVisibility(View.GONE);
            }
            if (isTwo) {
                mRlComment.setVisibility(View.VISIBLE);
            } else {
                mRlComment.setVisibility(View.GONE);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//切换成横屏
            view.setVisibility(View.GONE);
            if (mLlSend.getVisibility() == View.VISIBLE) {
                mLlSend.setVisibility(View.GONE);
                isFirst = true;
            } else {
                isFirst = false;
            }
            if (mRlComment.getVisibility() == View.VISIBLE) {
                mRlComment.setVisibility(View.GONE);
                isTwo = true;
            } else {
                isTwo = false;
            }
        }
    }
	// +++++++++++初始化界面++++++++++++++
	private void initUI() {
		rlwebview = (RelativeLayout) findViewById(R.id.rlwebview);
		webView = (WebView) findViewById(R.id.webViewNew);
		rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
		// Reload hides the error panel and asks for the detail again, and a successful reply loads
		// the page.
		rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rlNetErrorContent.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				getVideoDetail();
			}
		});
		shareButton = getFirstButton(R.drawable.ic_new_share_unpress_black, "", 0);
		shareButton.setOnClickListener(this);
		btnShare = (Button) findViewById(R.id.btnInfoOne);
		btnShare.setOnClickListener(this);
		tvModelBack = (TextView) findViewById(R.id.tvModelBack);
		tvModelBack.setOnClickListener(this);
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		rlProgressBar = (RelativeLayout) findViewById(R.id.prize_cover);
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		hideHead();
		// Mirrors the trimmed input into the collapsed hint and marks the send label selected only
		// while the text is non-empty and within 500 characters.
		mEtReply.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				String content = mEtReply.getText().toString().trim();
				mTvHint.setText(content);
				// The length check uses the raw text but the other branches use the trimmed text;
				// for example 498 letters plus 5 trailing spaces gives a raw length of 503 and a
				// trimmed length of 498, so no branch runs and the selected state stays as it was.
				if (content.length() > 0 && mEtReply.getText().toString().length() <= 500) {
					mTvSendReply.setSelected(true);
				} else if (content.length() > 500) {
					// Shown on each edit while the trimmed text is over 500 characters.
					Tools.showToast(context, getString(R.string.str_activity_event_comment_over));
					mTvSendReply.setSelected(false);
				} else if (content.length() == 0) {
					mTvSendReply.setSelected(false);
					// Empty input puts the default hint text back in place of the mirrored text.
					mTvHint.setText(getString(R.string.say_something));
				}
			}
		});
		listenerKeyBoard();
		initWebView();
		getVideoDetail();
	}

	/**
	 * Treats the content view's bottom edge growing by more than a third of the display height as
	 * the keyboard closing. For example, with a 1920-pixel display the threshold is 640, so a
	 * bottom edge moving from 1100 to 1920 (820) counts, and the input row collapses back to the
	 * comment row.
	 */
	public void listenerKeyBoard() {
		final int keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
		getWindow().getDecorView().findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Zero bottoms are skipped so the first layout pass, which has no earlier size, is
				// never taken for a keyboard change.
				if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {//键盘升起
				} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {//键盘隐藏
					if (mLlSend.getVisibility() == View.VISIBLE) {
						mRlComment.setVisibility(View.VISIBLE);
						mLlSend.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	private void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);// 设置js的可用性
		showShare = new ShowShare();
		//视频全屏参数
		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        xwebchromeclient = new myWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new webViewClient());
		webView.getSettings().setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
		// Narrow columns from API 19 onward and the normal layout before it.
		if (Build.VERSION.SDK_INT >= 19) {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 图文混排
		} else {
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			// Lets an https page load http resources, from API 21 where the setting exists.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
        // A fixed 100 percent text zoom keeps page text from scaling with the system font size.
        settings.setTextZoom(100);
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mLlSend.getVisibility() == View.VISIBLE) {
					mRlComment.setVisibility(View.VISIBLE);
					mLlSend.setVisibility(View.GONE);
					hideKeyBoard();
				}
				// Returning false leaves the touch to the WebView, so scrolling and the player
				// still work after the input row collapses.
				return false;
			}
		});
	}
	// 获取视频详情
	private void getVideoDetail() {
		Map<Object, Object> map = new HashMap<>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("type", "19");
		map.put("video_id", newsId);
		new YetuClient().getNewsInfoDetail(new BasicHttpListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// Fields are read in order, so a missing key throws and leaves the later
					// fields, including url, unset; the page is still loaded with whatever url
					// holds afterwards.
					JSONObject targData = jsonObject.getJSONObject("data");
					is_collect = targData.getString("is_collect"); // 是否收藏
					is_old_coolect = is_collect;
					comment_num = targData.getString("comment_num");
					shareUrl = targData.getString("share_url");
					url = targData.getString("h5_url"); // 案例网址
					title = targData.getString("title");
					imageUrl = targData.getString("imageUrl");
					// A count of "0" shows the label alone; any other value is appended, such as
					// "评论 12".
					if ("0".equals(comment_num)) {
						mTvCommentNum.setText("评论");
					} else {
						mTvCommentNum.setText("评论 " + comment_num);
					}
					if (is_collect.equals("1")) {//已经收藏
						mIvLike.setImageResource(R.drawable.icon_collection_newsdetail_p);
						mTvShareNum.setText("已收藏");
					} else {//未收藏
						mIvLike.setImageResource(R.drawable.icon_collection_newsdetail);
						mTvShareNum.setText("收藏");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setFirstButtonVisiable(View.VISIBLE);
				if (webView != null) webView.loadUrl(url);
			}
			@Override
			public void onFailure(int errorCode, String message) {
				super.onFailure(errorCode, message);
				// On failure the error panel replaces the WebView until its reload button is
				// pressed.
				if (rlNetErrorContent != null) rlNetErrorContent.setVisibility(View.VISIBLE);
				if (webView != null) webView.setVisibility(View.INVISIBLE);
			}
		}, map);
	}

	/** 收藏视频 **/
	public void collectVideo() {
		HashMap<Object, Object> map = new HashMap<>();
		map.put("video_id", newsId);
		int type = is_collect.equals("1") ? 0 : 1;
		map.put("action", type);
		if (TextUtils.isEmpty(newsId)) {
			if (is_collect.equals("1"))YetuUtils.showCustomTip("取消收藏失败");
			else YetuUtils.showCustomTip("收藏失败");
			return;
		}
		YetuClient client = new YetuClient();
		client.collectNewsPicture(collectListener, map);
	}

	BasicHttpListener collectListener = new BasicHttpListener() {
		@Override
		public void onSuccess(JSONObject jsonObject ) {
			if (is_collect.equals("1")){
				is_collect = "0";
				YetuUtils.showCustomTip("取消收藏成功");
			} else {
				is_collect = "1";
				YetuUtils.showCustomTip("收藏成功");
			}
			// Posts true only when the state now differs from the loaded one: loaded "0" then
			// collected gives "1" and posts, while a second tap back to "0" matches and posts
			// nothing.
			if(!is_old_coolect.equals(is_collect)) EventBus.getDefault().post(true);
			Animation mZoomInAnim = AnimationUtils.loadAnimation(context,R.anim.scale_big);
			final Animation mZoomOutAnim = AnimationUtils.loadAnimation(context,R.anim.scale_small);
			mZoomInAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					if (is_collect.equals("1")) {
						mIvLike.setImageResource(R.drawable.icon_collection_newsdetail_p);
						mTvShareNum.setText("已收藏");
					} else {
						mIvLike.setImageResource(R.drawable.icon_collection_newsdetail);
						mTvShareNum.setText("收藏");
					}
					mIvLike.startAnimation(mZoomOutAnim);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mIvLike.startAnimation(mZoomInAnim);
		}
		@Override
		public void onFailure(int errorCode, String message) {
			if (is_collect.equals("1")) YetuUtils.showCustomTip("取消收藏失败");
			else YetuUtils.showCustomTip("收藏失败");
		}
	};


	public void hideKeyBoard() {
		YetuUtils.hideKeyboard(this);
	}

	/**
	 * 全屏播放配置
	 */
	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;
		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			hideHead();
			webView.setVisibility(View.INVISIBLE);
			// 如果已有全屏视图，立即结束本次请求
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            xCustomView = view;
            // The callback is kept so onHideCustomView can tell the page when full screen ends.
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
		}
		@Override
		public void onHideCustomView() {
			// Does nothing when no view is full screen, so hideCustomView and the back key can
			// call it freely.
			if (xCustomView == null) return;
			// Hide the custom view.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			// Remove the custom view from its container.
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			// The page is told full screen has ended only after the view is removed and the field
			// cleared.
			xCustomViewCallback.onCustomViewHidden();
			// Show the content view.
			webView.setVisibility(View.VISIBLE);
		}
		@Override
		public View getVideoLoadingProgressView() {
			// The loading view is inflated once and reused on later calls.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(ActivityEventDetailVideo.this);
				xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
            // At 100 percent the bar and the loading image are hidden; below that the bar is shown
            // again if needed and advanced.
            if (newProgress == 100) {
                webProgressBar.setVisibility(View.INVISIBLE);
                imgLoading.setVisibility(View.GONE);
            } else {
                if (View.INVISIBLE == webProgressBar.getVisibility()) webProgressBar.setVisibility(View.VISIBLE);
                webProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
		}
	}
	class webViewClient extends WebViewClient {
		@SuppressLint("SetJavaScriptEnabled")
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			view.loadUrl(url);
			return false;
		}
		@Override
		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
			imgLoading.setVisibility(View.GONE);
		}
		public void onPageFinished(WebView view, String url) {
			webProgressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			YetuLog.d("ActivityVideoList", "error=" + description);
			rlNetErrorContent.setVisibility(View.VISIBLE);
			webView.setVisibility(View.INVISIBLE);
		}
	}

	public boolean inCustomView() {
        return (xCustomView != null);
    }
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvModelBack:
			// Back in the header steps through the WebView's history before closing the page.
			if (webView.canGoBack())webView.goBack();
			else finish();
			break;
		case R.id.tvComment:
			// Opens the input row in place of the comment row and focuses it so the keyboard comes
			// up on it.
			mRlComment.setVisibility(View.GONE);
			mLlSend.setVisibility(View.VISIBLE);
			mEtReply.requestFocus();
			showKeyBoard();
			break;
		case R.id.lay_comment:
				Intent intent = new Intent(context,ActivityVideoComment.class);
				intent.putExtra("com.renrebex.news_id", newsId);
				startActivityForResult(intent, 33);
			break;
		case R.id.lay_Like:
			//收藏或取消收藏
			collectVideo();
			break;
		case R.id.tvSendReply:
			if (!mEtReply.getText().toString().trim().equals("")) sendComment();
			break;
		case R.id.lay_share:
			menuWindow = new SelectPicPopupWindow();
			menuWindow.CreateSharePopupWindow(context,this);
			menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
			break;
		case R.id.btn_cancel://取消
			menuWindow.dismiss();
			break;
		case R.id.share_weixin_friend://微信好友
			menuWindow.dismiss();
			showShare.showShareWeiXinFriend(context,false,title,content,shareUrl,imageUrl,false);
			shareGZEvent();
			break;
		case R.id.share_weixin_friend_around://朋友圈
			menuWindow.dismiss();
			showShare.showShareWeiXinFriendAround(context, false, title,content, shareUrl, imageUrl, false);
			shareGZEvent();
			break;
		case R.id.share_sina://新浪微博
			menuWindow.dismiss();
			// This target receives the title and link joined as one text and no separate content.
			showShare.showShareXinlangWeibo(context, false, title+shareUrl, imageUrl, false);
			shareGZEvent();
			break;
		case R.id.share_qq://qq
			menuWindow.dismiss();
			showShare.showShareQQ(context, true, content,title, shareUrl, imageUrl, false);
			shareGZEvent();
			break;
		case R.id.share_qzone://空间
			menuWindow.dismiss();
			showShare.showShareQQZone(context,true, content,title, shareUrl, imageUrl, false);
			shareGZEvent();
			break;
		case R.id.share_facebook://facebook
			menuWindow.dismiss();
			showShare.showShareFacebook(context,true,content,title,shareUrl,imageUrl, false);
			shareGZEvent();
			break;
		case R.id.share_twitter://twitter
			menuWindow.dismiss();
			showShare.showShareTwitter(context,true,content,title,shareUrl,imageUrl, false);
			shareGZEvent();
			break;
		default:
			break;
		}
	}
	/**
	 * 评论
	 */
	BasicHttpListener sendMsgListen = new BasicHttpListener() {
		@SuppressLint("SetTextI18n")
		@Override
		public void onSuccess(JSONObject jsonObject) {
			YetuUtils.showCustomTip(R.string.comment_success);
			try {
				comment_num = String.valueOf(Integer.parseInt(comment_num) + 1);
			} catch (NumberFormatException e) {
				comment_num = "1";
			}
			mTvCommentNum.setText("评论 " + comment_num);
			Intent intent = new Intent(context,ActivityVideoComment.class);
			intent.putExtra("com.renrebex.news_id", newsId);
			startActivityForResult(intent, 33);
		}
		@Override
		public void onFailure(int errorCode, String message) {
			// The server message is appended to the failure text.
			String reason = getResources().getString(R.string.comment_faild) + message;
			YetuUtils.showCustomTip(reason);
		}
		public void onHttpSuccess(String msg) {
		}
	};
	/**
	 * Posts the trimmed input for this video as the current user; sendMsgListen handles the reply.
	 */
	private void sendComment() {
		Map<Object, Object> map = new HashMap<>();
		map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
		map.put("video_id", newsId);
		map.put("type", "17");
		map.put("content", mEtReply.getText().toString().trim());
		YetuClient client = new YetuClient();
		client.sendVideoMessage(sendMsgListen, map);
	}

	public void showKeyBoard() {
		YetuUtils.showKeyboard(this, mEtReply);
	}

	/**
	 * Records a share event tagged with a video source label.
	 */
	private void shareGZEvent(){
		HashMap<String, String> map = new HashMap<>();
		map.put("来源", "视频");
		StatisticsTrackUtil.trackMob(context, "share", map);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: leave full screen, then go back in web history, then collapse
		// the input row, and only then close the page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && inCustomView()) {
        	hideCustomView();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mLlSend.getVisibility() == View.VISIBLE) {
			mRlComment.setVisibility(View.VISIBLE);
			mLlSend.setVisibility(View.GONE);
		} else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The WebView is blanked, stopped, detached from its clients and destroyed, then nulled so
        // the null checks in onResume, onPause and the detail callbacks skip it.
        video_fullView.removeAllViews();
		webView.loadUrl("about:blank");// 清空URL
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
        xCustomViewCallback = null;
        xCustomView = null;
    }
	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
			webView.resumeTimers();// 激活WebView为活跃状态，能正常执行网页的响应
		}
		// Any orientation other than the landscape requested for full-screen video is reset to
		// portrait on return.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			hideHead();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
			// pauseTimers stops JavaScript timers for all WebViews in the process, so onResume
			// must call resumeTimers to restart them.
			webView.pauseTimers();
		}
	}
}
