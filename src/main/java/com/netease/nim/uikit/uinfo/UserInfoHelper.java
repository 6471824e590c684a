package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 用户资料的显示
 */
public class UserInfoHelper {

    private static final UserInfoObservable userInfoObservable = new UserInfoObservable();

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        userInfoObservable.registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        userInfoObservable.unregisterObserver(observer);
    }

    // 会话标题: 应用没有在云信设置用户资料 (昵称), 显示对方的帐号
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return account;
    }
}
