/*
 * Checks two helpers: ByteCursor, which writes and reads numbers in little-endian order over a
 * byte array, and ThreadUtils.callOnHandler, which runs a call on a handler's thread and hands
 * back its result or its error.
 */
package com.netease.nrtc.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.base.buffer.ByteCursor;
import com.netease.nrtc.base.thread.ThreadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BaseHelpersTest {

    @Test
    public void byteCursorWritesAndReadsLittleEndian() {
        // 17 bytes = 2 for the short, 4 for the int, 8 for the long, 2 raw bytes and 1 byte, so
        // the buffer is filled exactly.
        byte[] buffer = new byte[17];
        ByteCursor cursor = new ByteCursor();
        cursor.wrap(buffer);
        // Each put returns the cursor, so the writes chain in order.
        cursor.putShort((short) 0x1234).putInt(0x89abcdef).putLong(0x0102030405060708L).putBytes(new byte[]{5, 6}, 2);
        cursor.putByte((byte) -1);
        assertArrayEquals(new byte[]{0x34, 0x12}, new byte[]{buffer[0], buffer[1]});
        assertEquals((byte) 0xef, buffer[2]);
        // The long starts at 2 + 4 = 6, and little-endian order puts its lowest byte, 0x08, first.
        assertEquals(0x08, buffer[6]);
        byte[] dumped = new byte[17];
        // The dump returns how many bytes were written, 17.
        assertEquals(17, cursor.dumpBuffer(dumped));
        assertArrayEquals(buffer, dumped);

        // Setting the buffer again starts reading at index 0.
        cursor.setBuffer(buffer);
        assertEquals(0x1234, cursor.getShort());
        assertEquals(0x89abcdef, cursor.getInt());
        assertEquals(0x0102030405060708L, cursor.getLong());
        byte[] two = new byte[2];
        cursor.getBytes(two, 2);
        assertArrayEquals(new byte[]{5, 6}, two);
        assertEquals(-1, cursor.getByte());
    }

    @Test
    public void callOnHandlerReturnsTheValueOrRethrowsTheError() {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // The call sees the worker as its current thread and the caller gets that value back, so
        // callOnHandler waits for the result.
        assertSame(thread, ThreadUtils.callOnHandler(handler, Thread::currentThread));
        IOException error = new IOException("boom");
        try {
            ThreadUtils.callOnHandler(handler, () -> {
                throw error;
            });
            fail();
        } catch (RuntimeException e) {
            // A checked error comes back wrapped in a RuntimeException whose cause is the very
            // same instance.
            assertSame(error, e.getCause());
        }
        thread.quit();
    }
}
