package com.system.prestigeFun.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.system.prestigeFun.model.Image;

import java.util.ArrayList;
import java.util.List;

/** The same pager over an album: the pictures at the Images' paths. */
public class ImageCycleView2 extends ImageCycleView {

    /**
     * Extends the parent's listener, so a listener of this type can be handed straight to show.
     */
    public interface ImageCycleViewListener extends ImageCycleView.ImageCycleViewListener {
    }

    public ImageCycleView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** type is 2 at every caller (pictures from the server). */
    public void setImageResources(ArrayList<Image> images, ImageCycleViewListener listener, int type) {
        // Paths are kept in album order, so a tap reports the index into images.
        List<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.getPath());
        }
        show(paths, listener);
    }
}
