// Part of the stand-in for the app's server (see YetuServer): the results of events (resource "event": the single
// and team results of a part, claiming one's result, the claim form), and what is read from claimed results: the
// result messages, a user's achievements and history, a club's results by year and its members' board (resources
// "message", "user" and "league"), as network.YetuClient sends them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ScoreOps {
    /** claim_state of a result: 0 unclaimed, 1 claimed and under review, 4 claimed. */
    static final String FREE = "0", REVIEW = "1", CLAIMED = "4";

    private ScoreOps() {
    }

    static void register() {
        Ops.on("event", "76", ScoreOps::bikeResults);
        Ops.on("event", "3", ScoreOps::triathlonResults);
        Ops.on("event", "259", r -> claim(r, r.need("event_group_score_id")));
        Ops.on("event", "260", ScoreOps::claimTeam);
        Ops.on("event", "261", ScoreOps::claimForm);
        Ops.on("event", "262", ScoreOps::sendClaimForm);
        Ops.on("message", "202", ScoreOps::messages);
        Ops.on("user", "43", ScoreOps::achievements);
        Ops.on("league", "218", ScoreOps::history);
        Ops.on("league", "203", ScoreOps::clubResults);
        Ops.on("league", "217", ScoreOps::memberBoard);
    }

    /** The event and the part or stage (event_group_id) a result belongs to. */
    static JsonObject[] eventPart(String groupId) {
        for (JsonObject e : YetuServer.store.all("events", e -> true)) {
            for (JsonElement p : e.has("parts") ? e.getAsJsonArray("parts") : new JsonArray()) {
                if (groupId.equals(Store.text(p.getAsJsonObject(), "event_group_id"))) {
                    return new JsonObject[]{e, p.getAsJsonObject()};
                }
                for (JsonElement stage : p.getAsJsonObject().has("stages") ? p.getAsJsonObject().getAsJsonArray("stages") : new JsonArray()) {
                    if (groupId.equals(Store.text(stage.getAsJsonObject(), "event_group_id"))) {
                        return new JsonObject[]{e, stage.getAsJsonObject()};
                    }
                }
            }
        }
        throw new Req.Fail(2, "组别不存在");
    }

    private static List<JsonObject> results(String collection, String groupId) {
        List<JsonObject> list = YetuServer.store.all(collection, s -> groupId.equals(Store.text(s, "event_group_id")));
        list.sort((a, b) -> Double.compare(Store.number(a, "rank"), Store.number(b, "rank")));
        return list;
    }

    /** A result's claim as the asker sees it: 0 free, 1 the asker's claim under review, 4 claimed. */
    private static String claimFlag(JsonObject s, String asker) {
        String state = Store.text(s, "claim_state");
        if (REVIEW.equals(state) && !asker.equals(Store.text(s, "claimer"))) {
            return REVIEW;
        }
        return state.isEmpty() ? FREE : state;
    }

    private static int certStatus(String asker) {
        JsonObject u = YetuServer.store.find("users", "user_id", asker);
        return u == null ? 0 : Integer.parseInt(AccountOps.authState(u));
    }

    /** A part's results (riding and running): the single results with their claims and the team results. */
    private static JsonObject bikeResults(Req r) {
        String group = r.need("event_group_id");
        JsonObject event = eventPart(group)[0];
        String me = r.str("user_id");
        JsonArray singles = new JsonArray();
        for (JsonObject s : results("scores", group)) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"rank", "num", "name", "score", "integral", "team"}) {
                o.addProperty(f, Store.text(s, f));
            }
            o.addProperty("league", Store.text(s, "team"));
            o.addProperty("user_id", Store.text(s, "claimer"));
            o.addProperty("event_group_score_id", Store.text(s, "score_id"));
            o.addProperty("claim_flag", claimFlag(s, me));
            o.addProperty("new_claim_flag", claimFlag(s, me));
            o.add("sub_scores", s.has("sub_scores") ? s.get("sub_scores").deepCopy() : new JsonArray());
            singles.add(o);
        }
        JsonArray teams = new JsonArray();
        for (JsonObject t : results("team_scores", group)) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"rank", "num", "score", "integral", "team"}) {
                o.addProperty(f, Store.text(t, f));
            }
            teams.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", Store.text(event, "event_type"));
        data.addProperty("score_state", singles.size() + teams.size() == 0 ? "成绩尚未公布" : "");
        data.add("single", singles);
        data.add("team", teams);
        data.addProperty("cert_status", certStatus(me));
        return Ops.ok(data);
    }

    /** A part's score_type as its results show: 1 when it has team results only, else 0 (single results). */
    static String scoreType(String groupId) {
        return results("scores", groupId).isEmpty() && !results("team_scores", groupId).isEmpty() ? "1" : "0";
    }

    /** A triathlon part's results: score_type 0 the single results, 1 and 2 the team results. */
    private static JsonObject triathlonResults(Req r) {
        String group = r.need("event_group_id");
        eventPart(group);
        String me = r.str("user_id");
        boolean single = "0".equals(r.need("score_type"));
        JsonArray rows = new JsonArray();
        for (JsonObject s : results(single ? "scores" : "team_scores", group)) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"rank", "num", "score", "integral", "team", "league_id"}) {
                o.addProperty(f, Store.text(s, f));
            }
            o.addProperty("name", Store.text(s, single ? "name" : "team"));
            o.addProperty("league", Store.text(s, single ? "team" : "league"));
            o.addProperty("event_group_team_score_id", Store.text(s, single ? "score_id" : "team_score_id"));
            o.addProperty("user_id", Store.text(s, "claimer"));
            String flag = single ? claimFlag(s, me) : Store.text(s, "league_id").isEmpty() ? "0" : "1";
            o.addProperty("claim_flag", flag);
            o.addProperty("claim_flag_new", flag);
            o.add("sub_scores", s.has("sub_scores") ? s.get("sub_scores").deepCopy() : new JsonArray());
            o.add("member_scores", s.has("member_scores") ? s.get("member_scores").deepCopy() : new JsonArray());
            rows.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("score_state", rows.size() == 0 ? "成绩尚未公布" : "");
        data.add(single ? "score" : "team_score", rows);
        data.add(single ? "team_score" : "score", new JsonArray());
        data.addProperty("cert_status", certStatus(me));
        return Ops.ok(data);
    }

    /**
     * The asker claims a single result: at once when the asker's verified real name is the result's name, else
     * it waits for review. One claim per part.
     */
    private static JsonObject claim(Req r, String scoreId) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        String id = Store.text(me, "user_id");
        JsonObject score = s.get("scores", "score_id", scoreId, "成绩不存在");
        if (!FREE.equals(claimFlag(score, "")) && !id.equals(Store.text(score, "claimer"))) {
            throw new Req.Fail(2, "该成绩已被认领");
        }
        String group = Store.text(score, "event_group_id");
        if (!s.all("scores", x -> x != score && group.equals(Store.text(x, "event_group_id")) && id.equals(Store.text(x, "claimer"))).isEmpty()) {
            throw new Req.Fail(2, "你已认领该组别的其他成绩");
        }
        if (CLAIMED.equals(Store.text(score, "claim_state"))) {
            throw new Req.Fail(2, "你已认领该成绩");
        }
        boolean verified = "3".equals(AccountOps.authState(me)) && me.has("auth")
                && Store.text(score, "name").equals(Store.text(me.getAsJsonObject("auth"), "cn_name"));
        score.addProperty("claimer", id);
        score.addProperty("claim_time", Store.now());
        score.addProperty("claim_state", verified ? CLAIMED : REVIEW);
        if (verified) {
            me.addProperty("points", (long) (Store.number(me, "points") + Store.number(score, "integral")));
        }
        return Ops.ok();
    }

    /** The leader of a triathlon team claims a team result for the team. */
    private static JsonObject claimTeam(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        JsonObject team = s.get("team_scores", "team_score_id", r.need("event_group_team_score_id"), "成绩不存在");
        JsonObject club = s.all("clubs", c -> "2".equals(Store.text(c, "league_type")) && me.equals(Store.text(c, "leader_id")))
                .stream().findFirst().orElseThrow(() -> new Req.Fail(2, "只有铁三队队长可以认领团队成绩"));
        if (!Store.text(team, "league_id").isEmpty()) {
            throw new Req.Fail(2, "该成绩已被认领");
        }
        team.addProperty("league_id", Store.text(club, "league_id"));
        team.addProperty("league", Store.text(club, "name"));
        team.addProperty("claim_time", Store.now());
        return Ops.ok();
    }

    private static final String[] CLAIM_FIELDS = {"real_name", "real_sex", "birth", "cert_type", "cert_num", "permanent",
            "address", "real_tel", "email", "home_tel"};

    /** The user's claim form as sent before (has_info_flag 1), or an empty one. */
    private static JsonObject claimForm(Req r) {
        JsonObject me = r.user();
        JsonObject info = me.has("claim_info") ? me.getAsJsonObject("claim_info") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("has_info_flag", me.has("claim_info") ? "1" : "0");
        o.addProperty("photo", Store.text(info, "photo"));
        for (String f : CLAIM_FIELDS) {
            o.addProperty(f, Store.text(info, f));
        }
        if (Store.text(info, "cert_type").isEmpty()) {
            o.addProperty("cert_type", "1");
        }
        return Ops.ok(o);
    }

    /** The claim form (the photo as the file photo, name, certificate ...) kept, and the result claimed. */
    private static JsonObject sendClaimForm(Req r) {
        JsonObject me = r.user();
        r.need("real_name");
        r.need("cert_num");
        String scoreId = r.need("event_group_score_id");
        JsonObject info = new JsonObject();
        for (String f : CLAIM_FIELDS) {
            info.addProperty(f, r.str(f));
        }
        String old = me.has("claim_info") ? Store.text(me.getAsJsonObject("claim_info"), "photo") : "";
        info.addProperty("photo", r.files("photo").isEmpty() ? old : r.files("photo").get(0));
        if (Store.text(info, "photo").isEmpty()) {
            throw new Req.Fail(2, "缺少照片");
        }
        claim(r, scoreId);
        me.add("claim_info", info);
        return Ops.ok();
    }

    /** The results of a user (claimed) or of a club, newest event first, with their event and part. */
    static List<JsonObject> claimed(String user) {
        List<JsonObject> list = YetuServer.store.all("scores", s -> user.equals(Store.text(s, "claimer"))
                && CLAIMED.equals(Store.text(s, "claim_state")));
        list.sort((a, b) -> Double.compare(begin(b), begin(a)));
        return list;
    }

    private static double begin(JsonObject score) {
        return Store.number(eventPart(Store.text(score, "event_group_id"))[0], "event_begin_time");
    }

    private static String year(double seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((long) seconds * 1000);
        return String.valueOf(c.get(Calendar.YEAR));
    }

    private static String[] dayParts(double seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis((long) seconds * 1000);
        return new String[]{String.valueOf(c.get(Calendar.YEAR)), String.format("%02d", c.get(Calendar.MONTH) + 1),
                String.format("%02d", c.get(Calendar.DAY_OF_MONTH))};
    }

    /**
     * Result messages: the user's claimed results and the results claimed for the user's clubs, newest first; the
     * result notices (106) are read by it.
     */
    private static JsonObject messages(Req r) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        String id = Store.text(me, "user_id");
        List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonObject score : claimed(id)) {
            JsonObject o = message(score, Store.text(score, "name"));
            o.addProperty("user_name", Store.text(me, "nickname"));
            rows.add(o);
        }
        for (JsonObject team : s.all("team_scores", t -> {
            JsonObject c = s.find("clubs", "league_id", Store.text(t, "league_id"));
            return c != null && Store.has(c, "members", id);
        })) {
            JsonObject club = s.find("clubs", "league_id", Store.text(team, "league_id"));
            JsonObject o = message(team, Store.text(club, "name"));
            o.addProperty("league_id", Store.text(club, "league_id"));
            o.addProperty("club_type", Store.text(club, "league_type"));
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(Store.number(b, "create_at"), Store.number(a, "create_at")));
        MsgOps.read(id, "106");
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(Store.array(rows), r));
        return Ops.ok(data);
    }

    private static JsonObject message(JsonObject score, String name) {
        JsonObject[] ep = eventPart(Store.text(score, "event_group_id"));
        JsonObject o = new JsonObject();
        o.addProperty("event_group_id", Store.text(score, "event_group_id"));
        o.addProperty("event_name", Store.text(ep[0], "name"));
        o.addProperty("event_group_name", Store.text(ep[1], "name"));
        o.addProperty("integral", Store.text(score, "integral"));
        o.addProperty("rank", Store.text(score, "rank"));
        o.addProperty("pic", YetuServer.store.url(Store.text(ep[0], "image_url")));
        o.addProperty("user_name", name);
        o.addProperty("create_at", Store.text(score, "claim_time"));
        o.addProperty("score_type", score.has("team_score_id") ? "1" : "0");
        o.addProperty("event_type", Store.text(ep[0], "event_type"));
        o.addProperty("event_level", Store.text(ep[0], "event_level"));
        o.addProperty("club_type", "");
        o.addProperty("league_id", "");
        o.addProperty("is_double", "0");
        return o;
    }

    private static final String[] TYPES = {"", "自行车", "铁人三项", "路跑"};

    private static String typeName(String type) {
        int t = (int) Double.parseDouble("0" + type);
        return t > 0 && t < TYPES.length ? TYPES[t] : "其他";
    }

    /** The kinds of riding events the points are shown by (1 road, 2 mountain, 3 downhill) and the labels that name them. */
    private static final String[][] BIKE_KINDS = {{"公路"}, {"山地"}, {"下坡", "速降"}};

    /** A riding event's kind, by its labels (road when none names one), as an index of BIKE_KINDS. */
    private static int bikeKind(JsonObject event) {
        for (int k = BIKE_KINDS.length - 1; k > 0; k--) {
            for (String label : BIKE_KINDS[k]) {
                if (Store.has(event, "event_label", label)) {
                    return k;
                }
            }
        }
        return 0;
    }

    private static String percent(double part, double whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(part * 100 / whole));
    }

    /** A user's (target_id) achievements from the claimed results (of the year s_time when sent) and rides. */
    private static JsonObject achievements(Req r) {
        String id = Store.text(YetuServer.store.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id")), "user_id");
        String year = r.str("s_time");
        List<JsonObject> scores = claimed(id);
        scores.removeIf(s -> !year.isEmpty() && !year.equals(year(begin(s))));
        Map<String, double[]> byType = new TreeMap<String, double[]>();
        Map<String, double[]> byLevel = new TreeMap<String, double[]>();
        Map<String, Integer> byPlace = new LinkedHashMap<String, Integer>();
        Map<String, Integer> byMonth = new TreeMap<String, Integer>();
        JsonArray achieve = new JsonArray();
        double total = 0;
        double[] bikeKinds = new double[BIKE_KINDS.length];
        for (JsonObject s : scores) {
            JsonObject[] ep = eventPart(Store.text(s, "event_group_id"));
            double integral = Store.number(s, "integral");
            if ("1".equals(Store.text(ep[0], "event_type"))) {
                total += integral;
                bikeKinds[bikeKind(ep[0])] += integral;
            }
            double[] t = byType.computeIfAbsent(Store.text(ep[0], "event_type"), k -> new double[4]);
            t[0]++;
            t[1] += Store.number(ep[1], "distance");
            t[2] += seconds(Store.text(s, "score"));
            t[3] += integral;
            double[] l = byLevel.computeIfAbsent(Store.text(ep[0], "event_level"), k -> new double[3]);
            l[0]++;
            l[1] += integral;
            l[2] += Store.number(s, "rank");
            byPlace.merge(Store.text(ep[0], "province"), 1, Integer::sum);
            byMonth.merge(dayParts(begin(s))[1], (int) Store.number(s, "rank"), Math::min);
            JsonObject a = new JsonObject();
            a.addProperty("event_name", Store.text(ep[0], "name"));
            a.addProperty("event_icon", YetuServer.store.url(Store.text(ep[0], "image_url")));
            a.addProperty("address", Store.text(ep[0], "address"));
            a.addProperty("event_begin_time", Store.text(ep[0], "event_begin_time"));
            a.addProperty("event_end_time", Store.text(ep[0], "event_end_time"));
            a.addProperty("integral", Store.text(s, "integral"));
            achieve.add(a);
        }
        JsonArray tags = new JsonArray();
        JsonArray speeds = new JsonArray();
        JsonArray typeList = new JsonArray();
        JsonArray integralList = new JsonArray();
        for (Map.Entry<String, double[]> e : byType.entrySet()) {
            double[] t = e.getValue();
            JsonObject tag = new JsonObject();
            tag.addProperty("achieve_type", "2".equals(e.getKey()) ? "2" : "1");
            tag.addProperty("achieve_integral", String.valueOf((long) t[3]));
            tag.addProperty("achieve_mileage", String.format("%.1f", t[1]));
            tag.addProperty("achieve_times", String.valueOf((long) t[0]));
            tags.add(tag);
            JsonObject sp = new JsonObject();
            sp.addProperty("name", typeName(e.getKey()));
            sp.addProperty("times", String.valueOf((long) t[0]));
            sp.addProperty("distance_sum", String.format("%.1f", t[1]));
            sp.addProperty("time_sum", String.valueOf((long) t[2]));
            sp.addProperty("average_speed", t[2] == 0 ? "0" : String.format("%.1f", t[1] / (t[2] / 3600)));
            sp.addProperty("percent", percent(t[0], scores.size()));
            speeds.add(sp);
            JsonObject ti = new JsonObject();
            ti.addProperty("type", typeName(e.getKey()));
            ti.addProperty("times", String.valueOf((long) t[0]));
            typeList.add(ti);
        }
        for (int k = 0; k < BIKE_KINDS.length; k++) {
            JsonObject in = new JsonObject();
            in.addProperty("type", String.valueOf(k + 1));
            in.addProperty("name", BIKE_KINDS[k][0]);
            in.addProperty("integral", String.valueOf((long) bikeKinds[k]));
            in.addProperty("percent", percent(bikeKinds[k], total));
            integralList.add(in);
        }
        JsonArray levels = new JsonArray();
        for (Map.Entry<String, double[]> e : byLevel.entrySet()) {
            double[] l = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("name", "等级" + e.getKey());
            o.addProperty("times", String.valueOf((long) l[0]));
            o.addProperty("integral_sum", String.valueOf((long) l[1]));
            o.addProperty("average_integral", String.valueOf(Math.round(l[1] / l[0])));
            o.addProperty("average_rank", String.valueOf(Math.round(l[2] / l[0])));
            o.addProperty("percent", percent(l[0], scores.size()));
            levels.add(o);
        }
        JsonArray places = new JsonArray();
        byPlace.forEach((name, times) -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("times", String.valueOf(times));
            places.add(o);
        });
        JsonObject map = new JsonObject();
        map.addProperty("map_image", "");
        map.add("list", places);
        JsonArray months = new JsonArray();
        byMonth.forEach((month, rank) -> {
            JsonObject o = new JsonObject();
            o.addProperty("mouth", month);
            o.addProperty("rank", String.valueOf(rank));
            months.add(o);
        });
        JsonObject rank = new JsonObject();
        rank.addProperty("type", "1");
        rank.add("monthly_rank", months);
        JsonArray rankInfo = new JsonArray();
        rankInfo.add(rank);
        JsonObject typeInfo = new JsonObject();
        typeInfo.addProperty("total", String.valueOf(scores.size()));
        typeInfo.add("list", typeList);
        JsonObject integralInfo = new JsonObject();
        integralInfo.addProperty("total", String.valueOf((long) total));
        integralInfo.add("list", integralList);
        JsonObject data = new JsonObject();
        data.add("achieve", achieve);
        data.add("achieve_tag", tags);
        data.add("type_speed", speeds);
        data.add("map_info", map);
        data.add("level_info", levels);
        data.add("type_info", typeInfo);
        data.add("rank_info", rankInfo);
        data.add("integral_info", integralInfo);
        data.addProperty("all_empty", scores.isEmpty() ? "1" : "0");
        return Ops.ok(data);
    }

    /** "h:mm:ss" as seconds. */
    private static double seconds(String time) {
        double s = 0;
        for (String part : time.split(":")) {
            try {
                s = s * 60 + Double.parseDouble(part);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return s;
    }

    /**
     * A user's (target_id) claimed results: with group_type (the board's detail) one object with the events and
     * whether the asker follows the user; else by year, each with its events and their parts.
     */
    private static JsonObject history(Req r) {
        Store s = YetuServer.store;
        JsonObject user = s.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id"));
        String id = Store.text(user, "user_id");
        List<JsonObject> scores = claimed(id);
        if (r.p.has("group_type")) {
            JsonArray events = new JsonArray();
            for (JsonObject score : scores) {
                JsonObject event = eventPart(Store.text(score, "event_group_id"))[0];
                JsonObject o = new JsonObject();
                o.addProperty("event_id", Store.text(event, "event_id"));
                o.addProperty("event_name", Store.text(event, "name"));
                o.addProperty("event_rank", Store.text(score, "rank"));
                o.addProperty("event_integral", Store.text(score, "integral"));
                events.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", id);
            data.addProperty("friend_flag", s.follows(r.str("user_id"), id) || id.equals(r.str("user_id")) ? "1" : "0");
            data.add("event_info", events);
            return Ops.ok(data);
        }
        Map<String, JsonObject> years = new LinkedHashMap<String, JsonObject>();
        for (JsonObject score : scores) {
            JsonObject[] ep = eventPart(Store.text(score, "event_group_id"));
            String[] day = dayParts(begin(score));
            JsonObject y = years.computeIfAbsent(day[0], k -> {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", id);
                o.addProperty("date", k);
                o.addProperty("share_url", "");
                o.addProperty("intergal", "0");
                o.add("info", new JsonArray());
                return o;
            });
            y.addProperty("intergal", String.valueOf((long) (Store.number(y, "intergal") + Store.number(score, "integral"))));
            JsonObject info = new JsonObject();
            info.addProperty("date", day[2]);
            info.addProperty("month", day[1]);
            info.addProperty("time", Store.text(ep[0], "event_begin_time"));
            info.addProperty("event_id", Store.text(ep[0], "event_id"));
            info.addProperty("event_type", Store.text(ep[0], "event_type"));
            info.addProperty("event_name", Store.text(ep[0], "name"));
            info.addProperty("event_level", Store.text(ep[0], "event_level"));
            info.addProperty("alert", "");
            info.addProperty("alert_flag", "0");
            info.addProperty("nickname", Store.text(user, "nickname"));
            JsonObject group = new JsonObject();
            group.addProperty("event_group_id", Store.text(score, "event_group_id"));
            group.addProperty("group_name", Store.text(ep[1], "name"));
            group.addProperty("event_rank", Store.text(score, "rank"));
            group.addProperty("intergal", Store.text(score, "integral"));
            group.addProperty("score_type", "0");
            JsonArray groups = new JsonArray();
            groups.add(group);
            info.add("groups", groups);
            y.getAsJsonArray("info").add(info);
        }
        JsonArray list = new JsonArray();
        for (JsonObject y : years.values()) {
            y.addProperty("event_num", String.valueOf(y.getAsJsonArray("info").size()));
            list.add(y);
        }
        return Ops.ok(list);
    }

    /** Whether a club has results: single results under its name or team results it claimed. */
    static boolean hasResults(String clubId) {
        return !clubScores(clubId).isEmpty();
    }

    private static List<JsonObject> clubScores(String clubId) {
        List<JsonObject> list = YetuServer.store.all("scores", s -> clubId.equals(Store.text(s, "league_id")));
        list.addAll(YetuServer.store.all("team_scores", s -> clubId.equals(Store.text(s, "league_id"))));
        list.sort((a, b) -> Double.compare(begin(b), begin(a)));
        return list;
    }

    /** A club's results by year: each year's points and its events with the members' (or the team's) results. */
    private static JsonObject clubResults(Req r) {
        Store s = YetuServer.store;
        JsonObject club = s.get("clubs", "league_id", r.need("league_id"), "车队不存在");
        Map<String, JsonObject> years = new LinkedHashMap<String, JsonObject>();
        Map<String, JsonObject> events = new LinkedHashMap<String, JsonObject>();
        for (JsonObject score : clubScores(Store.text(club, "league_id"))) {
            JsonObject[] ep = eventPart(Store.text(score, "event_group_id"));
            String[] day = dayParts(begin(score));
            JsonObject y = years.computeIfAbsent(day[0], k -> {
                JsonObject o = new JsonObject();
                o.addProperty("year", k);
                o.addProperty("sum_integral", "0");
                o.add("info", new JsonArray());
                return o;
            });
            y.addProperty("sum_integral", String.valueOf((long) (Store.number(y, "sum_integral") + Store.number(score, "integral"))));
            JsonObject info = events.computeIfAbsent(Store.text(ep[0], "event_id"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("year", day[0]);
                o.addProperty("month", day[1]);
                o.addProperty("date", day[2]);
                // the club and triathlon homes split it on "-" into year, month and day
                o.addProperty("event_begin_time", day[0] + "-" + day[1] + "-" + day[2]);
                o.addProperty("name", Store.text(ep[0], "name"));
                o.addProperty("event_id", k);
                o.addProperty("event_type", Store.text(ep[0], "event_type"));
                o.addProperty("event_level", Store.text(ep[0], "event_level"));
                o.add("groups", new JsonArray());
                y.getAsJsonArray("info").add(o);
                return o;
            });
            boolean team = score.has("team_score_id");
            JsonObject group = new JsonObject();
            group.addProperty("event_group_id", Store.text(score, "event_group_id"));
            group.addProperty("event_group_name", Store.text(ep[1], "name"));
            group.addProperty("rank", Store.text(score, "rank"));
            group.addProperty("team", Store.text(club, "name"));
            group.addProperty("user_name", team ? Store.text(club, "name") : Store.text(score, "name"));
            group.addProperty("integral", Store.text(score, "integral"));
            group.addProperty("score_type", team ? "1" : "0");
            info.getAsJsonArray("groups").add(group);
        }
        JsonArray list = new JsonArray();
        for (JsonObject y : years.values()) {
            y.addProperty("ranking_num", String.valueOf(y.getAsJsonArray("info").size()));
            list.add(y);
        }
        return Ops.ok(list);
    }

    /** A club's members ranked (rank_type 1 by points, 2 by km ridden), with the asker's row. */
    private static JsonObject memberBoard(Req r) {
        Store s = YetuServer.store;
        JsonObject club = s.get("clubs", "league_id", r.need("league_id"), "车队不存在");
        boolean byKm = "2".equals(r.str("rank_type"));
        List<JsonObject> rows = new java.util.ArrayList<JsonObject>();
        for (JsonElement m : club.getAsJsonArray("members")) {
            JsonObject u = s.find("users", "user_id", m.getAsString());
            if (u != null) {
                String id = Store.text(u, "user_id");
                JsonObject o = new JsonObject();
                o.addProperty("user_id", id);
                o.addProperty("user_name", Store.text(u, "nickname"));
                o.addProperty("icon", Store.text(u, "icon_url"));
                o.addProperty("integral", String.valueOf((long) Store.number(u, "points")));
                o.addProperty("event_num", String.valueOf(claimed(id).size()));
                o.addProperty("distance", String.format("%.1f", LeagueOps.km(u, "")));
                o.addProperty("route_num", String.valueOf(s.all("tracks", t -> id.equals(Store.text(t, "user_id"))).size()));
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Double.compare(Store.number(b, byKm ? "distance" : "integral"), Store.number(a, byKm ? "distance" : "integral")));
        JsonArray all = new JsonArray();
        JsonObject mine = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", String.valueOf(i + 1));
            all.add(rows.get(i));
            if (r.str("user_id").equals(Store.text(rows.get(i), "user_id"))) {
                mine = rows.get(i);
            }
        }
        JsonObject data = new JsonObject();
        if (mine != null) {
            data.add("my_rank", mine);
        }
        data.add("rank", Ops.page(all, r, 20));
        return Ops.ok(data);
    }
}
