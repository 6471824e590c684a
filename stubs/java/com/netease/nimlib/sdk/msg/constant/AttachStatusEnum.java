// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.constant.AttachStatusEnum (served by no registry): the
// state of a message's attachment, def before any transfer.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def
}
