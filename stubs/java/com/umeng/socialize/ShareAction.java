// Stand-in for Umeng's com.umeng.socialize.ShareAction (served by no registry). Sharing is a service that is not
// rebuilt: no platform app runs here, so a share answers cancel on the main looper, unless a test's own call
// (shareNextTo) lets the next share to that platform through; then it answers its result and keeps what was shared.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.HashSet;
import java.util.Set;

public class ShareAction {

    private static final Set<SHARE_MEDIA> letThrough = new HashSet<>();
    private static UMWeb lastShared;

    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** For tests: the next share to this platform goes through. */
    public static void shareNextTo(SHARE_MEDIA platform) {
        letThrough.add(platform);
    }

    /** The link of the latest share that went through, null if none. */
    public static UMWeb lastShared() {
        return lastShared;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        final boolean through = letThrough.remove(platform);
        if (through) {
            lastShared = web;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (through) {
                    listener.onResult(platform);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
