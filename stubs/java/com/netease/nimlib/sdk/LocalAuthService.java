// Part of the NetEase IM SDK stand-in (served by no registry): AuthService in this process. A login succeeds for
// a non-empty account and token, else fails with 302 (wrong account or token).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

class LocalAuthService implements AuthService {

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info.getAccount() == null || info.getAccount().isEmpty() || info.getToken() == null || info.getToken().isEmpty()) {
            return ResultFuture.failure(302);
        }
        NIMClient.loginInfo = info;
        return ResultFuture.success(info);
    }

    @Override
    public void logout() {
        NIMClient.loginInfo = null;
    }

    /** No other client kicks this one out here. */
    @Override
    public int getKickedClientType() {
        return 0;
    }
}
