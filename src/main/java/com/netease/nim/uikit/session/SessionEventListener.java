package com.netease.nim.uikit.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话界面的事件, 由应用处理
 */
public interface SessionEventListener {

    // 长按头像, message 的发送者即被点的用户
    void onAvatarLongClicked(Context context, IMMessage message);
}
