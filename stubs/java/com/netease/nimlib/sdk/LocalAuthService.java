// Part of the NetEase IM SDK stand-in (served by no registry): AuthService in this process. A login succeeds for
// a non-empty account and token, else fails with 302 (wrong account or token). Another client of the account is
// played by a test's own call (otherClientLogin): it logs this one out, keeps its client type and reports KICKOUT
// to the observers of the online status on the main looper.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalAuthService implements AuthService, AuthServiceObserver {

    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private int kickedClientType;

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

    /** The ClientType of the client that last kicked this one out, 0 if none did. */
    @Override
    public int getKickedClientType() {
        return kickedClientType;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    /** Another client (a ClientType) of the logged-in account logs in, which kicks this one out. */
    public void otherClientLogin(int clientType) {
        if (NIMClient.loginInfo == null) {
            return;
        }
        NIMClient.loginInfo = null;
        kickedClientType = clientType;
        for (final Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            new Handler(Looper.getMainLooper()).post(() -> observer.onEvent(StatusCode.KICKOUT));
        }
    }
}
