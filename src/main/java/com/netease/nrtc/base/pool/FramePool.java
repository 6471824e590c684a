/*
 * Recycles VideoFrame objects by data buffer size so that callers reuse byte arrays instead of
 * allocating new ones. Released frames are kept sorted by ascending buffer length, with totalSize
 * holding the sum of those lengths. acquire takes the first, and so the smallest, frame that is
 * big enough and otherwise creates a new instance. After each insert the smallest frames are
 * dropped until the pool is within maxSize bytes and maxCount (60) frames. Every public method
 * locks on the pool.
 */
package com.netease.nrtc.base.pool;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.common.VideoFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FramePool<T extends VideoFrame> {
    private List<VideoFrame> frames;
    private int maxSize;
    private int totalSize;
    private int maxCount;
    private Class<T> elementType;

    protected static final Comparator<VideoFrame> SIZE_COMPARATOR = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            VideoFrame f1 = (VideoFrame)o1;
            VideoFrame f2 = (VideoFrame)o2;
            return f1.data.length - f2.data.length;
        }
    };

    public FramePool(Class<T> clazz, int maxSize) {
        this.frames = new ArrayList<>(64);
        this.maxSize = maxSize;
        this.maxCount = 60;
        this.elementType = clazz;
        if (!VideoFrame.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("The element type error");
        }
    }

    /**
     * With held lengths 100, 200 and 400, acquire(150) returns the 200-byte frame, so a returned
     * buffer can be longer than requested.
     */
    public synchronized T acquire(Integer size) {
        T frame;
        for (int i = 0; i < frames.size(); i++) {
            frame = (T)frames.get(i);
            if (frame.data.length >= size) {
                totalSize -= frame.data.length;
                frames.remove(i); // just remove the index, otherwise will remove the element by equals() method.
                return frame;
            }
        }
        try {
            Trace.log("FramePool", "new instance, size "+size);
            // newInstance needs an accessible no-argument constructor; on failure the error is
            // printed and null is returned.
            frame = elementType.newInstance();
            frame.data = new byte[size];
        } catch (Exception e) {
            frame = null;
            e.printStackTrace();
        }
        return frame;
    }

    public synchronized void clear() {
        this.frames.clear();
        this.totalSize = 0;
    }

    public synchronized boolean release(T frame) {
        return addFrame(frame);
    }

    public synchronized boolean releaseAll(List<T> iters) {
        for(T frame : iters) {
            addFrame(frame);
        }
        return true;
    }

    private boolean addFrame(T frame) {
        // A frame whose buffer is larger than maxSize, or that the pool already holds, is refused,
        // so the pool never hands the same frame to two callers.
        if (frame == null ||
                (frame.data.length > maxSize || frames.contains(frame))) {
            return false;
        }

        // binarySearch returns -(insertion point) - 1 when no equal length is held; for lengths
        // 100 and 400, adding 200 gives -2, so index 1 keeps the list sorted.
        int index = Collections.binarySearch(frames, frame, SIZE_COMPARATOR);
        if (index < 0) {
            index = -index - 1;
        }
        frames.add(index, frame);
        totalSize += frame.data.length;
        // Evicts the smallest frames first.
        while (totalSize > maxSize || frames.size() > maxCount) {
            totalSize -= frames.remove(0).data.length;
        }
        return true;
    }
}
