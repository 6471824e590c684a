// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.uinfo.model.NimUserInfo (served by no registry): an
// account's profile in NIM, here only its name.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {

    String getName();
}
