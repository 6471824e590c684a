/*
 * Holds one signature's bytes with an offset and a size; copy makes a field-for-field clone.
 */
package com.fm.openinstall.sign;

/**
 * @Description: SignV1
 */
public final class SignV1 implements Cloneable {

    /**
     * Starts as a shared empty array unless it is reassigned.
     */
    public byte[] data = EMPTY_BYTES;

    public long offset;

    public long size;

    private final static byte[] EMPTY_BYTES = new byte[0];

    public final SignV1 copy() {
        try {
            return (SignV1) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new Error(exception);
        }
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
