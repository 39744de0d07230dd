package com.renrebex.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.entity.EventShareListEntity;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.event.ActivityReportEventNewsNew;
import com.renrebex.event.publish.PublishService;
import com.renrebex.message.PushMessageReceiver;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import server.YetuServer;

@RunWith(RobolectricTestRunner.class)
public class FragmentMovingTuijianTest {

    private RecordingServer server;
    private ActivityController<ActivityMovingRound> controller;
    private ActivityController<MainActivity> main;

    @Before
    public void signIn() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        MyDatabase.getCacheDao().deleteBuilder().delete();
        // a post published by an earlier test is neither shown nor queued
        EventBus.getDefault().removeAllStickyEvents();
        MyDatabase.getPublishContentDao().deleteBuilder().delete();
        server = new RecordingServer();
    }

    @After
    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private static String post(String id, String user, String name, String text, String time) {
        return "{\"dynamic_id\":\"" + id + "\",\"user_id\":\"" + user + "\",\"nickname\":\"" + name
                + "\",\"content\":\"" + text + "\",\"create_time\":\"" + time + "\",\"attent_flag\":\"0\","
                + "\"item_type\":\"1\",\"self_flag\":\"0\",\"file_type\":\"1\",\"file_url\":[],\"file_url_thumb\":[],"
                + "\"image_width\":\"0\",\"image_height\":\"0\",\"like_flag\":0,\"like_num\":0,\"like_member\":[],\"comment_num\":0}";
    }

    /** The discover feed's recommended list, as the moments screen shows it. */
    private ListView openFeed() {
        controller = Robolectric.buildActivity(ActivityMovingRound.class).setup();
        FragmentMovingTuijian tuijian = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMovingTuijian) {
                tuijian = (FragmentMovingTuijian) f;
            }
        }
        assertNotNull(tuijian);
        return ((PullToRefreshListView) tuijian.getView().findViewById(R.id.listview_share_pre)).getRefreshableView();
    }

    /** 发现 on the main screen, once the list of the given feed shows the first post and Ann's. */
    private ListView openDiscover(Class<? extends Fragment> feedClass, String firstPost) {
        server.answer("event", "202", "{\"result\":\"1\",\"data\":{\"list\":["
                + firstPost + "," + post("d1", "u3", "Ann", "hills", "1700000000") + "]}}");
        server.answer("news", "201", "{\"result\":1,\"data\":[\"资讯\"]}");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tabDiscover).performClick();
        final ListView[] feed = new ListView[1];
        RecordingServer.await(() -> {
            for (Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (feedClass.isInstance(f) && f.getView() != null) {
                        feed[0] = ((PullToRefreshListView) f.getView().findViewById(R.id.listview_share_pre)).getRefreshableView();
                    }
                }
            }
            return feed[0] != null && feed[0].getAdapter().getCount() - feed[0].getHeaderViewsCount()
                    - feed[0].getFooterViewsCount() == 2;
        });
        return feed[0];
    }

    @Test
    public void theRecommendedPostsAreRequestedShownAndKeptForTheNextStart() throws Exception {
        server.answer("event", "202", "{\"result\":\"1\",\"data\":{\"list\":["
                + post("d2", "u2", "Tom", "morning ride", "1700000100") + ","
                + post("d1", "u3", "Ann", "hills", "1700000000") + "]}}");
        final ListView list = openFeed();
        RecordingServer.await(() -> "d2".equals(AppSettings.getInstance()
                .getString(RuntimeEnvironment.getApplication(), "last_dynamic_id_ck")));

        // the followed tab beside it asks with list_type 2, in either order
        RecordingServer.Request request = null;
        for (RecordingServer.Request r : server.of("event", "202")) {
            if ("1".equals(r.params.optString("list_type"))) {
                request = r;
            }
        }
        assertNotNull("the recommended list is asked with list_type 1", request);
        assertEquals("10", request.params.optString("page_size"));
        // the two posts (the list also holds its header and footers)
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(1, MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName", "FragmentMovingTuijian")
                .query().size());
    }

    @Test
    public void aLikeTappedInTheFeedIsSentAndCountedAndASecondTapTakesItBack() {
        server.answer("event", "202", "{\"result\":\"1\",\"data\":{\"list\":["
                + post("d2", "u2", "Tom", "morning ride", "1700000100") + "]}}");
        final ListView list = openFeed();
        RecordingServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        TextView likes = row.findViewById(R.id.txtZanNum);

        row.findViewById(R.id.llLike).performClick();
        RecordingServer.await(() -> server.of("event", "15").size() == 1);
        assertEquals("d2", server.of("event", "15").get(0).params.optString("dynamic_id"));
        assertEquals("1", server.of("event", "15").get(0).params.optString("status"));
        assertEquals("1", likes.getText().toString());

        row.findViewById(R.id.llLike).performClick();
        RecordingServer.await(() -> server.of("event", "15").size() == 2);
        assertEquals("0", server.of("event", "15").get(1).params.optString("status"));
        assertEquals(row.getContext().getString(R.string.str_activity_event_share_preview_praise),
                likes.getText().toString());
    }

    @Test
    public void aPostPublishedFromTheFeedShowsAtItsTopWhileItIsSent() throws Exception {
        server.answer("event", "202", "{\"result\":\"1\",\"data\":{\"list\":["
                + post("d2", "u2", "Tom", "morning ride", "1700000100") + "]}}");
        final ListView list = openFeed();
        RecordingServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 1);

        // the camera icon's publish screen, as the discover tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityReportEventNewsNew.class)
                .putExtra("from", "discover").putExtra("ok", "no").putExtra("src", "发现");
        ActivityReportEventNewsNew publish = Robolectric.buildActivity(ActivityReportEventNewsNew.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("first ride of the year");
        publish.findViewById(R.id.btnInfoOne).performClick();
        Robolectric.buildService(PublishService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);

        RecordingServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("first ride of the year", ((TextView) row.findViewById(R.id.txtShareDetail)).getText().toString());
        assertEquals("first ride of the year", server.await("event", "265").params.optString("content"));
        server.settle();
    }

    @Test
    public void tappingTheLastPostOpensItsDetail() {
        server.answer("event", "202", "{\"result\":\"1\",\"data\":{\"list\":["
                + post("d2", "u2", "Tom", "morning ride", "1700000100") + ","
                + post("d1", "u3", "Ann", "hills", "1700000000") + "]}}");
        final ListView list = openFeed();
        RecordingServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 2);

        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityEventShareItemDetailNew.class.getName(), detail.getComponent().getClassName());
        assertEquals("d1", detail.getStringExtra("dynamic_id"));
    }

    @Test
    public void aPostDeletedOnItsDetailLeavesTheList() {
        ListView list = openDiscover(FragmentMovingTuijian.class, post("d2", "u1", "Me", "morning ride", "1700000100"));

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        shadowOf(main.get()).receiveResult(detail, 998, new Intent());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("d1", ((EventShareListEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getDynamic_id());
    }

    @Test
    public void onTheFollowedFeedTappingAPostOpensThatPost() {
        server.answer("event", "202", "{\"result\":\"1\",\"data\":{\"list\":["
                + post("d2", "u2", "Tom", "morning ride", "1700000100") + ","
                + post("d1", "u3", "Ann", "hills", "1700000000") + "]}}");
        openFeed();
        FragmentMovingGuanzhu guanzhu = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMovingGuanzhu) {
                guanzhu = (FragmentMovingGuanzhu) f;
            }
        }
        final ListView list = ((PullToRefreshListView) guanzhu.getView().findViewById(R.id.listview_share_pre)).getRefreshableView();
        RecordingServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount() == 2);

        // the list has two header rows (the refresh frame and the banner)
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        assertEquals("d2", shadowOf(controller.get()).getNextStartedActivity().getStringExtra("dynamic_id"));
    }

    /** 发现 → 关注: 评论 of the first post opens it; the count coming back from it goes to that post. */
    @Test
    public void onTheFollowedFeedTheCommentCountFromTheFirstPostsDetailIsShownOnIt() {
        ListView list = openDiscover(FragmentMovingGuanzhu.class, post("d2", "u2", "Tom", "morning ride", "1700000100"));

        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        first.findViewById(R.id.llComment).performClick();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("d2", detail.getStringExtra("dynamic_id"));
        shadowOf(main.get()).receiveResult(detail, 666, new Intent().putExtra("commentNum", "3"));
        assertEquals(3, ((EventShareListEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getComment_num());
    }

    @Test
    public void aPushedNoticeAboutMyPostsShowsTheBannerThatOpensTheNotices() {
        server.answer("event", "202", "{\"result\":\"1\",\"data\":{\"list\":["
                + post("d2", "u2", "Tom", "morning ride", "1700000100") + "]}}");
        server.answer("message", "200", "{\"result\":\"1\",\"data\":{\"new_dynamic_v2\":"
                + "{\"msg_num\":\"2\",\"user_icon\":\"http://127.0.0.1:1/u2.png\"}}}");
        openFeed();
        // a push: the receiver asks for the discover counts and broadcasts them
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "new notice");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}");
        new PushMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        RecordingServer.await(() -> FragmentMovingGuanzhu.rlInfo.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FragmentMovingTuijian.rlInfo.isShown());
        TextView count = FragmentMovingGuanzhu.rlInfo.findViewById(R.id.tv_count);
        assertEquals("2" + count.getContext().getString(R.string.discover_new_info), count.getText().toString());

        FragmentMovingGuanzhu.rlInfo.performClick();
        assertEquals(ActivityDiscoverMessage.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Against the server stand-in: 发现 → 动态's banner of the unread notices opens them, and once they are read it stays gone. */
    @Test
    public void theBannerOfUnreadNoticesStaysGoneOnceTheyAreRead() throws Exception {
        String recording = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        try {
            // 山野's like of a post of the data file's user is unread
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.tabDiscover).performClick();
            RecordingServer.await(() -> FragmentMovingTuijian.rlInfo != null && FragmentMovingTuijian.rlInfo.isShown());
            TextView count = FragmentMovingTuijian.rlInfo.findViewById(R.id.tv_count);
            assertEquals("1" + count.getContext().getString(R.string.discover_new_info), count.getText().toString());

            FragmentMovingTuijian.rlInfo.performClick();
            Intent next = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(ActivityAllMessage.class.getName(), next.getComponent().getClassName());
            ActivityController<ActivityAllMessage> notices = Robolectric.buildActivity(ActivityAllMessage.class, next).setup();
            ListView list = notices.get().findViewById(R.id.lvInfo);
            RecordingServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
            assertEquals("山野", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvName)).getText().toString());

            // back on 发现: once its count is asked again (the answer is broadcast), no banner
            int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
            notices.pause().stop().destroy();
            main.pause().resume();
            RecordingServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().skip(sent)
                    .anyMatch(i -> "HasDiscoverMsg".equals(i.getAction())));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(FragmentMovingTuijian.rlInfo.isShown());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = recording;
        }
    }
}
