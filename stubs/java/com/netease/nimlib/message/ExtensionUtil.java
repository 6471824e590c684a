// Part of the NetEase IM SDK stand-in (served by no registry): an extension field's JSON object text as a map (null
// for no text).
package com.netease.nimlib.message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class ExtensionUtil {

    public static Map<String, Object> toMap(String json) {
        return json == null || json.isEmpty() ? null : JSON.parseObject(json);
    }
}
