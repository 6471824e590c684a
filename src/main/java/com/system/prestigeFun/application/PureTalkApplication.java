package com.system.prestigeFun.application;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.system.prestigeFun.common.crash.AppCrashHandler;
import com.system.prestigeFun.model.Persion;
import com.system.prestigeFun.util.SharedPreferencesUtil;
import com.system.prestigeFun.wangyiyun.PureTalkCache;
import com.system.prestigeFun.wangyiyun.avchat.AVChatActivity;
import com.system.prestigeFun.wangyiyun.session.GiftsAttachParser;

import zuo.biao.library.util.JSON;

/**
 * 应用入口: 初始化图片加载、崩溃日志和云信, 保存当前登录的用户
 */
public class PureTalkApplication extends Application {

    private static final String KEY_CURRENT_PERSION = "currentPersion";

    private static PureTalkApplication instance;

    private Persion currentPersion;

    public static PureTalkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PureTalkCache.setContext(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppCrashHandler.init(this);

        SDKOptions options = new SDKOptions();
        options.appKey = PrivatizationConfig.getAppKey();
        options.serverConfig = PrivatizationConfig.getServerAddresses();
        NIMClient.init(this, getLoginInfo(), options);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new GiftsAttachParser());
        // 来电打开通话界面
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                AVChatActivity.launch(PureTalkApplication.this, data.getAccount(), data.getChatType().getValue(),
                        AVChatActivity.FROM_BROADCASTRECEIVER, 0);
            }
        }, true);
    }

    // 已登录过的用户自动登录云信
    private LoginInfo getLoginInfo() {
        Persion persion = getCurrentPersion();
        if (persion == null) {
            return null;
        }
        PureTalkCache.setAccount(String.valueOf(persion.getId()));
        return new LoginInfo(String.valueOf(persion.getId()), persion.getRongyuntoken());
    }

    /** 当前登录的用户, 重启后从本地读取; 未登录为 null */
    public Persion getCurrentPersion() {
        if (currentPersion == null) {
            String json = SharedPreferencesUtil.getString(this, KEY_CURRENT_PERSION, null);
            if (json != null) {
                currentPersion = JSON.parseObject(json, Persion.class);
            }
        }
        return currentPersion;
    }

    public int getCurrentPersionId() {
        Persion persion = getCurrentPersion();
        return persion == null ? 0 : persion.getId();
    }

    public void saveCurrentPersion(Persion persion) {
        currentPersion = persion;
        SharedPreferencesUtil.putString(this, KEY_CURRENT_PERSION, JSON.toJSONString(persion));
    }

    /** 只清除本地保存的用户 */
    public void logout() {
        currentPersion = null;
        SharedPreferencesUtil.putString(this, KEY_CURRENT_PERSION, null);
    }
}
