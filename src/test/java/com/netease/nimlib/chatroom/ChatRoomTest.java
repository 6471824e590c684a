/*
 * Exercises the chat-room layer through its public calls: the converter that turns tag-to-string
 * packets into members, rooms and retry decisions; the sender that sends, reports status and
 * parses incoming packets; and the per-room dispatchers that remember seen uuids and queue
 * incoming messages. Results reach the test through two observer channels registered in @Before
 * and removed in @After. Those channels notify on the main looper, so each test runs that looper
 * before checking. Incoming queues run on a handler per room, so the queue tests run that room's
 * looper first and then the main one.
 */
package com.netease.nimlib.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The chat-room pieces through their public calls; the dispatcher's clock is Robolectric's (instrumented package). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.netease.nimlib.chatroom")
public class ChatRoomTest {

    /**
     * Event names the notifier keys observers by; one carries delivered message batches, the other
     * single status changes.
     */
    private static final String RECEIVED = "ChatRoomServiceObserver/observeReceiveMessage";
    private static final String STATUS = "ChatRoomServiceObserver/observeMsgStatus";

    /**
     * One entry per delivery, so a batch of two shows up as one list of two.
     */
    private final List<List<MessageImpl>> received = new ArrayList<>();
    private final List<MessageImpl> statuses = new ArrayList<>();
    private final Observer<List<MessageImpl>> onReceived = received::add;
    private final Observer<MessageImpl> onStatus = statuses::add;

    @Before
    public void observe() {
        ObserverNotifier.observe(RECEIVED, onReceived, true);
        ObserverNotifier.observe(STATUS, onStatus, true);
        // The clock starts near 0, as the last dispatch time does: move it on, as a real clock is.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @After
    public void stopObserving() {
        ObserverNotifier.observe(RECEIVED, onReceived, false);
        ObserverNotifier.observe(STATUS, onStatus, false);
    }

    @Test
    public void memberAndRoomAreParsedFromTheirTags() {
        // tags pairs each int tag with a value; non-string values become their decimal strings.
        ChatRoomMember guest = ChatRoomConverter.parseMember(tags(1, "r1", 2, "7", 3, 2, 9, 1, 7, "{\"level\":3}", 12, 1, 13, 1));
        assertEquals(MemberType.GUEST, guest.getMemberType());
        // The extension JSON is parsed to a map, so the level comes back as an integer.
        assertEquals(3, guest.getExtension().get("level"));
        assertTrue(guest.isInBlackList());
        assertTrue(guest.isMuted());

        // Room tags are read on their own: tag 12 is the extension here, while for a member it set
        // the black-list flag.
        ChatRoomInfo room = ChatRoomConverter.parseInfo(tags(1, "r1", 100, "7", 101, 12, 102, 1, 12, "{\"topic\":\"歌\"}"));
        assertEquals("7", room.getCreator());
        assertEquals(12, room.getOnlineUserCount());
        assertEquals(1, room.getMute());
        assertEquals("歌", room.getExtension().get("topic"));
    }

    @Test
    public void memberWithoutTheGuestFlagKeepsItsTypeAndFlagsAreOnlyOne() {
        // Same tag 3 as the guest, but tag 9 is 0, so the member keeps its type; tag 9 at 1 is
        // what made the first member a guest.
        ChatRoomMember admin = ChatRoomConverter.parseMember(tags(3, 2, 9, 0, 13, 2, 16, 1));
        assertEquals(MemberType.ADMIN, admin.getMemberType());
        // With no tag 7 there is no extension map at all, not an empty one.
        assertNull(admin.getExtension());
        // Tag 13 set to 2 does not mute: only the value 1 turns a flag on.
        assertFalse(admin.isMuted());
        assertFalse(admin.isInBlackList());
        assertTrue(admin.isTempMuted());
    }

    @Test
    public void onlyTimeoutsAndServerErrorsAreRetried() {
        assertTrue(ChatRoomConverter.isRetryableError("enter", 408));
        assertTrue(ChatRoomConverter.isRetryableError("enter", 415));
        assertTrue(ChatRoomConverter.isRetryableError("enter", 500));
        // 404 is not retried, while 408, 415 and 500 are.
        assertFalse(ChatRoomConverter.isRetryableError("enter", 404));
    }

    @Test
    public void roomMessageIsSentAndItsStatusReported() {
        logIn();
        ChatRoomMessageImpl message = roomMessage("r2");
        ChatRoomMessageSender.send(message, false, new Transaction());
        // Status changes are posted to the main looper, so it must run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one status event, carrying the sent message itself.
        assertEquals(Collections.singletonList(message), statuses);
        assertEquals(MsgStatusEnum.success, message.getStatus());
    }

    @Test
    public void batchIsSent() {
        logIn();
        ArrayList<MessageImpl> batch = new ArrayList<>(Arrays.asList(roomMessage("r3"), roomMessage("r3")));
        ChatRoomMessageSender.sendBatch(batch);
        shadowOf(Looper.getMainLooper()).idle();
        // Each message of the batch reports its own status, in the batch's order.
        assertEquals(batch, statuses);
        assertEquals(MsgStatusEnum.success, batch.get(1).getStatus());
    }

    @Test
    public void sendWithNoAccountLoggedInReportsFailure() {
        ChatRoomMessageImpl message = roomMessage("r2");
        ChatRoomMessageSender.send(message, false, new Transaction());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(message), statuses);
        assertEquals(MsgStatusEnum.fail, message.getStatus());
    }

    @Test
    public void incomingMessageIsParsedAndDroppedWhenSeenBefore() {
        // The sender account comes from tag 21 and the session id from tag 22; tag -3 holds the
        // remote extension JSON.
        Property packet = tags(1, "u1", 2, 0, 3, "r4", 4, "大家好", 7, "小明", 8, "http://a/1.png", 9, "{\"vip\":1}",
                12, 1, 20, 1000, 21, "5", 22, "r4", -3, "{\"gift\":\"花\"}");
        ChatRoomMessageImpl message = (ChatRoomMessageImpl) ChatRoomMessageSender.parseMessage(packet, true);
        assertEquals("u1", message.getUuid());
        assertEquals("5", message.getFromAccount());
        assertEquals("r4", message.getSessionId());
        assertEquals(SessionTypeEnum.ChatRoom, message.getSessionType());
        assertEquals("小明", message.getChatRoomMessageExtension().getSenderNick());
        assertEquals(1, message.getChatRoomMessageExtension().getSenderExtension().get("vip"));
        assertEquals("大家好", message.getContent());
        assertEquals("花", message.getRemoteExtension().get("gift"));
        // Tag 12 set to 1 turns on the message config.
        assertTrue(message.getChatRoomMessageConfig().enabled);

        // Enqueueing into room r4's dispatcher records the uuid as seen there.
        ChatRoomManager.Holder.INSTANCE.getMessageDispatcher("r4").enqueueMessages(Collections.singletonList(message));
        // With the second argument true, a uuid already seen in the room makes parsing return
        // null; with false the check is skipped.
        assertNull(ChatRoomMessageSender.parseMessage(packet, true));
        assertNotNull(ChatRoomMessageSender.parseMessage(packet, false));
    }

    @Test
    public void onlyTextAndTipGetContentAndOnlyAUuidSeenInTheRoomIsDropped() {
        MessageImpl image = ChatRoomMessageSender.parseMessage(tags(1, "u2", 2, 1, 4, "{\"url\":\"a.jpg\"}", 22, "r5"), true);
        // Tag 2 set to 1 makes this neither text nor tip, so the body in tag 4 is not copied into
        // the content.
        assertNull(image.getContent());
        MessageImpl noUuid = new MessageImpl();
        noUuid.setUuid("");
        ChatRoomManager.Holder.INSTANCE.getMessageDispatcher("r5").enqueueMessages(Arrays.asList(image, noUuid));

        // An empty uuid is never treated as seen, even though a message with one was enqueued.
        assertNotNull(ChatRoomMessageSender.parseMessage(tags(1, "", 2, 0, 22, "r5"), true));
        // Seen uuids are kept per room: u2 was enqueued in r5, so r6 still parses it.
        assertNotNull(ChatRoomMessageSender.parseMessage(tags(1, "u2", 2, 0, 22, "r6"), true));
    }

    @Test
    public void onlyTheLast500IdsAreRememberedUntilReset() {
        RoomMessageDispatcher dispatcher = new RoomMessageDispatcher("r7");
        List<MessageImpl> messages = new ArrayList<>();
        for (int i = 0; i < 501; i++) {
            messages.add(new MessageImpl());
        }
        // 501 uuids are recorded, one past the limit, so the oldest is dropped: index 0 is
        // forgotten and index 1 is kept.
        dispatcher.recordUuids(messages);
        assertFalse(dispatcher.containsUuid(messages.get(0).getUuid()));
        assertTrue(dispatcher.containsUuid(messages.get(1).getUuid()));
        dispatcher.reset();
        // reset forgets every uuid, including the newest.
        assertFalse(dispatcher.containsUuid(messages.get(500).getUuid()));
    }

    @Test
    public void incomingMessagesAreQueuedPerRoomAndDeliveredInOrderAtMostEvery300Ms() {
        RoomMessageDispatcher music = ChatRoomManager.Holder.INSTANCE.getMessageDispatcher("r8");
        RoomMessageDispatcher games = ChatRoomManager.Holder.INSTANCE.getMessageDispatcher("r9");
        MessageImpl a = new MessageImpl(), b = new MessageImpl(), c = new MessageImpl(), x = new MessageImpl();
        // The first message of a room is delivered as soon as its looper runs.
        music.enqueueMessages(Collections.singletonList(a));
        idle("r8");
        // b and c arrive within 300 ms of a's dispatch, so they wait; x is in another room with
        // its own queue and goes out at once.
        music.enqueueMessages(Collections.singletonList(b));
        music.enqueueMessages(Collections.singletonList(c));
        games.enqueueMessages(Collections.singletonList(x));
        idle("r8");
        idle("r9");
        shadowOf(Looper.getMainLooper()).idle();
        // Delivery order follows the order in which the loopers ran: a, then x.
        assertEquals(Arrays.asList(Collections.singletonList(a), Collections.singletonList(x)), received);

        // 299 ms after a's dispatch the held messages still wait.
        shadowOf(looper("r8")).idleFor(Duration.ofMillis(299));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        shadowOf(looper("r8")).idleFor(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).idle();
        // At 300 ms, b and c go out together as one batch, in the order they were queued.
        assertEquals(Arrays.asList(b, c), received.get(2));
    }

    private static Looper looper(String room) {
        // Each room's queue runs on a handler named after the room.
        return HandlerManager.getInstance().getHandler("RoomMessage_" + room).getLooper();
    }

    private static void idle(String room) {
        shadowOf(looper(room)).idle();
    }

    private static void logIn() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("1", "token"));
    }

    private static ChatRoomMessageImpl roomMessage(String room) {
        ChatRoomMessageImpl message = new ChatRoomMessageImpl();
        message.setRoomId(room);
        message.setSessionType(SessionTypeEnum.ChatRoom);
        message.setBody("你好");
        return message;
    }

    /** A packet of tag, value pairs. */
    private static Property tags(Object... pairs) {
        Property property = new Property();
        // Keys must be Integer and the count of arguments even, or the cast or the paired index
        // fails.
        for (int i = 0; i < pairs.length; i += 2) {
            property.put((Integer) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return property;
    }
}
