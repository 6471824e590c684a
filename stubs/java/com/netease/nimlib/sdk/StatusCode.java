// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.StatusCode (served by no registry): the online status
// that AuthServiceObserver reports, with only the status the app looks for.
package com.netease.nimlib.sdk;

public enum StatusCode {

    /** Another client of this account logged in, and this one was logged out. */
    KICKOUT
}
