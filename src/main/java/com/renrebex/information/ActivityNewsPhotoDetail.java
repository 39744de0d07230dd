/*
 * Shows a photo news article as full-screen swipeable images with a caption, a page counter and a
 * bottom bar for commenting, collecting and sharing. initUI wires the views and starts the detail
 * request. getDetailListen then replaces `news` with the parsed response, builds the pager adapter
 * and fills the labels. The page listener, the adapter, collecting and sharing all read `news`
 * afterwards, so they expect the detail response to have arrived. The bottom bar swaps with a
 * reply box (llSend), and EventBus events from the image pages hide the keyboard or toggle the
 * overlays.
 */
package com.renrebex.information;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityNewsComment;
import com.renrebex.discover.entity.PhotoOnTouch;
import com.renrebex.entity.PhotoNewEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.HackyViewPager;
import com.renrebex.photoshow.ImageDetailFragment;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:图片新闻详情页
 */
public class ActivityNewsPhotoDetail extends ModelActivity implements View.OnClickListener {

    /**
     * Set to this activity in initUI and used as the Context for toasts, animations, intents and
     * the share popup; a later instance overwrites it.
     */
    public static ActivityNewsPhotoDetail     context;
    private       MyPageAdapter               adapter;
    AlphaAnimation                            hideAnimation;
    private       ImageView                   ivbback;
    /**
     * rlComment (the comment bar) and llSend (the reply box) are switched as a pair: opening the
     * reply box makes rlComment INVISIBLE and llSend VISIBLE, and every close path reverses that.
     */
    public static LinearLayout                rlComment;
    public static LinearLayout                llSend;
    private       RelativeLayout              lay_bottom;
    private       TextView                    tvCurrentCountDown;
    private       TextView                    tvTotalCountDown;
    private       ImageView                   photoView;
    public static EditText                    etReply;
    public static TextView                    tvHint;
    private       TextView                    tvSendReply;
    private       TextView                    tvCommentNum;
    ImageView                                 ivCollectResult;
    private       ImageView                   ivCollect;
    private       TextView                    tvShareNum;
    public static View                        rlTotal;
    private static HackyViewPager             pager;
    private       View                        top_line;
    private       DisplayImageOptions         defaultOptions;
    public static RelativeLayout              rlHead;
    /**
     * Reset to 0 in onDestroy; nothing else in this class assigns it.
     */
    public static int                         state;
    private       LinearLayout                lay_Like;
    private       LinearLayout                lay_share;
    private       ShowShare                   showShare;
    private       LinearLayout                lay_comment;
    private       ImageView                   ivComment;
    private       ImageView                   ivShare;
    private       TextView                    tvLikeNum;
    public static TextView                    tvCommentDetail;
    public static RelativeLayout              rlCommentUp;
    private       TextView                    tvCommentClick;
    private       TextView                    tvComment;
    private       YetuProgressBar             progressBar1;
    private       ImageView                   ivModelBack;
    InputMethodManager imm;
    SelectPicPopupWindow menuWindow;
    /**
     * Collect flag as first loaded from the server. It is kept unchanged so collectListener can
     * compare it with the live flag in `news`.
     */
    private       String                    is_collect        = "0";
    /**
     * Read from the "newsId" intent extra and sent as news_id in every request. It is null if the
     * extra is absent.
     */
    private       String                    newsId            = "";
    /**
     * Comment count text from the detail response; stays null until that response is parsed.
     */
    private       String                    comment_num;
    /**
     * Placeholder entity until getDetailListen replaces it with the parsed response.
     */
    private PhotoNewEntity news = new PhotoNewEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_photo_detail);
        initUI();
        // Registered here and unregistered in onDestroy; onPhotoTouch and onpicClick receive the
        // events.
        EventBus.getDefault().register(this);
        // The pager starts invisible. The animator runs value from 1 to 0 after a 400 ms delay and
        // sets alpha to 1 - value, so the images fade in. For example, value 0.25 gives alpha
        // 0.75.
        pager.setAlpha(0);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pager.setAlpha(1 - value);
            }
        });
        valueAnimator.setStartDelay(400);
        valueAnimator.start();
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initUI() {
        // Read first because getNewsInfoDetail, called at the end of this method, sends it.
        newsId = getIntent().getStringExtra("newsId");
        hideHead();
        // Assigned before any listener that uses it can fire.
        context = this;
        showShare = new ShowShare();
        progressBar1 = (YetuProgressBar) findViewById(R.id.progressBar1);
        ivCollectResult = (ImageView) findViewById(R.id.ivCollectResult);
        ivCollectResult.setVisibility(View.GONE);
        rlTotal = findViewById(R.id.rlTotal);
        lay_bottom = (RelativeLayout) findViewById(R.id.lay_bottom);
        tvCurrentCountDown = (TextView) findViewById(R.id.tvCurrentCountDown);
        tvTotalCountDown = (TextView) findViewById(R.id.tvTotalCountDown);
        tvCommentNum = (TextView) findViewById(R.id.tvCommentNum);
        photoView = (ImageView) findViewById(R.id.imageView);
        lay_Like = (LinearLayout) findViewById(R.id.lay_Like);
        lay_share = (LinearLayout) findViewById(R.id.lay_share);
        lay_comment = (LinearLayout) findViewById(R.id.lay_comment);
        tvShareNum = (TextView) findViewById(R.id.tvShareNum);
        tvLikeNum = (TextView) findViewById(R.id.tvLikeNum);
        ivbback = (ImageView) findViewById(R.id.ivbback);
        top_line = findViewById(R.id.top_line);
        lay_share.setOnClickListener(this);
        lay_Like.setOnClickListener(this);
        // Below Lollipop the blurred-style backdrop image (photoView) is hidden and never shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            photoView.setVisibility(View.GONE);
        }
        tvHint = (TextView) findViewById(R.id.tvHint);
        rlComment = (LinearLayout) findViewById(R.id.rlComment);
        llSend = (LinearLayout) findViewById(R.id.llSend);
        etReply = (EditText) findViewById(R.id.etReply);
        etReply.setFocusable(true);
        etReply.setFocusableInTouchMode(true);
        // Focus is requested up front so showKeyBoard can attach the soft keyboard to this field.
        etReply.requestFocus();
        // TextLengthFilter with 200 limits what can be typed into the reply field.
        etReply.setFilters(new InputFilter[]{new TextLengthFilter(200)});
        tvSendReply = (TextView) findViewById(R.id.tvSendReply);
        tvComment = (TextView) findViewById(R.id.tvComment);
        ivModelBack = (ImageView) findViewById(R.id.ivModelBack);
        ivCollect = (ImageView) findViewById(R.id.ivLike);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivComment = (ImageView) findViewById(R.id.ivComment);
        tvCommentClick = (TextView) findViewById(R.id.tvCommentClick);
        tvCommentDetail = (TextView) findViewById(R.id.tvCommentDetail);
        rlHead = (RelativeLayout) findViewById(R.id.rlHead);
        // Keeps the header drawn above the pager, which is laid out in the same parent.
        rlHead.bringToFront();
        rlCommentUp = (RelativeLayout) findViewById(R.id.rlCommentUp);
        tvSendReply.setOnClickListener(this);
        ivModelBack.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvCommentClick.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        lay_comment.setOnClickListener(this);
        // Fades from fully opaque to transparent over 2000 ms and hides ivCollectResult when it
        // ends.
        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(2000);
        hideAnimation.setFillBefore(true);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivCollectResult.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is mirrored into tvHint. The send button is selected only for
                // non-blank text. Clearing the field (e.g. after a successful send) resets the
                // hint text and deselects the button.
                String text = etReply.getText().toString().trim();
                tvHint.setText(text);//更换提示语
                if (text.length() > 0 && etReply.getText().toString().length() <= 500) {
                    tvSendReply.setSelected(true);
                } else if (text.length() > 500) {
                    Tools.showToast(context, getString(R.string.str_activity_event_comment_over));
                    tvSendReply.setSelected(false);
                } else if (text.length() == 0) {
                    tvHint.setText(getString(R.string.say_something));
                    tvSendReply.setSelected(false);
                }
            }
        });

        pager = (HackyViewPager) findViewById(R.id.viewpager);

        // On each page change the backdrop loads that page's image, the counter shows the 1-based
        // index, and the caption is updated. For 5 images, position 4 shows "5/".
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Uses defaultOptions, which getDetailListen builds. Pages can only change after
                // that listener has set the adapter.
                ImageLoader.getInstance().displayImage(
                        news.getNewsFileArr().get(position).getFile_url(), photoView,
                        defaultOptions);
                tvCurrentCountDown.setText((position + 1) + "/");
                // Only the last page adds a credit line to its caption. When original_flag is "1"
                // the line carries the author label; otherwise it carries the source label.
                if (position == news.getNewsFileArr().size() - 1) {
                    if (news.getNewsFileArr().get(position).getOriginal_flag().equals("1")) {
                        tvCommentDetail.setText(news.getNewsFileArr().get(position).getContent() + "\n" + "作者：" + news.getNewsFileArr().get(position).getSource());
                    } else {
                        tvCommentDetail.setText(news.getNewsFileArr().get(position).getContent() + "\n" + "来源：" + news.getNewsFileArr().get(position).getSource());
                    }
                } else {
                    tvCommentDetail.setText(news.getNewsFileArr().get(position).getContent());
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int scrollState) {
            }
        });
        // Cached for the EventBus handlers, which hide the keyboard using the pager's window
        // token.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Restyles the bar for the dark photo screen before the detail request starts and before
        // the keyboard watcher is attached.
        setNewType();
        getNewsInfoDetail();
        listenerKeyBoard();
    }

    /**
     * Applies the dark variant: dark bar background, white labels, picture-page icons and a hidden
     * top divider.
     */
    private void setNewType() {
        rlComment.setBackgroundColor(getResources().getColor(R.color.black_333333));
        ivComment.setImageResource(R.drawable.icon_comment_newspicture_details);
        ivShare.setImageResource(R.drawable.icon_share_newspicture_details);
        ivCollect.setImageResource(R.drawable.icon_collection_newspicturedetails);
        tvCommentNum.setTextColor(getResources().getColor(R.color.white));
        tvLikeNum.setTextColor(getResources().getColor(R.color.white));
        tvShareNum.setTextColor(getResources().getColor(R.color.white));
        tvComment.setTextColor(getResources().getColor(R.color.white));
        tvCommentClick.setTextColor(getResources().getColor(R.color.white));
        ivbback.setImageResource(R.drawable.tab_back_y);
        top_line.setVisibility(View.GONE);
    }

    public void hideKeyBoard() {
        YetuUtils.hideKeyboard(this);
    }

    public void showKeyBoard() {
        YetuUtils.showKeyboard(this, etReply);
    }


    /**
     * Sends action 0 when the article is currently collected and 1 otherwise, based on the flag in
     * `news`. It therefore relies on the detail response having been parsed.
     */
    public void collectPhoto() {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("action", news.getIs_collect().equals("1") ? 0 : 1);
        new YetuClient().collectNewsPicture(collectListener, params);
    }

    /**
     * Success flips the local flag and shows a tip. An EventBus Boolean true is posted only when
     * the new flag differs from the flag first loaded. For example, if it loaded as "0",
     * collecting posts the event, and un-collecting back to "0" does not.
     */
    BasicHttpListener collectListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject object) {
            if (news.getIs_collect().equals("1")) {
                news.setIs_collect("0");
                YetuUtils.showCustomTip("取消收藏成功");
            } else {
                news.setIs_collect("1");
                ivCollect.setImageResource(R.drawable.icon_collection_newsdetail_p);
                YetuUtils.showCustomTip("收藏成功");
            }
            if (!is_collect.equals(news.getIs_collect())) {
                EventBus.getDefault().post(true);
            }

            // The icon grows with scale_big. When that ends, the icon and label are swapped to
            // match the new flag, and scale_small shrinks the icon back.
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_big);
            final Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.scale_small);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (news.getIs_collect().equals("1")) {
                        ivCollect.setImageResource(R.drawable.icon_collection_newsdetail_p);
                        // tvShareNum is the text under the collect button; it shows the collected
                        // or not-collected label.
                        tvShareNum.setText("已收藏");
                    } else {
                        ivCollect.setImageResource(R.drawable.icon_collection_newsdetail);
                        tvShareNum.setText("收藏");
                    }
                    ivCollect.startAnimation(anim2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivCollect.startAnimation(anim);
        }

        @Override
        public void onFailure(int statusCode, String error) {
            // The flag is unchanged on failure, so "1" means an un-collect attempt failed and "0"
            // means a collect attempt failed.
            if (news.getIs_collect().equals("1")) {
                YetuUtils.showCustomTip("取消收藏失败");
            } else {
                YetuUtils.showCustomTip("收藏失败");
            }
        }
    };

    BasicHttpListener sendMsgListen = new BasicHttpListener() {

        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(JSONObject object) {
            // Clearing etReply fires afterTextChanged, which resets the hint and deselects the
            // send button. The comment bar then replaces the reply box.
            YetuUtils.showCustomTip(R.string.comment_success);
            hideKeyBoard();
            etReply.setText("");
            rlComment.setVisibility(View.VISIBLE);
            llSend.setVisibility(View.GONE);
            // Adds one to the count when it parses, e.g. "12" becomes "13". A null or non-numeric
            // value makes Integer.parseInt throw NumberFormatException, and the old text is kept.
            try {
                comment_num = String.valueOf(Integer.parseInt(comment_num) + 1);
            } catch (NumberFormatException e) {
                // keep the current value when it is not a number
            }
            tvCommentNum.setText("评论 " + comment_num);
            // After a successful post the comment list screen opens for this article.
            Intent intent = new Intent(context, ActivityNewsComment.class);
            intent.putExtra("com.renrebex.news_id", newsId);
            startActivity(intent);
        }

        @Override
        public void onFailure(int statusCode, String error) {
            YetuUtils.showCustomTip(getResources().getString(R.string.comment_faild) + error);
        }

        @Override
        public void onHttpSuccess(String content) {

        }
    };

    /**
     * Posts the trimmed reply for the current user against this article with type "6";
     * sendMsgListen handles the result.
     */
    private void sendComment() {
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("news_id", newsId);
        map.put("type", "6");
        map.put("content", etReply.getText().toString().trim());
        new YetuClient().sendMessage(sendMsgListen, map);
    }

    /**
     * Treats a root layout change bigger than one third of the display height as the keyboard
     * moving. For example, on a 1920 px display the threshold is 640, so a bottom edge growing
     * from 1100 to 1900 (+800) counts as the keyboard closing. Zero bottoms, as on the first
     * layout, are ignored.
     */
    public void listenerKeyBoard() {
        final int softKeyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
        getWindow().getDecorView().findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top,
                                       int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {

                // A shrinking layout (keyboard opening) needs no action, because tvComment already
                // showed the reply box.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > softKeyHeight)) {
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > softKeyHeight)) {
                    // When the keyboard closes while the reply box is open, the comment bar comes
                    // back.
                    if (llSend.getVisibility() == View.VISIBLE) {
                        rlComment.setVisibility(View.VISIBLE);
                        llSend.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open reply box and re-enables swiping, which tvComment disabled.
        // Only when the reply box is closed does back finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && llSend.getVisibility() == View.VISIBLE) {
            rlComment.setVisibility(View.VISIBLE);
            llSend.setVisibility(View.GONE);
            pager.setNoScroll(false);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so the static flag no longer reflects a live screen.
        state = 0;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.d("ccj=", "onDestroy");
    }

    @Override
    public void onClick(View v) {
        // Handles both this screen's views and the share popup's buttons (btn_cancel, share_*).
        // The popup reaches this method because it is created in the share case with this activity
        // passed in. The popup cases call menuWindow.dismiss, which relies on that popup having
        // been created.
        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.lay_Like:
            case R.id.ivLike:
                collectPhoto();
                break;
            case R.id.lay_share:
            case R.id.ivShare:
                // The keyboard is hidden before the popup appears at the bottom so it doesn't
                // cover the share sheet.
                if (imm1.isActive()) {
                    imm1.hideSoftInputFromWindow(etReply.getWindowToken(), 0); //强制隐藏键盘
                }
                menuWindow = new SelectPicPopupWindow();
                menuWindow.CreateSharePopupWindow(context, context);
                menuWindow.showAtLocation((View) getWindow().findViewById(android.R.id.content),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;

            case R.id.tvSendReply:
                // Blank text only closes the keyboard; otherwise the reply is sent.
                if (etReply.getText().toString().trim().length() > 0) {
                    sendComment();
                } else {
                    imm1.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
                }
                break;
            case R.id.lay_comment:
                Intent intent = new Intent(context, ActivityNewsComment.class);
                intent.putExtra("com.renrebex.news_id", newsId);
                // Opens the comment list with request code 33.
                startActivityForResult(intent, 33);
                break;
            case R.id.ivModelBack:
                if (imm1.isActive()) {
                    imm1.hideSoftInputFromWindow(etReply.getWindowToken(), 0);
                }
                onBackPressed();
                break;
            case R.id.btn_cancel: // 取消
                menuWindow.dismiss();
                break;
            case R.id.share_qq:
                menuWindow.dismiss();
                // Cuts the title in place to its first 150 characters, e.g. 160 becomes 150. The
                // shorter title stays in `news` for later shares. Every share target passes the
                // first image's URL as the picture.
                if (news.getTitle().length() >= 150) {
                    news.setTitle(news.getTitle().subSequence(0, 150).toString());
                }
                showShare.showShareQQ(context, true, news.getTitle(), news.getTitle(), news.getShare_url(), news.getNewsFileArr().get(0).getFile_url(), true);
                break;
            case R.id.share_qzone:
                menuWindow.dismiss();
                if (news.getTitle().length() >= 150) {
                    news.setTitle(news.getTitle().subSequence(0, 150).toString());
                }
                showShare.showShareQQZone(context, false, news.getTitle(), news.getTitle(), news.getShare_url(), news.getNewsFileArr().get(0).getFile_url(), false);
                break;
            case R.id.share_weixin_friend:
                menuWindow.dismiss();
                // This target uses a 50-character limit instead of 150.
                if (news.getTitle().length() >= 50) {
                    news.setTitle(news.getTitle().subSequence(0, 50).toString());
                }
                showShare.showShareWeiXinFriend(context, false, news.getTitle(), news.getTitle(), news.getShare_url(), news.getNewsFileArr().get(0).getFile_url(), false);
                break;
            case R.id.share_weixin_friend_around:
                menuWindow.dismiss();
                if (news.getTitle().length() >= 150) {
                    news.setTitle(news.getTitle().subSequence(0, 150).toString());
                }
                showShare.showShareWeiXinFriendAround(context, false, news.getTitle(), news.getTitle(), news.getShare_url(), news.getNewsFileArr().get(0).getFile_url(), false);
                break;
            case R.id.share_sina:
                menuWindow.dismiss();
                // This target takes one combined text: title, the detail prompt string and the
                // share URL joined together, with no length cut.
                showShare.showShareXinlangWeibo(context, false, news.getTitle() + getString(R.string.goto_detail) + news.getShare_url(), news.getNewsFileArr().get(0).getFile_url(), false);
                break;
            case R.id.share_facebook:
                menuWindow.dismiss();
                if (news.getTitle().length() >= 150) {
                    news.setTitle(news.getTitle().subSequence(0, 150).toString());
                }
                // The share URL is passed in both the second and third text positions here, where
                // the other targets pass the title twice.
                showShare.showShareFacebook(context, true, news.getTitle(), news.getShare_url(), news.getShare_url(), news.getNewsFileArr().get(0).getFile_url(), true);
                break;
            case R.id.share_twitter:
                menuWindow.dismiss();
                if (news.getTitle().length() >= 150) {
                    news.setTitle(news.getTitle().subSequence(0, 150).toString());
                }
                showShare.showShareTwitter(context, true, news.getTitle(), news.getTitle(), news.getShare_url(), news.getNewsFileArr().get(0).getFile_url(), true);
                break;
            case R.id.tvComment:
                // Opening the reply box disables pager swiping, so touches while typing don't flip
                // pages. Back or a send restores the bar.
                rlComment.setVisibility(View.INVISIBLE);
                llSend.setVisibility(View.VISIBLE);
                showKeyBoard();
                pager.setNoScroll(true);
                break;
        }
    }

    /**
     * Any PhotoOnTouch event from an image page closes the soft keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoTouch(PhotoOnTouch photoOnTouch) {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(pager.getWindowToken(), 0);
        }
    }

    /**
     * Receives every String posted on EventBus, but only "onclickPic" acts. It hides the keyboard,
     * then shows or hides the bottom bar, caption block and page counter together, depending on
     * lay_bottom's current visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onpicClick(String msg) {
        if (msg.equals("onclickPic")) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(pager.getWindowToken(), 0);
            }
            if (lay_bottom.getVisibility() == View.VISIBLE) {
                lay_bottom.setVisibility(View.GONE);
                rlCommentUp.setVisibility(View.GONE);
                rlTotal.setVisibility(View.GONE);
            } else {
                lay_bottom.setVisibility(View.VISIBLE);
                rlCommentUp.setVisibility(View.VISIBLE);
                rlTotal.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The "data" object is parsed into `news` with Gson, while is_collect and comment_num are also
     * read directly from the JSON. A comment_num of "0" shows the bare label, and any other value
     * is appended. The counter starts at "1/" out of the file count, and the first file's caption
     * is shown.
     */
    BasicHttpListener getDetailListen = new BasicHttpListener() {

        private JSONObject data;

        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(final JSONObject object) {
            try {
                data = object.getJSONObject("data");

                news = new Gson().fromJson(data.toString(), PhotoNewEntity.class);
                is_collect = data.getString("is_collect");
                comment_num = data.getString("comment_num");
                if ("0".equals(comment_num)) {
                    tvCommentNum.setText("评论");
                } else {
                    tvCommentNum.setText("评论 " + comment_num);
                }
                tvCurrentCountDown.setText(1 + "/");
                tvTotalCountDown.setText(news.getNewsFileArr().size() + "");
                tvCommentDetail.setText(news.getNewsFileArr().get(0).getContent());
                if (news.getIs_collect().equals("1")) {
                    ivCollect.setImageResource(R.drawable.icon_collection_newsdetail_p);
                    tvShareNum.setText("已收藏");
                } else {
                    ivCollect.setImageResource(R.drawable.icon_collection_newspicturedetails);
                    tvShareNum.setText("收藏");
                }
                // The URL list follows the order of the file array, so pager position i maps to
                // file i, as the page listener expects.
                final ArrayList<String> fileUrlList = new ArrayList<>();
                for (int i = 0; i < news.getNewsFileArr().size(); i++) {
                    fileUrlList.add(news.getNewsFileArr().get(i).getFile_url());
                }
                adapter = new MyPageAdapter(getSupportFragmentManager(), fileUrlList);
                pager.setAdapter(adapter);
                // Options built here show temp_error for an empty URI or a failed load and cache
                // in memory and on disk. The page listener reuses them.
                defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.temp_error)
                        .showImageOnFail(R.drawable.temp_error).cacheInMemory(true).cacheOnDisk(true)
                        .cacheOnDisc(true).build();
                ImageLoader
                        .getInstance().displayImage(
                        fileUrlList.get(pager.getCurrentItem()), photoView,
                        defaultOptions);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after a JSONException too, so the spinner always stops. setFirstButtonVisiable
            // gets VISIBLE on success and GONE on failure.
            progressBar1.setVisibility(View.GONE);
            setFirstButtonVisiable(View.VISIBLE);

        }

        @Override
        public void onFailure(int statusCode, String error) {
            progressBar1.setVisibility(View.GONE);
            setFirstButtonVisiable(View.GONE);
        }
    };

    /**
     * The spinner shows until getDetailListen hides it. The request sends the user id, type "19"
     * and this article's id.
     */
    private void getNewsInfoDetail() {
        progressBar1.setVisibility(View.VISIBLE);
        Map<Object, Object> map = new HashMap<>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("type", "19");
        map.put("news_id", newsId);
        new YetuClient().getNewsInfoDetail(getDetailListen, map);
    }

    /**
     * Builds pages straight from `news` rather than the URL list passed in. The adapter must only
     * exist after `news` holds the response, which getDetailListen ensures by creating it there.
     */
    class MyPageAdapter extends FragmentStatePagerAdapter {

        public MyPageAdapter(FragmentManager fm, ArrayList<String> fileUrlList) {
            super(fm);

        }

        @Override
        public int getCount() {
            return news.getNewsFileArr().size();
        }

        /**
         * Each page is a new ImageDetailFragment given the file URL in both the url and title
         * arguments, with the flag true.
         */
        @Override
        public Fragment getItem(int position) {
            String url = news.getNewsFileArr().get(position).getFile_url();
            String title = news.getNewsFileArr().get(position).getFile_url();
            return ImageDetailFragment.newInstance(url, title, true);
        }

        /**
         * Overrides the View-based instantiateItem overload and builds a fresh fragment the same
         * way as getItem.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            String url = news.getNewsFileArr().get(position).getFile_url();
            String title = news.getNewsFileArr().get(position).getFile_url();
            return ImageDetailFragment.newInstance(url, title, true);
        }

        /**
         * Removes the page's fragment in its own committed transaction through the fragment's
         * manager, then lets the superclass run its own destroy handling.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commit();
            super.destroyItem(container, position, object);
        }
    }
}
