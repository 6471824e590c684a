// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.uinfo.UserService (served by no registry): the app keeps
// no user profiles in NIM (names and photos come from its own server), so a fetch has nothing to bring.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface UserService {

    /** Fetches the NIM profiles of the accounts. */
    InvocationFuture<Void> fetchUserInfo(List<String> accounts);
}
