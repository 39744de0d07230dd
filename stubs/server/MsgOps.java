// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "message" (chat
// messages between users and in clubs, the message center's counts of notices) that network.YeTuMsgClient and
// network.YetuClient send.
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
