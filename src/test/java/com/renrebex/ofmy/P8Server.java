package com.renrebex.ofmy;

import android.os.Looper;

import com.renrebex.login.Code;
import com.renrebex.network.YetuUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * A local server for the tests: YetuUrl.BASE_URL points at it, it records each request (the
 * resource and the params decoded with the app's login.Code) and answers with the body set for
 * "resource/type" (default {"result":1,"data":{}}).
 */
public class P8Server {
    public static class Call {
        public final String resource;
        public final JSONObject params;

        Call(String resource, JSONObject params) {
            this.resource = resource;
            this.params = params;
        }

        public String type() {
            return params.optString("type");
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String oldBaseUrl;

    public P8Server() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        oldBaseUrl = YetuUrl.BASE_URL;
        YetuUrl.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public P8Server answer(String resourceAndType, String json) {
        answers.put(resourceAndType, json);
        return this;
    }

    public void stop() {
        YetuUrl.BASE_URL = oldBaseUrl;
        server.stop(0);
    }

    /** The first request to resource with the param type, waiting for it while the main looper runs. */
    public Call await(String resource, String type) {
        Call[] found = new Call[1];
        waitFor(() -> {
            for (Call c : calls) {
                if (c.resource.equals(resource) && c.type().equals(type)) {
                    found[0] = c;
                    return true;
                }
            }
            return false;
        });
        if (found[0] == null) {
            throw new AssertionError("no request " + resource + " type " + type + "; got " + describe());
        }
        return found[0];
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (Call c : calls) {
            sb.append(c.resource).append(' ').append(c.params).append('\n');
        }
        return sb.toString();
    }

    /**
     * Runs the main looper until the condition holds or 20 s pass; past that it says so and
     * returns, and the asserts that follow fail.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                System.err.println("P8Server.waitFor: condition still false after 20 s, at "
                        + new Throwable().getStackTrace()[1]);
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void handle(HttpExchange exchange) {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            String form = query != null ? query : body.toString("UTF-8");
            String encoded = null;
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (query == null && contentType != null && contentType.startsWith("multipart/")) {
                // a multipart POST (ParseHttpRetrunHandler's form with files): the "params" part
                int name = form.indexOf("name=\"params\"");
                if (name >= 0) {
                    int start = form.indexOf("\r\n\r\n", name) + 4;
                    encoded = form.substring(start, form.indexOf("\r\n", start));
                }
            } else {
                for (String pair : form.split("&")) {
                    if (pair.startsWith("params=")) {
                        encoded = URLDecoder.decode(pair.substring(7), "UTF-8");
                    }
                }
            }
            String path = exchange.getRequestURI().getPath();
            String resource = path.substring(path.lastIndexOf('/') + 1);
            JSONObject params = encoded == null ? new JSONObject()
                    : new JSONObject(Code.getInstance().cusDecode(encoded));
            calls.add(new Call(resource, params));
            String answer = answers.get(resource + "/" + params.optString("type"));
            byte[] out = (answer != null ? answer : "{\"result\":1,\"data\":{}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }
}
