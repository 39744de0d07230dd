package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.YetuServer;

/**
 * An event's categories: the detail's category list asks for the event's groups; a group
 * without stages opens its detail (distance, places, prize money), one with stages the stage list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventPartListTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theGroupsAreListedAndOpenTheirDetailOrTheirStages() throws Exception {
        server.answer("event", "40", "{\"result\":\"1\",\"data\":["
                + "{\"event_group_id\":\"12\",\"name\":\"公路组\",\"child_num\":\"0\",\"distance\":\"42\","
                + "\"other_note\":\"\",\"time_flag\":\"1\"},"
                + "{\"event_group_id\":\"13\",\"name\":\"多日赛\",\"child_num\":\"3\",\"distance\":\"300\","
                + "\"other_note\":\"\",\"time_flag\":\"1\"}]}");
        ActivityEventPartList list = openGroups("7", "环湖赛");
        ListView groups = (ListView) list.findViewById(R.id.partList);
        RecordingServer.await(() -> groups.getAdapter().getCount() == 2);
        assertEquals("7", server.of("event", "40").get(0).params.getString("event_id"));

        View first = groups.getAdapter().getView(0, null, groups);
        assertEquals("公路组", ((TextView) first.findViewById(R.id.partName)).getText().toString());
        first.findViewById(R.id.llall).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityEventPartDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("12", detail.getStringExtra("groupId"));
        groups.getAdapter().getView(1, null, groups).findViewById(R.id.llall).performClick();
        Intent stages = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityEventStageList.class.getName(), stages.getComponent().getClassName());
        assertEquals("13", stages.getStringExtra("event_group_id"));

        server.answer("event", "10", "{\"result\":\"1\",\"data\":{\"name\":\"公路组\",\"distance\":\"42\","
                + "\"distance_detail\":\"环湖\",\"member_num\":\"-1\",\"time_flag\":\"1\",\"end_time\":\"6小时\","
                + "\"other_note\":\"\",\"image_url\":\"\",\"altitude_img_url\":\"\","
                + "\"bonus\":[{\"bonus_name\":\"第一名\",\"bonus_item\":\"5000元\"},"
                + "{\"bonus_name\":\"第二名\",\"bonus_item\":\"3000元\"}]}}");
        ActivityEventPartDetail part = Robolectric.buildActivity(ActivityEventPartDetail.class, detail).setup().get();
        TextView distance = (TextView) part.findViewById(R.id.tvDistance);
        RecordingServer.await(() -> distance.getText().length() > 0);
        assertEquals("12", server.of("event", "10").get(0).params.getString("event_group_id"));
        assertEquals("42km(环湖)", distance.getText().toString());
        assertEquals(part.getString(R.string.unlimited),
                ((TextView) part.findViewById(R.id.tvPeopleCount)).getText().toString());
        assertEquals(2, ((ListView) part.findViewById(R.id.cashList)).getAdapter().getCount());
    }

    /** A group whose detail fails to load shows no empty detail (no blank rows, no map placeholders). */
    @Test
    public void aGroupWhoseDetailFailsShowsNoEmptyDetail() throws Exception {
        server.answer("event", "40", "{\"result\":\"1\",\"data\":[{\"event_group_id\":\"12\",\"name\":\"公路组\","
                + "\"child_num\":\"0\",\"distance\":\"42\",\"other_note\":\"\",\"time_flag\":\"1\"}]}");
        server.answer("event", "10", "{\"result\":\"0\",\"msg\":\"组别不存在\"}");
        ActivityEventPartList list = openGroups("7", null);
        ListView groups = (ListView) list.findViewById(R.id.partList);
        RecordingServer.await(() -> groups.getAdapter().getCount() == 1);
        groups.getAdapter().getView(0, null, groups).findViewById(R.id.llall).performClick();

        ActivityEventPartDetail part = Robolectric.buildActivity(ActivityEventPartDetail.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        server.await("event", "10");
        server.settle();
        assertFalse(part.findViewById(R.id.imageDetail).isShown());
        assertFalse(part.findViewById(R.id.tvDistance).isShown());
    }

    /** The stand-in's event 104: its group has two stages, the second's detail shows its closing time as sent. */
    @Test
    public void aGroupOfTheServersDataOpensItsStagesAndAStagesDetail() throws Exception {
        YetuUrl.BASE_URL = YetuServer.start(0, YetuServer.DEFAULT_DATA);
        try {
            ActivityEventPartList list = openGroups("104", "崇礼山地车挑战赛");
            ListView groups = (ListView) list.findViewById(R.id.partList);
            RecordingServer.await(() -> groups.getAdapter().getCount() == 1);
            groups.getAdapter().getView(0, null, groups).findViewById(R.id.llall).performClick();
            Intent stagesIntent = shadowOf(list).getNextStartedActivity();
            assertEquals(ActivityEventStageList.class.getName(), stagesIntent.getComponent().getClassName());

            ActivityEventStageList stages = Robolectric.buildActivity(ActivityEventStageList.class, stagesIntent).setup().get();
            ListView rows = (ListView) stages.findViewById(R.id.partList);
            RecordingServer.await(() -> rows.getAdapter().getCount() == 2);
            View second = rows.getAdapter().getView(1, null, rows);
            assertEquals("第二赛段 翠云山", ((TextView) second.findViewById(R.id.partName)).getText().toString());
            second.findViewById(R.id.llall).performClick();
            Intent detail = shadowOf(stages).getNextStartedActivity();
            assertEquals("1040102", detail.getStringExtra("groupId"));

            ActivityEventPartDetail part = Robolectric.buildActivity(ActivityEventPartDetail.class, detail).setup().get();
            // the prize money block, last of the detail, is left out: the stage has none
            RecordingServer.await(() -> part.findViewById(R.id.LlRanks).getVisibility() == View.GONE);
            assertEquals("25km", ((TextView) part.findViewById(R.id.tvDistance)).getText().toString());
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1812816000000L)),
                    ((TextView) part.findViewById(R.id.tvCloseTime)).getText().toString());
        } finally {
            YetuServer.stop();
        }
    }

    /** The group list of an event (flag 1, type 1). */
    private static ActivityEventPartList openGroups(String eventId, String eventName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventPartList.class);
        intent.putExtra("event_id", eventId);
        if (eventName != null) {
            intent.putExtra("event_name", eventName);
        }
        intent.putExtra("flag", "1");
        intent.putExtra("type", "1");
        return Robolectric.buildActivity(ActivityEventPartList.class, intent).setup().get();
    }
}
