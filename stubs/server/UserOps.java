// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "user" (account,
// sign-in, SMS codes, profile, follows and fans, notices) that network.YetuClient sends, and the pages the profile
// links to (customer service, insurance, the app's download).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renrebex.login.Code;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class UserOps {
    private UserOps() {
    }

    static void register() {
        Ops.on("user", "0", UserOps::login);
        Ops.on("user", "1", UserOps::updateInfo);
        Ops.on("user", "2", UserOps::signUp);
        Ops.on("user", "3", r -> Ops.ok());
        Ops.on("user", "4", UserOps::sendToken);
        Ops.on("user", "5", UserOps::checkPhone);
        Ops.on("user", "7", UserOps::sendCode);
        Ops.on("user", "6", UserOps::resetPassword);
        Ops.on("user", "10", UserOps::changePassword);
        Ops.on("user", "9,14,20,82", r -> {
            JsonObject user = target(r);
            AccountOps.visit(r.str("user_id"), Store.text(user, "user_id"));
            return Ops.ok(profile(user, r.str("user_id")));
        });
        Ops.on("user", "11", r -> Ops.ok(Store.array(YetuServer.store.list("ads"))));
        Ops.on("user", "40", UserOps::fans);
        Ops.on("user", "41", UserOps::follow);
        Ops.on("user", "45", UserOps::notices);
    }

    /** Phone login (login_type 0: username is the phone, pwd encoded by Code); other services sign in by id. */
    private static JsonObject login(Req r) {
        Store s = YetuServer.store;
        JsonObject user;
        if ("0".equals(r.str("login_type"))) {
            user = s.find("users", "phone", r.need("username"));
            if (user == null) {
                throw new Req.Fail(2, "该手机号未注册");
            }
            if (!Store.text(user, "password").equals(Code.getInstance().cusDecode(r.need("pwd")))) {
                throw new Req.Fail(2, "密码错误");
            }
        } else {
            // another service's account: its id and login type name the user, a new one is made at first
            String account = r.need("login_type") + ":" + r.need("username");
            user = s.find("users", "service_account", account);
            if (user == null) {
                user = AccountOps.boundUser(r.str("login_type"), r.str("username"));
            }
            if (user == null) {
                user = newUser(r.str("nickname"));
                user.addProperty("service_account", account);
                user.addProperty("icon_url", r.str("icon_url"));
                user.addProperty("location_city", r.str("city"));
                user.addProperty("location_province", r.str("province"));
                user.addProperty("sex", r.str("sex"));
                user.addProperty("first_login", "1");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("user_id", Store.text(user, "user_id"));
        data.addProperty("first_login", user.has("first_login") ? Store.text(user, "first_login") : "0");
        user.addProperty("first_login", "0");
        data.addProperty("alias", Store.text(user, "user_id"));
        data.add("tag", new JsonArray());
        return Ops.ok(data);
    }

    private static JsonObject newUser(String nickname) {
        JsonObject user = new JsonObject();
        user.addProperty("nickname", nickname);
        user.addProperty("create_time", Store.now());
        YetuServer.store.add("users", "user_id", user);
        user.addProperty("user_account", Store.text(user, "user_id"));
        return user;
    }

    /** Sign-up with a phone, the SMS code the server sent and a password (encoded by Code). */
    private static JsonObject signUp(Req r) {
        Store s = YetuServer.store;
        String phone = r.need("username");
        checkCode(phone, r.need("auth_code"));
        if (s.find("users", "phone", phone) != null) {
            throw new Req.Fail(2, "该手机号已注册");
        }
        JsonObject user = newUser(r.str("nickname").isEmpty() ? phone : r.str("nickname"));
        user.addProperty("phone", phone);
        user.addProperty("tel_account", phone);
        user.addProperty("password", Code.getInstance().cusDecode(r.need("pwd")));
        JsonObject data = new JsonObject();
        data.addProperty("user_id", Store.text(user, "user_id"));
        data.addProperty("first_login", "1");
        return Ops.ok(data);
    }

    /** state 1: the phone has no account yet. */
    private static JsonObject checkPhone(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("state", YetuServer.store.find("users", "phone", r.need("username")) == null ? "1" : "0");
        return Ops.ok(data);
    }

    /** The SMS code is kept and printed on the console instead of being sent. */
    private static JsonObject sendCode(Req r) {
        String phone = r.need("username");
        String code = String.format("%06d", new Random().nextInt(1000000));
        YetuServer.store.codes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return Ops.ok();
    }

    static void checkCode(String phone, String code) {
        if (!code.equals(YetuServer.store.codes.get(phone))) {
            throw new Req.Fail(2, "验证码错误");
        }
    }

    private static JsonObject resetPassword(Req r) {
        String phone = r.need("username");
        checkCode(phone, r.need("auth_code"));
        JsonObject user = YetuServer.store.get("users", "phone", phone, "该手机号未注册");
        user.addProperty("password", Code.getInstance().cusDecode(r.need("pwd")));
        return Ops.ok();
    }

    private static JsonObject changePassword(Req r) {
        JsonObject user = r.user();
        if (!Store.text(user, "password").equals(r.need("pwd"))) {
            throw new Req.Fail(2, "原密码错误");
        }
        user.addProperty("password", r.need("new_pwd"));
        return Ops.ok();
    }

    /** Keeps the device token and push registration of the user. */
    private static JsonObject sendToken(Req r) {
        JsonObject user = r.user();
        user.addProperty("token", r.str("token"));
        user.addProperty("registration_id", r.str("registration_id"));
        return Ops.ok();
    }

    /** Profile fields the app sends (the avatar as the file icon); answers the profile. */
    private static JsonObject updateInfo(Req r) {
        JsonObject user = r.user();
        for (String field : new String[]{"nickname", "sex", "birthday", "height", "weight", "signature",
                "location_province", "location_city", "profession", "education", "income"}) {
            if (r.p.has(field)) {
                user.addProperty(field, r.str(field));
            }
        }
        if (!r.files("icon").isEmpty()) {
            user.addProperty("icon_url", r.files("icon").get(0));
        }
        return Ops.ok(profile(user, Store.text(user, "user_id")));
    }

    /** The user asked about: target_id when given, else the asking user. */
    private static JsonObject target(Req r) {
        return YetuServer.store.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id"));
    }

    /** A user's home page as the mine tab, the profile and the home pages read it. */
    static JsonObject profile(JsonObject user, String asker) {
        Store s = YetuServer.store;
        String id = Store.text(user, "user_id");
        JsonObject p = user.deepCopy();
        p.remove("password");
        p.remove("token");
        for (String field : new String[]{"nickname", "icon_url", "bg_image_url", "sex", "signature", "birthday",
                "location_city", "location_province", "tel_account", "user_account", "education", "income", "profession",
                "insurance_url"}) {
            if (!p.has(field)) {
                p.addProperty(field, "");
            }
        }
        for (String field : new String[]{"height", "weight"}) {
            if (Store.text(p, field).isEmpty()) {
                p.addProperty(field, "0");
            }
        }
        if (!p.has("is_public_realname")) {
            p.addProperty("is_public_realname", "1");
        }
        // the verified (3) real name, shown beside the nickname on one's own page and where it is made public
        JsonObject auth = user.has("auth") ? user.getAsJsonObject("auth") : new JsonObject();
        boolean shown = id.equals(asker) || !"0".equals(Store.text(p, "is_public_realname"));
        p.addProperty("user_name", shown && "3".equals(AccountOps.authState(user)) ? Store.text(auth, "cn_name") : "");
        p.addProperty("user_city", Store.text(user, "location_city"));
        p.addProperty("user_province", Store.text(user, "location_province"));
        p.addProperty("vip_flag", Store.text(user, "vip_flag").isEmpty() ? "0" : Store.text(user, "vip_flag"));
        p.addProperty("entry_flag", Store.text(user, "entry_flag").isEmpty() ? "0" : Store.text(user, "entry_flag"));
        p.addProperty("auth_state", AccountOps.authState(user));
        p.remove("auth");
        p.remove("bindings");
        p.addProperty("friend_num", s.all("follows", f -> id.equals(Store.text(f, "user_id"))).size());
        p.addProperty("fans_num", s.all("follows", f -> id.equals(Store.text(f, "target_id"))).size());
        int posts = s.all("posts", o -> id.equals(Store.text(o, "user_id"))).size();
        p.addProperty("user_news_num", posts);
        p.addProperty("total_dynamic", String.valueOf(posts));
        List<JsonObject> orders = s.all("orders", o -> id.equals(Store.text(o, "user_id")));
        // as the order list's 待支付 (list_type 1) and 待参赛 (3) tabs list them
        p.addProperty("unpaid_num", String.valueOf(s.all("orders", o -> OrderOps.listed(o, id, "1")).size()));
        p.addProperty("unjoined_num", String.valueOf(s.all("orders", o -> OrderOps.listed(o, id, "3")).size()));
        p.addProperty("unvalued_num", String.valueOf(orders.stream().filter(o -> OrderOps.toReview(o, id)).count()));
        p.addProperty("unaudited_num", "0");
        p.addProperty("event_regist_num", orders.size());
        p.addProperty("entry_times", String.valueOf(orders.size()));
        List<JsonObject> tracks = s.all("tracks", t -> id.equals(Store.text(t, "user_id")));
        double meters = 0;
        for (JsonObject t : tracks) {
            meters += Store.number(t, "route_distance");
        }
        p.addProperty("sum_distance", String.format("%.1f", meters / 1000));
        p.addProperty("route_num", String.valueOf(tracks.size()));
        p.addProperty("seen_me_num", AccountOps.visitorCount(id));
        p.addProperty("msg_num", s.all("notices", n -> id.equals(Store.text(n, "user_id")) && !n.has("read")).size());
        p.addProperty("new_achi", "");
        p.addProperty("sum_organizers_event", "0");
        JsonObject club = s.find("clubs", "leader_id", id);
        // "0": not in a club or triathlon team (the home page hides that row)
        p.addProperty("league_id", "0");
        p.addProperty("triathlon_id", "0");
        for (JsonObject c : s.all("clubs", c -> Store.has(c, "members", id))) {
            String kind = "2".equals(Store.text(c, "league_type")) ? "triathlon_id" : "league_id";
            p.addProperty(kind, Store.text(c, "league_id"));
            if ("league_id".equals(kind)) {
                p.addProperty("league", Store.text(c, "name"));
                p.addProperty("league_icon", Store.text(c, "icon_url"));
            }
        }
        p.addProperty("is_leader", club != null ? "1" : "0");
        p.addProperty("league_num", s.all("clubs", c -> Store.has(c, "members", id) && !"2".equals(Store.text(c, "league_type"))).size());
        p.addProperty("attent_flag", s.follows(asker, id) ? (s.follows(id, asker) ? "2" : "1") : "0");
        p.addProperty("friend_flag", id.equals(asker) ? "2" : s.follows(asker, id) && s.follows(id, asker) ? "1" : "0");
        p.addProperty("is_self", id.equals(asker) ? "1" : "0");
        p.addProperty("medal_num", String.valueOf(s.all("medals", m -> id.equals(Store.text(m, "user_id"))).size()));
        p.addProperty("achieve_flag", ScoreOps.claimed(id).isEmpty() ? "0" : "1");
        p.addProperty("opinion_flag", s.all("opinions", o -> id.equals(Store.text(o, "user_id"))).isEmpty() ? "0" : "1");
        // the home page's title counts: the rows of its 历史, 点评 and 装备 tabs
        p.addProperty("history_num", String.valueOf(ScoreOps.claimed(id).size()));
        p.addProperty("opinion_num", String.valueOf(s.all("opinions", o -> id.equals(Store.text(o, "user_id"))).size()));
        p.addProperty("equip_num", String.valueOf(s.all("equipment", e -> id.equals(Store.text(e, "user_id"))).size()));
        for (String page : MINE_PAGES) {
            p.addProperty(page + "_url", YetuServer.root + YetuServer.PAGES + page + "/" + id);
        }
        return p;
    }

    /** The pages of the mine tab, by their kind: the customer service, the insurance and the app's download (shared in the settings). */
    static final String[] MINE_PAGES = {"service", "insurance", "share_download"};

    /** A mine tab's page of the user (YetuServer.PAGES + kind/user_id), from what the store holds; null for another kind. */
    static String page(String kind, String id) {
        Store s = YetuServer.store;
        JsonObject user = s.find("users", "user_id", id);
        if (user == null) {
            return null;
        }
        List<JsonObject> orders = s.all("orders", o -> id.equals(Store.text(o, "user_id")));
        List<String> lines = new ArrayList<String>();
        switch (kind) {
            case "service":
                lines.add(Store.text(user, "nickname") + "，你好。积分 " + (long) Store.number(user, "points"));
                for (JsonObject o : orders) {
                    JsonObject event = s.find("events", "event_id", Store.text(o, "event_id"));
                    JsonObject sponsor = s.find("sponsors", "organizers_id", Store.text(event, "organizers_id"));
                    lines.add("订单 " + Store.text(o, "order_id") + "：" + Store.text(event, "name") + "，主办方 "
                            + Store.text(event, "organizer") + (sponsor == null ? "" : " " + Store.text(sponsor, "tel")));
                }
                return html("客服中心", lines, "<p><a href=\"wildtoh5://bridgeIntegralRule?comefrom=kefu_integral\">积分规则</a></p>");
            case "insurance":
                for (JsonObject event : s.all("events", e -> e.has("insurance"))) {
                    for (JsonElement e : event.getAsJsonArray("insurance")) {
                        JsonObject ins = e.getAsJsonObject();
                        lines.add(Store.text(event, "name") + "：" + Store.text(ins, "name") + " ¥" + Store.text(ins, "unit_cost")
                                + "/人，" + Store.text(ins, "insMsg") + "，客服电话 " + Store.text(ins, "service_tel"));
                    }
                }
                for (JsonObject o : orders) {
                    for (JsonObject x : s.all("extras", x -> Store.text(o, "order_id").equals(Store.text(x, "order_id"))
                            && !Store.text(x, "case_name").isEmpty())) {
                        lines.add("我的投保：" + Store.text(s.find("entrants", "user_entrant_id", Store.text(x, "user_entrant_id")), "name")
                                + "，订单 " + Store.text(o, "order_id") + "，" + (OrderOps.UNPAID.equals(Store.text(x, "order_status")) ? "待支付" : "已投保"));
                    }
                }
                return html("保险", lines, "");
            case "share_download":
                JsonObject version = s.data.has("version") ? s.data.getAsJsonObject("version") : new JsonObject();
                lines.add(Store.text(user, "nickname") + " 邀请你一起骑行");
                lines.add("Android 版 " + Store.text(version, "Version") + " " + Store.text(version, "log"));
                return html("下载 App", lines, "");
            default:
                return null;
        }
    }

    /** A page with its title, its lines of text and what follows them as it is (links). */
    static String html(String title, List<String> lines, String links) {
        StringBuilder body = new StringBuilder();
        for (String line : lines) {
            body.append("<p>").append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</p>");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
                + links + "</body></html>";
    }

    /** A user in the lists of follows, fans and recommended users. */
    static JsonObject brief(JsonObject user, String asker) {
        String id = Store.text(user, "user_id");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("friend_id", id);
        o.addProperty("nickname", Store.text(user, "nickname"));
        o.addProperty("icon_url", Store.text(user, "icon_url"));
        o.addProperty("signature", Store.text(user, "signature"));
        o.addProperty("sex", Store.text(user, "sex").isEmpty() ? "0" : Store.text(user, "sex"));
        o.addProperty("vip_flag", Store.text(user, "vip_flag").isEmpty() ? "0" : Store.text(user, "vip_flag"));
        boolean mine = YetuServer.store.follows(asker, id);
        o.addProperty("attent_flag", mine ? (YetuServer.store.follows(id, asker) ? 2 : 1) : 0);
        o.addProperty("is_self", id.equals(asker) ? "1" : "0");
        return o;
    }

    /** fans_type 1: whom the user (target_id) follows, 2: the user's fans; pages of 20. */
    private static JsonObject fans(Req r) {
        Store s = YetuServer.store;
        String id = Store.text(target(r), "user_id");
        boolean following = !"2".equals(r.str("fans_type"));
        JsonArray list = new JsonArray();
        for (JsonObject f : s.all("follows", f -> id.equals(Store.text(f, following ? "user_id" : "target_id")))) {
            JsonObject other = s.find("users", "user_id", Store.text(f, following ? "target_id" : "user_id"));
            if (other != null) {
                JsonObject o = brief(other, r.str("user_id"));
                o.addProperty("atten_time", Store.text(f, "time"));
                list.add(o);
            }
        }
        return Ops.ok(Ops.page(list, r, 20));
    }

    /** attent_flag 1 follows target_id, 2 stops following; answers the new attent_flag. */
    private static JsonObject follow(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String target = Store.text(s.user(r.need("target_id")), "user_id");
        if (me.equals(target)) {
            throw new Req.Fail(2, "不能关注自己");
        }
        if ("1".equals(r.need("attent_flag"))) {
            if (s.follows(me, target)) {
                throw new Req.Fail(2, "已经关注过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("user_id", me);
            f.addProperty("target_id", target);
            f.addProperty("time", Store.now());
            s.list("follows").add(f);
            Store.notice(target, "109", me, Store.text(s.user(me), "nickname") + " 关注了你", "");
        } else {
            s.remove("follows", f -> me.equals(Store.text(f, "user_id")) && target.equals(Store.text(f, "target_id")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("attent_flag", s.follows(me, target) ? (s.follows(target, me) ? 2 : 1) : 0);
        return Ops.ok(data);
    }

    /**
     * The notices about the user's posts (comments and likes of others), newest last: list_type 1 the unread ones,
     * 0 all, and the page listed is read.
     */
    private static JsonObject notices(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        boolean unread = "1".equals(r.str("list_type"));
        List<JsonObject> found = s.all("notices", n -> me.equals(Store.text(n, "user_id")) && !Store.text(n, "dynamic_id").isEmpty()
                && !(unread && n.has("read")));
        JsonArray list = new JsonArray();
        for (JsonObject n : found) {
            JsonObject from = s.find("users", "user_id", Store.text(n, "from_id"));
            JsonObject o = new JsonObject();
            o.addProperty("news_message_type", Store.text(n, "sys_id"));
            o.addProperty("dynamic_id", Store.text(n, "dynamic_id"));
            o.addProperty("user_id", Store.text(n, "from_id"));
            o.addProperty("icon_url", from == null ? "" : Store.text(from, "icon_url"));
            o.addProperty("nickname", from == null ? "" : Store.text(from, "nickname"));
            o.addProperty("content", Store.text(n, "content"));
            o.addProperty("file_url", "");
            o.addProperty("time", Store.text(n, "create_time"));
            o.addProperty("is_deleteded", "0");
            list.add(o);
        }
        if ("0".equals(r.str("list_type"))) {
            Ops.page(Store.array(found), r).forEach(n -> n.getAsJsonObject().addProperty("read", "1"));
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }
}
