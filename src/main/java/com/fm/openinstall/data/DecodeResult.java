/*
 * Parses a JSON object into channel and data strings. Malformed text throws JSONException, while
 * an absent key becomes an empty string, not null.
 */
package com.fm.openinstall.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析后的安装/唤醒数据：JSON {"channel":渠道,"data":参数}
 */
public final class DecodeResult {

    private String channel;
    private String data;

    public static DecodeResult parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        DecodeResult result = new DecodeResult();
        result.channel = o.optString("channel");
        result.data = o.optString("data");
        return result;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
