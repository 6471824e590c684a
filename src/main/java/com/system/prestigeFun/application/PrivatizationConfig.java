/*
 * Two static getters supply the AppKey and the ServerAddresses used to set up the SDK against a
 * private cloud.
 */
package com.system.prestigeFun.application;

import com.netease.nimlib.sdk.ServerAddresses;

/**
 * 私有云的AppKey和sdk服务器地址配置
 */

class PrivatizationConfig {

    static String getAppKey() {
        return null; // 设置私有云的 AppKey
    }

    static ServerAddresses getServerAddresses() {
        return null; // 设置私有云的地址配置及聊天室地址
    }
}
