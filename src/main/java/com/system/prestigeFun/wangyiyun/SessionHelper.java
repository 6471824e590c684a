/*
 * Opens a one-to-one chat between the current user id and the given account, passing null for the
 * last two arguments.
 */
package com.system.prestigeFun.wangyiyun;

import android.content.Context;

import com.netease.nim.uikit.session.activity.UserMessageDetailesActivity;

/**
 * 云信会话的入口
 */
public class SessionHelper {

    /** 打开当前用户 myId 和 account 的单聊 */
    public static void startP2PSession(Context context, int myId, String account) {
        UserMessageDetailesActivity.start(context, myId, account, null, null);
    }
}
