package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.renrebex.appliction.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    @Test
    public void leavingThePageRightAfterAShakeLeavesTheShakeSensorOff() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // a banner of the shake kind (type 1) opens the page listening for a shake
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUserRecommendedPrize.class);
        intent.putExtra("title", "摇一摇");
        intent.putExtra("url", "http://localhost/invite/shake");
        intent.putExtra("type", "1");
        ActivityController<ActivityUserRecommendedPrize> controller = Robolectric.buildActivity(ActivityUserRecommendedPrize.class, intent).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // the phone is shaken: still, then a sharp move 0.1 s later
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 0}).build());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{100, 0, 0}).build());

        assertTrue("the shake is heard", shadowOf(sensors).getListeners().isEmpty());
        // and the user goes back within the two seconds of the shake's sound
        controller.get().findViewById(R.id.tvModelBack).performClick();
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
