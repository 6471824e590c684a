/*
 * True when text is null or has no characters.
 */
package com.netease.nrtc.base;

public final class StringChecks {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
