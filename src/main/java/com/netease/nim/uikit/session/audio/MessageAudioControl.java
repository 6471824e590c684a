/*
 * Lazily created singleton that records which audio stream voice messages use. getInstance is
 * synchronized, so concurrent first calls still create only one instance.
 */
package com.netease.nim.uikit.session.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * 语音消息的播放控制: 听筒模式用通话音频流, 否则用媒体音频流
 */
public class MessageAudioControl {

    private static MessageAudioControl instance;

    private int audioStreamType = AudioManager.STREAM_MUSIC;

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    public void setEarPhoneModeEnable(boolean enable) {
        audioStreamType = enable ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
    }
}
