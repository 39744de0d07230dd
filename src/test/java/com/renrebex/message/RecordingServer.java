package com.renrebex.message;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrebex.login.Code;
import com.renrebex.network.YetuUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A server on this machine that YetuUrl.BASE_URL points at while a test runs: it records each
 * request (resource and the decoded "params", of a form or a multipart body) and answers with the
 * JSON a test gave for the resource and "type", or {"result":"1","data":{}}.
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
    private final Map<String, String> answers = new HashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public RecordingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        YetuUrl.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The answer to requests of the resource with this "type". */
    public void answer(String resource, String type, String json) {
        answers.put(resource + "#" + type, json);
    }

    public void stop() {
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

    /**
     * Runs the main looper until the condition holds (answers arrive on other threads), for up to
     * 20 s; past that it says so and returns, and the asserts that follow fail.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                System.err.println("RecordingServer.await: condition still false after 20 s, at "
                        + new Throwable().getStackTrace()[1]);
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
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
            String encoded = contentType != null && contentType.startsWith("multipart/")
                    ? part(query, "params") : param(query, "params");
            if (encoded != null) {
                params = new JSONObject(Code.getInstance().cusDecode(encoded));
            }
        } catch (Exception e) {
            // not a request of the app's protocol: recorded without params
        }
        String resource = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Request request = new Request(resource, params);
        requests.add(request);
        String json = answers.get(resource + "#" + request.type());
        byte[] body = (json == null ? "{\"result\":\"1\",\"data\":{}}" : json).getBytes(StandardCharsets.UTF_8);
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

    /** A text part of a multipart/form-data body (requests that carry files). */
    private static String part(String body, String name) {
        int at = body.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return null;
        }
        int start = body.indexOf("\r\n\r\n", at) + 4;
        return body.substring(start, body.indexOf("\r\n--", start));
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
