// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension (served by no
// registry): what a chat room message tells of its sender.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds a message's sender details. The role-info time tag can be set but not read here, unlike
 * the SDK, which has a getter.
 */
public class ChatRoomMessageExtension implements Serializable {

    private long roleInfoTimeTag;
    private String senderNick;
    private String senderAvatar;
    private Map<String, Object> senderExtension;

    public void setRoleInfoTimeTag(long roleInfoTimeTag) {
        this.roleInfoTimeTag = roleInfoTimeTag;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public void setSenderNick(String senderNick) {
        this.senderNick = senderNick;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }

    public void setSenderExtension(Map<String, Object> senderExtension) {
        this.senderExtension = senderExtension;
    }
}
