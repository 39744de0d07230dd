package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;

/**
 * Shows one FAQ page of the web site; the title bar carries the question group's name.
 */
public class ActivityH5FAQ extends ModelActivity {
    public static final String EXTRA_URL = "extraUrl";
    public static final String EXTRA_TITLE = "extraTitle";
    private WebView mWebView;

    public static Intent createIntent(String url, String title) {
        Intent intent = new Intent(YetuApplication.getInstance(), ActivityH5FAQ.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.only_web);
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0, getIntent().getStringExtra(EXTRA_TITLE));
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        mWebView = null;
    }
}
