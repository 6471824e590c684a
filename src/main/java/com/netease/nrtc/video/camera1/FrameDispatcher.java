package com.netease.nrtc.video.camera1;

import android.os.Handler;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.VideoCapturerBase.CaptureEventListener;

/**
 * Watches the frames of the preview it is made for: every 2 s it logs how many came, and when none
 * came for 4 s it reports the camera as frozen through the listener. It runs on the looper of the
 * thread that makes it, the camera thread.
 */
final class FrameDispatcher {
    private static final String TAG = "FrameDispatcher";
    private static final int CHECK_INTERVAL_MS = 2000;
    private static final int FREEZE_TIMEOUT_MS = 4000;

    private final Handler handler = new Handler();
    private final CaptureEventListener listener;
    private int frameCount;
    private int frozenMs;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            Trace.info(TAG, "frames in " + CHECK_INTERVAL_MS + " ms: " + frameCount);
            // Any frame resets the count. Two checks in a row with no frames give 4000 ms and the
            // report.
            frozenMs = frameCount == 0 ? frozenMs + CHECK_INTERVAL_MS : 0;
            frameCount = 0;
            if (frozenMs >= FREEZE_TIMEOUT_MS) {
                Trace.error(TAG, "Camera froze");
                if (listener != null) {
                    listener.onCameraError("Camera froze: no frame for " + frozenMs + " ms.");
                }
                // Not rescheduled after a report, so one dispatcher reports a freeze at most once.
                return;
            }
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    FrameDispatcher(CaptureEventListener listener) {
        this.listener = listener;
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    void onFrame() {
        frameCount++;
    }

    void release() {
        // Stops the checks. Without this they keep running, and a stopped preview is reported as
        // frozen after 4 s.
        handler.removeCallbacks(check);
    }
}
