/*
 * Sends chat room messages through the shared MessageSendHelper and turns received tagged packets
 * into ChatRoomMessageImpl objects. send and sendBatch each pass a fresh SendCallback, so status
 * changes and attachment progress reach ChatRoomNotifier. parseMessage can first drop a packet
 * whose uuid the room's RoomMessageDispatcher has already recorded. It then copies fields by
 * numeric tag, marks the result as a successful ChatRoom message, and applies optional anti-spam,
 * config and extra data.
 */
package com.netease.nimlib.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.chatroom.model.ChatRoomMessageConfig;
import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.ipc.Transaction;
import com.netease.nimlib.message.ExtensionUtil;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.message.MessageSendHelper;
import com.netease.nimlib.net.request.model.RequestResult;
import com.netease.nimlib.push.packet.marshal.Property;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.ArrayList;

/**
 * 聊天室消息发送及解析
 */

public final class ChatRoomMessageSender extends MessageSendHelper {

    /**
     * 发送消息
     *
     * @param message 消息体
     */

    public static RequestResult send(MessageImpl message, boolean resend, Transaction transaction) {
        return MessageSendHelper.sendMessage(message, resend, transaction, new SendCallback());
    }

    /**
     * 批量发送消息
     *
     * @param messages 消息体链表
     */

    public static void sendBatch(ArrayList<MessageImpl> messages) {
        MessageSendHelper.sendMessages(messages, new SendCallback());
    }

    /**
     * 解析消息
     *
     * @param message        消息体
     * @param checkDuplicate 是否丢弃已收到过的消息
     */

    public static MessageImpl parseMessage(Property message, boolean checkDuplicate) {
        // The duplicate check runs before any parsing, so a repeated uuid costs only two field
        // reads and returns null, which callers must handle.
        if (checkDuplicate) {
            String roomId = message.getString(22);
            String uuid = message.getString(1);
            // An empty uuid is never counted as a duplicate, so such messages pass this check; the
            // dispatcher is looked up by the room id from tag 22.
            boolean duplicate = !TextUtils.isEmpty(uuid) && ChatRoomManager.Holder.INSTANCE.getMessageDispatcher(roomId).containsUuid(uuid);
            if (duplicate) {
                return null;
            }
        }

        ChatRoomMessageImpl roomMessage = new ChatRoomMessageImpl();
        roomMessage.setUuid(message.getString(1));//消息uuid
        // Only the raw type value is stored here; the text/tip check further down reads it back
        // through getMsgType.
        roomMessage.setMsgTypeValue(message.getInteger(2));
        roomMessage.setTo(message.getString(3));
        roomMessage.setBody(message.getString(4));
        ChatRoomMessageExtension extension = new ChatRoomMessageExtension();
        extension.setRoleInfoTimeTag(message.getLong(6));
        extension.setSenderNick(message.getString(7));//昵称
        extension.setSenderAvatar(message.getString(8));//发送者头像
        extension.setSenderExtension(ExtensionUtil.toMap(message.getString(9)));//发送方扩展字段
        roomMessage.setChatRoomMessageExtension(extension);//聊天室消息扩展字段
        roomMessage.setTime(message.getLong(20));
        roomMessage.setFromAccount(message.getString(21));//消息来源账号
        roomMessage.setFlag(message.getInteger(23));
        roomMessage.setRoomId(message.getString(22));//房间id
        roomMessage.setSessionType(SessionTypeEnum.ChatRoom);
        // Parsed messages start as successful with the default attachment status, whatever the
        // packet contains.
        roomMessage.setStatus(MsgStatusEnum.success);
        roomMessage.setAttachStatus(AttachStatusEnum.def);

        // Tags 10 and 11 share one option object. If both are present, enable and content land on
        // the same instance; if neither is present, no option is set on the message.
        NIMAntiSpamOption antiSpamOption = new NIMAntiSpamOption();

        if (message.has(10)) {
            antiSpamOption.enable = message.getInteger(10) == 1;
            roomMessage.setNIMAntiSpamOption(antiSpamOption);
        }

        if (message.has(11)) {
            antiSpamOption.content = message.getString(11);
            roomMessage.setNIMAntiSpamOption(antiSpamOption);
        }

        // This runs after the body and type have been set, so buildContent sees the parsed values;
        // other message types skip it.
        if (roomMessage.getMsgType() == MsgTypeEnum.text || roomMessage.getMsgType() == MsgTypeEnum.tip) {
            roomMessage.setContent(roomMessage.buildContent(false));
        }

        // The config is filled from tag 12 and set on the message when the packet carries it.
        ChatRoomMessageConfig config = new ChatRoomMessageConfig();
        if (message.has(12)) {
            // Only the value 1 enables the config; any other value present in the tag still
            // attaches a disabled config.
            config.enabled = message.getInteger(12) == 1;
            roomMessage.setChatRoomMessageConfig(config);
        }

        // Extra data from tag -3 is applied last, after every other field has been set.
        MessageSendHelper.applyExtra(roomMessage, message.getString(-3));
        return roomMessage;
    }

    /**
     * Routes send-time callbacks to ChatRoomNotifier: status changes go with the whole message,
     * upload progress goes by uuid with bytes sent and total size.
     */
    protected static final class SendCallback extends MessageSendHelper.Callback {

        @Override
        public final void onMessageStatus(MessageImpl message) {
            ChatRoomNotifier.notifyMessageStatus(message);
        }

        @Override
        public final void onProgress(MessageImpl message, long bytesSent, long totalSize) {
            ChatRoomNotifier.notifyAttachmentProgress(message.getUuid(), bytesSent, totalSize);
        }
    }
}
