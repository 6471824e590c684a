// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.msg.model.CustomMessageConfig (served by no registry).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {

    /** Counts towards the session's unread messages. */
    public boolean enableUnreadCount = true;
    /** Kept on the server for the account's other devices and later installs. */
    public boolean enableRoaming = true;
    /** Copied to the sender's other devices. */
    public boolean enableSelfSync = true;
    /** Pushed to the receiver when offline, with the sender's nick when enablePushNick. */
    public boolean enablePush = true;
    public boolean enablePushNick = true;
}
