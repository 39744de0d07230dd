package com.renrebex.board;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.network.YetuUrl;

/**
 * 积分规则说明：网页版的积分规则。赛事详情传入赛事类型 eventType（"1" 自行车，"2" 铁三），
 * 铁三打开铁三的规则页，其余打开自行车的规则页（与 FragmentRuleBike、FragmentRuleIron 同一组页面）。
 */
public class ActivityBoardRule extends ModelActivity {

    private WebView ruleWebView;
    private ProgressBar webProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_ad);
        setCenterTitle(0, getString(R.string.board_rule));
        String page = "2".equals(getIntent().getStringExtra("eventType")) ? "index_t3" : "index";
        ruleWebView = (WebView) findViewById(R.id.adWebView);
        ruleWebView.getSettings().setDomStorageEnabled(true);
        ruleWebView.setWebViewClient(new WebViewClient());
        ruleWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webProgressBar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                webProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        ruleWebView.loadUrl(YetuUrl.BASE_URL_HEAD + "integral-rule-new/" + page);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("积分规则说明");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("积分规则说明");
    }
}
