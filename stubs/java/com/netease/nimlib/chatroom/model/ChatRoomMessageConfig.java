// Part of the NetEase IM SDK stand-in (served by no registry): a chat room message's setting that a packet carries
// (tag 12), on or off.
package com.netease.nimlib.chatroom.model;

public class ChatRoomMessageConfig {

    public boolean enabled;
}
