/*
 * Manages per-room message delivery with a bounded queue of recent uuids for duplicate checks and
 * a pending list that is flushed to observers at most about once per 300 ms. enqueueMessages
 * records uuids at once, then, on the room's handler, either dispatches everything pending or
 * schedules dispatchTask to flush after 300 ms. lastDispatchTime and dispatchScheduled are read
 * and written inside those handler runnables. reset clears all of this state and drops the
 * handler, so the next use fetches it again.
 */
package com.netease.nimlib.chatroom;

import android.os.Handler;

import com.netease.nimlib.core.thread.HandlerManager;
import com.netease.nimlib.ipc.ObserverNotifier;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于缓存聊天室消息, 并进行消息派发去重等逻辑
 *
 */

public final class RoomMessageDispatcher {

    /**
     * Holds at most 500 uuids, oldest first; containsUuid scans it linearly.
     */
    private Queue<String> recentUuids = new ConcurrentLinkedQueue<>();

    private List<MessageImpl> pendingMessages = new CopyOnWriteArrayList<>();

    private Handler handler;

    private long lastDispatchTime = 0L;

    private boolean dispatchScheduled = false;

    private final String roomId;

    public RoomMessageDispatcher(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Fetches the room's named handler lazily; because reset nulls it, a later call obtains it
     * again by the same name.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = HandlerManager.getInstance().getHandler("RoomMessage_" + roomId);
        }
        return handler;
    }

    public final void reset() {
        recentUuids.clear();
        // The pending dispatchTask is removed before the handler is dropped; otherwise it could
        // still run and flush after the reset.
        getHandler().removeCallbacks(dispatchTask);
        handler = null;
        pendingMessages.clear();
        lastDispatchTime = 0;
        dispatchScheduled = false;
    }

    /**
     * 可用来对消息进行去重, 去重范围为最近500条消息。
     */
    public final void recordUuids(List<MessageImpl> messages) {
        if (!messages.isEmpty()) {
            for (MessageImpl message : messages) {
                // Once 500 uuids are held, the oldest is evicted before adding, so the 501st
                // message pushes out the first. Repeated uuids within a batch each take their own
                // slot.
                if (recentUuids.size() >= 500) {
                    recentUuids.poll();
                }
                recentUuids.add(message.getUuid());
            }
        }
    }

    public final boolean containsUuid(String uuid) {
        return recentUuids.contains(uuid);
    }

    /**
     * 此方法用来进行消息派发
     */
    public final void enqueueMessages(final List<MessageImpl> messages) {
        if (!messages.isEmpty()) {
            // Uuids are recorded immediately on the caller's thread, before the posted runnable
            // runs, so a copy arriving in between is already caught by containsUuid.
            recordUuids(messages);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    pendingMessages.addAll(messages);
                    // With the last dispatch at 1000 and now at 1350, everything pending goes out
                    // at once. At 1200 it waits for dispatchTask instead, and the flag keeps at
                    // most one task scheduled at a time.
                    if (System.currentTimeMillis() - lastDispatchTime >= 300) {
                        List<MessageImpl> toDispatch = new ArrayList<>();
                        toDispatch.addAll(pendingMessages);
                        pendingMessages.clear();

                        if (!toDispatch.isEmpty()) {
                            ChatRoomConverter.logReceivedMessages(toDispatch);
                            ObserverNotifier.notifyObservers(ChatRoomServiceObserver.class.getSimpleName() + "/observeReceiveMessage", toDispatch);
                            // lastDispatchTime advances only when something was actually sent.
                            lastDispatchTime = System.currentTimeMillis();
                        }
                    } else {
                        if (!dispatchScheduled) {
                            getHandler().postDelayed(dispatchTask, 300);
                            dispatchScheduled = true;
                        }
                    }
                }
            });
        }
    }

    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            getHandler().removeCallbacks(dispatchTask);
            List<MessageImpl> toDispatch = new ArrayList<>();
            toDispatch.addAll(pendingMessages);
            pendingMessages.clear();

            if (!toDispatch.isEmpty()) {
                ChatRoomConverter.logReceivedMessages(toDispatch);
                ObserverNotifier.notifyObservers(ChatRoomServiceObserver.class.getSimpleName() + "/observeReceiveMessage", toDispatch);
                lastDispatchTime = System.currentTimeMillis();
            }
            // Clearing the flag lets the next early batch schedule a new flush.
            dispatchScheduled = false;
        }
    };

}
