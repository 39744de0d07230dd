// Part of the stand-in for the app's server (see YetuServer): the group rides (resource "group"): groups made of
// friends or of a club's members, joining, leaving, removing members, disbanding, their settings, and the members'
// positions the riders send, as network.YetuClient sends them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

final class GroupOps {
    private GroupOps() {
    }

    static void register() {
        Ops.on("group", "0", GroupOps::mine);
        Ops.on("group", "1", r -> r.str("group_id").isEmpty() ? search(r) : positions(r));
        Ops.on("group", "2", GroupOps::members);
        Ops.on("group", "4", GroupOps::join);
        Ops.on("group", "7", GroupOps::remove);
        Ops.on("group", "200", r -> create(r, r.array("target_list")));
        Ops.on("group", "201", GroupOps::createOfClub);
        Ops.on("group", "202", GroupOps::invite);
        Ops.on("group", "203", GroupOps::exit);
        Ops.on("group", "204", GroupOps::disband);
        Ops.on("group", "205", GroupOps::settings);
        Ops.on("group", "206", GroupOps::changeSettings);
        Ops.on("group", "207", GroupOps::position);
    }

    private static JsonObject group(Req r, String field) {
        return YetuServer.store.get("groups", "group_id", r.need(field), "定位组不存在");
    }

    private static JsonObject mineOnly(Req r, String field) {
        JsonObject g = group(r, field);
        if (!Store.has(g, "members", Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "你不在该定位组");
        }
        return g;
    }

    private static JsonObject led(Req r) {
        JsonObject g = mineOnly(r, "group_id");
        if (!Store.text(g, "leader_id").equals(r.str("user_id"))) {
            throw new Req.Fail(2, "只有组长可以操作");
        }
        return g;
    }

    /** A group in the lists: its members' names, count, last change and whether the asker is in it. */
    private static JsonObject item(JsonObject g, String asker) {
        StringBuilder names = new StringBuilder();
        for (JsonElement m : g.getAsJsonArray("members")) {
            JsonObject u = YetuServer.store.find("users", "user_id", m.getAsString());
            if (u != null) {
                names.append(names.length() == 0 ? "" : ",").append(Store.text(u, "nickname"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("group_id", Integer.parseInt(Store.text(g, "group_id")));
        o.addProperty("name", Store.text(g, "name"));
        o.addProperty("image_url", Store.text(g, "image_url"));
        o.addProperty("member_list", names.toString());
        o.addProperty("member_num", g.getAsJsonArray("members").size());
        o.addProperty("update_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new java.util.Date((long) Store.number(g, "update_time") * 1000)));
        o.addProperty("in_group", Store.has(g, "members", asker) ? 1 : 0);
        return o;
    }

    private static JsonObject list(List<JsonObject> groups, String asker) {
        groups.sort((a, b) -> Double.compare(Store.number(b, "update_time"), Store.number(a, "update_time")));
        JsonArray list = new JsonArray();
        for (JsonObject g : groups) {
            list.add(item(g, asker));
        }
        return Ops.ok(list);
    }

    /** The groups the user is in, the latest changed first. */
    private static JsonObject mine(Req r) {
        String me = Store.text(r.user(), "user_id");
        return list(YetuServer.store.all("groups", g -> Store.has(g, "members", me)), me);
    }

    /** The groups whose name or number holds the keyword. */
    private static JsonObject search(Req r) {
        String me = Store.text(r.user(), "user_id");
        String keyword = r.need("keyword");
        return list(YetuServer.store.all("groups", g -> Store.text(g, "name").contains(keyword)
                || Store.text(g, "group_id").equals(keyword)), me);
    }

    /** The last positions of the group's other members. */
    private static JsonObject positions(Req r) {
        JsonObject g = mineOnly(r, "group_id");
        String me = r.str("user_id");
        JsonArray list = new JsonArray();
        JsonObject at = g.has("positions") ? g.getAsJsonObject("positions") : new JsonObject();
        for (String id : at.keySet()) {
            if (!id.equals(me) && Store.has(g, "members", id)) {
                JsonObject p = at.getAsJsonObject(id);
                JsonObject o = new JsonObject();
                o.addProperty("user_id", id);
                o.addProperty("lat", Store.number(p, "lat"));
                o.addProperty("lng", Store.number(p, "lng"));
                list.add(o);
            }
        }
        return Ops.ok(list);
    }

    /** The group's members with their last place and distance from the asker, and whether the asker leads it. */
    private static JsonObject members(Req r) {
        JsonObject g = mineOnly(r, "group_id");
        String me = r.str("user_id");
        JsonObject at = g.has("positions") ? g.getAsJsonObject("positions") : new JsonObject();
        JsonObject mine = at.has(me) ? at.getAsJsonObject(me) : null;
        JsonArray list = new JsonArray();
        for (JsonElement m : g.getAsJsonArray("members")) {
            JsonObject u = YetuServer.store.find("users", "user_id", m.getAsString());
            if (u == null) {
                continue;
            }
            JsonObject p = at.has(m.getAsString()) ? at.getAsJsonObject(m.getAsString()) : null;
            JsonObject o = new JsonObject();
            o.addProperty("user_id", m.getAsString());
            o.addProperty("nickname", Store.text(u, "nickname"));
            o.addProperty("icon_url", Store.text(u, "icon_url"));
            o.addProperty("tel", Store.text(u, "phone"));
            o.addProperty("address", p == null ? "" : Store.text(p, "address"));
            o.addProperty("distance", p == null || mine == null ? "" : String.format("%.1f", km(mine, p)));
            o.addProperty("leader_flag", m.getAsString().equals(Store.text(g, "leader_id")) ? 1 : 0);
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("member_info", list);
        data.addProperty("leader_flag", me.equals(Store.text(g, "leader_id")) ? 1 : 0);
        return Ops.ok(data);
    }

    /** The distance in km between two positions (lat, lng). */
    private static double km(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(Store.number(a, "lat")), la2 = Math.toRadians(Store.number(b, "lat"));
        double dLat = la2 - la1, dLng = Math.toRadians(Store.number(b, "lng") - Store.number(a, "lng"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static void touch(JsonObject g) {
        g.addProperty("update_time", Store.now());
    }

    private static JsonObject join(Req r) {
        JsonObject g = group(r, "group_id");
        String me = Store.text(r.user(), "user_id");
        if (Store.has(g, "members", me)) {
            throw new Req.Fail(2, "你已在该定位组");
        }
        g.getAsJsonArray("members").add(me);
        touch(g);
        return Ops.ok();
    }

    /** The leader takes a member (target_id) out. */
    private static JsonObject remove(Req r) {
        JsonObject g = led(r);
        String target = r.need("target_id");
        if (target.equals(Store.text(g, "leader_id")) || !Store.has(g, "members", target)) {
            throw new Req.Fail(2, "不能移除该成员");
        }
        g.getAsJsonArray("members").remove(new JsonPrimitive(target));
        touch(g);
        return Ops.ok();
    }

    /** A new group led by the asker (name) with the users given; answers its group_id. */
    private static JsonObject create(Req r, JsonArray users) {
        JsonObject me = r.user();
        String name = r.need("name");
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.addProperty("leader_id", Store.text(me, "user_id"));
        g.addProperty("image_url", Store.text(me, "icon_url"));
        g.addProperty("notice_flag", 1);
        g.addProperty("notice_dis", 2);
        JsonArray members = new JsonArray();
        members.add(Store.text(me, "user_id"));
        g.add("members", members);
        add(g, users);
        touch(g);
        YetuServer.store.add("groups", "group_id", g);
        JsonObject data = new JsonObject();
        data.addProperty("group_id", Store.text(g, "group_id"));
        return Ops.ok(data);
    }

    private static void add(JsonObject g, JsonArray users) {
        for (JsonElement e : users) {
            String id = Store.text(YetuServer.store.user(e.getAsString()), "user_id");
            if (!Store.has(g, "members", id)) {
                g.getAsJsonArray("members").add(id);
            }
        }
    }

    /** A new group of a club's members (league_id), led by the asker, who must be in the club. */
    private static JsonObject createOfClub(Req r) {
        JsonObject club = YetuServer.store.get("clubs", "league_id", r.need("league_id"), "车队不存在");
        if (!Store.has(club, "members", Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "你不是该车队成员");
        }
        return create(r, club.getAsJsonArray("members"));
    }

    /** Friends (target_list) added to a group the asker is in (groupId). */
    private static JsonObject invite(Req r) {
        JsonObject g = mineOnly(r, "groupId");
        JsonArray users = r.array("target_list");
        if (users.size() == 0) {
            throw new Req.Fail(2, "请选择好友");
        }
        add(g, users);
        touch(g);
        return Ops.ok();
    }

    /** A member leaves; a leaving leader hands the group to the next member, and the last one leaving ends it. */
    private static JsonObject exit(Req r) {
        JsonObject g = mineOnly(r, "group_id");
        String me = r.str("user_id");
        g.getAsJsonArray("members").remove(new JsonPrimitive(me));
        if (g.getAsJsonArray("members").size() == 0) {
            YetuServer.store.remove("groups", x -> x == g);
        } else if (me.equals(Store.text(g, "leader_id"))) {
            g.addProperty("leader_id", g.getAsJsonArray("members").get(0).getAsString());
        }
        touch(g);
        return Ops.ok();
    }

    private static JsonObject disband(Req r) {
        JsonObject g = led(r);
        YetuServer.store.remove("groups", x -> x == g);
        return Ops.ok();
    }

    /** The group's name, and whether and from how many km a member's distance is reported. */
    private static JsonObject settings(Req r) {
        JsonObject g = mineOnly(r, "group_id");
        JsonObject data = new JsonObject();
        data.addProperty("name", Store.text(g, "name"));
        data.addProperty("notice_flag", (int) Store.number(g, "notice_flag"));
        data.addProperty("notice_dis", (int) Store.number(g, "notice_dis"));
        return Ops.ok(data);
    }

    private static JsonObject changeSettings(Req r) {
        JsonObject g = mineOnly(r, "group_id");
        String name = r.need("name");
        g.addProperty("name", name);
        g.addProperty("notice_flag", r.num("notice_flag", (int) Store.number(g, "notice_flag")));
        g.addProperty("notice_dis", r.num("notice_dis", (int) Store.number(g, "notice_dis")));
        touch(g);
        return settings(r);
    }

    /** The asker's position (lat, lng, address) in the group. */
    private static JsonObject position(Req r) {
        JsonObject g = mineOnly(r, "group_id");
        if (!g.has("positions")) {
            g.add("positions", new JsonObject());
        }
        JsonObject p = new JsonObject();
        p.addProperty("lat", r.need("lat"));
        p.addProperty("lng", r.need("lng"));
        p.addProperty("address", r.str("address"));
        p.addProperty("time", Store.now());
        g.getAsJsonObject("positions").add(r.str("user_id"), p);
        return Ops.ok();
    }
}
