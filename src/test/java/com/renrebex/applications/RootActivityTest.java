package com.renrebex.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrebex.login.ActivityLoginNews2;
import com.renrebex.login.ActivitySplash;
import com.renrebex.mainframe.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {

    private static ActivityController<RootActivity> started() {
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
        assertEquals(ActivitySplash.class.getName(),
                shadowOf(root.get()).getNextStartedActivity().getComponent().getClassName());
        return root;
    }

    private static Intent dispatch(int tag) {
        return new Intent().putExtra(RootActivity.DISPATCHER, tag);
    }

    @Test
    public void theRootDispatchesToTheMainScreenTheLoginOrAway() {
        ActivityController<RootActivity> root = started();
        root.newIntent(dispatch(RootActivity.DISPATCHER_MAIN_ACTIVITY));
        assertEquals(MainActivity.class.getName(), shadowOf(root.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(root.get().isFinishing());

        root = started();
        root.newIntent(dispatch(RootActivity.DISPATCHER_LOGIN_ACTIVITY));
        assertEquals(ActivityLoginNews2.class.getName(), shadowOf(root.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(root.get().isFinishing());

        root = started();
        root.newIntent(new Intent());
        assertEquals(null, shadowOf(root.get()).getNextStartedActivity());
        assertTrue(root.get().isFinishing());
    }
}
