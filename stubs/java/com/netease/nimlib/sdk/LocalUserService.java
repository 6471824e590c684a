// Part of the NetEase IM SDK stand-in (served by no registry): UserService in this process. It keeps the name of
// each account that the app's server gives NIM (giveName, as NIM's server takes it when the app's server creates
// or updates an account) and answers it; an account that NIM has no name of answers null. A fetch brings nothing more.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUserService implements UserService {

    private static final Map<String, String> names = Collections.synchronizedMap(new HashMap<>());

    /** The app's server gives NIM the account's name. */
    public static void giveName(String account, String name) {
        names.put(account, name);
    }

    @Override
    public InvocationFuture<Void> fetchUserInfo(List<String> accounts) {
        return ResultFuture.success(null);
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        String name = names.get(account);
        return name == null ? null : () -> name;
    }
}
