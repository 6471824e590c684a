/*
 * Holds two untyped values together; callers must cast first and second back to their real types.
 */
package com.fm.openinstall.sign;

/**
 * @Description: Pair
 */
public final class Pair {

    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
