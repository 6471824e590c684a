// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avchat.AVChatManager (served by no registry): one call at a
// time in this process, with no media (mute and speaker are only kept). The other side is played by a
// test's own call (peerCall, peerAccept, peerRefuse, peerHangUp): an outgoing call connects when the other side
// accepts, and ends on either side's hang-up. As NIM's server copies each call to the app's server, an ended call that
// was connected is posted (caller, callee, type, duration in seconds) to the address of the property nim.cc, if set.
// Callbacks and observers run on the main looper.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResultFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AVChatManager {

    /** A call is already on, or none is there to accept. */
    public static final int CODE_NO_CALL = 11001;

    private final Supplier<String> myAccount;
    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();
    private final List<Observer<Boolean>> ackObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> hangUpObservers = new ArrayList<>();
    /** The call on, null when none. */
    private AVChatData call;
    private boolean outgoing;
    /** When the call connected (SystemClock.elapsedRealtime), 0 while it rings. */
    private long connectedAt;
    private boolean mute, speaker;

    /** NIMClient.init makes one per app start; myAccount is the logged-in account. */
    public AVChatManager(Supplier<String> myAccount) {
        this.myAccount = myAccount;
    }

    public static AVChatManager getInstance() {
        return NIMClient.getService(AVChatManager.class);
    }

    /** Rings the account; the callback gets the call, or CODE_NO_CALL when one is on. */
    public void call(String account, AVChatType type, RequestCallback<AVChatData> callback) {
        if (call != null) {
            ResultFuture.<AVChatData>failure(CODE_NO_CALL).setCallback(callback);
            return;
        }
        start(new AVChatData(account, type), true);
        ResultFuture.success(call).setCallback(callback);
    }

    /** Answers the incoming call: it connects. */
    public void accept(RequestCallback<Void> callback) {
        if (call == null || outgoing || connectedAt != 0) {
            ResultFuture.<Void>failure(CODE_NO_CALL).setCallback(callback);
            return;
        }
        connectedAt = SystemClock.elapsedRealtime();
        ResultFuture.<Void>success(null).setCallback(callback);
    }

    /** Ends the call, or refuses the incoming one. */
    public void hangUp() {
        end();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setSpeaker(boolean speaker) {
        this.speaker = speaker;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    /** True when it starts: a call is connected. */
    public boolean startAudioRecording() {
        return connectedAt != 0;
    }

    /**
     * Empty, since this stub records nothing; the SDK ends here the recording that
     * startAudioRecording began.
     */
    public void stopAudioRecording() {
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(incomingObservers, observer, register);
    }

    /** true: the called side accepted, the call is connected; false: it refused, the call is over. */
    public void observeCalleeAck(Observer<Boolean> observer, boolean register) {
        observe(ackObservers, observer, register);
    }

    /** The other side hung up. */
    public void observeHangUp(Observer<AVChatData> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    /** The call on, null when none. */
    public AVChatData getCall() {
        return call;
    }

    /** The other side (account) calls the logged-in account. */
    public void peerCall(String account, AVChatType type) {
        start(new AVChatData(account, type), false);
        notify(incomingObservers, call);
    }

    /** The called side accepts the outgoing call. */
    public void peerAccept() {
        connectedAt = SystemClock.elapsedRealtime();
        notify(ackObservers, true);
    }

    /** The called side refuses the outgoing call. */
    public void peerRefuse() {
        end();
        notify(ackObservers, false);
    }

    public void peerHangUp() {
        AVChatData ended = call;
        end();
        notify(hangUpObservers, ended);
    }

    private void start(AVChatData data, boolean outgoing) {
        call = data;
        this.outgoing = outgoing;
        connectedAt = 0;
    }

    private void end() {
        if (call != null && connectedAt != 0) {
            String me = myAccount.get();
            report("caller=" + (outgoing ? me : call.getAccount()) + "&callee=" + (outgoing ? call.getAccount() : me)
                    + "&type=" + call.getChatType().getValue() + "&duration=" + (SystemClock.elapsedRealtime() - connectedAt) / 1000);
        }
        call = null;
        connectedAt = 0;
        mute = speaker = false;
    }

    private static void report(final String form) {
        final String address = System.getProperty("nim.cc");
        if (address == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(UTF_8));
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private static <T> void notify(List<Observer<T>> observers, final T event) {
        for (final Observer<T> observer : new ArrayList<>(observers)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(event);
                }
            });
        }
    }
}
