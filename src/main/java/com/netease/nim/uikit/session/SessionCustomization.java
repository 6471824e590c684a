package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/**
 * 会话界面的定制, 子类重写需要的方法
 */
public class SessionCustomization implements Serializable {

    // 会话界面收到的 onActivityResult
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
