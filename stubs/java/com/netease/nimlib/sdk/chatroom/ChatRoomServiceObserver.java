// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver (served by no registry):
// its simple name starts the names under which ObserverNotifier hands out the chat rooms' events
// ("ChatRoomServiceObserver/observeReceiveMessage", ".../observeMsgStatus", ".../observeAttachmentProgress").
package com.netease.nimlib.sdk.chatroom;

public interface ChatRoomServiceObserver {
}
