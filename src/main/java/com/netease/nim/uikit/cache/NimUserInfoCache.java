/*
 * Singleton that resolves an account to a display name, using the user info that the NIM
 * UserService returns.
 */
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 云信用户资料缓存
 */
public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    // 云信里的昵称 (应用服务器交给云信), 没有时显示帐号
    public String getUserDisplayName(String account) {
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
        // For example, an account whose stored name is empty still displays as the account string
        // itself.
        return user == null || TextUtils.isEmpty(user.getName()) ? account : user.getName();
    }
}
