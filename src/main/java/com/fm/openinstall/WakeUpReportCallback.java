/*
 * Logs the outcome of the wake-up report started by WakeUpDecodeCallback. A success with a
 * non-empty message also logs that message as a warning, and the callback takes no further action.
 */
package com.fm.openinstall;

import android.text.TextUtils;

import com.fm.openinstall.api.ResultCallback;
import com.fm.openinstall.result.ApiResult;
import com.fm.openinstall.result.ResultCode;
import com.fm.openinstall.util.Logger;

/**
 * 处理Wakeup数据上报结果的回调监听器
 *
 */
final class WakeUpReportCallback implements ResultCallback {
    @Override
    public final void onResult(ApiResult result) {
        if (result.getStatus() == ResultCode.SUCCESS) {
            Logger.debug("reportWakeup success");
            if (!TextUtils.isEmpty(result.getMessage())) {
                Logger.warn("reportWakeup warning : " + result.getMessage());
            }
        } else {
            Logger.warn("reportWakeup fail : " + result.getMessage());
        }
    }
}
