// Part of the NetEase IM SDK stand-in (served by no registry): MsgService and MsgServiceObserve in this process. The
// messages are kept in memory, a new app start (NIMClient.init) beginning with none. A message that the logged-in
// account sends, or saves with notify, is stored and handed to the observers of received messages on the main looper,
// so an open session shows it; later queries find it. No other client is reached, so nothing arrives from one. A custom
// message is kept as the other side gets it: its attachment sent as JSON and read back by the registered parser.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.message.MessageImpl;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LocalMsgService implements MsgService, MsgServiceObserve {

    private final List<IMMessage> messages = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private MsgAttachmentParser attachmentParser;
    /** Per deleted recent contact, the number of messages kept when it was deleted. */
    private final Map<String, Integer> deletedContacts = new HashMap<>();

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        // With no account logged in, a send (a chat room's too) fails.
        if (NIMClient.loginInfo == null) {
            message.setStatus(MsgStatusEnum.fail);
            return ResultFuture.failure(401);
        }
        message.setStatus(MsgStatusEnum.success);
        store(message, true);
        return ResultFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message, notify);
        return ResultFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> revokeMessage(IMMessage message) {
        for (IMMessage kept : messages) {
            if (kept.getUuid().equals(message.getUuid())) {
                messages.remove(kept);
                return ResultFuture.success(null);
            }
        }
        return ResultFuture.failure(404);
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    private void store(IMMessage message, boolean notify) {
        if (message.getFromAccount() == null) {
            message.setFromAccount(NIMClient.loginInfo.getAccount());
        }
        if (message.getMsgType() == MsgTypeEnum.custom && attachmentParser != null) {
            ((MessageImpl) message).setAttachment(attachmentParser.parse(message.getAttachment().toJson(true)));
        }
        messages.add(message);
        if (!notify) {
            return;
        }
        // The SDK reports a message sent from this client only through its status, never as
        // received; here it is handed to the receive observers too.
        final List<IMMessage> received = Collections.singletonList(message);
        final List<Observer<List<IMMessage>>> observers = new ArrayList<>(receiveObservers);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<IMMessage>> observer : observers) {
                    observer.onEvent(received);
                }
            }
        });
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, RecentContact> contacts = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            String contactId = contactOf(messages.get(i));
            Integer deletedAt = deletedContacts.get(contactId);
            if (contactId != null && !contacts.containsKey(contactId) && (deletedAt == null || i >= deletedAt)) {
                contacts.put(contactId, new Contact(contactId, messages.get(i).getUuid()));
            }
        }
        return ResultFuture.success(new ArrayList<>(contacts.values()));
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        deletedContacts.put(account, messages.size());
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, int limit) {
        List<IMMessage> session = new ArrayList<>();
        for (IMMessage message : messages) {
            if (message.getSessionType() == sessionType && account.equals(contactOf(message))) {
                session.add(message);
            }
        }
        return ResultFuture.success(new ArrayList<>(session.subList(Math.max(0, session.size() - limit), session.size())));
    }

    /** The other account of a message of the logged-in account, null for a message of other accounts. */
    private static String contactOf(IMMessage message) {
        String me = NIMClient.loginInfo.getAccount();
        if (me.equals(message.getFromAccount())) {
            return message.getSessionId();
        }
        return me.equals(message.getSessionId()) ? message.getFromAccount() : null;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            receiveObservers.add(observer);
        } else {
            receiveObservers.remove(observer);
        }
    }

    /** Nothing in the app sends a custom notification, so none arrives. */
    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
    }

    private static class Contact implements RecentContact {

        private final String contactId;
        private final String recentMessageId;

        Contact(String contactId, String recentMessageId) {
            this.contactId = contactId;
            this.recentMessageId = recentMessageId;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getRecentMessageId() {
            return recentMessageId;
        }
    }
}
