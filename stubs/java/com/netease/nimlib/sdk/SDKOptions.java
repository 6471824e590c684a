// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.SDKOptions (served by no registry).
package com.netease.nimlib.sdk;

public class SDKOptions {

    public String appKey;
    public ServerAddresses serverConfig;
}
