/*
 * Shows a delete icon at the right end while the field holds text, and empties the field when a
 * touch is released over that icon.
 */
package com.system.prestigeFun.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText that shows a clear button at its right while it holds text; a tap on the button empties it. */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one; a text length
        // of 0 removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                text.length() > 0 ? getResources().getDrawable(android.R.drawable.ic_delete) : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means there is text. The icon area starts at width minus total
        // right padding, so in a 500-pixel view with 40 pixels of right padding, a release at x
        // 470 (at or past 460) clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still reaches EditText, so normal cursor and focus handling goes on.
        return super.onTouchEvent(event);
    }
}
