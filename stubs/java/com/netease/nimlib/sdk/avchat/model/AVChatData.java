// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatData (served by no registry): a call and
// the other side's account.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;

public class AVChatData implements Serializable {

    private final String account;
    private final AVChatType chatType;

    public AVChatData(String account, AVChatType chatType) {
        this.account = account;
        this.chatType = chatType;
    }

    public String getAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }
}
