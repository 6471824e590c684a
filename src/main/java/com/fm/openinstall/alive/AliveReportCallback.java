/*
 * Logs the result of an alive-data report sent by AliveCollector.reportSavedLog, which has already
 * stored the report time. A success with a non-empty message is also logged as a warning.
 */
package com.fm.openinstall.alive;

import android.text.TextUtils;

import com.fm.openinstall.api.ResultCallback;
import com.fm.openinstall.result.ApiResult;
import com.fm.openinstall.result.ResultCode;
import com.fm.openinstall.util.Logger;

/**
 * 处理日活数据上报结果的回调监听器
 *
 */
final class AliveReportCallback implements ResultCallback {
    @Override
    public final void onResult(ApiResult result) {
        // The outcome is only logged; the log was removed when it was sent.
        if (result.getStatus() == ResultCode.SUCCESS) {
            Logger.debug("reportAlive success");
            if (!TextUtils.isEmpty(result.getMessage())) {
                Logger.warn("reportAlive warning : " + result.getMessage());
            }
        } else {
            Logger.warn("reportAlive fail : " + result.getMessage());
        }
    }
}
