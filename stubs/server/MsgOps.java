// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "message" (chat
// messages between users and in clubs, the message center's counts of notices, the order messages, the comments and
// likes others gave the user, the discover summary) that network.YeTuMsgClient and network.YetuClient send.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

final class MsgOps {
    private MsgOps() {
    }

    static void register() {
        Ops.on("message", "5", MsgOps::counts);
        Ops.on("message", "1", MsgOps::send);
        Ops.on("message", "4", MsgOps::sources);
        Ops.on("message", "0", MsgOps::fetch);
        Ops.on("message", "201", MsgOps::orderMessages);
        Ops.on("message", "10", MsgOps::commentsToMe);
        Ops.on("message", "11", MsgOps::likesToMe);
        Ops.on("message", "200", MsgOps::discover);
    }

    /** The newest of a collection by a time field, or null. */
    private static JsonObject newest(String name, String timeField) {
        JsonObject best = null;
        for (JsonObject o : YetuServer.store.all(name, x -> true)) {
            if (best == null || Store.number(o, timeField) > Store.number(best, timeField)) {
                best = o;
            }
        }
        return best;
    }

    private static JsonObject titled(JsonObject o, String title, String time) {
        JsonObject t = new JsonObject();
        t.addProperty("title", o == null ? "" : Store.text(o, title));
        t.addProperty("timestamp", o == null ? "" : Store.text(o, time));
        return t;
    }

    /**
     * The discover summary: the newest event, news item and video, the posts and their newest time, the user's
     * unread notices about posts (with the newest sender's icon) and the number of clubs.
     */
    private static JsonObject discover(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("near_league", String.valueOf(s.list("clubs").size()));
        data.add("new_activity", titled(newest("events", "regist_begin_time"), "name", "regist_begin_time"));
        data.add("new_news", titled(newest("news", "source_time"), "title", "source_time"));
        data.add("new_video", titled(newest("videos", "source_time"), "title", "source_time"));
        JsonObject post = newest("posts", "create_time");
        JsonObject dynamic = new JsonObject();
        dynamic.addProperty("cur_num", String.valueOf(s.list("posts").size()));
        dynamic.addProperty("timestamp", post == null ? "" : Store.text(post, "create_time"));
        data.add("new_dynamic", dynamic);
        java.util.List<JsonObject> unread = s.all("notices", n -> me.equals(Store.text(n, "user_id"))
                && !Store.text(n, "dynamic_id").isEmpty() && !n.has("read"));
        JsonObject from = unread.isEmpty() ? null : s.find("users", "user_id", Store.text(unread.get(unread.size() - 1), "from_id"));
        JsonObject v2 = new JsonObject();
        v2.addProperty("msg_num", String.valueOf(unread.size()));
        v2.addProperty("user_icon", from == null ? "" : Store.text(from, "icon_url"));
        data.add("new_dynamic_v2", v2);
        return Ops.ok(data);
    }

    /** The user's notices of a kind (sys_id) are read: the list of 消息's row that counts them was opened. */
    static void read(String me, String sysId) {
        YetuServer.store.all("notices", n -> me.equals(Store.text(n, "user_id")) && sysId.equals(Store.text(n, "sys_id")))
                .forEach(n -> n.addProperty("read", "1"));
    }

    /**
     * The messages about the user's orders, newest first: one per order with its state (target_type 0 opens it).
     * The order notices (103) are read by it.
     */
    private static JsonObject orderMessages(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        java.util.List<JsonObject> orders = s.all("orders", o -> me.equals(Store.text(o, "user_id")));
        orders.sort((a, b) -> Double.compare(Store.number(b, "create_at"), Store.number(a, "create_at")));
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject detail = OrderOps.orderDetail(order);
            JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
            JsonObject m = new JsonObject();
            m.addProperty("order_id", Store.text(order, "order_id"));
            m.addProperty("eventId", Store.text(order, "event_id"));
            m.addProperty("title", Store.text(detail, "event_name"));
            m.addProperty("content", "报名订单" + Store.text(detail, "order_status_text") + "，金额 " + Store.text(order, "final_cost") + " 元");
            m.addProperty("create_at", Store.text(order, "create_at"));
            m.addProperty("image_url", event == null ? "" : s.url(Store.text(event, "image_url")));
            m.addProperty("target_type", "0");
            list.add(m);
        }
        read(me, "103");
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }

    /** The kind number of a comment's or like's target in these lists: post 1, photo 2, news 3 (likes 5), video 5 (likes 9). */
    private static String kind(String target, boolean like) {
        switch (target) {
            case "photo":
                return "2";
            case "news":
                return like ? "5" : "3";
            case "video":
                return like ? "9" : "5";
            default:
                return "1";
        }
    }

    /** The thing a comment or like is on, with its owner (user_id), picture and text; null when it is gone. */
    private static JsonObject target(String target, String id) {
        Store s = YetuServer.store;
        switch (target) {
            case "dynamic":
                return s.find("posts", "dynamic_id", id);
            case "photo":
                return s.find("photos", "photo_id", id);
            case "comment":
                return s.find("comments", "comment_id", id);
            default:
                return null;
        }
    }

    /** The row of these lists for what someone did on the user's post (format_type 0) or comment (1). */
    private static JsonObject row(String target, String id) {
        JsonObject what = target(target, id);
        JsonObject o = new JsonObject();
        if ("comment".equals(target)) {
            o.addProperty("format_type", "1");
            o.addProperty("content", Store.text(what, "content"));
            o.addProperty("jump_id", Store.text(what, "target_id"));
            o.addProperty("file_url", "");
            o.addProperty("file_type", "0");
            o.addProperty("kind", Store.text(what, "target"));
        } else {
            JsonArray files = what.has("file_url") && what.get("file_url").isJsonArray() ? what.getAsJsonArray("file_url") : new JsonArray();
            o.addProperty("format_type", "0");
            o.addProperty("content", Store.text(what, "content"));
            o.addProperty("jump_id", id);
            o.addProperty("file_url", files.size() > 0 ? files.get(0).getAsString() : Store.text(what, "file_url").startsWith("[") ? "" : Store.text(what, "file_url"));
            o.addProperty("file_type", "2".equals(Store.text(what, "file_type")) ? "1" : "0");
            o.addProperty("kind", target);
        }
        o.addProperty("item_name", "");
        o.addProperty("item_pic_url", "");
        return o;
    }

    private static boolean mine(String target, String id, String me) {
        JsonObject what = target(target, id);
        return what != null && me.equals(Store.text(what, "user_id"));
    }

    /**
     * Others' comments on the user's posts and photos, and their replies to the user's comments, newest first; the
     * comment notices (110) are read by it.
     */
    private static JsonObject commentsToMe(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        java.util.List<JsonObject> found = s.all("comments", c -> !me.equals(Store.text(c, "user_id"))
                && (mine(Store.text(c, "target"), Store.text(c, "target_id"), me) || mine("comment", Store.text(c, "reply_comment_id"), me)));
        found.sort((a, b) -> Double.compare(Store.number(b, "create_time"), Store.number(a, "create_time")));
        JsonArray list = new JsonArray();
        for (JsonObject c : found) {
            boolean reply = mine("comment", Store.text(c, "reply_comment_id"), me);
            JsonObject o = reply ? row("comment", Store.text(c, "reply_comment_id")) : row(Store.text(c, "target"), Store.text(c, "target_id"));
            JsonObject from = s.find("users", "user_id", Store.text(c, "user_id"));
            o.addProperty("comment_type", kind(o.remove("kind").getAsString(), false));
            o.addProperty("comment_id", Store.text(c, "comment_id"));
            o.addProperty("reply_comment_id", Store.text(c, "comment_id"));
            o.addProperty("reply_user_id", Store.text(c, "user_id"));
            o.addProperty("reply_nickname", from == null ? "" : Store.text(from, "nickname"));
            o.addProperty("reply_icon_url", from == null ? "" : Store.text(from, "icon_url"));
            o.addProperty("vip_flag", from == null ? "0" : Store.text(from, "vip_flag"));
            o.addProperty("reply_content", Store.text(c, "content"));
            o.addProperty("reply_time", Store.text(c, "create_time"));
            o.addProperty("nickname", Store.text(r.user(), "nickname"));
            o.addProperty("icon_url", Store.text(r.user(), "icon_url"));
            list.add(o);
        }
        read(me, "110");
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }

    /** Others' likes of the user's posts and comments, newest first; the like notices (111) are read by it. */
    private static JsonObject likesToMe(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        java.util.List<JsonObject> found = s.all("likes", l -> !me.equals(Store.text(l, "user_id"))
                && mine(Store.text(l, "target"), Store.text(l, "target_id"), me));
        found.sort((a, b) -> Double.compare(Store.number(b, "time"), Store.number(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject l : found) {
            JsonObject o = row(Store.text(l, "target"), Store.text(l, "target_id"));
            JsonObject from = s.find("users", "user_id", Store.text(l, "user_id"));
            o.addProperty("like_type", kind(o.remove("kind").getAsString(), true));
            o.addProperty("like_user_id", Store.text(l, "user_id"));
            o.addProperty("like_nickname", from == null ? "" : Store.text(from, "nickname"));
            o.addProperty("like_icon_url", from == null ? "" : Store.text(from, "icon_url"));
            o.addProperty("vip_flag", from == null ? "0" : Store.text(from, "vip_flag"));
            o.addProperty("like_time", Store.text(l, "time"));
            o.addProperty("txt_content", Store.text(o, "content"));
            o.addProperty("nickname", Store.text(r.user(), "nickname"));
            o.addProperty("integral", "");
            o.addProperty("distance", "");
            list.add(o);
        }
        read(me, "111");
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }

    /** The unread notices of the user by kind (sys_id), with the newest one's text and time. */
    private static JsonObject counts(Req r) {
        String me = Store.text(r.user(), "user_id");
        Map<String, JsonObject> kinds = new TreeMap<String, JsonObject>();
        for (JsonObject n : YetuServer.store.all("notices", n -> me.equals(Store.text(n, "user_id")) && !n.has("read"))) {
            JsonObject kind = kinds.computeIfAbsent(Store.text(n, "sys_id"), k -> new JsonObject());
            kind.addProperty("sys_id", Store.text(n, "sys_id"));
            kind.addProperty("msg_num", String.valueOf((int) Store.number(kind, "msg_num") + 1));
            kind.addProperty("content", Store.text(n, "content"));
            kind.addProperty("create_time", Store.text(n, "create_time"));
        }
        JsonArray system = new JsonArray();
        kinds.values().forEach(system::add);
        JsonObject data = new JsonObject();
        data.add("system", system);
        return Ops.ok(data);
    }

    /**
     * A chat message from user_id to a user (target_type 1) or to a club's members (target_type 2); content_type
     * 0 text, 1 picture, 2 voice (the file in file_data). Answers its time.
     */
    private static JsonObject send(Req r) {
        Store s = YetuServer.store;
        String from = Store.text(r.user(), "user_id");
        String target = r.need("target_id");
        boolean club = "2".equals(r.str("target_type"));
        if (club) {
            JsonObject c = s.get("clubs", "league_id", target, "社团不存在");
            if (!Store.has(c, "members", from)) {
                throw new Req.Fail(2, "你不是该社团成员");
            }
        } else {
            s.user(target);
        }
        JsonObject m = new JsonObject();
        m.addProperty("user_id", from);
        m.addProperty("target_id", target);
        m.addProperty("target_type", club ? "2" : "1");
        m.addProperty("content_type", r.str("content_type").isEmpty() ? "0" : r.str("content_type"));
        m.addProperty("content", r.str("content"));
        m.addProperty("file_url", r.files("file_data").isEmpty() ? "" : r.files("file_data").get(0));
        m.addProperty("voice_len", r.str("voice_len").isEmpty() ? "0" : r.str("voice_len"));
        m.addProperty("create_time", Store.now());
        m.add("delivered", new JsonArray());
        m.getAsJsonArray("delivered").add(from);
        s.add("messages", "msg_id", m);
        JsonObject data = new JsonObject();
        data.addProperty("time", Long.parseLong(Store.text(m, "create_time")));
        data.addProperty("msg_id", Store.text(m, "msg_id"));
        return Ops.ok(data);
    }

    /** The messages not yet fetched by a user: to the user, or to a club the user is in. */
    private static java.util.List<JsonObject> waiting(String me) {
        Store s = YetuServer.store;
        return s.all("messages", m -> !Store.has(m, "delivered", me) && ("2".equals(Store.text(m, "target_type"))
                ? Store.has(s.find("clubs", "league_id", Store.text(m, "target_id")), "members", me)
                : me.equals(Store.text(m, "target_id"))));
    }

    /** The id of a message's source: "1-" + the sender for a user's, "2-" + the club for a club's. */
    private static String source(JsonObject m) {
        String type = Store.text(m, "target_type");
        return type + "-" + Store.text(m, "2".equals(type) ? "target_id" : "user_id");
    }

    /** The sources of the messages waiting for the user: [{id} ...]. */
    private static JsonObject sources(Req r) {
        String me = Store.text(r.user(), "user_id");
        JsonArray ids = new JsonArray();
        for (JsonObject m : waiting(me)) {
            JsonObject id = new JsonObject();
            id.addProperty("id", source(m));
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return Ops.ok(ids);
    }

    /** The waiting messages of one source (msg_id), with the source's name and icon; they count as fetched. */
    private static JsonObject fetch(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String source = r.need("msg_id");
        JsonObject data = new JsonObject();
        String id = source.substring(source.indexOf('-') + 1);
        boolean club = source.startsWith("2-");
        data.addProperty("type", club ? 2 : 1);
        if (club) {
            JsonObject c = s.get("clubs", "league_id", id, "社团不存在");
            data.addProperty("league_id", id);
            data.addProperty("name", Store.text(c, "name"));
            data.addProperty("league_icon_url", Store.text(c, "icon_url"));
            data.addProperty("league_member_num", c.getAsJsonArray("members").size());
        } else {
            JsonObject u = s.user(id);
            data.addProperty("user_id", id);
            data.addProperty("name", Store.text(u, "nickname"));
            data.addProperty("icon_url", Store.text(u, "icon_url"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : waiting(me)) {
            if (source.equals(source(m))) {
                JsonObject from = s.find("users", "user_id", Store.text(m, "user_id"));
                JsonObject o = new JsonObject();
                o.addProperty("msg_id", Store.text(m, "msg_id"));
                o.addProperty("user_id", Store.text(m, "user_id"));
                o.addProperty("icon_url", from == null ? "" : Store.text(from, "icon_url"));
                o.addProperty("real_name", from == null ? "" : Store.text(from, "nickname"));
                o.addProperty("type", (int) Store.number(m, "content_type"));
                o.addProperty("content", Store.text(m, "content"));
                o.addProperty("file_url", Store.text(m, "file_url"));
                o.addProperty("voice_len", Store.text(m, "voice_len"));
                o.addProperty("create_time", (long) Store.number(m, "create_time"));
                list.add(o);
                m.getAsJsonArray("delivered").add(me);
            }
        }
        data.add("msg_list", list);
        data.addProperty("badge", list.size());
        return Ops.ok(data);
    }
}
