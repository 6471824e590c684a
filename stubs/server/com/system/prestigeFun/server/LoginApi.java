/*
 * Part of the replacement backend: accounts. Login by phone and password, sign-up by phone or through a third
 * party (QQ / WeChat / Weibo uid), the checks whether a phone or uid is taken, password reset, the user agreement.
 */
package com.system.prestigeFun.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class LoginApi {

    static void register(final Backend b) {
        // 0 no account, 1 the user, 2 wrong password, 3 banned for good, 4 banned until freeze_time (with the user)
        b.on("user/login", req -> {
            JSONObject p = b.find("persion", "tel", req.get("tel"));
            if (p == null) {
                return Backend.reply(0, null);
            }
            return p.getString("pwd").equals(req.get("pwd")) ? signIn(p) : Backend.reply(2, null);
        });
        // 1 the phone is free, 0 it is taken (as BanTelActivity reads it)
        b.on("user/reg_tel_exist", req -> Backend.reply(b.find("persion", "tel", req.get("tel")) == null ? 1 : 0, null));
        b.on("user/reg_third_exist", req -> Backend.reply(b.find("persion", "third_login", req.get("third_login")) == null ? 0 : 1, null));
        // reg_type=1: by phone, refused (0) when the phone is taken; else by third-party uid, which signs in when bound
        b.on("user/reg_and_third", req -> {
            boolean byPhone = req.getInt("reg_type", 0) == 1;
            String key = byPhone ? "tel" : "third_login";
            JSONObject p = b.find("persion", key, req.get(key));
            if (p != null) {
                return byPhone ? Backend.reply(0, null) : signIn(p);
            }
            p = new JSONObject();
            p.put(key, req.get(key));
            p.put("pwd", req.get("pwd"));
            p.put("nick_name", req.get("nick_name"));
            p.put("sex", req.getInt("sex", 2));
            p.put("photo", req.get("photo") == null ? "" : req.get("photo"));
            p.put("birthday", byPhone ? req.get("birthday") : req.get("birth_day"));
            p.put("skill", req.get("skill") == null ? "" : req.get("skill"));
            p.put("other_share", req.getInt("other_share", 0));
            for (String zero : new String[]{"token", "capitalBalance", "voice_money", "video_money", "sms_money", "invisibility"}) {
                p.put(zero, 0);
            }
            for (String one : new String[]{"vip_state", "play_ident", "level", "use_state"}) {
                p.put(one, 1);
            }
            p.put("voice_state", 2);
            p.put("video_state", 2);
            p.put("online", 2);
            p.put("create_date", now());
            b.insert("persion", p);
            Backend.toNim(p);
            p.put("otherkey", 10000 + p.getIntValue("id"));
            p.put("rongyuntoken", "t" + p.getIntValue("id"));
            return signIn(p);
        });
        // 1 changed, 0 no such user
        b.on("user/find_pwd", req -> {
            JSONObject p = b.find("persion", "tel", req.get("tel"));
            if (p == null) {
                return Backend.reply(0, null);
            }
            p.put("pwd", req.get("pwd"));
            return Backend.reply(1, null);
        });
        b.on("userxieyi.html", req -> "<html><body><h3>用户协议</h3><p>使用本应用即表示同意遵守平台规则，文明交流，保护他人隐私。</p></body></html>");
    }

    private static JSONObject signIn(JSONObject p) {
        JSONObject user = (JSONObject) p.clone();
        user.remove("pwd");
        if (p.getIntValue("use_state") == 2) {
            String freeze = p.getString("freeze_time");
            if (freeze == null || freeze.isEmpty()) {
                return Backend.reply(3, null);
            }
            if (freeze.compareTo(now()) > 0) {
                return Backend.reply(4, user);
            }
        }
        return Backend.reply(1, user);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
