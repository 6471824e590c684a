/*
 * Static entry point for showing user info. It keeps one shared observable that observers are
 * added to and removed from. It gets a session's title from the user-info cache as the account's
 * display name.
 */
package com.netease.nim.uikit.uinfo;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 用户资料的显示
 */
public class UserInfoHelper {

    /**
     * One instance for the whole process, so every caller registers with and unregisters from the
     * same list.
     */
    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        userInfoObservable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        userInfoObservable.unregisterObserver(observer);
    }

    // 会话标题: 对方的昵称
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return NimUserInfoCache.getInstance().getUserDisplayName(account);
    }
}
