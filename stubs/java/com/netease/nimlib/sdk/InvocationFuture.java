// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.InvocationFuture (served by no registry).
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
