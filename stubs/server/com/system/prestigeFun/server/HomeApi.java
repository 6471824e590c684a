/*
 * Part of the replacement backend: the home tab, profiles and posts. The hosts (play_ident 3) sorted and filtered,
 * the search by user number, the ads, the location of a login (x, y), follows (table attention: persion_id follows
 * accept_id), blocks (table black), guardians (table watch: persion_id guards the host other_id), the posts (table
 * bar_invitation) with their comments (back_invitation), likes (zan), paid photo views (check_photo) and gifts
 * (CallApi's give_present), and reports (complaint). The extras of a profile (ChatApi's user/otherPersionInfo) come
 * from profile().
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

class HomeApi {

    private static final int PAGE_SIZE = 10;

    static void register(final Backend b) {
        // orderCondition 0 recommended (level), 1 active (online, then the latest login), 2 new, 3 free, 4 nearest first
        // (those with a location, each with its distance in metres from the viewer's saved x / y); chat 1 video,
        // 2 voice; sex; scope 1 within 10 km of the viewer, 2 in the area "province-city". The viewer and those whom
        // the viewer blocked are left out.
        b.on("user/persion_query", req -> {
            JSONObject me = b.find("persion", "id", req.get("id"));
            List<String> blocked = new ArrayList<>();
            for (JSONObject r : rows(b, "black", r -> r.getString("persion_id").equals(req.get("id")))) {
                blocked.add(r.getString("other_id"));
            }
            int order = req.getInt("orderCondition", 0), chat = req.getInt("chat", 0), sex = req.getInt("sex", 0);
            int scope = req.getInt("scope", 0);
            List<JSONObject> rows = rows(b, "persion", p -> p.getIntValue("play_ident") == 3 && p != me && !blocked.contains(p.getString("id"))
                    && (sex == 0 || p.getIntValue("sex") == sex)
                    && (chat == 0 || p.getIntValue(chat == 1 ? "video_state" : "voice_state") == 1)
                    && (order != 3 || p.getIntValue("voice_money") == 0 || p.getIntValue("video_money") == 0)
                    && (scope != 1 || me != null && distance(me, p) <= 10000)
                    && (order != 4 || me != null && distance(me, p) < Double.MAX_VALUE)
                    && (scope != 2 || String.valueOf(req.get("area")).equals(p.getString("area"))));
            Comparator<JSONObject> by = order == 1 ? Comparator.comparing((JSONObject p) -> p.getIntValue("online"))
                    .thenComparing(p -> String.valueOf(p.getOrDefault("login_time", "")))
                    : order == 2 ? Comparator.comparing(p -> p.getString("create_date"))
                    : order == 4 ? Comparator.comparing(p -> -distance(me, p))
                    : Comparator.comparing(p -> p.getIntValue("level"));
            rows.sort(by.reversed());
            return page(rows, req.getInt("pageIndex", 1), order != 4 ? HomeApi::user : p -> {
                JSONObject user = user(p);
                user.put("distance", (int) distance(me, p));
                return user;
            });
        });
        // users whose number starts with otherkey, but the searcher
        b.on("user/selectbyotherkey", req -> page(rows(b, "persion", p -> p.getString("otherkey").startsWith(req.get("otherkey"))
                && !p.getString("id").equals(req.get("persion_id"))), req.getInt("pageIndex", 1), HomeApi::user));
        b.on("ad/ad_query", req -> all(b, "ad"));
        b.on("ad/findtop_ad_details", req -> {
            JSONObject ad = b.find("ad", "id", req.get("ad_id"));
            return Backend.reply(ad == null ? 0 : 1, ad);
        });
        // the location of the user's latest start
        b.on("user/login_again", req -> {
            JSONObject p = b.find("persion", "id", req.get("id"));
            if (p == null) {
                return Backend.reply(0, null);
            }
            p.put("x", Double.parseDouble(req.get("x")));
            p.put("y", Double.parseDouble(req.get("y")));
            p.put("login_time", LoginApi.now());
            return Backend.reply(1, null);
        });
        // 1 with the follow's id in isLike
        b.on("user/add_paste", req -> {
            JSONObject follow = null;
            for (JSONObject f : rows(b, "attention", f -> f.getString("persion_id").equals(req.get("persion_id"))
                    && f.getString("accept_id").equals(req.get("accept_id")))) {
                follow = f;
            }
            if (follow == null) {
                follow = new JSONObject();
                follow.put("persion_id", req.getInt("persion_id", 0));
                follow.put("accept_id", req.getInt("accept_id", 0));
                b.insert("attention", follow);
            }
            JSONObject data = new JSONObject();
            data.put("isLike", follow.get("id"));
            return Backend.reply(1, data);
        });
        b.on("user/cancel_paste", req -> {
            JSONObject follow = b.find("attention", "id", req.get("id"));
            return Backend.reply(follow != null && b.table("attention").remove(follow) ? 1 : 0, null);
        });
        // 1 blocked; 0 one's self
        b.on("user/add_black", req -> {
            if (req.get("persion_id").equals(req.get("other_id"))) {
                return Backend.reply(0, null);
            }
            if (rows(b, "black", r -> r.getString("persion_id").equals(req.get("persion_id"))
                    && r.getString("other_id").equals(req.get("other_id"))).isEmpty()) {
                JSONObject row = new JSONObject();
                row.put("persion_id", req.getInt("persion_id", 0));
                row.put("other_id", req.getInt("other_id", 0));
                b.insert("black", row);
            }
            return Backend.reply(1, null);
        });
        // a host's guardians, or the hosts whom a user who is no host guards: the other side of each watch
        b.on("user/defender", req -> {
            JSONObject p = b.find("persion", "id", req.get("id"));
            boolean host = p != null && p.getIntValue("play_ident") == 3;
            JSONArray list = new JSONArray();
            for (JSONObject w : rows(b, "watch", w -> w.getString(host ? "other_id" : "persion_id").equals(req.get("id")))) {
                JSONObject other = b.find("persion", "id", w.get(host ? "persion_id" : "other_id"));
                JSONObject row = (JSONObject) w.clone();
                row.put("other_id", other.get("id"));
                row.put("nick_name", other.get("nick_name"));
                row.put("photo", other.get("photo"));
                list.add(row);
            }
            return Backend.reply(list.isEmpty() ? 0 : 1, list);
        });
        b.on("user/persionMoreBar", req -> page(posts(b, req.get("persion_id")), req.getInt("page_Index", 1), post -> bar(b, post, null)));
        b.on("bar/bar_invitation_content", req -> {
            JSONObject post = b.find("bar_invitation", "id", req.get("invitation_id"));
            return post == null ? Backend.reply(0, null) : Backend.reply(1, bar(b, post, req.get("persion_id")));
        });
        // newest first
        b.on("bar/invitation_comment", req -> {
            List<JSONObject> rows = newest(rows(b, "back_invitation", c -> c.getString("backed_id").equals(req.get("invitation_id"))));
            return page(rows, req.getInt("page_Index", 1), c -> {
                JSONObject comment = (JSONObject) c.clone();
                comment.put("back_persion", user(b.find("persion", "id", c.get("back_persion_id"))));
                JSONObject backed = b.find("persion", "id", c.get("backed_persion_id"));
                comment.put("backed_Persion_Name", backed == null ? null : backed.get("nick_name"));
                return comment;
            });
        });
        // 1 kept; 0 the user has already said this to the same one (backed_persion_id 0: the post) on this post
        b.on("bar/invitation_reply", req -> {
            if (b.find("bar_invitation", "id", req.get("backed_id")) == null) {
                return Backend.reply(2, null);
            }
            if (!rows(b, "back_invitation", c -> c.getString("backed_id").equals(req.get("backed_id"))
                    && c.getString("back_persion_id").equals(req.get("back_persion_id"))
                    && c.getIntValue("backed_persion_id") == req.getInt("backed_persion_id", 0)).isEmpty()) {
                return Backend.reply(0, null);
            }
            JSONObject comment = new JSONObject();
            comment.put("backed_id", req.getInt("backed_id", 0));
            comment.put("back_persion_id", req.getInt("back_persion_id", 0));
            comment.put("backed_persion_id", req.getInt("backed_persion_id", 0));
            comment.put("back_content", req.get("back_content"));
            comment.put("back_time", LoginApi.now());
            b.insert("back_invitation", comment);
            return Backend.reply(1, null);
        });
        // zan_state 1 a post; 1 liked, 0 liked before
        b.on("bar/like_zan", req -> {
            if (!rows(b, "zan", z -> z.getString("liked_id").equals(req.get("liked_id")) && z.getString("zan_state").equals(req.get("zan_state"))
                    && z.getString("zan_persion_id").equals(req.get("zan_persion_id"))).isEmpty()) {
                return Backend.reply(0, null);
            }
            JSONObject zan = new JSONObject();
            zan.put("liked_id", req.getInt("liked_id", 0));
            zan.put("zan_persion_id", req.getInt("zan_persion_id", 0));
            zan.put("zan_state", req.getInt("zan_state", 0));
            b.insert("zan", zan);
            return Backend.reply(1, null);
        });
        // the payer's coins go to the author's income; 1 the payer's new balance; 0 too few coins; 2 no such post or user
        b.on("bar/check_photo", req -> {
            JSONObject post = b.find("bar_invitation", "id", req.get("bar_id"));
            JSONObject payer = b.find("persion", "id", req.get("persion_id"));
            if (post == null || payer == null) {
                return Backend.reply(2, null);
            }
            if (paid(b, post, req.get("persion_id"))) {
                return Backend.reply(1, payer.getIntValue("token"));
            }
            int price = post.getIntValue("picture_price");
            if (payer.getIntValue("token") < price) {
                return Backend.reply(0, null);
            }
            JSONObject author = b.find("persion", "id", post.get("persion_id"));
            payer.put("token", payer.getIntValue("token") - price);
            author.put("capitalBalance", author.getDoubleValue("capitalBalance") + price);
            JSONObject check = new JSONObject();
            check.put("bar_id", post.getIntValue("id"));
            check.put("persion_id", payer.getIntValue("id"));
            b.insert("check_photo", check);
            return Backend.reply(1, payer.getIntValue("token"));
        });
        b.on("user/complaint", req -> {
            JSONObject complaint = new JSONObject();
            complaint.putAll(req.params);
            complaint.put("create_date", LoginApi.now());
            b.insert("complaint", complaint);
            return Backend.reply(1, null);
        });
    }

    /**
     * The extras of a user's profile as self sees it: isLike, the posts, the gifts received, the guardian, the share
     * of calls that connected (rate), the mean rating (table appraise) and the charm (the income).
     */
    static void profile(Backend b, JSONObject user, String self) {
        String id = user.getString("id");
        List<JSONObject> calls = rows(b, "balance_of_payments", o -> o.getString("sell_id").equals(id));
        user.put("rate", calls.isEmpty() ? 0 : (double) calls.stream().filter(o -> o.get("time") != null).count() / calls.size());
        user.put("appraise_value", rows(b, "appraise", a -> a.getString("other_id").equals(id)).stream()
                .mapToInt(a -> a.getIntValue("appraise_value")).average().orElse(0));
        user.put("charm", user.getIntValue("capitalBalance"));
        List<JSONObject> follows = rows(b, "attention", f -> f.getString("persion_id").equals(self) && f.getString("accept_id").equals(id));
        user.put("isLike", follows.isEmpty() ? 0 : follows.get(0).get("id"));
        JSONArray bars = new JSONArray();
        for (JSONObject post : posts(b, id)) {
            bars.add(bar(b, post, self));
        }
        user.put("bars", bars);
        user.put("bar_num", bars.size());
        JSONArray prs = new JSONArray();
        for (JSONObject gift : rows(b, "give_present", g -> g.getString("sell_id").equals(id))) {
            prs.add(0, b.find("present", "id", gift.get("present_id")));
        }
        user.put("prs", prs.isEmpty() ? null : prs);
        List<JSONObject> watches = rows(b, "watch", w -> w.getString("other_id").equals(id) && w.getIntValue("watch_token") == 1);
        user.put("watch_value", watches.isEmpty() ? 0 : 1);
        if (!watches.isEmpty()) {
            user.put("watch_nick_name", b.find("persion", "id", watches.get(0).get("persion_id")).get("nick_name"));
            user.put("intimacy_value", watches.get(0).get("intimacy_value"));
        }
    }

    /** The post with its author, counts, and whether viewer (null: none) liked it and paid for its photos. */
    static JSONObject bar(Backend b, JSONObject post, String viewer) {
        JSONObject bar = (JSONObject) post.clone();
        String id = post.getString("id");
        bar.put("p", user(b.find("persion", "id", post.get("persion_id"))));
        List<JSONObject> zans = rows(b, "zan", z -> z.getString("liked_id").equals(id) && z.getIntValue("zan_state") == 1);
        bar.put("zan_num", zans.size());
        bar.put("bar_zan_status", zans.stream().anyMatch(z -> z.getString("zan_persion_id").equals(viewer)) ? 1 : 0);
        bar.put("back_num", rows(b, "back_invitation", c -> c.getString("backed_id").equals(id)).size());
        bar.put("invitation_present_count", rows(b, "give_present", g -> g.getString("invitation_id").equals(id)).size());
        bar.put("give_state", paid(b, post, viewer) ? 1 : 0);
        return bar;
    }

    private static boolean paid(Backend b, JSONObject post, String viewer) {
        return !rows(b, "check_photo", c -> c.getString("bar_id").equals(post.getString("id")) && c.getString("persion_id").equals(viewer)).isEmpty();
    }

    /** The user's posts, newest first. */
    static List<JSONObject> posts(Backend b, String persionId) {
        List<JSONObject> posts = rows(b, "bar_invitation", post -> post.getString("persion_id").equals(persionId));
        posts.sort(Comparator.comparing((JSONObject post) -> post.getString("create_time")).reversed());
        return posts;
    }

    /** The user as others get it: no password, no NIM token. */
    static JSONObject user(JSONObject p) {
        JSONObject user = (JSONObject) p.clone();
        user.remove("pwd");
        user.remove("rongyuntoken");
        return user;
    }

    /** Metres between two users' locations (x latitude, y longitude); far when either has none. */
    static double distance(JSONObject a, JSONObject c) {
        if (a.get("x") == null || c.get("x") == null) {
            return Double.MAX_VALUE;
        }
        double la1 = Math.toRadians(a.getDoubleValue("x")), la2 = Math.toRadians(c.getDoubleValue("x"));
        double dLo = Math.toRadians(c.getDoubleValue("y") - a.getDoubleValue("y"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static List<JSONObject> rows(Backend b, String table, Predicate<JSONObject> which) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : b.table(table)) {
            if (which.test((JSONObject) row)) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** Newest (highest id) first. */
    static List<JSONObject> newest(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject row) -> row.getIntValue("id")).reversed());
        return rows;
    }

    /** 1 with the whole table; 0 when it is empty. */
    static JSONObject all(Backend b, String table) {
        return b.table(table).isEmpty() ? Backend.reply(0, null) : Backend.reply(1, b.table(table));
    }

    /** 1 with the page (from 1) of the rows, each shown as given; 0 when the page is empty. */
    static JSONObject page(List<JSONObject> rows, int pageIndex, Function<JSONObject, JSONObject> show) {
        int from = (pageIndex - 1) * PAGE_SIZE;
        if (from < 0 || from >= rows.size()) {
            return Backend.reply(0, null);
        }
        JSONArray page = new JSONArray();
        for (JSONObject row : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))) {
            page.add(show.apply(row));
        }
        return Backend.reply(1, page);
    }
}
