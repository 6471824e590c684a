package com.system.prestigeFun.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.github.rockerhieu.emojicon.EmojiconEditText;

/** The text input that the emojicon fragment's input and backspace write into. */
public class EmjioEditText extends EmojiconEditText {

    /**
     * Only the two-argument constructor exists, the one used when inflating from a layout.
     */
    public EmjioEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
