/*
 * Builds a tall shareable picture from a top image, a scaled middle image, the user's avatar, name
 * and day line and a QR code for a share link, then lets the user save it to the gallery or share
 * it through a platform popup. onCreate reads the image paths and share link from the launching
 * intent before initView decodes and shows them. Save and share both render the scroll view into a
 * bitmap scaled to screen width. Share does this on a worker thread and then messages handler,
 * which opens the popup whose buttons call back into onClick. The resulting savePicUrl and
 * sharePicUrl are kept, so later taps reuse them instead of rendering again.
 */
package com.renrebex.locus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.utils.ImageUtil;
import com.renrebex.utils.QRCodeUtil;
import com.renrebex.utils.ShowShare;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.StatusBarCompat;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.SelectPicPopupWindow;

import java.util.HashMap;

public class ActivityLongpicShow extends AppCompatActivity implements View.OnClickListener {
    private ImageView mTopIv;
    private ImageView mMiddleIv;
    private ImageView mIvQRCode;
    private ScrollView mScroll;
    private ImageView mBackIm;
    private RelativeLayout mLayTop;
    private LinearLayout mMiddleLin;
    private TextView mSaveTv;
    private TextView mShareTv;
    /**图片地址*/
    private String topUrl;
    private String middleUrl;
    private SelectPicPopupWindow sharePop;
    private String sharePicUrl;//分享图片路径
    private String savePicUrl;//保存图片路径
    private ImageView mHeadIv;
    private RelativeLayout mHeadRl;
    private TextView mNameTv;
    private TextView mDateTv;
    private ImageLoader loader;
    private String headUrl;
    private RelativeLayout mAllRl;
    private LinearLayout mBottomLin;
    private String strShareURL = "";
    private ShowShare showShare;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarCompat.translucentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_pic_show);
        // All four extras must be read before initView, which decodes and displays them; a missing
        // extra yields null here.
        topUrl = getIntent().getStringExtra("topUrl");
        middleUrl = getIntent().getStringExtra("middleUrl");
        strShareURL = getIntent().getStringExtra("strShareURL");
        headUrl = getIntent().getStringExtra("headUrl");
        // initView must run first because it assigns mLayTop; the top bar is then pushed down by
        // the status bar height, or by a fixed 30dp when that height reads as 0, so it clears the
        // translucent status bar set above.
        initView();
        //判断版本 4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && UIHelper.getStatusBarHeight(this) != 0) {
            ((RelativeLayout.LayoutParams) mLayTop.getLayoutParams()).setMargins(0, UIHelper.getStatusBarHeight(this), 0, 0);
        } else {
            ((RelativeLayout.LayoutParams) mLayTop.getLayoutParams()).setMargins(0, UIHelper.dip2px(this, 30), 0, 0);
        }
    }

    /**
     * Binds the views, wires this activity as the click listener, decodes and sizes both local
     * images, loads the avatar, fills the name and day text, draws the QR code, and hides the
     * middle layer as soon as the user scrolls or touches.
     */
    private void initView() {
        mTopIv = (ImageView) findViewById(R.id.iv_top);
        mMiddleIv = (ImageView) findViewById(R.id.iv_middle);
        mIvQRCode = (ImageView) findViewById(R.id.ivQRCode);
        mScroll = (ScrollView) findViewById(R.id.scroll);
        mBackIm = (ImageView) findViewById(R.id.im_back);
        mLayTop = (RelativeLayout) findViewById(R.id.layTop);
        mMiddleLin = (LinearLayout) findViewById(R.id.lin_middle);
        mSaveTv = (TextView) findViewById(R.id.tv_save);
        mShareTv = (TextView) findViewById(R.id.tv_share);
        mBottomLin = (LinearLayout) findViewById(R.id.lin_bottom);
        mHeadIv = (ImageView) findViewById(R.id.iv_head);
        mHeadRl = (RelativeLayout) findViewById(R.id.rl_head);
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mAllRl = (RelativeLayout) findViewById(R.id.rl_all);

        showShare = new ShowShare();

        mSaveTv.setOnClickListener(this);
        mShareTv.setOnClickListener(this);
        mBackIm.setOnClickListener(this);

        ImageUtil imageUtil = new ImageUtil(this);
        // A failure at any step in this block is printed and ends the block, so the images after
        // the failing step stay unset while the rest of initView still runs.
        try {
            //顶部
            Bitmap bitmap = new ImageUtil(this).getBitmapByFile(topUrl);
            // The requested height is the bitmap height less 20dp; at density 3 a 600px-tall image
            // asks for 600 - 60 = 540px.
            bitmap = ImageUtil.cropBitmapTop(bitmap,bitmap.getHeight() - UIHelper.dip2px(this,20),true);
            mTopIv.setImageBitmap(bitmap);

            //中间
            Bitmap bitmap2 = imageUtil.getBitmapByFile2(middleUrl);
            // Scales the middle image so its width fills the screen minus 50dp; with a 1080px
            // screen at density 3 and a 1860px-wide image, (1080 - 150) / 1860 = 0.5. The double
            // cast stops integer division from rounding the ratio to 0.
            float scale = (float) ((UIHelper.getScreenWidth(this) - UIHelper.dip2px(this, 50)) / (double) bitmap2.getWidth());
            bitmap2 = ImageUtil.lessenBitmap2(bitmap2, scale, scale);
            mMiddleIv.setImageBitmap(bitmap2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        loader = ImageLoader.getInstance();
        // Loads the avatar from headUrl with the application's shared person display options.
        loader.displayImage(headUrl, mHeadIv, YetuApplication.optionsPerson);
        mNameTv.setText(getIntent().getStringExtra("nickName"));
        try {
            // Keeps only the text before the first 日 in the day extra and appends a fixed suffix;
            // a missing extra throws inside the try, leaving the date view empty.
            mDateTv.setText(getIntent().getStringExtra("day").split("日")[0] + "在 野途 骑行");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.icon_qrcode_logo);
        int width = UIHelper.dip2px(this,90);
        int height = UIHelper.dip2px(this,90);
        // Encodes strShareURL as a 90dp-square QR image with the logo; when no image comes back,
        // the view keeps whatever the layout gave it.
        Bitmap qrCode = QRCodeUtil.createQRImage(strShareURL, width, height, logo);
        if (qrCode != null) {
            mIvQRCode.setImageBitmap(qrCode);
        }

        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any scroll hides the middle layer for good; nothing in this class makes it visible
            // again.
            mScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    mMiddleLin.setVisibility(View.GONE);
                }
            });
        } else {
            //触摸滑动时中间图层隐藏
            mScroll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mMiddleLin.setVisibility(View.GONE);
                    // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
                    // normally.
                    return false;
                }
            });
        }
    }

    /**
     * 保存图
     *
     * @param str 保存还是分享
     */
    public void saveSharePic(String str) {
        // Collects the save-or-share label that is reported once at the end for both branches.
        HashMap<String, String> map = new HashMap<>();
        if (str.equals("save")) {
            map.put("操作", "保存");
            StatisticsTrackUtil.simpleTrackMob(this, "trackDetail_share_growthPic");
            // Only the first save renders and writes a file; later saves only show the success tip
            // and reuse the stored path.
            if (savePicUrl == null) {
                Bitmap bitmap = ImageUtil.getScrollViewBitmap(mScroll);
                // The ratio maps the rendered width onto the screen width and scales the height by
                // the same factor; a 540px-wide capture on a 1080px screen gives ratio 2, so
                // 540x3000 becomes 1080x6000.
                double ratio = UIHelper.getScreenWidth(this) / (double) bitmap.getWidth();
                bitmap = BitmapHelper.zoomBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio));

                savePicUrl = YetuUtils.saveImageSystem(this, bitmap);
            } else {
                YetuUtils.showCustomTip("保存成功，快去分享吧");
            }
        } else {
            map.put("操作", "分享");
            if (sharePicUrl == null) {
                // Rendering and writing run off the main thread; sharePicUrl is assigned on the
                // worker and read later in handler on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = ImageUtil.getScrollViewBitmap(mScroll);
                        double ratio = UIHelper.getScreenWidth(ActivityLongpicShow.this) / (double) bitmap.getWidth();
                        bitmap = BitmapHelper.zoomBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio));

                        sharePicUrl = YetuUtils.savePic(bitmap, "shareLongPic" + System.currentTimeMillis());
                        // The message is sent only after sharePicUrl is assigned, so handler sees
                        // the result of this render.
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            } else {
                // 图片已生成，直接弹出分享窗口
                handler.sendEmptyMessage(0);
            }
        }
        StatisticsTrackUtil.trackMob(this, "trackDetail_share_picShare", map);
    }

    @Override
    public void onClick(View v) {
        // Handles both the screen's own buttons and the popup's share buttons, because the popup
        // is created with this activity as its listener; the popup cases rely on sharePop having
        // been created by handler.
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;

            case R.id.tv_save:
                saveSharePic("save");
                break;

            case R.id.tv_share:
                // The loading dialog is closed only by handler, on both its failure and success
                // paths; save shows no dialog.
                YetuUtils.getInstance().showLoadingDialog(this, getString(R.string.waiting), true);
                saveSharePic("share");
                break;

            case R.id.btn_cancel:
                sharePop.dismiss();
                break;

            case R.id.share_weixin_friend_around:// 微信朋友圈
                sharePop.dismiss();
                // Each platform case shares the already written sharePicUrl file and logs a share
                // event after closing the popup.
                showShare.showShare(ActivityLongpicShow.this, sharePicUrl, WechatMoments.NAME);
                shareGZEvent();
                break;

            case R.id.share_weixin_friend:// 微信朋友
                sharePop.dismiss();
                showShare.showShare(ActivityLongpicShow.this, sharePicUrl, Wechat.NAME);
                shareGZEvent();
                break;

            case R.id.share_qzone:// QZone
                sharePop.dismiss();
                showShare.showShare(ActivityLongpicShow.this, sharePicUrl, QZone.NAME);
                shareGZEvent();
                break;

            case R.id.share_sina:// 新浪微博
                sharePop.dismiss();
                showShare.showShare(ActivityLongpicShow.this, sharePicUrl, SinaWeibo.NAME);
                shareGZEvent();
                break;

            case R.id.share_qq:// QQ
                sharePop.dismiss();
                showShare.showShare(ActivityLongpicShow.this, sharePicUrl, QQ.NAME);
                shareGZEvent();
                break;

            case R.id.share_facebook:// facebook
                sharePop.dismiss();
                showShare.showShare(ActivityLongpicShow.this, sharePicUrl, Facebook.NAME);
                shareGZEvent();
                break;
        }
    }

    /**
     * Logs a share event tagged with its source; it fires when the popup opens and again after
     * each platform choice.
     */
    private void shareGZEvent() {
        HashMap<String, String> map = new HashMap<>();
        map.put("来源", "轨迹");
        StatisticsTrackUtil.trackMob(ActivityLongpicShow.this, "share", map);
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there and may touch views; the message's what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null path means no file was produced, so the dialog closes with a failure tip and
            // no popup is shown.
            if (sharePicUrl == null) {
                YetuUtils.getInstance().cancelLoadingDialog();
                YetuUtils.showCustomTip("分享失败");
                return;
            }
            YetuUtils.getInstance().cancelLoadingDialog();
            sharePop = new SelectPicPopupWindow();
            sharePop.CreateSharePopupWindow(ActivityLongpicShow.this,ActivityLongpicShow.this);
            // Anchors the popup to the window's content root, at the bottom and centred
            // horizontally.
            sharePop.showAtLocation((View) getWindow().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            shareGZEvent();
        }
    };
}
