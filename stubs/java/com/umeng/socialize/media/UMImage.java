// Stand-in for Umeng's com.umeng.socialize.media.UMImage (served by no registry): an image of the app's resources.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final int resource;

    public UMImage(Context context, int resource) {
        this.resource = resource;
    }
}
