// Part of the NetEase IM SDK stand-in (served by no registry): a chat room's message. It goes to its room, which is
// its session; its body is the text that it carries, from which its content is built; its config is the setting that
// a received packet carries (tag 12).
package com.netease.nimlib.chatroom.model;

import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

public class ChatRoomMessageImpl extends MessageImpl {

    private String body;
    private ChatRoomMessageExtension chatRoomMessageExtension;
    private ChatRoomMessageConfig chatRoomMessageConfig;

    public void setTo(String to) {
        setSessionId(to);
    }

    public void setRoomId(String roomId) {
        setSessionId(roomId);
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The body's text, trimmed when asked. */
    public String buildContent(boolean trim) {
        return trim && body != null ? body.trim() : body;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension chatRoomMessageExtension) {
        this.chatRoomMessageExtension = chatRoomMessageExtension;
    }

    public ChatRoomMessageConfig getChatRoomMessageConfig() {
        return chatRoomMessageConfig;
    }

    public void setChatRoomMessageConfig(ChatRoomMessageConfig chatRoomMessageConfig) {
        this.chatRoomMessageConfig = chatRoomMessageConfig;
    }
}
