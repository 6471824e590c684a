// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.MsgService (served by no registry); NIMClient hands out
// the in-process LocalMsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Keeps the message without sending it; with notify, the observers of received messages get it. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Takes the sent message back: it is no longer kept. */
    InvocationFuture<Void> revokeMessage(IMMessage message);

    /** Reads the attachments of custom messages back from the JSON that they are sent as (toJson(true)). */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** One per session, the latest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** The session's latest messages, at most limit, oldest first. */
    InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, int limit);
}
