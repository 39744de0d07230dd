/*
 * Shows a web page in a WebView with a progress bar. By default it opens a fixed insurance page
 * under the insurance title. If the launching intent carries a non-empty "url" extra, it loads
 * that page instead, hides the title until the page reports its own, and then shows the page
 * title.
 */
package com.renrebex.discover;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

public class ActivitySafe extends ModelActivity {
	/**
	 * Default page, replaced in onCreate when the intent supplies a non-empty url.
	 */
	String	url = "http://cps.hzins.com/m/PARTNER_ID";
	/**
	 * Set only for a passed-in URL; it lets page titles replace the screen title.
	 */
	boolean isOther = false;
	WebView	webView;
	ProgressBar webProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		setCenterTitle(0, getString(R.string.discover_insurance));
		initUI();
		String otherUrl = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(otherUrl)) {
			url = otherUrl;
			setCenterTitle(8, "");
			isOther = true;
		}
		initWebView();
	}
	private void initUI() {
		setCenterTitle(0, getString(R.string.discover_insurance));
		webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
	}
	private void initWebView() {
		webView = (WebView)findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new android.webkit.WebChromeClient());
		// This second call replaces the plain client set just above, so WebProgressChromeClient is
		// the one in effect.
		webView.setWebChromeClient	(new	WebProgressChromeClient());
		settings.setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.loadUrl(url);
	}
	class	WebProgressChromeClient extends	WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any later lower value makes it visible again, so each new
			// navigation shows progress.
			if (newProgress == 100) {
				webProgressBar.setVisibility(View.INVISIBLE);
			}else {
				if (View.INVISIBLE == webProgressBar.getVisibility()) {
					webProgressBar.setVisibility(View.VISIBLE);
				}
				webProgressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (isOther) {
				setCenterTitle(0, title);	
			}
		}
	}
	
}
