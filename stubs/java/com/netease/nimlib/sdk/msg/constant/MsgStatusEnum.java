// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.MsgStatusEnum (served by no registry).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    success, fail
}
