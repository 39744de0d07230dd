package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.renrebex.appliction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * An online event's page: the event list opens it on the event's page; the page's
 * order bridge opens the online payment with the order, and a paid order closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityOnlineEventWebTest {

    @Test
    public void thePageLoadsItsUrlItsOrderBridgeOpensPaymentAndAPaymentClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOnlineEventWeb.class);
        intent.putExtra("url", "http://h5.example/online/7");
        intent.putExtra("eventDetailUrl", "http://h5.example/online/7");
        intent.putExtra("eventTitle", "线上骑行赛");
        intent.putExtra("imageUrl", "http://img.example/7.jpg");
        ActivityOnlineEventWeb web = Robolectric.buildActivity(ActivityOnlineEventWeb.class, intent).setup().get();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
        assertEquals("http://h5.example/online/7", page.getLastLoadedUrl());

        page.getWebViewClient().shouldOverrideUrlLoading((WebView) web.findViewById(R.id.webView),
                "wildtoh5://bridgeOrderSubmit?order_id=9001&price=30&user_id=1001");
        Intent pay = shadowOf(web).getNextStartedActivity();
        assertEquals(ActivityPayOnline.class.getName(), pay.getComponent().getClassName());
        assertEquals("9001", pay.getStringExtra("orderId"));
        assertEquals("30", pay.getStringExtra("cost"));
        assertEquals("线上骑行赛", pay.getStringExtra("eventTitle"));

        assertFalse(web.isFinishing());
        web.sendBroadcast(new Intent("paySuccess"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("a paid order closes the page", web.isFinishing());
    }
}
