/*
 * Part of the replacement backend: grab-chat orders and accompany posts.
 * A grab-chat order is a row of balance_of_payments (as CallApi's calls) with type 5: buy_id asks, chat_object the
 * wanted sex (1 male, 2 female), chat_type 1 voice / 2 video, state the reward per minute, sell_id 0 until a verified
 * host (play_ident 3) takes it; the call that follows is settled by CallApi's im/avchat_cc. The asker's cancel or
 * delete sets buy_delete. An accompany post is a row of accompany (dating_state 1 open, 2 ended); likes are HomeApi's
 * table zan with zan_state 3.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class OrdersApi {

    static void register(final Backend b) {
        // 1 the new order's id; 2 the asker's coins are below one minute's reward; 0 no such user or no reward
        b.on("request_rob_chat/request_chat", req -> {
            JSONObject buyer = b.find("persion", "id", req.get("persion_id"));
            int reward = req.getInt("state", 0);
            if (buyer == null || reward < 1) {
                return Backend.reply(0, null);
            }
            if (buyer.getIntValue("token") < reward) {
                return Backend.reply(2, null);
            }
            JSONObject order = new JSONObject();
            order.put("buy_id", buyer.getIntValue("id"));
            order.put("sell_id", 0);
            order.put("chat_object", req.getInt("chat_object", 0));
            order.put("chat_type", req.getInt("chat_type", 1));
            order.put("state", reward);
            order.put("type", req.getInt("type", 5));
            order.put("create_date", LoginApi.now());
            return Backend.reply(1, b.insert("balance_of_payments", order).getIntValue("id"));
        });
        // the open orders that want the viewer's sex, newest first
        b.on("request_rob_chat/select_chat_list", req -> HomeApi.page(HomeApi.newest(HomeApi.rows(b, "balance_of_payments",
                o -> grab(o) && o.getIntValue("sell_id") == 0 && o.getString("chat_object").equals(req.get("sex")))),
                req.getInt("pageIndex", 1), o -> CallApi.details(b, o)));
        // 1 taken; 2 the asker cancelled; 3 already taken; 0 no such order or the taker is no verified host
        b.on("request_rob_chat/loot_chat", req -> {
            JSONObject order = b.find("balance_of_payments", "id", req.get("b_id"));
            JSONObject host = b.find("persion", "id", req.get("other_id"));
            if (order == null || !grab(order) || host == null || host.getIntValue("play_ident") != 3) {
                return Backend.reply(0, null);
            }
            if (order.getIntValue("buy_delete") == 1) {
                return Backend.reply(2, null);
            }
            if (order.getIntValue("sell_id") != 0) {
                return Backend.reply(3, null);
            }
            order.put("sell_id", host.getIntValue("id"));
            return Backend.reply(1, null);
        });
        // 1 cancelled (open) or deleted (its call is settled); 2 taken and not yet called; 0 no such order
        b.on("request_rob_chat/delete_chat", req -> {
            JSONObject order = b.find("balance_of_payments", "id", req.get("b_id"));
            if (order == null || !grab(order) || order.getIntValue("buy_delete") == 1) {
                return Backend.reply(0, null);
            }
            if (order.getIntValue("sell_id") != 0 && order.get("time") == null) {
                return Backend.reply(2, null);
            }
            order.put("buy_delete", 1);
            return Backend.reply(1, null);
        });
        // my orders that a host took
        b.on("request_rob_chat/my_request_chat", req -> HomeApi.page(HomeApi.newest(HomeApi.rows(b, "balance_of_payments",
                o -> grab(o) && o.getString("buy_id").equals(req.get("persion_id")) && o.getIntValue("sell_id") != 0
                        && o.getIntValue("buy_delete") == 0)), req.getInt("pageIndex", 1), o -> CallApi.details(b, o)));
        // the orders I took
        b.on("request_rob_chat/my_loot_chat", req -> HomeApi.page(HomeApi.newest(HomeApi.rows(b, "balance_of_payments",
                o -> grab(o) && o.getString("sell_id").equals(req.get("persion_id")))), req.getInt("pageIndex", 1),
                o -> CallApi.details(b, o)));
        // the rating (1 to 5 stars) of a host after a call; HomeApi's profile shows the mean
        b.on("user/appraise_value", req -> {
            int stars = req.getInt("appraise_value", 0);
            if (b.find("persion", "id", req.get("other_id")) == null || stars < 1 || stars > 5) {
                return Backend.reply(0, null);
            }
            JSONObject appraise = new JSONObject();
            appraise.put("other_id", req.getInt("other_id", 0));
            appraise.put("appraise_value", stars);
            appraise.put("create_date", LoginApi.now());
            b.insert("appraise", appraise);
            return Backend.reply(1, null);
        });

        b.on("homepage/gain_alldating_genre", req -> HomeApi.all(b, "dating_genre"));
        // 1 published; 2 the user has an open post; 0 no such user or type
        b.on("accompany/release_accompany", req -> {
            if (b.find("persion", "id", req.get("persion_id")) == null || b.find("dating_genre", "id", req.get("genre_id")) == null) {
                return Backend.reply(0, null);
            }
            if (!HomeApi.rows(b, "accompany", a -> a.getString("persion_id").equals(req.get("persion_id"))
                    && a.getIntValue("dating_state") == 1).isEmpty()) {
                return Backend.reply(2, null);
            }
            JSONObject post = new JSONObject();
            post.put("persion_id", req.getInt("persion_id", 0));
            post.put("genre_id", req.getInt("genre_id", 0));
            for (String key : new String[]{"dating_motif", "dating_content", "dating_time", "dating_place", "dating_tel"}) {
                post.put(key, req.get(key));
            }
            post.put("dating_object", req.getInt("dating_object", 0));
            post.put("dating_state", 1);
            post.put("read_num", 0);
            post.put("dating_create_time", LoginApi.now());
            b.insert("accompany", post);
            return Backend.reply(1, null);
        });
        // one post as the viewer sees it; each look counts as a read
        b.on("accompany/dating_xiangqing", req -> {
            JSONObject post = b.find("accompany", "id", req.get("dating_id"));
            if (post == null) {
                return Backend.reply(0, null);
            }
            post.put("read_num", post.getIntValue("read_num") + 1);
            return Backend.reply(1, post(b, post, req.get("persion_id")));
        });
        // ends the post (flag 2)
        b.on("accompany/undercarriage", req -> {
            JSONObject post = b.find("accompany", "id", req.get("dating_id"));
            if (post == null) {
                return Backend.reply(0, null);
            }
            post.put("dating_state", req.getInt("flag", 2));
            return Backend.reply(1, null);
        });
        // the open posts, newest first: of the poster's sex (0 any), the type dating_genre (0 any), in dating_place (none: nationwide)
        b.on("accompany/acco_list", req -> {
            int sex = req.getInt("sex", 0), genre = req.getInt("dating_genre", 0);
            String place = req.get("dating_place");
            return HomeApi.page(HomeApi.newest(HomeApi.rows(b, "accompany", a -> a.getIntValue("dating_state") == 1
                    && (sex == 0 || b.find("persion", "id", a.get("persion_id")).getIntValue("sex") == sex)
                    && (genre == 0 || a.getIntValue("genre_id") == genre)
                    && (place == null || place.isEmpty() || place.equals(a.getString("dating_place"))))), req.getInt("pageIndex", 1), a -> post(b, a, null));
        });
        b.on("accompany/my_release", req -> HomeApi.page(HomeApi.newest(HomeApi.rows(b, "accompany",
                a -> a.getString("persion_id").equals(req.get("persion_id")))), req.getInt("pageIndex", 1),
                a -> post(b, a, req.get("persion_id"))));
        b.on("accompany/delete_accompany", req -> {
            JSONObject post = b.find("accompany", "id", req.get("dating_id"));
            return Backend.reply(post != null && b.table("accompany").remove(post) ? 1 : 0, null);
        });
    }

    private static boolean grab(JSONObject order) {
        return order.getIntValue("type") == 5;
    }

    /** The post with its type's name, its likes (zan_num, persion_zan_num: the viewer's) and its author p. */
    private static JSONObject post(Backend b, JSONObject post, String viewer) {
        JSONObject view = (JSONObject) post.clone();
        view.put("dating_genre", b.find("dating_genre", "id", post.get("genre_id")).get("dating_genre"));
        List<JSONObject> zans = HomeApi.rows(b, "zan", z -> z.getIntValue("zan_state") == 3 && z.getString("liked_id").equals(post.getString("id")));
        view.put("zan_num", zans.size());
        view.put("persion_zan_num", zans.stream().filter(z -> z.getString("zan_persion_id").equals(viewer)).count());
        JSONObject author = b.find("persion", "id", post.get("persion_id"));
        JSONObject p = new JSONObject();
        for (String key : new String[]{"id", "photo", "nick_name", "sex", "age", "vip_state"}) {
            p.put(key, author.get(key));
        }
        view.put("p", p);
        return view;
    }
}
