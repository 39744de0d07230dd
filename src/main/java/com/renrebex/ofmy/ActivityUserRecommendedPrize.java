/*
 * Shows the web page named by the launching intent's "url" extra in a WebView, with a toolbar menu
 * to reload, share, copy the link or open it in a browser, and a long press that saves images into
 * the system gallery. When the "type" extra is "1", it loads a sound, vibrates once and listens
 * for shakes: each shake plays the sound and vibrates, stops listening, and resumes after two
 * seconds unless the activity is gone. A script from the assets folder is run on every loaded
 * resource, and the "imagelistener" bridge lets page script open images in a pager. onClick serves
 * both the menu popup and the share popup, so each popup must have been created before its buttons
 * fire.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.Guanggao;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.DownPicUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.SelectPicPopupWindow;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityUserRecommendedPrize extends ModelActivity implements View.OnClickListener {
    private WebView webView;

    private PopupWindow mPopupWindows;
    private ProgressBar webProgressBar;
    private RelativeLayout rlProgressBar;//活动封面
    private boolean canTouch;
    /**
     * Starting URL used by refresh, copy and browser; it is set only in onCreate, so these act on
     * the first page even after in-page navigation.
     */
    private String tinyurl = "";
    private String typeTwo = "";
    /**
     * Starts as the "title" extra and is overwritten by each page title received, so shares made
     * after loading use the page's title.
     */
    private String title = "";
    private String mContent = "";
    /**
     * Starts as the "image" extra and is replaced by the first image of each openImage call; it is
     * the image passed to every share target.
     */
    private String imageUrl = "";
    private ShowShare showShare;
    private SelectPicPopupWindow menuWindow;
    private String shareUrl;
    private ActivityUserRecommendedPrize context;
    private SoundPool sndPool;
    /**
     * Maps slots 0 and 1 to SoundPool sample ids; it is filled on a background thread in
     * loadSound, so entries appear only once that thread has loaded them.
     */
    private HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();
    Vibrator mVibrator;
    private RelativeLayout rlwebview;
    /**
     * When this is null no settings are applied, no page is loaded and neither the WebViewClient
     * nor the JS bridge is set, but the chrome client and long-press handler still are.
     */
    private String Active_url;
    /**
     * Created only when type is "1", which is why onDestroy checks it for null.
     */
    ShakeListener mShakeListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_recommend_prize);
        showShare = new ShowShare();
        context = this;
        // Assumes the intent carries extras; the one "url" value feeds Active_url, tinyurl and
        // shareUrl.
        Active_url = getIntent().getExtras().getString("url");
        tinyurl = Active_url;
        typeTwo = getIntent().getExtras().getString("type");
        title = getIntent().getExtras().getString("title");
        imageUrl = getIntent().getExtras().getString("image");
        shareUrl = getIntent().getExtras().getString("url");
        mContent = getString(R.string.share_content);
        // initWebView runs before initUI because the back handlers set up there call webView.
        initWebView();
        initUI();
        // Fetched before the type check because startVibrato, called just below, uses it.
        mVibrator = (Vibrator) getApplication()
                .getSystemService(VIBRATOR_SERVICE);
        // Only type "1" turns on shake mode: the sound starts loading and the vibration pattern
        // plays once at once.
        if("1".equals(typeTwo)) {
            loadSound();
            startVibrato();
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    // Listening stops first so shakes during the two-second feedback cannot
                    // trigger it again.
                    mShakeListener.stop();
                    // Plays the sample in slot 0 at full left and right volume, priority 0, no
                    // loop, at 1.2 times normal speed.
                    sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1.2f);
                    startVibrato();
                    // 延迟2s执行
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 声音停止
                            sndPool.stop(0);
                            //停止震动
                            mVibrator.cancel();
                            // A page left within the two seconds has stopped listening in
                            // onDestroy, and is not made to listen again.
                            if (!isDestroyed())
                                mShakeListener.start();
                        }
                    }, 2000);
                }


            });
        }
    }
    //开启震动
    public void startVibrato()
    {
        // The pattern alternates off and on times: wait 500 ms, vibrate 200, wait 500, vibrate
        // 200, about 1.4 s in all; repeat -1 plays it once.
        mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个{}里面是预制的震动时长和间隔长度，
    }
    //初始化声音资源
    private void loadSound()
    {
        // At most two streams play at once, on the system audio stream.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        // Asset loading runs off the main thread so onCreate is not held up; both slots load the
        // same file.
        new Thread() {
            public void run() {
                try {
                    // On an IOException the trace is printed and the map is left without that
                    // entry.
                    soundPoolMap.put(0, sndPool.load(getAssets().openFd(
                            "mine.wav"), 1));;
                    soundPoolMap.put(1, sndPool.load(getAssets().openFd(
                            "mine.wav"), 1));;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }
    private void initUI() {
        setFirstTitle(0, getString(R.string.back));
        // Clicks on the more button reach onClick, which opens the menu when the view id is
        // btnInfoOne.
        getFirstButton(R.drawable.nav_icon_more
                , "", 0).setOnClickListener(this);

        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);

        rlProgressBar = (RelativeLayout) findViewById(R.id.prize_cover);

        new Guanggao();

        // Both header back controls step back through web history first and finish only when there
        // is none, as the hardware back key does.
        findViewById(R.id.llHeadBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
        findViewById(R.id.tvModelBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        rlwebview = (RelativeLayout) findViewById(R.id.rlwebview);
        webView = (WebView) findViewById(R.id.webViewNew);

        if (Active_url != null) {
            if (webView != null) {
                if (webView.getSettings() != null) {
                    webView.getSettings()
                            .setUseWideViewPort(true);
                    webView.getSettings()
                            .setJavaScriptCanOpenWindowsAutomatically(true);
                    webView.getSettings()
                            .setSupportZoom(true);
                    webView.getSettings()
                            .setBuiltInZoomControls(true);
                    webView.getSettings()
                            .setLoadWithOverviewMode(true);
                    webView.getSettings()
                            .setAppCacheEnabled(true);
                    webView.getSettings()
                            .setDomStorageEnabled(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    webView.getSettings().setCacheMode(-1);//-1表示使用默认的缓存方式，
                }
            }

            webView.loadUrl(Active_url);
            // Exposes JavascriptInterfaces to page script as the global object "imagelistener", so
            // pages can call imagelistener.openImage.
            webView.addJavascriptInterface(new JavascriptInterfaces(this), "imagelistener");

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onLoadResource(WebView webView, String s) {
                    super.onLoadResource(webView, s);
                    // Runs for every resource, so the asset script is read and run many times on
                    // each page.
                    addImageClickListener();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Falls back to the default, so the WebView itself loads the clicked link.
                    return super.shouldOverrideUrlLoading(view, url);
                }

            });

        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // At 100 the bar is hidden and canTouch is set.
                if (progress == 100) {
                    webProgressBar.setVisibility(View.GONE);
                    canTouch = true;
                } else {
                    // Only an INVISIBLE bar is shown again; a bar set to GONE at 100 stays GONE on
                    // later loads.
                    if (View.INVISIBLE == webProgressBar.getVisibility()) {
                        webProgressBar.setVisibility(View.VISIBLE);

                    }
                    webProgressBar.setProgress(progress);
                }

                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // The page title replaces the extra and becomes the title used in shares.
                ActivityUserRecommendedPrize.this.title = title;
                setCenterTitle(0, ActivityUserRecommendedPrize.this.title);
            }
        });

        // Made on the main thread in onCreate, so its messages are handled there.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // msg.obj is the full path of the downloaded file and its last "/" segment is the
                // gallery title, e.g. "/sdcard/pics/a.jpg" gives "a.jpg".
                String fileName = (String) msg.obj;
                String[] _path = fileName.split("/");
                String fileNameNew = _path[_path.length - 1];

                //利用系统的方法插入一副照片至系统的照片墙
                try {
                    // If the file is not found the trace is printed, but the scan broadcast and
                    // success tip below still run.
                    MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), fileName, fileNameNew, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                //刷新图片库
                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
                YetuUtils.showCustomTip("图片保存图库成功:" + fileName, false);
            }
        };

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                //判断是否是图片,如果是就获取它的地址
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // Only plain images and linked images open the save dialog; every long press
                // returns true, so the WebView's default long-press handling never runs.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    YetuDialog.showBasicDialog(context, "",
                            getString(R.string.str_save_pic),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // For these hit types getExtra holds the image URL; the
                                    // finished path is sent through the handler so the gallery
                                    // insert runs on the main thread.
                                    DownPicUtil.downPic(hitTestResult.getExtra(), new DownPicUtil.DownFinishListener() {
                                        @Override
                                        public void getDownPath(String filePath) {

                                            YetuUtils.showCustomTip("下载完成", false);
                                            Message msg = Message.obtain();
                                            msg.obj = filePath;
                                            handler.sendMessage(msg);
                                        }
                                    });
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                                // The negative button only closes the dialog.
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            });
                }
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {

        // The more button is matched before the switch; its id is not among the cases, so it only
        // opens the menu.
        if (v.getId() == R.id.btnInfoOne) {
            onMoreBtnClick(v);
        }
        switch (v.getId()) {
            // Menu cases dismiss mPopupWindows, which exists only after onMoreBtnClick; share
            // cases use menuWindow, made in showShareWindow.
            case R.id.refresh:
                mPopupWindows.dismiss();
                // Reloads the starting URL, not the page now shown.
                webView.loadUrl(tinyurl);
                break;
            case R.id.share:
                mPopupWindows.dismiss();
                showShareWindow();
                break;
            case R.id.copy:
                YetuUtils.copy(tinyurl, getApplicationContext());
                mPopupWindows.dismiss();
                break;
            case R.id.browser:
                mPopupWindows.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Hands the starting URL to whichever app handles VIEW for it.
                Uri content_uri_browsers = Uri.parse(tinyurl);
                intent.setData(content_uri_browsers);
                startActivity(intent);
                break;

            case R.id.share_sina:
                menuWindow.dismiss();
                // Sina Weibo gets title and URL joined into one text; the other targets get title,
                // content and URL separately.
                showShare.showShareXinlangWeibo(context, false, title + shareUrl, imageUrl, false);
                break;
            case R.id.share_qq:
                menuWindow.dismiss();
                showShare.showShareQQ(context, true, title, mContent, shareUrl, imageUrl, false);
                break;
            case R.id.share_qzone:
                menuWindow.dismiss();
                showShare.showShareQQZone(context, true, title, mContent, shareUrl, imageUrl, false);
                break;
            case R.id.share_weixin_friend:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriend(context, false, title, mContent, shareUrl, imageUrl, false);

                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(context, false, title, mContent, shareUrl, imageUrl, false);
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();
                showShare.showShareTwitter(context, true, title, mContent, shareUrl, imageUrl, false);
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();
                showShare.showShareFacebook(context, true, title, mContent, shareUrl, imageUrl, false);
                break;
            case R.id.btn_cancel:

                menuWindow.dismiss();

                break;
            default:
                break;
        }
    }

    private void onMoreBtnClick(View v) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // 填充布局
        View popUpView = mLayoutInflater.inflate(R.layout.layout_h5_menu, null);
        // A new focusable popup is built on each click from a freshly inflated layout.
        mPopupWindows = new PopupWindow(popUpView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A transparent background with outside touch enabled lets a tap outside the popup close
        // it.
        mPopupWindows.setBackgroundDrawable(new ColorDrawable(0));
        // 设置其他可触
        mPopupWindows.setOutsideTouchable(true);

        mPopupWindows.setAnimationStyle(R.style.AnimFadeStyle);

        // 判断悬浮窗口是否展示，若展示则销毁，否则展示
        if (mPopupWindows.isShowing()) {
            mPopupWindows.dismiss();
        } else {
            // Places the menu 85 dp left of and 16 dp below the button's lower-left corner,
            // converted to pixels.
            int msW = UIHelper.dip2px(context, 85);
            int msH = UIHelper.dip2px(context, 16);
            mPopupWindows.showAsDropDown(v, -msW, msH);
        }

        TextView refresh = (TextView) popUpView.findViewById(R.id.refresh);
        TextView share = (TextView) popUpView.findViewById(R.id.share);
        TextView copy = (TextView) popUpView.findViewById(R.id.copy);
        TextView browser = (TextView) popUpView.findViewById(R.id.browser);
        // Menu items route back to this activity's onClick.
        refresh.setOnClickListener(this);
        share.setOnClickListener(this);
        copy.setOnClickListener(this);
        browser.setOnClickListener(this);
    }

    private void showShareWindow() {
        menuWindow = new SelectPicPopupWindow();
        // This activity is the listener, so the share buttons reach onClick's share cases.
        menuWindow.CreateSharePopupWindow(this, this);
        menuWindow.showAtLocation((View) this.getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    public class JavascriptInterfaces {

        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img, int index) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            Bundle bundle = new Bundle();

            intent.putExtra("need_what_type", 2);

            intent.putExtra("image_index", index);

            List<UserPhotoDataEntity.PhotoData> list =new ArrayList<>();
            String[] imgs = img.split(",");
            for(String pic:imgs){
                UserPhotoDataEntity.PhotoData data=new UserPhotoDataEntity.PhotoData();
                data.setImage_url(pic);
                list.add(data);
            }
            // An empty img still splits into one empty entry, so get(0) does not throw; that
            // entry's URL becomes the share image.
            imageUrl=list.get(0).getImage_url();

            // ArrayList is Serializable, so the list can travel in the bundle as is.
            bundle.putSerializable("photo_detail",
                    (Serializable) list);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void addImageClickListener() {
        String jsStr = getFromAssets("imageload.js");
        // An empty result, from a missing or unreadable asset, skips the load.
        if (!TextUtils.isEmpty(jsStr))
            webView.loadUrl(jsStr);
    }

    /**
     * Lines are joined with no separator, so the script must not rely on line breaks: a // comment
     * would swallow all code after it. Any exception yields an empty string.
     */
    private String getFromAssets(String fileName) {
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;

            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With web history, back steps the page back and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  //表示按返回键 时的操作
            webView.goBack();   //后退
            return true;    //已处理

        }

        // With no history the activity finishes and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            ActivityUserRecommendedPrize.this.finish();
        return false;
    }


    @Override

    protected void onDestroy() {

        // Detaches the web view and other children from their container before the activity is
        // destroyed.
        rlwebview.removeAllViewsInLayout();

        rlwebview.removeAllViews();

        // Null unless type was "1"; stopping it here also keeps the delayed restart from re-arming
        // it.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }

        super.onDestroy();
    }
}
