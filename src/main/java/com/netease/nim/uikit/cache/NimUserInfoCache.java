package com.netease.nim.uikit.cache;

/**
 * 云信用户资料缓存
 */
public class NimUserInfoCache {

    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    // 应用没有在云信设置用户资料 (昵称), 显示帐号 (同 UserInfoHelper.getUserTitleName)
    public String getUserDisplayName(String account) {
        return account;
    }
}
