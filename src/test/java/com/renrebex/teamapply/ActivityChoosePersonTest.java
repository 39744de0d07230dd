package com.renrebex.teamapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.event.ActivityEventNewRegistion;
import com.renrebex.message.RecordingServer;
import com.renrebex.network.YetuUrl;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.YetuServer;

/** 我的 → 常用报名人, and 报名参赛 → 参赛人, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChoosePersonTest {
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

    @Test
    public void aSavedEntrantsRowOpensTheEntrantToEdit() {
        assertEquals("李小骑", ((EditText) editLiXiaoQi().findViewById(R.id.etName)).getText().toString());
    }

    @Test
    public void backAfterAnEditAsksBeforeTheEditIsLost() throws Exception {
        ActivityAddPerson edit = loaded(editLiXiaoQi());
        edit.onBackPressed();
        assertTrue("back without an edit closes", edit.isFinishing());

        edit = loaded(editLiXiaoQi());
        ((EditText) edit.findViewById(R.id.etName)).setText("李小小骑");
        edit.onBackPressed();
        assertFalse("back after an edit asks first", edit.isFinishing());
        ShadowDialog.getLatestDialog().cancel();
        edit.onBackPressed();
        assertFalse("and asks again once the question was cancelled", edit.isFinishing());
    }

    /** The entrant's screen once its detail came and was bound (its loading dialog is then let go). */
    private static ActivityAddPerson loaded(ActivityAddPerson edit) throws Exception {
        Field loading = ActivityAddPerson.class.getDeclaredField("mProgressDialog");
        loading.setAccessible(true);
        RecordingServer.await(() -> {
            try {
                return loading.get(edit) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return edit;
    }

    /** 我的 → 常用报名人, as the mine tab opens it, and the row of 李小骑 tapped. */
    private static ActivityAddPerson editLiXiaoQi() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChoosePerson.class);
        intent.putExtra("tabFive", "tabFive");
        intent.putExtra("eventType", "tabFive");
        ActivityChoosePerson people = Robolectric.buildActivity(ActivityChoosePerson.class, intent).setup().get();
        ListView all = (ListView) people.findViewById(R.id.lvAllperson);
        View[] row = new View[1];
        RecordingServer.await(() -> {
            for (int i = 0; all.getAdapter() != null && i < all.getAdapter().getCount(); i++) {
                View shown = all.getAdapter().getView(i, null, all);
                if ("李小骑".contentEquals(((TextView) shown.findViewById(R.id.tvName)).getText())) {
                    row[0] = shown;
                }
            }
            return row[0] != null;
        });

        row[0].findViewById(R.id.rlAll).performClick();
        return Robolectric.buildActivity(ActivityAddPerson.class,
                shadowOf(people).getNextStartedActivity()).setup().get();
    }

    @Test
    public void withTheUserAndASavedEntrantShownAddAnEntrantTakesATouch() {
        // the registration form of event 101's part, whose 参赛人 opens the choice with nobody chosen yet
        Intent form = new Intent(RuntimeEnvironment.getApplication(), ActivityEventNewRegistion.class);
        form.putExtra("event_id", "101");
        form.putExtra("EventBonusEntity", new Gson().<ArrayList<EventBonusEntity>>fromJson(
                "[{\"event_group_id\":\"10101\",\"cost\":\"168\",\"need_cert\":[],\"choice_cert\":[]}]", new TypeToken<ArrayList<EventBonusEntity>>() { }.getType()));
        ActivityEventNewRegistion registion = Robolectric.buildActivity(ActivityEventNewRegistion.class, form).setup().get();
        registion.findViewById(R.id.rlChoosePerson).performClick();
        Intent intent = shadowOf(registion).getNextStartedActivity();
        ActivityChoosePerson people = Robolectric.buildActivity(ActivityChoosePerson.class, intent).setup().get();
        ListView all = (ListView) people.findViewById(R.id.lvAllperson);
        RecordingServer.await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        View add = people.findViewById(R.id.rlAdd);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View window = people.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("添加报名人 out of reach", shadowOf(people).getNextStartedActivity());
    }

    @Test
    public void anEntrantAddedAfterEditingOneOfTheListIsChosenAndGoesBackToTheForm() {
        Intent form = new Intent(RuntimeEnvironment.getApplication(), ActivityEventNewRegistion.class);
        form.putExtra("event_id", "101");
        form.putExtra("EventBonusEntity", new Gson().<ArrayList<EventBonusEntity>>fromJson(
                "[{\"event_group_id\":\"10101\",\"cost\":\"168\",\"need_cert\":[],\"choice_cert\":[]}]", new TypeToken<ArrayList<EventBonusEntity>>() { }.getType()));
        ActivityEventNewRegistion registion = Robolectric.buildActivity(ActivityEventNewRegistion.class, form).setup().get();
        registion.findViewById(R.id.rlChoosePerson).performClick();
        ActivityChoosePerson people = Robolectric.buildActivity(ActivityChoosePerson.class,
                shadowOf(registion).getNextStartedActivity()).setup().get();
        ListView all = (ListView) people.findViewById(R.id.lvAllperson);
        RecordingServer.await(() -> all.getAdapter() != null && all.getAdapter().getCount() == 1);

        // 李小骑's edit button, then back from the editor without a change
        all.getAdapter().getView(0, null, all).findViewById(R.id.imgEdit).performClick();
        assertNotNull(shadowOf(people).getNextStartedActivity());
        people.findViewById(R.id.rlAdd).performClick();
        Intent add = shadowOf(people).getNextStartedActivity();
        EntityReportPerson added = new Gson().fromJson("{\"user_entrant_id\":\"9\",\"name\":\"王新\",\"self_flag\":\"0\","
                + "\"sex\":\"1\",\"tel\":\"13800138009\",\"cert_type\":\"1\",\"cert_num\":\"110101199901010019\",\"has_need_cert\":\"1\","
                + "\"has_need_blood\":\"1\",\"has_need_clothing\":\"1\",\"has_need_shoes\":\"1\",\"has_need_event_config\":\"1\","
                + "\"has_need_field\":\"1\",\"choose\":true}", EntityReportPerson.class);
        shadowOf(people).receiveResult(add, 101, new Intent().putExtra("EntityReportPerson", added));

        people.findViewById(R.id.tv_ok).performClick();
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(people).getResultIntent().getSerializableExtra("ChooseList");
        assertEquals(1, chosen.size());
        assertEquals("王新", ((EntityReportPerson) chosen.get(0)).getName());
    }
}
