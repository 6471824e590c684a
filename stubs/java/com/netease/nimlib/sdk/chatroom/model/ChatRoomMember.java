// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.chatroom.model.ChatRoomMember (served by no registry): a
// member of a chat room, as a packet describes it.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds one chat room member's fields. Room id, account, nick and avatar can be set but not read
 * back in this stub, unlike the SDK's class, which offers getters for each of them.
 */
public class ChatRoomMember implements Serializable {

    private String roomId;
    private String account;
    private MemberType memberType;
    private int memberLevel;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private boolean online;
    private boolean inBlackList;
    private boolean muted;
    private boolean valid;
    private long enterTime;
    private long updateTime;
    private boolean tempMuted;
    private long tempMuteDuration;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public void setTempMuted(boolean tempMuted) {
        this.tempMuted = tempMuted;
    }

    public void setTempMuteDuration(long tempMuteDuration) {
        this.tempMuteDuration = tempMuteDuration;
    }
}
