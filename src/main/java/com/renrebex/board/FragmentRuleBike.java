/*
 * Shows the points rules for cycling in a WebView, whose URL query is built from three values:
 * type, level and sex. Each of three wheels sends a Message to myHandler when it stops scrolling.
 * Code 1 comes from the first wheel, 2 from the second, and 3 or 4 from the third, depending on
 * whether it lists two or three options. The handler reads the wheel, rebuilds the URL and reloads
 * the page. Scrolling the first wheel also rebuilds the third wheel's items and hides the second
 * wheel for the last two types. ProgressWebChromeClient swaps a progress layout and the WebView
 * while pages load.
 */
package com.renrebex.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renrebex.appliction.R;
import com.renrebex.network.YetuUrl;
import com.renrebex.spinnerwheel.AbstractWheel;
import com.renrebex.spinnerwheel.ArrayWheelAdapter;
import com.renrebex.spinnerwheel.OnWheelScrollListener;

public class FragmentRuleBike extends Fragment {

    private AbstractWheel firstWheel;
    private AbstractWheel secendWheel;
    private AbstractWheel thirdWheel;
    private WebView mWebView;
    private Context context;
    /**
     * The defaults match index 0 of each wheel as first built: type 1, level A (1), and "team" on
     * the three-item third wheel (3).
     */
    int type = 1, level = 1, sex = 3;//(骑行类型1-4，骑行组別1-A 2-B 3-C 4-D 性别1-男2-女3-团队)
    String url_head = YetuUrl.BASE_URL_HEAD + "integral-rule-new/index?";//确认URL
    /**
     * Computed once from the defaults when the fragment is constructed; myHandler rebuilds it
     * after every wheel change.
     */
    String url = url_head + "type=" + type + "&level=" + level + "&sex=" + sex;//拼接URL

    private ArrayWheelAdapter<String> firstAdapter;
    private ArrayWheelAdapter<String> secondAdapter;
    private ArrayWheelAdapter<String> thirdAdapter;//滚轴数据
    /**
     * Message code the third wheel's scroll listener sends: 4 for the team/man/woman list, 3 for
     * the man/woman list.
     */
    private int thirdKey;
    /**
     * Keeps the third wheel's listeners from being added again each time initThirdWheel rebuilds
     * its adapter.
     */
    private boolean thirdListenersAdded;
    RelativeLayout progressBar;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for building the wheel adapters in initHorizentalWheel and initThirdWheel.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_rule_bike, container, false);
        initview(view);
        initHorizentalWheel();

        return view;
    }

    //初始化控件
    private void initview(View view) {
        mWebView = (WebView) view.findViewById(R.id.mWebView);
        mWebView.setWebChromeClient(new ProgressWebChromeClient());
        mWebView.setWebViewClient(new ErrorWebViewClient());
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadUrl(url);//加载WebkView
        firstWheel = (AbstractWheel) view.findViewById(R.id.whvRuleFirst);
        secendWheel = (AbstractWheel) view.findViewById(R.id.whvRuleSecond);
        thirdWheel = (AbstractWheel) view.findViewById(R.id.whvRuleThird);
        progressBar = (RelativeLayout) view.findViewById(R.id.rlProgress);
    }

    //初始化滚轴
    @SuppressLint("NewApi")
    private void initHorizentalWheel() {
        //添加滚轴数据
        String[] xxx = {getResources().getString(R.string.road_game), getResources().getString(R.string.mountainou_game), getResources().getString(R.string.downHill_game), getResources().getString(R.string.truck_game)};
        firstAdapter = new ArrayWheelAdapter<String>(context, xxx);
        firstAdapter.setItemResource(R.layout.wheel_text_rule);
        firstAdapter.setItemTextResource(androidx.media.R.id.text);
        firstAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.setCurrentItem(0);//滚轮默认选中值
        firstWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Indices 0 and 1 (types 1 and 2) get the three-item third wheel with key 4.
                // Indices 2 and 3 get the two-item wheel with key 3. The third wheel resets to
                // index 0 before message 1 recomputes type and sex.
                if (wheel.getCurrentItem() == 0 || 1 == wheel.getCurrentItem()) {
                    String[] yyy = {getResources().getString(R.string.the_team), getResources().getString(R.string.the_man), getResources().getString(R.string.the_woman)};
                    initThirdWheel(yyy, 4);
                    Message msg = new Message();
                    msg.what = 1;
                    myHandler.sendMessage(msg);
                } else {
                    String[] yyy = {getResources().getString(R.string.the_man), getResources().getString(R.string.the_woman)};
                    initThirdWheel(yyy, 3);
                    Message msg = new Message();
                    msg.what = 1;
                    myHandler.sendMessage(msg);
                }
            }
        });
        firstWheel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                firstWheel.setViewAdapter(firstAdapter);
            }
        });


        String[] xxx1 = {getResources().getString(R.string.A_Level), getResources().getString(R.string.B_Level), getResources().getString(R.string.C_Level), getResources().getString(R.string.D_Level)};
        secondAdapter = new ArrayWheelAdapter<String>(context, xxx1);
        secondAdapter.setItemResource(R.layout.wheel_text_rule);
        secondAdapter.setItemTextResource(androidx.media.R.id.text);
        secondAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        secendWheel.setViewAdapter(secondAdapter);
        secendWheel.setCurrentItem(0);//滚轮默认选中值
        secendWheel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int i4, int i5, int i6, int i7) {
                secendWheel.setViewAdapter(secondAdapter);
            }
        });
        secendWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // After the level wheel settles, message 2 makes the handler take the new level.
                wheel.invalidate(0, 0, 0, 0);
                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }
        });

        String[] yyy = {getResources().getString(R.string.the_team), getResources().getString(R.string.the_man), getResources().getString(R.string.the_woman)};
        initThirdWheel(yyy, 4);
    }

    //初始化性别滚轮
    private void initThirdWheel(String[] yyy, final int KEY) {
        thirdAdapter = new ArrayWheelAdapter<String>(context, yyy);
        thirdAdapter.setItemResource(R.layout.wheel_text_rule);
        thirdAdapter.setItemTextResource(androidx.media.R.id.text);
        thirdAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        thirdWheel.setViewAdapter(thirdAdapter);
        thirdWheel.setCurrentItem(0);//滚轮默认选中值
        // initThirdWheel runs again on every scroll of the first wheel. The listeners are added
        // only once and send the KEY of the most recent call.
        thirdKey = KEY;
        if (thirdListenersAdded) {
            return;
        }
        thirdListenersAdded = true;
        thirdWheel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                thirdWheel.setViewAdapter(thirdAdapter);
            }
        });
        thirdWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                Message msg = new Message();
                msg.what = thirdKey;
                myHandler.sendMessage(msg);
            }
        });
    }

    //设置滚轮背景
    private void refreshWheelBg() {
        if (secendWheel.getVisibility() == View.VISIBLE) {
            thirdWheel.setBackgroundResource(R.drawable.board_bg_sixth);
        } else {
            thirdWheel.setBackgroundResource(R.drawable.board_bg_fivth);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Blanks the WebView before loading the new URL.
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    // Wheel index plus one, e.g. index 2 gives type 3. This hides the second
                    // wheel, but level keeps its last value and stays in the URL.
                    type = firstWheel.getCurrentItem() + 1;

                    if (type >= 3) {//选择了后两种类型要隐藏滚轮
                        secendWheel.setVisibility(View.GONE);
                        thirdWheel.setBackgroundResource(R.drawable.board_bg_sixth_new_1);
                    } else {
                        thirdWheel.setBackgroundResource(R.drawable.board_bg_sixth_new);
                        secendWheel.setVisibility(View.VISIBLE);
                    }

                    // sex follows index 0 of the rebuilt wheel: "team" (3) for types 1–2, "man"
                    // (1) for types 3–4.
                    sex = type < 3 ? 3 : 1;
                    url = url_head + "type=" + type + "&level=" + level + "&sex=" + sex;//重新拼接URL
                    mWebView.loadUrl(url);

                    refreshWheelBg();

                    break;
                case 2:
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    // Index 0–3 (A–D) maps to level 1–4.
                    level = secendWheel.getCurrentItem() + 1;
                    url = url_head + "type=" + type + "&level=" + level + "&sex=" + sex;
                    mWebView.loadUrl(url);
                    break;
                case 3:
                    // 性别滚轮只有男、女两项
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    // On the two-item wheel, index 0 (man) gives 1 and index 1 (woman) gives 2.
                    sex = thirdWheel.getCurrentItem() + 1;
                    url = url_head + "type=" + type + "&level=" + level + "&sex=" + sex;
                    mWebView.loadUrl(url);
                    break;
                case 4:
                    // 性别滚轮为团队、男、女三项
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

                    // On the three-item wheel, index 0 (team) maps to 3, while man at index 1 and
                    // woman at index 2 already equal their codes 1 and 2.
                    if (thirdWheel.getCurrentItem() == 0) {
                        sex = 3;
                    } else {
                        sex = thirdWheel.getCurrentItem();
                    }

                    url = url_head + "type=" + type + "&level=" + level + "&sex=" + sex;
                    mWebView.loadUrl(url);
                    break;
                // Any other code skips the URL update and only reaches the base handler.
                default:
                    super.handleMessage(msg);
                    return;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only defers to the base class; setting any WebViewClient keeps navigation inside this
     * WebView.
     */
    class ErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the page is shown and the progress layout hidden. Below 100 the WebView is
            // hidden, so a reload blanks it until loading ends.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        }
    }
}
