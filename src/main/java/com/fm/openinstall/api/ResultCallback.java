/*
 * Receives one ApiResult per request; ApiClient invokes it on the main thread.
 */
package com.fm.openinstall.api;

import com.fm.openinstall.result.ApiResult;

/**
 * 请求结果的回调
 */
public interface ResultCallback {

    void onResult(ApiResult result);
}
