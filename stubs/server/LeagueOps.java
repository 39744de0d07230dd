// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "league" (clubs and
// triathlon teams, their members and applications, contacts, the boards) that network.YetuClient and
// YeTuMsgClient send.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class LeagueOps {
    private LeagueOps() {
    }

    static void register() {
        Ops.on("league", "29,128", LeagueOps::board);
        Ops.on("league", "2,37", r -> Ops.ok(detail(club(r), r.str("user_id"))));
        Ops.on("league", "21", LeagueOps::clubsOf);
        Ops.on("league", "12", LeagueOps::search);
        Ops.on("league", "0", LeagueOps::contacts);
        Ops.on("league", "1", LeagueOps::save);
        Ops.on("league", "5", LeagueOps::addMembers);
        Ops.on("league", "6", LeagueOps::removeMember);
        Ops.on("league", "15", LeagueOps::quit);
        Ops.on("league", "16", LeagueOps::apply);
        Ops.on("league", "204", LeagueOps::revoke);
        Ops.on("league", "214", LeagueOps::applications);
        Ops.on("league", "8", LeagueOps::answer);
        Ops.on("league", "17", LeagueOps::background);
    }

    /** The leader's new background picture of the club (the file image). */
    private static JsonObject background(Req r) {
        JsonObject club = led(r);
        if (r.files("image").isEmpty()) {
            throw new Req.Fail(2, "缺少文件");
        }
        club.addProperty("bg_image_url", r.files("image").get(0));
        return Ops.ok();
    }

    private static JsonObject club(Req r) {
        return YetuServer.store.get("clubs", "league_id", r.need("league_id"), "车队不存在");
    }

    private static boolean leads(JsonObject club, String user) {
        return user.equals(Store.text(club, "leader_id"));
    }

    private static JsonObject led(Req r) {
        JsonObject club = club(r);
        if (!leads(club, Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "只有队长可以操作");
        }
        return club;
    }

    /** The pending application of a user to a club, or null. */
    private static JsonObject pending(String clubId, String user) {
        for (JsonObject a : YetuServer.store.all("applications", a -> clubId.equals(Store.text(a, "league_id"))
                && user.equals(Store.text(a, "user_id")) && "0".equals(Store.text(a, "reply_status")))) {
            return a;
        }
        return null;
    }

    /** The km of all tracks of a club's members. */
    private static double clubKm(JsonObject club) {
        double km = 0;
        for (JsonElement m : club.getAsJsonArray("members")) {
            JsonObject u = YetuServer.store.find("users", "user_id", m.getAsString());
            km += u == null ? 0 : km(u, "");
        }
        return km;
    }

    /**
     * A club's page for the asker: role 0 not a member, 1 member, 2 leader; join_status 0 in no club of the kind,
     * 1 a member of one, 2 applied to this one, 4 leads one; its members with their points and km.
     */
    static JsonObject detail(JsonObject club, String asker) {
        Store s = YetuServer.store;
        String id = Store.text(club, "league_id");
        String kind = Store.text(club, "league_type");
        JsonObject leader = s.find("users", "user_id", Store.text(club, "leader_id"));
        JsonObject o = new JsonObject();
        o.addProperty("league_id", id);
        o.addProperty("league_account", id);
        o.addProperty("user_id", Store.text(club, "leader_id"));
        o.addProperty("nickname", leader == null ? "" : Store.text(leader, "nickname"));
        o.addProperty("name", Store.text(club, "name"));
        o.addProperty("image_url", Store.text(club, "icon_url"));
        o.addProperty("bg_image_url", Store.text(club, "bg_image_url"));
        o.addProperty("introduction", Store.text(club, "intro"));
        o.addProperty("announcement", Store.text(club, "announcement"));
        o.addProperty("province", Store.text(club, "province"));
        o.addProperty("city", Store.text(club, "city"));
        o.addProperty("contact_name", Store.text(club, "contact_name"));
        o.addProperty("contact_tel", Store.text(club, "contact_tel"));
        o.addProperty("league_type", (int) Store.number(club, "league_type"));
        o.addProperty("club_type", kind);
        o.addProperty("create_time", (long) Store.number(club, "create_time"));
        o.addProperty("share_url", "");
        JsonArray members = new JsonArray();
        double points = 0;
        for (JsonElement m : club.getAsJsonArray("members")) {
            JsonObject u = s.find("users", "user_id", m.getAsString());
            if (u != null) {
                String uid = Store.text(u, "user_id");
                JsonObject member = new JsonObject();
                member.addProperty("user_id", uid);
                member.addProperty("nickname", Store.text(u, "nickname"));
                member.addProperty("icon_url", Store.text(u, "icon_url"));
                member.addProperty("vip_flag", Store.text(u, "vip_flag"));
                member.addProperty("is_leader", leads(club, uid) ? "1" : "0");
                member.addProperty("create_at", Store.text(club, "create_time"));
                member.addProperty("total_integral", String.valueOf((long) Store.number(u, "points")));
                member.addProperty("total_distance", String.format("%.1f", km(u, "")));
                member.addProperty("event_num", String.valueOf(s.all("orders", x -> uid.equals(Store.text(x, "user_id"))).size()));
                members.add(member);
                points += Store.number(u, "points");
            }
        }
        o.add("member_list", members);
        o.add("member_list_history", new JsonArray());
        o.addProperty("member_num", String.valueOf(members.size()));
        o.addProperty("total_integral", String.valueOf((long) points));
        o.addProperty("total_distance", String.format("%.1f", clubKm(club)));
        boolean member = Store.has(club, "members", asker);
        o.addProperty("role", leads(club, asker) ? 2 : member ? 1 : 0);
        String status = "0";
        for (JsonObject c : s.all("clubs", c -> kind.equals(Store.text(c, "league_type")) && Store.has(c, "members", asker))) {
            status = leads(c, asker) ? "4" : "1";
        }
        boolean applied = pending(id, asker) != null;
        o.addProperty("join_status", applied ? "2" : status);
        o.addProperty("join_flag", applied ? "1" : "0");
        o.addProperty("create_flag", leads(club, asker) ? "1" : "0");
        o.addProperty("dissolve_flag", "0");
        o.addProperty("score_flag", ScoreOps.hasResults(id) ? 1 : 0);
        o.addProperty("integral_help", "");
        o.addProperty("notice_flag", Store.has(club, "muted", asker) ? 0 : 1);
        return o;
    }

    /** A club in the lists of a user's clubs. */
    private static JsonObject brief(JsonObject club) {
        JsonObject o = new JsonObject();
        o.addProperty("league_id", Long.parseLong(Store.text(club, "league_id")));
        o.addProperty("name", Store.text(club, "name"));
        o.addProperty("image_url", Store.text(club, "icon_url"));
        o.addProperty("icon_url", Store.text(club, "icon_url"));
        o.addProperty("league_name", Store.text(club, "name"));
        o.addProperty("member_num", club.getAsJsonArray("members").size());
        o.addProperty("member_string", club.getAsJsonArray("members").size() + "人");
        o.addProperty("total_distance", (float) clubKm(club));
        double points = 0;
        for (JsonElement m : club.getAsJsonArray("members")) {
            JsonObject u = YetuServer.store.find("users", "user_id", m.getAsString());
            points += u == null ? 0 : Store.number(u, "points");
        }
        o.addProperty("total_integral", String.valueOf((long) points));
        return o;
    }

    /** The clubs a user (user_id) is in: {league_list}. */
    private static JsonObject clubsOf(Req r) {
        String id = Store.text(r.user(), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject c : YetuServer.store.all("clubs", c -> Store.has(c, "members", id))) {
            list.add(brief(c));
        }
        JsonObject data = new JsonObject();
        data.add("league_list", list);
        return Ops.ok(data);
    }

    /** The clubs of a kind (league_type, all when not sent) whose name holds the keyword. */
    private static JsonObject search(Req r) {
        String kind = r.str("league_type");
        String keyword = r.str("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject c : YetuServer.store.all("clubs", c -> (kind.isEmpty() || kind.equals(Store.text(c, "league_type")))
                && Store.text(c, "name").contains(keyword))) {
            list.add(brief(c));
        }
        return Ops.ok(list);
    }

    /** The asker's contacts: the users the asker follows and the asker's clubs, filtered by the keyword. */
    private static JsonObject contacts(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String keyword = r.str("keyword");
        String kind = r.str("league_type");
        JsonArray friends = new JsonArray();
        for (JsonObject f : s.all("follows", f -> me.equals(Store.text(f, "user_id")))) {
            JsonObject u = s.find("users", "user_id", Store.text(f, "target_id"));
            if (u != null && Store.text(u, "nickname").contains(keyword)) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", Store.text(u, "user_id"));
                o.addProperty("nickname", Store.text(u, "nickname"));
                o.addProperty("icon_url", Store.text(u, "icon_url"));
                friends.add(o);
            }
        }
        JsonArray clubs = new JsonArray();
        for (JsonObject c : s.all("clubs", c -> Store.has(c, "members", me) && Store.text(c, "name").contains(keyword)
                && (kind.isEmpty() || kind.equals(Store.text(c, "league_type"))))) {
            clubs.add(brief(c));
        }
        JsonObject data = new JsonObject();
        data.add("friend_list", friends);
        data.add("league_list", clubs);
        data.add("sys_list", new JsonArray());
        return Ops.ok(data);
    }

    /**
     * A new club led by the user (no league_id; league_type or club_type 1 team, 2 triathlon team), or its
     * leader's changes; the picture as the file image; members (member_list) join it. Answers its league_id.
     */
    private static JsonObject save(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        JsonObject club;
        if (r.str("league_id").isEmpty()) {
            String kind = !r.str("league_type").isEmpty() ? r.str("league_type") : !r.str("club_type").isEmpty() ? r.str("club_type") : "1";
            if (!s.all("clubs", c -> kind.equals(Store.text(c, "league_type")) && Store.has(c, "members", me)).isEmpty()) {
                throw new Req.Fail(2, "你已经加入了一个车队");
            }
            club = new JsonObject();
            club.addProperty("league_type", kind);
            club.addProperty("name", r.need("name"));
            club.addProperty("leader_id", me);
            club.add("members", new JsonArray());
            club.getAsJsonArray("members").add(me);
            club.addProperty("create_time", Store.now());
            s.add("clubs", "league_id", club);
        } else {
            club = led(r);
        }
        String[][] fields = {{"name", "name"}, {"introduction", "intro"}, {"announcement", "announcement"},
                {"province", "province"}, {"city", "city"}, {"contact_name", "contact_name"}, {"contact_tel", "contact_tel"}};
        for (String[] f : fields) {
            if (r.p.has(f[0])) {
                club.addProperty(f[1], r.str(f[0]));
            }
        }
        if (!r.files("image").isEmpty()) {
            club.addProperty("icon_url", r.files("image").get(0));
        }
        join(club, r.array("member_list"));
        JsonObject data = new JsonObject();
        data.addProperty("league_id", Store.text(club, "league_id"));
        return Ops.ok(data);
    }

    /** Users (ids, or objects with user_id) become members of a club. */
    private static void join(JsonObject club, JsonArray users) {
        for (JsonElement e : users) {
            String id = e.isJsonObject() ? Store.text(e.getAsJsonObject(), "user_id") : e.getAsString();
            if (!Store.has(club, "members", Store.text(YetuServer.store.user(id), "user_id"))) {
                club.getAsJsonArray("members").add(id);
            }
        }
    }

    /** With league_id the leader adds the users (member_list) to the club; without, the asker follows them. */
    private static JsonObject addMembers(Req r) {
        Store s = YetuServer.store;
        JsonArray users = r.array("member_list");
        if (users.size() == 0) {
            throw new Req.Fail(2, "请选择用户");
        }
        if (!r.str("league_id").isEmpty()) {
            join(led(r), users);
            return Ops.ok();
        }
        String me = Store.text(r.user(), "user_id");
        for (JsonElement e : users) {
            String id = Store.text(s.user(e.isJsonObject() ? Store.text(e.getAsJsonObject(), "user_id") : e.getAsString()), "user_id");
            if (!id.equals(me) && !s.follows(me, id)) {
                JsonObject f = new JsonObject();
                f.addProperty("user_id", me);
                f.addProperty("target_id", id);
                f.addProperty("time", Store.now());
                s.list("follows").add(f);
            }
        }
        return Ops.ok();
    }

    /** The leader takes a member (target_id) out of the club. */
    private static JsonObject removeMember(Req r) {
        JsonObject club = led(r);
        String target = r.need("target_id");
        if (leads(club, target) || !Store.has(club, "members", target)) {
            throw new Req.Fail(2, "不能移除该成员");
        }
        club.getAsJsonArray("members").remove(new JsonPrimitive(target));
        return Ops.ok();
    }

    /** A member leaves the club; its leader cannot. */
    private static JsonObject quit(Req r) {
        JsonObject club = club(r);
        String me = Store.text(r.user(), "user_id");
        if (!Store.has(club, "members", me)) {
            throw new Req.Fail(2, "你不是该车队成员");
        }
        if (leads(club, me)) {
            throw new Req.Fail(2, "队长不能退出车队");
        }
        club.getAsJsonArray("members").remove(new JsonPrimitive(me));
        return Ops.ok();
    }

    /**
     * An application to join a club, with its reason, waiting for the leader's answer; the leader gets a notice of it
     * (sys_id 107 a club, 108 a triathlon team).
     */
    private static JsonObject apply(Req r) {
        JsonObject club = club(r);
        String me = Store.text(r.user(), "user_id");
        String id = Store.text(club, "league_id");
        if (Store.has(club, "members", me)) {
            throw new Req.Fail(2, "你已经是该车队成员");
        }
        if (pending(id, me) != null) {
            throw new Req.Fail(2, "已经申请过了");
        }
        JsonObject a = new JsonObject();
        a.addProperty("league_id", id);
        a.addProperty("user_id", me);
        a.addProperty("reason", r.str("reason"));
        a.addProperty("reply_status", "0");
        a.addProperty("create_time", Store.now());
        YetuServer.store.add("applications", "message_id", a);
        Store.notice(Store.text(club, "leader_id"), "2".equals(Store.text(club, "league_type")) ? "108" : "107", me,
                Store.text(r.user(), "nickname") + " 申请加入" + Store.text(club, "name"), "");
        return Ops.ok();
    }

    /** Whether a notice is the one a user's application to the club gave its leader (see apply). */
    private static boolean noticeOf(JsonObject n, JsonObject club, String user) {
        return Store.text(club, "leader_id").equals(Store.text(n, "user_id")) && user.equals(Store.text(n, "from_id"))
                && ("2".equals(Store.text(club, "league_type")) ? "108" : "107").equals(Store.text(n, "sys_id"));
    }

    /** An application taken back, with its notice. */
    private static JsonObject revoke(Req r) {
        String me = Store.text(r.user(), "user_id");
        JsonObject club = club(r);
        String id = Store.text(club, "league_id");
        if (!YetuServer.store.remove("applications", a -> a == pending(id, me))) {
            throw new Req.Fail(2, "没有待处理的申请");
        }
        YetuServer.store.remove("notices", n -> noticeOf(n, club, me));
        return Ops.ok();
    }

    /**
     * The applications to the clubs the user leads, newest first (reply_status 0 waiting, 1 agreed, 2 refused):
     * backlog_type 1 the waiting ones, 2 the answered ones, else all. Their notices (see apply) are read by it.
     */
    private static JsonObject applications(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String backlog = r.str("backlog_type");
        List<JsonObject> found = s.all("applications", a -> {
            JsonObject c = s.find("clubs", "league_id", Store.text(a, "league_id"));
            boolean answered = !"0".equals(Store.text(a, "reply_status"));
            return c != null && leads(c, me) && (backlog.isEmpty() || answered == "2".equals(backlog));
        });
        found.sort((a, b) -> Double.compare(Store.number(b, "create_time"), Store.number(a, "create_time")));
        JsonArray list = new JsonArray();
        for (JsonObject a : found) {
            JsonObject u = s.find("users", "user_id", Store.text(a, "user_id"));
            JsonObject c = s.find("clubs", "league_id", Store.text(a, "league_id"));
            JsonObject o = new JsonObject();
            o.addProperty("message_id", Store.text(a, "message_id"));
            o.addProperty("league_id", Store.text(a, "league_id"));
            o.addProperty("user_id", Store.text(a, "user_id"));
            o.addProperty("name", u == null ? "" : Store.text(u, "nickname"));
            o.addProperty("icon_url", u == null ? "" : Store.text(u, "icon_url"));
            o.addProperty("integral", u == null ? "0" : String.valueOf((long) Store.number(u, "points")));
            o.addProperty("distance", u == null ? "0" : String.format("%.1f", km(u, "")));
            o.addProperty("content", Store.text(a, "reason"));
            o.addProperty("sub_content", "申请加入" + Store.text(c, "name"));
            o.addProperty("time", Store.text(a, "create_time"));
            o.addProperty("type", "2");
            o.addProperty("reply_status", (int) Store.number(a, "reply_status"));
            list.add(o);
            s.all("notices", n -> noticeOf(n, c, Store.text(a, "user_id"))).forEach(n -> n.addProperty("read", "1"));
        }
        return Ops.ok(Ops.page(list, r, 20));
    }

    /** The leader agrees to (agree_flag 1) or refuses an application (message_id); agreeing makes a member. */
    private static JsonObject answer(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        JsonObject a = s.get("applications", "message_id", r.need("message_id"), "申请不存在");
        JsonObject club = s.get("clubs", "league_id", Store.text(a, "league_id"), "车队不存在");
        if (!leads(club, me)) {
            throw new Req.Fail(2, "只有队长可以操作");
        }
        if (!"0".equals(Store.text(a, "reply_status"))) {
            throw new Req.Fail(2, "该申请已处理");
        }
        boolean agree = "1".equals(r.need("agree_flag"));
        a.addProperty("reply_status", agree ? "1" : "2");
        if (agree) {
            JsonArray user = new JsonArray();
            user.add(Store.text(a, "user_id"));
            join(club, user);
        }
        return Ops.ok();
    }

    /**
     * The board. Riding (rank_type 1 points, 2 km of tracks in time_range "2024" or "2024-05"): category 3 ranks
     * the clubs, 1 and 2 the riders of that sex. Triathlon (rank_type 3, and 4 answered as a bare array): the
     * athletes of the sex in category (3: all) by points. Type 29 searches it: the rows whose name holds the keyword,
     * as a bare array.
     */
    private static JsonObject board(Req r) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        String category = r.str("category");
        boolean byKm = "2".equals(r.str("rank_type"));
        String period = r.str("time_range");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        boolean triathlon = r.num("rank_type", 1) >= 3;
        boolean clubs = "3".equals(category) && !triathlon;
        if (clubs) {
            for (JsonObject c : s.all("clubs", c -> "1".equals(Store.text(c, "league_type")))) {
                double grade = 0;
                for (com.google.gson.JsonElement m : c.getAsJsonArray("members")) {
                    JsonObject u = s.find("users", "user_id", m.getAsString());
                    grade += u == null ? 0 : byKm ? km(u, period) : Store.number(u, "points");
                }
                JsonObject row = row(Store.text(c, "name"), Store.text(c, "icon_url"), grade);
                row.addProperty("league_id", Store.text(c, "league_id"));
                row.addProperty("member_num", String.valueOf(c.getAsJsonArray("members").size()));
                row.addProperty("self_flag", Store.has(c, "members", me) ? "1" : "0");
                row.addProperty("city", Store.text(c, "city"));
                rows.add(row);
            }
        } else {
            boolean bySex = "1".equals(category) || "2".equals(category);
            for (JsonObject u : s.all("users", u -> !bySex || category.equals(Store.text(u, "sex")))) {
                String id = Store.text(u, "user_id");
                JsonObject row = row(Store.text(u, "nickname"), Store.text(u, "icon_url"), byKm ? km(u, period) : Store.number(u, "points"));
                row.addProperty("user_id", id);
                row.addProperty("province", Store.text(u, "location_province"));
                row.addProperty("city", Store.text(u, "location_city"));
                row.addProperty("event_num", String.valueOf(s.all("orders", o -> id.equals(Store.text(o, "user_id"))).size()));
                row.addProperty("route_num", String.valueOf(s.all("tracks", t -> id.equals(Store.text(t, "user_id"))).size()));
                row.addProperty("self_flag", id.equals(me) ? "1" : "0");
                row.addProperty("vip_flag", Store.text(u, "vip_flag"));
                row.addProperty("ceil_flag", "0");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Double.compare(Store.number(b, "grade"), Store.number(a, "grade")));
        JsonArray all = new JsonArray();
        JsonArray mine = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            row.addProperty("rank", String.valueOf(i + 1));
            String target = Store.text(row, clubs ? "league_id" : "user_id");
            List<JsonObject> likes = s.all("likes", l -> "board".equals(Store.text(l, "target")) && target.equals(Store.text(l, "target_id")));
            row.addProperty("like_num", String.valueOf(likes.size()));
            row.addProperty("like_flag", likes.stream().anyMatch(l -> me.equals(Store.text(l, "user_id"))) ? "1" : "0");
            row.addProperty("can_like", "1");
            all.add(row);
            if ("1".equals(Store.text(row, "self_flag"))) {
                mine.add(row);
            }
        }
        if ("29".equals(r.type())) {
            JsonArray found = new JsonArray();
            for (JsonElement row : all) {
                if (Store.text(row.getAsJsonObject(), "name").contains(r.str("keyword"))) {
                    found.add(row);
                }
            }
            return Ops.ok(Ops.page(found, r, 20));
        }
        if ("4".equals(r.str("rank_type"))) {
            return Ops.ok(Ops.page(all, r, 20));
        }
        JsonObject data = new JsonObject();
        data.add("all_rank", Ops.page(all, r, 20));
        data.add("my_rank", mine);
        return Ops.ok(data);
    }

    private static JsonObject row(String name, String icon, double grade) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("icon", icon);
        row.addProperty("image_url", icon);
        row.addProperty("grade", grade == Math.rint(grade) ? String.valueOf((long) grade) : String.format("%.1f", grade));
        return row;
    }

    /** The km of a user's tracks that started in the period ("2024", "2024-05" or "" for all). */
    static double km(JsonObject user, String period) {
        String id = Store.text(user, "user_id");
        double km = 0;
        for (JsonObject t : YetuServer.store.all("tracks", t -> id.equals(Store.text(t, "user_id")))) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis((long) Store.number(t, "start_time") * 1000);
            String year = String.valueOf(c.get(Calendar.YEAR));
            String month = String.format("%s-%02d", year, c.get(Calendar.MONTH) + 1);
            if (period.isEmpty() || period.equals(year) || period.equals(month)) {
                km += Store.number(t, "route_distance") / 1000;
            }
        }
        return km;
    }
}
