// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusBarNotificationConfig (served by no registry).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {

    /** Quiet hours on. */
    public boolean downTimeToggle;
}
