/*
 * Part of the replacement backend: invitations. An invitee is a user whose other_share (set at sign-up) is the
 * inviter's id; what an inviter earned from them are the rows {persion_id: inviter, invitee_id, money} of the table
 * invite_award. The reward parameters (user/award_parameter) are in SettingsApi.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class InviteApi {

    private static final int PAGE_SIZE = 10;

    static void register(final Backend b) {
        // 1 {size: the user's invitees, invite_money: what they earned}; 0 no such user
        b.on("user/invite_people", req -> {
            JSONObject p = b.find("persion", "id", req.get("id"));
            return p == null ? Backend.reply(0, null) : Backend.reply(1, invites(b, p));
        });
        // the users who invited anyone, flag 1 by money earned, 2 by invitees, most first; 0 an empty page
        b.on("user/award_people", req -> {
            final String key = req.getInt("flag", 1) == 2 ? "invite_sum" : "invite_money";
            List<JSONObject> ranks = new ArrayList<>();
            for (Object o : b.table("persion")) {
                JSONObject p = (JSONObject) o;
                JSONObject invites = invites(b, p);
                if (invites.getIntValue("size") > 0 || invites.getIntValue("invite_money") > 0) {
                    JSONObject row = new JSONObject();
                    row.put("id", p.get("id"));
                    row.put("nick_name", p.get("nick_name"));
                    row.put("photo", p.get("photo"));
                    row.put("invite_money", invites.get("invite_money"));
                    row.put("invite_sum", invites.get("size"));
                    ranks.add(row);
                }
            }
            ranks.sort(Comparator.comparingInt((JSONObject row) -> -row.getIntValue(key)));
            int from = (req.getInt("pageIndex", 1) - 1) * PAGE_SIZE;
            JSONArray page = new JSONArray();
            for (int i = Math.max(from, 0); i < ranks.size() && i < from + PAGE_SIZE; i++) {
                page.add(ranks.get(i));
            }
            return page.isEmpty() ? Backend.reply(0, null) : Backend.reply(1, page);
        });
    }

    private static JSONObject invites(Backend b, JSONObject p) {
        int size = 0;
        for (Object o : b.table("persion")) {
            if (p.getString("id").equals(((JSONObject) o).getString("other_share"))) {
                size++;
            }
        }
        int money = 0;
        for (Object o : b.table("invite_award")) {
            if (p.getString("id").equals(((JSONObject) o).getString("persion_id"))) {
                money += ((JSONObject) o).getIntValue("money");
            }
        }
        JSONObject invites = new JSONObject();
        invites.put("size", size);
        invites.put("invite_money", money);
        return invites;
    }
}
