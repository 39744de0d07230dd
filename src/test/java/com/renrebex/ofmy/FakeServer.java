package com.renrebex.ofmy;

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
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local server the app's YetuUrl is pointed at for a test: it records each request (path and
 * decoded params) and answers by the request's "type" (or by path when the request has none).
 */
public class FakeServer {
    private final HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    public final List<Request> requests = new ArrayList<>();

    public static class Request {
        public final String path;
        public final JSONObject params;

        Request(String path, JSONObject params) {
            this.path = path;
            this.params = params;
        }
    }

    public FakeServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JSONObject params;
            try {
                params = parse("GET".equals(exchange.getRequestMethod()) ? query : body.toString("UTF-8"), contentType);
            } catch (Exception e) {
                params = new JSONObject();
            }
            String path = exchange.getRequestURI().getPath();
            String answer;
            synchronized (this) {
                requests.add(new Request(path, params));
                answer = answers.get(params.optString("type", path));
            }
            if (answer == null) {
                answer = "{\"result\":\"2\",\"msg\":\"no answer\"}";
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

    private static JSONObject parse(String form, String contentType) throws Exception {
        if (contentType != null && contentType.startsWith("multipart/")) {
            JSONObject fields = new JSONObject();
            Matcher m = Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)\r\n").matcher(form);
            while (m.find()) {
                fields.put(m.group(1), m.group(2));
            }
            return fields;
        }
        for (String pair : form == null ? new String[0] : form.split("&")) {
            if (pair.startsWith("params=")) {
                String encoded = URLDecoder.decode(pair.substring("params=".length()), "UTF-8");
                return new JSONObject(Code.getInstance().cusDecode(encoded));
            }
        }
        return new JSONObject();
    }

    /** The answer to requests of this type (or of this path, for requests that carry no type). */
    public synchronized void answer(String typeOrPath, String json) {
        answers.put(typeOrPath, json);
    }

    /** The params of the first request of this type, waiting for it to come. */
    public JSONObject awaitRequest(String type) {
        final JSONObject[] found = new JSONObject[1];
        waitUntil(() -> (found[0] = first(type)) != null);
        return found[0];
    }

    public synchronized JSONObject first(String type) {
        for (Request r : requests) {
            if (type.equals(r.params.optString("type"))) {
                return r.params;
            }
        }
        return null;
    }

    public synchronized JSONObject last(String type) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (type.equals(requests.get(i).params.optString("type"))) {
                return requests.get(i).params;
            }
        }
        return null;
    }

    public synchronized int count(String type) {
        int n = 0;
        for (Request r : requests) {
            if (type.equals(r.params.optString("type"))) {
                n++;
            }
        }
        return n;
    }

    /** Runs the main looper until the condition holds, failing after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets answers already sent reach their listeners. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        server.stop(0);
    }
}
