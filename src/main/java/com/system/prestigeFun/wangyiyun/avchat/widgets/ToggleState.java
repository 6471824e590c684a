/*
 * Names the two states of a toggle button; ON maps to the view's selected flag.
 */
package com.system.prestigeFun.wangyiyun.avchat.widgets;

/**
 * 开关按钮的状态
 */
public enum ToggleState {
    OFF, ON
}
