// Part of the stand-in for the app's server (see YetuServer): the rest of what network.YetuClient and YeTuMsgClient
// send: tip-offs of events, an event's photos, videos and calendar, the events to tag a post with, new-post
// counts, forwarding and reporting posts, the likers of a post, appeals, the route leaderboard, the news tab
// names, the weather (a small table of the data file, resource weather.php) and the app version
// (version_android.php: the version the data file names).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class MiscOps {
    private MiscOps() {
    }

    static void register() {
        Ops.on("event", "200", MiscOps::sendTipOff);
        Ops.on("event", "11", MiscOps::tipOffs);
        Ops.on("event", "12", MiscOps::dropTipOff);
        Ops.on("event", "16", r -> Ops.ok(tipOffDetail(tipOff(r))));
        Ops.on("event", "205", EventOps::photos);
        Ops.on("event", "207", MiscOps::eventVideos);
        Ops.on("event", "214", MiscOps::eventDays);
        Ops.on("event", "215", MiscOps::dayEvents);
        Ops.on("event", "80", MiscOps::tagEvents);
        Ops.on("event", "209", MiscOps::newPosts);
        Ops.on("event", "13", MiscOps::forward);
        Ops.on("event", "210", MiscOps::report);
        Ops.on("event", "50", MiscOps::likers);
        Ops.on("message", "7", r -> appeal(r, "title", "content"));
        Ops.on("league", "38", r -> appeal(r, "reason", "reason_des"));
        Ops.on("route", "6", MiscOps::leaderboard);
        Ops.on("news", "2", r -> Ops.ok(Store.array(YetuServer.store.list("news_tabs"))));
        Ops.on("weather.php", "200", MiscOps::cityWeather);
        Ops.on("weather.php", "201", MiscOps::eventWeather);
        Ops.on("version_android.php", "", MiscOps::version);
    }

    private static final String[] TIP_FIELDS = {"name", "address", "organizer", "introduction", "tel", "event_begin_time"};

    private static JsonObject tipOff(Req r) {
        JsonObject t = YetuServer.store.get("tip_offs", "broke_the_news_id", r.need("broke_the_news_id"), "爆料不存在");
        if (!Store.text(t, "user_id").equals(Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "爆料不存在");
        }
        return t;
    }

    /**
     * A tip-off of an event (name, place, organiser, an 11-digit contact phone, start day, its picture as the file
     * image), or a change of one (broke_the_news_id): under review (status 1; 0 refused, 2 passed) until the
     * organisers check it.
     */
    private static JsonObject sendTipOff(Req r) {
        JsonObject me = r.user();
        for (String f : new String[]{"name", "address"}) {
            r.need(f);
        }
        if (!r.need("tel").matches("1\\d{10}")) {
            throw new Req.Fail(2, "请填写11位手机号");
        }
        JsonObject t = r.str("broke_the_news_id").isEmpty() ? new JsonObject() : tipOff(r);
        for (String f : TIP_FIELDS) {
            t.addProperty(f, r.str(f));
        }
        if (!r.files("image").isEmpty()) {
            t.addProperty("image_url", r.files("image").get(0));
        }
        t.addProperty("status", "1");
        t.addProperty("reason", "");
        t.addProperty("create_time", Store.now());
        if (!t.has("broke_the_news_id")) {
            t.addProperty("user_id", Store.text(me, "user_id"));
            YetuServer.store.add("tip_offs", "broke_the_news_id", t);
        }
        JsonObject data = new JsonObject();
        data.addProperty("broke_the_news_id", Store.text(t, "broke_the_news_id"));
        return Ops.ok(data);
    }

    private static JsonObject tipOffDetail(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : TIP_FIELDS) {
            o.addProperty(f, Store.text(t, f));
        }
        o.addProperty("image_url", Store.text(t, "image_url"));
        return o;
    }

    /** A page of the user's tip-offs (whose name holds the keyword), the newest first, with their review state. */
    private static JsonObject tipOffs(Req r) {
        String me = Store.text(r.user(), "user_id");
        String keyword = r.str("keyword");
        List<JsonObject> all = YetuServer.store.all("tip_offs", t -> me.equals(Store.text(t, "user_id"))
                && Store.text(t, "name").contains(keyword));
        all.sort((a, b) -> Double.compare(Store.number(b, "create_time"), Store.number(a, "create_time")));
        JsonArray list = new JsonArray();
        for (JsonObject t : all) {
            JsonObject o = tipOffDetail(t);
            o.addProperty("broke_the_news_id", Store.text(t, "broke_the_news_id"));
            o.addProperty("event_begin_time", (long) Store.number(t, "event_begin_time"));
            o.addProperty("status", Store.text(t, "status"));
            o.addProperty("reason", Store.text(t, "reason"));
            o.addProperty("event_id", Store.text(t, "event_id"));
            o.addProperty("watch_num", "0");
            o.addProperty("news_num", "0");
            list.add(o);
        }
        return Ops.ok(Ops.page(list, r));
    }

    private static JsonObject dropTipOff(Req r) {
        JsonObject t = tipOff(r);
        YetuServer.store.remove("tip_offs", x -> x == t);
        return Ops.ok();
    }

    /** A page of an event's videos. */
    private static JsonObject eventVideos(Req r) {
        String id = r.need("event_id");
        JsonArray list = new JsonArray();
        for (JsonObject v : YetuServer.store.all("videos", v -> id.equals(Store.text(v, "event_id")))) {
            JsonObject o = v.deepCopy();
            o.addProperty("watch_num", (int) Store.number(v, "watch_num"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }

    private static Calendar day(double seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((long) seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The days of a year (year) on which events of a type (event_type; "0" every type) start, by month. */
    private static JsonObject eventDays(Req r) {
        int year = r.num("year", Calendar.getInstance().get(Calendar.YEAR));
        String type = "0".equals(r.str("event_type")) ? "" : r.str("event_type");
        List<List<String>> months = new ArrayList<List<String>>();
        for (int i = 0; i < 12; i++) {
            months.add(new ArrayList<String>());
        }
        for (JsonObject e : YetuServer.store.all("events", e -> type.isEmpty() || type.equals(Store.text(e, "event_type")))) {
            Calendar c = day(Store.number(e, "event_begin_time"));
            String d = String.valueOf(c.getTimeInMillis() / 1000);
            if (c.get(Calendar.YEAR) == year && !months.get(c.get(Calendar.MONTH)).contains(d)) {
                months.get(c.get(Calendar.MONTH)).add(d);
            }
        }
        JsonArray list = new JsonArray();
        for (List<String> m : months) {
            if (!m.isEmpty()) {
                JsonArray days = new JsonArray();
                m.forEach(days::add);
                JsonObject o = new JsonObject();
                o.add("data", days);
                list.add(o);
            }
        }
        return Ops.ok(list);
    }

    /** A page of the events of a type ("0" every type) starting on the day of calendar_time. */
    private static JsonObject dayEvents(Req r) {
        long dayStart = day(Double.parseDouble(r.need("calendar_time"))).getTimeInMillis() / 1000;
        String type = "0".equals(r.str("event_type")) ? "" : r.str("event_type");
        JsonArray list = new JsonArray();
        for (JsonObject e : EventOps.events(new Req(new JsonObject(), null))) {
            if ((type.isEmpty() || type.equals(Store.text(e, "event_type")))
                    && day(Store.number(e, "event_begin_time")).getTimeInMillis() / 1000 == dayStart) {
                list.add(EventOps.item(e));
            }
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** The events a post can be tagged with (name holding the keyword): the asker's registered ones first. */
    private static JsonObject tagEvents(Req r) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        String keyword = r.str("keyword");
        List<JsonObject> events = s.all("events", e -> Store.text(e, "name").contains(keyword));
        events.sort((a, b) -> {
            int mine = Boolean.compare(registered(b, me), registered(a, me));
            return mine != 0 ? mine : Double.compare(Store.number(b, "event_begin_time"), Store.number(a, "event_begin_time"));
        });
        JsonArray list = new JsonArray();
        for (JsonObject e : events) {
            JsonObject o = new JsonObject();
            o.addProperty("event_id", Store.text(e, "event_id"));
            o.addProperty("name", Store.text(e, "name"));
            o.addProperty("type", Store.text(e, "event_type"));
            list.add(o);
        }
        return Ops.ok(Ops.page(list, r, 20));
    }

    private static boolean registered(JsonObject event, String user) {
        String id = Store.text(event, "event_id");
        return !YetuServer.store.all("orders", o -> user.equals(Store.text(o, "user_id")) && id.equals(Store.text(o, "event_id"))
                && !OrderOps.CANCELLED.equals(Store.text(o, "order_status"))).isEmpty();
    }

    /** How many posts came after last_dynamic_id (list_type 1 all posts, 2 those of followed users). */
    private static JsonObject newPosts(Req r) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        JsonObject last = s.find("posts", "dynamic_id", r.str("last_dynamic_id"));
        double since = last == null ? 0 : Store.number(last, "create_time");
        boolean following = "2".equals(r.str("list_type"));
        int count = s.all("posts", p -> Store.number(p, "create_time") > since && !me.equals(Store.text(p, "user_id"))
                && (!following || s.follows(me, Store.text(p, "user_id")))).size();
        JsonObject answer = new JsonObject();
        answer.addProperty("data", String.valueOf(last == null && !r.str("last_dynamic_id").isEmpty() ? 0 : count));
        return answer;
    }

    /** The asker forwards a post: a new post of the asker with the post's text and pictures. */
    private static JsonObject forward(Req r) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        JsonObject post = s.get("posts", "dynamic_id", r.need("dynamic_id"), "动态已删除");
        if (Store.has(post, "forwarders", Store.text(me, "user_id"))) {
            throw new Req.Fail(2, "已经转发过了");
        }
        JsonObject copy = new JsonObject();
        copy.addProperty("user_id", Store.text(me, "user_id"));
        copy.addProperty("content", Store.text(post, "content"));
        copy.addProperty("create_time", Store.now());
        copy.addProperty("file_type", Store.text(post, "file_type"));
        copy.add("file_url", post.has("file_url") ? post.get("file_url").deepCopy() : new JsonArray());
        copy.addProperty("event_id", Store.text(post, "event_id"));
        copy.addProperty("event_name", Store.text(post, "event_name"));
        copy.addProperty("forward_id", Store.text(post, "dynamic_id"));
        s.add("posts", "dynamic_id", copy);
        if (!post.has("forwarders")) {
            post.add("forwarders", new JsonArray());
        }
        post.getAsJsonArray("forwarders").add(Store.text(me, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("dynamic_id", Store.text(copy, "dynamic_id"));
        return Ops.ok(data);
    }

    /** A report of a post with its reason. */
    private static JsonObject report(Req r) {
        JsonObject post = YetuServer.store.get("posts", "dynamic_id", r.need("dynamic_id"), "动态已删除");
        JsonObject o = new JsonObject();
        o.addProperty("dynamic_id", Store.text(post, "dynamic_id"));
        o.addProperty("user_id", Store.text(r.user(), "user_id"));
        o.addProperty("reason", r.need("reason"));
        o.addProperty("create_time", Store.now());
        YetuServer.store.add("reports", "report_id", o);
        return Ops.ok();
    }

    /** The users who liked a post, with the asker's follow, and their number. */
    private static JsonObject likers(Req r) {
        Store s = YetuServer.store;
        String id = Store.text(s.get("posts", "dynamic_id", r.need("dynamic_id"), "动态已删除"), "dynamic_id");
        return likersOf(r, s.all("likes", l -> "dynamic".equals(Store.text(l, "target")) && id.equals(Store.text(l, "target_id"))));
    }

    /** A page of likers (PraiseUserEntity) with the total. */
    static JsonObject likersOf(Req r, List<JsonObject> likes) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        likes.sort((a, b) -> Double.compare(Store.number(b, "time"), Store.number(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject l : likes) {
            JsonObject u = s.find("users", "user_id", Store.text(l, "user_id"));
            if (u != null) {
                String uid = Store.text(u, "user_id");
                JsonObject o = new JsonObject();
                o.addProperty("user_id", uid);
                o.addProperty("name", Store.text(u, "nickname"));
                o.addProperty("icon_url", Store.text(u, "icon_url"));
                o.addProperty("vip_flag", Store.text(u, "vip_flag"));
                o.addProperty("create_at", Store.text(l, "time"));
                o.addProperty("attent_flag", s.follows(me, uid) ? (s.follows(uid, me) ? 2 : 1) : 0);
                o.addProperty("self_flag", uid.equals(me) ? 1 : 0);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r, 20));
        data.addProperty("total", String.valueOf(list.size()));
        return Ops.ok(data);
    }

    /** An appeal (about a part's results, or about a club member's points) kept for the organisers. */
    private static JsonObject appeal(Req r, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", Store.text(r.user(), "user_id"));
        o.addProperty("title", r.need(title));
        o.addProperty("content", r.str(content));
        for (String f : new String[]{"event_group_id", "league_id", "league_member_id", "contact", "device_type"}) {
            o.addProperty(f, r.str(f));
        }
        o.addProperty("create_time", Store.now());
        YetuServer.store.add("appeals", "appeal_id", o);
        return Ops.ok();
    }

    /**
     * The route leaderboard: users by the km of their kept routes of a movement type (movement_type 0 riding with
     * the uploaded rides, 1 running, 2 driving), this month (ranking_type 0) or all time (1); the asker's place.
     */
    private static JsonObject leaderboard(Req r) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        String movement = r.str("movement_type").isEmpty() ? "0" : r.str("movement_type");
        Calendar month = day(Double.parseDouble(Store.now()));
        month.set(Calendar.DAY_OF_MONTH, 1);
        double from = "1".equals(r.str("ranking_type")) ? 0 : month.getTimeInMillis() / 1000;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : s.all("users", u -> true)) {
            String id = Store.text(u, "user_id");
            double meters = 0;
            for (JsonObject route : s.all("routes", x -> id.equals(Store.text(x, "user_id"))
                    && movement.equals(String.valueOf((long) Store.number(x, "movement_type")))
                    && Store.number(x, "route_start_time") / (Store.number(x, "route_start_time") > 1e11 ? 1000 : 1) >= from)) {
                meters += Store.number(route, "route_distance");
            }
            if ("0".equals(movement)) {
                for (JsonObject t : s.all("tracks", t -> id.equals(Store.text(t, "user_id")) && Store.number(t, "start_time") >= from)) {
                    meters += Store.number(t, "route_distance");
                }
            }
            if (meters > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", id);
                o.addProperty("nickname", Store.text(u, "nickname"));
                o.addProperty("icon_url", Store.text(u, "icon_url"));
                o.addProperty("distance", String.format("%.2f", meters / 1000));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Double.compare(Store.number(b, "distance"), Store.number(a, "distance")));
        JsonArray ranking = new JsonArray();
        String mine = "";
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ranking", String.valueOf(i + 1));
            if (me.equals(Store.text(rows.get(i), "user_id"))) {
                mine = String.valueOf(i + 1);
            }
            ranking.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("my_rank", mine);
        data.add("ranking", Ops.page(ranking, r, 50));
        return Ops.ok(data);
    }

    /** The weather of the table's city that the area names (or that is named in it). */
    private static JsonObject weatherOf(String place) {
        for (JsonObject w : YetuServer.store.all("weather", w -> true)) {
            String city = Store.text(w, "city");
            if (!place.isEmpty() && (place.contains(city) || city.contains(place))) {
                return w;
            }
        }
        throw new Req.Fail(2, "暂无该城市天气");
    }

    /** The weather now of a city (area): its code, temperature and air quality. */
    private static JsonObject cityWeather(Req r) {
        JsonObject w = weatherOf(r.need("area"));
        JsonObject data = new JsonObject();
        for (String f : new String[]{"weather_code", "temperature", "quality", "aqi", "weather"}) {
            data.addProperty(f, Store.text(w, f));
        }
        return Ops.ok(data);
    }

    /** The weather at an event's place: today's and the days to come of the table. */
    private static JsonObject eventWeather(Req r) {
        JsonObject event = OrderOps.event(r);
        JsonObject w;
        try {
            w = weatherOf(Store.text(event, "address"));
        } catch (Req.Fail f) {
            w = weatherOf(Store.text(event, "province"));
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        JsonObject local = new JsonObject();
        for (String f : new String[]{"city", "temperature", "weather", "day_wind_direction", "day_wind_power",
                "night_wind_direction", "night_wind_power", "sun_begin", "sun_end"}) {
            local.addProperty(f, Store.text(w, f));
        }
        local.addProperty("day", dayFormat.format(new Date()));
        local.addProperty("is_today", "1");
        JsonArray days = new JsonArray();
        for (JsonElement e : w.has("forecast") ? w.getAsJsonArray("forecast") : new JsonArray()) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("day", dayFormat.format(c.getTime()));
            d.addProperty("weekday", weekdays[c.get(Calendar.DAY_OF_WEEK) - 1]);
            days.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject data = new JsonObject();
        data.add("local_weather", local);
        data.add("weather_forecast", days);
        return Ops.ok(data);
    }

    /** The version the data file names (Version, Path, Size, log); the same as the app's means no update. */
    private static JsonObject version(Req r) {
        JsonObject v = YetuServer.store.data.has("version") ? YetuServer.store.data.getAsJsonObject("version") : null;
        if (v == null) {
            throw new Req.Fail(2, "没有版本信息");
        }
        return Ops.ok(v.deepCopy());
    }
}
