package com.netease.nrtc.sdk.common;

/**
 * A video frame's pixels; FramePool makes frames through the no-arg constructor.
 */
public class VideoFrame {
    /**
     * Null until a holder of the frame assigns its bytes.
     */
    public byte[] data;
}
