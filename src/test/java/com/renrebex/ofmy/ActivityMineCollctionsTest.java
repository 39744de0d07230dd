package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.information.ActivityNewsPhotoDetail;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.widge.YetuListFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.YetuServer;

/**
 * The collected events, a page of 10 at a time until a short page ends the list. A collected photo
 * story is listed under the 资讯 tab, with the count of its pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityMineCollctionsTest {
    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":\"2\",\"msg\":\"no answer\"}");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String page(int from, int n) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            list.append(i == from ? "" : ",").append("{\"event_id\":\"").append(i).append("\",\"name\":\"收藏赛事")
                    .append(i).append("\",\"event_type\":\"1\",\"event_level\":\"1\",\"event_phase\":\"1\",")
                    .append("\"event_begin_time\":\"1520000000\",\"event_end_time\":\"1520086400\",\"watch_num\":\"5\"}");
        }
        return "{\"result\":1,\"data\":{\"list\":[" + list + "]}}";
    }

    private static void showAll(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 100000);
    }

    @Test
    public void loadsTheNextPageOnlyAfterAFullOne() throws Exception {
        server.answer("user", "81", page(1, 10));
        // as the mine tab opens the favourites
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMineCollctions.class);
        ActivityMineCollctions activity = Robolectric.buildActivity(ActivityMineCollctions.class, intent).setup().get();
        JSONObject first = server.await("user", "81").params;
        assertEquals("1", first.getString("page_index"));
        assertEquals("10", first.getString("page_size"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.lv_events);
        RecordingServer.await(() -> list.getAdapter().getItemCount() == 11);

        // the last row, the load-more one, asks for the next page when it is shown
        server.answer("user", "81", page(11, 3));
        showAll(list);
        assertEquals("收藏赛事1", ((TextView) list.getChildAt(0).findViewById(R.id.eventName)).getText().toString());
        RecordingServer.await(() -> server.of("user", "81").size() == 2);
        assertEquals("2", server.of("user", "81").get(1).params.getString("page_index"));
        RecordingServer.await(() -> list.getAdapter().getItemCount() == 13);
        showAll(list);
        server.settle();
        assertEquals(2, server.of("user", "81").size());
    }

    /** Collected photos; the 资讯 tab asks the same type and page, so each also reads as a collected video there. */
    private static String photos(int from, int n) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            list.append(i == from ? "" : ",").append("{\"event_file_storage_id\":\"").append(i).append("\",\"thumb_file_url\":\"\",\"news_type\":\"2\"}");
        }
        return "{\"result\":1,\"data\":{\"list\":[" + list + "]}}";
    }

    @Test
    public void theNextPageOfCollectedPhotosIsAskedForOnceThoughItsLastCellIsDrawnAgain() throws Exception {
        server.answer("user", "50:1", photos(1, 10)).answer("user", "50:2", photos(11, 3));
        ActivityMineCollctions activity = Robolectric.buildActivity(ActivityMineCollctions.class).setup().get();
        RecordingServer.await(() -> FragmentCollectPhotos.mAllData != null && FragmentCollectPhotos.mAllData.size() >= 10);
        GridView grid = (GridView) activity.findViewById(R.id.gv_photos);

        // the last cell is drawn, then drawn again before the next page has come
        FragmentCollectPhotos.mAdapter.getView(9, null, grid);
        FragmentCollectPhotos.mAdapter.getView(9, null, grid);
        RecordingServer.await(() -> FragmentCollectPhotos.mAllData.size() == 13);
        server.settle();
        int pages = 0;
        for (RecordingServer.Request request : server.of("user", "50")) {
            pages += "2".equals(request.params.optString("list_type")) ? 1 : 0;
        }
        assertEquals(2, pages);
        assertEquals(13, FragmentCollectPhotos.mAllData.size());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void withTheServerStandInACollectedPhotoStoryIsListedWithItsPictureCount() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            Intent story = new Intent(RuntimeEnvironment.getApplication(), ActivityNewsPhotoDetail.class);
            story.putExtra("newsId", "5");
            View detail = Robolectric.buildActivity(ActivityNewsPhotoDetail.class, story).setup().get().getWindow().getDecorView();
            RecordingServer.await(() -> "收藏".equals(text(detail, R.id.tvShareNum)));
            detail.findViewById(R.id.lay_Like).performClick();
            RecordingServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return "已收藏".equals(text(detail, R.id.tvShareNum));
            });

            ActivityMineCollctions mine = Robolectric.buildActivity(ActivityMineCollctions.class).setup().get();
            YetuListFragment.YetuListFragmentController<?> rows = newsRows(mine);
            RecordingServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idle();
                return rows.getCount() > 0;
            });
            View row = rows.getView(0, null, rows.getmPullToRefreshListView().getRefreshableView());
            assertEquals("图集：雁栖湖晨骑", text(row, R.id.tvTitle));
            assertEquals("2", text(row, R.id.see_num));
        } finally {
            YetuServer.stop();
        }
    }

    /** Opens the 资讯 tab of the collections and gives its list's rows. */
    private static YetuListFragment.YetuListFragmentController<?> newsRows(ActivityMineCollctions mine) {
        mine.findViewById(R.id.ChuYou).performClick();
        FragmentCollectNews news = null;
        for (Fragment fragment : mine.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentCollectNews) {
                news = (FragmentCollectNews) fragment;
            }
        }
        return news.getController();
    }

    /** Collected videos for the 资讯 tab; each row also reads as a collected photo, which asks the same type. */
    private static String videos(int from, int n) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i < from + n; i++) {
            list.append(i == from ? "" : ",").append("{\"news_id\":\"").append(i).append("\",\"news_type\":\"2\",")
                    .append("\"title\":\"视频").append(i).append("\",\"image_url\":\"\",\"duration\":\"01:00\",")
                    .append("\"event_file_storage_id\":\"").append(i).append("\",\"thumb_file_url\":\"\"}");
        }
        return "{\"result\":1,\"data\":{\"list\":[" + list + "]}}";
    }

    @Test
    public void theCollectedNewsAskForTheNextPageWhenTheLastRowIsShown() throws Exception {
        server.answer("user", "50", videos(1, 10)).answer("user", "50:2", videos(11, 3));
        ActivityMineCollctions mine = Robolectric.buildActivity(ActivityMineCollctions.class).setup().get();
        YetuListFragment.YetuListFragmentController<?> rows = newsRows(mine);
        RecordingServer.await(() -> rows.getCount() == 10);

        // the last row is shown
        rows.getView(9, null, rows.getmPullToRefreshListView().getRefreshableView());
        server.settle();
        List<String> pages = new ArrayList<>();
        for (RecordingServer.Request request : server.of("user", "50")) {
            if ("3".equals(request.params.optString("list_type"))) {
                pages.add(request.params.optString("page_index"));
            }
        }
        assertEquals(Arrays.asList("1", "2"), pages);
        assertEquals(13, rows.getCount());
        assertEquals("视频11", ((TextView) rows.getView(10, null, rows.getmPullToRefreshListView().getRefreshableView())
                .findViewById(R.id.tvTitile)).getText().toString());
    }
}
