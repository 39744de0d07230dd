// Part of the stand-in for the app's server (see YetuServer): one request's params and uploaded files, with the
// reads the operations share (a missing field or an unknown user answers a result other than 1 with its msg).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Req {
    final JsonObject p;
    final Map<String, List<String>> files;

    Req(JsonObject p, Map<String, List<String>> files) {
        this.p = p;
        this.files = files;
    }

    String type() {
        return str("type");
    }

    /** A param as text; "" when absent. */
    String str(String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A param that holds a JSON array (sent as an array or as its text); empty when absent. */
    JsonArray array(String key) {
        JsonElement e = p.get(key);
        if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    int num(String key, int otherwise) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A param that must be there. */
    String need(String key) {
        String v = str(key);
        if (v.isEmpty()) {
            throw new Fail(2, "缺少参数 " + key);
        }
        return v;
    }

    /** The asking user (user_id). */
    JsonObject user() {
        return YetuServer.store.user(need("user_id"));
    }

    /** The URLs of the files uploaded under a name. */
    List<String> files(String name) {
        List<String> urls = files.get(name);
        return urls == null ? Collections.<String>emptyList() : urls;
    }

    /** An answer other than 1: a positive result code and the msg the app shows. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
