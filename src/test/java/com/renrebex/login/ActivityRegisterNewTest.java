package com.renrebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.views.Login_Edit_Code_View;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityRegisterNewTest {

    private RecordingServer server;
    private ActivityRegisterNew register;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1}");
        register = Robolectric.buildActivity(ActivityRegisterNew.class).setup().get();
        ((Login_Edit_Phone_View) register.findViewById(R.id.lay_phone)).setPhoneText("139 0013 9000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signingUpRegistersLogsInAndAsksForTheProfile() throws Exception {
        server.reply("{\"result\":1,\"data\":{\"state\":\"1\"}}").reply("{\"result\":1}");
        assertTrue(register.findViewById(R.id.tvGetCode).isEnabled());
        register.findViewById(R.id.tvGetCode).performClick();
        assertEquals("7", server.awaitRequest(2).params.getString("type"));

        server.reply("{\"result\":1}").reply("{\"result\":1,\"data\":{\"user_id\":\"3003\",\"first_login\":\"1\"}}")
                .reply("{\"result\":1}");
        ((Login_Edit_Code_View) register.findViewById(R.id.lay_code)).getmEtCode().setText("654321");
        ((Login_Edit_Psd_View) register.findViewById(R.id.lay_psd)).getmEtPwd().setText("ridefar1");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.tvRegister).performClick();
        RecordingServer.Request sent = server.awaitRequest(3);
        assertEquals("2", sent.params.getString("type"));
        assertEquals("13900139000", sent.params.getString("username"));
        assertEquals("654321", sent.params.getString("auth_code"));
        assertEquals(Code.enCode("ridefar1"), sent.params.getString("pwd"));
        assertEquals("0", server.awaitRequest(4).params.getString("type"));
        assertEquals("4", server.awaitRequest(5).params.getString("type"));
        assertEquals("3003", YetuApplication.getCurrentUserAccount().getUseId());
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivityAddInfo.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRegisteredNumberIsSentToTheLoginScreen() throws Exception {
        server.reply("{\"result\":1,\"data\":{\"state\":\"0\"}}");
        register.findViewById(R.id.tvGetCode).performClick();
        server.awaitRequest(1);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivityLoginNews2.class.getName(), next.getComponent().getClassName());
        assertEquals(((Login_Edit_Phone_View) register.findViewById(R.id.lay_phone)).getPhoneText(), next.getStringExtra("phone"));
    }
}
