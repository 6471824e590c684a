/*
 * Turns the JSON text of a custom message attachment into a gift attachment, keeping only its
 * result_img field; if the field is missing, the image is null.
 */
package com.system.prestigeFun.wangyiyun.session;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件的解析 (礼物消息), 在应用启动时注册到 MsgService
 */
public class GiftsAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        return new GiftsMessageAttachment(JSON.parseObject(attach).getString("result_img"));
    }
}
