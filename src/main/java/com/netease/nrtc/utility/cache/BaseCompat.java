/*
 * Holds a key/value map of config values that subclasses fill through putValues, and a required
 * CompatInfo that alone decides equality and ordering. A null or empty key returns null or false
 * without touching the map.
 */
package com.netease.nrtc.utility.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCompat implements Comparable {
    /**
     * Every access locks on this map itself.
     */
    private final Map<String, Object> values = new HashMap<>();
    private final CompatInfo info;

    /**
     * A null info fails here, so equals and compareTo can use it without checks.
     */
    public BaseCompat(CompatInfo info) {
        this.info = info;
        if (this.info == null) {
            throw new NullPointerException("Illegal compat with null compat info");
        }
    }

    public final Object getValue(String key) {
        Object value = null;
        if (!TextUtils.isEmpty(key)) {
            synchronized (values) {
                value = values.get(key);
            }
        }
        return value;
    }

    public final boolean hasValue(String key) {
        boolean has = false;
        if (!TextUtils.isEmpty(key)) {
            synchronized (values) {
                has = values.containsKey(key);
            }
        }
        return has;
    }

    /**
     * Keys already present are overwritten; null or empty input is ignored.
     */
    protected final void putValues(final Map<String, Object> data) {
        if (data != null && !data.isEmpty()) {
            synchronized (values) {
                values.putAll(data);
            }
        }
    }

    @Override
    public boolean equals(Object object) {
        return this == object || (object instanceof BaseCompat && info.equals(((BaseCompat) object).info));
    }

    @Override
    public int compareTo(Object another) {
        return info.compareWith(((BaseCompat) another).info);
    }
}
