package com.renrebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.views.Login_Edit_Code_View;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityFindPwdTest {

    private RecordingServer server;
    private ActivityFindPwd findPwd;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1}");
        findPwd = Robolectric.buildActivity(ActivityFindPwd.class).setup().get();
        ((Login_Edit_Phone_View) findPwd.findViewById(R.id.lay_phone)).setPhoneText("138 0013 8000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCodeThenANewPasswordResetsAndLogsIn() throws Exception {
        server.reply("{\"result\":1,\"data\":{\"state\":\"0\"}}").reply("{\"result\":1}");
        findPwd.findViewById(R.id.tvGetCode).performClick();
        assertEquals("5", server.awaitRequest(1).params.getString("type"));
        RecordingServer.Request code = server.awaitRequest(2);
        assertEquals("7", code.params.getString("type"));
        assertEquals("13800138000", code.params.getString("username"));

        server.reply("{\"result\":1}").reply("{\"result\":1,\"data\":{\"user_id\":\"1001\",\"first_login\":\"0\"}}")
                .reply("{\"result\":1}");
        server.answer("user", "20", "{\"result\":1,\"data\":{\"user_id\":\"1001\",\"nickname\":\"骑行者\"}}");
        ((Login_Edit_Code_View) findPwd.findViewById(R.id.lay_code)).getmEtCode().setText("123456");
        ((Login_Edit_Psd_View) findPwd.findViewById(R.id.lay_psd)).getmEtPwd().setText("newpass1");
        findPwd.findViewById(R.id.tvLogin).performClick();
        RecordingServer.Request reset = server.awaitRequest(3);
        assertEquals("6", reset.params.getString("type"));
        assertEquals("123456", reset.params.getString("auth_code"));
        assertEquals(Code.enCode("newpass1"), reset.params.getString("pwd"));
        assertEquals("0", server.awaitRequest(4).params.getString("type"));
        server.await("user", "4");
        server.settle();
        Intent next = shadowOf(findPwd).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("骑行者", YetuApplication.getCurrentUserAccount().getNickname());
    }

    @Test
    public void anUnregisteredNumberGetsNoCode() throws Exception {
        server.reply("{\"result\":1,\"data\":{\"state\":\"1\"}}");
        findPwd.findViewById(R.id.tvGetCode).performClick();
        server.awaitRequest(1);
        assertEquals(1, server.requests.size());
        assertEquals(findPwd.getString(R.string.no_login_and_go_login), Tips.latest());
    }

    @Test
    public void aLoginFailingAfterTheResetClosesTheLoadingDialog() throws Exception {
        server.reply("{\"result\":1}").reply("{\"result\":2,\"msg\":\"登录失败\"}");
        ((Login_Edit_Code_View) findPwd.findViewById(R.id.lay_code)).getmEtCode().setText("123456");
        ((Login_Edit_Psd_View) findPwd.findViewById(R.id.lay_psd)).getmEtPwd().setText("newpass1");
        findPwd.findViewById(R.id.tvLogin).performClick();
        assertEquals("0", server.awaitRequest(2).params.getString("type"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
