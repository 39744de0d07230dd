/*
 * Shows a web page, whose address comes from the starting intent's "url" extra, inside a WebView,
 * with a progress bar that follows the page's load progress. onCreate attaches the chrome client
 * before calling loadUrl, so the bar receives progress from the first load onward. onResume and
 * onPause wrap each visible period in analytics page-start and page-end calls.
 */
package com.renrebex.information;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

public class ActivityInfoAD extends ModelActivity {

    private WebView adWebView;
    private ProgressBar webProgressBar;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_ad);
        setFirstTitle(0, getResources().getString(R.string.back));
        url = getIntent().getStringExtra("url");
        adWebView = findViewById(R.id.adWebView);
        adWebView.setWebChromeClient(new WCC());
        webProgressBar = findViewById(R.id.webProgressBar);
        adWebView.loadUrl(url);
    }

    /**
     * Chrome client that copies WebView load progress onto the activity's progress bar. Its
     * callbacks arrive only after loadUrl, and by then onCreate has already set the bar field it
     * reads.
     */
    class WCC extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // A finished load hides the bar. When a later load starts, for example a tapped link
            // reporting progress 10, the bar is shown again before its value is set.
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("广告webiew页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page period that onResume started, using the same page name so the
        // start and end calls match.
        MobclickAgent.onPageEnd("广告webiew页面");
        MobclickAgent.onPause(this);
    }
}
