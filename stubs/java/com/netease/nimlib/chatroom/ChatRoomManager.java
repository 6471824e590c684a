// Part of the NetEase IM SDK stand-in (served by no registry): the chat rooms of this process, each with its own
// RoomMessageDispatcher made on first use.
package com.netease.nimlib.chatroom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomManager {

    static class Holder {
        static final ChatRoomManager INSTANCE = new ChatRoomManager();
    }

    private final Map<String, RoomMessageDispatcher> dispatchers = new ConcurrentHashMap<>();

    /** Nothing turns the retries of a request off here. */
    boolean isRetryDisabled(String methodName) {
        return false;
    }

    RoomMessageDispatcher getMessageDispatcher(String roomId) {
        return dispatchers.computeIfAbsent(roomId, RoomMessageDispatcher::new);
    }
}
