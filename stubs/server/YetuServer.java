// Stand-in for the app's server (network.YetuUrl.BASE_URL + a resource such as user, event, league ...): a plain
// HTTP server on a loopback port (the JDK's com.sun.net.httpserver). A request carries its operation in the JSON of
// the field "params" (encoded by login.Code, decoded here with Code's own cusDecode) under "type"; multipart uploads
// (UploadPic) send plain fields and files. The answer is JSON with "result":"1" and the data the app's listeners
// read, or another result with "msg". The data lives in memory, loaded from a JSON file (Store).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrebex.login.Code;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YetuServer {
    /** The setting that names the data file; without it the small file beside this class is loaded. */
    public static final String DATA_PROPERTY = "yetu.server.data";
    public static final String DEFAULT_DATA = "stubs/server/data.json";
    /** The setting that names a refund's review period in seconds (RefundOps); without it a refund waits five minutes. */
    public static final String REVIEW_PROPERTY = "yetu.server.review";
    public static final String DEFAULT_REVIEW = "300";
    static final String API = "/m/api/";
    static final String FILES = "/files/";
    /** The pages that news and video h5_urls, the mine tab's links, an order's explain, events' share links, online events, their orders, medals and the banners point at. */
    static final String PAGES = "/h5/";

    private static HttpServer http;
    static Store store;
    static String root;

    private YetuServer() {
    }

    /** Starts on a free loopback port with the data file the setting names (or the default one). */
    public static String start() throws IOException {
        return start(0, System.getProperty(DATA_PROPERTY, DEFAULT_DATA));
    }

    /**
     * Starts on the loopback port (0: a free one) with the data file; returns the base URL, the form of
     * YetuUrl.BASE_URL, for the setting yetu.base.url. A server started before is stopped.
     */
    public static synchronized String start(int port, String dataFile) throws IOException {
        stop();
        store = new Store(new File(dataFile), Files.createTempDirectory("yetu-files").toFile());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        root = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        store.filesUrl = root + FILES;
        for (JsonObject user : store.all("users", u -> true)) {
            user.addProperty("icon_url", store.url(Store.text(user, "icon_url")));
        }
        http.createContext("/", YetuServer::serve);
        http.start();
        System.out.println("[server] " + root + API + " data " + dataFile);
        return root + API;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The data the server keeps, for a look at what writes changed. */
    public static Store store() {
        return store;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES)) {
                File f = new File(store.fileDir, new File(path.substring(FILES.length())).getName());
                byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
                ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
                return;
            }
            RefundOps.decide();
            if (path.startsWith(PAGES)) {
                String[] kindId = path.substring(PAGES.length()).split("/");
                String page = kindId.length == 2 ? page(kindId[0], kindId[1]) : null;
                byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
                return;
            }
            Req req = read(ex);
            String resource = path.startsWith(API) ? path.substring(API.length()) : path.substring(1);
            JsonObject answer = Ops.answer(resource, req);
            System.out.println("[server] " + resource + " type " + req.type() + " " + req.p + " -> "
                    + abbreviate(answer.toString()));
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** A page of PAGES by its kind and id. */
    private static String page(String kind, String id) {
        if ("explain".equals(kind)) {
            return RefundOps.explain(id);
        }
        if ("online".equals(kind)) {
            return RouteOps.page(id);
        }
        if ("medal".equals(kind)) {
            return RouteOps.certificate(id);
        }
        if ("prize".equals(kind)) {
            return EventOps.prize(id);
        }
        if ("event".equals(kind)) {
            return EventOps.page(id);
        }
        if ("order".equals(kind)) {
            return OrderOps.page(id);
        }
        return Arrays.asList(UserOps.MINE_PAGES).contains(kind) ? UserOps.page(kind, id) : NewsOps.page(kind, id);
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    /** The request's params: the decoded "params" JSON, else the plain fields; files are kept in the store. */
    private static Req read(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        Map<String, List<String>> files = new HashMap<String, List<String>>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, fields);
        }
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/")) {
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), fields, files);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), fields);
        }
        JsonObject p;
        if (fields.containsKey("params")) {
            JsonElement e = JsonParser.parseString(Code.getInstance().cusDecode(fields.get("params")));
            p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } else {
            p = new JsonObject();
            for (Map.Entry<String, String> f : fields.entrySet()) {
                p.addProperty(f.getKey(), f.getValue());
            }
        }
        return new Req(p, files);
    }

    private static void form(String text, Map<String, String> into) {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A multipart body: text parts into fields, file parts stored (their URLs under the part's name). */
    private static void multipart(byte[] body, String boundary, Map<String, String> fields,
                                  Map<String, List<String>> files) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String headers = part.substring(0, head);
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                files.computeIfAbsent(name, k -> new ArrayList<String>()).add(store.saveFile(fileName, content));
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        return at < 0 ? null : headers.substring(at + name.length() + 3, headers.indexOf('"', at + name.length() + 3));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
