package com.netease.nrtc.utility.cache;

import com.netease.nrtc.utility.config.reader.ConfigReader;

/**
 * Describes one compat config: its priority, by which compats are ordered and told apart, and the
 * reader that parses its file.
 */
public final class CompatInfo {
    private final int priority;
    final ConfigReader configReader;

    public CompatInfo(int priority, ConfigReader configReader) {
        this.priority = priority;
        this.configReader = configReader;
    }

    int compareWith(CompatInfo another) {
        // Integer.compare cannot overflow the way subtracting priorities could; lower priorities
        // sort first.
        return Integer.compare(priority, another.priority);
    }

    @Override
    public boolean equals(Object object) {
        // Only the priority counts, so two infos with different readers but one priority are
        // equal.
        return object instanceof CompatInfo && priority == ((CompatInfo) object).priority;
    }
}
