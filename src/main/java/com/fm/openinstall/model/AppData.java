/*
 * Mutable holder for a channel and a data string set through setters. isEmpty treats null and
 * empty strings alike, so it is true only when neither field has text.
 */
package com.fm.openinstall.model;

import android.text.TextUtils;

/**
 * 安装/唤醒携带的数据：渠道与参数
 */
public class AppData {

    private String channel;
    private String data;

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * 渠道与参数都为空
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(channel) && TextUtils.isEmpty(data);
    }
}
