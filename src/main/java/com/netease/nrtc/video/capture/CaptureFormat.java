/*
 * A value type for one capture mode: width, height and frame-rate range. It can compute the byte
 * size of one NV21 frame, and it compares formats field by field.
 */
package com.netease.nrtc.video.capture;

import android.graphics.ImageFormat;

/**
 * A preview size with its frame rate range.
 */
public final class CaptureFormat {

    /**
     * Frame rates in thousandths of a frame per second, as Camera.Parameters gives them.
     */
    public static final class FpsRange {
        public final int min;
        public final int max;

        public FpsRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public String toString() {
            return "[" + min + ":" + max + "]";
        }
    }

    public final int width;
    public final int height;
    public final FpsRange framerate;

    public CaptureFormat(int width, int height, FpsRange framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    /**
     * Bytes of one NV21 frame.
     */
    public int frameSize() {
        // NV21 uses 12 bits per pixel. For 640x480 this gives 640 * 480 * 12 / 8 = 460800 bytes.
        // The multiplication is done before the division, so no fraction is lost.
        return width * height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof CaptureFormat)) {
            return false;
        }
        CaptureFormat other = (CaptureFormat) object;
        // Two formats are equal when their sizes match and their ranges have the same min and max,
        // even if the FpsRange objects are different.
        return width == other.width && height == other.height
                && framerate.min == other.framerate.min && framerate.max == other.framerate.max;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + framerate;
    }
}
