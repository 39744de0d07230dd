package com.renrebex.event;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.locus.ActivityTrackSelect;
import com.renrebex.locus.ActivityTrackingVersionThree;
import com.renrebex.message.ChatActivity;
import com.renrebex.utils.LogT;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.HashMap;

/**
 * Silences the lint warning for the JavaScript enabled in initUI, which the bridge pages rely on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActivityOnlineEventWeb extends ModelActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar webProgressBar;
    private String url;//web请求地址
    private String pageType;//页面类型，详情： "detail"   其他： "else"

    private View shareButton;
    /**
     * While true, onBackPressed reloads eventDetailUrl instead of walking history; it is set after
     * history is cleared and reset by that reload or by any title other than "报名详情".
     */
    private boolean isBackToEventDetail;
    /**
     * One-shot request to clear WebView history, armed by fromWhere "paySuccess" or bridgeGoBack
     * and consumed by the next doUpdateVisitedHistory.
     */
    private boolean isClearHistory;
    private String eventDetailUrl = "";
    private String eventTitle = "";
    /**
     * Latest page title; it starts empty so the equals() calls in onPageFinished have a value
     * before any title arrives.
     */
    private String title = "";
    private String imageUrl = "";
    private String fromWhere = "";
    private ActivityOnlineEventWeb context;
    /**
     * Created only by showShareWindow, while mPopupWindows is created only by onMoreBtnClick; the
     * onClick cases that dismiss them depend on that order.
     */
    private SelectPicPopupWindow menuWindow;
    private PopupWindow mPopupWindows;
    private ShowShare showShare;
    private String shareContent;
    private PaySuccessReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_event);
        showShare = new ShowShare();
        context = this;
        // getStringExtra returns null for a missing extra, which replaces the "" defaults of these
        // fields.
        url = getIntent().getStringExtra("url");
        eventDetailUrl = getIntent().getStringExtra("eventDetailUrl");
        eventTitle = getIntent().getStringExtra("eventTitle");
        imageUrl = getIntent().getStringExtra("imageUrl");
        fromWhere = getIntent().getStringExtra("fromWhere");

        //清除历史记录
        if ("paySuccess".equals(fromWhere)) {
            isClearHistory = true;
        }
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        shareContent = getString(R.string.online_event_share_content);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

        // Clicks go to onClick, which opens the more menu when the id is btnInfoOne.
        shareButton = getFirstButton(R.drawable.nav_icon_more, "", 0);
        shareButton.setOnClickListener(this);

        initUI();

        // ActivityPayOnline broadcasts "paySuccess" after a successful payment, and this receiver
        // then finishes the screen.
        receiver = new PaySuccessReceiver();
        IntentFilter successFilter = new IntentFilter();
        successFilter.addAction("paySuccess");
        registerReceiver(receiver, successFilter);
    }

    private void initUI() {
        TextView tvCenterTitle = (TextView) findViewById(R.id.txtCenterTitle);
        // Allows long page titles to wrap onto a second line.
        tvCenterTitle.setSingleLine(false);
        tvCenterTitle.setLines(2);
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        webView = (WebView) findViewById(R.id.webView);
        //设置不用缓存，只从网络获取数据
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //设置支持DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //设置WebViewClient
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogT.d("请求地址："+url);
                //提交报名
                if (url.startsWith("wildtoh5://bridgeOrderSubmit")) {
                    Intent intent = new Intent(context, ActivityPayOnline.class);
                    // Query parameters are passed on as strings, and a missing one becomes a null
                    // extra.
                    intent.putExtra("orderId", Uri.parse(url).getQueryParameter("order_id"));
                    intent.putExtra("cost", Uri.parse(url).getQueryParameter("price"));
                    intent.putExtra("userId", Uri.parse(url).getQueryParameter("user_id"));
                    intent.putExtra("eventDetailUrl", eventDetailUrl);
                    intent.putExtra("eventTitle", eventTitle);
                    intent.putExtra("imageUrl", imageUrl);
                    startActivity(intent);
                    //返回
                } else if (url.startsWith("wildtoh5://bridgeGoBack")) {
                    // Only arms the clear; the next doUpdateVisitedHistory performs it and turns
                    // on isBackToEventDetail.
                    isClearHistory = true;
                    //部落酱
                } else if (url.startsWith("wildtoh5://bridgeRobot")) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("user_id", "Sowmis");
                    intent.putExtra("fromWhere", "message");
                    intent.putExtra("icon", "http://www.trailapp.example/image/icon_my_Secretary.png");
                    intent.putExtra("nikeName", getString(R.string.str_yetu_secretary));
                    intent.putExtra("targettype", "1");
                    startActivity(intent);
                    // 复制到剪贴板
                } else if (url.startsWith("wildtoh5://bridgeCopy")) {
                    String content = Uri.parse(url).getQueryParameter("order_id");
                    YetuUtils.copy(content, context);
                    //拨打电话
                } else if (url.startsWith("wildtoh5://bridgePhone")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.parse(url).getQueryParameter("phone_number")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    //轨迹记录
                } else if (url.startsWith("wildtoh5://bridgeTrackRecord")) {
                    String flag = Uri.parse(url).getQueryParameter("flag");
                    // Flag "1" opens ActivityTrackSelect with selectIndex "1" and "2" opens
                    // ActivityTrackingVersionThree; any other value opens nothing, though the URL
                    // is still consumed below.
                    if ("1".equals(flag)) {
                        Intent intent = new Intent(context, ActivityTrackSelect.class);
                        intent.putExtra("selectIndex", "1");
                        startActivity(intent);
                    } else if ("2".equals(flag)) {
                        Intent intent = new Intent(context, ActivityTrackingVersionThree.class);
                        startActivity(intent);
                    }
                }
                if (url.startsWith("wildtoh5://bridge")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Keeps the URL of the page being shown, so the menu's refresh, copy and browser
                // actions work on it rather than on the start URL.
                context.url = url;
                // The title is the last one stored by onReceivedTitle, so pageType follows
                // whichever title arrived before this callback.
                if (title.equals("报名详情")) {
                    pageType = "detail";
                } else {
                    pageType = "else";
                }
                //统计轨迹报名详情
                if (pageType.equals("detail")&&!isBackToEventDetail) {
                    //统计完赛证书
                    if (title.equals("完赛证书")) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("来源", "报名详情");
                        StatisticsTrackUtil.track(getApplicationContext(), "轨迹详情-完赛信息-查看证书", map);
                        StatisticsTrackUtil.trackMob(getApplicationContext(), "trackDetail_achievement_cert", map);
                    } else {
                        if (url.startsWith("wildtoh5://detail")) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("来源", "报名详情");
                            StatisticsTrackUtil.track(getApplicationContext(), "线上赛-赛事详情", map);
                            StatisticsTrackUtil.trackMob(getApplicationContext(), "onlineEvent_detail", map);
                        }
                    }
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing after super has recorded the new entry leaves the current page as the
                // only entry, so canGoBack() is false and Back is handled through
                // isBackToEventDetail.
                if (isClearHistory) {
                    webView.clearHistory();
                    isBackToEventDetail = true;
                    isClearHistory = false;
                }
            }
        });
        webView.loadUrl(url);
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void onClick(View v) {

        // The nav button opens the menu; the other ids belong to menu and share items whose
        // listeners are set in onMoreBtnClick and showShareWindow.
        if (v.getId() == R.id.btnInfoOne) {
            onMoreBtnClick(v);
        }
        switch (v.getId()) {

            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;

            case R.id.share:

                mPopupWindows.dismiss();
                //显示分享界面
                showShareWindow();
                break;

            case R.id.browser:

                mPopupWindows.dismiss();
                //打开浏览器
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // url holds the page last finished loading, or the start URL before any page
                // finishes.
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                break;

            case R.id.refresh:

                mPopupWindows.dismiss();
                webView.loadUrl(url);
                break;

            case R.id.copy:

                YetuUtils.copy(url ,getApplicationContext());
                mPopupWindows.dismiss();
                break;


            case R.id.share_weixin_friend:
                menuWindow.dismiss();
                // Every share target uses the event title, detail URL and image from the intent,
                // not the page currently shown.
                showShare.showShareWeiXinFriend(context, false, eventTitle, shareContent, eventDetailUrl, imageUrl,false);
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(context, false, eventTitle, shareContent, eventDetailUrl, imageUrl,false);
                break;
            case R.id.share_qq:
                menuWindow.dismiss();
                showShare.showShareQQ(context, true, eventTitle, shareContent, eventDetailUrl, imageUrl,false);
                break;
            case R.id.share_sina:
                menuWindow.dismiss();
                // This target takes the share text and the link joined into a single string.
                showShare.showShareXinlangWeibo(context, false, shareContent + eventDetailUrl, imageUrl, false);
                break;
            case R.id.share_qzone:
                menuWindow.dismiss();
                showShare.showShareQQZone(context, true, eventTitle, shareContent, eventDetailUrl, imageUrl,false);
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();
                showShare.showShareFacebook(context, true, eventTitle, shareContent, eventDetailUrl, imageUrl,false);
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();
                showShare.showShareTwitter(context, true, eventTitle, shareContent, eventDetailUrl, imageUrl,false);
                break;
        }
    }

    private void onMoreBtnClick(View view) {
        // A new view and popup are built on each click, so the listeners below are wired again
        // every time.
        View mPopView = LayoutInflater.from(this).inflate(R.layout.layout_h5_menu, null);
        //第一个参数为填充的视图
        mPopupWindows = new PopupWindow(mPopView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置背景图片
        mPopupWindows.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置点击范围
        mPopupWindows.setOutsideTouchable(true);
        //设置动画效果
        mPopupWindows.setAnimationStyle(R.style.AnimFadeStyle);
        if (mPopupWindows.isShowing()) {
            mPopupWindows.dismiss();
        } else {
            //计算偏移量
            int xoffInPixels = UIHelper.dip2px(context, 85.0F);  //显示在右侧，只有右侧距离边框长一点
            int yoffInPixels = UIHelper.dip2px(context, 16.0F);  //向下偏移一点距离
            mPopupWindows.showAsDropDown(view, -xoffInPixels, yoffInPixels);
        }

        TextView refresh = (TextView) mPopView.findViewById(R.id.refresh);//刷新
        TextView share = (TextView) mPopView.findViewById(R.id.share);//分享
        TextView copy = (TextView) mPopView.findViewById(R.id.copy);//拷贝链接
        TextView browser = (TextView) mPopView.findViewById(R.id.browser);

        // Sharing is hidden on pages whose title is one of these four.
        if("常见问题".equals(title)||"免责声明".equals(title)||"赛事榜单".equals(title)||"订单信息".equals(title)){
            share.setVisibility(View.GONE);
        }else{
            share.setVisibility(View.VISIBLE);
        }

        refresh.setOnClickListener(this);
        share.setOnClickListener(this);
        copy.setOnClickListener(this);
        browser.setOnClickListener(this);
    }

    private void showShareWindow() {
        // Rebuilt on each share; passing this as the listener sends the share-target clicks back
        // to onClick.
        menuWindow = new SelectPicPopupWindow();
        //实例化SelectPicPopupWindow
        menuWindow.CreateSharePopupWindow(context, this);
        //显示窗口
        menuWindow.showAtLocation((View) this.getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    @Override
    public void onBackPressed() {
        //判断当前界面
        if (isBackToEventDetail) {
            webView.loadUrl(eventDetailUrl);
            isBackToEventDetail = false;
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Client callbacks are detached before destroy(), and webView is nulled so the destroyed
        // instance is not used again.
        webView.destroyDrawingCache();
        webView.clearCache(true);
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
        // receiver is assigned in onCreate, so this unregisters what onCreate registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // At 100 the bar is set GONE; below 100, only an INVISIBLE bar is made visible again
            // before the progress is set.
            if (progress == 100) {
                webProgressBar.setVisibility(View.GONE);
            } else {
                if (View.INVISIBLE == webProgressBar.getVisibility()) {
                    webProgressBar.setVisibility(View.VISIBLE);
                }
                webProgressBar.setProgress(progress);
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Stores the title on the activity, where onPageFinished and onMoreBtnClick read it.
            ActivityOnlineEventWeb.this.context.title = title;
            setCenterTitle(0, title);
            // Any page other than the detail page ends the special Back handling.
            if (!"报名详情".equals(title)) {
                //更新参数
                isBackToEventDetail = false;
            }
        }
    }

    class PaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "paySuccess" broadcast closes this page; the payment screen opens the order list
            // itself.
            finish();
        }
    }
}
