// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.uinfo.UserService (served by no registry), with the
// members the app calls; LocalUserService is the one in this process.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {

    /** Fetches the NIM profiles of the accounts. */
    InvocationFuture<Void> fetchUserInfo(List<String> accounts);

    /** The account's profile that NIM keeps, null if none. */
    NimUserInfo getUserInfo(String account);
}
