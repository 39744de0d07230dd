package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityActWriteComment;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.YetuServer;

/** An outing's order (雁栖湖周末骑游 of the data file, for its entrant 李小骑), opened from 我的订单, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityApplyDetailChuYouTest {
    private String oldBaseUrl;

    @Before
    public void setUp() throws Exception {
        oldBaseUrl = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        YetuServer.stop();
        YetuUrl.BASE_URL = oldBaseUrl;
    }

    /** The user's order of the outing, made now, in order_status 0 (to pay) or 2 (registered). */
    private static void outingOrder(String status) {
        YetuServer.store().list("orders").add(JsonParser.parseString("{\"order_id\":\"" + (YetuServer.store().list("orders").size() + 1)
                + "\",\"user_id\":\"1001\","
                + "\"event_id\":\"107\",\"event_group_id_arr\":[\"10701\"],\"user_entrant_id_arr\":[\"3\"],\"final_cost\":\"80.00\","
                + "\"order_status\":\"" + status + "\",\"create_at\":\"" + System.currentTimeMillis() / 1000 + "\"}"));
    }

    /** The outing's row in the tab (pos) of 我的订单, tapped: the detail it opens. */
    private static ActivityController<ActivityApplyDetailChuYou> openFromTab(int pos) {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), ActivityMyApplyNew2.class);
        tab.putExtra("src", "我的");
        tab.putExtra("pos", pos);
        ActivityMyApplyNew2 orders = Robolectric.buildActivity(ActivityMyApplyNew2.class, tab).setup().get();
        ViewPager pager = orders.findViewById(R.id.apply_viewpager);
        RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pos).getView().findViewById(R.id.rv_my_apply);
        View[] row = new View[1];
        RecordingServer.await(() -> (row[0] = ActivityMyApplyNew2Test.rowWithText(rv, "雁栖湖周末骑游")) != null);
        row[0].performClick();
        ActivityController<ActivityApplyDetailChuYou> detail = Robolectric.buildActivity(ActivityApplyDetailChuYou.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        TextView state = detail.get().findViewById(R.id.tv_apply_state);
        RecordingServer.await(() -> state.getText().length() > 0);
        return detail;
    }

    @Test
    public void anOutingOrderToPayShowsItsDetail() {
        outingOrder("0");
        ActivityApplyDetailChuYou detail = openFromTab(1).get();

        assertEquals("雁栖湖周末骑游", ((TextView) detail.findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("待支付", ((TextView) detail.findViewById(R.id.tv_apply_state)).getText().toString());
        assertEquals("¥80.00", ((TextView) detail.findViewById(R.id.tv_order_money_num)).getText().toString());
        assertEquals("去支付 ￥80.00", ((TextView) detail.findViewById(R.id.tvNextStep)).getText().toString());
        assertFalse(detail.findViewById(R.id.tvReloading).isShown());
        ListView entrants = detail.findViewById(R.id.lv_register_person);
        View entrant = entrants.getAdapter().getView(0, null, entrants);
        assertEquals("李小骑", ((TextView) entrant.findViewById(R.id.tv_name)).getText().toString());
    }

    /** An order that did not load (加载失败): the message button of the title bar is tapped, and the screen stays. */
    @Test
    public void theMessageButtonOfAnOrderThatDidNotLoadLeavesTheScreenUp() {
        ActivityApplyDetailChuYou detail = Robolectric.buildActivity(ActivityApplyDetailChuYou.class,
                ActivityApplyDetailChuYou.createIntent("999")).setup().get();
        RecordingServer.await(() -> detail.findViewById(R.id.rlNetErrorContent).isShown());

        detail.findViewById(R.id.btnInfoOne).performClick();

        assertTrue(detail.findViewById(R.id.tvReloading).isShown());
    }

    @Test
    public void aFinishedOutingIsReviewedOnceFromItsOrder() {
        JsonObject outing = YetuServer.store().find("events", "event_id", "107");
        long now = System.currentTimeMillis() / 1000;
        outing.addProperty("event_begin_time", String.valueOf(now - 2 * 86400));
        outing.addProperty("event_end_time", String.valueOf(now - 86400));
        outingOrder("2");
        ActivityController<ActivityApplyDetailChuYou> controller = openFromTab(4);
        ActivityApplyDetailChuYou detail = controller.get();
        TextView review = detail.findViewById(R.id.btPublish);
        assertEquals(View.VISIBLE, review.getVisibility());
        assertEquals("去评价", review.getText().toString());
        assertFalse(detail.findViewById(R.id.tvNextStep).isShown());

        review.performClick();
        Intent asked = shadowOf(detail).getNextStartedActivity();
        assertEquals("107", asked.getStringExtra("id"));
        ActivityActWriteComment write = Robolectric.buildActivity(ActivityActWriteComment.class, asked).setup().get();
        View bar = write.findViewById(R.id.ratingMain);
        bar.layout(0, 0, 500, 50);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 25, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 450, 25, 0));
        write.findViewById(R.id.btPublish).performClick();
        RecordingServer.await(write::isFinishing);

        // back on the order, which asks for it again: reviewed, it offers no review
        controller.pause().resume();
        RecordingServer.await(() -> review.getVisibility() == View.GONE);
    }

    /** The row of an outing's only entrant, with this blood type and clothing size, on the order's detail. */
    private static View entrantRow(String blood, String clothingSize) throws Exception {
        RecordingServer server = new RecordingServer();
        try {
            server.answer("event", "231", "{\"result\":\"1\",\"data\":{\"order_id\":\"4\",\"riding_id\":\"107\","
                    + "\"name\":\"雁栖湖周末骑游\",\"final_cost\":\"80.00\",\"riding_order_status\":\"1\","
                    + "\"sub_order_status_text\":\"已报名\",\"pay_mode\":\"1\",\"create_at\":\"1520000000\","
                    + "\"opinion_flag\":\"0\",\"cost_items\":[{\"num\":\"1\",\"cost\":\"80.00\"}],"
                    + "\"entrants\":[{\"name\":\"李小骑\",\"sex\":\"1\",\"tel\":\"13800138001\",\"blood\":\"" + blood + "\","
                    + "\"clothing_size\":\"" + clothingSize + "\",\"riding_order_single_status\":\"1\"}]}}");
            ActivityApplyDetailChuYou detail = Robolectric.buildActivity(ActivityApplyDetailChuYou.class,
                    ActivityApplyDetailChuYou.createIntent("4")).setup().get();
            ListView entrants = detail.findViewById(R.id.lv_register_person);
            RecordingServer.await(() -> entrants.getAdapter() != null);
            return entrants.getAdapter().getView(0, null, entrants);
        } finally {
            server.stop();
        }
    }

    /** An outing's entrant who gave a blood type and a clothing size: the row shows both. */
    @Test
    public void anEntrantsBloodTypeAndClothingSizeAreShown() throws Exception {
        View entrant = entrantRow("B", "S");
        assertEquals("李小骑", ((TextView) entrant.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("  B型  S码", ((TextView) entrant.findViewById(R.id.tv_blood_clothes)).getText().toString());
    }

    /** An entrant who gave a clothing size but left the blood type empty: the row shows the size alone. */
    @Test
    public void anEmptyBloodTypeIsNotShown() throws Exception {
        View entrant = entrantRow("", "S");
        assertEquals("  S码", ((TextView) entrant.findViewById(R.id.tv_blood_clothes)).getText().toString());
    }
}
