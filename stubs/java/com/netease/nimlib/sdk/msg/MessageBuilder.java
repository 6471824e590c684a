// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MessageBuilder (served by no registry): new messages to
// sessionId; the sender is filled in when the message is sent or saved.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        MessageImpl message = create(sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        MessageImpl message = create(sessionId, sessionType, MsgTypeEnum.image);
        message.setAttachment(new ImageAttachment(file.getPath(), displayName));
        return message;
    }

    /** A tip shows in the session as a notice; its text is in the remote extension's "content". */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    /** A message of the app's own kind: content is its text, the attachment its data. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        MessageImpl message = create(sessionId, sessionType, MsgTypeEnum.custom);
        message.setContent(content);
        message.setAttachment(attachment);
        message.setConfig(config);
        return message;
    }

    private static MessageImpl create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        MessageImpl message = new MessageImpl();
        message.setSessionId(sessionId);
        message.setSessionType(sessionType);
        message.setMsgType(type);
        return message;
    }
}
