/*
 * Holds a gift message's effect image and writes it out as a JSON object whose single key is
 * result_img, the same key GiftsAttachParser reads, so a sent attachment parses back to the same
 * image. The send flag is ignored.
 */
package com.system.prestigeFun.wangyiyun.session;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 礼物消息的附件: 礼物的赠送效果图
 */
public class GiftsMessageAttachment implements MsgAttachment {

    private String result_img;

    public GiftsMessageAttachment(String result_img) {
        this.result_img = result_img;
    }

    public String getResult_img() {
        return result_img;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("result_img", result_img);
        return json.toJSONString();
    }
}
