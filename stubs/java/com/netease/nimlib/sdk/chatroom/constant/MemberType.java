// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.chatroom.constant.MemberType (served by no registry): a
// chat room member's role, by the value that a packet carries.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    GUEST(-1), NORMAL(0), CREATOR(1), ADMIN(2);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    /** The type of a value, null for a value not known here. */
    public static MemberType typeOfValue(int value) {
        for (MemberType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
