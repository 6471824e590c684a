/*
 * Turns the server's install-decode answer into a call to the install listener, which may be null
 * and is then skipped. A success status has its data parsed into channel and data fields on a new
 * AppData, which is passed with a null error. On success, a non-empty message is only logged as a
 * warning. A failed status passes null data with an Error built from the result's code and
 * message.
 */
package com.fm.openinstall;

import android.text.TextUtils;

import com.fm.openinstall.api.ResultCallback;
import com.fm.openinstall.data.DecodeResult;
import com.fm.openinstall.result.ApiResult;
import com.fm.openinstall.result.ResultCode;
import com.fm.openinstall.util.Logger;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;

/**
 * 处理Install结果的回调方法
 *
 */
final class InstallDecodeCallback implements ResultCallback {
    private AppInstallListener listener;

    InstallDecodeCallback(AppInstallListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(ApiResult result) {
        if (result.getStatus() == ResultCode.SUCCESS) {
            Logger.debug("decodeInstall success : " + result.getData());
            if (!TextUtils.isEmpty(result.getMessage())) {
                Logger.warn("decodeInstall warning : " + result.getMessage());
            }
            try {
                DecodeResult decodeResult = DecodeResult.parse(result.getData());
                AppData appData = new AppData();
                appData.setChannel(decodeResult.getChannel());
                appData.setData(decodeResult.getData());
                if (listener != null) {
                    listener.onInstallFinish(appData, null);
                }
            } catch (JSONException ex) {
                // Unparsable data reaches the listener as null data with a null error, unlike a
                // failed status, which always carries an Error.
                Logger.warn("decodeInstall error : " + ex.toString());
                if (listener != null) {
                    listener.onInstallFinish(null, null);
                }
            }
        } else {
            Logger.warn("decodeInstall fail : " + result.getMessage());
            if (listener != null) {
                listener.onInstallFinish(null,
                        new com.fm.openinstall.model.Error(result.getCode(), result.getMessage()));
            }
        }
    }
}
