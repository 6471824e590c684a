package com.netease.nrtc.video.capture;

import com.netease.nrtc.base.Size;

import java.util.List;

public final class CameraUtils {

    /**
     * The range whose max is nearest to fps (frames per second); of equally near ones, the one with
     * the lowest min. Null when the list is empty.
     */
    public static CaptureFormat.FpsRange getClosestSupportedFramerateRange(
            List<CaptureFormat.FpsRange> ranges, int fps) {
        CaptureFormat.FpsRange best = null;
        for (CaptureFormat.FpsRange range : ranges) {
            if (best == null) {
                // The first range is taken without comparing, so a one-element list returns it.
                best = range;
                continue;
            }
            // fps is scaled by 1000 to match the ranges' units. For fps 15, [15000:15000] beats
            // [7000:30000].
            int diff = Math.abs(range.max - fps * 1000);
            int bestDiff = Math.abs(best.max - fps * 1000);
            if (diff < bestDiff || (diff == bestDiff && range.min < best.min)) {
                best = range;
            }
        }
        return best;
    }

    /**
     * The size nearest to width x height, by the sum of the two differences; the first of equally
     * near ones. Null when the list is empty.
     */
    public static Size getClosestSupportedSize(List<Size> sizes, int width, int height) {
        Size best = null;
        for (Size size : sizes) {
            // Strict less-than keeps the first of equal ones. For 640x480, 640x360 (off by 120)
            // beats 800x600 (off by 280).
            if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        return best;
    }
}
