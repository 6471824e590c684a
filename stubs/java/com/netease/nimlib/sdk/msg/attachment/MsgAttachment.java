// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.attachment.MsgAttachment (served by no registry): what a
// message carries beside its text (an image, or a custom one that the app defines).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    /** The attachment as JSON; send: for sending (rather than for keeping locally). */
    String toJson(boolean send);
}
