/*
 * Shows a web page in a WebView and lets the user share a link to it through a popup of share
 * targets. The page talks to native code through a bridge client, and each payload is parsed into
 * an entity whose numeric type picks the action. Type 1 hashes a slice of the raw payload into a
 * code, appends it to the payload's share URL, and posts that to a link-shortening service. The
 * returned short link goes into tinyurl, and handler message 0 then opens the share popup. Type 3
 * sends message 1, which retitles the screen and reroutes its back button. The title-bar share
 * button opens the same popup at once with whatever tinyurl holds then.
 */
package com.renrebex.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.ImformationCommentEntity;
import com.renrebex.entity.ImformationCommentWebEntity;
import com.renrebex.information.WVJBWebViewClient;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.utils.Md5Utils;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVideoDetail extends ModelActivity implements OnClickListener {
	private String url;
	private WebView webView;
	private RelativeLayout rlwebview;
	private WVJBWebViewClient webViewClient;
	/**
	 * The activity itself, set in onCreate; the share helpers and the bridge client receive it as
	 * their context.
	 */
	private ActivityVideoDetail context;
	/**
	 * Last raw bridge payload, stored before any parsing, so it also holds payloads that were
	 * later rejected.
	 */
	private Object dataD;

	private ImformationCommentEntity imformationCommentEntity;
	private ProgressBar webProgressBar;
	private RelativeLayout rlProgressBar;

	/**
	 * Link put into every share: the page address from onCreate, replaced by the short link once
	 * the shortening request succeeds.
	 */
	private String tinyurl = "";
	/**
	 * Type of the last bridge payload that parsed as a number; it picks the switch branch in the
	 * bridge handler.
	 */
	private int type;
	private Button btnShare;
	/**
	 * Starts at 1 and goes up by one per type-3 payload; the code here only logs it.
	 */
	private int index = 1;

	/**
	 * shareUrl and md5Code are set together in the type-1 branch just before getTinyUrl joins
	 * them.
	 */
	private String shareUrl;
	private String md5Code;

	private ShowShare showShare;
	/**
	 * A new popup is stored here each time the share window opens, so the click listeners dismiss
	 * the one currently showing.
	 */
	private SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		this.context = this;
		this.url = "http://www.site.example/tube/list.php";
		this.tinyurl = url; // the page's link is shared until the page's short link comes
		// url must be set before this call because initWebView loads it straight away.
		initWebView();
		initUI();
	}

	private void initUI() {
		setCenterTitle(0, getString(R.string.the_video));
		setFirstTitle(0, getString(R.string.back));
		getFirstButton(R.drawable.selector_share_2_report_bg, "", 0);
		// getFirstButton sets up the title-bar button with the share drawable, and it is then
		// looked up by id so its clicks reach onClick.
		btnShare = (Button) findViewById(R.id.btnInfoOne);
		btnShare.setOnClickListener(this);
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
		rlProgressBar = (RelativeLayout) findViewById(R.id.prize_cover);

		imformationCommentEntity = new ImformationCommentEntity();
		new ImformationCommentWebEntity();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		rlwebview = (RelativeLayout) this.findViewById(R.id.rlwebview);
		webView = (WebView) findViewById(R.id.webViewNew);
		webView.loadUrl(url);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// This chrome client is replaced below by WCC, which drives the progress bar.
		webView.setWebChromeClient(new WebChromeClient());

		// The bridge client's constructor registers the handlers and queues the first messages to
		// the page, so it must be built before it is installed on the WebView.
		webViewClient = new MyWebViewClient(webView, this.context);
		webViewClient.enableLogging();
		webView.setWebViewClient(webViewClient);

		webView.setWebChromeClient(new WCC());
	}

	/**
	 * Needs shareUrl and md5Code set first. Success stores the service's "tinyurl" field and posts
	 * message 0. Every failure path hides the progress cover so the screen does not stay blocked.
	 */
	public void getTinyUrl() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// The two parts are joined with no separator.
		params.add("url", shareUrl + md5Code);
		YetuLog.d("params", shareUrl + md5Code);
		String tinyUrl = "http://dwz.cn/create.php";
		client.post(tinyUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decoded with the platform default charset.
				String str = new String(responseBody);
				JSONObject jo = null;
				try {
					jo = new JSONObject(str);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// jo is null only when the body was not JSON. The cover shown by the type-1 branch
				// is hidden and tinyurl keeps its previous value.
				if (jo == null) {
					rlProgressBar.setVisibility(View.GONE);
					return;
				}
				try {
					tinyurl = jo.getString("tinyurl");
					YetuLog.d("tinyurl", "==============" + tinyurl);
					// The popup is opened through the handler, where the activity is checked to
					// still be alive.
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					rlProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				YetuLog.d("tinyurl", "==============" + "失败了");
				rlProgressBar.setVisibility(View.GONE);
			}

		});
	}

	// 0: short link is ready, show the share window (unless the screen was left meanwhile);
	// 1: recommendation succeeded
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The shortening reply can arrive after the user has left, and a popup needs a
				// live activity window.
				if (isFinishing() || isDestroyed()) {
					break;
				}
				menuWindow = new SelectPicPopupWindow();
				menuWindow.setFocusable(true);
				showShare = new ShowShare();
				
				// Each branch reads tinyurl when it is clicked, so it sees the link stored just
				// before message 0.
				menuWindow.CreateSharePopupWindowForPrize(ActivityVideoDetail.this, new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.share_sina_prize:
							YetuLog.d("======", "share_sina_prize");
							menuWindow.dismiss();
							showShare.showShareXinlangWeibo(context,
									false,
									getString(R.string.share_prize_sina_title)+tinyurl,
									"http://www.site.example/images/index/banner_01_bk02.jpg", false);
							break;
						case R.id.share_qzone_prize:
							YetuLog.d("======", "share_qzone_prize");
							menuWindow.dismiss();
							showShare.showShareQQZone(context,
									true,
									getString(R.string.share_prize_subTitle),
									getString(R.string.share_prize_title), tinyurl,
									"http://www.site.example/images/index/banner_01_bk02.jpg", false);
							break;
						case R.id.share_weixin_friend_prize:
							YetuLog.d("======", "share_weixin_prize");
							showShare.showShareWeiXinFriend(context,
									false,
									getString(R.string.share_prize_title),
									getString(R.string.share_prize_subTitle), tinyurl,
									"http://www.site.example/images/index/banner_01_bk02.jpg", false);
							break;
						case R.id.share_weixin_friend_around_prize:
							YetuLog.d("======", "share_weixin_friend_prize");
							menuWindow.dismiss();
							showShare.showShareWeiXinFriendAround(context,
									false,
									getString(R.string.share_prize_title),
									getString(R.string.share_prize_subTitle), tinyurl,
									"http://www.site.example/images/index/banner_01_bk02.jpg", false);
							
							break;
						default:
							break;
						}
					}
				}, tinyurl);
				// The cover shown while the short link was fetched is hidden before the popup
				// appears.
				rlProgressBar.setVisibility(View.GONE);
				// 显示窗口
				menuWindow.showAtLocation((View) ActivityVideoDetail.this.getWindow()
						.findViewById(android.R.id.content), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
				break;
			case 1:
				setCenterTitle(0, getString(R.string.recommended_success));
				// Replaces the back action: it opens the recommended-prize screen with the page
				// address as "Active_url" and then closes this one.
				setFirstTitle(0, getString(R.string.back), new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.tvModelBack) {
							Intent intent = new Intent(context, ActivityUserRecommendedPrize.class);
							intent.putExtra("Active_url", url);
							startActivity(intent);
							// The WebView's container is emptied before finish.
							rlwebview.removeAllViewsInLayout();
							YetuLog.d("finish", "========finish2");
							finish();
						}
					}
				});
			default:
				break;
			}
		};
	};

	/**
	 * The handler passed to super receives payloads sent without a handler name. The constructor
	 * then registers a named handler and queues two messages to the page.
	 */
	public class MyWebViewClient extends WVJBWebViewClient {
		public MyWebViewClient(WebView webview, Context context) {
			super(webview, new WVJBWebViewClient.WVJBHandler() {
				@Override
				public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
					// The reply goes out before parsing, so the page gets it even when the payload
					// is rejected.
					jsCallback.callback("Response for message from ObjC!");
					dataD = data;
					if (null != data) {
						YetuLog.d("dd===========", data.toString());
						String dataStr = data.toString();
						ImformationCommentEntity entity;
						try {
							entity = new Gson().fromJson(dataStr, ImformationCommentEntity.class);
						} catch (JsonParseException e) {
							e.printStackTrace();
							return;
						}
						// A null entity ends handling quietly, as a parse error does.
						if (entity == null) {
							return;
						}
						imformationCommentEntity = entity;
						try {
							// A missing type also ends here, because Integer.valueOf(null) throws
							// NumberFormatException.
							type = Integer.valueOf(imformationCommentEntity.getType());
						} catch (NumberFormatException e) {
							e.printStackTrace();
							return;
						}
						switch (type) {
						case 1:
							// The slice needs at least 13 characters. For a 40-character payload,
							// substring(27, 38) takes characters 27 to 37: 11 characters, leaving
							// out the last two. For exactly 13 characters it is substring(0, 11).
							if (dataStr.length() < 13) {
								break;
							}
							shareUrl = imformationCommentEntity.getShare_url();

							// data数据截取后经过MD5加密做code
							md5Code = Md5Utils.MD5(dataStr.substring(
									dataStr.length() - 13, dataStr.length() - 2));
							YetuLog.d("code=========", md5Code);
							// The cover stays up until getTinyUrl's callbacks or handler message 0
							// hide it.
							rlProgressBar.setVisibility(View.VISIBLE);
							getTinyUrl();
							break;
						case 3:
							++index;
							YetuLog.d("index", "=====" + index);
							handler.sendEmptyMessage(1);
							break;
						}
					}
				}
			}, context);
			enableLogging();
			// A named handler that shows its data in a tip and replies.
			this.registerHandler("testObjcCallback", new WVJBWebViewClient.WVJBHandler() {
				@Override
				public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
					YetuUtils.showCustomTip("testObjcCallback called:" + data, false);
					jsCallback.callback("Response from testObjcCallback!");
				}
			});
			// Sent before the page loads; the reply is ignored.
			this.send("A string sent from ObjC before Webview has loaded.",
					new WVJBWebViewClient.WVJBResponseCallback() {
						@Override
						public void callback(Object data) {
						}
					});
			try {
				// The JSON literal is valid, so the catch only satisfies the checked exception.
				this.callHandler("testJavascriptHandler", new JSONObject("{\"foo\":\"before ready\" }"),
						new WVJBWebViewClient.WVJBResponseCallback() {
							@Override
							public void callback(Object data) {
							}
						});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			YetuLog.d("finish", "finish" + "============");
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
	}

	/**
	 * Back first walks the WebView's history. With no history left it empties the container and
	 * finishes. The method returns false for every other case, so other keys keep their default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			rlwebview.removeAllViewsInLayout();
			rlwebview.removeAllViews();
			finish();
		}
		return false;
	}

	class WCC extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar becomes INVISIBLE, which keeps its layout space. Any lower value
			// shows it again and updates it.
			if (newProgress == 100) {
				webProgressBar.setVisibility(View.INVISIBLE);
			} else {
				if (View.INVISIBLE == webProgressBar.getVisibility()) {
					webProgressBar.setVisibility(View.VISIBLE);
				}
				webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar share button is routed here.
		switch (v.getId()) {
		case R.id.btnInfoOne:
			share();
			break;
		}
	}

	/**
	 * Builds the same popup as handler message 0 but opens it at once, with no network call and no
	 * liveness check. It shares the page address until a short link has arrived.
	 */
	private void share() {
		menuWindow = new SelectPicPopupWindow();
		menuWindow.setFocusable(true);
		showShare = new ShowShare();
		
		menuWindow.CreateSharePopupWindowForPrize(ActivityVideoDetail.this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.share_sina_prize:
					YetuLog.d("======", "share_sina_prize");
					menuWindow.dismiss();
					showShare.showShareXinlangWeibo(context,
							false,
							getString(R.string.share_prize_sina_title)+tinyurl,
							"http://www.site.example/images/index/banner_01_bk02.jpg", false);
					break;
				case R.id.share_qzone_prize:
					YetuLog.d("======", "share_qzone_prize");
					menuWindow.dismiss();
					showShare.showShareQQZone(context,
							true,
							getString(R.string.share_prize_subTitle),
							getString(R.string.share_prize_title), tinyurl,
							"http://www.site.example/images/index/banner_01_bk02.jpg", false);
					break;
				case R.id.share_weixin_friend_prize:
					showShare.showShareWeiXinFriend(context, false,
							getString(R.string.share_prize_title),
							getString(R.string.share_prize_subTitle), tinyurl,
							"http://www.site.example/images/index/banner_01_bk02.jpg", false);
					break;
				case R.id.share_weixin_friend_around_prize:
					YetuLog.d("======", "share_weixin_friend_prize");
					menuWindow.dismiss();
					showShare.showShareWeiXinFriendAround(context,
							false,
							getString(R.string.share_prize_title),
							getString(R.string.share_prize_subTitle), tinyurl,
							"http://www.site.example/images/index/banner_01_bk02.jpg", false);
					break;

				default:
					break;
				}
			}
		}, tinyurl);
		// Hides a cover left up by a pending shortening request.
		rlProgressBar.setVisibility(View.GONE);
		// 显示窗口
		menuWindow.showAtLocation((View) ActivityVideoDetail.this.getWindow()
				.findViewById(android.R.id.content), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
	};

	/**
	 * Resumes the WebView along with the activity; the null check covers a WebView that was never
	 * set.
	 */
	protected void onResume() {
		super.onResume();
		if (null != webView)
			webView.onResume();
	}

	protected void onPause() {
		super.onPause();
		if (null != webView)
			webView.onPause();
	}

	/**
	 * The WebView is destroyed after super.onDestroy, so it is released when the activity goes
	 * away.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (null != webView)
			webView.destroy();
	}
}
