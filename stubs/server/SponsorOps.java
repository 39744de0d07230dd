// Part of the stand-in for the app's server (see YetuServer): the organisers (sponsors) of events, their pages,
// events and follows; the reviews of events (resource "event"); the search over events, users, clubs, news and
// videos; the cities of events and the past editions of an event, as network.YetuClient sends them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class SponsorOps {
    private SponsorOps() {
    }

    static void register() {
        Ops.on("event", "244", r -> Ops.ok(sponsor(sponsor(r), r.str("user_id"))));
        Ops.on("event", "246", SponsorOps::followed);
        Ops.on("event", "247", SponsorOps::events);
        Ops.on("event", "248", SponsorOps::sponsorReviews);
        Ops.on("event", "249", SponsorOps::follow);
        Ops.on("event", "253", SponsorOps::reviews);
        Ops.on("event", "254", SponsorOps::reviewSummary);
        Ops.on("event", "255", SponsorOps::review);
        Ops.on("event", "256", SponsorOps::userReviews);
        Ops.on("event", "257", SponsorOps::deleteReview);
        Ops.on("event", "250", SponsorOps::search);
        Ops.on("event", "251", SponsorOps::cities);
        Ops.on("event", "252", SponsorOps::history);
    }

    private static JsonObject sponsor(Req r) {
        return YetuServer.store.get("sponsors", "organizers_id", r.need("organizers_id"), "主办方不存在");
    }

    /** A sponsor's page: its counts and whether the asker follows it. */
    static JsonObject sponsor(JsonObject o, String asker) {
        String id = Store.text(o, "organizers_id");
        JsonObject item = o.deepCopy();
        item.remove("event_types");
        item.remove("fans");
        item.addProperty("event_num", YetuServer.store.all("events", e -> id.equals(Store.text(e, "organizers_id"))).size());
        item.addProperty("dynamic_num", YetuServer.store.all("posts", p -> {
            JsonObject e = YetuServer.store.find("events", "event_id", Store.text(p, "event_id"));
            return e != null && id.equals(Store.text(e, "organizers_id"));
        }).size());
        item.addProperty("is_attention", Store.has(o, "fans", asker) ? "1" : "0");
        return item;
    }

    /** The sponsors the user follows. */
    private static JsonObject followed(Req r) {
        String me = Store.text(r.user(), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject o : YetuServer.store.all("sponsors", o -> Store.has(o, "fans", me))) {
            list.add(sponsor(o, me));
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** A page of a sponsor's events, the latest start first. */
    private static JsonObject events(Req r) {
        String id = Store.text(sponsor(r), "organizers_id");
        List<JsonObject> events = YetuServer.store.all("events", e -> id.equals(Store.text(e, "organizers_id")));
        events.sort((a, b) -> Double.compare(Store.number(b, "event_begin_time"), Store.number(a, "event_begin_time")));
        JsonArray list = new JsonArray();
        for (JsonObject e : events) {
            list.add(EventOps.item(e));
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** flag 1 follows the sponsor, 0 stops following. */
    private static JsonObject follow(Req r) {
        JsonObject o = sponsor(r);
        String me = Store.text(r.user(), "user_id");
        if (!o.has("fans")) {
            o.add("fans", new JsonArray());
        }
        o.getAsJsonArray("fans").remove(new JsonPrimitive(me));
        if ("1".equals(r.need("flag"))) {
            o.getAsJsonArray("fans").add(me);
        }
        return Ops.ok();
    }

    /** The event (event_id) or riding trip (riding_id) the reviews are about, as its id and kind. */
    private static String[] target(Req r) {
        if (!r.str("event_id").isEmpty()) {
            return new String[]{"event_id", Store.text(OrderOps.event(r), "event_id")};
        }
        return new String[]{"riding_id", r.need("riding_id")};
    }

    private static List<JsonObject> reviewsOf(String field, String id) {
        List<JsonObject> list = YetuServer.store.all("opinions", o -> id.equals(Store.text(o, field)));
        list.sort((a, b) -> Double.compare(Store.number(b, "create_at"), Store.number(a, "create_at")));
        return list;
    }

    /** A review with its author (hidden when anonymous) and whether it is the asker's. */
    private static JsonObject review(JsonObject o, String asker) {
        JsonObject u = YetuServer.store.find("users", "user_id", Store.text(o, "user_id"));
        boolean anonymous = "1".equals(Store.text(o, "anonymity"));
        JsonObject x = o.deepCopy();
        x.addProperty("nickname", anonymous ? "匿名用户" : Store.text(u, "nickname"));
        x.addProperty("icon_url", anonymous ? "" : Store.text(u, "icon_url"));
        x.addProperty("vip_flag", (int) Store.number(u, "vip_flag"));
        x.addProperty("self_flag", asker.equals(Store.text(o, "user_id")) ? 1 : 0);
        String user = Store.text(o, "user_id");
        String event = Store.text(o, "event_id");
        x.addProperty("pay_status", YetuServer.store.all("orders", d -> user.equals(Store.text(d, "user_id"))
                && event.equals(Store.text(d, "event_id")) && !OrderOps.UNPAID.equals(Store.text(d, "order_status"))).isEmpty() ? 0 : 1);
        return x;
    }

    /** A review as the lists of a user's or a sponsor's reviews show it: with its event and the event's grade. */
    private static JsonObject reviewItem(JsonObject o, String asker) {
        JsonObject x = review(o, asker);
        x.addProperty("vip_flag", Store.text(x, "vip_flag"));
        x.addProperty("self_flag", Store.text(x, "self_flag"));
        JsonObject event = YetuServer.store.find("events", "event_id", Store.text(o, "event_id"));
        x.addProperty("name", Store.text(event, "name"));
        x.addProperty("image_url", YetuServer.store.url(Store.text(event, "image_url")));
        List<JsonObject> all = reviewsOf("event_id", Store.text(o, "event_id"));
        x.addProperty("opinion_num", String.valueOf(all.size()));
        x.addProperty("event_grade", grade(all));
        x.addProperty("apply_flag", Store.text(x, "pay_status"));
        return x;
    }

    static String grade(List<JsonObject> reviews) {
        double sum = 0;
        for (JsonObject o : reviews) {
            sum += Store.number(o, "grade");
        }
        return reviews.isEmpty() ? "0" : String.format("%.1f", sum / reviews.size());
    }

    /** The review count and grade of an event (and whether it has any), for its page. */
    static void eventReviews(JsonObject page, JsonObject event) {
        List<JsonObject> all = reviewsOf("event_id", Store.text(event, "event_id"));
        page.addProperty("opinion_num", String.valueOf(all.size()));
        page.addProperty("event_grade", grade(all));
        page.addProperty("opinion_flag", !all.isEmpty() || "4".equals(EventOps.phase(event)) ? "1" : "0");
    }

    /** A page of an event's (or trip's) reviews. */
    private static JsonObject reviews(Req r) {
        String[] t = target(r);
        JsonArray list = new JsonArray();
        for (JsonObject o : reviewsOf(t[0], t[1])) {
            list.add(review(o, r.str("user_id")));
        }
        JsonObject data = new JsonObject();
        data.add("opinion_list", Ops.page(list, r, 20));
        return Ops.ok(data);
    }

    /** How many reviewed, the average grade and whether the asker reviewed already. */
    private static JsonObject reviewSummary(Req r) {
        String[] t = target(r);
        List<JsonObject> all = reviewsOf(t[0], t[1]);
        String me = r.str("user_id");
        JsonObject data = new JsonObject();
        data.addProperty("times", String.valueOf(all.size()));
        data.addProperty("average", grade(all));
        data.addProperty("opinion_history", all.stream().anyMatch(o -> me.equals(Store.text(o, "user_id"))) ? 1 : 0);
        return Ops.ok(data);
    }

    /** A review (grade 1 to 5, as the rating bar gives it: "4.0"; content) of an event or trip, once per user; synchronization 1 also posts it. */
    private static JsonObject review(Req r) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        String id = Store.text(me, "user_id");
        String[] t = target(r);
        double grade = Store.number(r.p, "grade");
        if (grade < 1 || grade > 5) {
            throw new Req.Fail(2, "请评分");
        }
        String content = r.need("content");
        if (reviewsOf(t[0], t[1]).stream().anyMatch(o -> id.equals(Store.text(o, "user_id")))) {
            throw new Req.Fail(2, "你已经点评过了");
        }
        JsonObject o = new JsonObject();
        // an outing's riding_id is its event's id: its review is the event's too, as its order and page look reviews up
        o.addProperty("event_id", t[1]);
        o.addProperty("riding_id", t[0].equals("riding_id") ? t[1] : "");
        o.addProperty("user_id", id);
        o.addProperty("grade", r.str("grade"));
        o.addProperty("content", content);
        o.addProperty("anonymity", "1".equals(r.str("anonymity")) ? "1" : "0");
        o.addProperty("create_at", Store.now());
        for (String part : new String[]{"rationality", "convenience", "normative", "security", "Timeliness", "satisfaction"}) {
            if (r.p.has(part)) {
                o.addProperty(part, r.str(part));
            }
        }
        s.add("opinions", "event_opinion_id", o);
        if ("1".equals(r.str("synchronization"))) {
            JsonObject event = s.find("events", "event_id", Store.text(o, "event_id"));
            JsonObject post = new JsonObject();
            post.addProperty("user_id", id);
            post.addProperty("content", content);
            post.addProperty("create_time", Store.now());
            post.addProperty("file_type", "1");
            post.add("file_url", new JsonArray());
            post.addProperty("event_id", event == null ? "" : Store.text(event, "event_id"));
            post.addProperty("event_name", event == null ? "" : Store.text(event, "name"));
            s.add("posts", "dynamic_id", post);
        }
        return Ops.ok();
    }

    /** A page of a user's (target_id) reviews with their count and whether there are any (opinion_flag, as the user page has it). */
    private static JsonObject userReviews(Req r) {
        String id = Store.text(YetuServer.store.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id")), "user_id");
        List<JsonObject> all = YetuServer.store.all("opinions", o -> id.equals(Store.text(o, "user_id")));
        all.sort((a, b) -> Double.compare(Store.number(b, "create_at"), Store.number(a, "create_at")));
        JsonArray list = new JsonArray();
        for (JsonObject o : all) {
            list.add(reviewItem(o, r.str("user_id")));
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r, 20));
        data.addProperty("num", String.valueOf(all.size()));
        data.addProperty("opinion_flag", all.isEmpty() ? "0" : "1");
        return Ops.ok(data);
    }

    /** The reviews of a sponsor's events. */
    private static JsonObject sponsorReviews(Req r) {
        String id = Store.text(sponsor(r), "organizers_id");
        List<JsonObject> all = YetuServer.store.all("opinions", o -> {
            JsonObject e = YetuServer.store.find("events", "event_id", Store.text(o, "event_id"));
            return e != null && id.equals(Store.text(e, "organizers_id"));
        });
        all.sort((a, b) -> Double.compare(Store.number(b, "create_at"), Store.number(a, "create_at")));
        JsonArray list = new JsonArray();
        for (JsonObject o : all) {
            list.add(reviewItem(o, r.str("user_id")));
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** One's own review goes. */
    private static JsonObject deleteReview(Req r) {
        String me = Store.text(r.user(), "user_id");
        String id = r.need("event_opinion_id");
        if (!YetuServer.store.remove("opinions", o -> id.equals(Store.text(o, "event_opinion_id")) && me.equals(Store.text(o, "user_id")))) {
            throw new Req.Fail(2, "只能删除自己的点评");
        }
        JsonObject data = new JsonObject();
        data.add("list", new JsonArray());
        return Ops.ok(data);
    }

    /**
     * The search by keyword: search_basis 0 a few of each kind (get_more 1 when there are more), 1 events (each also
     * as its own dated group), 2 users, 3 team clubs, 4 triathlon clubs, 5 news, 6 videos.
     */
    private static JsonObject search(Req r) {
        String keyword = r.need("keyword");
        String me = r.str("user_id");
        Store s = YetuServer.store;
        JsonArray events = new JsonArray();
        for (JsonObject e : EventOps.events(r)) {
            JsonObject item = EventOps.item(e);
            item.addProperty("date", day(Store.number(e, "event_begin_time")));
            JsonArray one = new JsonArray();
            one.add(item.deepCopy());
            item.add("data", one);
            events.add(item);
        }
        JsonArray users = new JsonArray();
        for (JsonObject u : s.all("users", u -> Store.text(u, "nickname").contains(keyword) || Store.text(u, "user_account").equals(keyword))) {
            JsonObject o = UserOps.brief(u, me);
            boolean open = !"0".equals(Store.text(u, "is_public_realname")) && u.has("auth");
            o.addProperty("is_public_realname", open ? "1" : "0");
            o.addProperty("name", open ? Store.text(u.getAsJsonObject("auth"), "cn_name") : "");
            users.add(o);
        }
        JsonArray[] clubs = {new JsonArray(), new JsonArray()};
        for (JsonObject c : s.all("clubs", c -> Store.text(c, "name").contains(keyword))) {
            JsonObject o = new JsonObject();
            o.addProperty("league_id", Store.text(c, "league_id"));
            o.addProperty("name", Store.text(c, "name"));
            o.addProperty("icon", Store.text(c, "icon_url"));
            o.addProperty("city", Store.text(c, "city"));
            o.addProperty("member_num", String.valueOf(c.getAsJsonArray("members").size()));
            clubs["2".equals(Store.text(c, "league_type")) ? 1 : 0].add(o);
        }
        JsonArray news = new JsonArray();
        for (JsonObject n : s.all("news", n -> Store.text(n, "title").contains(keyword))) {
            news.add(NewsOps.listItem(n));
        }
        JsonArray videos = new JsonArray();
        for (JsonObject v : s.all("videos", v -> Store.text(v, "title").contains(keyword))) {
            videos.add(v.deepCopy());
        }
        switch (r.num("search_basis", 0)) {
            case 1:
                return Ops.ok(Ops.page(events, r));
            case 2:
                return Ops.ok(Ops.page(users, r));
            case 3:
                return Ops.ok(Ops.page(clubs[0], r));
            case 4:
                return Ops.ok(Ops.page(clubs[1], r));
            case 5:
                return Ops.ok(Ops.page(news, r));
            case 6:
                return Ops.ok(Ops.page(videos, r));
            default:
                JsonObject data = new JsonObject();
                data.add("event", few(events));
                data.add("user", few(users));
                data.add("league", few(clubs[0]));
                data.add("club", few(clubs[1]));
                data.add("news", few(news));
                data.add("video", few(videos));
                return Ops.ok(data);
        }
    }

    private static JsonObject few(JsonArray all) {
        JsonArray info = new JsonArray();
        for (int i = 0; i < all.size() && i < 3; i++) {
            info.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("get_more", all.size() > 3 ? "1" : "0");
        o.add("info", info);
        return o;
    }

    private static String day(double seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((long) seconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    /** The provinces where events of a type (event_type) take place. */
    private static JsonObject cities(Req r) {
        String type = r.str("event_type");
        List<String> cities = new ArrayList<String>();
        for (JsonObject e : YetuServer.store.all("events", e -> type.isEmpty() || type.equals(Store.text(e, "event_type")))) {
            if (!Store.text(e, "province").isEmpty() && !cities.contains(Store.text(e, "province"))) {
                cities.add(Store.text(e, "province"));
            }
        }
        JsonArray list = new JsonArray();
        cities.forEach(list::add);
        return Ops.ok(list);
    }

    /** An event's past editions (the ended events of its series), under the event's name and introduction. */
    private static JsonObject history(Req r) {
        JsonObject event = OrderOps.event(r);
        String series = Store.text(event, "series");
        List<JsonObject> past = YetuServer.store.all("events", e -> !series.isEmpty() && series.equals(Store.text(e, "series"))
                && "4".equals(EventOps.phase(e)));
        past.sort((a, b) -> Double.compare(Store.number(b, "event_begin_time"), Store.number(a, "event_begin_time")));
        JsonArray list = new JsonArray();
        for (JsonObject e : past) {
            list.add(EventOps.item(e));
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", Store.text(event, "name"));
        info.addProperty("introduction", Store.text(event, "content"));
        JsonObject data = new JsonObject();
        data.add("info", info);
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }
}
