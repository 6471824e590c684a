/*
 * Turns a view into an on/off button. It takes over the view's click listener, keeps the state,
 * shows it through the view's selected flag, and then tells the listener.
 */
package com.system.prestigeFun.wangyiyun.avchat.widgets;

import android.view.View;

/**
 * 开关按钮 (静音、免提): 点击在开和关之间切换, 开时 View 为选中状态
 */
public class ToggleView implements View.OnClickListener {

    private View view;
    private ToggleState state;
    private ToggleListener listener;

    public ToggleView(View view, ToggleState state, ToggleListener listener) {
        this.view = view;
        this.listener = listener;
        view.setOnClickListener(this);
        // toggle only updates the display, so setting the initial state does not notify the
        // listener.
        toggle(state);
    }

    /** 只改变显示的状态 */
    public void toggle(ToggleState state) {
        this.state = state;
        view.setSelected(state == ToggleState.ON);
    }

    /** 不能再点击, 显示为 selected 的状态 */
    public void disable(boolean selected) {
        // Clicks stop once the view is disabled, but state keeps its last value, which can differ
        // from the selected look set here.
        view.setEnabled(false);
        view.setSelected(selected);
        listener.toggleDisable(view);
    }

    @Override
    public void onClick(View v) {
        if (state == ToggleState.ON) {
            toggle(ToggleState.OFF);
            listener.toggleOff(v);
        } else {
            toggle(ToggleState.ON);
            listener.toggleOn(v);
        }
    }
}
