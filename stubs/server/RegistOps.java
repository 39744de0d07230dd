// Part of the stand-in for the app's server (see YetuServer): the older registration of the user in person
// (resource "event"): the user's registration form (name, certificate, contacts, photo) kept and read, the
// registration it makes (an order of the user's own entrant, whose parts show in the registration list), an
// entrant's detail, the entrant that is the user, the styles and services of parts; and the team registrations
// that members join (the team's lists, the teams one leads or joined, a team or member taken out).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

final class RegistOps {
    private RegistOps() {
    }

    static void register() {
        Ops.on("event", "225", r -> Ops.ok(form(r.user())));
        Ops.on("event", "239", RegistOps::document);
        Ops.on("event", "240", RegistOps::join);
        Ops.on("event", "28", RegistOps::changeDocument);
        Ops.on("event", "223,224", RegistOps::entrant);
        Ops.on("event", "222", RegistOps::self);
        Ops.on("event", "216", RegistOps::styles);
        Ops.on("event", "218", r -> Ops.ok(Store.array(parts(r).getAsJsonArray("opt_serve"))));
        Ops.on("event", "263", RegistOps::teamLists);
        Ops.on("event", "264", RegistOps::teams);
        Ops.on("event", "268", RegistOps::deleteTeam);
        Ops.on("event", "269", RegistOps::removeMember);
    }

    private static final String[] FORM_FIELDS = {"real_name", "birth", "cert_type", "cert_num", "real_sex", "permanent",
            "address", "real_tel", "email", "home_tel", "club_name", "club_tel", "emer_contact", "emer_tel", "emer_relation"};

    /** The fields of the user's own entrant and of the form they are kept in. */
    private static final String[][] COPIED = {{"name", "real_name"}, {"cert_type", "cert_type"}, {"cert_num", "cert_num"},
            {"tel", "real_tel"}, {"sex", "real_sex"}, {"birth", "birth"}, {"email", "email"}, {"address", "address"}};

    /** The user's registration form as kept, else as the user's own entrant in an order gives it (has_info_flag 1), or an empty one. */
    private static JsonObject form(JsonObject user) {
        JsonObject kept = user.has("regist_form") ? user.getAsJsonObject("regist_form") : entrantForm(user);
        JsonObject o = new JsonObject();
        o.addProperty("has_info_flag", kept.size() > 0 ? "1" : "0");
        for (String f : FORM_FIELDS) {
            o.addProperty(f, Store.text(kept, f));
        }
        o.addProperty("photo", Store.text(kept, "photo"));
        if (Store.text(o, "cert_type").isEmpty()) {
            o.addProperty("cert_type", "1");
        }
        return o;
    }

    /** The form of the user's own entrant (self_flag 1) that is in one of the user's orders (its birth in Unix seconds), or an empty one. */
    private static JsonObject entrantForm(JsonObject user) {
        String me = Store.text(user, "user_id");
        for (JsonObject e : YetuServer.store.all("entrants", e -> me.equals(Store.text(e, "user_id")) && "1".equals(Store.text(e, "self_flag")))) {
            String id = Store.text(e, "user_entrant_id");
            if (!YetuServer.store.all("orders", o -> me.equals(Store.text(o, "user_id")) && Store.has(o, "user_entrant_id_arr", id)).isEmpty()) {
                JsonObject form = new JsonObject();
                for (String[] c : COPIED) {
                    form.addProperty(c[1], Store.text(e, c[0]));
                }
                form.addProperty("birth", Store.seconds(Store.text(e, "birth")));
                return form;
            }
        }
        return new JsonObject();
    }

    /** Keeps the form's fields (and the photo, the file photo) for the user; answers the user's own entrant. */
    private static JsonObject keepForm(Req r, JsonObject user) {
        r.need("real_name");
        r.need("cert_num");
        JsonObject kept = user.has("regist_form") ? user.getAsJsonObject("regist_form") : new JsonObject();
        for (String f : FORM_FIELDS) {
            if (r.p.has(f)) {
                kept.addProperty(f, r.str(f));
            }
        }
        if (!r.files("photo").isEmpty()) {
            kept.addProperty("photo", r.files("photo").get(0));
        } else if (!r.str("photo").startsWith("/") && !r.str("photo").isEmpty()) {
            kept.addProperty("photo", r.str("photo"));
        }
        user.add("regist_form", kept);
        String me = Store.text(user, "user_id");
        JsonObject entrant = YetuServer.store.all("entrants", e -> me.equals(Store.text(e, "user_id")) && "1".equals(Store.text(e, "self_flag")))
                .stream().findFirst().orElse(null);
        if (entrant == null) {
            entrant = new JsonObject();
            entrant.addProperty("user_id", me);
            entrant.addProperty("self_flag", "1");
            YetuServer.store.add("entrants", "user_entrant_id", entrant);
        }
        for (String[] c : COPIED) {
            if (!Store.text(kept, c[1]).isEmpty()) {
                entrant.addProperty(c[0], Store.text(kept, c[1]));
            }
        }
        return entrant;
    }

    /** The form with the event and parts of the user's latest registration. */
    private static JsonObject document(Req r) {
        JsonObject me = r.user();
        JsonObject o = form(me);
        String id = Store.text(me, "user_id");
        List<JsonObject> orders = YetuServer.store.all("orders", x -> id.equals(Store.text(x, "user_id")));
        JsonObject last = orders.isEmpty() ? null : orders.get(orders.size() - 1);
        o.addProperty("event_id", last == null ? "" : Store.text(last, "event_id"));
        o.add("event_group_id_arr", last == null ? new JsonArray() : last.getAsJsonArray("event_group_id_arr").deepCopy());
        return Ops.ok(o);
    }

    /** A change of the form (and of the user's own entrant). */
    private static JsonObject changeDocument(Req r) {
        keepForm(r, r.user());
        return Ops.ok();
    }

    /**
     * The form sent and a registration made: for the parts (event_group_id_arr) of the event, or for the part of a
     * team registration (regist_team_id), as an order of the user's own entrant; with event_regist_id only the form
     * changes. Answers the registration's event_regist_id (order and part).
     */
    private static JsonObject join(Req r) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        String id = Store.text(me, "user_id");
        JsonObject entrant = keepForm(r, me);
        JsonObject data = new JsonObject();
        if (!r.str("event_regist_id").isEmpty()) {
            data.addProperty("event_regist_id", r.str("event_regist_id"));
            return Ops.ok(data);
        }
        JsonObject team = r.str("regist_team_id").isEmpty() ? null
                : s.get("regist_teams", "regist_team_id", r.str("regist_team_id"), "团队报名不存在");
        JsonArray groups = new JsonArray();
        if (team != null) {
            r.p.addProperty("event_id", Store.text(team, "event_id"));
            groups.add(Store.text(team, "event_group_id"));
            if (!s.all("orders", o -> Store.text(team, "regist_team_id").equals(Store.text(o, "regist_team_id")) && id.equals(Store.text(o, "user_id"))
                    && !OrderOps.CANCELLED.equals(Store.text(o, "order_status"))).isEmpty()) {
                throw new Req.Fail(2, "你已加入该团队");
            }
        } else {
            for (JsonElement g : r.array("event_group_id_arr")) {
                groups.add(g.getAsString());
            }
        }
        JsonArray entrants = new JsonArray();
        entrants.add(Store.text(entrant, "user_entrant_id"));
        r.p.addProperty("event_group_id_arr", groups.toString());
        r.p.addProperty("user_entrant_id_arr", entrants.toString());
        r.p.remove("event_opt_serve_arr");
        JsonObject created = Ops.answer("event", withType(r, "226"));
        if (!"1".equals(Store.text(created, "result"))) {
            throw new Req.Fail((int) Store.number(created, "result"), Store.text(created, "msg"));
        }
        String orderId = Store.text(created.getAsJsonObject("data"), "order_id");
        if (team != null) {
            s.find("orders", "order_id", orderId).addProperty("regist_team_id", Store.text(team, "regist_team_id"));
        }
        data.addProperty("event_regist_id", orderId + "_" + groups.get(0).getAsString());
        return Ops.ok(data);
    }

    private static Req withType(Req r, String type) {
        JsonObject p = r.p.deepCopy();
        p.addProperty("type", type);
        return new Req(p, r.files);
    }

    /** One of the user's entrants with its certificate pictures (cert_list) and what the parts need. */
    private static JsonObject entrant(Req r) {
        String me = Store.text(r.user(), "user_id");
        JsonObject e = YetuServer.store.get("entrants", "user_entrant_id", r.need("user_entrant_id"), "报名人不存在");
        if (!me.equals(Store.text(e, "user_id"))) {
            throw new Req.Fail(2, "报名人不存在");
        }
        JsonObject o = e.deepCopy();
        JsonElement certs = Store.text(e, "cert_files").isEmpty() ? new JsonArray() : JsonParser.parseString(Store.text(e, "cert_files"));
        o.remove("cert_files");
        o.add("cert_list", certs.isJsonArray() ? certs : new JsonArray());
        for (String need : new String[]{"has_need_cert", "has_need_blood", "has_need_clothing", "has_need_shoes",
                "has_need_event_config", "has_need_field"}) {
            o.addProperty(need, "1");
        }
        o.addProperty("email_check", "0");
        o.addProperty("region_check", "0");
        return Ops.ok(o);
    }

    /** The entrant (user_entrant_id) that is the user in person (self_flag 1); the user's others are not. */
    private static JsonObject self(Req r) {
        String me = Store.text(r.user(), "user_id");
        JsonObject e = YetuServer.store.get("entrants", "user_entrant_id", r.need("user_entrant_id"), "报名人不存在");
        if (!me.equals(Store.text(e, "user_id"))) {
            throw new Req.Fail(2, "报名人不存在");
        }
        boolean self = !"0".equals(r.str("self_flag"));
        for (JsonObject x : YetuServer.store.all("entrants", x -> me.equals(Store.text(x, "user_id")))) {
            x.addProperty("self_flag", x == e ? (self ? "1" : "0") : self ? "0" : Store.text(x, "self_flag"));
        }
        return Ops.ok();
    }

    /** The styles, extra services, member limits and the relief of an event's parts. */
    private static JsonObject parts(Req r) {
        return Ops.answer("event", withType(r, "217")).getAsJsonObject("data");
    }

    private static JsonObject styles(Req r) {
        JsonObject o = parts(r);
        JsonObject relief = new JsonObject();
        relief.addProperty("common_relief", "0");
        relief.add("part", new JsonArray());
        o.add("relief", relief);
        return Ops.ok(o);
    }

    private static JsonObject team(Req r) {
        return YetuServer.store.get("regist_teams", "regist_team_id", r.need("regist_team_id"), "团队报名不存在");
    }

    private static List<JsonObject> members(JsonObject team) {
        String id = Store.text(team, "regist_team_id");
        return YetuServer.store.all("orders", o -> id.equals(Store.text(o, "regist_team_id")) && !OrderOps.CANCELLED.equals(Store.text(o, "order_status")));
    }

    private static String eventRegistId(JsonObject order) {
        return Store.text(order, "order_id") + "_" + order.getAsJsonArray("event_group_id_arr").get(0).getAsString();
    }

    /** A team's members: those whose registration is paid (submit_list) and those still unpaid (un_submit_list). */
    private static JsonObject teamLists(Req r) {
        Store s = YetuServer.store;
        JsonObject team = team(r);
        String me = Store.text(r.user(), "user_id");
        JsonObject event = s.find("events", "event_id", Store.text(team, "event_id"));
        JsonArray submitted = new JsonArray();
        JsonArray waiting = new JsonArray();
        for (JsonObject o : members(team)) {
            JsonObject entrant = s.find("entrants", "user_entrant_id", o.getAsJsonArray("user_entrant_id_arr").get(0).getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("name", Store.text(entrant, "name"));
            row.addProperty("leader_flag", Store.text(o, "user_id").equals(Store.text(team, "leader_id")) ? "1" : "0");
            row.addProperty("self_flag", me.equals(Store.text(o, "user_id")) ? 1 : 0);
            row.addProperty("event_regist_id", eventRegistId(o));
            if (OrderOps.UNPAID.equals(Store.text(o, "order_status"))) {
                row.addProperty("regist_id", Store.text(o, "order_id"));
                row.addProperty("source", "app");
                waiting.add(row);
            } else {
                row.addProperty("event_group_id", Store.text(team, "event_group_id"));
                for (JsonElement p : event.getAsJsonArray("parts")) {
                    if (Store.text(team, "event_group_id").equals(Store.text(p.getAsJsonObject(), "event_group_id"))) {
                        row.addProperty("group", Store.text(p.getAsJsonObject(), "name"));
                    }
                }
                row.addProperty("cost", Store.text(o, "final_cost"));
                row.addProperty("status", "报名成功");
                submitted.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("submit_list", submitted);
        data.add("un_submit_list", waiting);
        return Ops.ok(data);
    }

    /** The team registrations the user leads (role 1) or joined (role 2). */
    private static JsonObject teams(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        boolean leading = "1".equals(r.need("role"));
        JsonArray list = new JsonArray();
        for (JsonObject team : s.all("regist_teams", t -> leading ? me.equals(Store.text(t, "leader_id"))
                : members(t).stream().anyMatch(o -> me.equals(Store.text(o, "user_id"))))) {
            JsonObject event = s.find("events", "event_id", Store.text(team, "event_id"));
            List<JsonObject> members = members(team);
            long paid = members.stream().filter(o -> !OrderOps.UNPAID.equals(Store.text(o, "order_status"))).count();
            boolean open = "1".equals(EventOps.phase(event));
            String status = !open && paid < Store.number(team, "total_num") ? "报名超时" : paid >= Store.number(team, "total_num") ? "报名成功" : "报名中";
            JsonObject o = new JsonObject();
            o.addProperty("regist_team_id", Store.text(team, "regist_team_id"));
            o.addProperty("event_id", Store.text(team, "event_id"));
            o.addProperty("create_time", (int) Store.number(team, "create_time"));
            o.addProperty("status", status);
            if (leading) {
                o.addProperty("name", Store.text(event, "name"));
                o.addProperty("total_num", Store.text(team, "total_num"));
                o.addProperty("join_num", members.size());
                o.addProperty("apply_end_time", (int) Store.number(event, "regist_end_time"));
                o.addProperty("valid_end_time", (int) Store.number(event, "regist_end_time"));
                o.addProperty("status_code", open ? "1" : "0");
            } else {
                JsonObject mine = members.stream().filter(x -> me.equals(Store.text(x, "user_id"))).findFirst().get();
                JsonObject leader = s.find("users", "user_id", Store.text(team, "leader_id"));
                o.addProperty("name", Store.text(event, "name"));
                o.addProperty("league", Store.text(team, "name"));
                o.addProperty("leader", Store.text(leader, "nickname"));
                o.addProperty("countdown", (int) Math.max(0, Store.number(event, "regist_end_time") - Double.parseDouble(Store.now())));
                o.addProperty("event_regist_id", eventRegistId(mine));
                boolean paidMine = !OrderOps.UNPAID.equals(Store.text(mine, "order_status"));
                o.addProperty("submit_flag", paidMine ? 1 : 0);
                o.addProperty("submit_sw", open ? 1 : 0);
                o.addProperty("status", paidMine ? "已提交" : status);
            }
            list.add(o);
        }
        return Ops.ok(list);
    }

    private static JsonObject ledTeam(Req r) {
        JsonObject team = team(r);
        if (!Store.text(team, "leader_id").equals(Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "只有领队可以操作");
        }
        return team;
    }

    /** The leader deletes a team registration that is over or unpaid; its unpaid registrations are cancelled. */
    private static JsonObject deleteTeam(Req r) {
        JsonObject team = ledTeam(r);
        for (JsonObject o : members(team)) {
            if (!OrderOps.UNPAID.equals(Store.text(o, "order_status"))) {
                throw new Req.Fail(2, "团队中已有成员报名成功，不能删除");
            }
        }
        for (JsonObject o : members(team)) {
            o.addProperty("order_status", OrderOps.CANCELLED);
        }
        YetuServer.store.remove("regist_teams", t -> t == team);
        return Ops.ok();
    }

    /** The leader takes a member's unpaid registration (event_regist_id) out of the team. */
    private static JsonObject removeMember(Req r) {
        JsonObject team = ledTeam(r);
        String registId = r.need("event_regist_id");
        for (JsonObject o : members(team)) {
            if (registId.equals(eventRegistId(o))) {
                if (!OrderOps.UNPAID.equals(Store.text(o, "order_status"))) {
                    throw new Req.Fail(2, "该成员已报名成功");
                }
                o.addProperty("order_status", OrderOps.CANCELLED);
                return Ops.ok();
            }
        }
        throw new Req.Fail(2, "成员不存在");
    }
}
