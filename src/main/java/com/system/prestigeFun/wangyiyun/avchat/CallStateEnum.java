package com.system.prestigeFun.wangyiyun.avchat;

/**
 * 通话状态
 */
public enum CallStateEnum {
    OUTGOING_AUDIO_CALLING,     // 呼出, 等待对方接听
    INCOMING_AUDIO_CALLING,     // 来电
    AUDIO_CONNECTING,           // 已接听, 连接中
    AUDIO,                      // 通话中
    INCOMING_AUDIO_TO_VIDEO;    // 对方邀请切换到视频

    /** 语音界面显示的状态 */
    public static boolean isAudioMode(CallStateEnum state) {
        // Matches by name, so INCOMING_AUDIO_TO_VIDEO and any future constant containing AUDIO
        // count as audio mode.
        return state.name().contains("AUDIO");
    }
}
