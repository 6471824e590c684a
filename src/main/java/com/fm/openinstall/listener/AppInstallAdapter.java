/*
 * Narrows the install callback to the success case, so subclasses implement only onInstall.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter implements AppInstallListener {

    @Override
    public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
        // Failures, null data and empty data are dropped here without any call.
        if (error == null && appData != null && !appData.isEmpty()){
            onInstall(appData);
        }
    }

    /**
     * 获取已安装应用的数据
     *
     * @param appData App数据
     */
    public abstract void onInstall(AppData appData);

}
