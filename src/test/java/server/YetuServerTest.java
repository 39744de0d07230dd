package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrebex.applications.YetuApplication;
import com.renrebex.login.Code;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.network.YetuUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The server stand-in answered through the app's own YetuClient and ParseHttpRetrunHandler. */
@RunWith(RobolectricTestRunner.class)
public class YetuServerTest {

    @Before
    public void start() throws Exception {
        System.setProperty("yetu.base.url", YetuServer.start(YetuServer.DEFAULT_DATA));
        YetuUrl.BASE_URL = System.getProperty("yetu.base.url");
    }

    @After
    public void stop() {
        YetuServer.stop();
        System.clearProperty("yetu.base.url");
    }

    @Test
    public void phoneLoginWithTheDataFilesPasswordGivesTheUserAndAWrongOneFailsWithMsg() throws Exception {
        Listener ok = login("123456");
        assertNull(ok.failureMsg);
        assertEquals("1001", ok.success.getJSONObject("data").getString("user_id"));

        Listener wrong = login("12345678");
        assertEquals(2, wrong.failureCode);
        assertEquals("密码错误", wrong.failureMsg);
    }

    @Test
    public void aFollowShowsInTheFollowListAndTheFansOfTheFollowed() throws Exception {
        YetuApplication.getCurrentUserAccount().setUseId("1001");
        Map<Object, Object> follow = new HashMap<Object, Object>();
        follow.put("type", "41");
        follow.put("target_id", "1003");
        follow.put("attent_flag", "1");
        Listener followed = new Listener();
        new YetuClient().UserAttention(followed, follow);
        waitFor(followed);
        assertEquals(2, followed.success.getJSONObject("data").getInt("attent_flag"));

        JSONArray following = list("1001", "1");
        JSONArray fans = list("1003", "2");
        assertEquals("1003", following.getJSONObject(following.length() - 1).getString("user_id"));
        assertTrue(fans.toString().contains("\"user_id\":\"1001\""));

        Listener again = new Listener();
        new YetuClient().UserAttention(again, follow);
        waitFor(again);
        assertEquals("已经关注过了", again.failureMsg);
    }

    private static Listener login(String password) throws Exception {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "0");
        map.put("login_type", "0");
        map.put("username", "13800138000");
        map.put("pwd", Code.enCode(password));
        map.put("device_type", "2");
        Listener listener = new Listener();
        new YetuClient().loginPhone(listener, map);
        waitFor(listener);
        return listener;
    }

    private static JSONArray list(String userId, String fansType) throws Exception {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "40");
        params.put("target_id", userId);
        params.put("fans_type", fansType);
        params.put("page_index", "1");
        Listener listener = new Listener();
        new YetuClient().getUserFans(listener, params);
        waitFor(listener);
        return listener.success.getJSONArray("data");
    }

    private static void waitFor(Listener listener) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!listener.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("answered", listener.done);
    }

    private static class Listener extends BasicHttpListener {
        boolean done;
        JSONObject success;
        int failureCode;
        String failureMsg;

        @Override
        public void onSuccess(JSONObject jsonObject) {
            success = jsonObject;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            failureCode = code;
            failureMsg = msg;
            done = true;
        }
    }
}
