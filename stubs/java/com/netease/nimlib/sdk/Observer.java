// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.Observer (served by no registry).
package com.netease.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T event);
}
