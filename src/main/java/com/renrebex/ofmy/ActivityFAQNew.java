/*
 * Shows a customer-service web page from the "url" extra in a WebView with JavaScript and DOM
 * storage enabled, with a bottom bar of chat and call buttons that is visible only while the shown
 * page is that starting URL. The hardware back key and the header back controls both step back
 * through web history and finish the activity only when no history is left. HelloWebViewClient
 * turns one in-page link into a jump to the score rule screen, and WCC drives the thin progress
 * bar from load progress.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.board.ActivityRule;
import com.renrebex.message.ChatActivity;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;

public class ActivityFAQNew extends ModelActivity implements View.OnClickListener {
    ProgressBar webProgressBar;
    private LinearLayout mLeftLay;
    private LinearLayout mRightLay;
    private LinearLayout mBootomLay;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_new);
        initView();
        setCenterTitle(0, getString(R.string.str_my_service));
    }

    private void initView() {
        mBootomLay = (LinearLayout) findViewById(R.id.lay_bootom);
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        mLeftLay = (LinearLayout) findViewById(R.id.lay_left);
        // The chat button is optional in the layout, so its listener is attached only when the
        // view exists.
        if (mLeftLay != null) {
            mLeftLay.setOnClickListener(this);
        }
        mRightLay = (LinearLayout) findViewById(R.id.lay_right);
        mRightLay.setOnClickListener(this);
        // tvBack and llBack are reset and then pointed at onClick, so header back goes through the
        // web-history logic below instead of any earlier handler.
        tvBack.setOnClickListener(null);
        llBack.setOnClickListener(null);
        tvBack.setOnClickListener(this);
        llBack.setOnClickListener(this);
        url = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(new WCC());
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history before leaving. The method returns false on every path
        // and never calls super.onKeyDown, so other keys get no default handling here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();// 退出activity
            }
            return false;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the chat, call and both header back views, told apart by view id.
        switch (v.getId()) {
            //联系客服
            case R.id.lay_left:
                StatisticsTrackUtil.simpleTrack(this, "我的-客服-联系客服");
                StatisticsTrackUtil.simpleTrackMob(this, "my_setting_contactService");
                Intent intent = new Intent(ActivityFAQNew.this, ChatActivity.class);
                intent.putExtra("user_id", "service_assistant");
                intent.putExtra("fromWhere", "apply");
                intent.putExtra("icon", "http://www.outdoor-app.example/image/icon_my_Secretary.png");
                intent.putExtra("nikeName", "客服小秘书");
                intent.putExtra("targettype", "1");
                startActivity(intent);
                break;
            //拨打电话
            case R.id.lay_right:
                try {
                    // Same dial approach as the FAQ screen: ACTION_VIEW on a tel: URI opens the
                    // dialer, and a failure to start it shows a tip.
                    Intent PhoneIntent = new Intent(Intent.ACTION_VIEW);
                    PhoneIntent.setData(Uri.parse("tel:" + getString(R.string.service_phone_number)));
                    startActivity(PhoneIntent);
                } catch (Exception e) {
                    YetuUtils.showTip(R.string.you_phone_can_not_dial);
                }
                break;
            // 返回
            case R.id.tvModelBack:
            case R.id.llHeadBack:
                // Mirrors the back-key handling so the header back and the hardware key behave the
                // same.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The rule page is matched by substring on the URL and handled here; other URLs
            // return the default result.
            if (url.contains("wildtoh5://bridgeIntegralRule?comefrom=kefu_integral")) {
                StatisticsTrackUtil.simpleTrack(ActivityFAQNew.this, "我的-客服-积分规则");
                StatisticsTrackUtil.simpleTrackMob(ActivityFAQNew.this, "my_setting_scoreRule");
                startActivity(new Intent(ActivityFAQNew.this, ActivityRule.class));
                // Returning true stops the WebView from loading the bridge link itself, since the
                // native rule screen opens instead.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar shows only when the finished page's URL exactly equals the starting URL.
            // Opening an article hides it, and going back to the start page shows it again.
            if (view.getUrl().equals(ActivityFAQNew.this.url)) {
                mBootomLay.setVisibility(View.VISIBLE);
            } else {
                mBootomLay.setVisibility(View.GONE);
            }
        }
    }


    class WCC extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Any value below 100 shows the bar again, so every new page load shows progress from
            // the start, and 100 hides it.
            if (newProgress == 100) {
                webProgressBar.setVisibility(View.GONE);

            } else {
                if (View.GONE == webProgressBar.getVisibility()) {
                    webProgressBar.setVisibility(View.VISIBLE);
                }
                webProgressBar.setProgress(newProgress);

            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
        }
    }
}
