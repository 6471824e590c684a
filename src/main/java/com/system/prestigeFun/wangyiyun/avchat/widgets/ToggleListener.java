/*
 * Receives a toggle button's switch-on, switch-off and disable events, with the view involved.
 */
package com.system.prestigeFun.wangyiyun.avchat.widgets;

import android.view.View;

/**
 * 开关按钮的变化
 */
public interface ToggleListener {

    void toggleOn(View v);

    void toggleOff(View v);

    void toggleDisable(View v);
}
