// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum (served by no registry).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text(0), image(1), tip(10), custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    /** The type of a value that a packet carries, null for a type not known here. */
    public static MsgTypeEnum typeOfValue(int value) {
        for (MsgTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // An unknown value gives null here, whereas the NIM SDK's own MsgTypeEnum answers undef.
        return null;
    }
}
