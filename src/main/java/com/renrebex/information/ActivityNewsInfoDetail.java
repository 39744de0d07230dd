/*
 * Shows one news article in a WebView, with a bottom bar for comments, sharing and saving the
 * article to favourites. onCreate picks one of two start paths. If a "url" extra is present, that
 * page loads directly. Otherwise the article detail is fetched over HTTP, and its h5_url is loaded
 * once while its share and comment fields are stored. Page callbacks from the WebView client
 * switch the bottom bar and newsId as the user moves through in-page links. Taps inside the page
 * come back through the JavaScript bridge handler and open ads, comments, profiles or an image
 * pager. The comment, like and favourite actions each send a request whose listener updates the
 * same shared fields and views.
 */
package com.renrebex.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityNewsComment;
import com.renrebex.entity.ImformationCommentEntity;
import com.renrebex.entity.ImformationCommentWebEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityNewsInfoDetail extends ModelActivity implements OnClickListener {
    private LinearLayout rlComment;
    private LinearLayout llSend;
    private FrameLayout loadingPrograss;
    private RelativeLayout rlContainer;
    private View top_line;
    private EditText etReply;
    private TextView tvSendReply;
    private TextView tvHint;
    private String newsId;
    /**
     * Keeps the article id from the launching intent, so newsId can be restored whenever the
     * WebView is back on its first page.
     */
    private String oldNewsId;
    private TextView tvCommentNum;
    /**
     * Public so the nested WebView client and chrome client can reach the same instance that the
     * activity configures and destroys.
     */
    public  WebView webView;
    private ActivityNewsInfoDetail context;
    private ShowShare showShare;
    private Button shareButton;
    private ProgressBar webProgressBar;
    private ImageView imgLoading;
    private TextView tvCommentClick;
    private WVJBWebViewClient webViewClient;
    private SelectPicPopupWindow menuWindow;
    /**
     * True until the detail response has triggered the first load of h5_url, or until a direct
     * link was loaded. Later successful detail responses, such as after the reload button, then
     * update fields without reloading the page.
     */
    private boolean isFirst = true;
    private String source;
    /**
     * Favourite state as text: "1" means the article is saved, and anything else is treated as not
     * saved. It is flipped locally only after a favourite request succeeds.
     */
    private String iscollect = "0";
    /**
     * Favourite state as the detail response reported it. collectListener compares against it to
     * decide whether the state really changed.
     */
    private String is_old_coolect = "0";
    private ImageView ivLike;
    private TextView tvShareNum;
    private TextView tvComment;
    private String imageUrl;
    private String subTitle;
    private String title;
    private String shareUrl;
    /**
     * Page the refresh, copy and browser menu items act on. It is either the server's h5_url or,
     * in direct-link mode, the link extra.
     */
    private String h5_url;
    private String comment_num;
    private RelativeLayout relativeLayout;
    private LinearLayout mCommentLay;
    private LinearLayout mShareLay;
    private LinearLayout mLikeLay;
    private String src;
    private String category;
    /**
     * Value of the "url" intent extra, read in initUI. When non-empty, it replaces the detail
     * request entirely.
     */
    private String link;
    /**
     * Holds the last message decoded from the JavaScript bridge. zan() reads the comment id from
     * it, so a like always targets the most recently tapped comment.
     */
    private ImformationCommentEntity imformationCommentEntity;
    private ImformationCommentWebEntity imformationCommentWebEntity;
    private String content;
    private ViewGroup rlNetErrorContent;
    private PopupWindow mPopupWindows;
    private String newsType;
    /**
     * Set on every overridden navigation and cleared when a page becomes visible or finishes. It
     * lets the progress bar show only while a newly requested URL is loading.
     */
    private boolean isNewUrl = true;
    /**
     * Wall-clock time of the last onResume, used by onPause to report how many seconds the page
     * was viewed.
     */
    long startTime;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_info_detail);
        context = this;
        // initWebView must run before initUI, because the touch listener set here reads llSend.
        // initUI must run before the branch below, because it fills link and newsId from the
        // intent.
        initWebView();
        initUI();
        // An empty or absent "url" extra selects the article mode. Here the detail request
        // supplies h5_url and the bottom action bar is shown. Otherwise the link is loaded at
        // once, isFirst is cleared so a later detail response cannot replace the page, and the
        // link also becomes the share and menu URL.
        if (TextUtils.isEmpty(link)) {
            getNewsInfoDetail();
            relativeLayout.setVisibility(View.VISIBLE);
        } else {
            webView.loadUrl(link);
            webView.setVisibility(View.VISIBLE);
            isFirst = false;
            h5_url = shareUrl = link;
            loadingPrograss.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }

        findViewById(R.id.lin_back).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header back button steps back through WebView history first, and
                        // closes the activity only when there is no page left to return to.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }else
                        {
                            finish();
                        }
                    }
                }
        );

    }

    private void initUI() {
        mCommentLay = (LinearLayout) findViewById(R.id.lay_comment);
        mShareLay = (LinearLayout) findViewById(R.id.lay_share);
        mLikeLay = (LinearLayout) findViewById(R.id.lay_Like);
        ivLike = (ImageView) findViewById(R.id.ivLike);
        tvShareNum = (TextView) findViewById(R.id.tvShareNum);
        top_line = findViewById(R.id.top_line);
        mCommentLay.setOnClickListener(this);
        mShareLay.setOnClickListener(this);
        mLikeLay.setOnClickListener(this);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        relativeLayout = (RelativeLayout) findViewById(R.id.lay_bottom);
        // The retry button in the network-error view shows the loader again and repeats the detail
        // request with the current newsId.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingPrograss.setVisibility(View.VISIBLE);
                rlNetErrorContent.setVisibility(View.GONE);
                getNewsInfoDetail();
            }
        });

        showShare = new ShowShare();
        hideHead();
        setFirstTitle(0, getResources().getString(R.string.back));
        // The header button opens the refresh/share/copy/browser menu through onClick, which
        // routes btnInfoOne and btnInfoTwo to onMoreBtnClick.
        shareButton = getFirstButton(R.drawable.select_operator, "", 0);
        shareButton.setOnClickListener(this);

        Intent intent = getIntent();
        // newsId and oldNewsId start equal. Only the page callbacks may later point newsId at
        // another article.
        newsId =oldNewsId= intent.getStringExtra("news_id");
        newsType = intent.getStringExtra("newsType");
        src = intent.getStringExtra("src");
        category = intent.getStringExtra("category");

        // Read before onCreate checks it, which decides between direct-link mode and article mode.
        link = getIntent().getStringExtra("url");
        HashMap<String, Object> map = new HashMap<>();
        HashMap<String, String> map2 = new HashMap<>();
        map.put("来源", src);
        map2.put("来源", src);
        if (TextUtils.isEmpty(newsType)) {
            map.put("类型", newsType);
        }
        // Reports a view event with the source extra. The separate map built above is not sent
        // here.
        MobclickAgent.onEvent(this, "news_view", map2);
        webProgressBar = (ProgressBar) findViewById(R.id.webProgressBar);
        loadingPrograss = (FrameLayout) findViewById(R.id.loadingPrograss);

      rlContainer= (RelativeLayout) findViewById(R.id.rlContainer);
        rlComment = (LinearLayout) findViewById(R.id.rlComment);
        tvComment = (TextView) findViewById(R.id.tvComment);
        rlComment.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvCommentClick = (TextView) findViewById(R.id.tvCommentClick);
        tvCommentClick.setOnClickListener(this);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        llSend = (LinearLayout) findViewById(R.id.llSend);
        llSend.setVisibility(View.GONE);
        imformationCommentEntity = new ImformationCommentEntity();
        imformationCommentWebEntity = new ImformationCommentWebEntity();
        etReply = (EditText) findViewById(R.id.etReply);
        tvHint = (TextView) findViewById(R.id.tvHint);

        tvSendReply = (TextView) findViewById(R.id.tvSendReply);
        tvSendReply.setOnClickListener(this);
        // Mirrors the trimmed input into tvHint and drives the send button's selected state. A
        // non-blank input up to 500 characters enables it, trimmed text over 500 shows a length
        // toast and disables it, and blank text disables it and restores the placeholder hint.
        etReply.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String content = etReply.getText().toString().trim();
                tvHint.setText(content);
                if (content.length() > 0 && etReply.getText().toString().length() <= 500) {
                    tvSendReply.setSelected(true);
                } else if (content.length() > 500) {
                    Tools.showToast(context, getString(R.string.str_activity_event_comment_over));
                    tvSendReply.setSelected(false);
                } else if (content.length() == 0) {
                    tvSendReply.setSelected(false);
                    tvHint.setText(getString(R.string.say_something));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Watches the content view's layout so the comment input can collapse when the soft
        // keyboard closes.
        listenerKeyBoard();
    }

    public void listenerKeyBoard() {

        // A third of the display height, used as the minimum jump in the content view's bottom
        // edge that counts as the keyboard opening or closing. Example: on a 1920-pixel display
        // the threshold is 640.
        final int mini8of10 = getWindowManager().getDefaultDisplay().getHeight() / 3;
        //    soft input keyboard change listener

        final View decorView = getWindow().getDecorView().findViewById(android.R.id.content);

        decorView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Zero bottoms are skipped because they occur before the first real layout. A
                // shrink larger than the threshold means the keyboard opened, and nothing is done
                // then.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > mini8of10)) {
                    //soft input keyboard pop
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > mini8of10)) {


                    if (llSend.getVisibility() == View.VISIBLE) {
                        rlComment.setVisibility(View.VISIBLE);
                        llSend.setVisibility(View.GONE);
                    }
                    //soft input keyboard hide
                }
            }
        });
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webViewNew);
        webView.setVisibility(View.VISIBLE);
        if (null != webView.getSettings()) {

            // JavaScript is required for the page's bridge calls, the image click script, and the
            // handlers registered in MyWebViewClient.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            //设置此属性，可任意比例缩放。大视图模式
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置可以支持缩放
            webView.getSettings().setSupportZoom(true);
            //设置出现缩放工具
            webView.getSettings().setBuiltInZoomControls(true);
            //缩小内容以适应屏幕宽度
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
        }

        // Mixed-content mode only exists from API 21 onward. Compatibility mode lets an HTTPS
        // article load some HTTP resources.
        if(Build.VERSION.SDK_INT >= 21){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The bridge client both handles page events and decodes messages from the page's script.
        // See MyWebViewClient.
        webViewClient = new MyWebViewClient(webView, this);
        webViewClient.enableLogging();
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WCC());

        // Any touch on the page closes an open comment input and hides the keyboard. Returning
        // false leaves the touch to the WebView, so scrolling and taps still work.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (llSend.getVisibility() == View.VISIBLE) {
                    rlComment.setVisibility(View.VISIBLE);
                    llSend.setVisibility(View.GONE);
                    hideKeyBoard();
                }
                return false;
            }
        });


    }

    /**
     * Shows load progress, but only for a navigation flagged by isNewUrl. Once a page has finished
     * or become visible, further progress reports just keep the bar hidden.
     */
    class WCC extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (!isNewUrl) {
                webProgressBar.setVisibility(View.GONE);
                return;
            }
            if (newProgress == 100) {
                webProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                webProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                webProgressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }
    }

    /**
     * 添加网页的点击图片展示imagepager
     */
    public void addImageClickListener() {

        // Reads the script from assets and hands its text to loadUrl. An empty result, including
        // one from a failed read, skips the load.
        String urlString = getFromAssets("imageload.js");
        if (!TextUtils.isEmpty(urlString)) {
            webView.loadUrl(urlString);
        }
    }

    /**
     * Reads the asset line by line and joins the lines with no separators. Any exception, such as
     * a missing file, is printed and yields an empty string.
     */
    private String getFromAssets(String fileName) {
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return Result;

    }


    /**
     * WebView client that also carries the JavaScript bridge. The default handler passed to super
     * receives page messages as JSON, and the page callbacks keep the bottom bar and newsId in
     * step with the page shown.
     */
    class MyWebViewClient extends WVJBWebViewClient {

        MyWebViewClient(WebView webView, Context handler) {
            super(webView, new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {

                    // The page gets a fixed acknowledgement before the message is parsed, so it is
                    // answered even if parsing or dispatch fails afterwards.
                    jsCallback.callback("Response for message from web js!");
                    if (data != null) {
                        Gson gson = new Gson();
                        // The bridge data is decoded as an ImformationCommentEntity, and its type
                        // string chooses the action. 0 opens an ad URL, 1 opens the comment list,
                        // 2 likes a comment, 3 opens a user's home page, and 4 opens the image
                        // pager. Any other value does nothing.
                        imformationCommentEntity = gson.fromJson(data.toString(), ImformationCommentEntity.class);
                        int intType = Integer.valueOf(imformationCommentEntity.getType());
                        switch (intType) {
                            case 0:/*广告*/

                                Intent tent = new Intent(ActivityNewsInfoDetail.this, ActivityInfoAD.class);
                                tent.putExtra("url", imformationCommentEntity.getUrl());
                                startActivity(tent);
                                break;
                            case 1:/*文字评论*/
                                Intent intentc = new Intent(ActivityNewsInfoDetail.this, ActivityNewsComment.class);
                                intentc.putExtra("com.renrebex.news_id", newsId);
                                startActivity(intentc);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("操作", "点击文字");
                                StatisticsTrackUtil.trackMob(ActivityNewsInfoDetail.this, "newsDetail_commentList", map);
                                break;
                            case 2:/*评论点赞*/
                                // Uses imformationCommentEntity just assigned above, so the like
                                // targets the comment in this message.
                                zan();
                                break;
                            case 3:   /*跳转到用户个人中心*/
                                Intent itent = new Intent(ActivityNewsInfoDetail.this,ActivityHomePageOfMine.class);
                                itent.putExtra("targetId",imformationCommentEntity.getUser_id());
                                itent.putExtra("from","zixunDetail");
                                itent.putExtra("gzsrc","资讯评论列表页");
                                startActivity(itent);

                                break;
                            // Turns the message's image URL list into PhotoData items and opens
                            // the pager at curIndex. Example: aryImg of three URLs with curIndex
                            // "1" opens the second of three images.
                            case 4:/*该新闻的图片集*//*该点中了第几个图片*/
                                Intent intent = new Intent(ActivityNewsInfoDetail.this, ImagePagerActivity.class);
                                Bundle datat = new Bundle();
                                intent.putExtra("need_what_type", 5);
                                int index = Integer.valueOf(imformationCommentEntity.getCurIndex());
                                intent.putExtra("image_index", index);
                                ArrayList<UserPhotoDataEntity.PhotoData> mPhotoList = new ArrayList<UserPhotoDataEntity.PhotoData>();
                                ArrayList<String> aryImg = imformationCommentEntity.getAryImg();

                                int size = aryImg.size();
                                for (int i = 0; i < size; i++) {

                                    UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
                                    photoData.setImage_url(aryImg.get(i).toString());
                                    mPhotoList.add(photoData);
                                }
                                datat.putSerializable("photo_detail", mPhotoList);
                                intent.putExtras(datat);
                                startActivity(intent);
                                break;
                        }
                    }

                }

            }, handler);

            enableLogging();

            // Registers a named handler that answers with a fixed reply. The message and handler
            // call queued below are sent before the page has loaded, and their responses are
            // ignored.
            registerHandler("testObjcCallback", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response from testObjcCallback!");
                }
            });

            send("A string sent from ObjC before Webview has loaded.", new WVJBResponseCallback() {
                @Override
                public void callback(Object responseData) {
                }
            });

            try {
                callHandler("testJavascriptHandler", new JSONObject("{\"foo\":\"before ready\" }"), new WVJBResponseCallback() {
                    @Override
                    public void callback(Object data) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only the first finish while the loading image is still visible is handled here.
            // After that, onPageCommitVisible has usually already hidden the image, and this
            // returns at once.
            if (ActivityNewsInfoDetail.this.imgLoading.getVisibility() == View.GONE) {
                return;
            }
            ActivityNewsInfoDetail.this.imgLoading.setVisibility(View.GONE);
            isNewUrl = false;
            // Having back history means the user followed a link inside the page. The comment bar
            // is then hidden unless the URL contains "id", in which case newsId is taken from the
            // id query parameter so comments and favourites apply to that page. Without back
            // history, this is the first page again, so the bar returns and newsId is restored
            // from oldNewsId.
            if (webView.canGoBack()) {
                llSend.setVisibility(View.GONE);
                top_line.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                // This is a plain substring test on the whole URL. When no id parameter exists,
                // Uri.getQueryParameter returns null, which collectNews then reports as a failed
                // favourite.
                if (url.contains("id")){

                    Uri uri = Uri.parse(url);
                    newsId = uri.getQueryParameter("id");
                    llSend.setVisibility(View.GONE);
                    top_line.setVisibility(View.GONE);
                    rlComment.setVisibility(View.VISIBLE);
                }
            } else {
                llSend.setVisibility(View.GONE);
                top_line.setVisibility(View.GONE);
                rlComment.setVisibility(View.VISIBLE);
                newsId = oldNewsId;
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            ActivityNewsInfoDetail.this.imgLoading.setVisibility(View.GONE);
            isNewUrl = false;
            if (webView.canGoBack()) {
                llSend.setVisibility(View.GONE);
                top_line.setVisibility(View.GONE);
                rlComment.setVisibility(View.GONE);
                if (url.contains("id")){

                    Uri uri = Uri.parse(url);
                    newsId = uri.getQueryParameter("id");
                    llSend.setVisibility(View.GONE);
                    top_line.setVisibility(View.GONE);
                    rlComment.setVisibility(View.VISIBLE);
                }
            } else {
                llSend.setVisibility(View.GONE);
                top_line.setVisibility(View.GONE);
                rlComment.setVisibility(View.VISIBLE);
                newsId = oldNewsId;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Marks the next load as a new URL so WCC shows its progress bar. The superclass still
            // decides whether the URL is handled by the bridge or loaded normally.
            isNewUrl = true;
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
    /**
     * Script-callable object whose openImage takes a comma-separated list of image URLs and the
     * tapped index, and opens the image pager on that list.
     */
    public class JavascriptInterfaces {

        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String url, int index) {
            Intent intent = new Intent(context, ImagePagerActivity.class);
            Bundle datat = new Bundle();
            intent.putExtra("need_what_type", 5);
            int index1 = Integer.valueOf(index);
            intent.putExtra("image_index", index1);
            ArrayList<UserPhotoDataEntity.PhotoData> mPhotoList = new ArrayList<UserPhotoDataEntity.PhotoData>();
            // Example: "a.jpg,b.jpg" with index 1 gives two pager items starting on b.jpg. A URL
            // that itself contains a comma would be split apart.
            String[] arrayStr = url.split(",");
            int length = arrayStr.length;
            for (int i = 0; i < length; i++) {
                UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
                photoData.setImage_url(arrayStr[i]);
                mPhotoList.add(photoData);
            }
            datat.putSerializable("photo_detail", mPhotoList);
            intent.putExtras(datat);
            startActivity(intent);
        }
    }

    /**
     * Requests the article detail for the current user and newsId with type "4". The reply goes to
     * getDetailListen.
     */
    private void getNewsInfoDetail() {
        Map map = new HashMap();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("type", "4");
        map.put("news_id", newsId);
        new YetuClient().getNewsInfoDetail(getDetailListen, map);
    }

    /**
     * 资讯详情http回调
     */
    BasicHttpListener getDetailListen = new BasicHttpListener() {

        private JSONObject data;

        @Override
        public void onSuccess(JSONObject response) {
            // The fields are read in order inside one try block. A missing key stops the parse
            // there, leaving later fields at their previous values, but the page load below still
            // runs.
            try {
                data = response.getJSONObject("data");
                imageUrl = data.getString("image_url");
                subTitle = data.getString("sub_title");
                title = data.getString("title");
                shareUrl = data.getString("share_url");
                Log.e("yp>>>>>>>>>", "share_url: " + shareUrl);
                source = data.getString("source");
                h5_url = data.getString("h5_url");
                comment_num = data.getString("comment_num");
                iscollect = data.getString("is_collect");
                is_old_coolect = iscollect;
                // Any value other than "0" shows the saved icon and label.
                if (iscollect.equals("0")) {
                    ivLike.setImageResource(R.drawable.icon_collection_newsdetail);
                    tvShareNum.setText("收藏");
                    ivLike.postInvalidate();
                } else {
                    ivLike.setImageResource(R.drawable.icon_collection_newsdetail_p);
                    tvShareNum.setText("已收藏");
                    ivLike.postInvalidate();
                }

                // A count of "0" shows only the label. Any other value is appended after a space.
                if ("0".equals(comment_num)) {
                    tvCommentNum.setText("评论");
                } else {
                    tvCommentNum.setText("评论 " + comment_num);
                }

                YetuLog.d(" data.getString(image_url):" + data.getString("image_url"), "ph");
                YetuLog.d(" data.getString(share_url):" + data.getString("share_url"), "ph");
                YetuLog.d(" data.getString(title):" + data.getString("title"), "ph");
                YetuLog.d(" data.getString(sub_title):" + data.getString("sub_title"), "ph");
                YetuLog.d(" data.getString(source):" + data.getString("source"), "ph");

                content = data.getString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("yp>>>>>>>>", "h5_url:" + h5_url);
            // Loads h5_url only on the first successful response. A retry after a failure still
            // loads it, because failure leaves isFirst true.
            if (isFirst) {
                webView.loadUrl(h5_url);
                webView.setVisibility(View.VISIBLE);
                isFirst = false;
            }
            loadingPrograss.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(int errorCode, String errorDescription) {
            loadingPrograss.setVisibility(View.GONE);
            // Replaces the page with the network-error view, whose reload button repeats the
            // request, and hides the header menu button.
            webView.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
            setFirstButtonVisiable(View.GONE);

        }
    };



    /**
     * Called only after the server accepted the favourite change. It flips iscollect and shows a
     * tip, then grows the icon, swaps its image and label at the end of the grow animation, and
     * shrinks it back.
     */
    private void setCollectShow() {
        if (iscollect.equals("1")) {
            iscollect = "0";
            YetuUtils.showCustomTip("取消收藏成功");
        } else {
            iscollect = "1";
            YetuUtils.showCustomTip("收藏成功");
        }

        Animation add = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        Animation sub = AnimationUtils.loadAnimation(context, R.anim.scale_small);

        add.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (iscollect.equals("1")) {
                    ivLike.setImageResource(R.drawable.icon_collection_newsdetail_p);
                    tvShareNum.setText("已收藏");
                } else {
                    ivLike.setImageResource(R.drawable.icon_collection_newsdetail);
                    tvShareNum.setText("收藏");
                }
                ivLike.startAnimation(sub);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivLike.startAnimation(add);
    }

    /**
     * Like-request listener. Only failure gives feedback, a toast. Success changes nothing on
     * screen here.
     */
    BasicHttpListener zanListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject response) {
        }

        @Override
        public void onHttpSuccess(String data) {
        }

        @Override
        public void onFailure(int errorCode, String errorDescription) {

            YetuUtils.showCustomTip(R.string.praise_faild);
        }
    };

    /**
     * Likes the comment from the last bridge message, sent with type "5" and the current user id.
     */
    private void zan() {
        Map map = new HashMap();
        map.put("news_comment_id", imformationCommentEntity.getNews_comment_id());
        map.put("type", "5");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        new YetuClient().zan(zanListen, map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order. WebView history comes first, then an open comment input is
        // collapsed, and only then does the activity finish. The event is reported as unhandled in
        // every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && llSend.getVisibility() == View.VISIBLE) {
            rlComment.setVisibility(View.VISIBLE);
            llSend.setVisibility(View.GONE);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Builds a new menu popup on each call and shows it below the anchor, shifted 85dp left and
     * 16dp down. Its four items are routed to this activity's onClick.
     */
    private void onMoreBtnClick(View anchor) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_h5_menu,
                null);
        mPopupWindows = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        mPopupWindows.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindows.setOutsideTouchable(true);
        mPopupWindows.setAnimationStyle(R.style.AnimFadeStyle);

        if (mPopupWindows.isShowing()) {
            mPopupWindows.dismiss();
        } else {
            int xoff = UIHelper.dip2px(context, 85);
            int yoff = UIHelper.dip2px(context, 16);
            mPopupWindows.showAsDropDown(anchor, -xoff, yoff);
        }

        TextView refreshView = (TextView) contentView.findViewById(R.id.refresh);
        TextView shareView = (TextView) contentView.findViewById(R.id.share);
        TextView copyView = (TextView) contentView.findViewById(R.id.copy);
        TextView browserView = (TextView) contentView.findViewById(R.id.browser);

        refreshView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        browserView.setOnClickListener(this);
    }

    /**
     * Creates the share popup with this activity as its click listener, so each share target
     * button arrives in onClick, and centres it on the content view.
     */
    private void showShareWindow() {
        menuWindow = new SelectPicPopupWindow();
        menuWindow.CreateSharePopupWindow(this, this);

        menuWindow.showAtLocation((View) this.getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInfoOne:
            case R.id.btnInfoTwo:
                onMoreBtnClick(v);
                break;
            case R.id.refresh:
                // Refresh, copy and open-in-browser all act on h5_url rather than the page
                // currently shown in the WebView.
                webView.loadUrl(h5_url);
                break;
            case R.id.copy:
                YetuUtils.copy(h5_url, getApplicationContext());
                break;
            case R.id.browser:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(h5_url));
                startActivity(intent);
                break;
            case R.id.llHeadBack:
                onBackPressed();
                break;
            // Each share case dismisses menuWindow, which exists only after showShareWindow, and
            // then shares the stored title, subtitle, share URL and image. The first target shares
            // title and URL joined as one text.
            case R.id.share_sina:
                Log.e("yp>>>>>>>", "新浪微博");
                menuWindow.dismiss();
                showShare.showShareXinlangWeibo(context, false, title + shareUrl, imageUrl, false);
                break;
            case R.id.share_qq:
                Log.e("yp>>>>>>>", "QQ好友");
                menuWindow.dismiss();
                showShare.showShareQQ(context, true, subTitle, title, shareUrl, imageUrl, false);
                break;
            case R.id.share_qzone:
                Log.e("yp>>>>>>>", "QQ空间");
                menuWindow.dismiss();
                showShare.showShareQQZone(context, true, subTitle, title, shareUrl, imageUrl, false);
                break;
            case R.id.share_weixin_friend:
                Log.e("yp>>>>>>>", "微信好友");
                menuWindow.dismiss();
                showShare.showShareWeiXinFriend(context, false, title, subTitle, shareUrl, imageUrl, false);
                break;
            case R.id.share_weixin_friend_around:
                Log.e("yp>>>>>>>", "微信朋友圈");
                menuWindow.dismiss();
                showShare.showShareWeiXinFriendAround(context, false, title, subTitle, shareUrl, imageUrl, false);
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();
                showShare.showShareFacebook(context, true, subTitle, title, shareUrl, imageUrl, false);
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();
                showShare.showShareTwitter(context, true, subTitle, title, shareUrl, imageUrl, false);
                break;
            case R.id.btn_cancel:
                menuWindow.dismiss();
                break;
            case R.id.lay_comment:
                // Request code 33 is matched in onActivityResult to update the comment count when
                // the comment list returns.
                Intent intentc = new Intent(context, ActivityNewsComment.class);
                intentc.putExtra("com.renrebex.news_id", newsId);
                startActivityForResult(intentc, 33);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("操作", "点击图标");
                StatisticsTrackUtil.trackMob(ActivityNewsInfoDetail.this, "newsDetail_commentList", map);
                break;
            case R.id.lay_share:
                showShareWindow();
                break;
            case R.id.lay_Like:
                collectNews();
                break;

            /*点击了输入文字准备发表评论的时候 */
            case R.id.tvComment:
                // Swaps the comment bar for the input row and focuses it before opening the
                // keyboard, so typing goes into etReply.
                rlComment.setVisibility(View.GONE);
                llSend.setVisibility(View.VISIBLE);
                etReply.requestFocus();
                showKeyBoard();
                break;
            /*发表评论的时候*/
            case R.id.tvSendReply:


                // Blank input only closes the keyboard. Otherwise the loader stays visible until
                // sendMsgListen reports back.
                if (!etReply.getText().toString().trim().equals("")) {
                    loadingPrograss.setVisibility(View.VISIBLE);
                    sendComment();
                } else {
                    hideKeyBoard();
                }
                break;
            default:
                break;
        }
    }
    /**
     * action is 0 to remove a saved article and 1 to save it. An empty or null newsId, for example
     * after a linked page without an id parameter, shows the failure tip without any request.
     */
    private void collectNews(){
        HashMap params = new HashMap();
        params.put("news_id", newsId);
        params.put("action", iscollect.equals("1") ? 0 : 1);

        if (TextUtils.isEmpty(newsId)) {
            if (iscollect.equals("1")) {
                YetuUtils.showCustomTip("取消收藏失败");
            } else {
                YetuUtils.showCustomTip("收藏失败");
            }
        } else {
            new YetuClient().collectNewsPicture(collectListener, params);
        }

    }

    /**
     * 收藏http回调
     */
    BasicHttpListener collectListener = new BasicHttpListener() {
        // iscollect is flipped first, and then compared with the loaded state. The event is posted
        // only when the article ends in a different state from the one it opened with. Example:
        // "0" loaded, saved gives "1", which differs, so it posts. Unsaved again gives "0", which
        // matches, so it does not post.
        @Override
        public void onSuccess(JSONObject response) {
            setCollectShow();
            if (!is_old_coolect.equals(iscollect))
                EventBus.getDefault().post(Boolean.TRUE);
        }

        @Override
        public void onFailure(int errorCode, String errorDescription) {
            if (iscollect.equals("1")) {
                YetuUtils.showCustomTip("取消收藏失败");
            } else {
                YetuUtils.showCustomTip("收藏失败");
            }
        }
    };

    public void showKeyBoard() {
        YetuUtils.showKeyboard(this, etReply);
    }

    /**
     * Sends the trimmed input as a comment, type "6", on the current newsId. etReply is cleared
     * only after success, so the text survives a failed send.
     */
    private void sendComment() {
        Map map = new HashMap();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("news_id", newsId);
        map.put("type", "6");
        map.put("content", etReply.getText().toString().trim());

        new YetuClient().sendMessage(sendMsgListen, map);
    }

    BasicHttpListener sendMsgListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            YetuUtils.showCustomTip(R.string.comment_success);

            loadingPrograss.setVisibility(View.GONE);
            hideKeyBoard();

            Gson gson = new Gson();
            String data = null;
            try {
                data = response.getString("data").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            /*评论完成返回的结果信息*/
            imformationCommentWebEntity = gson.fromJson(data, ImformationCommentWebEntity.class);

            imformationCommentWebEntity.setUser_id(YetuApplication.
                    getCurrentUserAccount().getUseId());
            // The content is copied from etReply before it is cleared a few lines later. Reversing
            // the order would store an empty comment.
            imformationCommentWebEntity.setContent(etReply.getText().toString().trim());
            imformationCommentWebEntity.setNews_id(newsId);
            imformationCommentWebEntity.setCreat_time(DataUtils.covertTimeString(System.currentTimeMillis()));
            imformationCommentWebEntity.setType("0");
            imformationCommentWebEntity.setNickName(YetuApplication.
                    getCurrentUserAccount().getNickname());
            gson.toJson(imformationCommentWebEntity);


            etReply.setText("");
            rlComment.setVisibility(View.VISIBLE);
            llSend.setVisibility(View.GONE);

            // 加上新提交的这条评论
            try {
                // Example: "5" becomes "6". A count that cannot be parsed keeps its old value, and
                // the label still shows that value.
                comment_num = String.valueOf(Integer.parseInt(comment_num) + 1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tvCommentNum.setText("评论 " + comment_num);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("操作", "点击图标");
            StatisticsTrackUtil.trackMob(ActivityNewsInfoDetail.this, "newsDetail_commentList", map);

            // After a successful post the comment list opens directly, without a request code, so
            // onActivityResult is not involved.
            Intent intent = new Intent(context, ActivityNewsComment.class);
            intent.putExtra("com.renrebex.news_id", newsId);
            startActivity(intent);

        }

        @Override
        public void onFailure(int errorCode, String errorDescription) {
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild) + errorDescription);
            loadingPrograss.setVisibility(View.GONE);
        }

        @Override
        public void onHttpSuccess(String data) {
        }
    };

    public void hideKeyBoard() {
        YetuUtils.hideKeyboard(this);
    }

    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        MobclickAgent.onPageStart("资讯详情页");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        // Integer seconds since onResume. Example: 4500 ms gives 4. This is reported with the
        // source and category extras.
        long time = ((System.currentTimeMillis()) - startTime) / 1000;
        HashMap<String, String> map = new HashMap<>(2);
        map.put("来源", src);
        map.put("类型", category);
        StatisticsTrackUtil.simpleTrackMobDu(context, "news_view", map, (int) time);
        MobclickAgent.onPageEnd("资讯详情页");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroyDrawingCache();
        webView.clearCache(true);
        // The clients are detached before destroy so they can no longer call back into this
        // activity or the bridge.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the comment list started with request code 33 and returned with result
        // code 22 are used. Counts longer than three digits are shown in thousands: "1234" gives
        // 1.234 and the label "评论1.234k". "0" shows only the label.
        if (requestCode == 33 && resultCode == 22) {
            Bundle bundle = data.getExtras();
            String eventNum = bundle.getString("comments_num");
            if (eventNum.length() > 3) {
                float comments_num = Float.valueOf(eventNum) / 1000.0f;
                tvCommentNum.setText("评论" + comments_num + "k");
            } else {
                if ("0".equals(eventNum)) {
                    tvCommentNum.setText("评论");
                } else {
                    tvCommentNum.setText("评论" + eventNum);
                }

            }
        }

    }

}
