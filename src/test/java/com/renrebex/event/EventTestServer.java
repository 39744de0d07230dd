package com.renrebex.event;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.renrebex.login.Code;
import com.renrebex.network.OkHttpManager;
import com.renrebex.network.YetuUrl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * A local server the app's requests go to (YetuUrl is pointed at it): it keeps each request's
 * decoded params and answers by the request's "type" (and "type:page_index" for one page), with
 * an empty list where no answer was set.
 */
public final class EventTestServer {
    private static HttpServer server;
    private static final Map<String, String> answers = new HashMap<String, String>();
    public static final List<JSONObject> requests = new ArrayList<JSONObject>();
    /** The app's AsyncTasks (some answers are read on one) not yet through their background work. */
    private static final AtomicInteger tasks = new AtomicInteger();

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

    /**
     * Forgets the answers and requests of an earlier test, and counts the AsyncTasks the test
     * starts (run one after another as AsyncTask.execute does) to wait for them.
     */
    public static void reset() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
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

    /**
     * The last request of that type whose param name has that value, once it was answered and the
     * answer handled: the main looper is run until the request is recorded, no call of the app's
     * client to this server is open (OkHttp posts the answer to the main thread before it closes
     * the call), the AsyncTasks the test started are through and the main looper has nothing left to
     * do (at most 20 s).
     */
    public static JSONObject request(Object type, String name, String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject found = null;
            synchronized (requests) {
                for (JSONObject r : requests) {
                    if (String.valueOf(type).equals(r.optString("type")) && value.equals(r.optString(name))) {
                        found = r;
                    }
                }
            }
            if (found != null && answered()) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError((found == null ? "no request of type " : "no answer handled to type ")
                        + type + " with " + name + "=" + value + " in " + requests);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until every call the app made to this server (and AsyncTask it started)
     * was answered and handled (at most 20 s), so that what was not asked for by then is not asked
     * for at all.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (answered()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("calls to the server or AsyncTasks still open after 20 s: " + requests);
    }

    /**
     * No AsyncTask is running (one may make a call), no call of the app's client to this server is
     * queued or open, and the main looper is idle (both post their results to it before they end).
     */
    private static boolean answered() {
        if (tasks.get() > 0) {
            return false;
        }
        Dispatcher dispatcher;
        try {
            Field client = OkHttpManager.class.getDeclaredField("okHttpClient");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(OkHttpManager.getInstance())).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        List<Call> calls = new ArrayList<Call>(dispatcher.runningCalls());
        calls.addAll(dispatcher.queuedCalls());
        for (Call call : calls) {
            if (call.request().url().port() == server.getAddress().getPort()) {
                return false;
            }
        }
        return shadowOf(Looper.getMainLooper()).isIdle();
    }
}
