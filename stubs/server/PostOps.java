// Part of the stand-in for the app's server (see YetuServer): the posts of the discover circle (dynamics) with
// their comments and likes, as network.YetuClient sends them (resources "event", "comment", "user").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class PostOps {
    private PostOps() {
    }

    static void register() {
        Ops.on("event", "202", PostOps::list);
    }

    /** list_type 1: all posts, 2: posts of followed users; newest first, older than max_create_time / newer than since_create_time. */
    private static JsonObject list(Req r) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        boolean following = "2".equals(r.str("list_type"));
        double max = r.str("max_create_time").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(r.str("max_create_time"));
        double since = r.str("since_create_time").isEmpty() ? 0 : Double.parseDouble(r.str("since_create_time"));
        String event = r.str("event_id");
        List<JsonObject> posts = s.all("posts", p -> Store.number(p, "create_time") < max
                && Store.number(p, "create_time") > since
                && (event.isEmpty() || event.equals(Store.text(p, "event_id")))
                && (!following || s.follows(me, Store.text(p, "user_id"))));
        posts.sort(Comparator.comparingDouble((JsonObject p) -> Store.number(p, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : posts) {
            list.add(post(p, me));
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        return Ops.ok(data);
    }

    /** A post with its author, counts, the asker's like and follow, its comments and likers. */
    static JsonObject post(JsonObject post, String asker) {
        Store s = YetuServer.store;
        String id = Store.text(post, "dynamic_id");
        String author = Store.text(post, "user_id");
        JsonObject user = s.find("users", "user_id", author);
        JsonObject o = post.deepCopy();
        o.addProperty("nickname", user == null ? "" : Store.text(user, "nickname"));
        o.addProperty("icon_url", user == null ? "" : Store.text(user, "icon_url"));
        o.addProperty("vip_flag", user == null ? "0" : Store.text(user, "vip_flag"));
        o.addProperty("create_time", (int) Store.number(post, "create_time"));
        if (!o.has("file_url")) {
            o.add("file_url", new JsonArray());
        }
        if (!o.has("file_url_thumb")) {
            o.add("file_url_thumb", o.get("file_url").deepCopy());
        }
        // item_type 1: text and pictures, 3: a shared track (route_* fields)
        for (String[] d : new String[][]{{"file_type", "1"}, {"item_type", "1"}, {"type", "0"}, {"ad_flag", "0"},
                {"choiceness_flag", "0"}, {"event_id", ""}, {"event_name", ""}}) {
            if (!o.has(d[0])) {
                o.addProperty(d[0], d[1]);
            }
        }
        List<JsonObject> likes = s.all("likes", l -> "dynamic".equals(Store.text(l, "target")) && id.equals(Store.text(l, "target_id")));
        JsonArray likers = new JsonArray();
        boolean liked = false;
        for (JsonObject l : likes) {
            JsonObject liker = s.find("users", "user_id", Store.text(l, "user_id"));
            JsonObject m = new JsonObject();
            m.addProperty("usre_id", Store.text(l, "user_id"));
            m.addProperty("name", liker == null ? "" : Store.text(liker, "nickname"));
            m.addProperty("icon", liker == null ? "" : Store.text(liker, "icon_url"));
            m.addProperty("attent_flag", s.follows(asker, Store.text(l, "user_id")) ? "1" : "0");
            m.addProperty("time", Store.text(l, "time"));
            likers.add(m);
            liked |= asker.equals(Store.text(l, "user_id"));
        }
        o.add("like_member", likers);
        o.addProperty("like_num", likes.size());
        o.addProperty("like_flag", liked ? 1 : 0);
        JsonArray comments = comments("dynamic", id, asker);
        o.add("news_comment_arr", comments);
        o.addProperty("comment_num", comments.size());
        o.addProperty("attent_flag", s.follows(asker, author) ? "1" : "0");
        o.addProperty("self_flag", author.equals(asker) ? "1" : "0");
        o.addProperty("forward_flag", 0);
        o.addProperty("user_news_num", String.valueOf(s.all("posts", p -> author.equals(Store.text(p, "user_id"))).size()));
        return o;
    }

    /** The comments on a target (dynamic, news, photo ...) oldest first, with their authors and replied comments. */
    static JsonArray comments(String target, String targetId, String asker) {
        Store s = YetuServer.store;
        JsonArray out = new JsonArray();
        for (JsonObject c : s.all("comments", c -> target.equals(Store.text(c, "target")) && targetId.equals(Store.text(c, "target_id")))) {
            out.add(comment(c, asker));
        }
        return out;
    }

    static JsonObject comment(JsonObject c, String asker) {
        Store s = YetuServer.store;
        String id = Store.text(c, "comment_id");
        JsonObject user = s.find("users", "user_id", Store.text(c, "user_id"));
        JsonObject o = new JsonObject();
        o.addProperty("dynamic_comment_id", id);
        o.addProperty("comment_id", id);
        o.addProperty("dynamic_id", Store.text(c, "target_id"));
        o.addProperty("user_id", Store.text(c, "user_id"));
        o.addProperty("nickname", user == null ? "" : Store.text(user, "nickname"));
        o.addProperty("icon_url", user == null ? "" : Store.text(user, "icon_url"));
        o.addProperty("vip_flag", user == null ? "0" : Store.text(user, "vip_flag"));
        o.addProperty("content", Store.text(c, "content"));
        o.addProperty("create_time", Store.text(c, "create_time"));
        o.addProperty("self_flag", Store.text(c, "user_id").equals(asker) ? "1" : "0");
        List<JsonObject> likes = s.all("likes", l -> "comment".equals(Store.text(l, "target")) && id.equals(Store.text(l, "target_id")));
        o.addProperty("like_num", likes.size());
        o.addProperty("like_flag", likes.stream().anyMatch(l -> asker.equals(Store.text(l, "user_id"))) ? 1 : 0);
        JsonObject replied = s.find("comments", "comment_id", Store.text(c, "reply_comment_id"));
        if (replied != null) {
            JsonObject to = s.find("users", "user_id", Store.text(replied, "user_id"));
            o.addProperty("dynamic_reply_comment_id", Store.text(replied, "comment_id"));
            o.addProperty("reply_user_id", Store.text(replied, "user_id"));
            o.addProperty("reply_nickname", to == null ? "" : Store.text(to, "nickname"));
            o.addProperty("reply_content", Store.text(replied, "content"));
            o.addProperty("reply_content_del_flag", "0");
        }
        return o;
    }
}
