package com.renrebex.ofmy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.information.ActivityNewsPhotoDetail;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;
import com.renrebex.widge.YetuListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.YetuServer;

/** Job 66: a collected photo story is listed under 我的收藏's 资讯 tab, with the count of its pictures. */
@RunWith(RobolectricTestRunner.class)
public class FragmentCollectNewsTest {
    private String base;

    @Before
    public void start() throws Exception {
        base = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void stop() {
        YetuServer.stop();
        YetuUrl.BASE_URL = base;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aCollectedPhotoStoryIsListedWithItsPictureCount() {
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
        mine.findViewById(R.id.ChuYou).performClick();
        FragmentCollectNews news = null;
        for (Fragment fragment : mine.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentCollectNews) {
                news = (FragmentCollectNews) fragment;
            }
        }
        YetuListFragment.YetuListFragmentController<?> rows = news.getController();
        RecordingServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getCount() > 0;
        });
        View row = rows.getView(0, null, rows.getmPullToRefreshListView().getRefreshableView());
        assertEquals("图集：雁栖湖晨骑", text(row, R.id.tvTitle));
        assertEquals("2", text(row, R.id.see_num));
    }
}
