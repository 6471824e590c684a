/*
 * Single-method callback for the outcome of a wake-up data request; AppWakeUpAdapter implements
 * it.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public interface AppWakeUpListener {

    /**
     * 唤醒数据获取结束：成功时error为null
     */
    void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error);
}
