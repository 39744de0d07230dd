// Part of the stand-in for the app's server (see YetuServer): a user's equipment (resource "user"): the kinds of
// equipment, the brands of a kind and the bike models of a brand (tables of the data file), and the user's bikes
// and clothing that network.YetuClient adds, renames, retires and deletes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class EquipOps {
    private EquipOps() {
    }

    static void register() {
        Ops.on("user", "203", r -> Ops.ok(Store.array(YetuServer.store.list("equip_types"))));
        Ops.on("user", "70", EquipOps::brands);
        Ops.on("user", "71", EquipOps::models);
        Ops.on("user", "72", EquipOps::add);
        Ops.on("user", "74", EquipOps::list);
        Ops.on("user", "75", EquipOps::retire);
        Ops.on("user", "76", EquipOps::delete);
        Ops.on("user", "78", EquipOps::change);
    }

    /** The brands of a kind of bike (equip_type): those of its models, each once, less 自定义 (the app lists it itself). */
    private static JsonObject brands(Req r) {
        String kind = r.need("equip_type");
        JsonArray list = new JsonArray();
        for (JsonObject m : YetuServer.store.all("bike_models", m -> kind.equals(Store.text(m, "equip_type"))
                && !"自定义".equals(Store.text(m, "brand")))) {
            JsonObject brand = new JsonObject();
            brand.addProperty("brand", Store.text(m, "brand"));
            if (!list.contains(brand)) {
                list.add(brand);
            }
        }
        return Ops.ok(list);
    }

    /** The bike models of a brand with their wheel sizes. */
    private static JsonObject models(Req r) {
        String brand = r.need("brand");
        return Ops.ok(Store.array(YetuServer.store.all("bike_models", m -> brand.equals(Store.text(m, "brand")))));
    }

    /**
     * A new piece of the user's equipment (name, equip_type, brand, diameter ...), with the wheel sizes (lunjing) of
     * the models of its brand and kind; answers its user_equipment_id.
     */
    private static JsonObject add(Req r) {
        JsonObject me = r.user();
        String name = r.need("name");
        String kind = r.need("equip_type");
        JsonObject e = new JsonObject();
        e.addProperty("user_id", Store.text(me, "user_id"));
        e.addProperty("name", name);
        e.addProperty("type", kind);
        e.addProperty("brand", r.str("brand"));
        e.addProperty("diameter", r.str("diameter"));
        JsonArray wheels = new JsonArray();
        for (JsonObject m : YetuServer.store.all("bike_models", m -> kind.equals(Store.text(m, "equip_type"))
                && r.str("brand").equals(Store.text(m, "brand")))) {
            wheels.addAll(m.getAsJsonArray("lunjing").deepCopy());
        }
        e.add("lunjing", wheels);
        e.addProperty("custom_flag", r.str("custom_flag").isEmpty() ? "0" : r.str("custom_flag"));
        e.addProperty("bike_type", r.str("bike_type"));
        e.addProperty("comeback_flag", "1");
        e.addProperty("image", "");
        e.addProperty("logo", "");
        e.addProperty("create_time", Store.now());
        YetuServer.store.add("equipment", "user_equipment_id", e);
        JsonObject answer = new JsonObject();
        answer.addProperty("data", Store.text(e, "user_equipment_id"));
        return answer;
    }

    /** A user's (target_id) equipment: in use first (comeback_flag 1), then the retired, newest first. */
    private static JsonObject list(Req r) {
        String id = Store.text(YetuServer.store.user(r.str("target_id").isEmpty() ? r.need("user_id") : r.str("target_id")), "user_id");
        List<JsonObject> all = YetuServer.store.all("equipment", e -> id.equals(Store.text(e, "user_id")));
        all.sort((a, b) -> {
            int used = Store.text(b, "comeback_flag").compareTo(Store.text(a, "comeback_flag"));
            return used != 0 ? used : Double.compare(Store.number(b, "create_time"), Store.number(a, "create_time"));
        });
        JsonArray list = new JsonArray();
        for (JsonObject e : all) {
            list.add(e.deepCopy());
        }
        return Ops.ok(list);
    }

    private static JsonObject mine(Req r) {
        JsonObject e = YetuServer.store.get("equipment", "user_equipment_id", r.need("user_equipment_id"), "装备不存在");
        if (!Store.text(e, "user_id").equals(Store.text(r.user(), "user_id"))) {
            throw new Req.Fail(2, "装备不存在");
        }
        return e;
    }

    /** come_back_type 1 takes a piece back into use, 0 retires it. */
    private static JsonObject retire(Req r) {
        JsonObject e = mine(r);
        String flag = r.need("come_back_type");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            throw new Req.Fail(2, "参数错误");
        }
        e.addProperty("comeback_flag", flag);
        return Ops.ok();
    }

    private static JsonObject delete(Req r) {
        JsonObject e = mine(r);
        YetuServer.store.remove("equipment", x -> x == e);
        return Ops.ok();
    }

    /** A new name or wheel size of a piece. */
    private static JsonObject change(Req r) {
        JsonObject e = mine(r);
        e.addProperty("name", r.need("name"));
        if (r.p.has("diameter")) {
            e.addProperty("diameter", r.str("diameter"));
        }
        return Ops.ok();
    }
}
