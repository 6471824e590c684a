/*
 * Part of the replacement backend: wallet, recharge, VIP and payment. Coin and VIP packages and
 * the coin rate; Alipay and WeChat Pay orders, credited (coins, or VIP months) only when the payment service
 * notifies the order paid; recharge records; chat spending and income records; the withdrawal account, the lower
 * limit and withdrawal requests.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class WalletApi {

    /** The app's WeChat app id (PaymentActivity) and this merchant's id. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID", WX_PARTNER_ID = "1000000001";
    private static final int PAGE_SIZE = 10;

    static void register(final Backend b) {
        // give > 0: for VIPs only
        b.on("token/token_package", req -> Backend.reply(1, b.table("token_package")));
        // coins for 1 yuan, from the first package with no bonus
        b.on("token/tokenasrmb", req -> {
            for (Object row : b.table("token_package")) {
                JSONObject pkg = (JSONObject) row;
                if (pkg.getIntValue("give") == 0) {
                    return Backend.reply(1, pkg.getDoubleValue("token_count") / pkg.getIntValue("money"));
                }
            }
            return Backend.reply(0, null);
        });
        b.on("token/token_package_vip", req -> Backend.reply(1, b.table("token_package_vip")));
        b.on("ALiPay/getaliorder", req -> {
            JSONObject order = order(b, req, "alipay");
            if (order == null) {
                return Backend.reply(0, null);
            }
            JSONObject data = new JSONObject();
            data.put("orderString", "out_trade_no=" + order.getIntValue("id") + "&total_amount=" + order.getIntValue("money")
                    + "&notify_url=" + URLEncoder.encode(System.getProperty("prestigefun.server") + "ALiPay/notify", StandardCharsets.UTF_8));
            return Backend.reply(1, data);
        });
        // from the payment service: credits an unpaid order once
        b.on("ALiPay/notify", req -> {
            JSONObject order = b.find("pay_order", "id", req.get("out_trade_no"));
            // A notification is accepted on out_trade_no and trade_status alone. Alipay's own
            // asynchronous notifications also carry a sign that the merchant's server verifies
            // with Alipay's public key before crediting; this stub never reads or checks one.
            if (order == null || !"TRADE_SUCCESS".equals(req.get("trade_status"))) {
                return "fail";
            }
            if (order.getIntValue("state") == 0) {
                order.put("state", 1);
                credit(b, order);
            }
            return "success";
        });
        b.on("WXPay/pay_before", req -> {
            JSONObject order = order(b, req, "wx");
            if (order == null) {
                return Backend.reply(0, null);
            }
            JSONObject data = new JSONObject(true);
            data.put("appid", WX_APP_ID);
            data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            data.put("package", "Sign=WXPay");
            data.put("partnerid", WX_PARTNER_ID);
            data.put("prepayid", "wx" + order.getIntValue("id"));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (String key : data.keySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(key).append('=').append(data.getString(key));
            }
            StringBuilder sign = new StringBuilder();
            // The keys went into the insertion-ordered object in ASCII order (appid, noncestr,
            // package, partnerid, prepayid, timestamp), and the digest is written as upper-case
            // hex. WeChat Pay's app-payment MD5 signature uses the same order and case. WeChat Pay
            // also appends "&key=" and the merchant's API key to the string before hashing, which
            // this stub leaves out.
            for (byte x : MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02X", x));
            }
            data.put("sign", sign.toString());
            return Backend.reply(1, data);
        });
        // type 1 coins, 2 VIP
        b.on("user/recharge", req -> {
            JSONArray rows = new JSONArray();
            for (Object row : b.table("recharge")) {
                JSONObject r = (JSONObject) row;
                if (r.getString("persion_id").equals(req.get("persion_id")) && r.getIntValue("type") == req.getInt("type", 1)) {
                    rows.add(r);
                }
            }
            return Backend.reply(1, rows);
        });
        // chats of the given state (1 ended), newest first, a page of 10; flag "get": those the user was paid for,
        // else those the user paid for. 0 when the page is empty.
        b.on("user/balance", req -> {
            boolean get = "get".equals(req.get("flag"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : b.table("chat_record")) {
                JSONObject r = (JSONObject) row;
                if (r.getString(get ? "sell_id" : "buy_id").equals(req.get("persion_id")) && r.getIntValue("state") == req.getInt("state", 1)) {
                    rows.add(r);
                }
            }
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("finish_date")).reversed());
            int from = (req.getInt("pageIndex", 1) - 1) * PAGE_SIZE;
            if (from < 0 || from >= rows.size()) {
                return Backend.reply(0, null);
            }
            JSONArray page = new JSONArray();
            for (JSONObject r : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))) {
                JSONObject cord = new JSONObject();
                cord.put("flag", req.get("flag"));
                cord.put("buyPersion", brief(b, r.get("buy_id")));
                cord.put("sellPersion", brief(b, r.get("sell_id")));
                for (String key : new String[]{"token", "finish_date", "time", "type"}) {
                    cord.put(key, r.get(key));
                }
                page.add(cord);
            }
            return Backend.reply(1, page);
        });
        // 0 when none is bound
        b.on("user/selectWithdrawByPid", req -> {
            JSONObject account = b.find("alicount", "persion_id", req.get("pid"));
            return account == null ? Backend.reply(0, null) : Backend.reply(1, account);
        });
        // adds or replaces the user's account
        b.on("user/AddAliCount", req -> {
            JSONObject account = b.find("alicount", "persion_id", req.get("persion_id"));
            if (account == null) {
                account = new JSONObject();
                account.put("persion_id", req.getInt("persion_id", 0));
                b.insert("alicount", account);
            }
            account.put("account", req.get("account"));
            account.put("realname", req.get("realname"));
            return Backend.reply(1, null);
        });
        b.on("user/withdraw", req -> Backend.reply(1, lowerLimit(b)));
        // 0 with no account, below the lower limit or above the income; else the income goes down and the request waits
        b.on("token/applicationWithdraw", req -> {
            JSONObject p = b.find("persion", "id", req.get("pid"));
            JSONObject account = b.find("alicount", "persion_id", req.get("pid"));
            BigDecimal money = new BigDecimal(req.get("money"));
            if (p == null || account == null || money.compareTo(BigDecimal.valueOf(lowerLimit(b))) < 0
                    || money.compareTo(p.getBigDecimal("capitalBalance")) > 0) {
                return Backend.reply(0, null);
            }
            p.put("capitalBalance", p.getBigDecimal("capitalBalance").subtract(money));
            JSONObject withdraw = new JSONObject();
            withdraw.put("persion_id", p.getIntValue("id"));
            withdraw.put("money", money);
            withdraw.put("account", account.getString("account"));
            withdraw.put("state", 0);
            withdraw.put("create_date", LoginApi.now());
            b.insert("withdraw", withdraw);
            return Backend.reply(1, null);
        });
    }

    /** A new unpaid order for the package (coins or VIP) and the user; null if either is unknown. */
    private static JSONObject order(Backend b, Backend.Request req, String payType) {
        JSONObject pkg = b.find("token_package", "id", req.get("token_package_id"));
        if (pkg == null) {
            pkg = b.find("token_package_vip", "id", req.get("token_package_id"));
        }
        if (pkg == null || b.find("persion", "id", req.get("persion_id")) == null) {
            return null;
        }
        JSONObject order = new JSONObject();
        order.put("persion_id", req.getInt("persion_id", 0));
        order.put("money", pkg.getIntValue("money"));
        order.put("token", pkg.getIntValue("token_count") + pkg.getIntValue("give"));
        order.put("vip_validity", pkg.getIntValue("vip_validity"));
        order.put("pay_type", payType);
        order.put("state", 0);
        return b.insert("pay_order", order);
    }

    /** Coins, or VIP months from the later of today and the current end, and the recharge record. */
    private static void credit(Backend b, JSONObject order) {
        JSONObject p = b.find("persion", "id", order.get("persion_id"));
        int months = order.getIntValue("vip_validity");
        JSONObject recharge = new JSONObject();
        recharge.put("persion_id", p.getIntValue("id"));
        recharge.put("money", order.getIntValue("money"));
        recharge.put("create_date", LoginApi.now());
        if (months > 0) {
            LocalDate end = LocalDate.now();
            String current = p.getIntValue("vip_state") == 2 ? p.getString("vip_endtime") : null;
            if (current != null && LocalDate.parse(current).isAfter(end)) {
                end = LocalDate.parse(current);
            }
            p.put("vip_state", 2);
            p.put("vip_endtime", end.plusMonths(months).toString());
            recharge.put("type", 2);
        } else {
            p.put("token", p.getIntValue("token") + order.getIntValue("token"));
            recharge.put("type", 1);
        }
        b.insert("recharge", recharge);
    }

    private static JSONObject brief(Backend b, Object id) {
        JSONObject p = b.find("persion", "id", id);
        JSONObject brief = new JSONObject();
        brief.put("id", p.getIntValue("id"));
        brief.put("nick_name", p.getString("nick_name"));
        brief.put("photo", p.getString("photo"));
        return brief;
    }

    private static int lowerLimit(Backend b) {
        return b.table("withdraw_setting").getJSONObject(0).getIntValue("lower_limit");
    }
}
