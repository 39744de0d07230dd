// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "event" (event lists,
// banners, sponsors, event detail and parts, registration: entrants and orders) that network.YetuClient sends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventOps {
    private EventOps() {
    }

    static void register() {
        Ops.on("event", "8", EventOps::banners);
        Ops.on("event", "245", EventOps::sponsors);
        Ops.on("event", "1,103", EventOps::list);
        Ops.on("event", "208", EventOps::selection);
        Ops.on("event", "206", EventOps::albums);
        Ops.on("event", "201", EventOps::collect);
        Ops.on("event", "203", r -> Ops.ok(Ops.page(Store.array(YetuServer.store.all("event_reports",
                o -> r.need("event_id").equals(Store.text(o, "event_id")))), r)));
        Ops.on("event", "204", EventOps::photos);
    }

    /** The banners of an event type's list; the page a banner opens (active_url) is one of YetuServer.PAGES. */
    private static JsonObject banners(Req r) {
        String type = r.str("event_type");
        JsonArray list = new JsonArray();
        for (JsonObject b : YetuServer.store.all("event_banners", b -> type.isEmpty() || type.equals(Store.text(b, "event_type")))) {
            JsonObject o = b.deepCopy();
            o.addProperty("active_url", YetuServer.root + YetuServer.PAGES + Store.text(b, "active_url"));
            list.add(o);
        }
        return Ops.ok(list);
    }

    /** An event's prize page (YetuServer.PAGES + prize/event_id, where its banner points): the prizes of its parts and stages. */
    static String prize(String eventId) {
        JsonObject event = YetuServer.store.find("events", "event_id", eventId);
        if (event == null) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        for (JsonElement p : event.getAsJsonArray("parts")) {
            JsonArray groups = new JsonArray();
            groups.add(p);
            groups.addAll(p.getAsJsonObject().has("stages") ? p.getAsJsonObject().getAsJsonArray("stages") : new JsonArray());
            for (JsonElement g : groups) {
                List<String> bonus = new ArrayList<String>();
                for (JsonElement b : g.getAsJsonObject().has("bonus") ? g.getAsJsonObject().getAsJsonArray("bonus") : new JsonArray()) {
                    bonus.add(Store.text(b.getAsJsonObject(), "bonus_name") + " " + Store.text(b.getAsJsonObject(), "bonus_item"));
                }
                lines.add(Store.text(g.getAsJsonObject(), "name") + "：" + (bonus.isEmpty() ? "暂无奖金" : String.join("，", bonus)));
            }
        }
        return UserOps.html(Store.text(event, "name") + " 奖金", lines, "");
    }

    /** An event's page (YetuServer.PAGES + event/event_id, its detail's share_url): its times, place, groups and text. */
    static String page(String eventId) {
        JsonObject event = YetuServer.store.find("events", "event_id", eventId);
        if (event == null) {
            return null;
        }
        List<String> lines = new ArrayList<String>();
        lines.add("赛事时间：" + OrderOps.shown(Store.text(event, "event_begin_time")) + " 至 " + OrderOps.shown(Store.text(event, "event_end_time")));
        lines.add("报名时间：" + OrderOps.shown(Store.text(event, "regist_begin_time")) + " 至 " + OrderOps.shown(Store.text(event, "regist_end_time")));
        lines.add("地点：" + Store.text(event, "address"));
        for (JsonElement p : event.getAsJsonArray("parts")) {
            lines.add(Store.text(p.getAsJsonObject(), "name") + "：" + Store.text(p.getAsJsonObject(), "cost") + "元");
        }
        lines.add(Store.text(event, "content"));
        return UserOps.html(Store.text(event, "name"), lines, "");
    }

    /** A page of sponsors of an event type (0: all), with the asking user's follow. */
    private static JsonObject sponsors(Req r) {
        Store s = YetuServer.store;
        String type = r.str("event_type");
        String me = r.str("user_id");
        JsonArray list = new JsonArray();
        for (JsonObject o : s.all("sponsors", o -> type.isEmpty() || "0".equals(type) || Store.has(o, "event_types", type))) {
            String id = Store.text(o, "organizers_id");
            JsonObject item = o.deepCopy();
            item.remove("event_types");
            item.addProperty("event_num", s.all("events", e -> id.equals(Store.text(e, "organizers_id"))).size());
            item.addProperty("is_attention", Store.has(o, "fans", me) ? "1" : "0");
            list.add(item);
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** The events that pass the list's filters (event_type, keyword, status, event_level_json, province_json), by start time. */
    static List<JsonObject> events(Req r) {
        String type = r.str("event_type");
        String keyword = r.str("keyword");
        String status = r.str("status");
        List<String> levels = new ArrayList<String>();
        if (!r.str("event_level_json").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.str("event_level_json")).getAsJsonArray()) {
                levels.add(e.getAsString());
            }
        }
        List<String> provinces = new ArrayList<String>();
        if (!r.str("province_json").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.str("province_json")).getAsJsonArray()) {
                provinces.add(e.getAsString());
            }
        }
        List<JsonObject> events = YetuServer.store.all("events", e ->
                (type.isEmpty() || type.equals(Store.text(e, "event_type")))
                        && (keyword.isEmpty() || Store.text(e, "name").contains(keyword))
                        && (status.isEmpty() || status.equals(Store.text(e, "status")))
                        && (levels.isEmpty() || levels.contains(Store.text(e, "event_level")))
                        && (provinces.isEmpty() || provinces.contains(Store.text(e, "province"))));
        events.sort(Comparator.comparingDouble(e -> Store.number(e, "event_begin_time")));
        return events;
    }

    /** A page of events grouped by their start day: [{date, data:[event ...]} ...]. */
    private static JsonObject list(Req r) {
        JsonArray page = Ops.page(Store.array(events(r)), r);
        Map<Long, JsonArray> days = new LinkedHashMap<Long, JsonArray>();
        for (JsonElement e : page) {
            JsonObject event = item(e.getAsJsonObject());
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis((long) Store.number(event, "event_begin_time") * 1000);
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            days.computeIfAbsent(day.getTimeInMillis() / 1000, k -> new JsonArray()).add(event);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<Long, JsonArray> d : days.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("date", String.valueOf(d.getKey()));
            group.add("data", d.getValue());
            groups.add(group);
        }
        return Ops.ok(groups);
    }

    /** An event as the lists show it (without its parts and long text), with its phase worked out from the times. */
    static JsonObject item(JsonObject event) {
        JsonObject o = event.deepCopy();
        o.remove("parts");
        o.remove("content");
        o.remove("collectors");
        for (String field : new String[]{"address", "alert", "alert_flag", "image_url", "organizer", "province",
                "remind_alert", "young", "young_flag", "online_url", "watch_num", "news_num", "event_level"}) {
            if (!o.has(field)) {
                o.addProperty(field, field.endsWith("_flag") ? "0" : "");
            }
        }
        o.addProperty("image_url", YetuServer.store.url(Store.text(event, "image_url")));
        if ("1".equals(Store.text(event, "online_flag"))) {
            o.addProperty("online_url", RouteOps.onlineUrl(event));
        }
        o.addProperty("event_phase", phase(event));
        String id = Store.text(event, "event_id");
        o.addProperty("dynamic_num", String.valueOf(YetuServer.store.all("posts", p -> id.equals(Store.text(p, "event_id"))).size()));
        return o;
    }

    /** 0 registration not open, 1 registration open, 2 registration closed, 3 under way, 4 over. */
    static String phase(JsonObject event) {
        double now = Double.parseDouble(Store.now());
        if (now < Store.number(event, "regist_begin_time")) {
            return "0";
        }
        if (now <= Store.number(event, "regist_end_time")) {
            return "1";
        }
        return now < Store.number(event, "event_begin_time") ? "2" : now <= Store.number(event, "event_end_time") ? "3" : "4";
    }

    /** The first page of the discover selection: users to follow (not yet followed, not oneself). */
    private static JsonObject selection(Req r) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        JsonArray users = new JsonArray();
        for (JsonObject u : s.all("users", u -> !me.equals(Store.text(u, "user_id")) && !s.follows(me, Store.text(u, "user_id")))) {
            users.add(UserOps.brief(u, me));
        }
        JsonObject data = new JsonObject();
        data.add("recommend_user", users);
        return Ops.ok(data);
    }

    /** The photo albums of events: one per event that has photos, with its first photo and count. */
    private static JsonObject albums(Req r) {
        Store s = YetuServer.store;
        JsonArray list = new JsonArray();
        for (JsonObject e : s.all("events", e -> true)) {
            String id = Store.text(e, "event_id");
            List<JsonObject> photos = s.all("photos", p -> id.equals(Store.text(p, "event_id")));
            if (!photos.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("event_id", id);
                o.addProperty("name", Store.text(e, "name"));
                o.addProperty("event_begin_time", Store.text(e, "event_begin_time"));
                o.addProperty("image_num", String.valueOf(photos.size()));
                o.addProperty("file_url", s.url(Store.text(photos.get(0), "file_url")));
                o.addProperty("thumb_file_url", s.url(Store.text(photos.get(0), "file_url")));
                o.addProperty("create_at", Store.text(photos.get(0), "create_time"));
                list.add(o);
            }
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** action 1 collects the event for the user, 0 lets it go. */
    private static JsonObject collect(Req r) {
        JsonObject event = OrderOps.event(r);
        String me = Store.text(r.user(), "user_id");
        if (!event.has("collectors")) {
            event.add("collectors", new JsonArray());
        }
        JsonArray collectors = event.getAsJsonArray("collectors");
        collectors.remove(new com.google.gson.JsonPrimitive(me));
        if ("1".equals(r.need("action"))) {
            collectors.add(me);
        }
        return Ops.ok();
    }

    /** An event photo with its picture's address, its comment and collect counts and the asker's collect. */
    static JsonObject photo(JsonObject p, String asker) {
        JsonObject o = p.deepCopy();
        o.remove("collectors");
        o.addProperty("event_file_storage_id", Store.text(p, "photo_id"));
        o.addProperty("file_url", YetuServer.store.url(Store.text(p, "file_url")));
        o.addProperty("thumb_file_url", YetuServer.store.url(Store.text(p, "file_url")));
        o.addProperty("collect_num", String.valueOf(p.has("collectors") ? p.getAsJsonArray("collectors").size() : 0));
        o.addProperty("comment_num", String.valueOf(YetuServer.store.all("comments", c -> "photo".equals(Store.text(c, "target"))
                && Store.text(p, "photo_id").equals(Store.text(c, "target_id"))).size()));
        o.addProperty("is_collected", Store.has(p, "collectors", asker) ? 1 : 0);
        return o;
    }

    /** A page of an event's photos with their count. */
    static JsonObject photos(Req r) {
        String id = r.need("event_id");
        JsonArray list = new JsonArray();
        for (JsonObject p : YetuServer.store.all("photos", p -> id.equals(Store.text(p, "event_id")))) {
            list.add(photo(p, r.str("user_id")));
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        data.addProperty("file_total", String.valueOf(list.size()));
        return Ops.ok(data);
    }
}
