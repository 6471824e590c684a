// Part of the NetEase IM SDK stand-in (served by no registry): tells the chat room observers (through ObserverNotifier)
// of a sent message's status, and of its attachment's progress as {uuid, transferred, total}.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.ipc.ObserverNotifier;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

class ChatRoomNotifier {

    private static final String NAME = ChatRoomServiceObserver.class.getSimpleName();

    static void notifyMessageStatus(MessageImpl message) {
        ObserverNotifier.notifyObservers(NAME + "/observeMsgStatus", message);
    }

    static void notifyAttachmentProgress(String uuid, long transferred, long total) {
        ObserverNotifier.notifyObservers(NAME + "/observeAttachmentProgress", new Object[]{uuid, transferred, total});
    }
}
