package com.netease.nrtc.video.capture;

/**
 * Receives what a capturer produces: whether it started, its frames, and its stop.
 */
public interface CapturerObserver {

    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    /**
     * data holds size bytes of a width x height frame in format (ImageFormat), taken at
     * timestamp (ms) from a camera turned by rotation degrees, front-facing or not.
     */
    void onByteBufferFrameCaptured(byte[] data, int size, int width, int height, int rotation,
                                   int fps, int format, long timestamp, boolean front);
}
