package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.YetuServer;

/**
 * An event's detail: opened with the event's id, it asks for the detail and its lists,
 * shows the name and state, keeps the event's discount tag, and its register button opens the
 * group choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventDetailMainTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
        AMapLocationClient.clearFeed();
    }

    private ActivityEventDetailMain open(String phase, String alertFlag) {
        return open(phase, alertFlag, "1");
    }

    /** Address type 1 is a described place, any other a place on the map. */
    private ActivityEventDetailMain open(String phase, String alertFlag, String addressType) {
        server.answer("event", "2", "{\"result\":\"1\",\"data\":{\"name\":\"环湖骑行赛\",\"share_url\":\"\","
                + "\"audit_flag\":\"0\",\"note_url\":\"about:blank\",\"tags\":[{\"tag\":\"优惠\"}],"
                + "\"event_type\":\"1\",\"event_level\":\"1\",\"event_regist_flag\":\"1\",\"online_flag\":\"0\","
                + "\"event_phase\":\"" + phase + "\",\"alert_flag\":\"" + alertFlag + "\",\"young_flag\":\"0\","
                + "\"organizer\":\"骑行协会\",\"event_begin_time\":\"1751360400\",\"event_end_time\":\"1751446800\","
                + "\"apply_begin_time\":\"1748736000\",\"apply_end_time\":\"1751241600\",\"address\":\"杭州\","
                + "\"address_type\":\"" + addressType + "\",\"loaction\":{\"lng\":\"120.15\",\"lat\":\"30.28\"},"
                + "\"storage_num\":\"12\",\"is_collected\":0,\"event_start_flag\":\"0\","
                + "\"previous_event_flag\":\"0\",\"event_member_limit\":{\"min\":\"0\"},\"opinion_flag\":\"0\","
                + "\"event_grade\":\"0\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventDetailMain.class);
        intent.putExtra("event_id", "7");
        ActivityEventDetailMain detail = Robolectric.buildActivity(ActivityEventDetailMain.class, intent)
                .setup().get();
        TextView name = (TextView) detail.findViewById(R.id.eventName);
        RecordingServer.await(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void theDetailShowsTheEventAndItsRegisterButtonOpensTheGroupChoice() throws Exception {
        ActivityEventDetailMain detail = open("1", "0");

        assertEquals("7", server.of("event", "2").get(0).params.getString("event_id"));
        // asked with the detail, on calls of their own that may reach the server after the detail's answer
        RecordingServer.await(() -> !server.of("event", "4").isEmpty());
        assertFalse("the lists of the tabs are asked too", server.of("event", "4").isEmpty());
        assertEquals("环湖骑行赛", ((TextView) detail.findViewById(R.id.eventName)).getText().toString());
        assertEquals(detail.getString(R.string.event_register_ing),
                ((TextView) detail.findViewById(R.id.tvState)).getText().toString());
        assertTrue(AppSettings.getInstance().getBool(detail, "7优惠"));

        detail.findViewById(R.id.tv_apply).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityEventChoosePartToPay.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("event_id"));
        assertEquals("环湖骑行赛", next.getStringExtra("eventName"));
    }

    /** The button's text by the event's phase (0 not open yet ... 4 over) and a stopped event's. */
    @Test
    public void aPhaseOtherThanRegisteringOrAStoppedEventClosesTheRegisterButton() {
        String[][] cases = {{"0", "0", "report_no_start"}, {"2", "0", "has_report_end2"},
                {"3", "0", "str_doing_event"}, {"4", "0", "str_event_over"}, {"1", "2", "str_event_cancel"}};
        for (String[] c : cases) {
            ActivityEventDetailMain detail = open(c[0], c[1]);
            TextView apply = (TextView) detail.findViewById(R.id.tv_apply);
            int text = detail.getResources().getIdentifier(c[2], "string", detail.getPackageName());
            assertEquals(c[2], detail.getString(text), apply.getText().toString());
            assertFalse(c[2], apply.isEnabled());
        }
    }

    /** The stand-in's event 101, whose 2026 edition is over: 地点 opens the map at its place, 历届赛况 the past editions. */
    @Test
    public void thePlaceAndThePastEditionsOfAnEventOfTheServersDataOpen() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ActivityEventDetailMain detail = shown("101");

            detail.findViewById(R.id.rlAddress).performClick();
            Intent map = shadowOf(detail).getNextStartedActivity();
            assertEquals(ActivityEventLocationMap.class.getName(), map.getComponent().getClassName());
            assertEquals("116.678", map.getStringExtra("lng"));
            assertEquals("40.408", map.getStringExtra("lat"));
            detail.findViewById(R.id.llEventHistory).performClick();
            assertEquals(ActivityHistoryEvent.class.getName(),
                    shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
            // 赛事须知 loads the event's page that the stand-in serves
            detail.findViewById(R.id.llEventIntroduction).performClick();
            ActivityEventJustInfo notice = Robolectric.buildActivity(ActivityEventJustInfo.class,
                    shadowOf(detail).getNextStartedActivity()).setup().get();
            assertEquals(YetuUrl.BASE_URL.replace("/m/api/", "/h5/event/101"),
                    shadowOf((android.webkit.WebView) notice.findViewById(R.id.event_notice)).getLastLoadedUrl());
        } finally {
            YetuServer.stop();
        }
    }

    /** The stand-in's event opened as its list row opens it, once its name is shown. */
    private static ActivityEventDetailMain shown(String eventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventDetailMain.class);
        intent.putExtra("event_id", eventId);
        ActivityEventDetailMain detail = Robolectric.buildActivity(ActivityEventDetailMain.class, intent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.eventName);
        RecordingServer.await(() -> name.getText().length() > 0);
        return detail;
    }

    /** The stand-in's event opened, then its 奖金设置. */
    private static ActivityEventCash prizes(String eventId) {
        ActivityEventDetailMain detail = shown(eventId);
        detail.findViewById(R.id.llEventCash).performClick();
        return Robolectric.buildActivity(ActivityEventCash.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** The first prize of the first group (or stage) a prize page lists, with how many rows it shows. */
    private static String firstPrize(ExpandableListView groups) {
        RecordingServer.await(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        View table = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        ListView rows = (ListView) table.findViewById(R.id.cashList);
        // the rows the table lays out as a row of the page (all of them, not only the first)
        table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        table.layout(0, 0, 480, table.getMeasuredHeight());
        View first = rows.getAdapter().getView(0, null, rows);
        return rows.getChildCount() + " " + ((TextView) first.findViewById(R.id.rank)).getText() + " "
                + ((TextView) first.findViewById(R.id.cash)).getText();
    }

    /** The stand-in's data: 奖金设置 of event 101 shows its road group's prizes, that of event 104 a stage's. */
    @Test
    public void thePrizesOfAGroupAndOfAStageOfTheServersDataAreShown() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ActivityEventCash groups = prizes("101");
            assertEquals("3 第一名 3000元", firstPrize((ExpandableListView) groups.findViewById(R.id.listCash)));

            // its one group has stages: the group opens their prizes
            ActivityEventCash staged = prizes("104");
            ExpandableListView group = (ExpandableListView) staged.findViewById(R.id.listCash);
            RecordingServer.await(() -> group.getExpandableListAdapter().getGroupCount() == 1);
            group.getExpandableListAdapter().getGroupView(0, false, null, group).performClick();
            ActivityEventStageCash stages = Robolectric.buildActivity(ActivityEventStageCash.class,
                    shadowOf(staged).getNextStartedActivity()).setup().get();
            assertEquals("2 赛段冠军 800元", firstPrize((ExpandableListView) stages.findViewById(R.id.listCash)));
        } finally {
            YetuServer.stop();
        }
    }

    /**
     * 分享 → 二维码 shows the event's poster, whose QR code opens the event's page; 保存 puts its picture into the
     * gallery (the poster's frame held nothing, so 保存 threw; the detail's share_url was empty, so there was no code;
     * the poster was sized before its picture had a height, so 保存 lay below the window and the picture was cut).
     */
    @Test
    public void thePosterOfTheShareMenuLinksTheEventsPageAndIsSavedToTheGallery() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ActivityEventDetailMain detail = shown("101");

            detail.findViewById(R.id.tvRightFirst).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.share_qrcode_two).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Bitmap code = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
            String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
            try (InputStream page = new URL(link).openStream()) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(html, html.contains("<h1>京郊环山骑行赛</h1>"));
            }
            // the gallery folder is the same in every test: only this test's poster is to be found there
            File[] before = new File(AppSettings.IMG_FILE_SD).listFiles();
            for (int i = 0; before != null && i < before.length; i++) {
                before[i].delete();
            }
            // 保存 lies below the 470 px high window: a drag up brings it in, then a touch saves the whole poster
            View window = poster.getRootView(), save = poster.findViewById(R.id.tvSave);
            long t = SystemClock.uptimeMillis();
            float[] drag = {400, 360, 320, 300, 300};
            for (int i = 0; i < drag.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == drag.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, 160, drag[i], 0));
            }
            int[] at = new int[2];
            save.getLocationInWindow(at);
            float y = at[1] + save.getHeight() / 2f;
            window.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 600, MotionEvent.ACTION_DOWN, 160, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(t + 600, t + 610, MotionEvent.ACTION_UP, 160, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
            File[] saved = new File(AppSettings.IMG_FILE_SD).listFiles();
            Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
            assertEquals("the whole poster, width / 0.6485 high", (int) (picture.getWidth() / 0.6485), picture.getHeight(), 1.0);
        } finally {
            YetuServer.stop();
        }
    }

    /** 分享's 取消 closes the share menu (it was handed to the screen, which did nothing with it). */
    @Test
    public void theShareMenusCancelClosesIt() {
        ActivityEventDetailMain detail = open("1", "0");
        detail.findViewById(R.id.tvRightFirst).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        menu.getContentView().findViewById(R.id.btn_cancel_two).performClick();
        assertFalse(menu.isShowing());
    }

    /** The place's 导航 offers the map apps on the phone in a single-choice dialog. */
    @Test
    public void thePlacesNavigationOffersTheMapAppOnThePhoneAndOpensIt() throws Exception {
        ActivityEventDetailMain detail = open("1", "0", "0");
        detail.findViewById(R.id.rlAddress).performClick();
        Intent place = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivityEventLocationMap.class.getName(), place.getComponent().getClassName());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        ActivityEventLocationMap map = Robolectric.buildActivity(ActivityEventLocationMap.class, place).setup().get();
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(30.25);
        here.setLongitude(120.10);
        AMapLocationClient.feed(here);
        shadowOf(Looper.getMainLooper()).idle();

        map.findViewById(R.id.imgNavigation).performClick();
        MaterialDialog choice = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView apps = choice.getListView();
        View gaode = apps.getAdapter().getView(0, null, apps);
        assertEquals(map.getString(R.string.gaode_map), ((TextView) gaode.findViewById(R.id.title)).getText().toString());
        apps.performItemClick(gaode, 0, 0);
        choice.getActionButton(DialogAction.POSITIVE).performClick();
        Intent navigation = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", navigation.getPackage());
        assertTrue(navigation.getDataString().startsWith("androidamap://navi?"));
    }

    /** 动态: 评论 on a post nobody commented on yet shows the input box; what is typed is sent as the post's comment. */
    @Test
    public void commentingOnAPostWithoutCommentsShowsTheInputBoxAndSendsTheComment() throws Exception {
        server.answer("event", "4", "{\"result\":\"1\",\"data\":[{\"dynamic_id\":\"d1\",\"user_id\":\"1002\","
                + "\"nickname\":\"Tom\",\"content\":\"冲线了\",\"create_time\":\"1700000000\",\"attent_flag\":\"0\","
                + "\"item_type\":\"1\",\"self_flag\":\"0\",\"file_type\":\"1\",\"file_url\":[],\"file_url_thumb\":[],"
                + "\"image_width\":\"0\",\"image_height\":\"0\",\"like_flag\":0,\"like_num\":0,\"like_member\":[],"
                + "\"comment_num\":0,\"news_comment_arr\":[]}]}");
        ActivityEventDetailMain detail = open("1", "0");
        // the tab lists are asked with the detail, on calls of their own: their answers are in before the tap
        RecordingServer.await(() -> !server.of("event", "4").isEmpty());
        server.settle();
        detail.findViewById(R.id.rlActivity).performClick();
        ListView posts = (ListView) detail.findViewById(R.id.ZoomAll);
        RecordingServer.await(() -> posts.getAdapter().getCount() - posts.getHeaderViewsCount()
                - posts.getFooterViewsCount() == 1);
        View row = posts.getAdapter().getView(posts.getHeaderViewsCount(), null, posts);

        row.findViewById(R.id.llComment).performClick();

        EditText input = (EditText) detail.findViewById(R.id.etReply);
        assertTrue("the input box is shown", input.isShown());
        input.setText("加油");
        detail.findViewById(R.id.tvSendReply).performClick();
        JSONObject sent = server.request(0, "dynamic_id", "d1");
        assertEquals("加油", sent.getString("content"));
    }
}
