// Part of the stand-in for the app's server (see YetuServer): the posts of the discover circle (dynamics) with
// their comments and likes, as network.YetuClient sends them (resources "event", "comment", "user").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

final class PostOps {
    private PostOps() {
    }

    static void register() {
        Ops.on("event", "202", PostOps::list);
        Ops.on("event", "4", r -> Ops.ok(Ops.page(posts(r), r)));
        Ops.on("event", "14", PostOps::detail);
        Ops.on("event", "0", PostOps::comment);
        Ops.on("event", "15", r -> like(r, "dynamic", post(r), "1".equals(r.need("status"))));
        Ops.on("event", "211", r -> like(r, "comment", YetuServer.store.get("comments", "comment_id",
                r.need("dynamic_comment_id"), "评论不存在"), "1".equals(r.need("like_type"))));
        Ops.on("user", "47", PostOps::delete);
        Ops.on("comment", "14", PostOps::comment);
        Ops.on("mark", "201", r -> like(r, "dynamic", post(r), "1".equals(r.need("status"))));
        Ops.on("event", "265,266", PostOps::publish);
        Ops.on("user", "15", PostOps::userPosts);
        Ops.on("user", "16", PostOps::userPost);
        Ops.on("user", "18", PostOps::deletePost);
        Ops.on("user", "19", PostOps::userPhotos);
    }

    /**
     * A new post of the user (on an event when event_id is sent): 265 with the pictures uploaded before under
     * their keys (file_list), 266 with a video's key (video). Answers its dynamic_id.
     */
    private static JsonObject publish(Req r) {
        Store s = YetuServer.store;
        JsonObject me = r.user();
        JsonArray files = new JsonArray();
        boolean video = "266".equals(r.type());
        if (video) {
            files.add(s.filesUrl + r.need("video"));
        } else {
            for (JsonElement key : r.array("file_list")) {
                files.add(s.filesUrl + key.getAsString());
            }
        }
        if (files.size() == 0 && r.str("content").isEmpty()) {
            throw new Req.Fail(2, "内容不能为空");
        }
        JsonObject post = new JsonObject();
        post.addProperty("user_id", Store.text(me, "user_id"));
        post.addProperty("content", r.str("content"));
        post.addProperty("create_time", Store.now());
        post.addProperty("file_type", video ? "2" : "1");
        post.add("file_url", files);
        JsonObject event = s.find("events", "event_id", r.str("event_id"));
        post.addProperty("event_id", event == null ? "" : Store.text(event, "event_id"));
        post.addProperty("event_name", event == null ? "" : Store.text(event, "name"));
        s.add("posts", "dynamic_id", post);
        JsonObject data = new JsonObject();
        data.addProperty("dynamic_id", Store.text(post, "dynamic_id"));
        return Ops.ok(data);
    }

    /** The user whose posts are asked for: target_id when sent, else user_id. */
    private static String owner(Req r) {
        return Store.text(YetuServer.store.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id")), "user_id");
    }

    /** A page of one user's posts, newest first. */
    private static JsonObject userPosts(Req r) {
        String owner = owner(r);
        List<JsonObject> posts = YetuServer.store.all("posts", p -> owner.equals(Store.text(p, "user_id")));
        posts.sort(Comparator.comparingDouble((JsonObject p) -> Store.number(p, "create_time")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : posts) {
            list.add(post(p, r.str("user_id")));
        }
        return Ops.ok(Ops.page(list, r));
    }

    /** One post as the user's post page reads it (its comments with user_news_comment_id). */
    private static JsonObject userPost(Req r) {
        JsonObject o = post(post(r), r.str("user_id"));
        for (JsonElement c : o.getAsJsonArray("news_comment_arr")) {
            c.getAsJsonObject().addProperty("user_news_comment_id", Store.text(c.getAsJsonObject(), "comment_id"));
        }
        o.addProperty("share_url", "");
        return Ops.ok(o);
    }

    /** One's own post goes, with its comments. */
    private static JsonObject deletePost(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String id = r.need("dynamic_id");
        if (!s.remove("posts", p -> id.equals(Store.text(p, "dynamic_id")) && me.equals(Store.text(p, "user_id")))) {
            throw new Req.Fail(2, "只能删除自己的动态");
        }
        s.remove("comments", c -> "dynamic".equals(Store.text(c, "target")) && id.equals(Store.text(c, "target_id")));
        return Ops.ok();
    }

    /** The pictures of a user's posts (the album), newest post first: one row per picture. */
    private static JsonObject userPhotos(Req r) {
        JsonArray photos = new JsonArray();
        for (JsonElement e : userPosts(r).getAsJsonArray("data")) {
            JsonObject p = e.getAsJsonObject();
            if ("1".equals(Store.text(p, "file_type"))) {
                for (JsonElement url : p.getAsJsonArray("file_url")) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("user_news_id", Store.text(p, "dynamic_id"));
                    photo.addProperty("image_url", url.getAsString());
                    photo.addProperty("content", Store.text(p, "content"));
                    photo.addProperty("comment_num", Store.text(p, "comment_num"));
                    photo.addProperty("like_num", Store.text(p, "like_num"));
                    photo.addProperty("like_flag", Store.text(p, "like_flag"));
                    photos.add(photo);
                }
            }
        }
        return Ops.ok(photos);
    }

    /** list_type 1: all posts, 2: posts of followed users; newest first, older than max_create_time / newer than since_create_time. */
    private static JsonObject list(Req r) {
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(posts(r), r));
        return Ops.ok(data);
    }

    /** The posts that pass the list's filters (and of one event, event_id), as the lists show them. */
    private static JsonArray posts(Req r) {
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
        return list;
    }

    private static JsonObject post(Req r) {
        return YetuServer.store.get("posts", "dynamic_id", r.need("dynamic_id"), "动态已删除");
    }

    /** A post with a page of its comments (newest first) and their total. */
    private static JsonObject detail(Req r) {
        JsonObject o = post(post(r), r.str("user_id"));
        o.add("news_comment_arr", Ops.page(o.getAsJsonArray("news_comment_arr"), r));
        return Ops.ok(o);
    }

    /** A comment on a post, or a reply to one of its comments (dynamic_comment_id); answers the comment. */
    private static JsonObject comment(Req r) {
        Store s = YetuServer.store;
        JsonObject post = post(r);
        JsonObject me = r.user();
        JsonObject c = new JsonObject();
        c.addProperty("target", "dynamic");
        c.addProperty("target_id", Store.text(post, "dynamic_id"));
        c.addProperty("user_id", Store.text(me, "user_id"));
        c.addProperty("content", r.need("content"));
        c.addProperty("create_time", Store.now());
        String replied = r.str("dynamic_comment_id");
        if (!replied.isEmpty()) {
            JsonObject to = s.get("comments", "comment_id", replied, "评论已删除");
            c.addProperty("reply_comment_id", replied);
            Store.notice(Store.text(to, "user_id"), "110", Store.text(me, "user_id"),
                    Store.text(me, "nickname") + " 回复了你：" + r.str("content"), Store.text(post, "dynamic_id"));
        }
        s.add("comments", "comment_id", c);
        Store.notice(Store.text(post, "user_id"), "110", Store.text(me, "user_id"),
                Store.text(me, "nickname") + " 评论了你的动态：" + r.str("content"), Store.text(post, "dynamic_id"));
        return Ops.ok(comment(c, Store.text(me, "user_id")));
    }

    /** Likes (on) or stops liking a post, comment or board row (target). */
    static JsonObject like(Req r, String target, JsonObject what, boolean on) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String id = Store.text(what, "dynamic".equals(target) ? "dynamic_id" : "comment".equals(target) ? "comment_id" : "id");
        s.remove("likes", l -> target.equals(Store.text(l, "target")) && id.equals(Store.text(l, "target_id")) && me.equals(Store.text(l, "user_id")));
        if (on) {
            JsonObject l = new JsonObject();
            l.addProperty("target", target);
            l.addProperty("target_id", id);
            l.addProperty("user_id", me);
            l.addProperty("time", Store.now());
            s.list("likes").add(l);
            if ("dynamic".equals(target)) {
                Store.notice(Store.text(what, "user_id"), "111", me, Store.text(r.user(), "nickname") + " 赞了你的动态", id);
            }
        }
        return Ops.ok();
    }

    /** target_type 1 deletes one's post, 2 one's comment. */
    private static JsonObject delete(Req r) {
        Store s = YetuServer.store;
        String me = Store.text(r.user(), "user_id");
        String id = r.need("target_id");
        boolean post = "1".equals(r.need("target_type"));
        if (!s.remove(post ? "posts" : "comments", o -> id.equals(Store.text(o, post ? "dynamic_id" : "comment_id"))
                && me.equals(Store.text(o, "user_id")))) {
            throw new Req.Fail(2, "只能删除自己的内容");
        }
        if (post) {
            s.remove("comments", c -> "dynamic".equals(Store.text(c, "target")) && id.equals(Store.text(c, "target_id")));
        }
        return Ops.ok();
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
        o.remove("forwarders");
        o.addProperty("forward_flag", Store.has(post, "forwarders", asker) ? 1 : 0);
        o.addProperty("user_news_num", String.valueOf(s.all("posts", p -> author.equals(Store.text(p, "user_id"))).size()));
        return o;
    }

    /** The comments on a target (dynamic, news, photo ...) newest first, with their authors and replied comments. */
    static JsonArray comments(String target, String targetId, String asker) {
        Store s = YetuServer.store;
        List<JsonObject> found = s.all("comments", c -> target.equals(Store.text(c, "target")) && targetId.equals(Store.text(c, "target_id")));
        found.sort(Comparator.comparingDouble((JsonObject c) -> Store.number(c, "create_time")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject c : found) {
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
