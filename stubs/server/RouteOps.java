// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "route" (the user's
// tracks: their files, upload, list and detail, the riding totals; the online events the user entered or may enter
// and the results sent to them; the stored routes), the marked places (resource "mark") and the plain file uploads of
// other resources.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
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
        Ops.on("route", "10", r -> Ops.ok(online(Store.text(r.user(), "user_id"))));
        Ops.on("route", "201", RouteOps::list);
        Ops.on("route", "202", RouteOps::upload);
        Ops.on("route", "82", RouteOps::save);
        Ops.on("route", "81", RouteOps::detail);
        Ops.on("route", "122", RouteOps::submitOnline);
        Ops.on("user", "214", RouteOps::upload);
        Ops.on("event", "267", RouteOps::upload);
        Ops.on("route", "2", RouteOps::saveRoute);
        Ops.on("route", "4", RouteOps::routes);
        Ops.on("route", "0,5", r -> Ops.ok(route(YetuServer.store.get("routes", "route_id", r.need("route_id"), "线路不存在"))));
        Ops.on("route", "200", RouteOps::removeRoute);
        Ops.on("route", "7", RouteOps::remark);
        Ops.on("route", "11", RouteOps::hideMap);
        Ops.on("mark", "2", RouteOps::saveMark);
        Ops.on("mark", "4", RouteOps::marks);
        Ops.on("mark", "200", RouteOps::removeMark);
    }

    /** A stored route's fields: text, whole numbers and decimals as the app's RuteHistory reads them. */
    private static final String[] ROUTE_TEXT = {"route_appli_id", "title", "route_start_city", "route_end_city",
            "route_start_address", "route_end_address", "weather", "temperature", "route_remark", "pause_time"};
    private static final String[] ROUTE_WHOLE = {"movement_type", "route_time", "route_start_time", "coor_type", "source_type"};
    private static final String[] ROUTE_DECIMAL = {"route_start_lng", "route_start_lat", "route_end_lng", "route_end_lat",
            "route_distance", "calorie", "average_speed", "average_altude", "max_speed", "highest_altude"};

    /**
     * Keeps a route the user drew or rode (its points in route_info, its picture as the file route_icon); the same
     * route_appli_id of the user is kept once. Answers the stored route.
     */
    private static JsonObject saveRoute(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String appId = r.need("route_appli_id");
        JsonObject route = s.all("routes", x -> appId.equals(Store.text(x, "route_appli_id")) && me.equals(Store.text(x, "user_id")))
                .stream().findFirst().orElse(null);
        if (route == null) {
            route = new JsonObject();
            route.addProperty("user_id", me);
            route.addProperty("create_time", Store.now());
            s.add("routes", "route_id", route);
        }
        for (String field : ROUTE_TEXT) {
            route.addProperty(field, r.str(field));
        }
        for (String field : ROUTE_WHOLE) {
            route.addProperty(field, (long) number(r, field));
        }
        for (String field : ROUTE_DECIMAL) {
            route.addProperty(field, number(r, field));
        }
        route.add("route_info", r.array("route_info"));
        route.addProperty("route_image_url", r.files("route_icon").isEmpty() ? r.str("route_icon") : r.files("route_icon").get(0));
        return Ops.ok(route(route));
    }

    private static double number(Req r, String field) {
        try {
            return Double.parseDouble(r.str(field).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A stored route with its uploader and comment count. */
    private static JsonObject route(JsonObject route) {
        Store s = YetuServer.store;
        String id = Store.text(route, "route_id");
        JsonObject o = route.deepCopy();
        JsonObject user = s.find("users", "user_id", Store.text(route, "user_id"));
        o.addProperty("route_uploader_nickname", user == null ? "" : Store.text(user, "nickname"));
        o.addProperty("route_comment_num", s.all("comments", c -> "route".equals(Store.text(c, "target")) && id.equals(Store.text(c, "target_id"))).size());
        return o;
    }

    /** The user's stored routes, newest first (page_num, page_size). */
    private static JsonObject routes(Req r) {
        String me = Store.text(r.user(), "user_id");
        List<JsonObject> routes = YetuServer.store.all("routes", x -> me.equals(Store.text(x, "user_id")));
        routes.sort((a, b) -> Double.compare(Store.number(b, "create_time"), Store.number(a, "create_time")));
        JsonArray list = new JsonArray();
        for (JsonObject route : routes) {
            list.add(route(route));
        }
        r.p.addProperty("page_index", r.str("page_num"));
        return Ops.ok(Ops.page(list, r));
    }

    private static JsonObject removeRoute(Req r) {
        String me = Store.text(r.user(), "user_id");
        String id = r.need("route_id");
        if (!YetuServer.store.remove("routes", x -> id.equals(Store.text(x, "route_id")) && me.equals(Store.text(x, "user_id")))) {
            throw new Req.Fail(2, "线路不存在");
        }
        return Ops.ok();
    }

    /** A new remark on one of the user's routes (route_appli_id). */
    private static JsonObject remark(Req r) {
        String me = Store.text(r.user(), "user_id");
        String appId = r.need("route_appli_id");
        for (JsonObject route : YetuServer.store.all("routes", x -> appId.equals(Store.text(x, "route_appli_id")) && me.equals(Store.text(x, "user_id")))) {
            route.addProperty("route_remark", r.str("route_remark"));
            return Ops.ok();
        }
        throw new Req.Fail(2, "线路不存在");
    }

    /** Shows (0) or hides (1) the map of one of the user's tracks. */
    private static JsonObject hideMap(Req r) {
        JsonObject track = YetuServer.store.get("tracks", "route_app_id", r.need("route_app_id"), "轨迹不存在");
        if (!Store.text(track, "user_id").equals(Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "轨迹不存在");
        }
        track.addProperty("is_hide_map", r.need("is_hide_map"));
        return Ops.ok();
    }

    /**
     * Keeps a marked place (its picture as the file image) of the user; the app's own id comes as "ad" + number
     * (mark_appli_id). Answers the mark_id.
     */
    private static JsonObject saveMark(Req r) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", Store.text(me, "user_id"));
        mark.addProperty("mark_appli_id", Long.parseLong("0" + r.need("mark_appli_id").replaceAll("\\D", "")));
        mark.addProperty("coor_type", r.num("coor_type", 1));
        mark.addProperty("lng", r.need("lng"));
        mark.addProperty("lat", r.need("lat"));
        mark.addProperty("address", r.str("address"));
        mark.addProperty("remark", r.str("remark"));
        mark.addProperty("route_id", r.str("route_id"));
        mark.addProperty("image_url", r.files("image").isEmpty() ? r.str("image") : r.files("image").get(0));
        mark.addProperty("create_time", Long.parseLong(Store.now()));
        mark.addProperty("uploader_nickname", Store.text(me, "nickname"));
        s.add("marks", "mark_id", mark);
        JsonObject data = new JsonObject();
        data.addProperty("mark_id", Store.text(mark, "mark_id"));
        return Ops.ok(data);
    }

    /** The marks named in mark_id_arr ("1,2"), or those whose address or remark hold the keyword. */
    private static JsonObject marks(Req r) {
        List<String> ids = java.util.Arrays.asList(r.str("mark_id_arr").split(","));
        String keyword = r.str("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject m : YetuServer.store.all("marks", m -> keyword.isEmpty() ? ids.contains(Store.text(m, "mark_id"))
                : Store.text(m, "address").contains(keyword) || Store.text(m, "remark").contains(keyword))) {
            JsonObject o = m.deepCopy();
            o.addProperty("mark_id", (long) Store.number(m, "mark_id"));
            list.add(o);
        }
        return Ops.ok(list);
    }

    private static JsonObject removeMark(Req r) {
        String me = Store.text(r.user(), "user_id");
        String id = r.need("mark_id");
        if (!YetuServer.store.remove("marks", m -> id.equals(Store.text(m, "mark_id")) && me.equals(Store.text(m, "user_id")))) {
            throw new Req.Fail(2, "标注不存在");
        }
        return Ops.ok();
    }

    private static List<JsonObject> tracks(String userId) {
        return YetuServer.store.all("tracks", t -> userId.equals(Store.text(t, "user_id")));
    }

    /** The user's riding total in meters, and the picture of an online event the user entered that is under way. */
    private static JsonObject totals(Req r) {
        double meters = 0;
        for (JsonObject t : tracks(Store.text(r.user(), "user_id"))) {
            meters += Store.number(t, "route_distance");
        }
        String image = "";
        for (JsonElement e : online(Store.text(r.user(), "user_id"))) {
            if ("1".equals(Store.text(e.getAsJsonObject(), "status"))) {
                image = Store.text(e.getAsJsonObject(), "event_image_url");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("distance", String.valueOf(meters));
        data.addProperty("event_image_url", image);
        return Ops.ok(data);
    }

    /** An online event's page: its online_url, else the stand-in's page of it (YetuServer.PAGES + online/event_id). */
    static String onlineUrl(JsonObject event) {
        return Store.text(event, "online_url").isEmpty() ? YetuServer.root + YetuServer.PAGES + "online/" + Store.text(event, "event_id")
                : Store.text(event, "online_url");
    }

    /** The stand-in's page of an online event: its times, groups and text; null for another event. */
    static String page(String eventId) {
        JsonObject event = YetuServer.store.find("events", "event_id", eventId);
        if (event == null || !"1".equals(Store.text(event, "online_flag"))) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        lines.add("赛事时间：" + OrderOps.shown(Store.text(event, "event_begin_time")) + " 至 " + OrderOps.shown(Store.text(event, "event_end_time")));
        lines.add("报名截止：" + OrderOps.shown(Store.text(event, "regist_end_time")));
        for (JsonElement p : event.getAsJsonArray("parts")) {
            lines.add(Store.text(p.getAsJsonObject(), "name") + "：" + Store.text(p.getAsJsonObject(), "distance") + "公里");
        }
        lines.add(Store.text(event, "content"));
        return UserOps.html(Store.text(event, "name"), lines, "");
    }

    /** The user's registered order of an online event, or null. */
    private static JsonObject entry(JsonObject event, String userId) {
        if (event == null || !"1".equals(Store.text(event, "online_flag"))) {
            return null;
        }
        String id = Store.text(event, "event_id");
        return YetuServer.store.all("orders", o -> userId.equals(Store.text(o, "user_id")) && id.equals(Store.text(o, "event_id"))
                && OrderOps.REGISTERED.equals(Store.text(o, "order_status"))).stream().findFirst().orElse(null);
    }

    /** The parts (groups) an order entered; without an order (an open event not entered), all the event's parts. */
    private static List<JsonObject> groups(JsonObject event, JsonObject order) {
        List<JsonObject> parts = new ArrayList<JsonObject>();
        if (order == null) {
            event.getAsJsonArray("parts").forEach(p -> parts.add(p.getAsJsonObject()));
            return parts;
        }
        for (JsonElement g : order.getAsJsonArray("event_group_id_arr")) {
            parts.add(ScoreOps.eventPart(g.getAsString())[1]);
        }
        return parts;
    }

    /** The names of the groups an order entered (see groups). */
    private static String groupNames(JsonObject event, JsonObject order) {
        List<String> names = new ArrayList<String>();
        for (JsonObject part : groups(event, order)) {
            names.add(Store.text(part, "name"));
        }
        return String.join("、", names);
    }

    /**
     * The online events (online_flag 1) the user entered, as the sport tab's online page reads them: status 3 before
     * the start, 1 under way, 2 over; the entered groups' names and distances. Also the online events whose
     * registration is open (EventOps.phase 1) that the user has not entered: status 4 and registerd_flag 0, with all
     * their groups.
     */
    private static JsonArray online(String userId) {
        double now = Double.parseDouble(Store.now());
        JsonArray list = new JsonArray();
        for (JsonObject event : YetuServer.store.all("events", e -> entry(e, userId) != null
                || "1".equals(Store.text(e, "online_flag")) && "1".equals(EventOps.phase(e)))) {
            JsonObject order = entry(event, userId);
            JsonObject o = new JsonObject();
            for (String field : new String[]{"event_id", "name", "event_begin_time", "event_end_time"}) {
                o.addProperty(field, Store.text(event, field));
            }
            o.addProperty("apply_end_time", Store.text(event, "regist_end_time"));
            o.addProperty("event_image_url", YetuServer.store.url(Store.text(event, "image_url")));
            o.addProperty("eventUrl", onlineUrl(event));
            o.addProperty("h5_url", onlineUrl(event));
            o.addProperty("registerd_flag", order == null ? "0" : "1");
            o.addProperty("status", order == null ? "4" : now < Store.number(event, "event_begin_time") ? "3" : now <= Store.number(event, "event_end_time") ? "1" : "2");
            o.addProperty("group_name", groupNames(event, order));
            JsonArray distances = new JsonArray();
            for (JsonObject part : groups(event, order)) {
                distances.add(Store.text(part, "distance"));
            }
            o.add("group_distance_list", distances);
            list.add(o);
        }
        return list;
    }

    /** The medals a track won (the results type 122 sent to its online event). */
    private static JsonArray medals(JsonObject track) {
        String id = Store.text(track, "route_app_id");
        return certified(YetuServer.store.all("medals", m -> id.equals(Store.text(m, "route_app_id"))));
    }

    /** Medals as answered, each with its certificate: its medal_h5_url, else the stand-in's page (YetuServer.PAGES + medal/id). */
    static JsonArray certified(List<JsonObject> medals) {
        JsonArray list = Store.array(medals).deepCopy();
        for (JsonElement e : list) {
            JsonObject m = e.getAsJsonObject();
            if (Store.text(m, "medal_h5_url").isEmpty()) {
                m.addProperty("medal_h5_url", YetuServer.root + YetuServer.PAGES + "medal/" + Store.text(m, "online_medal_user_id"));
            }
        }
        return list;
    }

    /** The stand-in's certificate of a medal: the medal, its rider, its event and time; null for no medal. */
    static String certificate(String id) {
        JsonObject m = YetuServer.store.find("medals", "online_medal_user_id", id);
        if (m == null) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        lines.add("骑手：" + Store.text(m, "player_name"));
        lines.add("赛事：" + Store.text(m, "event_name") + " " + Store.text(m, "group_name"));
        lines.add("完赛用时：" + Store.text(m, "score"));
        lines.add("获得时间：" + OrderOps.shown(Store.text(m, "create_at")));
        return UserOps.html(Store.text(m, "name"), lines, "");
    }

    /**
     * Sends the result of one of the user's tracks to the online event it finished (the event_id and finish_time of
     * its upload), which the user entered: the track becomes an online one, and the first such result of the user in
     * the event wins its medal (score: the online_time taken).
     */
    private static JsonObject submitOnline(Req r) {
        Store s = YetuServer.store;
        String userId = Store.text(r.user(), "user_id");
        JsonObject track = s.get("tracks", "route_app_id", r.need("route_app_id"), "轨迹不存在");
        if (!userId.equals(Store.text(track, "user_id"))) {
            throw new Req.Fail(2, "轨迹不存在");
        }
        JsonObject event = s.find("events", "event_id", Store.text(track, "event_id"));
        JsonObject order = entry(event, userId);
        if (order == null) {
            throw new Req.Fail(2, "轨迹不属于已报名的线上赛事");
        }
        if (Store.number(track, "finish_time") <= 0) {
            throw new Req.Fail(2, "轨迹未完成线上赛事");
        }
        track.addProperty("online_flag", "1");
        String eventId = Store.text(event, "event_id");
        if (s.all("medals", m -> userId.equals(Store.text(m, "user_id")) && eventId.equals(Store.text(m, "event_id"))).isEmpty()) {
            long seconds = (long) Store.number(track, "online_time");
            JsonObject medal = new JsonObject();
            medal.addProperty("user_id", userId);
            medal.addProperty("event_id", eventId);
            medal.addProperty("route_app_id", Store.text(track, "route_app_id"));
            medal.addProperty("name", Store.text(event, "name") + "完赛勋章");
            medal.addProperty("event_name", Store.text(event, "name"));
            medal.addProperty("group_name", groupNames(event, order));
            medal.addProperty("score", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            medal.addProperty("player_name", Store.text(s.find("entrants", "user_entrant_id",
                    order.getAsJsonArray("user_entrant_id_arr").get(0).getAsString()), "name"));
            medal.addProperty("medal_image_url", "");
            medal.addProperty("event_image_url", s.url(Store.text(event, "image_url")));
            medal.addProperty("online_h5_url", onlineUrl(event));
            medal.addProperty("medal_h5_url", "");
            medal.addProperty("create_at", Store.now());
            s.add("medals", "online_medal_user_id", medal);
        }
        return Ops.ok();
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
                // the month's distance starts at 0: the app adds up its rides
                m.addProperty("distance", 0f);
                m.add("data", new JsonArray());
                return m;
            });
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
        // the GPX file as the URL the detail downloads; a stored track's share link is that URL, as an upload's
        o.addProperty("route_file", YetuServer.store.url(Store.text(t, "route_file")));
        for (String[] d : new String[][]{{"online_flag", "0"}, {"is_hide_map", "0"}, {"is_wrong_ful", "0"},
                {"share_url", Store.text(o, "route_file")}, {"city", ""}, {"ave_speed", "0"}}) {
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
        data.add("online_arr", medals(track));
        return Ops.ok(data);
    }

    /** A track's summary as its detail page reads it, with the medals it won: [summary]. */
    private static JsonObject detail(Req r) {
        JsonObject track = YetuServer.store.get("tracks", "route_app_id", r.need("route_app_id"), "轨迹不存在");
        JsonArray list = new JsonArray();
        JsonObject summary = item(track);
        summary.add("online_arr", medals(track));
        list.add(summary);
        return Ops.ok(list);
    }
}
