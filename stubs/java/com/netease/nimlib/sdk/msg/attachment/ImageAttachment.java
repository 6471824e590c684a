// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.ImageAttachment (served by no registry): the
// picture of an image message, as a local file.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class ImageAttachment implements MsgAttachment {

    private final String path;
    private final String displayName;

    public ImageAttachment(String path, String displayName) {
        this.path = path;
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("path", path);
        json.put("displayName", displayName);
        return json.toJSONString();
    }
}
