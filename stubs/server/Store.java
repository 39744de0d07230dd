// Part of the stand-in for the app's server (see YetuServer): the data it keeps in memory, loaded at start from a
// JSON data file (users, follows, clubs, events with parts, entrants and orders, posts, comments, likes, messages,
// news, routes, marks, tracks) and files kept in a directory of their own: the uploaded ones and those of the
// directory "files" beside the data file (the pictures its records name).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class Store {
    final JsonObject data;
    final File fileDir;
    String filesUrl;
    /** SMS codes sent, by phone. */
    final Map<String, String> codes = new HashMap<String, String>();
    /** The highest number each field has held, in the data or given since, so that no id is given twice. */
    private final Map<String, Integer> given = new HashMap<String, Integer>();

    Store(File dataFile, File fileDir) throws IOException {
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement c : data.asMap().values()) {
            for (JsonElement x : c.isJsonArray() ? c.getAsJsonArray() : new JsonArray()) {
                for (String field : (x.isJsonObject() ? x.getAsJsonObject() : new JsonObject()).keySet()) {
                    try {
                        given.merge(field, Integer.parseInt(text(x.getAsJsonObject(), field)), Math::max);
                    } catch (NumberFormatException e) {
                        // values that are no numbers do not count
                    }
                }
            }
        }
        this.fileDir = fileDir;
        File[] kept = new File(dataFile.getAbsoluteFile().getParentFile(), "files").listFiles();
        for (File f : kept == null ? new File[0] : kept) {
            Files.copy(f.toPath(), new File(fileDir, f.getName()).toPath());
        }
    }

    /** A kept collection (made empty when the file has none). */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of a collection whose field has the value (compared as text). */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonObject o : all(name, x -> true)) {
            if (value.equals(text(o, field))) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> all(String name, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list(name)) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** An object that must be there: else a result 2 with the msg. */
    JsonObject get(String name, String field, String value, String msg) {
        JsonObject o = find(name, field, value);
        if (o == null) {
            throw new Req.Fail(2, msg);
        }
        return o;
    }

    JsonObject user(String id) {
        return get("users", "user_id", id, "用户不存在");
    }

    /** Adds an object with the next number of its id field (see given); returns it. */
    synchronized JsonObject add(String name, String idField, JsonObject o) {
        o.addProperty(idField, next(idField, 0));
        list(name).add(o);
        return o;
    }

    /** The next number of an id field, above every number it has held and above the given one. */
    synchronized String next(String idField, int above) {
        given.merge(idField, above, Math::max);
        return String.valueOf(given.merge(idField, 1, Integer::sum));
    }

    synchronized boolean remove(String name, Predicate<JsonObject> which) {
        JsonArray list = list(name);
        boolean removed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (which.test(list.get(i).getAsJsonObject())) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    /** Keeps an uploaded file; returns the URL it is served at. */
    synchronized String saveFile(String name, byte[] content) throws IOException {
        File f = new File(fileDir, System.nanoTime() + "_" + new File(name).getName());
        Files.write(f.toPath(), content);
        return filesUrl + f.getName();
    }

    /** The URL of a kept file that a record names (a URL stays as it is). */
    String url(String name) {
        return name.isEmpty() || name.contains("://") ? name : filesUrl + name;
    }

    /** Whether a follows b. */
    synchronized boolean follows(String a, String b) {
        for (JsonObject f : all("follows", x -> true)) {
            if (a.equals(text(f, "user_id")) && b.equals(text(f, "target_id"))) {
                return true;
            }
        }
        return false;
    }

    /** A notice for a user (sys_id: 102 gallery, 103 order, 109 fan, 110 comment, 111 like, ...). */
    static void notice(String userId, String sysId, String fromId, String content, String dynamicId) {
        if (userId.equals(fromId)) {
            return;
        }
        JsonObject n = new JsonObject();
        n.addProperty("user_id", userId);
        n.addProperty("sys_id", sysId);
        n.addProperty("from_id", fromId);
        n.addProperty("content", content);
        n.addProperty("dynamic_id", dynamicId);
        n.addProperty("create_time", now());
        YetuServer.store.add("notices", "notice_id", n);
    }

    /** A copy of a kept array, for an answer. */
    static JsonArray array(JsonArray a) {
        return a.deepCopy();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** Whether an array field of o holds the value (compared as text). */
    static boolean has(JsonObject o, String arrayField, String value) {
        if (o.has(arrayField) && o.get(arrayField).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(arrayField)) {
                if (value.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    static double number(JsonObject o, String field) {
        try {
            return Double.parseDouble(text(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Gives a kept file the name the app asked for (its key); returns that name. */
    synchronized String keep(String url, String name) {
        File kept = new File(fileDir, url.substring(url.lastIndexOf('/') + 1));
        File named = new File(fileDir, new File(name).getName());
        named.delete();
        if (!kept.renameTo(named)) {
            throw new Req.Fail(2, "文件保存失败");
        }
        return named.getName();
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Now in Unix seconds, the form of the times the app reads. */
    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A day sent as yyyy-MM-dd, in the seconds the app reads dates as; any other text as it is. */
    static String seconds(String day) {
        return day.matches("\\d{4}-\\d{2}-\\d{2}")
                ? String.valueOf(LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()) : day;
    }
}
