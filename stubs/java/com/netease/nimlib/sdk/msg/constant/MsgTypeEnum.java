// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.MsgTypeEnum (served by no registry).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, tip
}
