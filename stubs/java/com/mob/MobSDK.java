// Stand-in for Mob's com.mob.MobSDK (served by no registry): the SMS stand-in needs no keys.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
    }
}
