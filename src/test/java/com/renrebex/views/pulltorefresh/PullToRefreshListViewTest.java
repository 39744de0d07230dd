package com.renrebex.views.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// A plain Application: these views need nothing of the app's start.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private final List<String> calls = new ArrayList<>();

    private PullToRefreshListView newList(PullToRefreshBase.Mode mode) {
        PullToRefreshListView list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        list.setMode(mode);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        return list;
    }

    @Test
    public void setRefreshingCallsTheListenerOnceTheHeaderIsShownAndCompleteEndsIt() {
        PullToRefreshListView list = newList(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        list.setRefreshing(true);
        assertTrue(list.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("down"), calls);

        // A second request while refreshing is ignored.
        list.setRefreshing(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, calls.size());

        list.onRefreshComplete();
        assertFalse(list.isRefreshing());
    }

    @Test
    public void aListThatLoadsFromItsEndIsRefreshedUpward() {
        PullToRefreshListView list = newList(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing(false);
        assertEquals(List.of("up"), calls);
    }
}
