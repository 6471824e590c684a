// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthService (served by no registry).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    /** The kind of client that kicked this one out. */
    int getKickedClientType();
}
