/*
 * Tests a camera capturer against Robolectric's fake Camera, with a back camera as id 0 and a
 * front camera as id 1. Every callback from the observer, the event listener and the switch
 * callback appends one string to a shared list, so each test can assert the exact order of events
 * across all three. The capturer's open, switch and frame work runs on its own camera handler,
 * whose looper the tests run by hand. Its private fields are read by reflection, so renaming them
 * breaks these tests.
 */
package com.netease.nrtc.video.camera1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Handler;

import com.netease.nrtc.video.capture.CapturerObserver;
import com.netease.nrtc.video.capture.VideoCapturerBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Camera1CapturerTest {
    /**
     * Filled in callback order from all three listeners; tests compare it whole, so any extra or
     * missing event fails them.
     */
    final List<String> events = new ArrayList<>();
    final Camera1Capturer capturer = new Camera1Capturer();

    final CapturerObserver observer = new CapturerObserver() {
        public void onCapturerStarted(boolean success) { events.add("started " + success); }
        public void onCapturerStopped() { events.add("stopped"); }
        public void onByteBufferFrameCaptured(byte[] data, int size, int w, int h, int rotation, int fps,
                                              int format, long ts, boolean front) {
            // Records the fields that the tests check, so the rotation, fps and facing that a
            // frame carries show in the asserted string.
            events.add("frame " + size + " " + w + "x" + h + " " + rotation + " " + fps + " " + front);
        }
    };
    final VideoCapturerBase.CaptureEventListener listener = new VideoCapturerBase.CaptureEventListener() {
        public void onCameraError(String error) { events.add("error " + error); }
        public void onCameraOpening(int id) { events.add("opening " + id); }
        public void onCameraClosed() { events.add("closed"); }
        public void onFirstFrameAvailable() { events.add("first frame"); }
    };
    final VideoCapturerBase.CameraSwitchCallback switchCallback = new VideoCapturerBase.CameraSwitchCallback() {
        public void onCameraSwitchDone(boolean front) { events.add("switched front " + front); }
        public void onCameraSwitchError(String error) { events.add("switch error " + error); }
    };

    @Before
    public void addCameras() {
        // Orientations differ per camera, so a frame's rotation shows which camera produced it;
        // ids 0 and 1 match the "opening" events below.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // Set before any start, since startCapture reports "started" to the observer.
        capturer.setObserver(observer);
    }

    static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    void start(boolean front) {
        // Opening is queued on the camera handler, so nothing is reported until idleCamera runs
        // that queue.
        capturer.initialize(RuntimeEnvironment.getApplication(), front, listener, switchCallback);
        capturer.startCapture(640, 480, 15);
        idleCamera();
    }

    Handler cameraHandler() {
        // Read by field name, so this must track the capturer's private field names.
        return ReflectionHelpers.getField(capturer, "cameraHandler");
    }

    void idleCamera() {
        // Runs everything already queued on the camera thread, without advancing the fake clock.
        shadowOf(cameraHandler().getLooper()).idle();
    }

    Camera camera() {
        return ReflectionHelpers.getField(capturer, "camera");
    }

    @Test
    public void framesReachTheObserverUntilStop() {
        start(true);
        ShadowCamera camera = shadowOf(camera());
        // Uses a buffer the capturer itself handed to the camera, so the frame arrives as a real
        // preview would deliver it.
        byte[] buffer = camera.getAddedCallbackBuffers().get(0);
        // Posted to the camera handler so the preview callback runs on the camera thread, where
        // the capturer expects frames.
        cameraHandler().post(() -> camera.invokePreviewCallback(buffer));
        idleCamera();
        capturer.stopCapture();
        // The frame size is 640 × 480 × 3 / 2 = 460800 bytes; the rotation 270 is the front
        // camera's orientation from addCameras. Stopping reports "closed" before "stopped".
        assertEquals(List.of("opening 1", "started true", "first frame",
                "frame 460800 640x480 270 15 true", "closed", "stopped"), events);
        assertTrue(camera.isReleased());
    }

    @Test
    public void switchesCameraAndSetsFlashAndZoom() {
        start(false);
        // A return of 0 means the switch was accepted; the switch itself runs only when the camera
        // looper is idled.
        assertEquals(0, capturer.switchCamera());
        idleCamera();
        assertEquals(List.of("opening 0", "started true", "closed", "opening 1", "started true",
                "switched front true"), events);

        // Returns 2 while the fake camera's parameters list no flash modes; the next lines add
        // "torch" and a zoom range.
        assertEquals(2, capturer.setFlash(true));
        Camera camera = camera();
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setSupportedFlashModes("off", "torch");
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", 30);
        // Written back to the camera so the capturer reads the new flash modes and max zoom from
        // it.
        camera.setParameters(parameters);
        assertEquals(0, capturer.setFlash(true));
        assertEquals("torch", camera.getParameters().getFlashMode());
        // Zoom is clamped to the range 0 to max-zoom: 45 becomes 30, and -2 becomes 0 below.
        capturer.setZoom(45);
        assertEquals(30, capturer.getCurrentZoom());
        assertEquals(30, camera.getParameters().getZoom());
        capturer.setZoom(-2);
        assertEquals(0, camera.getParameters().getZoom());

        capturer.stopCapture();
        // With the camera closed after stop, setFlash returns 0 and getMaxZoom returns 0.
        assertEquals(0, capturer.setFlash(true));
        assertEquals(0, capturer.getMaxZoom());
    }

    @Test
    public void refusesStartsAndSwitchesItCannotDo() {
        try {
            // startCapture before initialize must throw IllegalStateException.
            capturer.startCapture(640, 480, 15);
            fail();
        } catch (IllegalStateException expected) {
        }
        start(false);
        // A second start on a running capturer adds no event to the list asserted below.
        capturer.startCapture(640, 480, 15);
        // Pausing the looper queues both switches before either runs. The second is refused with
        // an error while the first is pending, and the first completes after unPause.
        shadowOf(cameraHandler().getLooper()).pause();
        capturer.switchCamera();
        capturer.switchCamera();
        shadowOf(cameraHandler().getLooper()).unPause();
        idleCamera();
        assertEquals(List.of("opening 0", "started true",
                "switch error Pending camera switch already in progress.",
                "closed", "opening 1", "started true", "switched front true"), events);

        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        capturer.switchCamera();
        // Asserted without idling the looper, so with one camera left the refusal is reported at
        // once.
        assertEquals("switch error No camera to switch to.", events.get(events.size() - 1));
        ShadowCamera.clearCameraInfo();
        try {
            // With no cameras at all, initialize itself throws.
            new Camera1Capturer().initialize(RuntimeEnvironment.getApplication(), false, listener, switchCallback);
            fail();
        } catch (RuntimeException expected) {
            assertEquals("No cameras available", expected.getMessage());
        }
    }

    /** The device's camera, held by another process for its first opens. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * Counts how many more opens should fail; each failing open uses one up. It is static, so
         * the test sets it before start.
         */
        static int busyOpens;

        @Implementation
        protected static Camera open(int cameraId) {
            if (busyOpens > 0) {
                busyOpens--;
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Once the count reaches 0, opens fall through to the normal fake camera.
            return ShadowCamera.open(cameraId);
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraBusyAtFirstOpensOnTheRetryHalfASecondLater() {
        BusyCamera.busyOpens = 1;
        start(false);
        // Advances the fake clock by 500 ms so the delayed retry runs. The failed first open shows
        // only as an extra "opening 0", with no error event.
        shadowOf(cameraHandler().getLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("opening 0", "opening 0", "started true"), events);
    }

    @Test
    public void stopUnregistersTheFocusSensorAlsoWhenAutoFocusWasTurnedOff() {
        start(false);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        AutoFocusHelper helper = ReflectionHelpers.getField(capturer, "autoFocusHelper");
        assertTrue(shadowOf(sensors).hasListener(helper));
        capturer.setAutoFocus(false);
        capturer.stopCapture();
        assertFalse(shadowOf(sensors).hasListener(helper));
    }
}
