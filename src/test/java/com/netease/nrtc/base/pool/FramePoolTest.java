/*
 * Checks FramePool, which keeps released frames under a total byte cap and a count cap and hands
 * out the smallest frame whose data fits a request, making a new frame when none fits.
 */
package com.netease.nrtc.base.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.netease.nrtc.sdk.common.VideoFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FramePoolTest {

    static VideoFrame frame(int size) {
        VideoFrame frame = new VideoFrame();
        frame.data = new byte[size];
        return frame;
    }

    @Test
    public void handsOutTheSmallestFrameThatFitsElseANewOne() {
        FramePool<VideoFrame> pool = new FramePool<>(VideoFrame.class, 1000);
        VideoFrame big = frame(200);
        pool.release(big);
        pool.release(frame(100));
        // Of the 100- and 200-byte frames, only 200 fits 150.
        assertSame(big, pool.acquire(150));
        // Nothing left fits 300, so a new frame of exactly that size is made.
        VideoFrame made = pool.acquire(300);
        assertEquals(300, made.data.length);
        assertEquals(100, pool.acquire(50).data.length);
        // The 200-byte frame was handed out already, so 150 gets a new one.
        assertNotSame(big, pool.acquire(150));
    }

    @Test
    public void evictsTheSmallestPastTheSizeOrCountCap() {
        FramePool<VideoFrame> bySize = new FramePool<>(VideoFrame.class, 250);
        VideoFrame big = frame(200);
        bySize.release(frame(100));
        // 100 + 200 = 300 passes the 250-byte cap, so the smaller 100-byte frame is evicted.
        bySize.release(big);
        assertSame(big, bySize.acquire(50));

        FramePool<VideoFrame> byCount = new FramePool<>(VideoFrame.class, 10000);
        for (int size = 1; size <= 61; size++) {
            byCount.release(frame(size));
        }
        // 61 frames of 1 to 61 bytes total 1891, well under the byte cap, yet the 1-byte frame is
        // gone: the count cap evicts at 61, leaving 2 as the smallest.
        assertEquals(2, byCount.acquire(1).data.length);
    }

    @Test
    public void refusesAFrameItHoldsAndOneLargerThanItsCap() {
        FramePool<VideoFrame> pool = new FramePool<>(VideoFrame.class, 1000);
        VideoFrame held = frame(100);
        pool.release(held);
        // Releasing a frame already held returns false and adds no second copy, so only one
        // acquire returns it.
        assertFalse(pool.release(held));
        // 2000 bytes is over the 1000-byte cap.
        assertFalse(pool.release(frame(2000)));
        assertSame(held, pool.acquire(50));
        assertNotSame(held, pool.acquire(50));
    }
}
