// Part of the stand-in for the app's server (see YetuServer): the operations of the resource "league" (clubs and
// triathlon teams, their members, the boards) that network.YetuClient sends.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class LeagueOps {
    private LeagueOps() {
    }

    static void register() {
        Ops.on("league", "29,128", LeagueOps::board);
    }

    /**
     * The board. Riding (rank_type 1 points, 2 km of tracks in time_range "2024" or "2024-05"): category 3 ranks
     * the clubs, 1 and 2 the riders of that sex. Triathlon (rank_type 3, and 4 answered as a bare array): the
     * athletes of the sex in category (3: all) by points.
     */
    private static JsonObject board(Req r) {
        Store s = YetuServer.store;
        String me = r.str("user_id");
        String category = r.str("category");
        boolean byKm = "2".equals(r.str("rank_type"));
        String period = r.str("time_range");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        boolean triathlon = r.num("rank_type", 1) >= 3;
        boolean clubs = "3".equals(category) && !triathlon;
        if (clubs) {
            for (JsonObject c : s.all("clubs", c -> "1".equals(Store.text(c, "league_type")))) {
                double grade = 0;
                for (com.google.gson.JsonElement m : c.getAsJsonArray("members")) {
                    JsonObject u = s.find("users", "user_id", m.getAsString());
                    grade += u == null ? 0 : byKm ? km(u, period) : Store.number(u, "points");
                }
                JsonObject row = row(Store.text(c, "name"), Store.text(c, "icon_url"), grade);
                row.addProperty("league_id", Store.text(c, "league_id"));
                row.addProperty("member_num", String.valueOf(c.getAsJsonArray("members").size()));
                row.addProperty("self_flag", Store.has(c, "members", me) ? "1" : "0");
                rows.add(row);
            }
        } else {
            boolean bySex = "1".equals(category) || "2".equals(category);
            for (JsonObject u : s.all("users", u -> !bySex || category.equals(Store.text(u, "sex")))) {
                String id = Store.text(u, "user_id");
                JsonObject row = row(Store.text(u, "nickname"), Store.text(u, "icon_url"), byKm ? km(u, period) : Store.number(u, "points"));
                row.addProperty("user_id", id);
                row.addProperty("province", Store.text(u, "location_province"));
                row.addProperty("city", Store.text(u, "location_city"));
                row.addProperty("event_num", String.valueOf(s.all("orders", o -> id.equals(Store.text(o, "user_id"))).size()));
                row.addProperty("route_num", String.valueOf(s.all("tracks", t -> id.equals(Store.text(t, "user_id"))).size()));
                row.addProperty("self_flag", id.equals(me) ? "1" : "0");
                row.addProperty("vip_flag", Store.text(u, "vip_flag"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Double.compare(Store.number(b, "grade"), Store.number(a, "grade")));
        JsonArray all = new JsonArray();
        JsonArray mine = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            row.addProperty("rank", String.valueOf(i + 1));
            String target = Store.text(row, clubs ? "league_id" : "user_id");
            List<JsonObject> likes = s.all("likes", l -> "board".equals(Store.text(l, "target")) && target.equals(Store.text(l, "target_id")));
            row.addProperty("like_num", String.valueOf(likes.size()));
            row.addProperty("like_flag", likes.stream().anyMatch(l -> me.equals(Store.text(l, "user_id"))) ? "1" : "0");
            row.addProperty("can_like", "1");
            all.add(row);
            if ("1".equals(Store.text(row, "self_flag"))) {
                mine.add(row);
            }
        }
        if ("4".equals(r.str("rank_type"))) {
            return Ops.ok(Ops.page(all, r, 20));
        }
        JsonObject data = new JsonObject();
        data.add("all_rank", Ops.page(all, r, 20));
        data.add("my_rank", mine);
        return Ops.ok(data);
    }

    private static JsonObject row(String name, String icon, double grade) {
        JsonObject row = new JsonObject();
        row.addProperty("name", name);
        row.addProperty("icon", icon);
        row.addProperty("image_url", icon);
        row.addProperty("grade", grade == Math.rint(grade) ? String.valueOf((long) grade) : String.format("%.1f", grade));
        return row;
    }

    /** The km of a user's tracks that started in the period ("2024", "2024-05" or "" for all). */
    static double km(JsonObject user, String period) {
        String id = Store.text(user, "user_id");
        double km = 0;
        for (JsonObject t : YetuServer.store.all("tracks", t -> id.equals(Store.text(t, "user_id")))) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis((long) Store.number(t, "start_time") * 1000);
            String year = String.valueOf(c.get(Calendar.YEAR));
            String month = String.format("%s-%02d", year, c.get(Calendar.MONTH) + 1);
            if (period.isEmpty() || period.equals(year) || period.equals(month)) {
                km += Store.number(t, "route_distance") / 1000;
            }
        }
        return km;
    }
}
