// Part of the stand-in for the app's server (see YetuServer): sharing an order with friends by their phone numbers
// (resource "event"): the friends an order is shared with, sending it again, taking a share back, and what the
// friend sees, as network.YetuClient sends them. A shared order shows in the friend's order list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OrderShareOps {
    private OrderShareOps() {
    }

    static void register() {
        Ops.on("event", "236", OrderShareOps::share);
        Ops.on("event", "237", OrderShareOps::cancel);
        Ops.on("event", "238", OrderShareOps::seenByFriend);
    }

    private static JsonArray shares(JsonObject order) {
        if (!order.has("shares")) {
            order.add("shares", new JsonArray());
        }
        return order.getAsJsonArray("shares");
    }

    /** The share of an order with a user (by the user's phone), or null. */
    static JsonObject shareWith(JsonObject order, String userId) {
        JsonObject user = YetuServer.store.find("users", "user_id", userId);
        if (user == null || Store.text(user, "phone").isEmpty() || !order.has("shares")) {
            return null;
        }
        for (JsonElement e : order.getAsJsonArray("shares")) {
            if (Store.text(user, "phone").equals(Store.text(e.getAsJsonObject(), "tel"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray shares, String tel) {
        for (JsonElement e : shares) {
            if (tel.equals(Store.text(e.getAsJsonObject(), "tel"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The owner shares the order with the friends of share_json (name, tel, tel_area_code), or with way "rewire"
     * sends it to them again; without share_json it answers whom the order is shared with.
     */
    private static JsonObject share(Req r) {
        JsonObject order = OrderOps.order(r);
        JsonArray shares = shares(order);
        for (JsonElement e : r.array("share_json")) {
            JsonObject friend = e.getAsJsonObject();
            String tel = Store.text(friend, "tel").replaceAll("\\s", "");
            if (Store.text(friend, "name").isEmpty() || tel.isEmpty()) {
                throw new Req.Fail(2, "请填写好友姓名和手机号");
            }
            if ("86".equals(Store.text(friend, "tel_area_code").replace("+", "")) && !tel.matches("1\\d{10}")) {
                throw new Req.Fail(2, "手机号格式不正确");
            }
            JsonObject share = find(shares, tel);
            if (share == null) {
                share = new JsonObject();
                share.addProperty("tel", tel);
                shares.add(share);
            } else if (!"rewire".equals(r.str("way"))) {
                throw new Req.Fail(2, tel + " 已共享过");
            }
            share.addProperty("name", Store.text(friend, "name"));
            share.addProperty("tel_area_code", Store.text(friend, "tel_area_code"));
            share.addProperty("created_time", Store.now());
            share.addProperty("rewire_flag", "rewire".equals(r.str("way")) ? "1" : "0");
            JsonObject user = YetuServer.store.find("users", "phone", tel);
            if (user != null) {
                Store.notice(Store.text(user, "user_id"), "103", Store.text(order, "user_id"), "好友向你共享了报名订单", "");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : shares) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("scan_time");
            list.add(o);
        }
        return Ops.ok(list);
    }

    /**
     * The owner takes back the shares of share_json; a friend (share_user_id: the owner) takes the shared order
     * out of the friend's list.
     */
    private static JsonObject cancel(Req r) {
        JsonObject order = YetuServer.store.get("orders", "order_id", r.need("order_id"), "订单不存在");
        String me = Store.text(r.user(), "user_id");
        JsonArray shares = shares(order);
        if (me.equals(Store.text(order, "user_id")) && r.p.has("share_json")) {
            for (JsonElement e : r.array("share_json")) {
                JsonObject share = find(shares, Store.text(e.getAsJsonObject(), "tel").replaceAll("\\s", ""));
                if (share == null) {
                    throw new Req.Fail(2, "没有共享给该好友");
                }
                shares.remove(share);
            }
            return Ops.ok();
        }
        JsonObject share = shareWith(order, me);
        if (share == null) {
            throw new Req.Fail(2, "订单不存在");
        }
        shares.remove(share);
        return Ops.ok();
    }

    /** What the friend an order was shared with sees: who shared it, when, and when the friend first looked. */
    private static JsonObject seenByFriend(Req r) {
        JsonObject order = YetuServer.store.get("orders", "order_id", r.need("order_id"), "订单不存在");
        JsonObject share = shareWith(order, Store.text(r.user(), "user_id"));
        if (share == null) {
            throw new Req.Fail(2, "订单不存在");
        }
        if (Store.text(share, "scan_time").isEmpty()) {
            share.addProperty("scan_time", Store.now());
        }
        JsonObject owner = YetuServer.store.find("users", "user_id", Store.text(order, "user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("name", Store.text(owner, "nickname"));
        data.addProperty("created_time", time(Store.text(share, "created_time")));
        data.addProperty("scan_time", time(Store.text(share, "scan_time")));
        return Ops.ok(data);
    }

    private static String time(String seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(seconds) * 1000));
    }
}
