// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo (served by no registry): a chat
// room, as a packet describes it.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds a chat room's fields. Room id, name, announcement and broadcast address can be set but not
 * read back here, unlike the SDK's class, which has getters for them.
 */
public class ChatRoomInfo implements Serializable {

    private String roomId;
    private String name;
    private String announcement;
    private String broadcastUrl;
    private String creator;
    private int validFlag;
    private Map<String, Object> extension;
    private int onlineUserCount;
    private int mute;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setBroadcastUrl(String broadcastUrl) {
        this.broadcastUrl = broadcastUrl;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }
}
