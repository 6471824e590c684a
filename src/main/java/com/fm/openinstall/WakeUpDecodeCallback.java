/*
 * Turns a wake-up decode answer into a call to the wake-up listener. When real data came back, it
 * also sends a follow-up wake-up report carrying the URI string this callback was built with. Code
 * 1 marks the data as a bare JSON object read key by key, and other success codes go through
 * DecodeResult. A failed status passes an Error built from its code and message, while a parse
 * failure passes null with no error, and in neither case is the report sent.
 */
package com.fm.openinstall;

import android.net.Uri;
import android.text.TextUtils;

import com.fm.openinstall.api.ApiClient;
import com.fm.openinstall.api.ResultCallback;
import com.fm.openinstall.data.DecodeResult;
import com.fm.openinstall.result.ApiResult;
import com.fm.openinstall.result.ResultCode;
import com.fm.openinstall.util.Logger;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Wakeup结果的回调监听器
 *
 */
final class WakeUpDecodeCallback implements ResultCallback {
    private Uri uri;
    private AppWakeUpListener listener;

    WakeUpDecodeCallback(AppWakeUpListener listener, Uri uri) {
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public final void onResult(ApiResult result) {
        if (result.getStatus() == ResultCode.SUCCESS) {
            Logger.debug("decodeWakeUp success : " + result.getData());
            if (!TextUtils.isEmpty(result.getMessage())) {
                Logger.warn("decodeWakeUp warning : " + result.getMessage());
            }
            AppData appData = null;
            try {
                // For code 1, an empty data string leaves appData null, so the listener gets null
                // data and no report follows. Example: {"c":"ch1","d":null} yields channel ch1
                // with data left unset, because a JSON null under "d" is skipped.
                if (result.getCode() == 1) {
                    String data = result.getData();
                    if (!TextUtils.isEmpty(data)) {
                        appData = new AppData();
                        JSONObject o = new JSONObject(data);
                        if (o.has("c")) {
                            appData.setChannel(o.optString("c"));
                        }
                        if (o.has("d") && !o.isNull("d")) {
                            appData.setData(o.optString("d"));
                        }
                    }
                } else {
                    DecodeResult decodeResult = DecodeResult.parse(result.getData());
                    appData = new AppData();
                    appData.setChannel(decodeResult.getChannel());
                    appData.setData(decodeResult.getData());
                }
                if (listener != null) {
                    listener.onWakeUpFinish(appData, null);
                }
                // The report comes after the listener call and only for non-null, non-empty data,
                // and a null URI is sent as null.
                if (appData != null && !appData.isEmpty()) {
                    ApiClient.getInstance().reportWakeUp(uri == null ? null : uri.toString(),
                            new WakeUpReportCallback());
                }
            } catch (JSONException ex) {
                Logger.warn("decodeWakeUp error : " + ex.toString());
                if (listener != null) {
                    listener.onWakeUpFinish(null, null);
                }
            }
        } else {
            Logger.warn("decodeWakeUp fail : " + result.getMessage());
            if (listener != null) {
                listener.onWakeUpFinish(null,
                        new com.fm.openinstall.model.Error(result.getCode(), result.getMessage()));
            }
        }
    }
}
