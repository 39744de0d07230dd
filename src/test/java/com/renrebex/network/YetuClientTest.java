package com.renrebex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrebex.applications.YetuApplication;
import com.renrebex.login.Code;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * YetuClient's requests through the real ParseHttpRetrunHandler and OkHttpManager, against a
 * local server that YetuUrl is pointed at with the yetu.base.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class YetuClientTest {
    private static HttpServer server;
    private static String baseUrl;
    private static volatile String answer;
    private static volatile String method;
    private static volatile String path;
    private static volatile String form;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            form = "GET".equals(method) ? exchange.getRequestURI().getRawQuery() : body.toString("UTF-8");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/api/";
        System.setProperty("yetu.base.url", baseUrl);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("yetu.base.url");
    }

    @Before
    public void setUp() {
        // An earlier test in this JVM may already have read YetuUrl with another server's port.
        YetuUrl.BASE_URL = System.getProperty("yetu.base.url");
        YetuApplication.getCurrentUserAccount().setUseId("1001");
    }

    @Test
    public void getReachesItsResourceWithTypeAndUserIdAndResultOneIsSuccess() throws Exception {
        answer = "{\"result\":1,\"data\":{\"date_list\":[]}}";
        Listener listener = new Listener();
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("year", 2018);
        params.put("event_type", "1");

        new YetuClient().getEventDate(listener, params);
        waitFor(listener);

        assertEquals("GET", method);
        assertEquals("/m/api/event", path);
        JSONObject sent = sentParams();
        assertEquals(214, sent.getInt("type"));
        assertEquals("1001", sent.getString("user_id"));
        assertEquals(2018, sent.getInt("year"));
        assertEquals("1", sent.getString("event_type"));
        assertNotNull(listener.success);
        assertEquals(0, listener.success.getJSONObject("data").getJSONArray("date_list").length());
    }

    @Test
    public void postKeepsTheCallersTypeAndOtherResultGivesItsMsg() throws Exception {
        answer = "{\"result\":\"2\",\"msg\":\"已经关注过了\"}";
        Listener listener = new Listener();
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "41");
        params.put("target_id", "2002");
        params.put("attent_flag", "1");

        new YetuClient().UserAttention(listener, params);
        waitFor(listener);

        assertEquals("POST", method);
        assertEquals("/m/api/user", path);
        JSONObject sent = sentParams();
        assertEquals("41", sent.getString("type"));
        assertEquals("2002", sent.getString("target_id"));
        assertEquals("1001", sent.getString("user_id"));
        assertEquals(2, listener.failureCode);
        assertEquals("已经关注过了", listener.failureMsg);
    }

    private static JSONObject sentParams() throws Exception {
        for (String pair : form.split("&")) {
            if (pair.startsWith("params=")) {
                String encoded = URLDecoder.decode(pair.substring("params=".length()), "UTF-8");
                return new JSONObject(Code.getInstance().cusDecode(encoded));
            }
        }
        throw new AssertionError("no params in " + form);
    }

    private static void waitFor(Listener listener) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!listener.done && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("answered", listener.done ? "answered" : "no answer");
    }

    private static class Listener extends BasicHttpListener {
        boolean done;
        JSONObject success;
        int failureCode = -100;
        String failureMsg;

        @Override
        public void onSuccess(JSONObject jsonObject) {
            success = jsonObject;
            done = true;
        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            failureCode = code;
            failureMsg = msg;
            done = true;
        }
    }
}
