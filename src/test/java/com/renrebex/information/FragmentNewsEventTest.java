package com.renrebex.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.mainframe.FragmentInfomation;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Job 53: the news tab the main screen opens on. */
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

    @Test
    public void theFirstTabListsItsNewsKeepsThePageAndOpensAnArticle() {
        server.answer("news", "201", "{\"result\":1,\"data\":[\"自行车\",\"铁三\",\"跑步\"]}");
        server.answer("news", "0", "{\"result\":1,\"data\":{\"recommend\":[{\"news_id\":\"n9\",\"title\":\"头条\",\"type\":1}],"
                + "\"list\":[{\"news_id\":\"n1\",\"news_type\":\"1\",\"title\":\"环湖赛开幕\",\"watch\":\"88\","
                + "\"source_time\":\"1500000000\",\"images\":[]},{\"news_id\":\"n2\",\"news_type\":\"3\",\"title\":\"赛道图集\","
                + "\"watch\":\"9\",\"source_time\":\"1500000000\",\"images\":[\"a\",\"b\",\"c\"],\"images_count\":\"5\"}]}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentInfomation tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentInfomation) {
                tab = (FragmentInfomation) f;
            }
        }
        ViewPager pager = tab.getView().findViewById(R.id.viewPage);
        RecordingServer.await(() -> pager.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // the triathlon tab moves to third place, video and photo tabs follow it
        assertEquals("[自行车, 跑步, 铁三, 视频, 图集]", titles.toString());

        FragmentNewsEvent bike = (FragmentNewsEvent) ((FragmentInfomation.MyPagerAdapter) pager.getAdapter()).getItem(0);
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
}
