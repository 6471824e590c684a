// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avchat.constant.AVChatType (served by no registry).
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO(1), VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AVChatType typeOfValue(int value) {
        return value == VIDEO.value ? VIDEO : AUDIO;
    }
}
