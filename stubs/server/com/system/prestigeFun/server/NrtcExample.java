/*
 * Example of the NRTC pieces (com.netease.nrtc) as their host uses them, under Robolectric: captures from
 * Robolectric's camera (the device here) through Camera1Capturer and counts its frames, parses a session config from
 * a reply, and takes frames from a FramePool and gives them back, printing what the pieces made of each. Run through
 * surefire, which the normal test run leaves out:
 *   mvn -B -q test -Dtest=NrtcExample
 */
package com.system.prestigeFun.server;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Handler;

import com.netease.nrtc.base.pool.FramePool;
import com.netease.nrtc.engine.core.SessionConfig;
import com.netease.nrtc.sdk.common.VideoFrame;
import com.netease.nrtc.video.camera1.Camera1Capturer;
import com.netease.nrtc.video.capture.CapturerObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NrtcExample {

    @Test
    public void run() throws Exception {
        StringBuilder out = new StringBuilder();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);

        int[] frames = {0};
        Camera1Capturer capturer = new Camera1Capturer();
        capturer.setObserver(new CapturerObserver() {
            public void onCapturerStarted(boolean success) { out.append("capture started ").append(success).append('\n'); }
            public void onCapturerStopped() { out.append("capture stopped after ").append(frames[0]).append(" frames\n"); }
            public void onByteBufferFrameCaptured(byte[] data, int size, int width, int height, int rotation,
                                                  int fps, int format, long timestamp, boolean front) {
                if (frames[0]++ == 0) {
                    out.append("frames of ").append(width).append('x').append(height).append(", ").append(size).append(" bytes, turned ")
                            .append(rotation).append(", ").append(fps).append(" fps, front ").append(front).append('\n');
                }
            }
        });
        capturer.initialize(RuntimeEnvironment.getApplication(), true, null, null);
        capturer.startCapture(640, 480, 15);
        // The device's part: Robolectric's camera fills the capturer's preview buffers on its camera thread.
        Handler cameraThread = ReflectionHelpers.getField(capturer, "cameraHandler");
        shadowOf(cameraThread.getLooper()).idle();
        ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(capturer, "camera"));
        for (int i = 0; i < 3; i++) {
            byte[] buffer = camera.getAddedCallbackBuffers().get(i);
            cameraThread.post(() -> camera.invokePreviewCallback(buffer));
        }
        shadowOf(cameraThread.getLooper()).idle();
        capturer.stopCapture();

        SessionConfig config = new SessionConfig("{\"code\":200,\"cid\":7001,\"token\":\"tk-7001\","
                + "\"ips\":{\"turnaddrs\":[[\"127.0.0.1:3478\"]],\"proxyaddrs\":[\"127.0.0.1:8000\"]},"
                + "\"config\":{\"video\":[{\"net\":\"wifi\",\"op\":\"upper\",\"rate\":800}],\"net\":{\"p2p\":true,\"record\":true}}}");
        out.append("session cid ").append(config.cid).append(", token ").append(config.token).append(", turn ").append(config.turnAddrs)
                .append(", proxy ").append(config.proxyAddrs).append(", wifi video rate ").append(config.videoParam.bitrateWifi.value)
                .append(" (op ").append(config.videoParam.bitrateWifi.operation).append("), p2p ").append(config.netParam.p2p.enable)
                .append(", record ").append(config.record).append('\n');

        FramePool<VideoFrame> pool = new FramePool<>(VideoFrame.class, 1 << 20);
        VideoFrame first = pool.acquire(460800);
        out.append("pool made a frame of ").append(first.data.length).append(" bytes\n");
        pool.release(first);
        out.append("after release, 300000 bytes asked: ").append(pool.acquire(300000) == first ? "the same frame" : "a new frame").append('\n');
        System.out.print(out);
    }
}
