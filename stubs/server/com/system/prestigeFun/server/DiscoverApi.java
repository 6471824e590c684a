/*
 * Part of the replacement backend: discovering users. The users matching a filter (user/screen_persion) and the
 * rankings (user/persion_board, user/ranking). The nearby users are HomeApi's user/persion_query with
 * orderCondition 4.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DiscoverApi {

    static void register(final Backend b) {
        // all users but the viewer: sex 0 any; nick_name containing name; scope 1 within 10 km of the viewer, 2 in
        // the city "province-city"; age from begin to end
        b.on("user/screen_persion", req -> {
            JSONObject me = b.find("persion", "id", req.get("persion_id"));
            int sex = req.getInt("sex", 0), scope = req.getInt("scope", 0);
            String name = req.get("name") == null ? "" : req.get("name");
            return HomeApi.page(HomeApi.rows(b, "persion", p -> p != me
                    && (sex == 0 || p.getIntValue("sex") == sex)
                    && String.valueOf(p.get("nick_name")).contains(name)
                    && (scope != 1 || me != null && HomeApi.distance(me, p) <= 10000)
                    && (scope != 2 || String.valueOf(req.get("city")).equals(p.getString("area")))
                    && p.getIntValue("age") >= req.getInt("begin", 0) && p.getIntValue("age") <= req.getInt("end", 0)),
                    req.getInt("pageIndex", 1), HomeApi::user);
        });
        b.on("user/persion_board", req -> HomeApi.page(board(b, req), req.getInt("pageIndex", 1), p -> p));
        // 1 {ranking: the user's place on the board, 0 when not on it; self_value}
        b.on("user/ranking", req -> {
            JSONObject data = new JSONObject();
            data.put("ranking", 0);
            data.put("self_value", "0");
            List<JSONObject> board = board(b, req);
            for (int i = 0; i < board.size(); i++) {
                if (board.get(i).getString("id").equals(req.get("id"))) {
                    data.put("ranking", i + 1);
                    data.put("self_value", board.get(i).getString(req.getInt("flag", 1) == 2 ? "token" : "capitalBalance"));
                }
            }
            return Backend.reply(1, data);
        });
    }

    /**
     * flag 1 charm: the coins that each user received (ended chats and calls, gifts); 2 rich: the coins that each
     * spent; time_type 1 all time, 2 this month, 3 this week, 4 today. Most first, those with none left out; the
     * value in capitalBalance (charm) or token (rich), as the app shows them.
     */
    private static List<JSONObject> board(Backend b, Backend.Request req) {
        int type = req.getInt("time_type", 1);
        LocalDate today = LocalDate.now();
        String from = type == 2 ? today.withDayOfMonth(1).toString() : type == 3 ? today.with(DayOfWeek.MONDAY).toString()
                : type == 4 ? today.toString() : "";
        boolean rich = req.getInt("flag", 1) == 2;
        String role = rich ? "buy_id" : "sell_id";
        Map<String, Integer> coins = new HashMap<>();
        for (JSONObject r : HomeApi.rows(b, "chat_record", r -> r.getIntValue("state") == 1 && r.getString("finish_date").compareTo(from) >= 0)) {
            coins.merge(r.getString(role), r.getIntValue("token"), Integer::sum);
        }
        for (JSONObject r : HomeApi.rows(b, "give_present", r -> r.getString("create_date").compareTo(from) >= 0)) {
            coins.merge(r.getString(role), b.find("present", "id", r.get("present_id")).getIntValue("price"), Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : HomeApi.rows(b, "persion", p -> coins.getOrDefault(p.getString("id"), 0) > 0)) {
            JSONObject row = HomeApi.user(p);
            row.put(rich ? "token" : "capitalBalance", coins.get(p.getString("id")));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject row) -> -coins.get(row.getString("id"))));
        return rows;
    }
}
