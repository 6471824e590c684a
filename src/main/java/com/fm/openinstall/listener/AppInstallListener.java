/*
 * Single-method callback for the outcome of an install-data request.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public interface AppInstallListener {

    /**
     * 安装数据获取结束：成功时error为null
     */
    void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error);
}
