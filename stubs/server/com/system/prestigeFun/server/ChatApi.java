/*
 * Part of the replacement backend: the chat between users. A user's profile as another user sees it (with whether
 * that user blocked the viewer; blocks are rows {persion_id: who blocks, other_id: who is blocked} of the table
 * black; the look is kept as a visit), the own profile (with MeApi's numbers), and the chat tag (table persionchat)
 * that the chat screen adds when it opens and deletes when it is left.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONObject;

class ChatApi {

    static void register(final Backend b) {
        // 1 the other user with otherIsBlack (the id of their block of self_id, 0 when none); 0 no such user
        b.on("user/otherPersionInfo", req -> {
            JSONObject other = profile(b, req.get("other_id"));
            if (other == null) {
                return Backend.reply(0, null);
            }
            int otherIsBlack = 0;
            for (Object row : b.table("black")) {
                JSONObject block = (JSONObject) row;
                if (block.getString("persion_id").equals(req.get("other_id")) && block.getString("other_id").equals(req.get("self_id"))) {
                    otherIsBlack = block.getIntValue("id");
                }
            }
            other.put("otherIsBlack", otherIsBlack);
            MeApi.visit(b, req.get("self_id"), req.get("other_id"));
            HomeApi.profile(b, other, req.get("self_id"));
            return Backend.reply(1, other);
        });
        // 1 the user; 0 no such user
        b.on("user/persionOne", req -> {
            JSONObject p = profile(b, req.get("id"));
            if (p != null) {
                MeApi.counts(b, p);
            }
            return p == null ? Backend.reply(0, null) : Backend.reply(1, p);
        });
        // 1 with the new tag's id
        b.on("user/chat_prevention", req -> {
            JSONObject tag = new JSONObject();
            tag.put("buy_id", req.getInt("buy_id", 0));
            tag.put("sell_id", req.getInt("sell_id", 0));
            return Backend.reply(1, b.insert("persionchat", tag).getIntValue("id"));
        });
        // 1 deleted; 0 no such tag
        b.on("user/delete_persionchat", req -> {
            JSONObject tag = b.find("persionchat", "id", req.get("id"));
            if (tag == null) {
                return Backend.reply(0, null);
            }
            b.table("persionchat").remove(tag);
            return Backend.reply(1, null);
        });
    }

    /** The user without the password, null if none. */
    private static JSONObject profile(Backend b, String id) {
        JSONObject p = b.find("persion", "id", id);
        if (p == null) {
            return null;
        }
        JSONObject user = (JSONObject) p.clone();
        user.remove("pwd");
        return user;
    }
}
