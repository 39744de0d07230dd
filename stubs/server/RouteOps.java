// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "route" (the user's
// tracks: their files, upload, list and detail, the riding totals) and the plain file uploads of other resources.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class RouteOps {
    private RouteOps() {
    }

    /** What a track upload (type 82) keeps of its params. */
    private static final String[] TRACK_FIELDS = {"route_file", "route_distance", "rid_time", "total_time", "start_time",
            "end_time", "ave_speed", "kcal", "max_level", "min_level", "max_slope", "min_slope", "max_speed", "climbing",
            "decline", "is_hide_map", "event_id", "finish_time", "online_time", "route_image", "city"};

    static void register() {
        Ops.on("route", "9", RouteOps::totals);
        Ops.on("route", "10", r -> Ops.ok(new JsonArray()));
        Ops.on("route", "201", RouteOps::list);
        Ops.on("route", "202", RouteOps::upload);
        Ops.on("route", "82", RouteOps::save);
        Ops.on("route", "81", RouteOps::detail);
        Ops.on("route", "122", r -> Ops.ok());
        Ops.on("user", "214", RouteOps::upload);
        Ops.on("event", "267", RouteOps::upload);
    }

    private static List<JsonObject> tracks(String userId) {
        return YetuServer.store.all("tracks", t -> userId.equals(Store.text(t, "user_id")));
    }

    /** The user's riding total in meters; no online event is running here. */
    private static JsonObject totals(Req r) {
        double meters = 0;
        for (JsonObject t : tracks(Store.text(r.user(), "user_id"))) {
            meters += Store.number(t, "route_distance");
        }
        JsonObject data = new JsonObject();
        data.addProperty("distance", String.valueOf(meters));
        data.addProperty("event_image_url", "");
        return Ops.ok(data);
    }

    /** A user's (target_id) tracks by month, newest first, with the totals. */
    private static JsonObject list(Req r) {
        String id = Store.text(YetuServer.store.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id")), "user_id");
        Map<Long, JsonObject> months = new TreeMap<Long, JsonObject>((a, b) -> Long.compare(b, a));
        double meters = 0, seconds = 0;
        List<JsonObject> tracks = tracks(id);
        tracks.sort((a, b) -> Double.compare(Store.number(b, "start_time"), Store.number(a, "start_time")));
        for (JsonObject t : tracks) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis((long) Store.number(t, "start_time") * 1000);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            JsonObject month = months.computeIfAbsent(c.getTimeInMillis() / 1000, k -> {
                JsonObject m = new JsonObject();
                m.addProperty("date", String.valueOf(k));
                m.addProperty("distance", 0f);
                m.add("data", new JsonArray());
                return m;
            });
            month.addProperty("distance", (float) (Store.number(month, "distance") + Store.number(t, "route_distance")));
            month.getAsJsonArray("data").add(item(t));
            meters += Store.number(t, "route_distance");
            seconds += Store.number(t, "rid_time");
        }
        JsonArray result = new JsonArray();
        months.values().forEach(result::add);
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(meters));
        data.addProperty("count", String.valueOf(tracks.size()));
        data.addProperty("totalTime", String.valueOf((long) seconds));
        data.addProperty("totalAvgSpeed", seconds > 0 ? String.valueOf(meters / seconds) : "0");
        data.add("result", result);
        return Ops.ok(data);
    }

    private static JsonObject item(JsonObject t) {
        JsonObject o = t.deepCopy();
        for (String[] d : new String[][]{{"online_flag", "0"}, {"is_hide_map", "0"}, {"is_wrong_ful", "0"},
                {"share_url", ""}, {"city", ""}, {"ave_speed", "0"}}) {
            if (!o.has(d[0])) {
                o.addProperty(d[0], d[1]);
            }
        }
        return o;
    }

    /** A file upload (the part "file"): kept under the name in "key" when given; answers that name as "key". */
    private static JsonObject upload(Req r) {
        if (r.files("file").isEmpty()) {
            throw new Req.Fail(2, "缺少文件");
        }
        String url = r.files("file").get(0);
        String key = r.str("key").isEmpty() ? url.substring(url.lastIndexOf('/') + 1) : YetuServer.store.keep(url, r.str("key"));
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("url", YetuServer.store.filesUrl + key);
        return answer;
    }

    /** A track's summary (its files uploaded before under their keys); the same route_app_id is kept once. */
    private static JsonObject save(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String id = r.need("route_app_id");
        r.need("route_distance");
        JsonObject track = s.find("tracks", "route_app_id", id);
        if (track == null) {
            track = new JsonObject();
            track.addProperty("route_app_id", id);
            track.addProperty("user_id", me);
            s.list("tracks").add(track);
        } else if (!me.equals(Store.text(track, "user_id"))) {
            throw new Req.Fail(2, "轨迹不存在");
        }
        for (String field : TRACK_FIELDS) {
            if (r.p.has(field)) {
                track.addProperty(field, r.str(field));
            }
        }
        track.addProperty("share_url", s.filesUrl + Store.text(track, "route_file"));
        JsonObject data = new JsonObject();
        data.add("online_arr", new JsonArray());
        return Ops.ok(data);
    }

    /** A track's summary as its detail page reads it: [summary]. */
    private static JsonObject detail(Req r) {
        JsonObject track = YetuServer.store.get("tracks", "route_app_id", r.need("route_app_id"), "轨迹不存在");
        JsonArray list = new JsonArray();
        list.add(item(track));
        return Ops.ok(list);
    }
}
