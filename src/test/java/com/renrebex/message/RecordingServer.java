package com.renrebex.message;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.renrebex.login.Code;
import com.renrebex.network.OkHttpManager;
import com.renrebex.network.YetuUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * A server on this machine that YetuUrl.BASE_URL points at while a test runs: it records each
 * request (resource and the decoded "params"; of a multipart body the "params" part, else its
 * text fields) and answers with the JSON a test gave for the resource and "type" (and page_index),
 * else with the queued replies in order, else with the default answer, {"result":"1","data":{}}
 * unless otherwise() sets another.
 */
public class RecordingServer {

    /** One request: the resource (e.g. "message") and its params. */
    public static class Request {
        public final String resource;
        public final JSONObject params;

        Request(String resource, JSONObject params) {
            this.resource = resource;
            this.params = params;
        }

        public String type() {
            return params.optString("type");
        }
    }

    private final HttpServer server;
    private final String oldBaseUrl = YetuUrl.BASE_URL;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Queue<String> replies = new ConcurrentLinkedQueue<>();
    private volatile String otherwise = "{\"result\":\"1\",\"data\":{}}";
    /** The AsyncTasks started since reset() not yet through their background work. */
    private final AtomicInteger tasks = new AtomicInteger();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public RecordingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        YetuUrl.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The answer to requests of the resource with this "type" (or "type:page_index", for one page). */
    public RecordingServer answer(String resource, String type, String json) {
        answers.put(resource + "#" + type, json);
        return this;
    }

    /** The answer to the next request that has no answer of its own. */
    public RecordingServer reply(String json) {
        replies.add(json);
        return this;
    }

    /** The answer when nothing is set or queued for a request. */
    public RecordingServer otherwise(String json) {
        otherwise = json;
        return this;
    }

    /**
     * Forgets the answers, replies and requests so far, and counts the AsyncTasks the test starts
     * from now on (run one after another as AsyncTask.execute does) for settle() to wait for them.
     */
    public void reset() {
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
        answers.clear();
        replies.clear();
        requests.clear();
    }

    /** Stops the server once the app's calls to it are done (up to 20 s), so none fails into a later test. */
    public void stop() {
        long end = System.currentTimeMillis() + 20000;
        while (open() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        server.stop(0);
        YetuUrl.BASE_URL = oldBaseUrl;
    }

    /** The requests made so far of the resource with this "type". */
    public List<Request> of(String resource, String type) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if (r.resource.equals(resource) && r.type().equals(type)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The first request of the resource with this "type", once it came (up to 20 s). */
    public Request await(String resource, String type) {
        await(() -> !of(resource, type).isEmpty());
        return of(resource, type).get(0);
    }

    /** The n-th request (from 1) once it came and every call to this server was answered and handled, see settle(). */
    public Request awaitRequest(int n) throws InterruptedException {
        await(() -> requests.size() >= n);
        settle();
        return requests.get(n - 1);
    }

    /** The last request of that type, once its answer was handled (see settle()). */
    public JSONObject request(Object type) throws InterruptedException {
        return request(type, "type", String.valueOf(type));
    }

    /** The last request of that type whose param name has that value, once its answer was handled (up to 20 s). */
    public JSONObject request(Object type, String name, String value) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            JSONObject found = null;
            for (Request r : requests) {
                if (r.type().equals(String.valueOf(type)) && value.equals(r.params.optString(name))) {
                    found = r.params;
                }
            }
            if (settled() && found != null) {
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
     * Runs the main looper until every call the app made to this server (and AsyncTask counted since
     * reset()) was answered and handled (at most 20 s), so that what was not asked for by then is not
     * asked for at all.
     */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!settled()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(open() + " calls to the server or AsyncTasks still open after 20 s: " + requests);
            }
            Thread.sleep(10);
        }
    }

    /**
     * Nothing is open before and after the main looper runs, and it has nothing left to do: calls and
     * AsyncTasks post their results to it before they end.
     */
    private boolean settled() {
        boolean quiet = open() == 0;
        shadowOf(Looper.getMainLooper()).idle();
        return quiet && open() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /**
     * The counted AsyncTasks running and the app's calls to this server not finished yet: those
     * OkHttpManager's client holds (queued or running), and any other client's (UploadPic's) whose
     * OkHttp thread still runs the call; such a thread is named after the call's url from the start
     * of the call until its answer is posted to the main looper.
     */
    private int open() {
        int port = server.getAddress().getPort();
        int n = tasks.get();
        try {
            Field field = OkHttpManager.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(OkHttpManager.getInstance())).dispatcher();
            List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
            calls.addAll(dispatcher.runningCalls());
            for (Call call : calls) {
                n += call.request().url().port() == port ? 1 : 0;
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            n += thread.getName().matches("OkHttp https?://[^/]*:" + port + "/.*") ? 1 : 0;
        }
        return n;
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on other threads), for up to
     * 20 s; past that it fails, saying where.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition still false after 20 s, at " + new Throwable().getStackTrace()[1]);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            query = read(exchange.getRequestBody());
        }
        JSONObject params = new JSONObject();
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/")) {
                params = fields(query, "--" + contentType.substring(contentType.indexOf("boundary=") + 9));
            }
            String encoded = params.has("params") ? params.getString("params") : param(query, "params");
            if (encoded != null) {
                params = new JSONObject(Code.getInstance().cusDecode(encoded));
            }
        } catch (Exception e) {
            // not a request of the app's protocol: recorded without params
        }
        String resource = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Request request = new Request(resource, params);
        requests.add(request);
        String key = resource + "#" + request.type();
        String json = answers.get(key + ":" + params.optString("page_index"));
        json = json != null ? json : answers.get(key);
        json = json != null ? json : replies.poll();
        byte[] body = (json == null ? otherwise : json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String param(String query, String name) throws IOException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    /** The text parts of a multipart/form-data body (requests that carry files), by name. */
    private static JSONObject fields(String body, String boundary) throws Exception {
        JSONObject fields = new JSONObject();
        for (String part : body.split(Pattern.quote(boundary))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name >= 0 && start > name && !part.substring(0, start).contains("filename=")) {
                fields.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(start + 4, part.length() - 2));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
