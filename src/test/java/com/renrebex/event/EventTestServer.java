package com.renrebex.event;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrebex.login.Code;
import com.renrebex.network.YetuUrl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A local server the app's requests go to (YetuUrl is pointed at it): it keeps each request's
 * decoded params and answers by the request's "type" (and "type:page_index" for one page), with
 * an empty list where no answer was set.
 */
public final class EventTestServer {
    private static HttpServer server;
    private static final Map<String, String> answers = new HashMap<String, String>();
    public static final List<JSONObject> requests = new ArrayList<JSONObject>();

    public static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                    : body.toString("UTF-8");
            String answer = "{\"result\":1,\"data\":[]}";
            try {
                JSONObject params = params(form);
                synchronized (requests) {
                    requests.add(params);
                }
                String type = params.optString("type");
                String page = type + ":" + params.optString("page_index");
                synchronized (answers) {
                    if (answers.containsKey(page)) {
                        answer = answers.get(page);
                    } else if (answers.containsKey(type)) {
                        answer = answers.get(type);
                    }
                }
            } catch (Exception e) {
                answer = "{\"result\":0,\"msg\":\"" + e + "\"}";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        YetuUrl.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/m/api/";
    }

    public static void stop() {
        server.stop(0);
        synchronized (answers) {
            answers.clear();
        }
        synchronized (requests) {
            requests.clear();
        }
    }

    /** Forgets the answers and requests of an earlier test. */
    public static void reset() {
        synchronized (answers) {
            answers.clear();
        }
        synchronized (requests) {
            requests.clear();
        }
    }

    public static void answer(Object type, String json) {
        synchronized (answers) {
            answers.put(String.valueOf(type), json);
        }
    }

    private static JSONObject params(String form) throws Exception {
        int part = form.indexOf("name=\"params\"");
        if (part >= 0) {
            // multipart (a request with files): the value follows the part's headers
            int start = form.indexOf("\r\n\r\n", part) + 4;
            return new JSONObject(Code.getInstance().cusDecode(form.substring(start, form.indexOf("\r\n--", start))));
        }
        for (String pair : form.split("&")) {
            if (pair.startsWith("params=")) {
                String encoded = URLDecoder.decode(pair.substring("params=".length()), "UTF-8");
                return new JSONObject(Code.getInstance().cusDecode(encoded));
            }
        }
        return new JSONObject();
    }

    /** The last request of that type, once it was answered (main looper run until then). */
    public static JSONObject request(Object type) throws InterruptedException {
        return request(type, "type", String.valueOf(type));
    }

    /** The last request of that type whose param name has that value, once it was answered. */
    public static JSONObject request(Object type, String name, String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        JSONObject found = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (requests) {
                for (JSONObject r : requests) {
                    if (String.valueOf(type).equals(r.optString("type")) && value.equals(r.optString(name))) {
                        found = r;
                    }
                }
            }
            if (found != null) {
                // let the answer come back and be handled on the main thread
                for (int i = 0; i < 30; i++) {
                    Thread.sleep(10);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return found;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no request of type " + type + " with " + name + "=" + value + " in " + requests);
    }
}
