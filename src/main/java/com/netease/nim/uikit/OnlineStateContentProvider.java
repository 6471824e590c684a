/*
 * Maps an account to the text shown as its online state.
 */
package com.netease.nim.uikit;

/**
 * 在线状态的显示内容
 */
public interface OnlineStateContentProvider {

    String getDetailDisplay(String account);
}
