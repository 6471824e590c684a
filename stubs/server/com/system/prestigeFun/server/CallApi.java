/*
 * Part of the replacement backend: calls between users. A call opens an order (table balance_of_payments: buy_id
 * pays, sell_id is called, chat_type 1 voice / 2 video, state the price per minute, time and token null until
 * settled); NIM's copy of an ended call (im/avchat_cc, posted by the NIM stand-in to the property nim.cc) settles the
 * caller's newest open order with the callee: each started minute costs the price, the caller's coins go down (never
 * below 0), and the chat goes into the wallet's records (chat_record). Gifts (table present) cost their price at once.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONObject;

class CallApi {

    static void register(final Backend b) {
        // 1 the new order; 4 the caller's coins are below one minute's price; 0 no such user
        b.on("im/v_start", req -> {
            JSONObject buyer = b.find("persion", "id", req.get("buy_id"));
            JSONObject seller = b.find("persion", "id", req.get("sell_id"));
            if (buyer == null || seller == null) {
                return Backend.reply(0, null);
            }
            boolean voice = "voice".equals(req.get("type"));
            int price = seller.getIntValue(voice ? "voice_money" : "video_money");
            if (buyer.getIntValue("token") < price) {
                return Backend.reply(4, null);
            }
            JSONObject order = new JSONObject();
            order.put("buy_id", buyer.getIntValue("id"));
            order.put("sell_id", seller.getIntValue("id"));
            order.put("chat_type", voice ? 1 : 2);
            order.put("state", price);
            order.put("create_date", LoginApi.now());
            return Backend.reply(1, details(b, b.insert("balance_of_payments", order)));
        });
        // 1 the order with both users; 0 no such order
        b.on("user/balanceone", req -> {
            JSONObject order = b.find("balance_of_payments", "id", req.get("b_id"));
            return order == null ? Backend.reply(0, null) : Backend.reply(1, details(b, order));
        });
        b.on("present/present_query", req -> Backend.reply(1, b.table("present")));
        // 1 the buyer's new balance; 0 too few coins; 2 the seller is disabled; 3 the buyer is disabled; 5 no such gift or user
        b.on("im/give_present", req -> {
            JSONObject present = b.find("present", "id", req.get("id"));
            JSONObject buyer = b.find("persion", "id", req.get("buy_id"));
            JSONObject seller = b.find("persion", "id", req.get("sell_id"));
            if (present == null || buyer == null || seller == null) {
                return Backend.reply(5, null);
            }
            if (seller.getIntValue("use_state") == 2) {
                return Backend.reply(2, null);
            }
            if (buyer.getIntValue("use_state") == 2) {
                return Backend.reply(3, null);
            }
            if (buyer.getIntValue("token") < present.getIntValue("price")) {
                return Backend.reply(0, null);
            }
            buyer.put("token", buyer.getIntValue("token") - present.getIntValue("price"));
            JSONObject gift = new JSONObject();
            gift.put("present_id", present.getIntValue("id"));
            gift.put("buy_id", buyer.getIntValue("id"));
            gift.put("sell_id", seller.getIntValue("id"));
            gift.put("present_type", req.getInt("present_type", 0));
            gift.put("invitation_id", req.getInt("invitation_id", 0));
            gift.put("create_date", LoginApi.now());
            b.insert("give_present", gift);
            return Backend.reply(1, buyer.getIntValue("token"));
        });
        // from NIM: caller, callee, type (1 voice, 2 video), duration in seconds. 1 settled; 0 no open order
        b.on("im/avchat_cc", req -> {
            JSONObject order = null;
            for (Object row : b.table("balance_of_payments")) {
                JSONObject o = (JSONObject) row;
                if (o.getString("buy_id").equals(req.get("caller")) && o.getString("sell_id").equals(req.get("callee")) && o.get("time") == null) {
                    order = o;
                }
            }
            if (order == null) {
                return Backend.reply(0, null);
            }
            int seconds = req.getInt("duration", 0);
            JSONObject buyer = b.find("persion", "id", order.get("buy_id"));
            int token = Math.min((seconds + 59) / 60 * order.getIntValue("state"), buyer.getIntValue("token"));
            buyer.put("token", buyer.getIntValue("token") - token);
            order.put("time", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            order.put("token", token);
            JSONObject record = new JSONObject();
            for (String key : new String[]{"buy_id", "sell_id", "token", "time"}) {
                record.put(key, order.get(key));
            }
            // the wallet's records: 2 voice, else video
            record.put("type", req.getInt("type", 1) == 1 ? 2 : 1);
            record.put("state", 1);
            record.put("finish_date", LoginApi.now());
            b.insert("chat_record", record);
            return Backend.reply(1, null);
        });
    }

    /** The order with buyPersion and sellPersion {id, photo, nick_name} (none while it has no such user). */
    static JSONObject details(Backend b, JSONObject order) {
        JSONObject details = (JSONObject) order.clone();
        for (String role : new String[]{"buy", "sell"}) {
            JSONObject p = b.find("persion", "id", order.get(role + "_id"));
            if (p == null) {
                continue;
            }
            JSONObject brief = new JSONObject();
            for (String key : new String[]{"id", "photo", "nick_name"}) {
                brief.put(key, p.get(key));
            }
            details.put(role + "Persion", brief);
        }
        return details;
    }
}
