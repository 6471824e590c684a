// Part of the NetEase IM SDK stand-in (served by no registry): the tagged fields of a packet, each kept as text under
// its tag; a number read from a missing tag is 0.
package com.netease.nimlib.push.packet.marshal;

import java.util.HashMap;
import java.util.Map;

public class Property {

    private final Map<Integer, String> values = new HashMap<>();

    public void put(int tag, String value) {
        values.put(tag, value);
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInteger(int tag) {
        return has(tag) ? Integer.parseInt(values.get(tag)) : 0;
    }

    public long getLong(int tag) {
        return has(tag) ? Long.parseLong(values.get(tag)) : 0;
    }
}
