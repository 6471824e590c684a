/*
 * Drives one voice call. It sends the dial, accept and hang-up requests, controls mute, speaker
 * and recording, and tells the audio view which CallStateEnum to show. The view reports button
 * taps back through AVChatUIListener. timeBase stays 0 until the call connects, and closeSession
 * checks it together with the order id to decide whether to open order evaluation before it
 * finishes the activity.
 */
package com.system.prestigeFun.wangyiyun.avchat;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.system.prestigeFun.activity.grabchat.GrabChatOrderEvaluationActivity;

/**
 * 通话的控制: 呼叫、接听、挂断, 静音、免提、录音; 通话状态交给语音界面 AVChatAudio 显示
 */
public class AVChatUI implements AVChatUIListener {

    private Activity activity;
    private String account;
    AVChatAudio avChatAudio;
    /**
     * Zero means the call never connected; closeSession reads it to tell a finished call from a
     * refused or failed one.
     */
    private long timeBase;  // 接通的时间 (SystemClock.elapsedRealtime)
    private boolean isRecording = false;
    private int balanceOfPaymentsid;  // 抢聊订单 id, 0 为没有

    public AVChatUI(Activity activity, View root, String account, int balanceOfPaymentsid, boolean isInComingCall) {
        this.activity = activity;
        this.account = account;
        this.balanceOfPaymentsid = balanceOfPaymentsid;
        avChatAudio = new AVChatAudio(activity, root, this, this, balanceOfPaymentsid, isInComingCall);
    }

    public String getAccount() {
        return account;
    }

    public long getTimeBase() {
        return timeBase;
    }

    /** 呼出: 等待对方接听 */
    public void outGoingCalling(AVChatType callType) {
        // The calling state shows before the request so the screen reacts at once. onSuccess does
        // nothing, because the answer or refusal arrives through the activity's callee-ack
        // observer.
        avChatAudio.onCallStateChange(CallStateEnum.OUTGOING_AUDIO_CALLING);
        AVChatManager.getInstance().call(account, callType, new RequestCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(activity, "呼叫失败", Toast.LENGTH_SHORT).show();
                closeSession();
            }

            @Override
            public void onException(Throwable exception) {
                // An exception is handled as a failure with code 0, so the user sees the same
                // toast and the screen closes.
                onFailed(0);
            }
        });
    }

    /** 来电: 显示接听和拒绝 */
    public void inComingCalling() {
        avChatAudio.onCallStateChange(CallStateEnum.INCOMING_AUDIO_CALLING);
    }

    /** 接通: 开始计时 */
    public void onCallEstablished() {
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes, so the
        // measured duration stays correct.
        timeBase = SystemClock.elapsedRealtime();
        avChatAudio.onCallStateChange(CallStateEnum.AUDIO);
    }

    /** 通话结束: 停止计费计时, 关闭界面; 接通过的抢聊订单去评价主播 */
    public void closeSession() {
        // The timer field can be null, so it is checked before it is cancelled.
        if (avChatAudio.timevideo != null) {
            avChatAudio.timevideo.cancel();
        }
        avChatAudio.closeSession(0);
        // Evaluation follows only a connected call that has an order: order id 12 with timeBase 0
        // after a refusal just finishes the activity.
        if (balanceOfPaymentsid != 0 && timeBase != 0) {
            activity.startActivity(new Intent(activity, GrabChatOrderEvaluationActivity.class).putExtra("balanceOfPaymentsid", balanceOfPaymentsid));
        }
        activity.finish();
    }

    @Override
    public void onHangUp() {
        // hangUp tells the peer first; closeSession then tears down the local screen.
        AVChatManager.getInstance().hangUp();
        closeSession();
    }

    @Override
    public void onRefuse() {
        // Refusing an incoming call is sent as a hang-up.
        onHangUp();
    }

    @Override
    public void onReceive() {
        // The connecting state shows while the accept request is in flight; success then moves to
        // AUDIO through onCallEstablished.
        avChatAudio.onCallStateChange(CallStateEnum.AUDIO_CONNECTING);
        AVChatManager.getInstance().accept(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                onCallEstablished();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(activity, "接听失败", Toast.LENGTH_SHORT).show();
                closeSession();
            }

            @Override
            public void onException(Throwable exception) {
                onFailed(0);
            }
        });
    }

    @Override
    public void toggleMute() {
        // Each toggle flips the SDK's own current value rather than a local flag, so it stays in
        // step with the engine.
        AVChatManager.getInstance().setMute(!AVChatManager.getInstance().isMute());
    }

    @Override
    public void toggleSpeaker() {
        AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
    }

    @Override
    public void toggleRecord() {
        if (isRecording) {
            AVChatManager.getInstance().stopAudioRecording();
            isRecording = false;
        } else {
            // The start call's return value becomes the flag, so a failed start leaves it false
            // and the view shows no recording.
            isRecording = AVChatManager.getInstance().startAudioRecording();
        }
        avChatAudio.showRecordView(isRecording, false);
    }

    // 语音界面在各状态都不显示切换视频的按钮
    @Override
    public void audioSwitchVideo() {
    }
}
