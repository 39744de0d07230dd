// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "comment" on event
// photos (event_file_storage_id) and on stored routes (object_id), with their likes, replies and deletes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CommentOps {
    private CommentOps() {
    }

    static void register() {
        Ops.on("comment", "6,201", CommentOps::commentPhoto);
        Ops.on("comment", "200", CommentOps::photoComments);
        Ops.on("comment", "202", CommentOps::deletePhotoComment);
        Ops.on("comment", "15", r -> PostOps.like(r, "comment", YetuServer.store.get("comments", "comment_id",
                r.need("event_file_storage_comment_id"), "评论已删除"), !"0".equals(r.str("status"))));
        Ops.on("comment", "2", CommentOps::commentRoute);
        Ops.on("comment", "4", CommentOps::routeComments);
    }

    private static JsonObject photo(Req r) {
        return YetuServer.store.get("photos", "photo_id", r.need("event_file_storage_id"), "图片不存在");
    }

    /** A comment on an event photo, or a reply to one of its comments (event_file_storage_comment_id). */
    private static JsonObject commentPhoto(Req r) {
        Store s = YetuServer.store;
        JsonObject photo = photo(r);
        JsonObject c = new JsonObject();
        c.addProperty("target", "photo");
        c.addProperty("target_id", Store.text(photo, "photo_id"));
        c.addProperty("user_id", Store.text(r.user(), "user_id"));
        c.addProperty("content", r.need("content"));
        c.addProperty("create_time", Store.now());
        String replied = r.str("event_file_storage_comment_id");
        if (!replied.isEmpty()) {
            s.get("comments", "comment_id", replied, "评论已删除");
            c.addProperty("reply_comment_id", replied);
        }
        s.add("comments", "comment_id", c);
        return Ops.ok(row(c, Store.text(c, "user_id")));
    }

    /** A photo comment as the photo's comment list reads it. */
    private static JsonObject row(JsonObject c, String asker) {
        JsonObject o = PostOps.comment(c, asker);
        o.addProperty("event_file_storage_comment_id", Store.text(c, "comment_id"));
        o.addProperty("user_icon", Store.text(o, "icon_url"));
        if (o.has("dynamic_reply_comment_id")) {
            o.addProperty("reply_event_file_storage_comment_id", Store.text(o, "dynamic_reply_comment_id"));
            o.addProperty("reply_event_file_storage_comment_content", Store.text(o, "reply_content"));
        }
        return o;
    }

    /** list_type 1: the most liked comments (hot), 2: a page of all, newest first; with their total. */
    private static JsonObject photoComments(Req r) {
        String me = r.str("user_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : PostOps.comments("photo", Store.text(photo(r), "photo_id"), me)) {
            rows.add(row(YetuServer.store.find("comments", "comment_id", Store.text(e.getAsJsonObject(), "comment_id")), me));
        }
        int total = rows.size();
        if ("1".equals(r.str("list_type"))) {
            rows.removeIf(o -> Store.number(o, "like_num") == 0);
            rows.sort((a, b) -> Double.compare(Store.number(b, "like_num"), Store.number(a, "like_num")));
        }
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(Store.array(rows), r));
        data.addProperty("comment_total", String.valueOf(total));
        return Ops.ok(data);
    }

    private static JsonObject deletePhotoComment(Req r) {
        String me = Store.text(r.user(), "user_id");
        String id = r.need("event_file_storage_comment_id");
        if (!YetuServer.store.remove("comments", c -> id.equals(Store.text(c, "comment_id")) && me.equals(Store.text(c, "user_id")))) {
            throw new Req.Fail(2, "只能删除自己的评论");
        }
        return Ops.ok();
    }

    /** A comment (comment_type 0) on a stored route (object_id). */
    private static JsonObject commentRoute(Req r) {
        Store s = YetuServer.store;
        JsonObject route = s.get("routes", "route_id", r.need("object_id"), "线路不存在");
        JsonObject c = new JsonObject();
        c.addProperty("target", "route");
        c.addProperty("target_id", Store.text(route, "route_id"));
        c.addProperty("user_id", Store.text(r.user(), "user_id"));
        c.addProperty("content", r.need("content"));
        c.addProperty("create_time", Store.now());
        s.add("comments", "comment_id", c);
        return Ops.ok();
    }

    /** The comments on a stored route, newest first, with their authors. */
    private static JsonObject routeComments(Req r) {
        Store s = YetuServer.store;
        String id = Store.text(s.get("routes", "route_id", r.need("object_id"), "线路不存在"), "route_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : PostOps.comments("route", id, r.str("user_id"))) {
            JsonObject c = e.getAsJsonObject();
            JsonObject author = s.find("users", "user_id", Store.text(c, "user_id"));
            JsonObject o = new JsonObject();
            o.addProperty("content", Store.text(c, "content"));
            o.addProperty("create_time", (long) Store.number(c, "create_time"));
            o.addProperty("reviewer_nickname", Store.text(c, "nickname"));
            o.addProperty("reviewer_icon_url", Store.text(c, "icon_url"));
            o.addProperty("reviewer_city", author == null ? "" : Store.text(author, "location_city"));
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("comment_type", 0);
        data.addProperty("object_id", Long.parseLong(id));
        data.add("comment_list", Ops.page(list, r));
        return Ops.ok(data);
    }
}
