/*
 * ImageView for avatars; loadBuddyAvatar ignores the account and always sets the same bundled
 * drawable.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nim.uikit.R;

/**
 * 头像
 */
public class HeadImageView extends ImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 应用没有在云信设置用户头像, 显示默认头像
    public void loadBuddyAvatar(String account) {
        setImageResource(R.drawable.prestigefunlogloadr);
    }
}
