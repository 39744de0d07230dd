// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "news" (the news tabs,
// lists and details, their comments and likes) that network.YetuClient sends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class NewsOps {
    private NewsOps() {
    }

    static void register() {
        Ops.on("news", "201", r -> Ops.ok(Store.array(YetuServer.store.list("news_tabs"))));
        Ops.on("news", "0", NewsOps::list);
        Ops.on("news", "209", NewsOps::videos);
        Ops.on("news", "4,19", NewsOps::detail);
        Ops.on("news", "200", NewsOps::collect);
        Ops.on("news", "5", NewsOps::like);
        Ops.on("news", "6,204", r -> comment(r, "news"));
        Ops.on("news", "17,207", r -> comment(r, "video"));
        Ops.on("news", "202,203", r -> Ops.ok(comments(r, "news")));
        Ops.on("news", "206", r -> Ops.ok(comments(r, "video")));
        Ops.on("news", "205", r -> delete(r, "news"));
        Ops.on("news", "208", r -> delete(r, "video"));
    }

    /** A news item (news_id) or a video (video_id): the stored one, or a result 2. */
    private static JsonObject item(Req r, String kind) {
        return "video".equals(kind) ? YetuServer.store.get("videos", "video_id", r.need("video_id"), "视频不存在")
                : YetuServer.store.get("news", "news_id", r.need("news_id"), "资讯不存在");
    }

    private static String kind(Req r) {
        return r.str("video_id").isEmpty() ? "news" : "video";
    }

    /** A news item's page (type 4; 19 a picture news' pictures), or a video's (19 with video_id). */
    private static JsonObject detail(Req r) {
        String kind = kind(r);
        JsonObject n = item(r, kind);
        String id = Store.text(n, kind + "_id");
        JsonObject o = n.deepCopy();
        o.remove("collectors");
        o.addProperty("is_collect", Store.has(n, "collectors", r.str("user_id")) ? "1" : "0");
        o.addProperty("comment_num", String.valueOf(YetuServer.store.all("comments", c -> kind.equals(Store.text(c, "target"))
                && id.equals(Store.text(c, "target_id"))).size()));
        o.addProperty("h5_url", Store.text(n, "url").isEmpty() ? YetuServer.root + YetuServer.PAGES + kind + "/" + id : Store.text(n, "url"));
        o.addProperty("imageUrl", Store.text(n, "image_url"));
        for (String field : new String[]{"sub_title", "source", "share_url", "image_url"}) {
            o.addProperty(field, Store.text(n, field));
        }
        o.add("images", images(n));
        JsonArray files = new JsonArray();
        for (JsonElement image : images(n)) {
            JsonObject f = new JsonObject();
            f.addProperty("file_url", image.getAsString());
            f.addProperty("content", Store.text(n, "title"));
            f.addProperty("source", Store.text(n, "source"));
            f.addProperty("original_flag", "0");
            files.add(f);
        }
        o.add("newsFileArr", files);
        return Ops.ok(o);
    }

    /** action 1 collects a news item, video or event photo (event_file_storage_id) for the user, 0 lets it go. */
    private static JsonObject collect(Req r) {
        JsonObject n = r.str("event_file_storage_id").isEmpty() ? item(r, kind(r))
                : YetuServer.store.get("photos", "photo_id", r.str("event_file_storage_id"), "图片不存在");
        String me = Store.text(r.user(), "user_id");
        if (!n.has("collectors")) {
            n.add("collectors", new JsonArray());
        }
        n.getAsJsonArray("collectors").remove(new JsonPrimitive(me));
        if ("1".equals(r.need("action"))) {
            n.getAsJsonArray("collectors").add(me);
        }
        return Ops.ok();
    }

    /** Likes a news or video comment (news_comment_id / video_comment_id); status 0 takes the like back. */
    private static JsonObject like(Req r) {
        String id = r.str("video_comment_id").isEmpty() ? r.need("news_comment_id") : r.str("video_comment_id");
        JsonObject c = YetuServer.store.get("comments", "comment_id", id, "评论已删除");
        return PostOps.like(r, "comment", c, !"0".equals(r.str("status")));
    }

    /** A comment on a news item or video, or a reply to one of its comments (reply_news_comment_id ...). */
    private static JsonObject comment(Req r, String kind) {
        Store s = YetuServer.store;
        JsonObject n = item(r, kind);
        JsonObject c = new JsonObject();
        c.addProperty("target", kind);
        c.addProperty("target_id", Store.text(n, kind + "_id"));
        c.addProperty("user_id", Store.text(r.user(), "user_id"));
        c.addProperty("content", r.need("content"));
        c.addProperty("create_time", Store.now());
        String replied = r.str("reply_" + kind + "_comment_id");
        if (!replied.isEmpty()) {
            s.get("comments", "comment_id", replied, "评论已删除");
            c.addProperty("reply_comment_id", replied);
        }
        s.add("comments", "comment_id", c);
        JsonObject data = row(c, kind, Store.text(c, "user_id"));
        data.addProperty("creat_time", Store.text(c, "create_time"));
        data.addProperty(kind + "_id", Store.text(c, "target_id"));
        return Ops.ok(data);
    }

    /** A comment as the news and video comment lists read it. */
    private static JsonObject row(JsonObject c, String kind, String asker) {
        JsonObject o = PostOps.comment(c, asker);
        if (o.has("dynamic_reply_comment_id")) {
            o.addProperty("reply_" + kind + "_comment_id", Store.text(o, "dynamic_reply_comment_id"));
            o.addProperty("reply_" + kind + "_content", Store.text(o, "reply_content"));
        }
        return o;
    }

    /** The comments of a news item or video: a page of all, newest first, and the most liked ones as hot. */
    private static JsonObject comments(Req r, String kind) {
        JsonObject n = item(r, kind);
        String me = r.str("user_id");
        JsonArray all = new JsonArray();
        List<JsonObject> hot = new ArrayList<JsonObject>();
        for (JsonElement e : PostOps.comments(kind, Store.text(n, kind + "_id"), me)) {
            JsonObject c = YetuServer.store.find("comments", "comment_id", Store.text(e.getAsJsonObject(), "comment_id"));
            JsonObject o = row(c, kind, me);
            all.add(o);
            if (Store.number(o, "like_num") > 0) {
                hot.add(o);
            }
        }
        hot.sort((a, b) -> Double.compare(Store.number(b, "like_num"), Store.number(a, "like_num")));
        JsonObject data = new JsonObject();
        data.add("new_comment", Ops.page(all, r));
        data.addProperty("new_comment_num", String.valueOf(all.size()));
        data.add("hot_comment", Store.array(hot.subList(0, Math.min(3, hot.size()))));
        data.addProperty("hot_comment_num", String.valueOf(Math.min(3, hot.size())));
        return data;
    }

    /** One's own comment on a news item or video goes (news_comment_id / video_comment_id). */
    private static JsonObject delete(Req r, String kind) {
        String me = Store.text(r.user(), "user_id");
        String id = r.need(kind + "_comment_id");
        if (!YetuServer.store.remove("comments", c -> id.equals(Store.text(c, "comment_id")) && me.equals(Store.text(c, "user_id")))) {
            throw new Req.Fail(2, "只能删除自己的评论");
        }
        return Ops.ok();
    }

    /** The page a news item's or video's h5_url shows: its title and text. */
    static String page(String kind, String id) {
        JsonObject n = YetuServer.store.find("video".equals(kind) ? "videos" : "news", kind + "_id", id);
        if (n == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(Store.text(n, "title")) + "</title></head><body><h1>"
                + escape(Store.text(n, "title")) + "</h1><p>" + escape(Store.text(n, "content")) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A page of one tab's news (category_id is the tab's title), with the tab's recommended ones as banners. */
    private static JsonObject list(Req r) {
        Store s = YetuServer.store;
        String category = r.str("category_id");
        JsonArray list = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (JsonObject n : s.all("news", n -> category.isEmpty() || category.equals(Store.text(n, "category")))) {
            list.add(listItem(n));
            if ("1".equals(Store.text(n, "recommend"))) {
                JsonObject banner = new JsonObject();
                banner.addProperty("news_id", Store.text(n, "news_id"));
                banner.addProperty("title", Store.text(n, "title"));
                banner.addProperty("image_url", Store.text(n, "image_url"));
                banner.addProperty("link", Store.text(n, "url"));
                banner.addProperty("type", 1);
                recommend.add(banner);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(list, r));
        data.add("recommend", recommend);
        return Ops.ok(data);
    }

    /** The URLs of a news item's pictures (files the server keeps). */
    private static JsonArray images(JsonObject n) {
        JsonArray urls = new JsonArray();
        for (JsonElement image : n.has("images") ? n.getAsJsonArray("images") : new JsonArray()) {
            urls.add(YetuServer.store.url(image.getAsString()));
        }
        return urls;
    }

    /** A news item as the lists show it. */
    static JsonObject listItem(JsonObject n) {
        JsonObject item = n.deepCopy();
        item.remove("collectors");
        item.add("images", images(n));
        item.addProperty("images_count", String.valueOf(item.getAsJsonArray("images").size()));
        item.addProperty("watch", Store.text(n, "watch").isEmpty() ? "0" : Store.text(n, "watch"));
        return item;
    }

    /** A page of the videos, newest first. */
    private static JsonObject videos(Req r) {
        java.util.List<JsonObject> videos = YetuServer.store.all("videos", v -> true);
        videos.sort((a, b) -> Double.compare(Store.number(b, "source_time"), Store.number(a, "source_time")));
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(Store.array(videos), r));
        return Ops.ok(data);
    }
}
