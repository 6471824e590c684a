/*
 * Part of the replacement backend: the personal center. The own numbers that user/persionOne adds (follows and fans
 * from the table attention, income and spending from the ended chats of chat_record, the visitors: table visit,
 * persion_id looked at the profile of other_id, kept by user/otherPersionInfo), the following / fans lists, the skill
 * tags, the level table, the full profile and its album, my posts and their deletion.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MeApi {

    static void register(final Backend b) {
        b.on("user/label", req -> HomeApi.all(b, "skill"));
        b.on("user/level_list", req -> HomeApi.all(b, "level"));
        // flag 2: whom id follows; 3: who follows id; newest follow first
        b.on("user/friend", req -> {
            boolean fans = req.getInt("flag", 2) == 3;
            List<JSONObject> follows = HomeApi.newest(HomeApi.rows(b, "attention", f -> f.getString(fans ? "accept_id" : "persion_id").equals(req.get("id"))));
            return HomeApi.page(follows, req.getInt("pageIndex", 1), f -> HomeApi.user(b.find("persion", "id", f.get(fans ? "persion_id" : "accept_id"))));
        });
        b.on("user/selectByPersionId", req -> {
            JSONObject p = b.find("persion", "id", req.get("pid"));
            return p == null ? Backend.reply(0, null) : Backend.reply(1, HomeApi.user(p));
        });
        // takes the photo out of the user's album ("u1_u2"); 1 with the user; 0 no such user or photo
        b.on("user/delAlbum", req -> {
            JSONObject p = b.find("persion", "id", req.get("id"));
            String photos = p == null ? null : p.getString("album");
            List<String> album = new ArrayList<>(Arrays.asList(photos == null ? new String[0] : photos.split("_")));
            if (!album.remove(req.get("album"))) {
                return Backend.reply(0, null);
            }
            p.put("album", String.join("_", album));
            return Backend.reply(1, HomeApi.user(p));
        });
        b.on("bar/my_Dynamic", req -> HomeApi.page(HomeApi.posts(b, req.get("id")), req.getInt("pageIndex", 1), post -> HomeApi.bar(b, post, req.get("id"))));
        b.on("bar/deleteInvitation", req -> {
            JSONObject post = b.find("bar_invitation", "id", req.get("invitation_id"));
            return Backend.reply(post != null && b.table("bar_invitation").remove(post) ? 1 : 0, null);
        });
    }

    /** Adds the user's own numbers and visitors (newest visit first, each once). */
    static void counts(Backend b, JSONObject user) {
        String id = user.getString("id");
        user.put("caresize", HomeApi.rows(b, "attention", f -> f.getString("persion_id").equals(id)).size());
        user.put("fanssize", HomeApi.rows(b, "attention", f -> f.getString("accept_id").equals(id)).size());
        user.put("total_capital", HomeApi.rows(b, "chat_record", r -> r.getString("sell_id").equals(id) && r.getIntValue("state") == 1)
                .stream().mapToInt(r -> r.getIntValue("token")).sum());
        user.put("total_consumption", HomeApi.rows(b, "chat_record", r -> r.getString("buy_id").equals(id) && r.getIntValue("state") == 1)
                .stream().mapToInt(r -> r.getIntValue("token")).sum());
        JSONArray visitors = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject v : HomeApi.newest(HomeApi.rows(b, "visit", v -> v.getString("other_id").equals(id)))) {
            JSONObject visitor = b.find("persion", "id", v.get("persion_id"));
            if (visitor != null && !seen.contains(v.getString("persion_id"))) {
                seen.add(v.getString("persion_id"));
                visitors.add(HomeApi.user(visitor));
            }
        }
        user.put("readMePersions", visitors);
    }

    /** Keeps that viewer looked at the profile of other, unless it is the viewer's own. */
    static void visit(Backend b, String viewer, String other) {
        if (viewer != null && !viewer.equals(other)) {
            JSONObject v = new JSONObject();
            v.put("persion_id", Integer.parseInt(viewer));
            v.put("other_id", Integer.parseInt(other));
            b.insert("visit", v);
        }
    }
}
