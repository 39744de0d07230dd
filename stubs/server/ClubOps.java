// Part of the stand-in for the app's server (see YetuServer): more of the resource "league": likes of the boards'
// rows and their likers, handing a club to another leader, the clubs near a user and the triathlon club search,
// keeping one club, a club's notices, its leader's to-do count and clearing, as network.YetuClient sends them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

final class ClubOps {
    private ClubOps() {
    }

    static void register() {
        Ops.on("league", "30,89", ClubOps::likeRow);
        Ops.on("league", "90", r -> MiscOps.likersOf(r, rowLikes(r)));
        Ops.on("league", "34", ClubOps::changeLeader);
        Ops.on("league", "200", ClubOps::leads);
        Ops.on("league", "205", r -> {
            throw new Req.Fail(2, "没有被驳回的创建申请");
        });
        Ops.on("league", "206", ClubOps::keepOne);
        Ops.on("league", "207", r -> near(r, "1"));
        Ops.on("league", "208", r -> near(r, "2"));
        Ops.on("league", "209", ClubOps::searchTriathlon);
        Ops.on("league", "210", ClubOps::notices);
        Ops.on("league", "211", ClubOps::deleteNotice);
        Ops.on("league", "212", ClubOps::issueNotice);
        Ops.on("league", "213", ClubOps::noticeFlag);
        Ops.on("league", "215", ClubOps::toDo);
        Ops.on("league", "216", ClubOps::clearDone);
    }

    /** The board row liked: a user (target_user_id) or else a club (target_league_id). */
    private static String rowId(Req r) {
        return r.str("target_user_id").isEmpty() || "0".equals(r.str("target_user_id")) ? r.need("target_league_id") : r.str("target_user_id");
    }

    private static List<JsonObject> rowLikes(Req r) {
        String id = rowId(r);
        return YetuServer.store.all("likes", l -> "board".equals(Store.text(l, "target")) && id.equals(Store.text(l, "target_id")));
    }

    /** status 1 likes a board row, 0 takes the like back. */
    private static JsonObject likeRow(Req r) {
        JsonObject row = new JsonObject();
        row.addProperty("id", rowId(r));
        return PostOps.like(r, "board", row, "1".equals(r.need("status")));
    }

    private static JsonObject club(Req r) {
        return YetuServer.store.get("clubs", "league_id", r.need("league_id"), "车队不存在");
    }

    private static JsonObject led(Req r) {
        JsonObject club = club(r);
        if (!Store.text(club, "leader_id").equals(Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "只有队长可以操作");
        }
        return club;
    }

    /** The leader hands the club to a member (target_id). */
    private static JsonObject changeLeader(Req r) {
        JsonObject club = led(r);
        String target = r.need("target_id");
        if (!Store.has(club, "members", target) || target.equals(Store.text(club, "leader_id"))) {
            throw new Req.Fail(2, "只能转让给车队成员");
        }
        club.addProperty("leader_id", target);
        return Ops.ok();
    }

    /** Whether the user leads a club (leader_flag 1). */
    private static JsonObject leads(Req r) {
        String me = Store.text(r.user(), "user_id");
        JsonObject data = new JsonObject();
        data.addProperty("leader_flag", YetuServer.store.find("clubs", "leader_id", me) != null ? "1" : "0");
        return Ops.ok(data);
    }

    /** Of the clubs of a kind the user is in, the user keeps one (league_id) and leaves the others. */
    private static JsonObject keepOne(Req r) {
        JsonObject keep = club(r);
        String me = Store.text(r.user(), "user_id");
        if (!Store.has(keep, "members", me)) {
            throw new Req.Fail(2, "你不是该车队成员");
        }
        String kind = Store.text(keep, "league_type");
        for (JsonObject c : YetuServer.store.all("clubs", c -> c != keep && kind.equals(Store.text(c, "league_type")) && Store.has(c, "members", me))) {
            if (me.equals(Store.text(c, "leader_id"))) {
                throw new Req.Fail(2, "你是" + Store.text(c, "name") + "的队长，不能退出");
            }
        }
        for (JsonObject c : YetuServer.store.all("clubs", c -> c != keep && kind.equals(Store.text(c, "league_type")) && Store.has(c, "members", me))) {
            c.getAsJsonArray("members").remove(new JsonPrimitive(me));
        }
        return Ops.ok();
    }

    /** A club as the lists of nearby clubs show it. */
    private static JsonObject item(JsonObject c) {
        double points = 0, km = 0;
        for (JsonElement m : c.getAsJsonArray("members")) {
            JsonObject u = YetuServer.store.find("users", "user_id", m.getAsString());
            if (u != null) {
                points += Store.number(u, "points");
                km += LeagueOps.km(u, "");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("league_id", Integer.parseInt(Store.text(c, "league_id")));
        o.addProperty("name", Store.text(c, "name"));
        o.addProperty("image_url", Store.text(c, "icon_url"));
        o.addProperty("image", Store.text(c, "icon_url"));
        o.addProperty("member_num", c.getAsJsonArray("members").size());
        o.addProperty("member_string", c.getAsJsonArray("members").size() + "人");
        o.addProperty("total_integral", String.valueOf((long) points));
        o.addProperty("total_distance", (float) km);
        return o;
    }

    /**
     * The clubs of a kind (1 teams, 2 triathlon) in the user's city (then province, then all), with the user's
     * pending application (join_flag 1, its club's name and id); club creations are not reviewed here (create_flag 0).
     */
    private static JsonObject near(Req r, String kind) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String city = r.str("city").replace("市", ""), province = r.str("province").replace("省", "").replace("市", "");
        List<JsonObject> clubs = s.all("clubs", c -> kind.equals(Store.text(c, "league_type")) && !city.isEmpty()
                && Store.text(c, "city").contains(city));
        if (clubs.isEmpty()) {
            clubs = s.all("clubs", c -> kind.equals(Store.text(c, "league_type")) && !province.isEmpty()
                    && Store.text(c, "province").contains(province));
        }
        if (clubs.isEmpty()) {
            clubs = s.all("clubs", c -> kind.equals(Store.text(c, "league_type")));
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : clubs) {
            list.add(item(c));
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r, 20));
        data.addProperty("create_flag", "0");
        data.addProperty("reject_reason", "");
        data.addProperty("join_flag", "0");
        data.addProperty("league_name", "");
        data.addProperty("league_id", "");
        for (JsonObject a : s.all("applications", a -> me.equals(Store.text(a, "user_id")) && "0".equals(Store.text(a, "reply_status")))) {
            JsonObject c = s.find("clubs", "league_id", Store.text(a, "league_id"));
            if (c != null && kind.equals(Store.text(c, "league_type"))) {
                data.addProperty("join_flag", "1");
                data.addProperty("league_name", Store.text(c, "name"));
                data.addProperty("league_id", Store.text(c, "league_id"));
            }
        }
        return Ops.ok(data);
    }

    /** A page of the triathlon clubs whose name holds the keyword. */
    private static JsonObject searchTriathlon(Req r) {
        String keyword = r.need("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject c : YetuServer.store.all("clubs", c -> "2".equals(Store.text(c, "league_type")) && Store.text(c, "name").contains(keyword))) {
            JsonObject o = item(c);
            o.addProperty("league_id", Store.text(c, "league_id"));
            o.addProperty("member_num", String.valueOf(c.getAsJsonArray("members").size()));
            o.addProperty("total_distance", String.format("%.1f", Store.number(o, "total_distance")));
            list.add(o);
        }
        return Ops.ok(Ops.page(list, r, 20));
    }

    private static JsonArray notices(JsonObject club) {
        if (!club.has("notices")) {
            club.add("notices", new JsonArray());
        }
        return club.getAsJsonArray("notices");
    }

    /** A page of a club's notices, the newest first (members only). */
    private static JsonObject notices(Req r) {
        JsonObject club = club(r);
        if (!Store.has(club, "members", Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "你不是该车队成员");
        }
        JsonArray list = new JsonArray();
        JsonArray all = notices(club);
        for (int i = all.size() - 1; i >= 0; i--) {
            list.add(all.get(i).deepCopy());
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** The leader deletes a notice (announcement_id) of the club the notice belongs to; the latest left is the announcement. */
    private static JsonObject deleteNotice(Req r) {
        String me = Store.text(r.user(), "user_id");
        String id = r.need("announcement_id");
        for (JsonObject c : YetuServer.store.all("clubs", c -> me.equals(Store.text(c, "leader_id")))) {
            JsonArray all = notices(c);
            for (int i = 0; i < all.size(); i++) {
                if (id.equals(Store.text(all.get(i).getAsJsonObject(), "announcement_id"))) {
                    all.remove(i);
                    c.addProperty("announcement", all.size() == 0 ? ""
                            : Store.text(all.get(all.size() - 1).getAsJsonObject(), "content"));
                    return Ops.ok(new JsonArray());
                }
            }
        }
        throw new Req.Fail(2, "公告不存在");
    }

    /** The leader issues a notice (title, content) to the club; the members get a notice of it. */
    private static JsonObject issueNotice(Req r) {
        JsonObject club = led(r);
        JsonObject n = new JsonObject();
        int max = 0;
        for (JsonObject c : YetuServer.store.all("clubs", c -> true)) {
            for (JsonElement e : notices(c)) {
                max = Math.max(max, (int) Store.number(e.getAsJsonObject(), "announcement_id"));
            }
        }
        n.addProperty("announcement_id", YetuServer.store.next("announcement_id", max));
        n.addProperty("title", r.need("title"));
        n.addProperty("content", r.need("content"));
        n.addProperty("time", Store.now());
        notices(club).add(n);
        club.addProperty("announcement", Store.text(n, "content"));
        for (JsonElement m : club.getAsJsonArray("members")) {
            Store.notice(m.getAsString(), "105", Store.text(club, "leader_id"), Store.text(club, "name") + "发布了公告：" + Store.text(n, "title"), "");
        }
        return Ops.ok();
    }

    /** notice_flag 1 lets a member get the club's messages, 0 mutes them. */
    private static JsonObject noticeFlag(Req r) {
        JsonObject club = club(r);
        String me = Store.text(r.user(), "user_id");
        if (!Store.has(club, "members", me)) {
            throw new Req.Fail(2, "你不是该车队成员");
        }
        if (!club.has("muted")) {
            club.add("muted", new JsonArray());
        }
        club.getAsJsonArray("muted").remove(new JsonPrimitive(me));
        if ("0".equals(r.need("notice_flag"))) {
            club.getAsJsonArray("muted").add(me);
        }
        return Ops.ok(LeagueOps.detail(club, me));
    }

    /** The applications waiting for the user as a leader (backlog_num). */
    private static JsonObject toDo(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        long waiting = s.all("applications", a -> {
            JsonObject c = s.find("clubs", "league_id", Store.text(a, "league_id"));
            return c != null && me.equals(Store.text(c, "leader_id")) && "0".equals(Store.text(a, "reply_status"));
        }).size();
        JsonObject data = new JsonObject();
        data.addProperty("backlog_num", String.valueOf(waiting));
        return Ops.ok(data);
    }

    /** The answered applications to the user's clubs go; the waiting ones are answered. */
    private static JsonObject clearDone(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        s.remove("applications", a -> {
            JsonObject c = s.find("clubs", "league_id", Store.text(a, "league_id"));
            return c != null && me.equals(Store.text(c, "leader_id")) && !"0".equals(Store.text(a, "reply_status"));
        });
        r.p.addProperty("page_size", "1000");
        return Ops.ok(Ops.answer("league", withType(r, "214")).getAsJsonArray("data"));
    }

    private static Req withType(Req r, String type) {
        JsonObject p = r.p.deepCopy();
        p.addProperty("type", type);
        return new Req(p, r.files);
    }
}
