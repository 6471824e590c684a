/*
 * Captures video from an Android camera through the legacy android.hardware.Camera API and hands
 * preview frames to a CapturerObserver. initialize must run first: it picks the starting camera,
 * stores the listeners, creates a SurfaceTexture and starts a dedicated handler thread.
 * startCapture then posts the open-and-preview work onto that thread, and opening, format changes,
 * switching and stopping all run there as posted tasks. The atomic started flag decides whether
 * tasks can be posted and whether a posted task does anything, and stopCapture blocks its caller
 * until the camera thread has released the camera. Zoom, flash and focus calls act directly on the
 * open camera from whichever thread calls them.
 */
package com.netease.nrtc.video.camera1;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.netease.nrtc.base.Size;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.CameraUtils;
import com.netease.nrtc.video.capture.CaptureFormat;
import com.netease.nrtc.video.capture.CapturerObserver;
import com.netease.nrtc.video.capture.VideoCapturerBase;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;

public final class Camera1Capturer extends VideoCapturerBase
        implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback {

    private static final String TAG = "Camera1Capturer";
    private static final int MAX_OPEN_CAMERA_ATTEMPTS = 3;

    /**
     * Set by startCapture and cleared by stopCaptureOnCameraThread(true) or onStop;
     * postOnCameraThread refuses to post while it is false, so it also gates every camera-thread
     * task.
     */
    final private AtomicBoolean started = new AtomicBoolean();
    /**
     * Guards switchPending so that only one camera switch can be queued at a time.
     */
    final private Object switchLock = new Object();
    /**
     * Held while cameraId changes and while the camera is opened, so the id used by Camera.open
     * and getCameraInfo matches the id chosen by a switch.
     */
    final private Object cameraLock = new Object();

    /**
     * Handler of the thread started in initialize; every task it runs is posted with this capturer
     * as the token, so stopCaptureOnCameraThread(true) can drop all of them at once.
     */
    private volatile Handler cameraHandler;
    private Context appContext;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    private SurfaceTexture surfaceTexture;
    private SurfaceView surfaceView;
    /**
     * Maps each callback byte[] back to its ByteBuffer; byte[] keys compare by identity, so only
     * arrays handed to addCallbackBuffer are recognised in onPreviewFrame.
     */
    private final Map<byte[], ByteBuffer> queuedBuffers = new HashMap<byte[], ByteBuffer>();
    private boolean capturingToTexture;
    private int cameraId;
    private boolean firstFrameReceived;
    /**
     * True from the moment switchCamera accepts a request until the posted switch task finishes.
     */
    private volatile boolean switchPending;
    private CaptureEventListener callback;
    private CameraSwitchCallback switchCallback;
    /**
     * Format the preview is currently running with; null means no preview has been configured
     * since the last stop, which startPreviewOnCameraThread uses to decide whether an old preview
     * must be stopped first.
     */
    private CaptureFormat captureFormat;
    private int displayOrientation;
    /**
     * Last requested width, height and fps, kept so that a camera switch can restart capture with
     * the same request.
     */
    private int captureWidth;
    private int captureHeight;
    private int captureFps;

    /**
     * true : auto focus
     */
    private boolean autoFocusEnabled = true;

    private int currentZoom = 0;
    private int maxZoom = 0;

    private AutoFocusHelper autoFocusHelper;

    FrameDispatcher frameDispatcher;


    /**
     * Forwards camera driver errors to the event listener as text; a dead camera server gets its
     * own message and any other code is reported by its number.
     */
    private final Camera.ErrorCallback cameraErrorCallback = new Camera.ErrorCallback() {
        @Override
        public void onError(int error, Camera camera) {
            String errorMessage;
            if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
                errorMessage = "Camera server died!";
            } else {
                errorMessage = "Camera error: " + error;
            }
            Trace.error(TAG, errorMessage);
            if (Camera1Capturer.this.callback != null) {
                Camera1Capturer.this.callback.onCameraError(errorMessage);
            }
        }
    };

    /**
     * Posts the format change to the camera thread; nothing is posted while capture is stopped,
     * and a requested format that resolves to the current one changes nothing.
     */
    @Override
    public final void changeCaptureFormat(final int width, final int height, final int fps) {

        postOnCameraThread(0, new Runnable() {
            @Override
            public void run() {
                try {
                    startPreviewOnCameraThread(width, height, fps);
                } catch (Exception e) {
                    Trace.error(TAG, "changeCaptureFormat failed " + e.getMessage());
                }
            }
        });
    }


    /**
     * Switches the camera to single-shot auto focus and starts one focus pass; it does nothing if
     * capture is stopped or the camera lacks FOCUS_MODE_AUTO, and failures are only logged.
     */
    @Override
    public final void setFocus() {
        Trace.info(TAG, "setFocus");
        if (!started.get()) {
            Trace.error(TAG, "setFocus: Camera is stopped");
        } else {
            try {
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        camera.setParameters(parameters);
                        camera.autoFocus(autoFocusCallback);
                    }
                }
            } catch (Exception e) {
                Trace.warn(TAG, "Set Camera Focus fail: " + e);
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void setAutoFocus(boolean enabled) {
        Trace.info(TAG, "setAutoFocus -> " + enabled);
        // Read only when a preview starts, so a change takes effect at the next start or format
        // change; a stop resets it to true.
        autoFocusEnabled = enabled;
    }


    /**
     * Stores the requested zoom even when no camera is open, then clamps it to the supported range
     * before applying it; for example with a maximum of 30 a request of 50 becomes 30 and a
     * request of -5 becomes 0.
     */
    @Override
    public final void setZoom(int zoom) {
        Trace.info(TAG, "setZoom -> " + zoom);
        currentZoom = zoom;

        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    maxZoom = parameters.getMaxZoom();

                    if (currentZoom > maxZoom) {
                        currentZoom = maxZoom;
                    } else if (currentZoom < 0) {
                        currentZoom = 0;
                    }

                    parameters.setZoom(currentZoom);

                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        Trace.warn(TAG, "Camera setParameters Fail: " + e);
                    }
                }
            }
        } catch (Exception e) {
            Trace.warn(TAG, "et camera zoom para fail: " + e);
            e.printStackTrace();
        }
    }


    @Override
    public final int getCurrentZoom() {
        return currentZoom;
    }


    /**
     * Refreshes maxZoom from the open camera when zoom is supported; otherwise it returns the last
     * cached value, which is 0 after a stop.
     */
    @Override
    public final int getMaxZoom() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported() && parameters.isSmoothZoomSupported()) {
                    maxZoom = parameters.getMaxZoom();
                } else if (parameters.isZoomSupported()) {
                    maxZoom = parameters.getMaxZoom();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxZoom;
    }


    /**
     * Returns 0 when the torch was set or no camera is open, 2 when the device reports no flash
     * modes or no torch mode, and 1 when reading the camera parameters throws; a failure of
     * setParameters itself is logged and still returns 0.
     */
    @Override
    public final int setFlash(boolean on) {
        Trace.info(TAG, "setFlash -> " + on);
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null) {
                    // Check if here is the flash mode 'torch'
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                        try {
                            camera.setParameters(parameters);
                        } catch (Exception e) {
                            Trace.warn(TAG, "Camera setParameters setFlash failed " + e);
                        }
                    } else {
                        Trace.info(TAG, "not supported torchflash");
                        return 2;
                    }
                } else {
                    return 2;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            Trace.error(TAG, "set camera flash para Fail " + e);
            return 1;
        }
        return 0;
    }

    @Override
    public final int switchCamera() {
        Trace.info(TAG, "switchCamera");
        // Fewer than two cameras leaves nothing to switch to, so only the error callback runs.
        if (Camera.getNumberOfCameras() < 2) {
            if (switchCallback != null) {
                switchCallback.onCameraSwitchError("No camera to switch to.");
            }
        } else {
            synchronized (switchLock) {
                // A second request while a switch is queued or running is rejected rather than
                // queued behind the first.
                if (switchPending) {
                    Trace.error(TAG, "Ignoring camera switch request.");
                    if (switchCallback != null) {
                        switchCallback.onCameraSwitchError("Pending camera switch already in progress.");
                    }
                    return 0;
                }
                switchPending = true;
            }

            boolean posted = postOnCameraThread(0, new Runnable() {
                @Override
                public void run() {
                    checkOnCameraThread();
                    if (!started.get()) {
                        Trace.error(TAG, "switchCameraOnCameraThread: Camera is stopped");
                    } else {
                        Trace.info(TAG, "switchCameraOnCameraThread");
                        // stopHandler is false so started stays true and pending camera-thread
                        // tasks survive, which lets the restart below pass its started check.
                        stopCaptureOnCameraThread(false);
                        synchronized (cameraLock) {
                            // Cycles through the cameras; with two cameras, id 1 becomes (1 + 1) %
                            // 2 = 0.
                            cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
                        }
                        // Reopens with the last requested size and fps, so the new camera gets the
                        // same request rather than the old camera's resolved format.
                        startCaptureOnCameraThread(captureWidth, captureHeight, captureFps);
                        Trace.info(TAG, "switchCameraOnCameraThread done");
                    }
                    synchronized (switchLock) {
                        switchPending = false;
                    }
                    if (switchCallback != null) {
                        switchCallback.onCameraSwitchDone(Camera1Helper.isFrontFacing(cameraInfo));
                    }
                }
            });

            // Posting fails when capture is stopped or initialize never ran.
            if (!posted && switchCallback != null) {
                switchCallback.onCameraSwitchError("Camera is stopped.");
            }
        }

        return 0;
    }

    @Override
    public final void startCapture(final int width, final int height,
                                   final int fps) {
        Trace.info(TAG, "startCapture requested: " + width + "x" + height + "@" + fps);

        // initialize supplies appContext and the base class supplies the observer; starting
        // without them throws rather than failing later on the camera thread.
        final boolean isDependencyInjected = appContext != null && getObserver() != null;
        if (!isDependencyInjected) {
            throw new IllegalStateException(
                    "startCapture called in uninitialized state");
        }

        // surfaceTexture is null after onStop, so a start after onStop is reported as a failed
        // start.
        if (null == surfaceTexture) {
            notifyCapturerStarted(false);
            if (callback != null) {
                callback.onCameraError("No SurfaceTexture created.");
            }
            return;
        }

        // getAndSet makes the check and the set one step, so two concurrent starts cannot both
        // proceed.
        if (started.getAndSet(true)) {
            Trace.error(TAG, "Camera has already been started.");
            return;
        }

        final boolean posted = postOnCameraThread(0, new Runnable() {
            @Override
            public void run() {
                // Resets the open retry budget for this start; the retries themselves reuse the
                // count.
                openRetryCount = 0;
                startCaptureOnCameraThread(width, height, fps);
            }
        });
        // If the task could not be posted, started is rolled back so a later startCapture can try
        // again.
        if (!posted) {
            notifyCapturerStarted(false);
            if (callback != null) {
                callback.onCameraError("Could not post task to camera thread.");
            }
            started.set(false);
        }
    }

    private int openRetryCount;

    /**
     * Opens the camera, attaches the preview target, configures and starts the preview, then
     * reports success to the observer. Any IOException or RuntimeException releases the camera
     * through a full stop, which also clears started and drops queued tasks, and reports failure.
     */
    private void startCaptureOnCameraThread(final int width, final int height,
                                            final int fps) {
        checkOnCameraThread();
        if (!started.get()) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera is stopped");
            return;
        }
        // A camera still open here means capture is already running, so the request is ignored.
        if (camera != null) {
            Trace.error(TAG, "startCaptureOnCameraThread: Camera has already been started.");
            return;
        }
        // Reset so the first frame of this start triggers onFirstFrameAvailable once more.
        firstFrameReceived = false;
        try {
            try {
                synchronized (cameraLock) {
                    Trace.info(TAG, "Opening camera " + cameraId);
                    if (callback != null) {
                        callback.onCameraOpening(cameraId);
                    }
                    camera = Camera.open(cameraId);
                    cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);
                }
            } catch (RuntimeException e) {
                // Failed opens are retried every 500 ms; the count reaches 4 on the fourth
                // failure, which exceeds the limit of 3 and is rethrown to the outer catch, so at
                // most four opens are tried per startCapture.
                openRetryCount++;
                if (openRetryCount > MAX_OPEN_CAMERA_ATTEMPTS) {
                    throw e;
                }
                Trace.error(TAG, "Camera.open failed, retrying " + e.getMessage());
                postOnCameraThread(500, new Runnable() {
                    @Override
                    public void run() {
                        startCaptureOnCameraThread(width, height, fps);
                    }
                });
                return;
            }

            // A SurfaceView, when set, takes precedence over the SurfaceTexture as the preview
            // target.
            if (surfaceView != null) {
                camera.setPreviewDisplay(surfaceView.getHolder());
                Trace.info(TAG, "use display preview");
            } else {
                camera.setPreviewTexture(surfaceTexture);
                Trace.info(TAG, "set surfaceTexture preview");
            }

            camera.setErrorCallback(cameraErrorCallback);
            startPreviewOnCameraThread(width, height, fps);
            // Success is reported only after the preview has started; if
            // startPreviewOnCameraThread throws, the outer catch reports failure instead.
            notifyCapturerStarted(true);
            if (capturingToTexture) {
                surfaceTexture.setOnFrameAvailableListener(this);
            }
        } catch (IOException | RuntimeException e) {
            Trace.error(TAG, "startCapture failed " + e.getMessage());
            // Make sure the camera is released.
            stopCaptureOnCameraThread(true);
            notifyCapturerStarted(false);
            if (callback != null) {
                callback.onCameraError("Camera can not be started.");
            }
        }
    }

    // Preview buffer size is width * height * bytesPerPixel * buffer count.
    private static final int BUFFER_COUNT = 3;

    /**
     * Resolves the request into a supported fps range and preview size, configures the camera and
     * starts the preview; when the camera is already running it stops the old preview first. The
     * requested values are stored before any early return, so a later switch restarts with them.
     */
    private void startPreviewOnCameraThread(final int width, final int height, int fps) {
        checkOnCameraThread();
        if (!started.get() || camera == null) {
            Trace.error(TAG, "startPreviewOnCameraThread: Camera is stopped");
            return;
        }
        Trace.info(TAG, "startPreviewOnCameraThread requested: " + width + "x" + height + "@" + fps);
        Camera.Parameters parameters = camera.getParameters();
        this.captureWidth = width;
        this.captureHeight = height;
        this.captureFps = fps;
        List<CaptureFormat.FpsRange> supportedFpsRanges = Camera1Helper.convertFramerates(
                parameters.getSupportedPreviewFpsRange());
        Trace.info(TAG, "Supported fps ranges: " + supportedFpsRanges);
        List<CaptureFormat.FpsRange> availableFpsRanges = new ArrayList<>();
        for (int i = 0; i < supportedFpsRanges.size(); i++) {
            CaptureFormat.FpsRange range = supportedFpsRanges.get(i);
            // Fps ranges are compared in thousandths of a frame per second: a request for 15 fps
            // keeps ranges whose max is at least 15000, while a request for 60 fps on a camera
            // whose ranges end at 30000 keeps none and falls back to all of them below.
            if (range.max >= fps * 1000) {
                availableFpsRanges.add(supportedFpsRanges.get(i));
            }
        }
        if (availableFpsRanges.isEmpty()) {
            availableFpsRanges = supportedFpsRanges;
        }
        Trace.info(TAG, "Available fps ranges: " + availableFpsRanges);
        CaptureFormat.FpsRange fpsRange =
                CameraUtils.getClosestSupportedFramerateRange(availableFpsRanges, fps);
        Trace.info(TAG, "choose fps ranges: " + fpsRange);
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        List<Size> prevSizeList = Camera1Helper.convertSizes(sizeList);
        Size previewSize = CameraUtils.getClosestSupportedSize(prevSizeList, width, height);
        Trace.debug(TAG, "supported preview sizes: " + formatSizes(sizeList));
        Trace.info(TAG, "request preview size (" + width + "x" + height + "), choose (" + previewSize + ")");

        // Built from the resolved size and range, so two different requests that resolve to the
        // same values produce equal formats.
        CaptureFormat newCaptureFormat =
                new CaptureFormat(previewSize.width, previewSize.height, fpsRange);

        // Check if we are already using this capture format, then we don't need
        // to do anything.
        if (newCaptureFormat.equals(captureFormat)) {
            return;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (null != supportedFlashModes) {
            if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                Trace.info(TAG, "set flash mode off");
            }
        }

        List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
        if (null != supportedWhiteBalance) {
            if (supportedWhiteBalance.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                Trace.info(TAG, "set white balance auto");
            }
        }

        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (null != supportedFocusModes) {
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                Trace.info(TAG, "set focus mode continuous-video");
            } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                Trace.info(TAG, "set focus mode auto");
            }
        }

        List<String> supportedAntibanding = parameters.getSupportedAntibanding();
        if (null != supportedAntibanding) {
            if (supportedAntibanding.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
                parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);
                Trace.info(TAG, "set anti banding auto");
            }
        }

        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
            Trace.info(TAG, "set video stabilization true");
        }

        // A range whose max is not positive leaves the camera's fps setting untouched.
        if (newCaptureFormat.framerate.max > 0) {
            parameters.setPreviewFpsRange(
                    newCaptureFormat.framerate.min, newCaptureFormat.framerate.max);
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);

        // NV21 is requested only for byte-buffer capture, which is the layout the preview buffers
        // carry to the observer.
        if (!capturingToTexture) {
            parameters.setPreviewFormat(ImageFormat.NV21);
        }

        // list supported picture sizes, choose the nearest one
        List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
        Size pictureSize = CameraUtils.getClosestSupportedSize(
                Camera1Helper.convertSizes(pictureSizes),
                width, height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        Trace.info(TAG, "supported picture sizes: " + formatSizes(pictureSizes));
        Trace.info(TAG, "request picture size (" + width + "x" + height + "), choose (" + pictureSize + ")");

        // A non-null captureFormat means a preview is already running, which must be stopped and
        // detached from its buffers before the new parameters are applied.
        if (captureFormat != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
        }

        Trace.info(TAG, "Start capturing: " + newCaptureFormat);
        // Assigned before setParameters, so a throwing setParameters still leaves the new format
        // recorded; the caller's catch then stops capture, which resets it to null.
        captureFormat = newCaptureFormat;
        camera.setParameters(parameters);
        int rotation = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }

        // For example a front camera with orientation 270 on a display rotated 90 gives (270 + 90)
        // % 360 = 0 and then (360 - 0) % 360 = 0, while a back camera with orientation 90 on an
        // unrotated display gives (90 - 0 + 360) % 360 = 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraInfo.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
        }


        Trace.info(TAG, "Camera orientation: " + cameraInfo.orientation +
                " .Device orientation: " + degrees +
                " setDisplayOrientation: " + displayOrientation);

        camera.setDisplayOrientation(displayOrientation);

        if (!capturingToTexture) {
            // Buffers from an earlier format are forgotten, so any of them still arriving in
            // onPreviewFrame fail the lookup and are not reused.
            queuedBuffers.clear();
            int frameSize = newCaptureFormat.frameSize();
            // Each frame is written into one of these three buffers, and a buffer goes back to the
            // camera only when onPreviewFrame returns it, so the camera can fill at most three
            // frames before they are consumed.
            for (int i = 0; i < BUFFER_COUNT; ++i) {
                ByteBuffer buffer = ByteBuffer.allocate(frameSize);
                // The buffer is stored under its backing array, because onPreviewFrame
                // receives only the byte[].
                queuedBuffers.put(buffer.array(), buffer);
                camera.addCallbackBuffer(buffer.array());
            }
            camera.setPreviewCallbackWithBuffer(this);
        }
        camera.startPreview();

        // Each preview start gets a new FrameDispatcher bound to the current listener; the old one
        // is released first.
        if (null != frameDispatcher) {
            frameDispatcher.release();
        }
        frameDispatcher = new FrameDispatcher(callback);

        // registers listener for autofocus helper
        if (autoFocusHelper != null && autoFocusEnabled && cameraId == 0) {
            autoFocusHelper.reset();
            autoFocusHelper.registered = true;
            autoFocusHelper.sensorManager.registerListener(autoFocusHelper, autoFocusHelper.sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }

        Trace.info(TAG, "Start capturing done");

    }

    /**
     * Blocks the caller for up to 3000 ms while the camera thread releases the camera. On timeout
     * it logs the camera thread's stack and reports an error, but it still tells the observer that
     * capture stopped. SneakyThrows lets an InterruptedException from the wait escape without
     * being declared.
     */
    @Override
    @SneakyThrows
    public final void stopCapture() {
        Trace.info(TAG, "stopCapture");
        final CountDownLatch stopLatch = new CountDownLatch(1);
        boolean posted = postOnCameraThread(0, new Runnable() {
            @Override
            public void run() {
                stopCaptureOnCameraThread(true);
                stopLatch.countDown();
            }
        });
        // Posting fails once started is false, so a second stopCapture returns here without
        // waiting or notifying the observer.
        if (!posted) {
            Trace.error(TAG, "Calling stopCapture() for already stopped camera.");
            return;
        }
        if (!stopLatch.await(3000L, TimeUnit.MILLISECONDS)) {
            Trace.error(TAG, "Camera stop timeout");
            dumpCameraThreadStack();
            if (callback != null) {
                callback.onCameraError("Camera stop timeout");
            }
        }
        CapturerObserver observer = getObserver();
        if (observer != null) {
            observer.onCapturerStopped();
        }
        Trace.info(TAG, "stopCapture done");
    }

    /**
     * Stops the preview, releases the camera and the frame dispatcher, resets the format, zoom and
     * autofocus state, and reports onCameraClosed. stopHandler true is a full stop; switchCamera
     * passes false to keep capture marked as running while it reopens another camera.
     */
    private void stopCaptureOnCameraThread(boolean stopHandler) {
        checkOnCameraThread();
        Trace.info(TAG, "stopCaptureOnCameraThread");
        // Make sure onPreviewFrame is not called anymore if stopHandler is true.
        if (stopHandler) {
            started.set(false);
            // Removes every pending task posted with this capturer as token, including queued open
            // retries and frame tasks.
            cameraHandler.removeCallbacksAndMessages(this);
        }
        Trace.info(TAG, "Stop preview.");
        if (camera != null) {
            try {
                // unregisters listener for autofocus helper
                if (autoFocusHelper != null && autoFocusHelper.registered) {
                    autoFocusHelper.sensorManager.unregisterListener(autoFocusHelper, autoFocusHelper.sensor);
                    autoFocusHelper.registered = false;
                }
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                // Detaching the preview target is inside the same try, so a failure here is logged
                // and the camera is still released below.
                camera.setPreviewTexture(null);
            } catch (Exception e) {
                Trace.error(TAG, "stopPreview failed " + e.getMessage());
            }
        }
        queuedBuffers.clear();
        captureFormat = null;

        // clean up autofocus
        autoFocusEnabled = true;
        currentZoom = 0;
        maxZoom = 0;

        Trace.info(TAG, "Release camera.");
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (frameDispatcher != null) {
            frameDispatcher.release();
            frameDispatcher = null;
        }
        if (callback != null) {
            callback.onCameraClosed();
        }
        Trace.info(TAG, "stopCaptureOnCameraThread done");
    }


    /**
     * Must run before startCapture and from a single caller: it throws when the device has no
     * camera or the context is null, picks the starting camera, and creates the camera thread and
     * the autofocus helper that drive all later work.
     */
    @Override
    public final void initialize(Context applicationContext, boolean useFront,
                                 CaptureEventListener capturerEventsHandler, CameraSwitchCallback switchCallback) {
        Trace.info(TAG, "initialize");
        if (Camera.getNumberOfCameras() == 0) {
            throw new RuntimeException("No cameras available");
        }
        // Camera 1 is used only when the front camera is requested and at least two cameras exist;
        // for example useFront true with one camera gives id 0, and with two cameras gives id 1.
        this.cameraId = (0 == Camera.getNumberOfCameras()
                || (Camera.getNumberOfCameras() < 2 || !useFront))
                ? 0 : 1;
        this.callback = capturerEventsHandler;
        this.switchCallback = switchCallback;
        this.capturingToTexture = false;
        Trace.info(TAG, "Camera1Capturer isCapturingToTexture : " + capturingToTexture);
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext not set.");
        }
        this.appContext = applicationContext;

        // will not use surfaceTexture, allocate with a useless id 10
        surfaceTexture = new SurfaceTexture(10);
        surfaceView = null;

        HandlerThread thread = new HandlerThread("Camera1CaptureThread");
        thread.start();
        cameraHandler = new Handler(thread.getLooper());
        // Only logs a failed focus pass; it is shared by setFocus and the autofocus helper and is
        // cleared in onStop.
        autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (!success) {
                    Trace.warn(TAG, "Camera focusCallBack success false");
                }
            }
        };
        autoFocusHelper = new AutoFocusHelper(appContext);
        // Called by the helper from its sensor callbacks; it uses whatever camera is open at that
        // moment, and any exception, including one from no open camera, is logged and swallowed.
        autoFocusHelper.trigger = new AutoFocusHelper.AutoFocusTrigger() {
            @Override
            public void triggerAutoFocus() {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    Trace.warn(TAG, "Set Camera Focus fail: " + e);
                }
            }
        };
    }

    @Override
    public final void onStart() {
        super.onStart();
        Trace.info(TAG, "onStart");
    }

    /**
     * Ends the camera thread's looper and releases the SurfaceTexture, so the capturer needs
     * initialize again before it can start; it does not release an open camera itself, which
     * stopCapture does.
     */
    @Override
    public final void onStop() {
        super.onStop();

        autoFocusCallback = null;
        if (cameraHandler != null) {
            cameraHandler.getLooper().quit();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            Trace.info(TAG, "releaseSurfaceTexture done");
        }

        started.compareAndSet(true, false);
        Trace.info(TAG, "onStop");
    }

    /**
     * Posts with this capturer as the token so the tasks can be removed together; returns false
     * when there is no handler, when capture is not started, or when the looper refuses the
     * message.
     */
    private boolean postOnCameraThread(int delayMillis, Runnable runnable) {
        return cameraHandler != null
                && started.get()
                && cameraHandler.postAtTime(runnable, this,
                SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * Throws when called off the camera thread, but only logs when initialize has not run yet.
     */
    private void checkOnCameraThread() {
        if (cameraHandler == null) {
            Trace.error(TAG, "Camera is not initialized - can't check thread.");
        } else if (Thread.currentThread() != cameraHandler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    /**
     * Logs each frame of the camera thread's current stack, used when stopCapture times out to
     * show where that thread is blocked.
     */
    private void dumpCameraThreadStack() {
        Thread cameraThread = null;
        if (cameraHandler != null) {
            cameraThread = cameraHandler.getLooper().getThread();
        }
        if (cameraThread != null) {
            StackTraceElement[] cameraThreadStack = cameraThread.getStackTrace();
            if (cameraThreadStack.length > 0) {
                Trace.info(TAG, "Camera1Capturer stacks trace:");
                for (StackTraceElement stackTraceElement : cameraThreadStack) {
                    Trace.info(TAG, stackTraceElement.toString());
                }
            }
        }
    }


    private Camera.AutoFocusCallback autoFocusCallback;


    /**
     * Delivers one preview buffer to the observer and returns it to the camera for reuse. A buffer
     * that arrives after a stop or that is not in queuedBuffers is not given back, which keeps
     * stale buffers out of the pool.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final void onPreviewFrame(byte[] data, Camera camera) {
        checkOnCameraThread();
        if (!started.get()) {
            Trace.error(TAG, "onPreviewFrame: Camera is stopped");
            return;
        }
        if (queuedBuffers.get(data) == null) {
            Trace.warn(TAG, "onPreviewFrame: data is not in queuedBuffer");
            return;
        }

        // The frame must come from the camera this capturer currently holds; a frame from another
        // instance throws instead of being delivered.
        if (this.camera != camera) {
            throw new RuntimeException("Unexpected camera in callback!");
        }
        if (callback != null && !firstFrameReceived) {
            callback.onFirstFrameAvailable();
            firstFrameReceived = true;
        }
        frameDispatcher.onFrame();

        CapturerObserver observer = getObserver();
        if (observer != null) {
            // The frame rate passed on is the chosen range's max in whole frames per second, for
            // example 30000 / 1000 = 30.
            observer.onByteBufferFrameCaptured(data, captureFormat.frameSize(),
                    captureFormat.width, captureFormat.height,
                    cameraInfo.orientation, captureFormat.framerate.max / 1000, 13,
                    SystemClock.elapsedRealtime(), Camera1Helper.isFrontFacing(cameraInfo));
        }
        // Returning the same array keeps the pool at BUFFER_COUNT buffers; skipping this would
        // starve the camera after three frames.
        camera.addCallbackBuffer(data);
    }


    /**
     * Moves texture frame handling onto the camera thread, provided its looper thread is still
     * alive; after onStop quits the looper the frame is only logged.
     */
    @Override
    public final void onFrameAvailable(final SurfaceTexture texture) {
        if (null != cameraHandler && null != cameraHandler.getLooper() &&
                cameraHandler.getLooper().getThread().isAlive()) {
            cameraHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!started.get()) {
                        Trace.error(TAG, "onTextureFrameAvailable: Camera is stopped");
                        try {
                            // While stopped, the frame is still consumed with updateTexImage, and
                            // any error from it is ignored.
                            texture.updateTexImage();
                        } catch (Exception e) {
                            /* ignore */
                        }
                        return;
                    }
                    if (callback != null && !firstFrameReceived) {
                        callback.onFirstFrameAvailable();
                        firstFrameReceived = true;
                    }
                    frameDispatcher.onFrame();

                    if (getObserver() != null) {
                        int rotation = cameraInfo.orientation;
                        Camera1Helper.isFrontFacing(cameraInfo);
                        SystemClock.elapsedRealtime();
                    }
                }
            });
        } else {
            Trace.warn(TAG, "onTextureFrameAvailable: Camera is stopped and mCameraThreadHandler exit");
        }

    }

    /**
     * Reports the start result only if an observer is attached.
     */
    private void notifyCapturerStarted(final boolean success) {
        CapturerObserver observer = getObserver();
        if (observer != null) {
            observer.onCapturerStarted(success);
        }
    }


    /**
     * Renders sizes for logging, for example a 640x480 and a 1280x720 size become "[640x480,
     * 1280x720]", and an empty list becomes "[]".
     */
    private static String formatSizes(List<Camera.Size> sizes) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0, n = sizes.size(); i < n; ++i) {
            Camera.Size s = sizes.get(i);
            sb.append(s.width);
            sb.append("x");
            sb.append(s.height);
            if (i != n - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
