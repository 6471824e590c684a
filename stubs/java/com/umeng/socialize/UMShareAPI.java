// Stand-in for Umeng's com.umeng.socialize.UMShareAPI (served by no registry). Sign-in is not rebuilt: it
// answers cancel, unless a test's own call gave a profile for the platform, which the next sign-in then
// completes with.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The action that getPlatformInfo reports. */
    public static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI instance = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** For tests: the next sign-in with this platform completes with this profile. */
    public static void giveProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        profiles.put(platform, profile);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = profiles.remove(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, profile);
                }
            }
        });
    }

    /** No platform screen runs here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
