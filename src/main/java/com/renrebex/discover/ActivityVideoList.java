/*
 * Shows a fixed web page in a WebView with JavaScript on, with a progress bar while it loads and
 * an empty layout when it fails to load. The two client classes reach back into the activity's
 * progressBar, emptyLayout and pageTitle fields. The back key and both title buttons step back
 * through the WebView's history first, and only close the screen once there is no page left to go
 * back to.
 */
package com.renrebex.discover;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.R;
import com.renrebex.applications.ModelActivity;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityVideoList extends ModelActivity implements View.OnClickListener {
	private ActivityVideoList activity;
	private WebView webView;
	private String url;
	private RelativeLayout webContainer;
	private Button backButton;
	private TextView closeText;
	private String pageTitle = "";
	ProgressBar progressBar;
	private RelativeLayout emptyLayout;
	private int state = 1;


	private void initTitleBar() {
		setCenterTitle(0, this.getString(R.string.travel_guide));
		setFirstTitle(0, this.getString(R.string.back));
		backButton = (Button) findViewById(R.id.left_button);
		backButton.setOnClickListener(this);
		closeText = (TextView) findViewById(R.id.close_button);
		closeText.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		emptyLayout = (RelativeLayout) findViewById(R.id.empty_layour);
	}

	/**
	 * 初始化webView
	 */
	private void initWebView() {
		webContainer = (RelativeLayout) findViewById(R.id.web_container);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);// 打开JavaScript支持
		webView.setWebChromeClient(new WebChromeClient());
		// This second call replaces the chrome client set on the line before, so VideoChromeClient
		// is the one that gets the callbacks.
		webView.setWebChromeClient(new VideoChromeClient(activity));
		webView.setWebViewClient(new VideoWebViewClient(activity));
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		// activity and url must be set before initWebView, which hands activity to both clients
		// and starts loading url.
		activity = this;
		url = "http://www.cycling-site.example/tube/list.php";

		initWebView();
		// The clients use progressBar and emptyLayout, which are looked up here, but only in
		// callbacks delivered after onCreate returns.
		initTitleBar();


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history pages back and consumes the key. Back without history clears the
		// container and finishes, then falls through to return false, as every other key does.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			webContainer.removeAllViewsInLayout();
			webContainer.removeAllViews();
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
		case R.id.close_button:
			// Both title buttons act the same as the back key: they page back first, and close
			// only when there is no history left.
			if (webView.canGoBack()) {
				webView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				webContainer.removeAllViewsInLayout();
				webContainer.removeAllViews();
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the page's loading progress and takes its title.
	 */
	static class VideoChromeClient extends WebChromeClient {
		private final ActivityVideoList activity;

		VideoChromeClient(ActivityVideoList activity) {
			this.activity = activity;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			activity.progressBar.setProgress(newProgress);
			// The bar is visible below 100 and hidden once loading reaches 100.
			activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			activity.pageTitle = title;
		}
	}

	/**
	 * Opens links in the same view; a page that fails to load shows the empty layout.
	 */
	static class VideoWebViewClient extends WebViewClient {
		private final ActivityVideoList activity;

		VideoWebViewClient(ActivityVideoList activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links load in this same view, and returning true stops the system from opening them
			// anywhere else.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Starting any page hides the empty layout, so an earlier error no longer shows once a
			// new load begins.
			activity.emptyLayout.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			activity.emptyLayout.setVisibility(View.VISIBLE);
		}
	}

}
