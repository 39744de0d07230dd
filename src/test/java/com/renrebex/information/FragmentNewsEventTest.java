package com.renrebex.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.event.ActivityEventDetailVideo;
import com.renrebex.mainframe.FragmentInfomation;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.YetuServer;

/** The news tab the main screen opens on. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNewsEventTest {
    private RecordingServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        // the database stays open across tests: no page kept by an earlier one
        MyDatabase.getCacheDao().deleteBuilder().delete();
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private static long cached(String name) {
        try {
            return MyDatabase.getCacheDao().queryBuilder().where().eq("cacheName", name).countOf();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Starts the main screen, whose first tab is the news; its columns' pager once their titles came. */
    private ViewPager open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentInfomation tab = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentInfomation) {
                tab = (FragmentInfomation) f;
            }
        }
        ViewPager pager = tab.getView().findViewById(R.id.viewPage);
        RecordingServer.await(() -> pager.getAdapter() != null);
        return pager;
    }

    private static FragmentNewsEvent column(ViewPager pager, int position) {
        return (FragmentNewsEvent) ((FragmentInfomation.MyPagerAdapter) pager.getAdapter()).getItem(position);
    }

    @Test
    public void theFirstTabListsItsNewsKeepsThePageAndOpensAnArticle() {
        server.answer("news", "201", "{\"result\":1,\"data\":[\"自行车\",\"铁三\",\"跑步\"]}");
        server.answer("news", "0", "{\"result\":1,\"data\":{\"recommend\":[{\"news_id\":\"n9\",\"title\":\"头条\",\"type\":1}],"
                + "\"list\":[{\"news_id\":\"n1\",\"news_type\":\"1\",\"title\":\"环湖赛开幕\",\"watch\":\"88\","
                + "\"source_time\":\"1500000000\",\"images\":[]},{\"news_id\":\"n2\",\"news_type\":\"3\",\"title\":\"赛道图集\","
                + "\"watch\":\"9\",\"source_time\":\"1500000000\",\"images\":[\"a\",\"b\",\"c\"],\"images_count\":\"5\"}]}}");
        ViewPager pager = open();
        MainActivity main = controller.get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // the triathlon tab moves to third place, video and photo tabs follow it
        assertEquals("[自行车, 跑步, 铁三, 视频, 图集]", titles.toString());

        FragmentNewsEvent bike = column(pager, 0);
        RecordingServer.await(() -> bike.getController().getCount() == 2 && cached("FragmentNewsEvent自行车") > 0);
        RecordingServer.Request sent = null;
        for (RecordingServer.Request r : server.of("news", "0")) {
            if ("自行车".equals(r.params.optString("category_id"))) {
                sent = r;
            }
        }
        assertEquals("1", sent.params.optString("page_index"));
        assertEquals("10", sent.params.optString("page_size"));
        ListView list = bike.getController().getmPullToRefreshListView().getRefreshableView();
        int head = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(head, null, list);
        assertEquals("环湖赛开幕", ((TextView) first.findViewById(R.id.newsTitle)).getText().toString());
        View photos = list.getAdapter().getView(head + 1, null, list);
        assertEquals("5", ((TextView) photos.findViewById(R.id.see_num)).getText().toString());

        list.performItemClick(first, head, 0);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsInfoDetail.class.getName(), article.getComponent().getClassName());
        assertEquals("n1", article.getStringExtra("news_id"));
        assertEquals("自行车", article.getStringExtra("newsType"));
        list.performItemClick(photos, head + 1, 1);
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityNewsPhotoDetail.class.getName(), story.getComponent().getClassName());
        assertEquals("n2", story.getStringExtra("newsId"));
    }

    @Test
    public void aVideoOfTheLatestColumnOpensTheVideoButIsAnArticleInTheOthers() {
        server.answer("news", "201", "{\"result\":1,\"data\":[\"最新\",\"铁三\",\"自行车\"]}");
        server.answer("news", "0", "{\"result\":1,\"data\":{\"recommend\":[],\"list\":[{\"news_id\":\"n3\",\"news_type\":\"2\","
                + "\"title\":\"比赛集锦\",\"url\":\"http://127.0.0.1/v.mp4\",\"duration\":\"03:20\",\"watch\":\"1\","
                + "\"source_time\":\"1500000000\",\"images\":[]}]}}");
        ViewPager pager = open();
        FragmentNewsEvent latest = column(pager, 0);
        FragmentNewsEvent bike = column(pager, 1);
        RecordingServer.await(() -> latest.getController().getCount() == 1 && bike.getController().getCount() == 1);

        ListView list = latest.getController().getmPullToRefreshListView().getRefreshableView();
        View video = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("03:20", ((TextView) video.findViewById(R.id.tvTimeLong)).getText().toString());
        list.performItemClick(video, list.getHeaderViewsCount(), 0);
        Intent play = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityEventDetailVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", play.getStringExtra("url"));
        // no video id: the news id stands for it
        assertEquals("n3", play.getStringExtra("newId"));

        ListView other = bike.getController().getmPullToRefreshListView().getRefreshableView();
        View row = other.getAdapter().getView(other.getHeaderViewsCount(), null, other);
        assertEquals("比赛集锦", ((TextView) row.findViewById(R.id.newsTitle)).getText().toString());
        other.performItemClick(row, other.getHeaderViewsCount(), 0);
        Intent article = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityNewsInfoDetail.class.getName(), article.getComponent().getClassName());
        assertEquals("自行车", article.getStringExtra("newsType"));
    }

    /**
     * The story shows its picture, counter, text and comment bar, and a swipe turns to the second picture (the
     * event photo's pager, which shares the layout, took the whole window and left the story 0 px).
     */
    @Test
    public void withTheServerStandInAPhotoStoryOpensItsPictures() throws Exception {
        String base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        try {
            FragmentNewsEvent news = column(open(), 0);
            RecordingServer.await(() -> news.getController().getCount() == 3);
            ListView list = news.getController().getmPullToRefreshListView().getRefreshableView();
            int row = list.getHeaderViewsCount() + 2;
            View story = list.getAdapter().getView(row, null, list);
            assertEquals("图集：雁栖湖晨骑", ((TextView) story.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("2", ((TextView) story.findViewById(R.id.see_num)).getText().toString());
            list.performItemClick(story, row, 2);
            ActivityNewsPhotoDetail photos = Robolectric.buildActivity(ActivityNewsPhotoDetail.class,
                    shadowOf(controller.get()).getNextStartedActivity()).setup().get();
            TextView total = photos.findViewById(R.id.tvTotalCountDown);
            RecordingServer.await(() -> total.getText().length() > 0);
            assertEquals("2", total.getText().toString());
            assertEquals("1/", ((TextView) photos.findViewById(R.id.tvCurrentCountDown)).getText().toString());
            assertEquals(2, ((ViewPager) photos.findViewById(R.id.viewpager)).getAdapter().getCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int id : new int[] {R.id.viewpager, R.id.tvCurrentCountDown, R.id.tvCommentDetail, R.id.tvComment}) {
                View v = photos.findViewById(id);
                int[] at = new int[2];
                v.getLocationInWindow(at);
                assertTrue(photos.getResources().getResourceEntryName(id) + " lies in the window", v.isShown()
                        && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= v.getRootView().getHeight());
            }
            // a swipe to the left across the picture
            View window = photos.getWindow().getDecorView();
            long t = SystemClock.uptimeMillis();
            float[] xs = {280, 240, 180, 120, 60, 30};
            for (int i = 0; i < xs.length; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, action, xs[i], window.getHeight() / 2f, 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("2/", ((TextView) photos.findViewById(R.id.tvCurrentCountDown)).getText().toString());
        } finally {
            YetuServer.stop();
            YetuUrl.BASE_URL = base;
        }
    }
}
