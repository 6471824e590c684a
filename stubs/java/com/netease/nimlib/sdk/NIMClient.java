// Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.NIMClient (served by no registry): an in-process
// client with only the members the app calls.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static Context context;
    /** The account logged in (automatically at start, or by AuthService.login), null when none. */
    static LoginInfo loginInfo;
    private static boolean notificationToggle = true;
    private static StatusBarNotificationConfig statusBarNotificationConfig;

    /** The in-process service of each interface that getService hands out. */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new LocalAuthService());
        services.put(AuthServiceObserver.class, services.get(AuthService.class));
        services.put(MixPushService.class, new LocalMixPushService());
        services.put(UserService.class, new LocalUserService());
    }

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context;
        loginInfo = info;
        // The messages and the call of this process: a new start begins with none.
        LocalMsgService msgService = new LocalMsgService();
        services.put(MsgService.class, msgService);
        services.put(MsgServiceObserve.class, msgService);
        services.put(AVChatManager.class, new AVChatManager(() -> loginInfo.getAccount()));
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    /**
     * Only kept; this stub posts no notifications, unlike the SDK, which turns status bar alerts
     * of new messages on or off.
     */
    public static void toggleNotification(boolean on) {
        notificationToggle = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarNotificationConfig = config;
    }
}
