package com.renrebex.ofmy;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.event.ActivityEventWriteComment;
import com.renrebex.event.ActivityOnlineEventWeb;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import server.YetuServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMyApplyNew2Test {
    static final String ORDER = "{\"order_id\":\"501\",\"event_id\":\"31\",\"user_id\":\"100\",\"name\":\"千岛湖骑行赛\","
            + "\"cost\":\"120\",\"order_status\":2,\"order_status_text\":\"报名成功\",\"online_flag\":\"0\","
            + "\"event_level\":\"1\",\"order_li_type\":\"1\",\"order_li_type_name\":\"自行车\",\"deletable\":0,"
            + "\"entrant_num\":2,\"riding_order_status\":\"\",\"groups\":[{\"name\":\"公路组\",\"entrant_num\":\"2\"}]}";
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        UserAccount account = new UserAccount();
        account.setUseId("100");
        YetuApplication.setCurrentUserAccount(account);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The mine tab's "all orders" entry. */
    static ActivityMyApplyNew2 openMyOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyApplyNew2.class);
        intent.putExtra("src", "我的");
        intent.putExtra("pos", 0);
        return Robolectric.buildActivity(ActivityMyApplyNew2.class, intent).setup().get();
    }

    static View rowWithText(RecyclerView list, String text) {
        // room for every row of a page
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_event_name);
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void allOrdersAreListedAndAnOrderOpensItsDetail() {
        server.answer("event", "232", "{\"result\":1,\"data\":{\"shareTotal\":\"0\",\"list\":[" + ORDER + "]}}");

        ActivityMyApplyNew2 activity = openMyOrders();
        RecordingServer.Request list = server.await("event", "232");
        assertEquals("0", list.params.optString("list_type"));
        assertEquals("1", list.params.optString("page_index"));
        RecyclerView rv = activity.findViewById(R.id.rv_my_apply);
        View[] row = new View[1];
        RecordingServer.await(() -> (row[0] = rowWithText(rv, "千岛湖骑行赛")) != null);
        assertNotNull(row[0]);
        assertEquals("报名成功", ((TextView) row[0].findViewById(R.id.tv_apply_state)).getText().toString());

        row[0].performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityApplyDetailNew.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("order_id"));
    }

    /** 我的订单 → 搜索: a typed name whose first page is full asks for the next page once its last row shows. */
    @Test
    public void aTypedSearchWithAFullFirstPageLoadsTheNextPage() {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append(order("60" + i, 2, 0));
        }
        server.answer("event", "233:1", "{\"result\":1,\"data\":{\"list\":[" + page + "]}}")
                .answer("event", "233:2", "{\"result\":1,\"data\":{\"list\":[" + order("610", 2, 0) + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyApplyListSearch.class);
        intent.putExtra("list_type", 0);
        ActivityMyApplyListSearch search = Robolectric.buildActivity(ActivityMyApplyListSearch.class, intent).setup().get();
        ((TextView) search.findViewById(R.id.searchBar)).setText("赛事");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_my_apply)).getRefreshableView();

        RecordingServer.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
            return server.of("event", "233").stream().anyMatch(r -> "2".equals(r.params.optString("page_index")));
        });
    }

    /** 我的报名 holding an online order whose event ended yesterday: the list is asked for again once, not every second. */
    @Test
    public void anEndedOnlineOrderAsksForTheListAgainOnce() throws Exception {
        long end = System.currentTimeMillis() / 1000 - 86400;
        String ended = ORDER.replace("\"online_flag\":\"0\"", "\"online_flag\":\"1\",\"order_type\":\"0\","
                + "\"event_begin_time\":\"" + (end - 3600) + "\",\"event_end_time\":\"" + end + "\"");
        server.answer("event", "232", "{\"result\":1,\"data\":{\"shareTotal\":\"0\",\"list\":[" + ended + "]}}");
        ActivityMyApplyNew activity = Robolectric.buildActivity(ActivityMyApplyNew.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_apply)).getRefreshableView();

        for (int second = 0; second < 5; second++) {
            server.settle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 8000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        server.settle();

        assertEquals(2, server.of("event", "232").size());
    }

    static View firstTab(ActivityMyApplyNew2 activity) {
        ViewPager pager = activity.findViewById(R.id.apply_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    /** 我的订单 failed to load, then 加载失败 tapped: the orders come and the failure notice goes. */
    @Test
    public void aReloadAfterAFailedLoadListsTheOrdersWithoutTheFailureNotice() {
        server.answer("event", "232", "{\"result\":\"0\",\"msg\":\"busy\"}");
        View tab = firstTab(openMyOrders());
        View failed = tab.findViewById(R.id.rlNetErrorContent);
        RecordingServer.await(() -> failed.getVisibility() == View.VISIBLE);

        server.answer("event", "232", "{\"result\":1,\"data\":{\"shareTotal\":\"0\",\"list\":[" + ORDER + "]}}");
        failed.performClick();
        RecordingServer.await(() -> rowWithText(tab.findViewById(R.id.rv_my_apply), "千岛湖骑行赛") != null);
        assertEquals(View.GONE, failed.getVisibility());
    }

    /** A full first page whose next page fails: the loading row goes and no further page is asked for. */
    @Test
    public void aFailedNextPageEndsItsLoadingRow() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append(order("60" + i, 2, 0));
        }
        server.answer("event", "232:1", "{\"result\":1,\"data\":{\"shareTotal\":\"0\",\"list\":[" + page + "]}}")
                .answer("event", "232:2", "{\"result\":\"0\",\"msg\":\"busy\"}");
        RecyclerView rv = firstTab(openMyOrders()).findViewById(R.id.rv_my_apply);
        RecordingServer.await(() -> rowWithText(rv, "赛事600") != null && server.of("event", "232").size() == 2);
        server.settle();
        rowWithText(rv, "赛事609");
        server.settle();

        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals(2, server.of("event", "232").size());
    }

    /** Every tab of 我的订单 seen, two minutes on: an order whose event starts in 30½ minutes shows 28 minutes left. */
    @Test
    public void theCountdownKeepsTimeWithEveryTabSeen() {
        long begin = System.currentTimeMillis() / 1000 + 1830;
        server.answer("event", "232", "{\"result\":1,\"data\":{\"shareTotal\":\"0\",\"list\":[" + ORDER.replace(
                "\"online_flag\":\"0\"", "\"online_flag\":\"0\",\"event_begin_time\":\"" + begin
                        + "\",\"event_end_time\":\"" + (begin + 3600) + "\"") + "]}}");
        ActivityMyApplyNew2 activity = openMyOrders();
        ViewPager pager = activity.findViewById(R.id.apply_viewpager);
        for (int tab = 1; tab < 5; tab++) {
            pager.setCurrentItem(tab);
        }
        RecordingServer.await(() -> server.of("event", "232").size() == 5);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        View row = rowWithText(firstTab(activity).findViewById(R.id.rv_my_apply), "千岛湖骑行赛");
        assertEquals(" 28 分钟", ((TextView) row.findViewById(R.id.tvCountDownNum)).getText().toString());
    }

    static String order(String id, int status, int deletable) {
        return ORDER.replace("\"501\"", "\"" + id + "\"").replace("千岛湖骑行赛", "赛事" + id)
                .replace("\"order_status\":2", "\"order_status\":" + status)
                .replace("\"deletable\":0", "\"deletable\":" + deletable);
    }

    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void onlyAnUnpaidOrderOffersPayAndCancelAndACancelReloadsTheList() {
        server.answer("event", "232", "{\"result\":1,\"data\":{\"shareTotal\":\"0\",\"list\":["
                + order("601", 0, 0) + "," + order("602", 1, 0) + "]}}");
        RecyclerView rv = openMyOrders().findViewById(R.id.rv_my_apply);
        View[] rows = new View[2];
        RecordingServer.await(() -> (rows[0] = rowWithText(rv, "赛事601")) != null && (rows[1] = rowWithText(rv, "赛事602")) != null);
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.rl_buttons).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.rl_buttons).getVisibility());

        int loads = server.requests.size();
        rows[0].findViewById(R.id.tv_cancel).performClick();
        confirm();

        RecordingServer.Request cancel = server.await("event", "234");
        assertEquals("601", cancel.params.optString("order_id"));
        RecordingServer.await(() -> server.requests.size() > loads + 1);
        RecordingServer.Request reload = server.requests.get(server.requests.size() - 1);
        assertEquals("232", reload.type());
        assertEquals("1", reload.params.optString("page_index"));
    }

    @Test
    public void aDeletableEndedOrderCanBeDeletedAndLeavesTheList() {
        server.answer("event", "232", "{\"result\":1,\"data\":{\"shareTotal\":\"0\",\"list\":["
                + order("701", 5, 1) + "," + order("702", 5, 0) + "]}}");
        RecyclerView rv = openMyOrders().findViewById(R.id.rv_my_apply);
        View[] rows = new View[2];
        RecordingServer.await(() -> (rows[0] = rowWithText(rv, "赛事701")) != null && (rows[1] = rowWithText(rv, "赛事702")) != null);
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.rl_delete).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.rl_delete).getVisibility());

        rows[0].findViewById(R.id.tv_delete).performClick();
        confirm();

        assertEquals("701", server.await("event", "235").params.optString("order_id"));
        RecordingServer.await(() -> rowWithText(rv, "赛事701") == null);
        assertNull(rowWithText(rv, "赛事701"));
        assertNotNull(rowWithText(rv, "赛事702"));
    }

    /** Against the server stand-in: 待评价 lists the user's order of an event that is over and not yet reviewed. */
    @Test
    public void theToReviewTabListsAnOrderOfAnEventOverAndOpensItsReview() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            YetuApplication.getCurrentUserAccount().setUseId("1001");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyApplyNew2.class);
            intent.putExtra("src", "我的");
            intent.putExtra("pos", 4);
            ActivityMyApplyNew2 activity = Robolectric.buildActivity(ActivityMyApplyNew2.class, intent).setup().get();
            ViewPager pager = activity.findViewById(R.id.apply_viewpager);
            RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.rv_my_apply);
            View[] row = new View[1];
            RecordingServer.await(() -> (row[0] = rowWithText(rv, "深圳湾铁人三项（2026）")) != null);
            assertEquals(View.VISIBLE, row[0].findViewById(R.id.rlComment).getVisibility());

            row[0].findViewById(R.id.tv_comment).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityEventWriteComment.class.getName(), next.getComponent().getClassName());
            assertEquals("106", next.getStringExtra("id"));
        } finally {
            YetuServer.stop();
        }
    }

    /** Against the server stand-in: 取消订单 on an unpaid order leaves its row with 删除订单, which takes it from the list. */
    @Test
    public void aCancelledOrderOffersItsDeleteAndLeavesTheList() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            YetuApplication.getCurrentUserAccount().setUseId("1001");
            // the unpaid order a registration for the road group makes
            java.util.Map<Object, Object> registration = new java.util.HashMap<Object, Object>();
            registration.put("event_id", "101");
            registration.put("event_group_id_arr", "[\"10101\"]");
            registration.put("user_entrant_id_arr", "[\"3\"]");
            boolean[] made = new boolean[1];
            new YetuClient().createNewOrder(new BasicHttpListener() {
                @Override
                public void onSuccess(JSONObject answer) {
                    made[0] = true;
                }
            }, registration);
            RecordingServer.await(() -> made[0]);
            ViewPager pager = openMyOrders().findViewById(R.id.apply_viewpager);
            RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_my_apply);
            View[] row = new View[1];
            RecordingServer.await(() -> (row[0] = rowWithText(rv, "京郊环山骑行赛")) != null);

            row[0].findViewById(R.id.tv_cancel).performClick();
            confirm();
            RecordingServer.await(() -> (row[0] = rowWithText(rv, "京郊环山骑行赛")) != null
                    && "已取消".contentEquals(((TextView) row[0].findViewById(R.id.tv_apply_state)).getText()));
            assertEquals(View.VISIBLE, row[0].findViewById(R.id.rl_delete).getVisibility());
            row[0].findViewById(R.id.tv_delete).performClick();
            confirm();
            RecordingServer.await(() -> rowWithText(rv, "京郊环山骑行赛") == null);
            assertNotNull(rowWithText(rv, "深圳湾铁人三项（2026）"));
        } finally {
            YetuServer.stop();
        }
    }

    /** Against the server stand-in: an online event's order row opens its order page, with the event's online page behind it. */
    @Test
    public void anOnlineEventsOrderRowOpensItsOrderPage() throws Exception {
        String api = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuUrl.BASE_URL = api;
        try {
            YetuApplication.getCurrentUserAccount().setUseId("1001");
            ActivityMyApplyNew2 activity = openMyOrders();
            ViewPager pager = activity.findViewById(R.id.apply_viewpager);
            RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.rv_my_apply);
            View[] row = new View[1];
            RecordingServer.await(() -> (row[0] = rowWithText(rv, "线上百公里骑行挑战")) != null);

            row[0].performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityOnlineEventWeb.class.getName(), next.getComponent().getClassName());
            assertEquals(api.replace("/m/api/", "/h5/online/108"), next.getStringExtra("eventDetailUrl"));
            ActivityOnlineEventWeb web = Robolectric.buildActivity(ActivityOnlineEventWeb.class, next).setup().get();
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            for (String shown : new String[] {"报名详情", "线上百公里骑行挑战", "线上百公里组", "李骑", "待参赛"}) {
                assertTrue(shown + " in " + page, page.contains(shown));
            }
        } finally {
            YetuServer.stop();
        }
    }

    /** Against the server stand-in: a paid order's row offers none of its order buttons, and the loaded tab shows no load failure or empty notice. */
    @Test
    public void aPaidOrdersRowShowsNoOrderButtonsAndTheLoadedTabNoFailure() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            YetuApplication.getCurrentUserAccount().setUseId("1002");
            ViewPager pager = openMyOrders().findViewById(R.id.apply_viewpager);
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
            RecyclerView rv = page.findViewById(R.id.rv_my_apply);
            View[] row = new View[1];
            RecordingServer.await(() -> (row[0] = rowWithText(rv, "西湖半程马拉松")) != null);
            assertEquals("待参赛", ((TextView) row[0].findViewById(R.id.tv_apply_state)).getText().toString());
            for (int id : new int[] {R.id.tv_cancel, R.id.tv_pay, R.id.tv_delete, R.id.tv_delete2, R.id.tv_delete3,
                    R.id.tv_comment, R.id.tv_share_delete}) {
                TextView button = row[0].findViewById(id);
                assertFalse(button.getText() + " is shown on a paid order", button.isShown());
            }
            assertFalse(page.findViewById(R.id.tvReloading).isShown());
            assertFalse(page.findViewById(R.id.tvNothingNotice).isShown());
        } finally {
            YetuServer.stop();
        }
    }
}
