/*
 * Shows a rule page in a WebView whose address is built from three horizontal wheel choices, each
 * turned into a 1-based query parameter. onCreateView inflates the layout, loads the default URL
 * and then fills the three wheels with string adapters. When a wheel stops scrolling, its listener
 * posts a message (what 1, 2 or 3) to myHandler. The handler blanks the WebView, reads that
 * wheel's current index into type, level or team, rebuilds url and loads it. The three fields are
 * shared between the handler cases, so moving one wheel keeps the other two values, except that
 * the first wheel also resets the third.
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

public class FragmentRuleIron extends Fragment {

    private WebView mWebView;
    private Context context;
    private AbstractWheel firstWheel;// 排位
    private AbstractWheel secendWheel;// 水平滑轮
    private AbstractWheel thirdWheel;// 水平滑轮
    private ArrayWheelAdapter<String> firstAdapter;
    private ArrayWheelAdapter<String> secondAdapter;
    private ArrayWheelAdapter<String> thirdAdapter;
    RelativeLayout pb;
    /**
     * Each of these is the matching wheel's index plus one, so index 0 gives 1. They start at 1 to
     * agree with the wheels' initial index 0 and with the initial url.
     */
    int type = 1;
    int level = 1;
    int team = 1;
    /**
     * The head ends in "?", so the parameters are appended straight after it with no separator.
     */
    String url_head = YetuUrl.BASE_URL_HEAD + "integral-rule-new/index_t3?";
    /**
     * This default must stay in step with the initial values of type, level and team above, since
     * nothing rebuilds it before the first load.
     */
    String url = url_head + "type=1&level=1&team=1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is kept as the Context for every adapter, including the ones the
        // handler rebuilds later.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_rule_iron, container, false);
        // initview must run first because it looks up the wheel views that initHorizentalWheel
        // configures.
        initview(view);
        initHorizentalWheel();

        return view;
    }

    private void initview(View view) {
        mWebView = (WebView) view.findViewById(R.id.mWebView);
        mWebView.setWebChromeClient(new WCC());
        mWebView.setWebViewClient(new WVC());
        mWebView.getSettings().setDomStorageEnabled(true); // 允许html文件用localStorage
        // The default page starts loading here, before any wheel has been set up.
        mWebView.loadUrl(url);

        firstWheel = (AbstractWheel) view.findViewById(R.id.whvRuleFirst);
        secendWheel = (AbstractWheel) view.findViewById(R.id.whvRuleSecond);
        thirdWheel = (AbstractWheel) view.findViewById(R.id.whvRuleThird);
        pb = (RelativeLayout) view.findViewById(R.id.rlProgress);
    }

    //初始化
    @SuppressLint("NewApi")
    private void initHorizentalWheel() {
        // Two entries, so index 0 gives type=1 and index 1 gives type=2 in the handler.
        firstAdapter = new ArrayWheelAdapter<String>(context, new String[]{"" + getString(R.string.str_yetu_jifen), "CTSA"});
        firstAdapter.setItemResource(R.layout.wheel_text_rule);
        // Names the TextView inside wheel_text_rule that receives each label.
        firstAdapter.setItemTextResource(androidx.media.R.id.text);
        firstAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        firstWheel.setViewAdapter(firstAdapter);
        firstWheel.setCurrentItem(0);

        //first whv滑动
        firstWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // The reload is handed to myHandler rather than done inside the scroll callback,
                // so it runs in a later pass of the handler's looper.
                Message msg = new Message();
                msg.what = 1;
                myHandler.sendMessage(msg);
            }
        });

        // second whv
        secondAdapter = new ArrayWheelAdapter<String>(context, new String[]{getResources().getString(R.string.A_Level),
                getResources().getString(R.string.B_Level), getResources().getString(R.string.C_Level),
                getResources().getString(R.string.D_Level)});
        // Four level labels, so index + 1 gives level=1 to level=4.
        secondAdapter.setItemResource(R.layout.wheel_text_rule);
        secondAdapter.setItemTextResource(androidx.media.R.id.text);
        secondAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        secendWheel.setViewAdapter(secondAdapter);
        secendWheel.setCurrentItem(0);

        //second whv
        secendWheel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The same adapter is set again after every layout change of this wheel, for
                // example after it is shown again by case 1.
                secendWheel.setViewAdapter(secondAdapter);
            }
        });
        //second whv 滑动
        secendWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                wheel.invalidate(0, 0, 0, 0);
                Message msg = new Message();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }
        });

        //third whv
        thirdAdapter = new ArrayWheelAdapter<String>(context, new String[]{getString(R.string.personal), getString(R.string.tuanti)});
        // Two labels (personal, team), so index + 1 gives team=1 or team=2.
        thirdAdapter.setItemResource(R.layout.wheel_text_rule);
        thirdAdapter.setItemTextResource(androidx.media.R.id.text);
        thirdAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        thirdWheel.setViewAdapter(thirdAdapter);
        thirdWheel.setCurrentItem(0);

        //third whv  adapter
        thirdWheel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                thirdWheel.setViewAdapter(thirdAdapter);
            }
        });
        //third whv 滑动
        thirdWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                Message msg = new Message();
                msg.what = 3;
                myHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created in a field initializer, the handler uses the looper of the thread that builds the
     * fragment, normally the main thread, so it can touch the views. As an anonymous inner class
     * it keeps a reference to this fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty document replaces the old rules at once, so the previous page is
                    // not shown while the new URL loads.
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    type = firstWheel.getCurrentItem() + 1;
                    // Only type 1 shows the level wheel; for type 2 it is hidden, while level
                    // keeps its last value and still goes into the URL. Both branches rebuild the
                    // third adapter the same way and put it back at index 0.
                    if (type == 1) {
                        secendWheel.setVisibility(View.VISIBLE);
                        // This background is replaced right after by refreshWheelBg.
                        thirdWheel.setBackgroundResource(R.drawable.board_bg_sixth_new);

                        thirdAdapter = new ArrayWheelAdapter<String>(context, new String[]{getString(R.string.personal), getString(R.string.tuanti)});
                        thirdAdapter.setItemResource(R.layout.wheel_text_rule);
                        thirdAdapter.setItemTextResource(androidx.media.R.id.text);
                        thirdAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        thirdWheel.setViewAdapter(thirdAdapter);

                        thirdWheel.setCurrentItem(0);
                    } else {
                        thirdWheel.setBackgroundResource(R.drawable.board_bg_sixth_new);
                        secendWheel.setVisibility(View.GONE);
                        thirdAdapter = new ArrayWheelAdapter<String>(context, new String[]{getString(R.string.personal), getString(R.string.tuanti)});
                        thirdAdapter.setItemResource(R.layout.wheel_text_rule);
                        thirdAdapter.setItemTextResource(androidx.media.R.id.text);
                        thirdAdapter.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        thirdWheel.setViewAdapter(thirdAdapter);
                        thirdWheel.setCurrentItem(0);
                    }
                    team = thirdWheel.getCurrentItem() + 1;
                    // The URL always carries all three parameters; level keeps its last value and
                    // team follows the reset third wheel. Example: type=2&level=3&team=1.
                    url = url_head + "type=" + type + "&level=" + level + "&team=" + team;
                    mWebView.loadUrl(url);
                    // Must come after the visibility change above, because refreshWheelBg picks
                    // the background from the level wheel's visibility.
                    refreshWheelBg();
                    break;
                case 2:
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    // Only level changes; type and team keep their values, so type=1, team=2 and
                    // the level wheel at index 2 load type=1&level=3&team=2.
                    level = secendWheel.getCurrentItem() + 1;
                    url = url_head + "type=" + type + "&level=" + level + "&team=" + team;
                    mWebView.loadUrl(url);
                    break;
                case 3:
                    mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    // Type and level are kept; the third wheel at index 1 gives team=2.
                    team = thirdWheel.getCurrentItem() + 1;
                    team = thirdWheel.getCurrentItem() + 1;
                    url = url_head + "type=" + type + "&level=" + level + "&team=" + team;
                    mWebView.loadUrl(url);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 刷新WheelView背景
     */
    private void refreshWheelBg() {
        // Visible level wheel (type 1) gives the sixth background; hidden (type 2) gives the fivth
        // one.
        if (secendWheel.getVisibility() == View.VISIBLE) {
            thirdWheel.setBackgroundResource(R.drawable.board_bg_sixth);
        } else {
            thirdWheel.setBackgroundResource(R.drawable.board_bg_fivth);
        }
    }

    /**
     * While a load is below 100 percent the WebView is hidden behind the progress overlay pb; at
     * 100 the two swap back. The blank document loaded by each handler case also passes through
     * this.
     */
    class WCC extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {// 页面加载完成
                pb.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            } else {// 页面正在加载
                pb.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        }
    }

    /**
     * Set as the WebView's client in initview; errors get the default WebViewClient handling.
     */
    class WVC extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
