/*
 * Shows an agreement page in a WebView, with a back label and a title taken from the intent. It
 * loads the intent's "url" extra, or a bundled asset page when that extra is missing.
 */
package com.renrebex.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
* 用户协议
*/
public class ActivityAgreement extends ModelActivity {
	private WebView webAgreement;
	private String URL_AGREEMENT = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		setFirstTitle(0, getString(R.string.back));
		setCenterTitle(0, getIntent().getStringExtra("title"));
		webAgreement = (WebView) this.findViewById(R.id.webviewAgreement);
		// Enables JavaScript and zoom, and fits wide content to the screen width.
		webAgreement.getSettings().setDefaultTextEncodingName("utf-8");
		webAgreement.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		webAgreement.getSettings().setSupportZoom(true); // 支持缩放
		webAgreement.getSettings().setBuiltInZoomControls(true);
		webAgreement.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webAgreement.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		webAgreement.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		URL_AGREEMENT = getIntent().getStringExtra("url");
		// An empty or missing "url" extra falls back to the bundled asset page.
		if (TextUtils.isEmpty(URL_AGREEMENT))
			URL_AGREEMENT = "file:///android_asset/agreement.html";
		webAgreement.loadUrl(URL_AGREEMENT);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

}
