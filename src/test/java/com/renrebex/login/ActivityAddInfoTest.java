package com.renrebex.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.message.RecordingServer;
import com.renrebex.entity.UserAccount;
import com.renrebex.mainframe.MainActivity;
import com.renrebex.views.Login_Edit_Defult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddInfoTest {

    private RecordingServer server;
    private ActivityAddInfo addInfo;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1}");
        UserAccount account = new UserAccount();
        account.setUseId("3003");
        account.setToken("device-token");
        YetuApplication.setCurrentUserAccount(account);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddInfo.class)
                .putExtra("nickname", "13900139000");
        addInfo = Robolectric.buildActivity(ActivityAddInfo.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        AMapLocationClient.clearFeed();
    }

    private void nickname(String name) {
        ((Login_Edit_Defult) addInfo.findViewById(R.id.lay_Name)).getmEtDefult().setText(name);
    }

    private static EditText nicknameField(ActivityAddInfo screen) {
        return ((Login_Edit_Defult) screen.findViewById(R.id.lay_Name)).getmEtDefult();
    }

    @Test
    public void theProfileIsSentAndTheMainScreenOpens() throws Exception {
        AMapLocation here = new AMapLocation("gps");
        here.setProvince("北京市");
        here.setCity("北京市");
        AMapLocationClient.feed(here);
        shadowOf(Looper.getMainLooper()).idle();
        nickname("山里的风");
        server.answer("user", "20", "{\"result\":1,\"data\":{\"user_id\":\"3003\",\"nickname\":\"山里的风\"}}");
        addInfo.findViewById(R.id.rb_weman).performClick();
        addInfo.findViewById(R.id.btnStart).performClick();
        RecordingServer.Request sent = server.awaitRequest(1);
        assertEquals("user", sent.resource);
        assertEquals("1", sent.params.getString("type"));
        assertEquals("3003", sent.params.getString("user_id"));
        assertEquals("山里的风", sent.params.getString("nickname"));
        assertEquals("2", sent.params.getString("sex"));
        assertEquals("北京", sent.params.getString("location_province"));
        Intent next = shadowOf(addInfo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        server.await("user", "20");
        server.settle();
        assertEquals("山里的风", YetuApplication.getCurrentUserAccount().getNickname());
    }

    /** The prefilled nickname (11 of the 20) selected and replaced by 10 Chinese characters (20): all of them stay. */
    @Test
    public void aPrefilledNicknameCanBeReplacedByOneAtTheLimit() {
        EditText name = nicknameField(addInfo);
        name.getText().replace(0, name.length(), "山里的风山里的风山里");
        assertEquals("山里的风山里的风山里", name.getText().toString());
    }

    /** A sign-in nickname longer than the limit, prefilled: typing adds nothing, and no copy of it. */
    @Test
    public void typingAfterALongPrefilledNicknameAddsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddInfo.class)
                .putExtra("nickname", "山里的风山里的风山里的风");
        EditText name = nicknameField(Robolectric.buildActivity(ActivityAddInfo.class, intent).setup().get());
        name.getText().append("a");
        assertEquals("山里的风山里的风山里的风", name.getText().toString());
    }

    @Test
    public void aTooShortNicknameIsRefused() throws Exception {
        nickname("风");
        addInfo.findViewById(R.id.btnStart).performClick();
        assertEquals(addInfo.getString(R.string.nickname_mininum_two), Tips.latest());
        server.settle();
        assertEquals(0, server.requests.size());
    }
}
