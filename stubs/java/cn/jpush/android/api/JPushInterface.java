// Stand-in for JPush's cn.jpush.android.api.JPushInterface (served by no registry): push is not rebuilt; it keeps
// the settings and accepts each alias, calling back 0; stopPush / resumePush only set a flag.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();
    private static int latestNotificationNumber;
    private static String alias;
    private static boolean stopped;

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            // Called back at once; JPush calls back later, from its server.
            callback.gotResult(0, alias, tags);
        }
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
