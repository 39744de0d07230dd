package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The group choice's rules: a full group, one already registered for and one that a chosen group
 * excludes cannot be chosen; only the groups ticked go on to the registration.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventChoosePartToPayTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String group(String id, String name, String remaining, String registFlag, String opposite) {
        return "{\"event_group_id\":\"" + id + "\",\"name\":\"" + name + "\",\"cost\":\"100\",\"remaining\":\""
                + remaining + "\",\"event_regist_flag\":\"" + registFlag + "\",\"apply_unit_flag\":\"0\","
                + "\"opposite\":[" + opposite + "],\"tags\":[]}";
    }

    @Test
    public void fullRegisteredAndExcludedGroupsCannotBeChosen() {
        server.answer("event", "212", "{\"result\":\"1\",\"data\":["
                + group("11", "公路组", "0", "0", "") + "," + group("12", "山地组", "-1", "2", "") + ","
                + group("13", "亲子组", "-1", "0", "\"14\"") + "," + group("14", "家庭组", "-1", "0", "\"13\"") + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventChoosePartToPay.class);
        intent.putExtra("event_id", "7");
        intent.putExtra("type", "1");
        ActivityEventChoosePartToPay choose = Robolectric.buildActivity(ActivityEventChoosePartToPay.class, intent)
                .setup().get();
        ListView groups = (ListView) choose.findViewById(R.id.partListView);
        RecordingServer.await(() -> groups.getAdapter().getCount() == 4);
        for (int i = 0; i < 4; i++) {
            groups.getAdapter().getView(i, null, groups);
        }

        assertFalse("full", groups.getAdapter().isEnabled(0));
        groups.performItemClick(null, 0, 0);
        groups.performItemClick(null, 1, 1);
        assertTrue(groups.getAdapter().isEnabled(3));
        groups.performItemClick(null, 2, 2);
        assertFalse("excluded by the chosen group", groups.getAdapter().isEnabled(3));

        choose.findViewById(R.id.confirmNext).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals("[13]", next.getStringArrayListExtra("event_group_id_arr").toString());
    }
}
