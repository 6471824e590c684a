/*
 * On logout, clears the account cached in PureTalkCache, leaving the context and notification
 * config in place.
 */
package com.system.prestigeFun.wangyiyun.logout;

import com.system.prestigeFun.wangyiyun.PureTalkCache;

/**
 * 注销时清除云信的本地缓存
 */
public class LogoutHelper {

    public static void logout() {
        PureTalkCache.setAccount(null);
    }
}
