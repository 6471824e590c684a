/*
 * An immutable width and height pair; toString prints it as, for example, 640x480.
 */
package com.netease.nrtc.base;

public final class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
