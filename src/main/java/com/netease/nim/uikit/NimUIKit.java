/*
 * Static facade holding UI-kit state shared by all callers: the session event listener, the
 * online-state content provider and a list of online-state change listeners. doLogin starts an
 * asynchronous login through AuthService and returns the future so the caller can abort it.
 */
package com.netease.nim.uikit;

import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 云信UI组件的入口
 */
public class NimUIKit {

    // 会话界面的事件 (点击头像等), 由应用设置
    private static SessionEventListener sessionListener;

    // 在线状态的显示内容, 由应用设置; 未设置时不显示在线状态
    private static OnlineStateContentProvider onlineStateContentProvider;

    /**
     * A plain list, so adding the same listener twice registers it twice, and each remove call
     * drops only one occurrence.
     */
    private static final List<OnlineStateChangeListener> onlineStateChangeListeners = new ArrayList<>();

    /** 登录云信, 结果交给 callback */
    public static AbortableFuture<LoginInfo> doLogin(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(loginInfo);
        // The result reaches the caller only through this callback on the future; the future
        // itself is returned so the login can be aborted.
        loginRequest.setCallback(callback);
        return loginRequest;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener sessionListener) {
        NimUIKit.sessionListener = sessionListener;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void addOnlineStateChangeListeners(OnlineStateChangeListener listener) {
        onlineStateChangeListeners.add(listener);
    }

    public static void removeOnlineStateChangeListeners(OnlineStateChangeListener listener) {
        onlineStateChangeListeners.remove(listener);
    }
}
