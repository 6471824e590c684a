package com.netease.nrtc.base;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    /**
     * Closes the stream if there is one, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, so a finally block can pass a stream whose opening failed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
