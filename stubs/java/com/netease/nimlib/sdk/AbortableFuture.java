// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.AbortableFuture (served by no registry): the app only
// keeps it.
package com.netease.nimlib.sdk;

/**
 * No abort() here, unlike the SDK's.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
