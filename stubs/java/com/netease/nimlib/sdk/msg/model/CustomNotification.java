// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.CustomNotification (served by no registry): a
// command that one client sends another outside the message list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface CustomNotification {

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getContent();
}
