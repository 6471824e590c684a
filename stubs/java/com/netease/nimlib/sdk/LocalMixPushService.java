// Part of the NetEase IM SDK stand-in (served by no registry): MixPushService in this process; it keeps the
// quiet-hours switch and succeeds.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushService;

class LocalMixPushService implements MixPushService {

    boolean noDisturb;

    @Override
    public InvocationFuture<Void> setPushNoDisturbConfig(boolean isOpen, String startTime, String stopTime) {
        noDisturb = isOpen;
        return ResultFuture.success(null);
    }
}
