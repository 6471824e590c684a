// Part of the NetEase IM SDK stand-in (served by no registry): a future whose outcome is already known; the
// callback gets it on the main looper, as the SDK's callbacks arrive.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class ResultFuture<T> implements AbortableFuture<T> {

    private final T result;
    /** 200 for success, else the failure code. */
    private final int code;

    private ResultFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> ResultFuture<T> success(T result) {
        return new ResultFuture<>(result, 200);
    }

    public static <T> ResultFuture<T> failure(int code) {
        return new ResultFuture<>(null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }
}
