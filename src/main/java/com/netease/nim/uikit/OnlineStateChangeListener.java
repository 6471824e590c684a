/*
 * Notified with the set of accounts whose online state changed.
 */
package com.netease.nim.uikit;

import java.util.Set;

/**
 * 用户在线状态变化的监听
 */
public interface OnlineStateChangeListener {

    void onlineStateChange(Set<String> accounts);
}
