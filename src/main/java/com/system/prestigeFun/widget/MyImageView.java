package com.system.prestigeFun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The community post's photo thumbnails: a plain ImageView. */
public class MyImageView extends ImageView {

    /**
     * Adds no behaviour; the XML attributes go straight to ImageView.
     */
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
