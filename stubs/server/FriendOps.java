// Part of the stand-in for the app's server (see YetuServer): finding friends (resource "league" and "user"): the
// phone book or Weibo friends a user hands in, which of them have accounts, the new friends among them, the
// recommended users and the user search of network.YetuClient and YeTuMsgClient.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class FriendOps {
    /** ads_type / account_type of the contacts: the phone book or Weibo. */
    private static final String PHONE = "1", WEIBO = "2";

    private FriendOps() {
    }

    static void register() {
        Ops.on("league", "19", FriendOps::upload);
        Ops.on("league", "201,33", FriendOps::found);
        Ops.on("league", "202", FriendOps::check);
        Ops.on("user", "42", FriendOps::newFriends);
        Ops.on("league", "10", FriendOps::recommended);
        Ops.on("league", "13", FriendOps::search);
    }

    /** The registered user a contact is: by phone number, or by the Weibo id bound or signed in with. */
    private static JsonObject account(String kind, String id) {
        Store s = YetuServer.store;
        if (id.isEmpty()) {
            return null;
        }
        if (PHONE.equals(kind)) {
            return s.find("users", "phone", id.replaceAll("[^0-9]", "").replaceFirst("^86(?=1\\d{10}$)", ""));
        }
        JsonObject bound = AccountOps.boundUser("4", id);
        if (bound != null) {
            return bound;
        }
        for (JsonObject u : s.all("users", u -> Store.text(u, "service_account").endsWith(":" + id))) {
            return u;
        }
        return null;
    }

    /** The id of a contact as handed in: its phone (tel) or its Weibo id. */
    private static String contactId(JsonObject c) {
        return Store.text(c, Store.text(c, "tel").isEmpty() ? "id" : "tel");
    }

    /** The user's phone book (ads_type 1: name and tel) or Weibo friends (2: id, name, icon_url), kept in place of the last ones. */
    private static JsonObject upload(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String kind = r.need("ads_type");
        JsonArray members = r.array("member_list");
        if (members.size() == 0) {
            throw new Req.Fail(2, "缺少参数 member_list");
        }
        List<JsonObject> old = s.all("contacts", c -> me.equals(Store.text(c, "user_id")) && kind.equals(Store.text(c, "ads_type")));
        s.remove("contacts", c -> me.equals(Store.text(c, "user_id")) && kind.equals(Store.text(c, "ads_type")));
        for (JsonElement e : members) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("user_id", me);
            c.addProperty("ads_type", kind);
            String id = contactId(c);
            c.addProperty("time", old.stream().filter(o -> id.equals(contactId(o))).map(o -> Store.text(o, "time"))
                    .findFirst().orElse(Store.now()));
            c.addProperty("seen", old.stream().anyMatch(o -> id.equals(contactId(o)) && "1".equals(Store.text(o, "seen"))) ? "1" : "0");
            s.list("contacts").add(c);
        }
        return Ops.ok();
    }

    private static List<JsonObject> contacts(String me, String kind) {
        return YetuServer.store.all("contacts", c -> me.equals(Store.text(c, "user_id")) && kind.equals(Store.text(c, "ads_type")));
    }

    /**
     * The contacts of a kind (ads_type) handed in before: those with an account (with the asker's follow as
     * friend_flag and new_flag 1 the first time they are shown) and those without.
     */
    private static JsonObject found(Req r) {
        String me = Store.text(r.user(), "user_id");
        String kind = r.need("ads_type");
        JsonArray account = new JsonArray();
        JsonArray noAccount = new JsonArray();
        for (JsonObject c : contacts(me, kind)) {
            JsonObject u = account(kind, contactId(c));
            if (u != null && !me.equals(Store.text(u, "user_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", Store.text(u, "user_id"));
                o.addProperty("nickname", Store.text(u, "nickname"));
                o.addProperty("icon_url", Store.text(u, "icon_url"));
                o.addProperty("source_name", Store.text(c, "name"));
                o.addProperty("friend_flag", YetuServer.store.follows(me, Store.text(u, "user_id")) ? "1" : "0");
                o.addProperty("new_flag", "1".equals(Store.text(c, "seen")) ? "0" : "1");
                c.addProperty("seen", "1");
                account.add(o);
            } else if (u == null) {
                JsonObject o = new JsonObject();
                o.addProperty("source_name", Store.text(c, "name"));
                o.addProperty("tel", contactId(c));
                o.addProperty("icon_url", Store.text(c, "icon_url"));
                noAccount.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("account", account);
        data.add("no_account", noAccount);
        return Ops.ok(data);
    }

    /**
     * Which of the phones (account_type 0) or Weibo ids (1) in account_list have accounts: friend_list those the
     * asker follows, regist_list the others.
     */
    private static JsonObject check(Req r) {
        String me = Store.text(r.user(), "user_id");
        String kind = "0".equals(r.need("account_type")) ? PHONE : WEIBO;
        JsonArray friends = new JsonArray();
        JsonArray registered = new JsonArray();
        for (JsonElement e : r.array("account_list")) {
            JsonObject u = account(kind, e.getAsString());
            if (u != null && !me.equals(Store.text(u, "user_id"))) {
                (YetuServer.store.follows(me, Store.text(u, "user_id")) ? friends : registered).add(e.getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.add("friend_list", friends);
        data.add("regist_list", registered);
        return Ops.ok(data);
    }

    /**
     * The new friends: contacts with an account whom the user does not follow, newest first (ads_type 2 from the
     * phone book, 1 from Weibo, as the list labels them); new_fans_num: fans the user does not follow back.
     */
    private static JsonObject newFriends(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        List<JsonObject> all = s.all("contacts", c -> me.equals(Store.text(c, "user_id")));
        all.sort((a, b) -> Double.compare(Store.number(b, "time"), Store.number(a, "time")));
        JsonArray list = new JsonArray();
        java.util.Set<String> listed = new java.util.HashSet<String>();
        for (JsonObject c : all) {
            JsonObject u = account(Store.text(c, "ads_type"), contactId(c));
            if (u != null && !me.equals(Store.text(u, "user_id")) && !s.follows(me, Store.text(u, "user_id"))
                    && listed.add(Store.text(u, "user_id"))) {
                JsonObject o = UserOps.brief(u, me);
                o.addProperty("ads_type", PHONE.equals(Store.text(c, "ads_type")) ? 2 : 1);
                o.addProperty("atten_time", Store.text(c, "time"));
                list.add(o);
            }
        }
        long fans = s.all("follows", f -> me.equals(Store.text(f, "target_id")) && !s.follows(me, Store.text(f, "user_id"))).size();
        JsonObject data = new JsonObject();
        data.addProperty("new_fans_num", String.valueOf(fans));
        data.add("list", Ops.page(list, r, 20));
        return Ops.ok(data);
    }

    /** Users to follow: those the asker does not follow yet, the most followed first. */
    private static JsonObject recommended(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        List<JsonObject> users = s.all("users", u -> !me.equals(Store.text(u, "user_id")) && !s.follows(me, Store.text(u, "user_id")));
        users.sort((a, b) -> Integer.compare(fans(b), fans(a)));
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            list.add(UserOps.brief(u, me));
        }
        return Ops.ok(Ops.page(list, r, 20));
    }

    private static int fans(JsonObject user) {
        String id = Store.text(user, "user_id");
        return YetuServer.store.all("follows", f -> id.equals(Store.text(f, "target_id"))).size();
    }

    /** The users whose nickname or account holds the keyword (but the asker). */
    private static JsonObject search(Req r) {
        String me = Store.text(r.user(), "user_id");
        String keyword = r.need("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject u : YetuServer.store.all("users", u -> !me.equals(Store.text(u, "user_id"))
                && (Store.text(u, "nickname").contains(keyword) || Store.text(u, "user_account").equals(keyword)))) {
            list.add(UserOps.brief(u, me));
        }
        return Ops.ok(Ops.page(list, r, 20));
    }
}
