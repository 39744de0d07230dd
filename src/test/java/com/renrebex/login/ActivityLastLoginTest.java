package com.renrebex.login;

import static org.junit.Assert.assertEquals;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserAccount;
import com.renrebex.message.RecordingServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/** The login of the account that logged in last time. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLastLoginTest {

    private RecordingServer server;

    @Before
    public void setUp() throws Exception {
        server = new RecordingServer().otherwise("{\"result\":1}");
    }

    @After
    public void tearDown() {
        server.stop();
        ShareSDK.clearIdentities();
    }

    @Test
    public void aQqAccountAlreadyAuthorizedLogsInOnce() throws Exception {
        UserAccount last = new UserAccount();
        last.setLoginType(2);
        last.setNickname("骑行者");
        YetuApplication.setCurrentUserAccount(last);
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("nickname", "骑行者");
        ShareSDK.feedIdentity("QQ", "qq-open-7", "骑行者", "", "tok", info, null);
        new QQ(RuntimeEnvironment.getApplication()).authorize();
        server.answer("user", "0", "{\"result\":1,\"data\":{\"user_id\":\"2002\",\"first_login\":\"0\"}}");

        ActivityLastLogin login = Robolectric.buildActivity(ActivityLastLogin.class).setup().get();
        login.findViewById(R.id.lay_login).performClick();

        server.await("user", "4");
        server.settle();
        assertEquals(1, server.of("user", "0").size());
        assertEquals("qq-open-7", server.of("user", "0").get(0).params.getString("username"));
    }

    @Test
    public void aFacebookAccountLogsIn() throws Exception {
        UserAccount last = new UserAccount();
        last.setLoginType(4);
        last.setNickname("Rider");
        YetuApplication.setCurrentUserAccount(last);
        ShareSDK.feedIdentity("Facebook", "fb-7", "Rider", "", "tok", new HashMap<String, Object>(), null);
        server.answer("user", "0", "{\"result\":1,\"data\":{\"user_id\":\"2003\",\"first_login\":\"0\"}}");

        ActivityLastLogin login = Robolectric.buildActivity(ActivityLastLogin.class).setup().get();
        login.findViewById(R.id.lay_login).performClick();

        server.settle();
        assertEquals(1, server.of("user", "0").size());
        assertEquals("fb-7", server.of("user", "0").get(0).params.getString("username"));
    }
}
