// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.auth.ClientType (served by no registry): the kinds of
// client, as switch labels.
package com.netease.nimlib.sdk.auth;

public class ClientType {

    public static final int Web = 1;
    public static final int Windows = 2;
    public static final int MAC = 3;
    public static final int REST = 4;
}
