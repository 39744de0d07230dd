// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "message" (chat
// messages between users and in clubs, the message center's counts of notices) that network.YeTuMsgClient and
// network.YetuClient send.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

final class MsgOps {
    private MsgOps() {
    }

    static void register() {
        Ops.on("message", "5", MsgOps::counts);
    }

    /** The unread notices of the user by kind (sys_id), with the newest one's text and time. */
    private static JsonObject counts(Req r) {
        String me = Store.text(r.user(), "user_id");
        Map<String, JsonObject> kinds = new TreeMap<String, JsonObject>();
        for (JsonObject n : YetuServer.store.all("notices", n -> me.equals(Store.text(n, "user_id")) && !n.has("read"))) {
            JsonObject kind = kinds.computeIfAbsent(Store.text(n, "sys_id"), k -> new JsonObject());
            kind.addProperty("sys_id", Store.text(n, "sys_id"));
            kind.addProperty("msg_num", String.valueOf((int) Store.number(kind, "msg_num") + 1));
            kind.addProperty("content", Store.text(n, "content"));
            kind.addProperty("create_time", Store.text(n, "create_time"));
        }
        JsonArray system = new JsonArray();
        kinds.values().forEach(system::add);
        JsonObject data = new JsonObject();
        data.add("system", system);
        return Ops.ok(data);
    }
}
