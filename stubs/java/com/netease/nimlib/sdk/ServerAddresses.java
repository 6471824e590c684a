// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.ServerAddresses (served by no registry): private-cloud
// server addresses, none here.
package com.netease.nimlib.sdk;

public class ServerAddresses {
}
