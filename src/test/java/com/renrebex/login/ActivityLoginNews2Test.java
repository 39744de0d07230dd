package com.renrebex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.utils.YetuPreferenceManager;
import com.renrebex.views.Login_Edit_Phone_View;
import com.renrebex.views.Login_Edit_Psd_View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginNews2Test {

    private RecordingServer server;
    private ActivityLoginNews2 login;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1}");
        login = Robolectric.buildActivity(ActivityLoginNews2.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ShareSDK.clearIdentities();
    }

    private void fillIn(String phone, String password) {
        ((Login_Edit_Phone_View) login.findViewById(R.id.lay_phone)).setPhoneText(phone);
        ((Login_Edit_Psd_View) login.findViewById(R.id.lay_psd)).getmEtPwd().setText(password);
    }

    @Test
    public void spacesTypedOutOfPlaceInThePhoneAreDroppedAndTheNumberIsGrouped() {
        EditText tel = ((Login_Edit_Phone_View) login.findViewById(R.id.lay_phone)).getmEtTel();
        for (char c : "1380 0138 000".toCharArray()) {
            tel.getText().insert(tel.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("138 0013 8000", tel.getText().toString());
    }

    @Test
    public void phoneLoginSendsTheAccountKeepsItAndOpensTheMainScreen() throws Exception {
        server.reply("{\"result\":1,\"data\":{\"user_id\":\"1001\",\"first_login\":\"0\"}}").reply("{\"result\":1}");
        fillIn("138 0013 8000", "secret1");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();

        RecordingServer.Request sent = server.awaitRequest(1);
        assertEquals("user", sent.resource);
        assertEquals("0", sent.params.getString("type"));
        assertEquals("0", sent.params.getString("login_type"));
        assertEquals("13800138000", sent.params.getString("username"));
        assertEquals(Code.enCode("secret1"), sent.params.getString("pwd"));

        RecordingServer.Request token = server.await("user", "4");
        server.settle();
        assertEquals("1001", token.params.getString("user_id"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", YetuPreferenceManager.loadUserAccount().getUseId());
        assertEquals(((Login_Edit_Phone_View) login.findViewById(R.id.lay_phone)).getPhoneText(),
                AppSettings.getInstance().getString(login, "loginPhone"));
    }

    @Test
    public void nothingIsSentUntilTheTermsAreAgreed() throws Exception {
        fillIn("138 0013 8000", "secret1");
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals("请同意并勾选用户协议、隐私条约！", Tips.latest());
        server.settle();
        assertEquals(0, server.requests.size());
    }

    @Test
    public void aShortPhoneOrPasswordIsRefusedUnsent() throws Exception {
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        fillIn("138 0013 800", "secret1");
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals(login.getString(R.string.str_phonenumber_error), Tips.latest());
        fillIn("138 0013 8000", "12345");
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals(login.getString(R.string.passwd_length_limit), Tips.latest());
        server.settle();
        assertEquals(0, server.requests.size());
    }

    @Test
    public void aRefusedLoginShowsTheServersWordAndStays() throws Exception {
        server.reply("{\"result\":0,\"msg\":\"密码错误\"}");
        fillIn("138 0013 8000", "wrong12");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        server.awaitRequest(1);
        assertEquals("密码错误", Tips.latest());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", YetuApplication.getCurrentUserAccount().getUseId());
    }

    @Test
    public void aFirstWechatLoginGoesOnToCompleteTheProfile() throws Exception {
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("nickname", "骑行者");
        info.put("unionid", "union-7");
        ShareSDK.feedIdentity("Wechat", "wx-open-7", "骑行者", "http://avatars.example/7.png", "tok", info, null);
        server.reply("{\"result\":1,\"data\":{\"user_id\":\"2002\",\"first_login\":\"1\"}}").reply("{\"result\":1}");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.llWeixin).performClick();

        RecordingServer.Request sent = server.awaitRequest(1);
        assertEquals("3", sent.params.getString("login_type"));
        assertEquals("wx-open-7", sent.params.getString("username"));
        assertEquals("union-7", sent.params.getString("unionid"));
        assertEquals("http://avatars.example/7.png", sent.params.getString("icon_url"));
        server.awaitRequest(2);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ActivityAddInfo.class.getName(), next.getComponent().getClassName());
        assertEquals("骑行者", next.getStringExtra("nickname"));
    }

    @Test
    public void aFacebookLoginSendsTheFacebookAccount() throws Exception {
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("nickname", "Rider");
        ShareSDK.feedIdentity(Facebook.NAME, "fb-9", "Rider", "http://avatars.example/9.png", "tok", info, null);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.llFaceBook).performClick();

        RecordingServer.Request sent = server.awaitRequest(1);
        assertEquals("4", sent.params.getString("login_type"));
        assertEquals("fb-9", sent.params.getString("username"));
        assertEquals("Rider", sent.params.getString("nickname"));
    }
}
