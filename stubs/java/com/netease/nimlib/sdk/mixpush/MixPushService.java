// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.mixpush.MixPushService (served by no registry).
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MixPushService {

    /** Quiet hours for pushes: on or off, from startTime to stopTime ("HH:mm", null for the whole day). */
    InvocationFuture<Void> setPushNoDisturbConfig(boolean isOpen, String startTime, String stopTime);
}
