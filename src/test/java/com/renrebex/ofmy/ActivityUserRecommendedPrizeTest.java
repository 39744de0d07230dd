package com.renrebex.ofmy;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.renrebex.appliction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserRecommendedPrizeTest {

    @After
    public void tearDown() {
        ShareSDK.clearIdentities();
    }

    @Test
    public void thePrizePageLoadsItsLinkAndSharesItToWechat() {
        ShareSDK.feedIdentity(Wechat.NAME, "wx-open-1", "微信用户", null, "t", null, null);
        // an events tab banner with a link opens the page so
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserRecommendedPrize.class);
        intent.putExtra("title", "邀请好友赢大奖");
        intent.putExtra("url", "http://localhost/invite/prize");
        intent.putExtra("type", "0");
        ActivityUserRecommendedPrize activity = Robolectric.buildActivity(ActivityUserRecommendedPrize.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webViewNew);
        assertEquals("http://localhost/invite/prize", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.btnInfoOne).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_weixin_friend).performClick();

        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
