package com.renrebex.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrebex.login.Code;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * A server on this machine for the app's requests: each request's resource and its params (decoded from the
 * protocol's "params" field, or the form fields of an upload) are kept. It answers with the reply set for the
 * request's resource and type, else with the queued replies in order, else with {"result":1} or what
 * otherwise() sets. YetuUrl.BASE_URL points at it while it runs.
 */
public class LocalServer {

    /** One request: the resource after the base url and the decoded params. */
    public static class Request {
        public final String resource;
        public final JSONObject params;

        Request(String resource, JSONObject params) {
            this.resource = resource;
            this.params = params;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<Request>();
    private final Deque<String> replies = new ArrayDeque<String>();
    private final Map<String, String> answers = new HashMap<String, String>();
    private String otherwise = "{\"result\":1}";
    private final String oldBaseUrl = YetuUrl.BASE_URL;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/m/api/", exchange -> {
            String body = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                    : read(exchange.getRequestBody());
            if (body == null) {
                body = "";
            }
            JSONObject params = new JSONObject();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                // UploadPic sends its fields as plain form parts
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
                for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                    int name = part.indexOf("name=\"");
                    int start = part.indexOf("\r\n\r\n");
                    if (name >= 0 && start > 0 && !part.contains("filename=")) {
                        try {
                            params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                                    part.substring(start + 4, part.length() - 2));
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                }
            }
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("params")) {
                    try {
                        params = new JSONObject(Code.getInstance().cusDecode(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
            }
            String reply;
            String resource = exchange.getRequestURI().getPath().substring("/m/api/".length());
            synchronized (this) {
                requests.add(new Request(resource, params));
                String answer = answers.get(resource + "/" + params.optString("type"));
                reply = answer != null ? answer : replies.isEmpty() ? otherwise : replies.poll();
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        YetuUrl.BASE_URL = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/m/api/";
    }

    public synchronized LocalServer reply(String json) {
        replies.add(json);
        return this;
    }

    /** Every request to resource with this type gets json. */
    public synchronized LocalServer answer(String resource, String type, String json) {
        answers.put(resource + "/" + type, json);
        return this;
    }

    /** The reply when nothing is queued or set for a request. */
    public synchronized LocalServer otherwise(String json) {
        otherwise = json;
        return this;
    }

    /**
     * Runs the main looper until n requests have arrived (up to 20 s), then until every call to this server has
     * been answered and its answer handled, see settle().
     */
    public Request awaitRequest(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (this) {
                if (requests.size() >= n) {
                    break;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("only " + requests.size() + " requests arrived in 20 s, expected " + n);
                }
            }
            Thread.sleep(10);
        }
        settle();
        synchronized (this) {
            return requests.get(n - 1);
        }
    }

    /**
     * Runs the main looper until no call of the app to this server is left (up to 20 s): each has been answered,
     * its answer has reached the main looper and been handled, and nothing that handling sent is pending.
     */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            boolean quiet = calls() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && calls() == 0) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(calls() + " calls to the server still open after 20 s");
            }
            Thread.sleep(10);
        }
    }

    /**
     * The app's calls to this server not finished yet: those OkHttpManager's client holds (queued or running),
     * and any other client's (UploadPic's) whose OkHttp thread still runs the call; such a thread is named after
     * the call's url from the start of the call until its answer is posted to the main looper.
     */
    private int calls() {
        int port = server.getAddress().getPort();
        int n = 0;
        try {
            Field field = OkHttpManager.class.getDeclaredField("okHttpClient");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(OkHttpManager.getInstance())).dispatcher();
            List<Call> calls = new ArrayList<Call>(dispatcher.queuedCalls());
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

    public synchronized int count() {
        return requests.size();
    }

    /** Stops the server once the app's calls to it are done (up to 20 s), so none fails into a later test. */
    public void stop() {
        long end = System.currentTimeMillis() + 20000;
        while (calls() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        server.stop(0);
        YetuUrl.BASE_URL = oldBaseUrl;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
