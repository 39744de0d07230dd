// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "news" (the news tabs,
// lists and details, their comments and likes) that network.YetuClient sends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class NewsOps {
    private NewsOps() {
    }

    static void register() {
        Ops.on("news", "201", r -> Ops.ok(Store.array(YetuServer.store.list("news_tabs"))));
        Ops.on("news", "0", NewsOps::list);
        Ops.on("news", "209", NewsOps::videos);
    }

    /** A page of one tab's news (category_id is the tab's title), with the tab's recommended ones as banners. */
    private static JsonObject list(Req r) {
        Store s = YetuServer.store;
        String category = r.str("category_id");
        JsonArray list = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (JsonObject n : s.all("news", n -> category.isEmpty() || category.equals(Store.text(n, "category")))) {
            JsonObject item = n.deepCopy();
            item.addProperty("watch", Store.text(n, "watch").isEmpty() ? "0" : Store.text(n, "watch"));
            list.add(item);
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

    /** A page of the videos, newest first. */
    private static JsonObject videos(Req r) {
        java.util.List<JsonObject> videos = YetuServer.store.all("videos", v -> true);
        videos.sort((a, b) -> Double.compare(Store.number(b, "source_time"), Store.number(a, "source_time")));
        JsonObject data = new JsonObject();
        data.add("list", Ops.page(Store.array(videos), r));
        return Ops.ok(data);
    }
}
