// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "user" about the
// account beside the profile (notes on other users, background picture, visitors, collections, follow notices,
// the main banners, user search, medals, bound accounts, real-name verification) that network.YetuClient sends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class AccountOps {
    /** The services an account can be bound to, by login_type, and the field of the bound list. */
    private static final String[][] SERVICES = {{"2", "wechat"}, {"3", "qq"}, {"4", "weibo"}, {"5", "facebook"},
            {"6", "twitter"}};
    /** auth_state: 0 none, 1 under review, 2 refused, 3 verified. */
    static final String AUTH_NONE = "0", AUTH_REVIEW = "1";

    private AccountOps() {
    }

    static void register() {
        Ops.on("user", "21", AccountOps::note);
        Ops.on("user", "24", AccountOps::background);
        Ops.on("user", "44", AccountOps::visitors);
        Ops.on("user", "50", AccountOps::collections);
        Ops.on("user", "67", AccountOps::followNotices);
        Ops.on("user", "68", AccountOps::dropFollowNotice);
        Ops.on("user", "81", AccountOps::collectedEvents);
        Ops.on("user", "200", r -> Ops.ok(Store.array(YetuServer.store.list("main_banners"))));
        Ops.on("user", "201", AccountOps::search);
        Ops.on("user", "202", AccountOps::clearNotices);
        Ops.on("user", "204", AccountOps::medals);
        Ops.on("user", "205", AccountOps::bind);
        Ops.on("user", "206", AccountOps::unbind);
        Ops.on("user", "207", r -> Ops.ok(bound(r.user())));
        Ops.on("user", "208", AccountOps::publicName);
        Ops.on("user", "209", AccountOps::certTypes);
        Ops.on("user", "210", AccountOps::submitAuth);
        Ops.on("user", "211", AccountOps::authInfo);
        Ops.on("user", "212", r -> Ops.ok(auth(r.user(), true)));
        Ops.on("user", "213", AccountOps::authCause);
    }

    /** The user's note name for another user (target_id). */
    private static JsonObject note(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String target = Store.text(s.user(r.need("target_id")), "user_id");
        s.remove("notes", n -> me.equals(Store.text(n, "user_id")) && target.equals(Store.text(n, "target_id")));
        JsonObject n = new JsonObject();
        n.addProperty("user_id", me);
        n.addProperty("target_id", target);
        n.addProperty("note_name", r.need("note_name"));
        s.list("notes").add(n);
        return Ops.ok();
    }

    /** The user's home page background (the file bgImg). */
    private static JsonObject background(Req r) {
        JsonObject user = r.user();
        if (r.files("bgImg").isEmpty()) {
            throw new Req.Fail(2, "缺少文件");
        }
        user.addProperty("bg_image_url", r.files("bgImg").get(0));
        return Ops.ok();
    }

    /** A look of one user (asker) at another's home page, kept as the visit the visitors list shows. */
    static void visit(String visitor, String visited) {
        Store s = YetuServer.store;
        if (visitor.isEmpty() || visitor.equals(visited) || s.find("users", "user_id", visitor) == null) {
            return;
        }
        s.remove("visits", v -> visitor.equals(Store.text(v, "visitor_id")) && visited.equals(Store.text(v, "user_id")));
        JsonObject v = new JsonObject();
        v.addProperty("user_id", visited);
        v.addProperty("visitor_id", visitor);
        v.addProperty("time", Store.now());
        s.list("visits").add(v);
    }

    static int visitorCount(String user) {
        return YetuServer.store.all("visits", v -> user.equals(Store.text(v, "user_id"))).size();
    }

    /** Who looked at the user's home page, the latest first (pages of 20). */
    private static JsonObject visitors(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        List<JsonObject> visits = s.all("visits", v -> me.equals(Store.text(v, "user_id")));
        visits.sort((a, b) -> Double.compare(Store.number(b, "time"), Store.number(a, "time")));
        JsonArray list = new JsonArray();
        for (JsonObject v : visits) {
            JsonObject visitor = s.find("users", "user_id", Store.text(v, "visitor_id"));
            if (visitor != null) {
                JsonObject o = UserOps.brief(visitor, me);
                o.addProperty("last_see_time", (long) Store.number(v, "time"));
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r, 20));
        return Ops.ok(data);
    }

    /** list_type 2: the event photos the user collected, 3: the news items, with their pictures as news_file_url too. */
    private static JsonObject collections(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        JsonArray list = new JsonArray();
        if ("2".equals(r.need("list_type"))) {
            for (JsonObject p : s.all("photos", p -> Store.has(p, "collectors", me))) {
                list.add(EventOps.photo(p, me));
            }
        } else {
            for (JsonObject n : s.all("news", n -> Store.has(n, "collectors", me))) {
                JsonObject item = NewsOps.listItem(n);
                item.add("news_file_url", item.get("images"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }

    /** The events the user collected, by start time. */
    private static JsonObject collectedEvents(Req r) {
        String me = Store.text(r.user(), "user_id");
        JsonArray list = new JsonArray();
        for (JsonObject e : EventOps.events(new Req(new JsonObject(), null))) {
            if (Store.has(e, "collectors", me)) {
                list.add(EventOps.item(e));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }

    /** The notices that someone followed the user (sys_id 109), newest first, as the new-fans list. */
    private static JsonObject followNotices(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        List<JsonObject> notices = s.all("notices", n -> me.equals(Store.text(n, "user_id")) && "109".equals(Store.text(n, "sys_id")));
        notices.sort((a, b) -> Double.compare(Store.number(b, "create_time"), Store.number(a, "create_time")));
        JsonArray list = new JsonArray();
        for (JsonObject n : notices) {
            JsonObject fan = s.find("users", "user_id", Store.text(n, "from_id"));
            if (fan != null) {
                JsonObject o = UserOps.brief(fan, me);
                o.addProperty("atten_time", Store.text(n, "create_time"));
                list.add(o);
            }
            n.addProperty("read", "1");
        }
        return Ops.ok(Ops.page(list, r, 20));
    }

    private static JsonObject dropFollowNotice(Req r) {
        String me = Store.text(r.user(), "user_id");
        String fan = r.need("friend_id");
        if (!YetuServer.store.remove("notices", n -> me.equals(Store.text(n, "user_id")) && "109".equals(Store.text(n, "sys_id"))
                && fan.equals(Store.text(n, "from_id")))) {
            throw new Req.Fail(2, "消息不存在");
        }
        return Ops.ok();
    }

    /** A page of the users whose nickname holds the keyword or whose account or phone number it is. */
    private static JsonObject search(Req r) {
        String me = r.str("user_id");
        String keyword = r.need("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject u : YetuServer.store.all("users", u -> Store.text(u, "nickname").contains(keyword)
                || Store.text(u, "user_account").equals(keyword) || Store.text(u, "phone").equals(keyword))) {
            list.add(UserOps.brief(u, me));
        }
        return Ops.ok(Ops.page(list, r, 20));
    }

    /** All the user's notices about posts (what the discover messages list) go. */
    private static JsonObject clearNotices(Req r) {
        String me = Store.text(r.user(), "user_id");
        YetuServer.store.remove("notices", n -> me.equals(Store.text(n, "user_id")) && !Store.text(n, "dynamic_id").isEmpty());
        return Ops.ok();
    }

    /** The medals a user (target_id) won in online events, the newest first. */
    private static JsonObject medals(Req r) {
        String id = Store.text(YetuServer.store.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id")), "user_id");
        List<JsonObject> medals = YetuServer.store.all("medals", m -> id.equals(Store.text(m, "user_id")));
        medals.sort((a, b) -> Double.compare(Store.number(b, "create_at"), Store.number(a, "create_at")));
        return Ops.ok(RouteOps.certified(medals));
    }

    /** The user an account of another service (login_type, its user id) is bound to, or null. */
    static JsonObject boundUser(String loginType, String openId) {
        for (JsonObject u : YetuServer.store.all("users", u -> u.has("bindings") && u.getAsJsonObject("bindings").has(loginType))) {
            if (openId.equals(Store.text(u.getAsJsonObject("bindings").getAsJsonObject(loginType), "open_id"))) {
                return u;
            }
        }
        return null;
    }

    /**
     * Binds an account to the user: login_type 0 a phone (username) with the SMS code sent to it (auth_code),
     * the others a service's user id (username) and nickname.
     */
    private static JsonObject bind(Req r) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        String type = r.need("login_type");
        String account = r.need("username");
        if ("0".equals(type)) {
            UserOps.checkCode(account, r.need("auth_code"));
            JsonObject other = s.find("users", "phone", account);
            if (other != null && other != me) {
                throw new Req.Fail(2, "该手机号已绑定其他账号");
            }
            me.addProperty("phone", account);
            me.addProperty("tel_account", account);
            return Ops.ok();
        }
        JsonObject other = boundUser(type, account);
        if (other != null && other != me) {
            throw new Req.Fail(2, "该账号已绑定其他用户");
        }
        if (!me.has("bindings")) {
            me.add("bindings", new JsonObject());
        }
        JsonObject b = new JsonObject();
        b.addProperty("open_id", account);
        b.addProperty("nickname", r.str("nickname"));
        me.getAsJsonObject("bindings").add(type, b);
        return Ops.ok();
    }

    /** Unbinds a service's account; the last account of the user stays. */
    private static JsonObject unbind(Req r) {
        JsonObject me = r.user();
        String type = r.need("login_type");
        JsonObject bindings = me.has("bindings") ? me.getAsJsonObject("bindings") : new JsonObject();
        if (!bindings.has(type)) {
            throw new Req.Fail(2, "该账号未绑定");
        }
        if (bindings.size() + (Store.text(me, "phone").isEmpty() ? 0 : 1) <= 1) {
            throw new Req.Fail(2, "至少保留一个账号");
        }
        bindings.remove(type);
        return Ops.ok();
    }

    /** The user's bound accounts: the phone and each service's nickname ("" when not bound). */
    private static JsonObject bound(JsonObject user) {
        JsonObject bindings = user.has("bindings") ? user.getAsJsonObject("bindings") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("tel", Store.text(user, "phone"));
        for (String[] service : SERVICES) {
            o.addProperty(service[1], bindings.has(service[0]) ? Store.text(bindings.getAsJsonObject(service[0]), "nickname") : "");
        }
        return o;
    }

    /** is_public_realname 1 shows the user's real name in the results, 0 hides it. */
    private static JsonObject publicName(Req r) {
        String flag = r.need("is_public_realname");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            throw new Req.Fail(2, "参数错误");
        }
        r.user().addProperty("is_public_realname", flag);
        return Ops.ok();
    }

    /** The kinds of certificate pictures an entrant can hand in. */
    private static JsonObject certTypes(Req r) {
        JsonObject data = new JsonObject();
        data.add("list", Store.array(YetuServer.store.list("cert_types")));
        return Ops.ok(data);
    }

    private static final String[] AUTH_FIELDS = {"cn_name", "en_first_name", "en_last_name", "tel", "email",
            "cert_type", "cert_num", "cert_file", "sex", "birth"};

    /** A real-name verification handed in (a Chinese or an English name, the certificate and its picture's key): under review. */
    private static JsonObject submitAuth(Req r) {
        JsonObject me = r.user();
        if (r.str("cn_name").isEmpty() && (r.str("en_first_name").isEmpty() || r.str("en_last_name").isEmpty())) {
            throw new Req.Fail(2, "请填写姓名");
        }
        r.need("cert_type");
        r.need("cert_num");
        r.need("cert_file");
        JsonObject auth = new JsonObject();
        for (String field : AUTH_FIELDS) {
            auth.addProperty(field, r.str(field));
        }
        // the ID card path sends the birthday as yyyy-MM-dd, the date picker as seconds: kept as seconds
        auth.addProperty("birth", Store.seconds(r.str("birth")));
        auth.addProperty("state", AUTH_REVIEW);
        auth.addProperty("time", Store.now());
        me.add("auth", auth);
        return Ops.ok();
    }

    static String authState(JsonObject user) {
        if (user.has("auth")) {
            return Store.text(user.getAsJsonObject("auth"), "state");
        }
        return "1".equals(Store.text(user, "vip_flag")) ? "3" : AUTH_NONE;
    }

    /** The last verification handed in (every field, the picture as its URL and its key), or a result 2. */
    private static JsonObject auth(JsonObject user, boolean needed) {
        if (!user.has("auth")) {
            if (needed) {
                throw new Req.Fail(2, "没有认证资料");
            }
            return null;
        }
        JsonObject auth = user.getAsJsonObject("auth");
        JsonObject o = new JsonObject();
        for (String field : AUTH_FIELDS) {
            o.addProperty(field, Store.text(auth, field));
        }
        o.addProperty("cert_file_key", Store.text(auth, "cert_file"));
        o.addProperty("cert_file", YetuServer.store.filesUrl + Store.text(auth, "cert_file"));
        return o;
    }

    /** cert_type 1 to 4 of a verification. */
    private static final String[] CERTS = {"身份证", "护照", "港澳通行证", "台胞证"};

    /** The verified data as rows of title and content (type 1: a picture). */
    private static JsonObject authInfo(Req r) {
        JsonObject a = auth(r.user(), true);
        JsonArray rows = new JsonArray();
        String name = Store.text(a, "cn_name").isEmpty() ? Store.text(a, "en_first_name") + " " + Store.text(a, "en_last_name")
                : Store.text(a, "cn_name");
        int cert = Math.max(0, Math.min(CERTS.length, (int) Store.number(a, "cert_type")) - 1);
        String certName = CERTS[cert];
        String[][] shown = {{"姓名", name, "0"}, {"手机号", Store.text(a, "tel").substring(Store.text(a, "tel").indexOf(' ') + 1), "0"}, {"证件类型", certName, "0"},
                {"证件号码", Store.text(a, "cert_num"), "0"}, {"证件照片", Store.text(a, "cert_file"), "1"}};
        for (String[] row : shown) {
            JsonObject o = new JsonObject();
            o.addProperty("title", row[0]);
            o.addProperty("content", row[1]);
            o.addProperty("type", row[2]);
            rows.add(o);
        }
        return Ops.ok(rows);
    }

    /** Why the verification was refused (or that it is under review). */
    private static JsonObject authCause(Req r) {
        JsonObject me = r.user();
        if (!me.has("auth")) {
            throw new Req.Fail(2, "没有认证资料");
        }
        JsonObject auth = me.getAsJsonObject("auth");
        JsonObject data = new JsonObject();
        data.addProperty("msg", AUTH_REVIEW.equals(Store.text(auth, "state")) ? "认证资料审核中" : Store.text(auth, "cause"));
        return Ops.ok(data);
    }
}
