/*
 * Example of the chat-room piece (com.netease.nimlib.chatroom) as its host uses it, under Robolectric: parses a member
 * and a room info from their tagged properties, sends a room message, and parses and queues received messages
 * through the room's dispatcher (one comes twice), printing what the piece made of each and what the observers get.
 * In the piece's package, as its room manager is package-private. Run through surefire, which the normal test run
 * leaves out:
 *   mvn -B -q test -Dtest=ChatRoomExample
 */
package com.netease.nimlib.chatroom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.chatroom.model.ChatRoomMessageImpl;
import com.netease.nimlib.core.thread.HandlerManager;
import com.netease.nimlib.ipc.ObserverNotifier;
import com.netease.nimlib.ipc.Transaction;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.push.packet.marshal.Property;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomExample {

    @Test
    public void run() {
        StringBuilder out = new StringBuilder();
        ChatRoomMember member = ChatRoomConverter.parseMember(tags(1, "r1", 2, "7", 3, 2, 7, "{\"level\":3}", 13, 1));
        out.append("member ").append(member.getMemberType()).append(", extension ").append(member.getExtension())
                .append(", muted ").append(member.isMuted()).append(", blacklisted ").append(member.isInBlackList()).append('\n');
        ChatRoomInfo room = ChatRoomConverter.parseInfo(tags(1, "r1", 100, "7", 101, 12, 102, 1, 12, "{\"topic\":\"歌\"}"));
        out.append("room creator ").append(room.getCreator()).append(", online ").append(room.getOnlineUserCount())
                .append(", mute ").append(room.getMute()).append(", extension ").append(room.getExtension()).append('\n');

        Observer<MessageImpl> onStatus = message -> out.append("sent to ").append(message.getSessionId()).append(": ").append(message.getStatus()).append('\n');
        Observer<List<MessageImpl>> onReceived = messages -> {
            for (MessageImpl message : messages) {
                out.append("received ").append(message.getUuid()).append(" from ").append(message.getFromAccount()).append(" (")
                        .append(((ChatRoomMessageImpl) message).getChatRoomMessageExtension().getSenderNick()).append("): ").append(message.getContent()).append('\n');
            }
        };
        ObserverNotifier.observe("ChatRoomServiceObserver/observeMsgStatus", onStatus, true);
        ObserverNotifier.observe("ChatRoomServiceObserver/observeReceiveMessage", onReceived, true);

        NIMClient.getService(AuthService.class).login(new LoginInfo("1", "token"));
        ChatRoomMessageImpl message = new ChatRoomMessageImpl();
        message.setRoomId("r1");
        message.setSessionType(SessionTypeEnum.ChatRoom);
        message.setBody("你好");
        ChatRoomMessageSender.send(message, false, new Transaction());
        shadowOf(Looper.getMainLooper()).idle();

        Property hello = tags(1, "u1", 2, 0, 4, "大家好", 7, "小明", 21, "5", 22, "r1");
        Property evening = tags(1, "u2", 2, 0, 4, "晚上好", 7, "小红", 21, "6", 22, "r1");
        List<MessageImpl> batch = new ArrayList<>();
        for (Property packet : List.of(hello, evening)) {
            batch.add(ChatRoomMessageSender.parseMessage(packet, true));
        }
        ChatRoomManager.Holder.INSTANCE.getMessageDispatcher("r1").enqueueMessages(batch);
        out.append("u1 again: ").append(ChatRoomMessageSender.parseMessage(hello, true) == null ? "dropped" : "kept").append('\n');
        shadowOf(HandlerManager.getInstance().getHandler("RoomMessage_r1").getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.print(out);
    }

    /** A packet of tag, value pairs. */
    private static Property tags(Object... pairs) {
        Property property = new Property();
        for (int i = 0; i < pairs.length; i += 2) {
            property.put((Integer) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return property;
    }
}
