/*
 * Part of the replacement backend: settings. Online and invisible states, the blacklist, profile edits (editDate:
 * the keys sent merge into the user), the price limits of a level, accepting voice / video calls, the guardian
 * parameters.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class SettingsApi {

    static void register(final Backend b) {
        // online: 1 offline, 2 online
        b.on("user/onlineupdate", req -> set(b, req.get("id"), "online", req.getInt("online", 1)));
        b.on("user/update_hide", req -> set(b, req.get("persion_id"), "invisibility", req.getInt("invisibility", 0)));
        b.on("user/alowed_to_answer", req -> {
            JSONObject p = b.find("persion", "id", req.get("id"));
            if (p == null) {
                return Backend.reply(0, null);
            }
            p.put("voice_state", req.getInt("voice_state", 1));
            p.put("video_state", req.getInt("video_state", 1));
            return Backend.reply(1, null);
        });
        // the users that id blocked, each with the blacklist row's id in isBlack
        b.on("user/myblacklist", req -> {
            JSONArray list = new JSONArray();
            for (Object o : b.table("black")) {
                JSONObject row = (JSONObject) o;
                JSONObject other = b.find("persion", "id", row.get("other_id"));
                if (row.getString("persion_id").equals(req.get("id")) && other != null) {
                    JSONObject p = user(other);
                    p.put("isBlack", row.get("id"));
                    list.add(p);
                }
            }
            return Backend.reply(1, list);
        });
        b.on("user/del_black", req -> {
            JSONObject row = b.find("black", "id", req.get("id"));
            return Backend.reply(row != null && b.table("black").remove(row) ? 1 : 0, null);
        });
        // json: a part of a user with its id; answers the whole user
        b.on("user/editDate", req -> {
            JSONObject sent = JSON.parseObject(req.get("json"));
            JSONObject p = b.find("persion", "id", sent.get("id"));
            if (p == null) {
                return Backend.reply(0, null);
            }
            sent.remove("id");
            p.putAll(sent);
            Backend.toNim(p);
            return Backend.reply(1, user(p));
        });
        // the highest price and the price step of a level
        b.on("user/getcharge", req -> {
            JSONObject charge = b.find("charge", "level", req.get("level"));
            if (charge == null) {
                return Backend.reply(0, null);
            }
            JSONObject data = new JSONObject();
            data.put("high_gold", charge.get("high_gold"));
            data.put("charge_interval", charge.get("charge_interval"));
            return Backend.reply(1, data);
        });
        b.on("user/award_parameter", req -> b.table("award_parameter").isEmpty()
                ? Backend.reply(0, null) : Backend.reply(1, b.table("award_parameter").get(0)));
    }

    private static JSONObject set(Backend b, String id, String field, int value) {
        JSONObject p = b.find("persion", "id", id);
        if (p == null) {
            return Backend.reply(0, null);
        }
        p.put(field, value);
        return Backend.reply(1, null);
    }

    /** The user as the app gets it: no password. */
    private static JSONObject user(JSONObject p) {
        JSONObject user = (JSONObject) p.clone();
        user.remove("pwd");
        return user;
    }
}
