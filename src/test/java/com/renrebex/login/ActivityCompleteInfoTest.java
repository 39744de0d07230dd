package com.renrebex.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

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

/** 完善资料: the profile a new user fills in after registering. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCompleteInfoTest {

    private RecordingServer server;
    private ActivityCompleteInfo screen;

    @Before
    public void setUp() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        server = new RecordingServer();
        screen = Robolectric.buildActivity(ActivityCompleteInfo.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the sex picker and taps the row with that id. */
    private void pickSex(int row) {
        screen.findViewById(R.id.llSex).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        picker.findViewById(row).performClick();
    }

    @Test
    public void theSexPickedIsTheSexShown() {
        TextView sex = screen.findViewById(R.id.sex);
        pickSex(R.id.select_female);
        assertEquals("女", sex.getText().toString());
        pickSex(R.id.select_male);
        assertEquals("男", sex.getText().toString());
    }

    @Test
    public void aFemalePickIsSavedAsFemale() throws Exception {
        pickSex(R.id.select_female);
        screen.findViewById(R.id.start).performClick();
        assertEquals("2", server.await("user", "1").params.getString("sex"));
        server.settle();
    }
}
