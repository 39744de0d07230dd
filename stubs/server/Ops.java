// Part of the stand-in for the app's server (see YetuServer): the table of operations (resource + type -> handler)
// and the answer's frame. Each handler reads the request and the store and returns the JSON the app's listeners
// read; a Req.Fail becomes a result other than 1 with its msg.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

final class Ops {
    private static final Map<String, Function<Req, JsonObject>> TABLE = new HashMap<String, Function<Req, JsonObject>>();

    static {
        UserOps.register();
        NewsOps.register();
        EventOps.register();
        OrderOps.register();
        PostOps.register();
        MsgOps.register();
        LeagueOps.register();
        RouteOps.register();
        CommentOps.register();
        AccountOps.register();
        FriendOps.register();
        EquipOps.register();
        ScoreOps.register();
        RefundOps.register();
        OrderShareOps.register();
        SponsorOps.register();
        GroupOps.register();
        MiscOps.register();
        ClubOps.register();
        RegistOps.register();
    }

    private Ops() {
    }

    static void on(String resource, String types, Function<Req, JsonObject> handler) {
        for (String type : types.split(",")) {
            TABLE.put(resource + ":" + type, handler);
        }
    }

    static JsonObject answer(String resource, Req req) {
        Function<Req, JsonObject> handler = TABLE.get(resource + ":" + req.type());
        try {
            if (handler == null) {
                throw new Req.Fail(2, "不支持的操作");
            }
            JsonObject answer = handler.apply(req);
            if (!answer.has("result")) {
                answer.addProperty("result", "1");
            }
            return answer;
        } catch (Req.Fail f) {
            JsonObject answer = new JsonObject();
            answer.addProperty("result", String.valueOf(f.code));
            answer.addProperty("msg", f.getMessage());
            return answer;
        }
    }

    /** One page of a list: page_index from 1, page_size (10 when not sent). */
    static JsonArray page(JsonArray list, Req r) {
        return page(list, r, 10);
    }

    static JsonArray page(JsonArray list, Req r, int pageSize) {
        int size = r.num("page_size", pageSize);
        int from = (Math.max(r.num("page_index", 1), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    static JsonObject ok() {
        return new JsonObject();
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }
}
