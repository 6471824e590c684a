// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NIMClient (served by no registry): an in-process
// client with only the members the app calls.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    private static Context context;
    /** The account logged in automatically at start, null when none. */
    private static LoginInfo loginInfo;

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context;
        loginInfo = info;
    }
}
