package com.renrebex.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renrebex.appliction.R;
import com.renrebex.entity.EventShareListEntity;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

/**
 * Shares a page (title, text, link and picture) or a picture to one platform through ShareSDK,
 * and tells the user how it went.
 * <p>
 * In every call: silent shares without telling the user the outcome; image is a picture's
 * path on the phone or its http url (may be null); asImage shares the picture alone instead of
 * a page with a link.
 */
public class ShowShare {

    public void showShareWeiXinFriend(Context context, boolean silent, String title, String text, String url,
                                      String image, boolean asImage) {
        share(context, Wechat.NAME, silent, title, text, url, image, asImage);
    }

    public void showShareWeiXinFriendAround(Context context, boolean silent, String title, String text, String url,
                                            String image, boolean asImage) {
        share(context, WechatMoments.NAME, silent, title, text, url, image, asImage);
    }

    public void showShareQQ(Context context, boolean silent, String title, String text, String url, String image,
                            boolean asImage) {
        share(context, QQ.NAME, silent, title, text, url, image, asImage);
    }

    public void showShareQQZone(Context context, boolean silent, String title, String text, String url, String image,
                                boolean asImage) {
        share(context, QZone.NAME, silent, title, text, url, image, asImage);
    }

    public void showShareFacebook(Context context, boolean silent, String title, String text, String url,
                                  String image, boolean asImage) {
        share(context, Facebook.NAME, silent, title, text, url, image, asImage);
    }

    public void showShareTwitter(Context context, boolean silent, String title, String text, String url,
                                 String image, boolean asImage) {
        share(context, Twitter.NAME, silent, title, text, url, image, asImage);
    }

    /** Weibo takes one text (the link written into it) and a picture. */
    public void showShareXinlangWeibo(Context context, boolean silent, String text, String image, boolean asImage) {
        share(context, SinaWeibo.NAME, silent, null, text, null, image, asImage);
    }

    /** Weibo with the link given apart: it is put after the text. */
    public void showShareXinlangWeiboUrl(Context context, boolean silent, String text, String url, String image,
                                         boolean asImage) {
        share(context, SinaWeibo.NAME, silent, null, text + " " + url, url, image, asImage);
    }

    /** Shares the picture (its path on the phone) alone to the platform named. */
    public void showShare(Context context, String imagePath, String platformName) {
        share(context, platformName, false, null, null, null, imagePath, true);
    }

    /**
     * Shares a dynamic: its text, its link and its first picture.
     *
     * @param type 1 QQ, 2 QQ zone, 3 WeChat friend, 4 WeChat moments, 5 Weibo, 6 Facebook,
     *             7 Twitter
     */
    public void showShareEvent(Activity activity, EventShareListEntity entity, short type) {
        String image = null;
        if (entity.getFile_url() != null && entity.getFile_url().size() > 0) {
            image = entity.getFile_url().get(0);
        }
        String content = entity.getContent();
        String url = entity.getShare_url();
        switch (type) {
            case 1:
                showShareQQ(activity, true, content, content, url, image, false);
                break;
            case 2:
                showShareQQZone(activity, true, content, content, url, image, false);
                break;
            case 3:
                showShareWeiXinFriend(activity, false, content, content, url, image, false);
                break;
            case 4:
                showShareWeiXinFriendAround(activity, false, content, content, url, image, false);
                break;
            case 5:
                showShareXinlangWeibo(activity, false, activity.getString(R.string.weibo_share_text_, content, url),
                        image, false);
                break;
            case 6:
                showShareFacebook(activity, true, content, content, url, image, false);
                break;
            case 7:
                showShareTwitter(activity, true, content, content, url, image, false);
                break;
            default:
                break;
        }
    }

    private void share(Context context, String platformName, final boolean silent, String title, String text,
                       String url, String image, boolean asImage) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(asImage ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setTitleUrl(url);
        if (!TextUtils.isEmpty(image)) {
            if (image.startsWith("http")) {
                sp.setImageUrl(image);
            } else {
                sp.setImagePath(image);
            }
        }
        Platform platform = ShareSDK.getPlatform(context, platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                if (!silent) {
                    YetuUtils.showTip("分享成功");
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (silent) {
                    return;
                }
                if (throwable instanceof WechatClientNotExistException) {
                    YetuUtils.showTip(R.string.no_install_wechat_or_version_too_low);
                } else {
                    YetuUtils.showTip("分享失败");
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (!silent) {
                    YetuUtils.showTip("分享已取消");
                }
            }
        });
        platform.share(sp);
    }
}
