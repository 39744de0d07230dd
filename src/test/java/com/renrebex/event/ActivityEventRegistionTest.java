package com.renrebex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.google.gson.Gson;
import com.renrebex.entity.MyEventDetail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * An entrant's personal data: the registration form fills from the registration being
 * edited, holds the submit back until the rules pass, and sends the details with the chosen groups.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventRegistionTest {

    /** 2000-01-01 at local midnight, in seconds, as the server keeps birth days. */
    private static final long BIRTH = new GregorianCalendar(2000, 0, 1).getTimeInMillis() / 1000;

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer();
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        server.answer("event", "240", "{\"result\":\"1\",\"data\":{\"event_regist_id\":\"66\"}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The event detail's "edit my registration": the form comes with the registration's details. */
    private ActivityEventRegistion open() {
        MyEventDetail detail = new Gson().fromJson("{\"event_regist_id\":\"66\","
                + "\"photo\":\"http://img.example/p.jpg\",\"real_name\":\"张三\",\"real_sex\":\"1\","
                + "\"birth\":\"" + BIRTH + "\",\"cert_type\":\"1\",\"cert_num\":\"110101200001010011\","
                + "\"permanent\":\"北京市东城区\",\"address\":\"北京市海淀区\",\"real_tel\":\"13800000000\","
                + "\"email\":\"zs@example.com\",\"home_tel\":\"01088886666\",\"club_name\":\"\",\"club_tel\":\"\","
                + "\"emer_contact\":\"李四\",\"emer_tel\":\"13900000000\",\"emer_relation\":\"2\"}", MyEventDetail.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventRegistion.class);
        intent.putExtra("fromWhere", "eventDetail");
        intent.putExtra("eventDetail", detail);
        intent.putExtra("event_id", "7");
        intent.putStringArrayListExtra("event_group_id_arr", new ArrayList<String>(Arrays.asList("12", "15")));
        return Robolectric.buildActivity(ActivityEventRegistion.class, intent).setup().get();
    }

    @Test
    public void registrationDetailsFillTheFormAndSubmitSendsThemAsAnUpdate() throws Exception {
        ActivityEventRegistion activity = open();
        Button submit = (Button) activity.findViewById(R.id.registSubmitButton);

        assertEquals("张三", activity.realNameEdit.getText().toString());
        assertEquals("2000年01月01日", activity.birthEdit.getText().toString());
        assertFalse("the registered identity is locked", activity.realNameEdit.isEnabled());
        assertTrue(submit.isEnabled());

        submit.performClick();
        RecordingServer.await(activity::isFinishing);

        JSONObject sent = server.of("event", "240").get(0).params;
        assertEquals("66", sent.getString("event_regist_id"));
        assertEquals("张三", sent.getString("real_name"));
        assertEquals(BIRTH + "", sent.getString("birth"));
        assertEquals("2", sent.getString("emer_relation"));
        assertEquals("[\"12\",\"15\"]", sent.getString("event_group_id_arr"));
        assertEquals("1", sent.getString("syn_regist_info"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rulesStopTheSubmitAtTheFirstBrokenField() {
        ActivityEventRegistion activity = open();
        EditText homeTel = (EditText) activity.findViewById(R.id.homeTelEdit);
        EditText email = (EditText) activity.findViewById(R.id.emailEdit);

        email.setText("not-an-email");
        activity.findViewById(R.id.registSubmitButton).performClick();
        assertNotNull(email.getError());

        email.setText("zs@example.com");
        homeTel.setText("13800000000");
        activity.findViewById(R.id.registSubmitButton).performClick();
        assertNotNull("home phone may not be the mobile", homeTel.getError());

        assertTrue(server.of("event", "240").isEmpty());
    }

    @Test
    public void savedDetailsWithoutPhotoOrBirthStillFillTheForm() {
        server.answer("event", "225", "{\"result\":\"1\",\"data\":{\"has_info_flag\":\"0\",\"real_name\":\"张三\","
                + "\"real_sex\":\"1\",\"cert_type\":\"1\",\"cert_num\":\"110101200001010011\",\"real_tel\":\"13800000000\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEventRegistion.class);
        intent.putExtra("event_id", "7");
        intent.putStringArrayListExtra("event_group_id_arr", new ArrayList<String>(Arrays.asList("12")));
        ActivityEventRegistion activity = Robolectric.buildActivity(ActivityEventRegistion.class, intent).setup().get();

        RecordingServer.await(() -> activity.loadingLayout.getVisibility() == View.GONE);
        assertEquals("张三", activity.realNameEdit.getText().toString());
        assertEquals("", activity.birthEdit.getText().toString());
        assertEquals("13800000000", activity.realTelEdit.getText().toString());
        assertEquals(View.VISIBLE, activity.photoPlaceholder.getVisibility());
    }
}
