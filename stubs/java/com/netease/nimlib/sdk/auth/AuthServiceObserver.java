// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.AuthServiceObserver (served by no registry); NIMClient
// hands out the in-process LocalAuthService.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {

    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
