// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.CustomMessageConfig (served by no registry).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    /** Counts towards the session's unread messages. */
    public boolean enableUnreadCount = true;
}
