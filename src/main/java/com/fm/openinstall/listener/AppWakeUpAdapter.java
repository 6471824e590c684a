package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * Subclasses implement only onWakeUp. Failed or empty wake-ups produce no call at all, so override
 * onWakeUpFinish to see them.
 */
public abstract class AppWakeUpAdapter implements AppWakeUpListener {

    /**
     * onWakeUp is called only when there is no error and data is present and non-empty.
     */
    @Override
    public void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error) {
        if (error == null && appData != null && !appData.isEmpty()) {
            onWakeUp(appData);
        }
    }

    /**
     * 获取唤醒的数据
     *
     * @param appData App数据
     */
    public abstract void onWakeUp(AppData appData);
}
