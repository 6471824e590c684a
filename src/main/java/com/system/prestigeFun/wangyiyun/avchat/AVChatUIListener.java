/*
 * Lists the call-screen button actions that the audio view reports and AVChatUI carries out.
 */
package com.system.prestigeFun.wangyiyun.avchat;

/**
 * 通话界面按钮的操作
 */
public interface AVChatUIListener {

    void onHangUp();

    void onRefuse();

    void onReceive();

    void toggleMute();

    void toggleSpeaker();

    void toggleRecord();

    void audioSwitchVideo();
}
