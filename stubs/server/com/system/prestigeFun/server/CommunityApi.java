/*
 * Part of the replacement backend: the community feed (posts of table bar_invitation, shown as HomeApi shows them),
 * the topics (table bar_motif), publishing a post (text with photos, or a voice with a topic) and the uploads that
 * posts carry (kept by Backend.saveFile).
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class CommunityApi {

    static void register(final Backend b) {
        // type 1 every post, 3 the posts of those whom the viewer follows, 2 the posts from the city area; newest first
        b.on("bar/bar_list", req -> {
            String viewer = req.get("persion_id");
            int type = req.getInt("type", 1);
            List<String> followed = new ArrayList<>();
            for (JSONObject f : HomeApi.rows(b, "attention", f -> f.getString("persion_id").equals(viewer))) {
                followed.add(f.getString("accept_id"));
            }
            List<JSONObject> posts = HomeApi.rows(b, "bar_invitation", post -> type == 3 ? followed.contains(post.getString("persion_id"))
                    : type != 2 || String.valueOf(req.get("area")).equals(post.getString("invitation_site")));
            posts.sort(Comparator.comparing((JSONObject post) -> post.getString("create_time")).reversed());
            return HomeApi.page(posts, req.getInt("page_Index", 1), post -> HomeApi.bar(b, post, viewer));
        });
        b.on("bar/bar_barmotif", req -> HomeApi.all(b, "bar_motif"));
        // 1 posted; 0 no such user, or neither text nor voice
        b.on("bar/bar_create_invitation", req -> {
            JSONObject author = b.find("persion", "id", req.get("persion_id"));
            if (author == null || req.get("invitation_content") == null && req.get("invitation_video") == null) {
                return Backend.reply(0, null);
            }
            JSONObject post = new JSONObject();
            post.put("persion_id", author.getIntValue("id"));
            for (String field : new String[]{"invitation_content", "invitation_photo", "invitation_site", "invitation_video"}) {
                post.put(field, req.get(field));
            }
            for (String field : new String[]{"picture_charge", "picture_price", "video_duration"}) {
                post.put(field, req.getInt(field, 0));
            }
            JSONObject motif = b.find("bar_motif", "id", req.get("bar_motif"));
            if (motif != null) {
                post.put("bar_motif", motif.getIntValue("id"));
                post.put("bar_motif_str", motif.getString("bar_motif"));
            }
            post.put("create_time", LoginApi.now());
            b.insert("bar_invitation", post);
            return Backend.reply(1, null);
        });
        // a post's photo (with its thumbnail: the photo itself) and a post's voice
        b.on("user/bar_fileUpload", req -> upload(b, req, true));
        b.on("user/fileUpload", req -> upload(b, req, false));
    }

    /** 1 with the path of the uploaded file (field "file"), kept under its name less "_" (photos are joined by "_"); 0 when none came. */
    private static JSONObject upload(Backend b, Backend.Request req, boolean thumbnail) {
        byte[] data = req.files.get("file");
        if (data == null) {
            return Backend.reply(0, null);
        }
        JSONObject address = new JSONObject();
        address.put("ReturnPath", b.saveFile(req.get("file").replace("_", ""), data));
        if (thumbnail) {
            address.put("Thumbnails", address.get("ReturnPath"));
        }
        return Backend.reply(1, address);
    }
}
