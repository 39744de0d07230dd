package com.renrebex.ofmy;

import android.content.Intent;
import android.view.View;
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
import com.renrebex.event.refund.ActivityRefund;
import com.renrebex.event.refund.ActivityRefundDetail;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.YetuServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityApplyDetailNewTest {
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

    static String detail(int status, String auditFlag, int payMode, String cost) {
        return "{\"result\":1,\"data\":{\"order_id\":\"501\",\"event_id\":\"31\",\"event_name\":\"千岛湖骑行赛\","
                + "\"event_type\":\"1\",\"order_status\":" + status + ",\"audit_flag\":\"" + auditFlag + "\","
                + "\"order_status_text\":\"服务端状态\",\"pay_mode\":" + payMode + ",\"final_cost\":\"" + cost + "\",\"valid_end_time\":900,"
                + "\"explain\":{\"name\":\"退改说明\",\"url\":\"\"},\"modify_flag\":\"0\",\"order_type\":\"0\","
                + "\"opt_serve\":[],\"style\":[],\"INS_item\":[],\"groups\":[],\"remark\":\"\",\"league_name\":\"\","
                + "\"unit_flag\":\"0\",\"contact_name\":\"张三\",\"contact_tel\":\"+86-138-0000\",\"create_at\":1700000000,"
                + "\"time_flag\":\"0\",\"buy_and_buy_ins\":\"0\",\"buy_and_buy_server\":\"0\",\"opinion_flag\":0}}";
    }

    static final String PRICE = "{\"result\":1,\"data\":{\"relief_items\":[],\"base_items\":[],\"ins_status\":\"0\","
            + "\"info\":{\"event_opt_serve_arr\":[]}}}";

    /** An order row of my orders opens the detail with these extras. */
    static ActivityApplyDetailNew openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyDetailNew.class);
        intent.putExtra("event_type", "1");
        intent.putExtra("order_id", "501");
        intent.putExtra("share_user_id", "100");
        return Robolectric.buildActivity(ActivityApplyDetailNew.class, intent).setup().get();
    }

    static String steps(ActivityApplyDetailNew activity) {
        StringBuilder sb = new StringBuilder();
        android.view.ViewGroup stepView = activity.findViewById(R.id.step_view);
        for (int i = 0; i < stepView.getChildCount(); i++) {
            sb.append(i > 0 ? "|" : "").append(((TextView) stepView.getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void anUnpaidOrderShowsItsStateStepsAndPayBar() {
        server.answer("event", "230", detail(0, "1", 1, "120")).answer("event", "229", PRICE);

        ActivityApplyDetailNew activity = openDetail();
        RecordingServer.Request detail = server.await("event", "230");
        assertEquals("501", detail.params.optString("order_id"));
        assertEquals("100", detail.params.optString("share_user_id"));
        assertEquals("501", server.await("event", "229").params.optString("order_id"));
        TextView state = activity.findViewById(R.id.tv_state);
        RecordingServer.await(() -> state.getText().length() > 0);

        assertEquals("待支付", state.getText().toString());
        assertEquals("千岛湖骑行赛", ((TextView) activity.findViewById(R.id.tv_event_name)).getText().toString());
        assertEquals("138 0000", ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals("待支付|待审核|报名成功", steps(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pay).getVisibility());
        assertEquals(activity.getString(R.string.str_go_to_pay) + " ￥120",
                ((TextView) activity.findViewById(R.id.tvNextStep)).getText().toString());
    }

    /** The state label and the steps the detail shows for an order's state, audit and pay mode. */
    private String[] shown(int status, String auditFlag, int payMode) {
        server.answer("event", "230", detail(status, auditFlag, payMode, payMode == 3 ? "0" : "120")).answer("event", "229", PRICE);
        ActivityApplyDetailNew activity = openDetail();
        TextView state = activity.findViewById(R.id.tv_state);
        RecordingServer.await(() -> state.getText().length() > 0);
        return new String[]{state.getText().toString(), steps(activity)};
    }

    @Test
    public void theStepsFollowTheStateTheAuditAndFreeOrders() {
        assertEquals("报名成功|支付成功|审核通过|报名成功", String.join("|", shown(2, "1", 1)));
        // a free order has no payment step
        assertEquals("报名成功|审核通过|报名成功", String.join("|", shown(2, "1", 3)));
        // without an audit there is no audit step
        assertEquals("退款成功|支付成功|退款中|退款成功", String.join("|", shown(3, "0", 1)));
        assertEquals("已取消|待支付|订单取消", String.join("|", shown(6, "0", 1)));
        // a state the labels do not know shows the server's text
        assertEquals("服务端状态", shown(9, "1", 1)[0]);
    }

    @Test
    public void cancellingAnUnpaidOrderSendsTheCancelAndReloadsTheOrder() {
        server.answer("event", "230", detail(0, "1", 1, "120")).answer("event", "229", PRICE);
        ActivityApplyDetailNew activity = openDetail();
        server.await("event", "229");

        activity.findViewById(R.id.btn_cancel).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        RecordingServer.Request cancel = server.await("event", "234");
        assertEquals("501", cancel.params.optString("order_id"));
        assertEquals("100", cancel.params.optString("user_id"));
        int at = server.requests.indexOf(cancel);
        RecordingServer.await(() -> server.requests.size() > at + 1);
        assertEquals("230", server.requests.get(at + 1).type());
        // the list that opened the detail reloads on this result
        assertEquals(2, shadowOf(activity).getResultCode());
    }

    static String entrant(String id, String refundFlag) {
        return "{\"order_entrant_id\":\"" + id + "\",\"order_entrant_refund_id\":\"r" + id + "\",\"name\":\"选手" + id
                + "\",\"sex\":\"1\",\"tel\":\"13800001111\",\"cert_type\":\"3\",\"cert_num\":\"E1234567\","
                + "\"order_single_status\":\"1\",\"refund_flag\":\"" + refundFlag + "\",\"apply_end_time\":\"1700086400\"}";
    }

    static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void anEntrantToRefundOpensTheRefundAndOneBeingRefundedOpensItsProgress() {
        String withGroup = detail(2, "1", 1, "120").replace("\"groups\":[]", "\"groups\":[{\"name\":\"公路组\","
                + "\"cost\":\"60\",\"entrant_num\":\"2\",\"event_group_id\":\"g1\",\"group_not_exist\":\"0\","
                + "\"time_flag\":\"1\",\"entrants\":[" + entrant("e1", "1") + "," + entrant("e2", "2") + "]}]");
        server.answer("event", "230", withGroup).answer("event", "229", PRICE);
        ActivityApplyDetailNew activity = openDetail();
        List<View> refunds = inGroups(activity, R.id.tv_refund_state, 2);
        assertEquals("退款", ((TextView) refunds.get(0)).getText().toString());
        assertEquals("退款中", ((TextView) refunds.get(1)).getText().toString());

        refunds.get(0).performClick();
        Intent refund = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRefund.class.getName(), refund.getComponent().getClassName());
        assertEquals("501", refund.getStringExtra("orderId"));
        assertEquals("e1", refund.getStringExtra("order_entrant_id"));
        assertEquals("g1", refund.getStringExtra("eventGroupId"));
        refunds.get(1).performClick();
        Intent progress = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityRefundDetail.class.getName(), progress.getComponent().getClassName());
        assertEquals("re2", progress.getStringExtra("order_entrant_refund_id"));
    }

    @Test
    public void anEntrantsMobileNumberShowsOnlyItsFirstThreeAndLastFourDigits() {
        String withGroup = detail(2, "1", 1, "120").replace("\"groups\":[]", "\"groups\":[{\"name\":\"公路组\","
                + "\"cost\":\"60\",\"entrant_num\":\"1\",\"event_group_id\":\"g1\",\"group_not_exist\":\"0\","
                + "\"time_flag\":\"1\",\"entrants\":[" + entrant("e1", "0").replace("13800001111", "13813815678") + "]}]");
        server.answer("event", "230", withGroup).answer("event", "229", PRICE);
        List<View> phones = inGroups(openDetail(), R.id.tv_phone, 1);
        assertEquals("138****5678", ((TextView) phones.get(0)).getText().toString());
    }

    /** Lays the group list out until it shows count views of the id, and returns them. */
    private static List<View> inGroups(ActivityApplyDetailNew activity, int id, int count) {
        ListView groups = activity.findViewById(R.id.lv_event_group);
        List<View> found = new ArrayList<>();
        RecordingServer.await(() -> {
            groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 480, 8000);
            found.clear();
            collect(groups, id, found);
            return found.size() == count;
        });
        return found;
    }

    @Test
    public void withTheServerStandInAPaidOrderShowsItsRegisteredEntrantWhoseRefundWaitsAndIsTakenBack() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1002");
        try {
            // as the user's order list opens the data file's paid order
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityApplyDetailNew.class);
            intent.putExtra("event_type", "1");
            intent.putExtra("order_id", "1");
            intent.putExtra("share_user_id", "1002");
            ActivityController<ActivityApplyDetailNew> shown = Robolectric.buildActivity(ActivityApplyDetailNew.class, intent).setup();
            ActivityApplyDetailNew activity = shown.get();
            TextView state = activity.findViewById(R.id.tv_state);
            RecordingServer.await(() -> state.getText().length() > 0);
            assertEquals("报名成功", state.getText().toString());
            assertEquals("退改说明", ((TextView) activity.findViewById(R.id.btn_back_change_explain)).getText().toString());
            assertEquals("山野", ((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString());
            // a paid order offers neither payment nor cancelling, and no load failure stands on a loaded order
            assertFalse(activity.findViewById(R.id.tvNextStep).isShown());
            assertFalse(activity.findViewById(R.id.btn_cancel).isShown());
            assertFalse(activity.findViewById(R.id.tvReloading).isShown());
            // nor insurance or services the event does not sell
            assertFalse(activity.findViewById(R.id.tv_buy_ins).isShown());
            assertFalse(activity.findViewById(R.id.tv_buy_server).isShown());

            android.widget.ListView groups = activity.findViewById(R.id.lv_event_group);
            groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 480, 8000);
            List<View> results = new ArrayList<>();
            collect(groups, R.id.tv_result, results);
            assertEquals("报名成功", ((TextView) results.get(0)).getText().toString());
            // the group starts when its event does (西湖半程马拉松)
            List<View> times = new ArrayList<>();
            collect(groups, R.id.tv_data, times);
            assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1808033400000L)),
                    ((TextView) times.get(0)).getText().toString());
            List<View> refunds = new ArrayList<>();
            collect(groups, R.id.tv_refund_state, refunds);
            refunds.get(0).performClick();
            Intent refund = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityRefund.class.getName(), refund.getComponent().getClassName());
            assertEquals("1_2", refund.getStringExtra("order_entrant_id"));
            assertEquals("10201", refund.getStringExtra("eventGroupId"));

            // a reason, 提交: the refund waits for review (退款审核中), and 撤销退款 takes it back
            ActivityRefund asking = Robolectric.buildActivity(ActivityRefund.class, refund).setup().get();
            RecyclerView fees = asking.findViewById(R.id.rvRefund);
            RecordingServer.await(() -> fees.getAdapter().getItemCount() > 0);
            asking.findViewById(R.id.rlRefundReason).performClick();
            ListView reasons = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
            reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
            asking.findViewById(R.id.tvSubmit).performClick();
            RecordingServer.await(asking::isFinishing);
            ActivityRefundDetail detail = Robolectric.buildActivity(ActivityRefundDetail.class,
                    shadowOf(asking).getNextStartedActivity()).setup().get();
            TextView refundState = detail.findViewById(R.id.tvState);
            RecordingServer.await(() -> refundState.getText().length() > 0);
            assertEquals(detail.getString(R.string.str_refunding), refundState.getText().toString());
            detail.findViewById(R.id.tvRevokeRefund).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            RecordingServer.await(detail::isFinishing);
            assertEquals("撤销成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

            // back on the order: as before the request, its entrant's place can be refunded again
            state.setText("");
            shown.pause().resume();
            RecordingServer.await(() -> state.getText().length() > 0);
            assertEquals("报名成功", state.getText().toString());
            groups.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            groups.layout(0, 0, 480, 8000);
            refunds.clear();
            collect(groups, R.id.tv_refund_state, refunds);
            assertEquals("退款", ((TextView) refunds.get(0)).getText().toString());
        } finally {
            YetuServer.stop();
        }
    }

    /** With the stand-in: the order of an event that is over, not yet reviewed, is 待点评 and its detail offers the review. */
    @Test
    public void withTheServerStandInAnOrderToReviewOpenedFromItsTabOffersTheReview() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        try {
            Intent tab = new Intent(RuntimeEnvironment.getApplication(), ActivityMyApplyNew2.class);
            tab.putExtra("src", "我的");
            tab.putExtra("pos", 4);
            ActivityMyApplyNew2 orders = Robolectric.buildActivity(ActivityMyApplyNew2.class, tab).setup().get();
            ViewPager pager = orders.findViewById(R.id.apply_viewpager);
            RecyclerView rv = ((FragmentPagerAdapter) pager.getAdapter()).getItem(4).getView().findViewById(R.id.rv_my_apply);
            View[] row = new View[1];
            RecordingServer.await(() -> (row[0] = ActivityMyApplyNew2Test.rowWithText(rv, "深圳湾铁人三项（2026）")) != null);
            assertEquals("待点评", ((TextView) row[0].findViewById(R.id.tv_apply_state)).getText().toString());

            row[0].performClick();
            ActivityApplyDetailNew activity = Robolectric.buildActivity(ActivityApplyDetailNew.class,
                    shadowOf(orders).getNextStartedActivity()).setup().get();
            TextView state = activity.findViewById(R.id.tv_state);
            RecordingServer.await(() -> state.getText().length() > 0);
            View review = activity.findViewById(R.id.btPublish);
            assertEquals(View.VISIBLE, review.getVisibility());
            assertEquals("去评价", ((TextView) review).getText().toString());
            review.performClick();
            Intent write = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityEventWriteComment.class.getName(), write.getComponent().getClassName());
            assertEquals("106", write.getStringExtra("id"));
        } finally {
            YetuServer.stop();
        }
    }
}
