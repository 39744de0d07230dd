/*
 * Shows a finish-game certificate web page in a WebView and lets the user refresh it, share it,
 * copy its link or open it in a browser. initData reads the page URL and an optional MedalEntity
 * from the intent and builds the share subtitle; initWebView loads that URL; initUI wires the top
 * bar and hides the comment controls. onClick is the one listener for the top bar, the drop-down
 * menu and the share sheet. A JavaScript bridge message with images opens an image pager and fills
 * the photo list that supplies the share image. When storage permission is already held, a
 * screenshot listener opens the share sheet.
 */
package com.renrebex.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.ImformationCommentEntity;
import com.renrebex.entity.ImformationCommentWebEntity;
import com.renrebex.entity.MedalEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.information.WVJBWebViewClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ScreenShotListenManager;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFinishGameH5 extends ModelActivity implements
        View.OnClickListener {
    public WebView webView;
    /**
     * url comes from the intent and may be null; title is fixed in initData; subTitle stays null
     * unless a MedalEntity with both a name and a group name was passed.
     */
    private String url, title, subTitle;
    private WVJBWebViewClient webViewClient;
    private ShowShare showShare;
    private ProgressBar webProgressBar;
    private FrameLayout loadingPrograss;
    // 评论
    private ImformationCommentEntity imformationCommentEntity;
    private LinearLayout rlComment;
    private LinearLayout llSend;
    private TextView tvHint;
    private TextView tvSendReply;
    private Button shareButton;
    /**
     * Rebuilt on each three-dot click; the refresh, share, copy and browser handlers in onClick
     * dismiss this instance.
     */
    private PopupWindow mPopupWindows;
    /**
     * Created by showShareWindow with this activity as its click listener, so every share button
     * lands in onClick, which dismisses it first.
     */
    private SelectPicPopupWindow menuWindow; // 自定义的弹出框类
    private ImageView imgLoading;
    private MedalEntity entity;
    private ScreenShotListenManager manager;
    /**
     * Replaced by each bridge message that carries images; getShareImage reads only its first
     * entry.
     */
    ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info_detail);
        setCenterTitle(0, getResources().getString(R.string.game_credential));
        HashMap<String, Object> map = new HashMap<>();
        map.put("来源", "完赛信息");
        // Records the view-certificate event with the same source attribute in both tracking
        // calls.
        StatisticsTrackUtil.track(getApplicationContext(), "轨迹详情-完赛信息-查看证书", map);
        StatisticsTrackUtil.trackMob(getApplicationContext(),"trackDetail_achievement_cert",map);
        // initData must run before initWebView, because initWebView loads the url field that
        // initData sets.
        initData();
        initWebView();
        initUI();
        screenShot_Permission_Listener();
    }

    private void screenShot_Permission_Listener() {
        // Created whatever the permission state, so onDestroy always has a manager to stop.
        manager = ScreenShotListenManager.newInstance(this);

        // Request code 90 is the code that onRequestPermissionsResult checks; any result other
        // than 0 skips screenshot listening.
        int is = YetuUtils.checkStoragePermission(this, 90);

        // 只有已获得存储权限时才监听截屏并弹出分享
        if (is == 0) {
            manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {

                    // Each detected screenshot opens the share sheet one second later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showShareWindow();
                        }
                    }, 1000);


                }
            });
            manager.startListen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);

        // Only request code 90 is handled here. A denied or empty result shows a tip; a grant just
        // returns and does not start the screenshot listener.
        if (requestCode == 90) {

            if (grantResult == null || grantResult.length == 0 || grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                YetuUtils.showTip(R.string.no_storage_permission_screenshot);
                return;
            }
        }
    }

    private void initData() {
        title = "我的完赛证书";
        // The extra key is read exactly as written, so callers must put the URL under this same
        // key.
        url = getIntent().getStringExtra("gmae_finish_url");

        entity = (MedalEntity) getIntent().getSerializableExtra("MedalEntity");
        // Example: name "A" and group "B" give a subtitle containing "#A#" and "#B#". If either
        // value is missing, the share calls get a null subtitle.
        if (entity != null && entity.getName() != null && entity.getGroup_name() != null) {
            subTitle = "我在「示例应用」完成了「#" + entity.getName() + "#」#" + entity.getGroup_name() + "#";
        }
    }

    private void initUI() {
        setCenterTitle(1, "完赛证书");
        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        showShare = new ShowShare();
        String def = getResources().getString(R.string.back);
        setFirstTitle(0, def);
        // The share button's clicks go to onClick; the three-dot id there opens the drop-down
        // menu.
        shareButton = getFirstButton(R.drawable.select_operator, "", 0);
        shareButton.setOnClickListener(this);
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        loadingPrograss = (FrameLayout) findViewById(R.id.loadingPrograss);
        rlComment = (LinearLayout) findViewById(R.id.rlComment);
        // The comment bar and send row start hidden; onKeyDown swaps them back when the send row
        // is visible.
        rlComment.setVisibility(View.GONE);
        llSend = (LinearLayout) findViewById(R.id.llSend);
        llSend.setVisibility(View.GONE);
        // 评论
        imformationCommentEntity = new ImformationCommentEntity();
        new ImformationCommentWebEntity();
        tvHint = (TextView) findViewById(R.id.tvHint);
        tvSendReply = (TextView) findViewById(R.id.tvSendReply);
        // The reply button starts disabled.
        tvSendReply.setEnabled(false);
        tvSendReply.setOnClickListener(this);
    }


    private void initWebView() {
        webView = (WebView) findViewById(R.id.webViewNew);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setVisibility(View.VISIBLE);

        // On this first load a null url becomes an empty string.
        webView.loadUrl(url == null ? "" : url);

        webView.setWebChromeClient(new WebChromeClient());

        // The bridge client registers its JavaScript handlers in its constructor, so they exist
        // before setWebViewClient attaches it.
        webViewClient = new MyWebViewClient(webView, this);
        webViewClient.enableLogging();

        // LOAD_NO_CACHE makes every load, including menu refreshes, fetch from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WCC());

        // This load runs with the bridge client and the WCC progress handler installed.
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key priority: web history first, then collapse the send row back to the comment
        // bar, and otherwise close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        } else if (keyCode == KeyEvent.KEYCODE_BACK && llSend.getVisibility() == View.VISIBLE) {
            rlComment.setVisibility(View.VISIBLE);
            llSend.setVisibility(View.GONE);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private void onMoreBtnClick(View view) {

        // The menu layout is inflated anew on each call. The focusable popup with a transparent
        // background and outside touch enabled closes when the user taps outside it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_h5_menu, null);
        mPopupWindows = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindows.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindows.setOutsideTouchable(true);
        mPopupWindows.setAnimationStyle(R.style.AnimFadeStyle);
        if (mPopupWindows.isShowing()) {
            mPopupWindows.dismiss();
        } else {

            // The menu drops below the anchor, moved left 85dp and down 16dp; at density 2 that is
            // x = -170px and y = 32px.
            int offsetx = UIHelper.dip2px(ActivityFinishGameH5.this, 85f);
            int offsety = UIHelper.dip2px(this, 16f);
            mPopupWindows.showAsDropDown(view, -offsetx, offsety);
        }

        // All four menu items use this activity as listener, so their clicks are handled by the
        // cases in onClick.
        TextView refresh = (TextView) contentView.findViewById(R.id.refresh);
        TextView share = (TextView) contentView.findViewById(R.id.share);
        TextView copy = (TextView) contentView.findViewById(R.id.copy);
        TextView browser = (TextView) contentView.findViewById(R.id.browser);

        refresh.setOnClickListener(this);
        share.setOnClickListener(this);
        copy.setOnClickListener(this);
        browser.setOnClickListener(this);
    }

    /**
     * At 100% the progress bar and loading image go GONE. Below 100% the bar is shown again only
     * if it is INVISIBLE, so a bar left GONE by an earlier load stays hidden unless the refresh
     * case sets it VISIBLE first.
     */
    class WCC extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                webProgressBar.setVisibility(View.GONE);
                imgLoading.setVisibility(View.GONE);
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
    public void onClick(View v) {
        // Top bar, drop-down menu and share sheet buttons all route through this one switch by
        // view id.
        switch (v.getId()) {
            case R.id.llHeadBack:// 返回
                finish();
                break;
            case R.id.btnInfoOne:// 点击3点按钮
                onMoreBtnClick(v);
                break;
            case R.id.refresh:

                mPopupWindows.dismiss();
                // Resets the bar to visible at 0 before reloading, so WCC shows progress for the
                // new load.
                webProgressBar.setVisibility(View.VISIBLE);
                webProgressBar.setProgress(0);
                webView.loadUrl(url);

                break;
            case R.id.share:
                mPopupWindows.dismiss();
                showShareWindow();
                break;

            case R.id.copy:

                // Copies the page URL, not the current WebView location, through YetuUtils.
                YetuUtils.copy(url, getApplicationContext());
                mPopupWindows.dismiss();

                break;
            case R.id.browser:

                mPopupWindows.dismiss();
                // ACTION_VIEW with the page URL lets the system choose an app to open it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

                break;
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();
                // These first four targets take subtitle then title with a true flag; the share
                // image is null when no bridge message has delivered images.
                showShare.showShareFacebook(this, true, subTitle, title, url, getShareImage(), false);
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();
                showShare.showShareTwitter(this, true, subTitle, title, url, getShareImage(), false);
                break;
            case R.id.share_qq:
                menuWindow.dismiss();
                showShare.showShareQQ(this, true, subTitle, title, url, getShareImage(), false);
                break;
            case R.id.share_qzone:
                menuWindow.dismiss();
                showShare.showShareQQZone(this, true, subTitle, title, url, getShareImage(), false);
                break;
            case R.id.share_weixin_friend:
                menuWindow.dismiss();
                // These two targets take title before subtitle and pass false for the flag.
                showShare.showShareWeiXinFriend(this, false, title, subTitle, url, getShareImage(), false);
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(this, false, title, subTitle, url, getShareImage(), false);
                break;
            case R.id.share_sina:
                menuWindow.dismiss();
                // This target gets title and url joined into one text argument instead of separate
                // fields.
                showShare.showShareXinlangWeibo(this, false, title + url, getShareImage(), false);
                break;
            default:
                break;
        }
    }

    private void showShareWindow() {
        // Builds a new share sheet on each call and centers it over the activity's content view.
        menuWindow = new SelectPicPopupWindow();
        menuWindow.CreateSharePopupWindow(ActivityFinishGameH5.this, ActivityFinishGameH5.this);
        menuWindow.showAtLocation((View) ActivityFinishGameH5.this.getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    private String getShareImage() {
        // Returns the first image URL from the latest bridge message, or null if none has arrived.
        if (arrPhotoList != null && arrPhotoList.size() > 0) {
            return arrPhotoList.get(0).getImage_url();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the screenshot listener; manager is set in onCreate whether or not listening
        // started.
        if (manager != null) {
            manager.stopListen();
        }
        webView.destroyDrawingCache();
        webView.clearCache(true);
        // Clearing both clients before destroy stops further callbacks from reaching WCC or the
        // bridge.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
    }

    /**
     * webview 定义viewClient
     */
    class MyWebViewClient extends WVJBWebViewClient {
        public MyWebViewClient(WebView webView, Context context) {
            // This default handler gets bridge messages that name no handler. It replies at once,
            // then parses the data as ImformationCommentEntity JSON and opens the image pager at
            // curIndex.
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    callback.callback("Response for message from web js!");
                    if (data != null) {
                        imformationCommentEntity = new Gson().fromJson(data.toString(), ImformationCommentEntity.class);
                        Intent intent = new Intent(ActivityFinishGameH5.this, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("need_what_type", 5);
                        intent.putExtra("image_index", Integer.valueOf(imformationCommentEntity.getCurIndex()));
                        // A fresh list on each message means later shares use the first image of
                        // the most recent message.
                        arrPhotoList = new ArrayList<>();
                        ArrayList aryImg = imformationCommentEntity.getAryImg();
                        int imgSize = aryImg.size();
                        for (int i = 0; i < imgSize; i++) {
                            UserPhotoDataEntity.PhotoData entity = new UserPhotoDataEntity.PhotoData();
                            // Each element of aryImg becomes one PhotoData through its toString
                            // value.
                            entity.setImage_url(aryImg.get(i).toString());
                            arrPhotoList.add(entity);
                        }
                        bundle.putSerializable("photo_detail", arrPhotoList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Log.d("####", "request: data==null");
                    }
                }
            }, context);
            this.enableLogging();

            // Register a handler for use from javascript in the web page
            this.registerHandler("testObjcCallback", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback) {
                    callback.callback("Response from testObjcCallback!");
                }
            });

            // This is how to send a message to the webview
            this.send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                }
            });

            // Call a named javascript handler in the page
            JSONObject data = null;
            try {
                // Builds the payload for the named JavaScript handler; a parse failure only prints
                // the stack trace.
                data = new JSONObject("{\"foo\":\"before ready\" }");
                this.callHandler("testJavascriptHandler", data, new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Only delegates, keeping the bridge client's page-finished behaviour.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * Opens the image pager from a comma-separated list of image URLs. Example: "a.jpg,b.jpg" with
     * index 1 gives two PhotoData entries, and the pager starts on the second.
     */
    public class JavascriptInterfaces {

        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String str, int index) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("need_what_type", 5);
            intent.putExtra("image_index", index);
            ArrayList<UserPhotoDataEntity.PhotoData> aryList = new ArrayList<UserPhotoDataEntity.PhotoData>();
            // A string with no comma yields one entry, so a single URL opens a one-image pager.
            String[] imgUrls = str.split(",");
            for (String imgUrl : imgUrls) {
            }
            int imgSize = imgUrls.length;
            for (int i = 0; i < imgSize; i++) {
                UserPhotoDataEntity.PhotoData entity = new UserPhotoDataEntity.PhotoData();
                entity.setImage_url(imgUrls[i]);
                aryList.add(entity);
            }
            bundle.putSerializable("photo_detail", aryList);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }


    /**
     * Only delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
