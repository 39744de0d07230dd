/*
 * Shows the insurance page from the newer API host in a single WebView and destroys that view when
 * the screen closes.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.network.YetuUrl;

public class ActivityAboutInsurance extends ModelActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.only_web);
        initView();

        setCenterTitle(0, getString(R.string.str_baoxan));
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        mWebView = (WebView) findViewById(R.id.webView);
        // DOM storage is switched on so the page's scripts can use localStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadUrl(YetuUrl.NEW_BASE_URL + "html/ins");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed after super.onDestroy. Clearing the field afterwards keeps the
        // destroyed WebView from being reached through it.
        mWebView.destroy();
        mWebView = null;
    }
}
