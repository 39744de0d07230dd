// Part of the stand-in for the app's server (see YetuServer): an event's detail and parts (groups), and the
// registration: the user's entrants, orders with their detail and list, and the payment signature (a plain
// stand-in: payment itself answers unpaid on the device, so orders stay unpaid until paid).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderOps {
    /** order_status: 0 unpaid, 2 registered (paid or free), 6 cancelled (the order detail's 已取消). */
    static final String UNPAID = "0", REGISTERED = "2", CANCELLED = "6";

    private OrderOps() {
    }

    static void register() {
        Ops.on("event", "2", OrderOps::detail);
        Ops.on("event", "212,213", OrderOps::parts);
        Ops.on("event", "217", r -> Ops.ok(serve(event(r))));
        Ops.on("event", "219", OrderOps::entrants);
        Ops.on("event", "220", OrderOps::saveEntrant);
        Ops.on("event", "221", OrderOps::deleteEntrant);
        Ops.on("event", "226", OrderOps::createOrder);
        Ops.on("event", "229,230", r -> {
            JsonObject order = seen(r);
            JsonObject detail = orderDetail(order);
            detail.getAsJsonArray("groups").forEach(g -> g.getAsJsonObject().addProperty("begin_time",
                    shown(Store.text(g.getAsJsonObject(), "begin_time"))));
            return Ops.ok(fees(shared(detail, order, r.str("user_id")), order));
        });
        Ops.on("event", "232", OrderOps::orders);
        Ops.on("event", "234", OrderOps::cancel);
        Ops.on("event", "242", OrderOps::sign);
        Ops.on("event", "243", r -> Ops.ok());
        Ops.on("event", "235", OrderOps::delete);
        Ops.on("event", "40", OrderOps::parts);
        Ops.on("event", "10", OrderOps::part);
    }

    /** One part or stage (event_group_id) with its event's times and the entrants registered in it (member_num). */
    private static JsonObject part(Req r) {
        String group = r.need("event_group_id");
        JsonObject event = ScoreOps.eventPart(group)[0];
        for (JsonObject p : parts(event)) {
            JsonArray all = p.remove("stages").getAsJsonArray();
            all.add(p);
            for (JsonElement e : all) {
                JsonObject part = e.getAsJsonObject();
                if (group.equals(Store.text(part, "event_group_id"))) {
                    part.addProperty("end_time", shown(Store.text(event, "event_end_time")));
                    part.addProperty("image_url", YetuServer.store.url(Store.text(event, "image_url")));
                    part.addProperty("altitude_img_url", Store.text(part, "altitude_img_url"));
                    part.addProperty("member_num", String.valueOf((long) (Store.number(part, "quota") - Store.number(part, "remaining"))));
                    part.addProperty("group_type", Store.text(part, "group_type"));
                    return Ops.ok(part);
                }
            }
        }
        throw new Req.Fail(2, "组别不存在");
    }

    /** A time in Unix seconds as the pages show it, e.g. 2027-03-14 17:00. */
    static String shown(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) Double.parseDouble(seconds) * 1000));
    }

    /** A cancelled order of the user goes from the list. */
    private static JsonObject delete(Req r) {
        JsonObject order = order(r);
        if (!CANCELLED.equals(Store.text(order, "order_status"))) {
            throw new Req.Fail(2, "订单不能删除");
        }
        YetuServer.store.remove("orders", o -> o == order);
        return Ops.ok();
    }

    static JsonObject event(Req r) {
        return YetuServer.store.get("events", "event_id", r.need("event_id"), "赛事不存在");
    }

    static JsonObject order(Req r) {
        JsonObject order = YetuServer.store.get("orders", "order_id", r.need("order_id"), "订单不存在");
        if (!Store.text(order, "user_id").equals(r.str("user_id"))) {
            throw new Req.Fail(2, "订单不存在");
        }
        return order;
    }

    /** An order the asker owns or that was shared with the asker's phone (a look at it marks the share seen). */
    private static JsonObject seen(Req r) {
        JsonObject order = YetuServer.store.get("orders", "order_id", r.need("order_id"), "订单不存在");
        if (!Store.text(order, "user_id").equals(r.str("user_id"))) {
            JsonObject share = OrderShareOps.shareWith(order, r.str("user_id"));
            if (share == null) {
                throw new Req.Fail(2, "订单不存在");
            }
            if (Store.text(share, "scan_time").isEmpty()) {
                share.addProperty("scan_time", Store.now());
            }
        }
        return order;
    }

    /** The event page: the stored event, its phase, the asker's collect, and what the page reads beside. */
    private static JsonObject detail(Req r) {
        JsonObject event = event(r);
        JsonObject o = EventOps.item(event);
        o.addProperty("content", Store.text(event, "content"));
        String begin = Store.text(event, "regist_begin_time"), end = Store.text(event, "regist_end_time");
        o.addProperty("apply_begin_time", begin);
        o.addProperty("apply_end_time", end);
        String id = Store.text(event, "event_id");
        o.addProperty("is_collected", Store.has(event, "collectors", r.str("user_id")) ? 1 : 0);
        o.addProperty("storage_num", String.valueOf(event.has("collectors") ? event.getAsJsonArray("collectors").size() : 0));
        SponsorOps.eventReviews(o, event);
        JsonArray images = new JsonArray();
        images.add(YetuServer.store.url(Store.text(event, "image_url")));
        o.add("image_url_arr", images);
        JsonObject location = new JsonObject();
        location.addProperty("lng", Store.text(event, "lng"));
        location.addProperty("lat", Store.text(event, "lat"));
        o.add("loaction", location);
        String series = Store.text(event, "series");
        o.addProperty("previous_event_flag", YetuServer.store.all("events", e -> e != event && !series.isEmpty()
                && series.equals(Store.text(e, "series")) && "4".equals(EventOps.phase(e))).isEmpty() ? "0" : "1");
        o.addProperty("event_start_flag", "3".equals(EventOps.phase(event)) || "4".equals(EventOps.phase(event)) ? "1" : "0");
        String page = YetuServer.root + YetuServer.PAGES + "event/" + id;
        for (String[] d : new String[][]{{"note_url", page}, {"is_weather_flag", "0"}, {"online_regist_flag", "0"},
                {"relation_image_url", ""}, {"remind_id", ""}, {"address_type", "0"}, {"event_start_flag", "0"},
                {"previous_event_flag", "0"}, {"opinion_flag", "0"}, {"event_grade", "0"}, {"opinion_num", "0"},
                {"share_url", page}, {"online_url", ""}, {"audit_flag", "0"}}) {
            if (!o.has(d[0])) {
                o.addProperty(d[0], d[1]);
            }
        }
        if (!o.has("tags")) {
            o.add("tags", new JsonArray());
        }
        JsonObject contact = new JsonObject();
        contact.add("organizer", new JsonArray());
        contact.addProperty("organizer_flag", "0");
        contact.add("yetu", new JsonArray());
        o.add("contact", contact);
        if ("9".equals(Store.text(event, "event_level"))) {
            outing(o, event);
        }
        JsonObject limit = new JsonObject();
        limit.addProperty("min", "1");
        o.add("event_member_limit", limit);
        o.addProperty("event_regist_flag", "1".equals(Store.text(o, "event_phase")) ? "1" : "0");
        o.addProperty("dynamic_num", String.valueOf(YetuServer.store.all("posts", p -> id.equals(Store.text(p, "event_id"))).size()));
        return Ops.ok(o);
    }

    /**
     * An outing (event_level 9: the lists open event/ActivityEventActivitiesDetail, which reads entity/EntityActivityDetail)
     * has one part, its places and fee; it is registered by its riding_id, the event's id. Its contact is the organizer's
     * name as text and contact_tel the phone (the sponsors keep them).
     */
    private static void outing(JsonObject o, JsonObject event) {
        JsonObject part = parts(event).get(0);
        o.addProperty("riding_id", Store.text(event, "event_id"));
        o.addProperty("image", YetuServer.store.url(Store.text(event, "image_url")));
        o.addProperty("begin_time", Store.text(event, "event_begin_time"));
        o.addProperty("end_time", Store.text(event, "event_end_time"));
        o.addProperty("cost", Store.text(part, "cost"));
        o.addProperty("member_num", Store.text(part, "quota"));
        o.addProperty("regist_num", String.valueOf((long) (Store.number(part, "quota") - Store.number(part, "remaining"))));
        JsonObject sponsor = YetuServer.store.find("sponsors", "organizers_id", Store.text(event, "organizers_id"));
        o.addProperty("contact", sponsor == null ? "" : Store.text(sponsor, "sponsor_name"));
        o.addProperty("contact_tel", sponsor == null ? "" : Store.text(sponsor, "tel"));
    }

    /** The event's parts (event_id), or the stages of a part asked by event_group_id alone. */
    private static JsonObject parts(Req r) {
        JsonArray answer = new JsonArray();
        if (r.str("event_id").isEmpty()) {
            String group = r.need("event_group_id");
            for (JsonObject part : parts(ScoreOps.eventPart(group)[0])) {
                if (group.equals(Store.text(part, "event_group_id"))) {
                    answer = part.getAsJsonArray("stages");
                }
            }
        } else {
            for (JsonObject part : parts(event(r))) {
                part.remove("stages");
                answer.add(part);
            }
        }
        return Ops.ok(answer);
    }

    /**
     * The event's parts, each with its places left (quota less the entrants of orders not cancelled); time_flag 0:
     * begin_time is set; child_num: the number of its stages, which take their part's places and terms.
     */
    private static List<JsonObject> parts(JsonObject event) {
        List<JsonObject> parts = new ArrayList<JsonObject>();
        String open = "1".equals(EventOps.phase(event)) ? "1" : "0";
        for (JsonElement e : event.has("parts") ? event.getAsJsonArray("parts") : new JsonArray()) {
            JsonObject part = e.getAsJsonObject().deepCopy();
            JsonArray stored = part.has("stages") ? part.remove("stages").getAsJsonArray() : new JsonArray();
            String group = Store.text(part, "event_group_id");
            int taken = 0;
            for (JsonObject order : YetuServer.store.all("orders", o -> !CANCELLED.equals(Store.text(o, "order_status"))
                    && Store.has(o, "event_group_id_arr", group))) {
                for (JsonElement en : order.getAsJsonArray("user_entrant_id_arr")) {
                    taken += RefundOps.refund(order, en.getAsString(), group) == null ? 1 : 0;
                }
            }
            int left = Math.max(0, (int) Store.number(part, "quota") - taken);
            part.addProperty("remaining", String.valueOf(left));
            part.addProperty("event_regist_flag", left == 0 ? "3" : open);
            part.addProperty("begin_time", Store.text(event, "event_begin_time"));
            part.addProperty("deadline_flag", Store.text(event, "regist_end_time"));
            part.addProperty("time_flag", "0");
            for (String[] d : new String[][]{{"gender", "0"}, {"apply_unit_flag", "0"}, {"other_note", ""},
                    {"third_note", ""}, {"cost_state", Store.number(part, "cost") > 0 ? "1" : "0"}, {"standard_cost", ""}}) {
                if (!part.has(d[0])) {
                    part.addProperty(d[0], d[1]);
                }
            }
            for (String list : new String[]{"opposite", "bonus", "need_cert", "group_package", "choice_cert", "tags"}) {
                if (!part.has(list)) {
                    part.add(list, new JsonArray());
                }
            }
            part.addProperty("child_num", String.valueOf(stored.size()));
            part.addProperty("score_type", ScoreOps.scoreType(group));
            JsonArray stages = new JsonArray();
            for (JsonElement s : stored) {
                JsonObject stage = part.deepCopy();
                s.getAsJsonObject().entrySet().forEach(f -> stage.add(f.getKey(), f.getValue().deepCopy()));
                stage.addProperty("child_num", "0");
                stage.addProperty("score_type", ScoreOps.scoreType(Store.text(stage, "event_group_id")));
                stages.add(stage);
            }
            part.add("stages", stages);
            parts.add(part);
        }
        return parts;
    }

    /** The clothing styles and extra services of an event. */
    private static JsonObject serve(JsonObject event) {
        JsonObject o = new JsonObject();
        for (String list : new String[]{"style", "opt_serve", "member_limit", "favo_combi", "favo_concat", "favo_multi"}) {
            o.add(list, event.has(list) ? event.get(list).deepCopy() : new JsonArray());
        }
        o.add("INS_item", event.has("insurance") ? event.get("insurance").deepCopy() : new JsonArray());
        return o;
    }

    /**
     * The user's entrants (the people the user registers): canBoth, the asked parts (event_group_id, joined by
     * commas) in which the entrant already holds a place; opt_serves, the extra services chosen for the entrant in
     * this registration (none yet); what the parts need (has_need_*), and that none asks for an email or a place
     * (email_check, region_check 0: the data's entrants are kept without them).
     */
    private static JsonObject entrants(Req r) {
        String me = Store.text(r.user(), "user_id");
        List<String> asked = Arrays.asList(r.str("event_group_id").split(","));
        JsonArray list = new JsonArray();
        for (JsonObject e : YetuServer.store.all("entrants", e -> me.equals(Store.text(e, "user_id")))) {
            JsonObject o = e.deepCopy();
            for (String need : new String[]{"has_need_cert", "has_need_blood", "has_need_clothing", "has_need_shoes",
                    "has_need_event_config", "has_need_field"}) {
                o.addProperty(need, "1");
            }
            o.addProperty("email_check", "0");
            o.addProperty("region_check", "0");
            String id = Store.text(e, "user_entrant_id");
            JsonArray held = new JsonArray();
            for (JsonObject order : YetuServer.store.all("orders", x -> !CANCELLED.equals(Store.text(x, "order_status"))
                    && Store.has(x, "user_entrant_id_arr", id))) {
                for (JsonElement g : order.getAsJsonArray("event_group_id_arr")) {
                    if (asked.contains(g.getAsString()) && !held.contains(g) && RefundOps.refund(order, id, g.getAsString()) == null) {
                        held.add(g.getAsString());
                    }
                }
            }
            o.add("canBoth", held);
            o.add("opt_serves", new JsonArray());
            list.add(o);
        }
        return Ops.ok(list);
    }

    private static final String[] ENTRANT_FIELDS = {"self_flag", "name", "cert_type", "cert_num", "tel", "sex",
            "birth", "email", "blood", "clothing_size", "shoes", "province", "city", "area", "address", "cert_files"};

    /** Adds an entrant, or changes one (user_entrant_id); answers its id. */
    private static JsonObject saveEntrant(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        r.need("name");
        JsonObject entrant;
        if (r.str("user_entrant_id").isEmpty()) {
            entrant = new JsonObject();
            entrant.addProperty("user_id", me);
            s.add("entrants", "user_entrant_id", entrant);
        } else {
            entrant = s.get("entrants", "user_entrant_id", r.str("user_entrant_id"), "报名人不存在");
        }
        for (String field : ENTRANT_FIELDS) {
            if (r.p.has(field)) {
                entrant.addProperty(field, r.str(field));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_entrant_id", Store.text(entrant, "user_entrant_id"));
        return Ops.ok(data);
    }

    private static JsonObject deleteEntrant(Req r) {
        String me = Store.text(r.user(), "user_id");
        String id = r.need("user_entrant_id");
        if (!YetuServer.store.remove("entrants", e -> id.equals(Store.text(e, "user_entrant_id")) && me.equals(Store.text(e, "user_id")))) {
            throw new Req.Fail(2, "报名人不存在");
        }
        return Ops.ok();
    }

    /**
     * An order for the chosen parts and entrants; its cost is each part's cost per entrant plus the services. An outing
     * is ordered by its riding_id, for its part.
     */
    private static JsonObject createOrder(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        boolean outing = !r.str("riding_id").isEmpty();
        JsonObject event = outing ? s.get("events", "event_id", r.str("riding_id"), "活动不存在") : event(r);
        if (!"1".equals(EventOps.phase(event))) {
            throw new Req.Fail(2, "赛事不在报名期");
        }
        JsonArray left = Store.array(parts(event));
        JsonArray groups = outing ? new JsonArray() : JsonParser.parseString(r.need("event_group_id_arr")).getAsJsonArray();
        if (outing) {
            left.forEach(p -> groups.add(Store.text(p.getAsJsonObject(), "event_group_id")));
        }
        JsonArray entrants = JsonParser.parseString(r.need("user_entrant_id_arr")).getAsJsonArray();
        if (groups.size() == 0 || entrants.size() == 0) {
            throw new Req.Fail(2, "请选择组别和参赛人");
        }
        double cost = 0;
        for (JsonElement g : groups) {
            JsonObject part = null;
            for (JsonElement p : left) {
                if (g.getAsString().equals(Store.text(p.getAsJsonObject(), "event_group_id"))) {
                    part = p.getAsJsonObject();
                }
            }
            if (part == null) {
                throw new Req.Fail(2, "组别不存在");
            }
            if (Store.number(part, "remaining") < entrants.size()) {
                throw new Req.Fail(2, Store.text(part, "name") + " 名额已满");
            }
            cost += Store.number(part, "cost") * entrants.size();
        }
        for (JsonElement e : entrants) {
            JsonObject entrant = s.get("entrants", "user_entrant_id", e.getAsString(), "报名人不存在");
            if (!me.equals(Store.text(entrant, "user_id"))) {
                throw new Req.Fail(2, "报名人不存在");
            }
        }
        if (!r.str("event_opt_serve_arr").isEmpty()) {
            for (JsonElement e : JsonParser.parseString(r.str("event_opt_serve_arr")).getAsJsonArray()) {
                JsonObject chosen = e.getAsJsonObject();
                for (JsonElement serve : serve(event).getAsJsonArray("opt_serve")) {
                    if (Store.text(serve.getAsJsonObject(), "event_opt_serve_id").equals(Store.text(chosen, "event_opt_serve_id"))) {
                        cost += Store.number(serve.getAsJsonObject(), "price") * chosen.getAsJsonArray("user_entrant_id_arr").size();
                    }
                }
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("user_id", me);
        order.addProperty("event_id", Store.text(event, "event_id"));
        order.add("event_group_id_arr", groups);
        order.add("user_entrant_id_arr", entrants);
        order.addProperty("event_opt_serve_arr", r.str("event_opt_serve_arr"));
        order.addProperty("sign_key", r.str("sign_key"));
        order.addProperty("final_cost", String.format("%.2f", cost));
        order.addProperty("order_status", cost > 0 ? UNPAID : REGISTERED);
        order.addProperty("create_at", Store.now());
        order.addProperty("contact_tel", r.str("contact_tel"));
        order.addProperty("contact_name", r.str("contact_name"));
        order.addProperty("league_name", r.str("league_name"));
        s.add("orders", "order_id", order);
        Store.notice(me, "103", "", "报名订单已生成：" + Store.text(event, "name"), "");
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Store.text(order, "order_id"));
        data.addProperty("total_price", cost);
        return Ops.ok(data);
    }

    /** order_type 1: an order shared with the asker by its owner; 0: the asker's own. */
    private static JsonObject shared(JsonObject detail, JsonObject order, String asker) {
        detail.addProperty("order_type", asker.equals(Store.text(order, "user_id")) ? "0" : "1");
        return detail;
    }

    /** An order as its detail and payment pages read it. */
    static JsonObject orderDetail(JsonObject order) {
        Store s = YetuServer.store;
        JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
        JsonObject o = new JsonObject();
        o.addProperty("order_id", Store.text(order, "order_id"));
        o.addProperty("event_id", Store.text(order, "event_id"));
        o.addProperty("event_name", Store.text(event, "name"));
        o.addProperty("event_type", Store.text(event, "event_type"));
        o.addProperty("event_begin_time", Store.text(event, "event_begin_time"));
        o.addProperty("event_end_time", Store.text(event, "event_end_time"));
        o.addProperty("final_cost", Store.text(order, "final_cost"));
        o.addProperty("order_status", (int) Store.number(order, "order_status"));
        o.addProperty("order_status_text", status(order));
        o.addProperty("create_at", (int) Store.number(order, "create_at"));
        o.addProperty("valid_end_time", (long) Store.number(order, "create_at") + 30 * 60);
        o.addProperty("audit_flag", "0");
        o.addProperty("pay_mode", 1);
        o.addProperty("opinion_flag", toReview(order, Store.text(order, "user_id")) ? 1 : 0);
        o.addProperty("time_flag", Store.text(event, "event_begin_time").isEmpty() ? "1" : "0");
        o.addProperty("remark", Store.text(order, "remark"));
        o.addProperty("contact_name", Store.text(order, "contact_name"));
        JsonObject explain = new JsonObject();
        explain.addProperty("name", "退改说明");
        explain.addProperty("url", YetuServer.root + YetuServer.PAGES + "explain/" + Store.text(event, "event_id"));
        o.add("explain", explain);
        o.add("contact", contact(event));
        JsonArray insurance = new JsonArray();
        for (JsonElement e : event.has("insurance") ? event.getAsJsonArray("insurance") : new JsonArray()) {
            JsonObject ins = new JsonObject();
            ins.addProperty("name", Store.text(e.getAsJsonObject(), "name"));
            ins.addProperty("unit_cost", Store.text(e.getAsJsonObject(), "unit_cost"));
            ins.addProperty("member_num", String.valueOf(s.all("extras", x -> Store.text(order, "order_id").equals(Store.text(x, "order_id"))
                    && Store.text(e.getAsJsonObject(), "case_name").equals(Store.text(x, "case_name"))).size()));
            insurance.add(ins);
        }
        o.add("INS_item", insurance);
        JsonArray groups = new JsonArray();
        for (JsonElement g : order.getAsJsonArray("event_group_id_arr")) {
            for (JsonElement p : Store.array(parts(event))) {
                if (g.getAsString().equals(Store.text(p.getAsJsonObject(), "event_group_id"))) {
                    JsonObject group = new JsonObject();
                    group.addProperty("event_group_id", g.getAsString());
                    group.addProperty("name", Store.text(p.getAsJsonObject(), "name"));
                    group.addProperty("cost", Store.text(p.getAsJsonObject(), "cost"));
                    group.addProperty("begin_time", Store.text(p.getAsJsonObject(), "begin_time"));
                    group.addProperty("time_flag", Store.text(p.getAsJsonObject(), "time_flag"));
                    group.addProperty("entrant_num", String.valueOf(order.getAsJsonArray("user_entrant_id_arr").size()));
                    group.addProperty("group_not_exist", "0");
                    JsonArray entrants = new JsonArray();
                    for (JsonElement e : order.getAsJsonArray("user_entrant_id_arr")) {
                        JsonObject entrant = s.find("entrants", "user_entrant_id", e.getAsString());
                        if (entrant != null) {
                            JsonObject x = entrant.deepCopy();
                            // 0 unpaid (waits), 4 cancelled, 6 registered (报名成功); a refunded place is set by entrantRow
                            x.addProperty("order_single_status", UNPAID.equals(Store.text(order, "order_status")) ? "0"
                                    : CANCELLED.equals(Store.text(order, "order_status")) ? "4" : "6");
                            RefundOps.entrantRow(x, order, event, g.getAsString());
                            entrants.add(x);
                        }
                    }
                    group.add("entrants", entrants);
                    groups.add(group);
                }
            }
        }
        o.add("groups", groups);
        o.add("opt_serve", new JsonArray());
        o.add("style", new JsonArray());
        RefundOps.extras(o, order, event);
        return o;
    }

    /** Whom to contact about an event: its organizer's phone as the sponsors keep it. */
    private static JsonObject contact(JsonObject event) {
        JsonObject sponsor = YetuServer.store.find("sponsors", "organizers_id", Store.text(event, "organizers_id"));
        JsonArray organizer = new JsonArray();
        if (sponsor != null && !Store.text(sponsor, "tel").isEmpty()) {
            JsonObject phone = new JsonObject();
            phone.addProperty("name", Store.text(sponsor, "sponsor_name"));
            phone.addProperty("info", "电话");
            phone.addProperty("contact", Store.text(sponsor, "tel"));
            organizer.add(phone);
        }
        JsonObject contact = new JsonObject();
        contact.add("organizer", organizer);
        contact.addProperty("organizer_flag", organizer.size() > 0 ? "1" : "0");
        contact.add("yetu", new JsonArray());
        return contact;
    }

    /**
     * An order's fees as its fee popup reads them: each part's fee per entrant and the extra services chosen with
     * it (base_items; no reliefs are kept), whether an insurance bought afterwards waits for its payment
     * (ins_status 1), and the services its entrants have, its team and contact (info).
     */
    private static JsonObject fees(JsonObject o, JsonObject order) {
        Store s = YetuServer.store;
        JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
        String id = Store.text(order, "order_id");
        JsonArray items = new JsonArray();
        for (JsonElement g : o.getAsJsonArray("groups")) {
            items.add(fee("group_cost", Store.text(g.getAsJsonObject(), "name"), order.getAsJsonArray("user_entrant_id_arr").size(),
                    Store.text(g.getAsJsonObject(), "cost")));
        }
        Map<String, JsonObject> serves = new LinkedHashMap<String, JsonObject>();
        JsonArray chosen = Store.text(order, "event_opt_serve_arr").isEmpty() ? new JsonArray()
                : JsonParser.parseString(Store.text(order, "event_opt_serve_arr")).getAsJsonArray();
        for (JsonElement e : chosen) {
            JsonObject serve = optServe(event, Store.text(e.getAsJsonObject(), "event_opt_serve_id"));
            JsonArray who = e.getAsJsonObject().getAsJsonArray("user_entrant_id_arr");
            if (serve != null) {
                items.add(fee("opt_serve", Store.text(serve, "name"), who.size(), Store.text(serve, "price")));
                for (JsonElement entrant : who) {
                    had(serves, serve, entrant.getAsString());
                }
            }
        }
        for (JsonObject x : s.all("extras", x -> id.equals(Store.text(x, "order_id")) && !Store.text(x, "event_opt_serve_id").isEmpty())) {
            JsonObject serve = optServe(event, Store.text(x, "event_opt_serve_id"));
            if (serve != null) {
                had(serves, serve, Store.text(x, "user_entrant_id"));
            }
        }
        JsonObject info = new JsonObject();
        info.add("event_opt_serve_arr", Store.array(new ArrayList<JsonObject>(serves.values())));
        for (String field : new String[]{"league_name", "contact_name", "contact_tel", "remark"}) {
            info.addProperty(field, Store.text(order, field));
        }
        o.add("base_items", items);
        o.add("relief_items", new JsonArray());
        o.addProperty("ins_status", s.all("extras", x -> id.equals(Store.text(x, "order_id")) && !Store.text(x, "case_name").isEmpty()
                && UNPAID.equals(Store.text(x, "order_status"))).isEmpty() ? "0" : "1");
        o.add("info", info);
        return o;
    }

    private static JsonObject fee(String type, String name, int num, String cost) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("name", name);
        item.addProperty("num", String.valueOf(num));
        item.addProperty("cost", cost);
        item.addProperty("cost_state", "");
        return item;
    }

    private static JsonObject optServe(JsonObject event, String id) {
        for (JsonElement e : serve(event).getAsJsonArray("opt_serve")) {
            if (id.equals(Store.text(e.getAsJsonObject(), "event_opt_serve_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** An entrant (by name) among those who have an extra service of the order. */
    private static void had(Map<String, JsonObject> serves, JsonObject serve, String entrantId) {
        JsonObject entrant = YetuServer.store.find("entrants", "user_entrant_id", entrantId);
        if (entrant == null) {
            return;
        }
        JsonObject row = serves.computeIfAbsent(Store.text(serve, "event_opt_serve_id"), id -> {
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("name", Store.text(serve, "name"));
            r.addProperty("price", Store.text(serve, "price"));
            r.add("order_entrant", new JsonArray());
            return r;
        });
        row.getAsJsonArray("order_entrant").add(Store.text(entrant, "name"));
        row.addProperty("num", String.valueOf(row.getAsJsonArray("order_entrant").size()));
    }

    static String status(JsonObject order) {
        switch (Store.text(order, "order_status")) {
            case UNPAID:
                return "待支付";
            case CANCELLED:
                return "已取消";
            case "3":
                return "退款成功";
            case "4":
                return "部分退款";
            default:
                return !over(order) ? "待参赛" : toReview(order, Store.text(order, "user_id")) ? "待点评" : "已结束";
        }
    }

    /** Whether the order's event is over. */
    private static boolean over(JsonObject order) {
        return Store.number(YetuServer.store.find("events", "event_id", Store.text(order, "event_id")), "event_end_time") * 1000
                < System.currentTimeMillis();
    }

    /** The user's registered order of an event that is over, which the user has not reviewed yet (待点评). */
    static boolean toReview(JsonObject order, String user) {
        String event = Store.text(order, "event_id");
        return user.equals(Store.text(order, "user_id")) && REGISTERED.equals(Store.text(order, "order_status"))
                && over(order) && YetuServer.store.all("opinions",
                o -> user.equals(Store.text(o, "user_id")) && event.equals(Store.text(o, "event_id"))).isEmpty();
    }

    /**
     * Whether the order is in the user's list of list_type: the user's own or shared with the user; list_type 0 all,
     * 1 unpaid, 2 under review (order_status 1), 3 registered for an event not over (to take part), 4 to review
     * (opinion_flag 1).
     */
    static boolean listed(JsonObject o, String me, String type) {
        return (me.equals(Store.text(o, "user_id")) || OrderShareOps.shareWith(o, me) != null)
                && (type.isEmpty() || "0".equals(type) || ("1".equals(type) && UNPAID.equals(Store.text(o, "order_status")))
                || ("2".equals(type) && "1".equals(Store.text(o, "order_status")))
                || ("3".equals(type) && REGISTERED.equals(Store.text(o, "order_status")) && !over(o))
                || ("4".equals(type) && toReview(o, me)));
    }

    /** The user's orders of a list_type (see listed) whose event's name has the keyword; deletable: as delete allows. */
    static JsonObject orders(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String type = r.str("list_type");
        String keyword = r.str("keyword");
        List<JsonObject> orders = s.all("orders", o -> listed(o, me, type)
                && (keyword.isEmpty() || Store.text(s.find("events", "event_id", Store.text(o, "event_id")), "name").contains(keyword)));
        orders.sort((a, b) -> Double.compare(Store.number(b, "create_at"), Store.number(a, "create_at")));
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject detail = shared(orderDetail(order), order, me);
            JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
            detail.addProperty("name", Store.text(event, "name"));
            detail.addProperty("cost", Store.text(order, "final_cost"));
            detail.addProperty("image_url", s.url(Store.text(event, "image_url")));
            detail.addProperty("address", Store.text(event, "address"));
            detail.addProperty("event_level", Store.text(event, "event_level"));
            detail.addProperty("begin_time", (long) Store.number(event, "event_begin_time"));
            detail.addProperty("end_time", (long) Store.number(event, "event_end_time"));
            detail.addProperty("entrant_num", order.getAsJsonArray("user_entrant_id_arr").size());
            detail.addProperty("order_li_type", "1");
            detail.addProperty("user_id", Store.text(order, "user_id"));
            detail.addProperty("online_flag", Store.text(event, "online_flag"));
            if ("1".equals(Store.text(event, "online_flag"))) {
                detail.addProperty("online_event_h5_url", RouteOps.onlineUrl(event));
                detail.addProperty("order_h5_url", YetuServer.root + YetuServer.PAGES + "order/" + Store.text(order, "order_id"));
            }
            detail.addProperty("opinion_flag", toReview(order, me) ? "1" : "0");
            detail.addProperty("deletable", me.equals(Store.text(order, "user_id"))
                    && CANCELLED.equals(Store.text(order, "order_status")) ? 1 : 0);
            if ("9".equals(Store.text(event, "event_level"))) {
                // an outing's row: date_type 1 within a day
                detail.addProperty("order_li_type", "0");
                detail.addProperty("riding_id", Store.text(event, "event_id"));
                detail.addProperty("riding_order_status", ridingStatus(order));
                detail.addProperty("date_type", shown(Store.text(event, "event_begin_time")).substring(0, 10)
                        .equals(shown(Store.text(event, "event_end_time")).substring(0, 10)) ? "1" : "0");
            }
            list.add(detail);
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        data.addProperty("shareTotal", String.valueOf(orders.stream().filter(o -> {
            JsonObject share = OrderShareOps.shareWith(o, me);
            return share != null && Store.text(share, "scan_time").isEmpty();
        }).count()));
        return Ops.ok(data);
    }

    /** The stand-in's page of an order (YetuServer.PAGES + order/order_id, an online event's order row opens it): its event, groups, entrants and state. */
    static String page(String orderId) {
        Store s = YetuServer.store;
        JsonObject order = s.find("orders", "order_id", orderId);
        if (order == null) {
            return null;
        }
        JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
        List<String> groups = new ArrayList<String>(), entrants = new ArrayList<String>();
        for (JsonObject part : parts(event)) {
            if (Store.has(order, "event_group_id_arr", Store.text(part, "event_group_id"))) {
                groups.add(Store.text(part, "name"));
            }
        }
        for (JsonElement e : order.getAsJsonArray("user_entrant_id_arr")) {
            JsonObject entrant = s.find("entrants", "user_entrant_id", e.getAsString());
            entrants.add(entrant == null ? e.getAsString() : Store.text(entrant, "name"));
        }
        return UserOps.html("报名详情", Arrays.asList("赛事：" + Store.text(event, "name"), "组别：" + String.join("、", groups),
                "报名人：" + String.join("、", entrants), "状态：" + status(order), "订单号：" + orderId), "");
    }

    /** An outing's order as its row and detail give it (riding_order_status): 0 to pay, 1 registered, 2 cancelled. */
    static String ridingStatus(JsonObject order) {
        String status = Store.text(order, "order_status");
        return UNPAID.equals(status) ? "0" : CANCELLED.equals(status) ? "2" : "1";
    }

    private static JsonObject cancel(Req r) {
        JsonObject order = order(r);
        if (!UNPAID.equals(Store.text(order, "order_status"))) {
            throw new Req.Fail(2, "订单不能取消");
        }
        order.addProperty("order_status", CANCELLED);
        return Ops.ok();
    }

    /** A signature for the payment's params (a plain stand-in: SHA-256 of them). */
    private static JsonObject sign(Req r) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(r.need("paramsStr").getBytes(StandardCharsets.UTF_8));
            JsonObject data = new JsonObject();
            data.addProperty("sign", Base64.getEncoder().encodeToString(digest));
            return Ops.ok(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
