package com.renrebex.information;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.MyDatabase;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The old news tab: news and video switched inside one container. */
@RunWith(RobolectricTestRunner.class)
public class FragmentInfoInfomationTest {
    private RecordingServer server;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("u1");
        MyDatabase.getCacheDao().deleteBuilder().delete();
        server = new RecordingServer();
    }

    @After
    public void tearDown() throws Exception {
        server.settle();
        controller.pause().stop().destroy();
        server.stop();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theVideoTabStillSwitchesAfterComingBackFromTheBackStack() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        FragmentInfoInfomation tab = new FragmentInfoInfomation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        server.settle();

        // another page over it and back: the tab's view is made anew, its children kept
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();
        server.settle();

        tab.getView().findViewById(R.id.tab_bike_video).performClick();
        tab.getChildFragmentManager().executePendingTransactions();
        assertFalse(child(tab, FragmentInfoVideo.class).isHidden());
        assertTrue(child(tab, FragmentInfoBike.class).isHidden());
    }
}
