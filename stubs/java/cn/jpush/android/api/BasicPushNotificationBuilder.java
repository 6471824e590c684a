// Stand-in for JPush's cn.jpush.android.api.BasicPushNotificationBuilder (served by no registry): the style of
// a push notification.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
