/*
 * Shows an event notice page in a WebView, with an optional register bar along the bottom.
 * onCreate reads the intent extras and picks the page address, then initUI wires up the bar, the
 * WebView and its two clients. After each resource the page loads, a script from assets is
 * injected; it can call back into JavascriptInterfaces to open tapped images in
 * ImagePagerActivity. The register button logs an analytics event chosen by type, then hands off
 * to whichever detail screen is reachable through a static field. onDestroy tears the WebView
 * down.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.StatisticsTrackUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityEventJustInfo extends ModelActivity {

	private WebView webView;
	/**
	 * url is the address given to the WebView; it comes either from the "url" extra or from
	 * url_head plus event_id.
	 */
	private String title, event_id, flag, fromWhere, url;
	private String type = "";
	private LinearLayout llBottom;
	private String url_head = "http://www.events.example/m/event_intro/event?id=";

	private ProgressBar webProgressBar;

	/**
	 * Becomes true once page progress reaches 100.
	 */
	private boolean canTouch;
	private TextView tvApply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_just_info);
		title = getIntent().getStringExtra("title");
		event_id = getIntent().getStringExtra("event_id");
		getIntent().getStringExtra("eventName");
		fromWhere = getIntent().getStringExtra("fromWhere");
		flag = getIntent().getStringExtra("flag");
		type = getIntent().getStringExtra("type");
		// A non-null fromWhere means the caller passes a full "url" extra; otherwise the event id
		// is appended to url_head, so id "12" loads url_head + "12".
		if (fromWhere != null) {
			url = getIntent().getStringExtra("url");
		} else {
			url = url_head + event_id;
		}
		initUI();
	}

	private void initUI() {
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, title);

		tvApply = (TextView) findViewById(R.id.tvApply);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);

		// flag "0" and "4" hide the bottom bar and any other value shows it; equals is called on
		// flag directly, so the caller must pass this extra.
		if (flag.equals("0")) {
			llBottom.setVisibility(View.GONE);
		} else if (flag.equals("4")) {
			llBottom.setVisibility(View.GONE);
		} else {
			llBottom.setVisibility(View.VISIBLE);
		}

		tvApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("来源", "赛事须知");

				// The event name depends on type: "1" logs the bike event, or the pushbike event
				// when eventLevel is "19"; "2" logs triathlon, "3" logs running, and anything else
				// logs pushbike. type is dereferenced directly, so the extra must be present.
				if (type.equals("1")) {

					String eventLevel = getIntent().getStringExtra(
							"eventLevel");
					if (TextUtils.isEmpty(eventLevel)) {
						StatisticsTrackUtil.trackMob(ActivityEventJustInfo.this,
								"bike_detail_register", map);
					} else {
						if (eventLevel.equals("19")) {
							StatisticsTrackUtil.trackMob(ActivityEventJustInfo.this,
									"pushbike_detail_register",
									map);
						} else {
							StatisticsTrackUtil.trackMob(ActivityEventJustInfo.this,
									"bike_detail_register", map);
						}
					}
				} else if (type.equals("2")) {
					StatisticsTrackUtil.trackMob(ActivityEventJustInfo.this,
							"triathlon_detail_register", map);
				} else if (type.equals("3")) {
					StatisticsTrackUtil.trackMob(ActivityEventJustInfo.this,
							"running_detail_register", map);
				} else {
					StatisticsTrackUtil.trackMob(ActivityEventJustInfo.this,
							"pushbike_detail_register",
							map);
				}

				// A fromWhere other than "eventlist" hands off to
				// ActivityEventActivitiesDetail.activity. Otherwise the click goes on only if
				// ActivityEventDetailMain's static instance is still set, in which case it starts
				// part selection and logs "event_register". If neither case applies, the click
				// only records the event above.
				if (fromWhere != null
						&& !fromWhere.equals("eventlist")) {
					ActivityEventActivitiesDetail.activity
							.readyToRegister();
					Map<String, String> from = new HashMap<String, String>();
					from.put("来源", title);
				} else if (ActivityEventDetailMain.activityEventDetailMain != null) {
					ActivityEventDetailMain.activityEventDetailMain
							.startActivitytoChoosePartTopayNoZhuge();
					Map<String, String> from = new HashMap<String, String>();
					from.put("portal", "赛事须知");
					MobclickAgent.onEvent(ActivityEventJustInfo.this, "event_register",
							from);
				}
			}
		});

		// 赛事须知
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);

		webView = (WebView) findViewById(R.id.event_notice);
		// With caching off, each open fetches the notice from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		// WebView加载js图片点击放大事件监听。提供给js调用
		webView.addJavascriptInterface(new JavascriptInterfaces(this),
				"imagelistener");
		webView.getSettings().setDomStorageEnabled(true);
		// onLoadResource fires once per resource, so the asset is read and injected again for
		// every resource, not once per page.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				addImageClickListener();
			}
		});
		webView.loadUrl(url);
		// 设置为进度的监听判断界面的当前进度
		webView.setWebChromeClient(new WebProgressChromeClient());
	}

	// 注入js方法监听
	private void addImageClickListener() {
		// The asset text is passed to loadUrl, so it must be a javascript: URL; a missing or empty
		// asset skips injection.
		String js = getFromAssets("imageload.js");
		if (!TextUtils.isEmpty(js)) {
			webView.loadUrl(js);
		}
	}

	/**
	 * Lines are joined without newlines, so the script must not rely on line breaks; for example,
	 * a // comment would swallow all the code after it. Any exception yields "".
	 */
	private String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	class WebProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar hides and canTouch becomes true. Below 100, the bar is re-shown only
			// if it is INVISIBLE, so once set to GONE it stays hidden on later loads.
			if (100 == newProgress) {
				// complete
				webProgressBar.setVisibility(View.GONE);
				canTouch = true;
			} else {
				// progress
				if (View.INVISIBLE == webProgressBar.getVisibility()) {
					webProgressBar.setVisibility(View.VISIBLE);
				}
				webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}

	public class JavascriptInterfaces {
		private Context context;

		public JavascriptInterfaces(Context ctx) {
			this.context = ctx;
		}

		@JavascriptInterface
		public void openImage(String imgUrls, int position) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			Bundle b = new Bundle();
			intent.putExtra("need_what_type", 2);
			intent.putExtra("image_index", position);
			ArrayList<UserPhotoDataEntity.PhotoData> actualImageUrls = new ArrayList<UserPhotoDataEntity.PhotoData>();
			String[] urls = imgUrls.split(",");
			for (String url : urls) {
				UserPhotoDataEntity.PhotoData pd = new UserPhotoDataEntity.PhotoData();
				pd.setImage_url(url);
				actualImageUrls.add(pd);
			}
			b.putSerializable("photo_detail", actualImageUrls);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the start of page tracking, which is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("赛事须知页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("赛事须知页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroyDrawingCache();
		webView.clearCache(true);
		// The clients are detached before destroy so that no late callback reaches the finished
		// activity.
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

}
