// Part of the stand-in for the app's server (see YetuServer): what follows an order (resource "event"): refunds of
// an entrant's place, insurance and extra services bought afterwards, the team name of an order, the older list
// of the user's registrations, an outing's order, as network.YetuClient sends them; and the page of an event's
// refund rules.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RefundOps {
    /** refund_type: 0 waits for review, 1 refunded, 2 refused. */
    static final String WAITING = "0", REFUNDED = "1", REFUSED = "2";

    private RefundOps() {
    }

    static void register() {
        Ops.on("event", "104", RefundOps::refundItems);
        Ops.on("event", "105", RefundOps::applyRefund);
        Ops.on("event", "106", RefundOps::refundDetail);
        Ops.on("event", "110", RefundOps::revoke);
        Ops.on("event", "241", RefundOps::refundGroup);
        Ops.on("event", "258", RefundOps::registrations);
        Ops.on("event", "227", RefundOps::insurance);
        Ops.on("event", "228", RefundOps::buyMore);
        Ops.on("event", "129", RefundOps::teamName);
        Ops.on("event", "231", RefundOps::ridingOrder);
        Ops.on("event", "233", OrderOps::orders);
    }

    /** The refund of an entrant's place in a part of an order, or null. */
    static JsonObject refund(JsonObject order, String entrantId, String group) {
        for (JsonObject f : YetuServer.store.all("refunds", f -> Store.text(order, "order_id").equals(Store.text(f, "order_id"))
                && entrantId.equals(Store.text(f, "user_entrant_id")) && group.equals(Store.text(f, "event_group_id"))
                && REFUNDED.equals(Store.text(f, "refund_type")))) {
            return f;
        }
        return null;
    }

    private static JsonObject lastRefund(JsonObject order, String entrantId, String group) {
        JsonObject last = null;
        for (JsonObject f : YetuServer.store.all("refunds", f -> Store.text(order, "order_id").equals(Store.text(f, "order_id"))
                && entrantId.equals(Store.text(f, "user_entrant_id")) && group.equals(Store.text(f, "event_group_id")))) {
            last = f;
        }
        return last;
    }

    /** An order entrant's id as the order detail gives it: order id and entrant id. */
    private static String orderEntrantId(JsonObject order, String entrantId) {
        return Store.text(order, "order_id") + "_" + entrantId;
    }

    private static double partCost(JsonObject event, String group) {
        for (JsonElement p : event.has("parts") ? event.getAsJsonArray("parts") : new JsonArray()) {
            if (group.equals(Store.text(p.getAsJsonObject(), "event_group_id"))) {
                return Store.number(p.getAsJsonObject(), "cost");
            }
        }
        return 0;
    }

    /**
     * An entrant's row of an order detail: its order entrant id, its refund (refund_flag 0 none possible, 1 can be
     * asked for, 2 waits for review, 3 refunded, 4 refused), insurance and extra services.
     */
    static void entrantRow(JsonObject row, JsonObject order, JsonObject event, String group) {
        String entrant = Store.text(row, "user_entrant_id");
        row.addProperty("order_entrant_id", orderEntrantId(order, entrant));
        row.addProperty("riding_order_entrant_id", "");
        row.addProperty("apply_end_time", Store.text(event, "regist_end_time"));
        row.addProperty("rejection_reason", "");
        JsonObject last = lastRefund(order, entrant, group);
        String flag = "0";
        if (last != null && REFUNDED.equals(Store.text(last, "refund_type"))) {
            flag = "3";
            row.addProperty("order_single_status", "4");
        } else if (last != null && WAITING.equals(Store.text(last, "refund_type"))) {
            flag = "2";
        } else if (last != null) {
            flag = "4";
        } else if (OrderOps.REGISTERED.equals(Store.text(order, "order_status")) && partCost(event, group) > 0
                && "1".equals(EventOps.phase(event))) {
            flag = "1";
        }
        row.addProperty("refund_flag", flag);
        row.addProperty("order_entrant_refund_id", last == null ? "" : Store.text(last, "order_entrant_refund_id"));
        row.addProperty("ins_case", insured(order, entrant) == null ? "" : Store.text(insured(order, entrant), "case_name"));
        JsonArray serves = new JsonArray();
        for (JsonObject b : YetuServer.store.all("extras", x -> Store.text(order, "order_id").equals(Store.text(x, "order_id"))
                && entrant.equals(Store.text(x, "user_entrant_id")) && !Store.text(x, "event_opt_serve_id").isEmpty())) {
            serves.add(Store.text(b, "event_opt_serve_id"));
        }
        row.add("opt_serves", serves);
    }

    /** What an order detail reads beside its parts: whether insurance and services can still be bought, its team name, its owner. */
    static void extras(JsonObject o, JsonObject order, JsonObject event) {
        boolean registered = OrderOps.REGISTERED.equals(Store.text(order, "order_status"));
        boolean uninsured = false;
        for (JsonElement e : order.getAsJsonArray("user_entrant_id_arr")) {
            uninsured |= insured(order, e.getAsString()) == null;
        }
        o.addProperty("buy_and_buy_ins", registered && event.has("insurance") && uninsured ? "1" : "0");
        o.addProperty("buy_and_buy_server", registered && event.has("opt_serve") ? "1" : "0");
        o.addProperty("contact_tel", Store.text(order, "contact_tel"));
        o.addProperty("league_name", Store.text(order, "league_name"));
        o.addProperty("unit_flag", "0");
        o.addProperty("modify_flag", "1".equals(EventOps.phase(event)) ? "1" : "0");
        o.addProperty("share_user_id", Store.text(order, "user_id"));
        o.addProperty("shared", order.has("shares") && order.getAsJsonArray("shares").size() > 0 ? "1" : "0");
    }

    /** The page of an event's refund and change rules (the order detail's explain), or null. */
    static String explain(String eventId) {
        JsonObject event = YetuServer.store.find("events", "event_id", eventId);
        if (event == null) {
            return null;
        }
        java.util.List<String> lines = new java.util.ArrayList<String>();
        lines.add(Store.text(event, "name"));
        lines.add("报名截止：" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((long) Store.number(event, "regist_end_time") * 1000)));
        lines.add("报名截止前可申请退款，退款将退回原支付账户；报名截止后不能退款。");
        return UserOps.html("退改说明", lines, "");
    }

    /** The insurance bought for an entrant of an order, or null. */
    private static JsonObject insured(JsonObject order, String entrantId) {
        for (JsonObject x : YetuServer.store.all("extras", x -> Store.text(order, "order_id").equals(Store.text(x, "order_id"))
                && entrantId.equals(Store.text(x, "user_entrant_id")) && !Store.text(x, "case_name").isEmpty())) {
            return x;
        }
        return null;
    }

    /** The order entrant a refund is about: the asker's order (order_sn), the entrant and the part. */
    private static JsonObject[] orderEntrant(Req r) {
        String[] ids = r.need("order_entrant_id").split("_");
        r.p.addProperty("order_id", r.need("order_sn"));
        JsonObject order = OrderOps.order(r);
        String entrant = ids[ids.length - 1];
        if (!ids[0].equals(Store.text(order, "order_id")) || !Store.has(order, "user_entrant_id_arr", entrant)) {
            throw new Req.Fail(2, "报名人不存在");
        }
        String group = r.need("event_group_id");
        if (!Store.has(order, "event_group_id_arr", group)) {
            throw new Req.Fail(2, "组别不存在");
        }
        JsonObject entrantObject = new JsonObject();
        entrantObject.addProperty("user_entrant_id", entrant);
        entrantObject.addProperty("event_group_id", group);
        return new JsonObject[]{order, entrantObject};
    }

    /** What can be refunded of an entrant's place: the fee, the insurance and each extra service bought. */
    private static JsonObject refundItems(Req r) {
        JsonObject[] oe = orderEntrant(r);
        String entrant = Store.text(oe[1], "user_entrant_id");
        JsonArray items = new JsonArray();
        items.add(item("报名费", ""));
        if (insured(oe[0], entrant) != null) {
            items.add(item("保险费", ""));
        }
        JsonObject event = OrderOps.event(r);
        for (JsonObject x : YetuServer.store.all("extras", x -> Store.text(oe[0], "order_id").equals(Store.text(x, "order_id"))
                && entrant.equals(Store.text(x, "user_entrant_id")) && !Store.text(x, "event_opt_serve_id").isEmpty())) {
            for (JsonElement serve : event.has("opt_serve") ? event.getAsJsonArray("opt_serve") : new JsonArray()) {
                if (Store.text(x, "event_opt_serve_id").equals(Store.text(serve.getAsJsonObject(), "event_opt_serve_id"))) {
                    items.add(item(Store.text(serve.getAsJsonObject(), "name"), Store.text(x, "event_opt_serve_id")));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("explain", "报名截止前可申请退款，退款将退回原支付账户");
        data.add("refund", items);
        return Ops.ok(data);
    }

    private static JsonObject item(String name, String serveId) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("refund_opt_serve_id", serveId);
        return o;
    }

    /** A refund of an entrant's place of a paid order: it waits for review (see refundFor). */
    private static JsonObject applyRefund(Req r) {
        JsonObject[] oe = orderEntrant(r);
        JsonObject order = oe[0];
        String entrant = Store.text(oe[1], "user_entrant_id");
        String group = Store.text(oe[1], "event_group_id");
        JsonObject event = OrderOps.event(r);
        if (!OrderOps.REGISTERED.equals(Store.text(order, "order_status")) && !"4".equals(Store.text(order, "order_status"))) {
            throw new Req.Fail(2, "该订单不能退款");
        }
        JsonObject last = lastRefund(order, entrant, group);
        if (last != null && !REFUSED.equals(Store.text(last, "refund_type"))) {
            throw new Req.Fail(2, REFUNDED.equals(Store.text(last, "refund_type")) ? "已经退款" : "退款审核中");
        }
        if (partCost(event, group) == 0) {
            throw new Req.Fail(2, "免费报名无需退款");
        }
        r.need("reason");
        if (!"1".equals(r.str("refund_entry_fee")) && !"1".equals(r.str("refund_premium")) && r.array("refund_opt_serve").size() == 0) {
            throw new Req.Fail(2, "请选择退款项目");
        }
        return Ops.ok(refundFor(r, order, entrant, group, event));
    }

    /**
     * A refund request: it waits (refund_type 0) for the review period, the seconds the setting
     * YetuServer.REVIEW_PROPERTY names, and can be taken back meanwhile; then decide grants or refuses it.
     */
    private static JsonObject refundFor(Req r, JsonObject order, String entrant, String group, JsonObject event) {
        double amount = "1".equals(r.str("refund_entry_fee")) || r.str("refund_entry_fee").isEmpty() ? partCost(event, group) : 0;
        JsonObject ins = insured(order, entrant);
        if ("1".equals(r.str("refund_premium")) && ins != null) {
            amount += Store.number(ins, "price");
        }
        JsonObject f = new JsonObject();
        f.addProperty("user_id", Store.text(order, "user_id"));
        f.addProperty("order_id", Store.text(order, "order_id"));
        f.addProperty("user_entrant_id", entrant);
        f.addProperty("event_group_id", group);
        f.addProperty("reason", r.str("reason"));
        f.addProperty("amount", String.format("%.2f", amount));
        f.addProperty("refund_type", WAITING);
        f.addProperty("stage", "");
        f.addProperty("create_time", Store.now());
        f.addProperty("review_end", String.valueOf(Long.parseLong(Store.now())
                + Long.parseLong(System.getProperty(YetuServer.REVIEW_PROPERTY, YetuServer.DEFAULT_REVIEW))));
        YetuServer.store.add("refunds", "order_entrant_refund_id", f);
        JsonObject data = new JsonObject();
        data.addProperty("order_entrant_refund_id", Store.text(f, "order_entrant_refund_id"));
        return data;
    }

    /**
     * Decides the refunds whose review period has passed: granted if the event's registration was still open when
     * it ended (the place is freed and the order becomes refunded, 3, or partly refunded, 4), refused if not. The
     * server decides them before it answers a request.
     */
    static void decide() {
        Store s = YetuServer.store;
        for (JsonObject f : s.all("refunds", f -> WAITING.equals(Store.text(f, "refund_type"))
                && Store.number(f, "review_end") <= Double.parseDouble(Store.now()))) {
            JsonObject order = s.find("orders", "order_id", Store.text(f, "order_id"));
            JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
            boolean open = Store.number(f, "review_end") <= Store.number(event, "regist_end_time");
            f.addProperty("refund_type", open ? REFUNDED : REFUSED);
            f.addProperty("stage", open ? "" : "报名已截止，不能退款");
            if (open) {
                int left = 0;
                for (JsonElement g : order.getAsJsonArray("event_group_id_arr")) {
                    for (JsonElement e : order.getAsJsonArray("user_entrant_id_arr")) {
                        left += refund(order, e.getAsString(), g.getAsString()) == null ? 1 : 0;
                    }
                }
                order.addProperty("order_status", left == 0 ? "3" : "4");
                Store.notice(Store.text(order, "user_id"), "103", "", "退款成功：" + Store.text(event, "name"), "");
            }
        }
    }

    /** A refund's state (refund_type 0 waits, 1 refunded, 2 refused) and its particulars. */
    private static JsonObject refundDetail(Req r) {
        JsonObject f = mine(r);
        JsonArray msg = new JsonArray();
        String[][] rows = {{"退款金额", "¥" + Store.text(f, "amount")}, {"退款原因", Store.text(f, "reason")},
                {"申请时间", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((long) Store.number(f, "create_time") * 1000))}};
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("msgName", row[0]);
            o.addProperty("info", row[1]);
            msg.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("refund_msg", msg);
        data.addProperty("refund_type", Store.text(f, "refund_type"));
        data.addProperty("prompt", "");
        data.addProperty("stageStr", Store.text(f, "stage"));
        return Ops.ok(data);
    }

    private static JsonObject mine(Req r) {
        JsonObject f = YetuServer.store.get("refunds", "order_entrant_refund_id", r.need("order_entrant_refund_id"), "退款不存在");
        if (!Store.text(f, "user_id").equals(Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "退款不存在");
        }
        return f;
    }

    /** A refund can be taken back only while it waits: it is gone, and the place can be refunded again. */
    private static JsonObject revoke(Req r) {
        JsonObject f = mine(r);
        if (!WAITING.equals(Store.text(f, "refund_type"))) {
            throw new Req.Fail(2, REFUNDED.equals(Store.text(f, "refund_type")) ? "退款已完成，不能撤销" : "退款已结束");
        }
        YetuServer.store.remove("refunds", x -> x == f);
        return Ops.ok();
    }

    /** The older registration list's refund: every place of the user's paid orders in a part. */
    private static JsonObject refundGroup(Req r) {
        String me = Store.text(r.user(), "user_id");
        String group = r.need("event_group_id");
        int done = 0;
        for (JsonObject order : YetuServer.store.all("orders", o -> me.equals(Store.text(o, "user_id"))
                && Store.has(o, "event_group_id_arr", group) && OrderOps.REGISTERED.equals(Store.text(o, "order_status")))) {
            JsonObject event = YetuServer.store.find("events", "event_id", Store.text(order, "event_id"));
            for (JsonElement e : order.getAsJsonArray("user_entrant_id_arr")) {
                JsonObject last = lastRefund(order, e.getAsString(), group);
                if ((last == null || REFUSED.equals(Store.text(last, "refund_type"))) && partCost(event, group) > 0) {
                    r.p.addProperty("reason", "报名列表申请退款");
                    refundFor(r, order, e.getAsString(), group, event);
                    done++;
                }
            }
        }
        if (done == 0) {
            throw new Req.Fail(2, "没有可退款的报名");
        }
        return Ops.ok();
    }

    /**
     * The user's registrations, one per part of an order (event_regist_status 2 registered and unpaid, 7 paid,
     * 3 cancelled; pay_flag 1 can be paid; refund_flag 1 can be refunded).
     */
    private static JsonObject registrations(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject order : s.all("orders", o -> me.equals(Store.text(o, "user_id")))) {
            JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
            for (JsonElement g : order.getAsJsonArray("event_group_id_arr")) {
                String group = g.getAsString();
                String status = Store.text(order, "order_status");
                JsonObject o = new JsonObject();
                o.addProperty("event_regist_id", Store.text(order, "order_id") + "_" + group);
                o.addProperty("event_regist_status", OrderOps.UNPAID.equals(status) ? "2" : OrderOps.CANCELLED.equals(status) ? "3" : "7");
                o.addProperty("event_status", eventStatus(event));
                o.addProperty("event_id", Store.text(event, "event_id"));
                o.addProperty("event_name", Store.text(event, "name"));
                o.addProperty("pay_flag", OrderOps.UNPAID.equals(status) ? "1" : "0");
                o.addProperty("pay_type_flag", "1");
                o.addProperty("refund_flag", OrderOps.REGISTERED.equals(status) && partCost(event, group) > 0
                        && "1".equals(EventOps.phase(event)) ? "1" : "0");
                for (JsonElement p : event.getAsJsonArray("parts")) {
                    if (group.equals(Store.text(p.getAsJsonObject(), "event_group_id"))) {
                        o.addProperty("event_group_name", Store.text(p.getAsJsonObject(), "name"));
                    }
                }
                o.addProperty("event_group_id", group);
                list.add(o);
            }
        }
        return Ops.ok(list);
    }

    private static String eventStatus(JsonObject event) {
        long days = (long) ((Store.number(event, "event_begin_time") - Double.parseDouble(Store.now())) / 86400);
        switch (EventOps.phase(event)) {
            case "3":
                return "比赛进行中";
            case "4":
                return "比赛已结束";
            default:
                return "离比赛开始还有" + Math.max(days, 0) + "天";
        }
    }

    /** The insurance of an order's entrants, by insurance (with each insured entrant's state). */
    private static JsonObject insurance(Req r) {
        Store s = YetuServer.store;
        JsonObject order = s.get("orders", "order_id", r.need("order_id"), "订单不存在");
        String asker = r.str("user_id");
        if (!asker.equals(Store.text(order, "user_id")) && OrderShareOps.shareWith(order, asker) == null) {
            throw new Req.Fail(2, "订单不存在");
        }
        JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
        JsonArray groups = new JsonArray();
        for (JsonElement e : event.has("insurance") ? event.getAsJsonArray("insurance") : new JsonArray()) {
            JsonObject ins = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonObject x : s.all("extras", x -> Store.text(order, "order_id").equals(Store.text(x, "order_id"))
                    && Store.text(ins, "case_name").equals(Store.text(x, "case_name")))) {
                JsonObject entrant = s.find("entrants", "user_entrant_id", Store.text(x, "user_entrant_id"));
                boolean paid = !OrderOps.UNPAID.equals(Store.text(x, "order_status"));
                JsonObject o = new JsonObject();
                o.addProperty("user_entrant_id", Store.text(x, "user_entrant_id"));
                o.addProperty("name", Store.text(entrant, "name"));
                o.addProperty("app_ins_status", paid ? "1" : "0");
                o.addProperty("status_text", paid ? "已投保" : "待支付");
                o.addProperty("PolicyNo", paid ? "P" + Store.text(x, "extra_id") : "");
                o.addProperty("StartTime", Store.text(event, "event_begin_time"));
                o.addProperty("pdfUrl", "");
                o.addProperty("error", "");
                items.add(o);
            }
            if (items.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("name", Store.text(ins, "name"));
                g.addProperty("ins_unit_cost", Store.text(ins, "unit_cost"));
                g.addProperty("des_url", Store.text(ins, "des_url"));
                g.addProperty("service_tel", Store.text(ins, "service_tel"));
                g.add("items", items);
                groups.add(g);
            }
        }
        return Ops.ok(groups);
    }

    /**
     * Insurance (ins_entrant: case_name and the entrants) or extra services (event_opt_serve_arr: id and the
     * order entrants) bought for a paid order's entrants: a new payment for them, paid by an order id of its own (that of
     * the order it adds to is paid_order_id), unpaid while it costs anything.
     */
    private static JsonObject buyMore(Req r) {
        Store s = YetuServer.store;
        JsonObject order = OrderOps.order(r);
        if (!OrderOps.REGISTERED.equals(Store.text(order, "order_status"))) {
            throw new Req.Fail(2, "该订单不能加购");
        }
        JsonObject event = s.find("events", "event_id", Store.text(order, "event_id"));
        JsonArray bought = new JsonArray();
        double cost = 0;
        for (JsonElement e : r.array("ins_entrant")) {
            JsonObject ins = find(event, "insurance", "case_name", Store.text(e.getAsJsonObject(), "case_name"));
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("user_entrant_id")) {
                if (!Store.has(order, "user_entrant_id_arr", id.getAsString()) || insured(order, id.getAsString()) != null) {
                    throw new Req.Fail(2, "报名人不能投保");
                }
                bought.add(extra(order, id.getAsString(), "case_name", Store.text(ins, "case_name"), Store.number(ins, "unit_cost")));
                cost += Store.number(ins, "unit_cost");
            }
        }
        for (JsonElement e : r.array("event_opt_serve_arr")) {
            JsonObject serve = find(event, "opt_serve", "event_opt_serve_id", Store.text(e.getAsJsonObject(), "id"));
            JsonArray who = e.getAsJsonObject().has("order_entrant") ? e.getAsJsonObject().getAsJsonArray("order_entrant") : new JsonArray();
            for (JsonElement id : who) {
                if (!Store.has(order, "user_entrant_id_arr", id.getAsString())) {
                    throw new Req.Fail(2, "报名人不存在");
                }
                bought.add(extra(order, id.getAsString(), "event_opt_serve_id", Store.text(serve, "event_opt_serve_id"), Store.number(serve, "price")));
                cost += Store.number(serve, "price");
            }
        }
        if (bought.size() == 0) {
            throw new Req.Fail(2, "请选择报名人");
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("user_id", Store.text(order, "user_id"));
        pay.addProperty("paid_order_id", Store.text(order, "order_id"));
        pay.addProperty("final_cost", String.format("%.2f", cost));
        pay.addProperty("order_status", cost > 0 ? OrderOps.UNPAID : OrderOps.REGISTERED);
        s.add("payments", "order_id", pay);
        for (JsonElement b : bought) {
            b.getAsJsonObject().addProperty("payment_id", Store.text(pay, "order_id"));
            b.getAsJsonObject().addProperty("order_status", Store.text(pay, "order_status"));
            s.add("extras", "extra_id", b.getAsJsonObject());
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", Store.text(pay, "order_id"));
        data.addProperty("final_cost", Store.text(pay, "final_cost"));
        data.addProperty("base_cost", Store.text(pay, "final_cost"));
        data.addProperty("relief", "0");
        data.addProperty("it_b_pay", "30m");
        data.addProperty("event_name", Store.text(event, "name"));
        data.addProperty("unit_flag", "0");
        data.addProperty("ins_status", "0");
        return Ops.ok(data);
    }

    private static JsonObject find(JsonObject event, String list, String field, String value) {
        for (JsonElement e : event.has(list) ? event.getAsJsonArray(list) : new JsonArray()) {
            if (value.equals(Store.text(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new Req.Fail(2, "服务不存在");
    }

    private static JsonObject extra(JsonObject order, String entrant, String field, String value, double price) {
        JsonObject x = new JsonObject();
        x.addProperty("order_id", Store.text(order, "order_id"));
        x.addProperty("user_entrant_id", entrant);
        x.addProperty(field, value);
        x.addProperty("price", String.valueOf(price));
        return x;
    }

    /** The team name (league_name) an order registers under. */
    private static JsonObject teamName(Req r) {
        JsonObject order = OrderOps.order(r);
        String name = r.need("league_name");
        if (name.length() < 2) {
            throw new Req.Fail(2, "名称至少两个字");
        }
        order.addProperty("league_name", name);
        return Ops.ok();
    }

    /**
     * An outing's order (event_level 9, as ofmy/ActivityApplyDetailChuYou reads it): its state as the order list gives
     * it and in words, when payment ends (it_b_pay), the fee per entrant (cost_items), the organizer to call, whether
     * to review it, and its entrants, each in the order's state (riding_order_single_status 0 to pay, 1 registered,
     * 2 cancelled).
     */
    private static JsonObject ridingOrder(Req r) {
        JsonObject order = OrderOps.order(r);
        JsonObject event = YetuServer.store.find("events", "event_id", Store.text(order, "event_id"));
        JsonObject o = new JsonObject();
        o.addProperty("order_id", Store.text(order, "order_id"));
        o.addProperty("riding_id", Store.text(event, "event_id"));
        o.addProperty("name", Store.text(event, "name"));
        o.addProperty("final_cost", Store.text(order, "final_cost"));
        o.addProperty("riding_order_status", OrderOps.ridingStatus(order));
        o.addProperty("sub_order_status_text", OrderOps.status(order));
        o.addProperty("it_b_pay", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(((long) Store.number(order, "create_at") + 30 * 60) * 1000)));
        o.addProperty("pay_mode", "1");
        o.addProperty("create_at", Store.text(order, "create_at"));
        o.addProperty("opinion_flag", OrderOps.toReview(order, Store.text(order, "user_id")) ? "1" : "0");
        JsonObject sponsor = YetuServer.store.find("sponsors", "organizers_id", Store.text(event, "organizers_id"));
        o.addProperty("contact_name", sponsor == null ? "" : Store.text(sponsor, "sponsor_name"));
        o.addProperty("contact_tel", sponsor == null ? "" : Store.text(sponsor, "tel"));
        JsonArray ids = order.getAsJsonArray("user_entrant_id_arr");
        JsonObject cost = new JsonObject();
        cost.addProperty("num", String.valueOf(ids.size()));
        cost.addProperty("cost", Store.text(event.getAsJsonArray("parts").get(0).getAsJsonObject(), "cost"));
        JsonArray costs = new JsonArray();
        costs.add(cost);
        o.add("cost_items", costs);
        JsonArray entrants = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject stored = YetuServer.store.find("entrants", "user_entrant_id", id.getAsString());
            if (stored != null) {
                JsonObject entrant = new JsonObject();
                for (String field : new String[]{"name", "sex", "tel"}) {
                    entrant.addProperty(field, Store.text(stored, field));
                }
                entrant.addProperty("riding_order_single_status", OrderOps.ridingStatus(order));
                entrants.add(entrant);
            }
        }
        o.add("entrants", entrants);
        return Ops.ok(o);
    }
}
