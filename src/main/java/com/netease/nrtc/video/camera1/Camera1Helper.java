/*
 * Static helpers that copy android.hardware.Camera's preview ranges and sizes into the SDK's own
 * types. Both converters keep the input order, and an empty list gives an empty list.
 */
package com.netease.nrtc.video.camera1;

import android.hardware.Camera;

import com.netease.nrtc.base.Size;
import com.netease.nrtc.video.capture.CaptureFormat;

import java.util.ArrayList;
import java.util.List;

final class Camera1Helper {

    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    static List<CaptureFormat.FpsRange> convertFramerates(List<int[]> ranges) {
        List<CaptureFormat.FpsRange> result = new ArrayList<>();
        for (int[] range : ranges) {
            // Each int[] from the camera is indexed with Camera.Parameters' min and max constants,
            // so the values stay in thousandths of a frame per second.
            result.add(new CaptureFormat.FpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
        }
        return result;
    }

    static List<Size> convertSizes(List<Camera.Size> sizes) {
        List<Size> result = new ArrayList<>();
        for (Camera.Size size : sizes) {
            result.add(new Size(size.width, size.height));
        }
        return result;
    }
}
