// Part of the NetEase IM SDK stand-in (served by no registry): hands a message to the in-process MsgService, which
// marks it sent (or failed when no account is logged in), and tells the callback its status on the main looper.
package com.netease.nimlib.message;

import com.netease.nimlib.ipc.Transaction;
import com.netease.nimlib.net.request.model.RequestResult;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;

public class MessageSendHelper {

    /** The outcome comes through the callback, so this gives no result at once (null). */
    public static RequestResult sendMessage(final MessageImpl message, boolean resend, Transaction transaction, final Callback callback) {
        NIMClient.getService(MsgService.class).sendMessage(message, resend).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                callback.onMessageStatus(message);
            }
        });
        return null;
    }

    public static void sendMessages(ArrayList<MessageImpl> messages, Callback callback) {
        for (MessageImpl message : messages) {
            sendMessage(message, false, null, callback);
        }
    }

    /** The extra data of a received message is its remote extension, a JSON object. */
    public static void applyExtra(MessageImpl message, String extra) {
        if (extra != null && !extra.isEmpty()) {
            message.setRemoteExtension(ExtensionUtil.toMap(extra));
        }
    }

    /** Told of a sent message's status and of its attachment's upload progress. */
    public static class Callback {

        public void onMessageStatus(MessageImpl message) {
        }

        public void onProgress(MessageImpl message, long bytesSent, long totalSize) {
        }
    }
}
