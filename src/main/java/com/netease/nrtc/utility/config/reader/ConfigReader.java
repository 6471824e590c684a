/*
 * Turns a properties file or stream into a map from key to value. The path overload opens the
 * file, delegates to the stream overload and always closes the file. Every value in the map is the
 * String that Properties read.
 */
package com.netease.nrtc.utility.config.reader;

import com.netease.nrtc.base.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a config in the key=value form of java.util.Properties; each value is kept as a String.
 */
public class ConfigReader {

    public Map<String, Object> parse(String path) throws IOException {
        // in starts as null, so closeQuietly in the finally block also covers the case where
        // opening the file throws.
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return parse(in);
        } finally {
            // This runs whether parsing returns or throws, and a failed close is swallowed so that
            // the parse result or exception still stands.
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * This overload does not close the stream; the caller who opened it keeps it. Empty input
     * gives an empty map, and for a repeated key Properties keeps the last value.
     */
    public Map<String, Object> parse(InputStream in) throws IOException {
        Properties properties = new Properties();
        properties.load(in);
        Map<String, Object> values = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return values;
    }
}
