/*
 * Base for video capturers. It holds only the observer that receives frames, plus two empty
 * lifecycle hooks. A subclass implements opening, capturing, switching, flash, zoom and focus, and
 * reports camera events through the listener and switch callback it is given in initialize.
 */
package com.netease.nrtc.video.capture;

import android.content.Context;

/**
 * A video capturer: it is set up with initialize, then hands what it captures to its observer,
 * which must be set before startCapture.
 */
public abstract class VideoCapturerBase {

    /**
     * The camera's events.
     */
    public interface CaptureEventListener {
        void onCameraError(String error);

        void onCameraOpening(int cameraId);

        void onCameraClosed();

        void onFirstFrameAvailable();
    }

    /**
     * The outcome of switchCamera.
     */
    public interface CameraSwitchCallback {
        void onCameraSwitchDone(boolean isFront);

        void onCameraSwitchError(String error);
    }

    /**
     * volatile, so an observer set on one thread is seen by the thread that reads it through
     * getObserver.
     */
    private volatile CapturerObserver observer;

    public void setObserver(CapturerObserver observer) {
        this.observer = observer;
    }

    public CapturerObserver getObserver() {
        return observer;
    }

    /**
     * onStart and onStop do nothing here; a subclass overrides them only if it needs to.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public abstract void initialize(Context context, boolean useFront,
                                    CaptureEventListener listener, CameraSwitchCallback switchCallback);

    public abstract void startCapture(int width, int height, int fps);

    public abstract void stopCapture();

    public abstract void changeCaptureFormat(int width, int height, int fps);

    public abstract int switchCamera();

    public abstract int setFlash(boolean on);

    public abstract void setZoom(int zoom);

    public abstract int getCurrentZoom();

    public abstract int getMaxZoom();

    public abstract void setFocus();

    public abstract void setAutoFocus(boolean enabled);
}
