// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser (served by no
// registry): the app's reader of its custom attachments.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(String attach);
}
